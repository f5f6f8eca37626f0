/*
 * Forwards a tap on a whole name row to the adapter's ItemActionListener.onItemView, passing the
 * position captured at construction.
 */
package net.cyberix.pk.adapter;

import android.view.View;

final class NameItemClickListener implements View.OnClickListener
{
	final NameListAdapter adapter;

	private final int position;

	NameItemClickListener(NameListAdapter adapter, int position)
	{
		this.adapter = adapter;
		this.position = position;
	}

	public final void onClick(View v)
	{
		adapter.listener.onItemView(position);
	}
}
