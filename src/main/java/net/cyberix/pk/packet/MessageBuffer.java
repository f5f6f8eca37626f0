/*
 * Holds a list of items and a short count, with a list of capacity 10 created by the constructor.
 */
package net.cyberix.pk.packet;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息缓冲
 * 
 */
public final class MessageBuffer {
	public List items;
	public short count;
	
	/**
	 * 构造函数
	 */
	public MessageBuffer() {
		
		// items has no initializer, so it is always null here and a new list is always made.
		if (items == null) {
			
			items = new ArrayList(10);
			count = 0;
		}
	}
}
