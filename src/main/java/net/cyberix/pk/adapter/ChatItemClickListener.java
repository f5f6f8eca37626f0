/*
 * Logs the position, then forwards a tap on a chat row to the adapter's ChatItemCallback with the
 * row position fixed when it was created.
 */
package net.cyberix.pk.adapter;

import android.view.View;

import net.cyberix.pk.util.Logger;

final class ChatItemClickListener implements View.OnClickListener
{
	final ChatListAdapter adapter;

	private final int position;

	ChatItemClickListener(ChatListAdapter adapter, int position)
	{
		this.adapter = adapter;
		this.position = position;
	}

	public final void onClick(View v)
	{
		Logger.log("position=" + position);
		adapter.listener.onItemClick(position);
	}
}
