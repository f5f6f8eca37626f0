/*
 * Holds a first-in, first-out queue of strings and hands them out one at a time: pollMessage
 * returns the head only while no message is outstanding, then marks the queue busy until
 * finishMessage clears the flag. Adding a string that is already queued moves it to the back
 * instead of storing it twice.
 */
package net.cyberix.pk.match;

import java.util.LinkedList;

import net.cyberix.pk.util.Logger;

public final class CacheMessage //消息缓冲处理类
{
	private LinkedList messages = null; 		// 对象队列
	private boolean busy = false; 				// 忙碌状态
	
	public  CacheMessage()
	{
		try
		{
			this.messages = new LinkedList();
		} catch (Exception exp)
		{
			Logger.log("CacheMessage err:" + exp.toString());
		}
	}
	
	public final void clear()
	{
		try 
		{
			for (@SuppressWarnings("unused") Object message : this.messages)
			{
			}
			this.messages.clear();
		} 
		catch (Exception exp)
		{
			Logger.log("Exception CacheMessage Release Err:" + exp.toString());
		}
	}
	
	public final void addMessage(String val)
	{
		try
		{
			// Duplicates are matched by equals, so re-sending "120" while an equal "120" waits
			// removes the old entry and requeues it at the tail.
			if (this.messages.contains(val))
			{
				this.messages.remove(val);
			}
			this.messages.add(val);
		} catch (Exception exp)
		{
			Logger.log("CacheMessage AddMessage err:" + exp.toString());
		}
	}
	
	public final void finishMessage()
	{
		this.busy = false;
	}
	
	public final String pollMessage()
	{
		String pollMessage = null;
		try
		{
			if (!this.busy && this.messages.size() > 0)
			{
				pollMessage = (String)this.messages.poll();
			}
			
			if (pollMessage != null)
			{
				this.busy = true;
			}
		}
		catch (Exception exp)
		{
			Logger.log("CacheMessage getMessage err:" + exp.toString());
		}
		return pollMessage;
	}	
}
