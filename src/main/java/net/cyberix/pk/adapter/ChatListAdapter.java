/*
 * Supplies a list with one row per message string, each row showing its text and reporting taps
 * through ChatItemCallback.
 */
package net.cyberix.pk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import net.cyberix.pk.mahjong.R;

/**
 * 
 * 聊天列表单元
 */
public final class ChatListAdapter extends BaseAdapter
{

	private LayoutInflater inflater;

	public String[] messages;

	public ChatListAdapter(Context context, String[] messages)
	{

		// Cache the LayoutInflate to avoid asking for a new one each time.
		this.messages = messages;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Set this through setListener before any row can be tapped, because ChatItemClickListener
	 * calls it with no null check.
	 */
	ChatItemCallback listener;

	public final void setListener(ChatItemCallback listener)
	{
		this.listener = listener;
	}

	public final int getCount()
	{
		return messages.length;
	}

	public final Object getItem(int arg0)
	{
		return null;
	}

	public final long getItemId(int arg0)
	{
		return 0;
	}

	public final View getView(int position, View convertView, ViewGroup parent)
	{
		// A new row is inflated on each call and convertView is not used, so every row gets its
		// own listener bound to its position.
		final View v = inflater.inflate(R.layout.chat_item, null);
		TextView textView = (TextView) v.findViewById(R.id.txtChat);

		textView.setText(messages[position]);
		v.setOnClickListener(new ChatItemClickListener(this, position));
		return v;
	}
}
