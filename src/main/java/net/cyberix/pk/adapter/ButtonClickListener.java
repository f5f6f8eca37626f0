/*
 * Forwards a tap on a name row's button to the adapter's ItemActionListener, passing the row
 * position fixed at construction.
 */
package net.cyberix.pk.adapter;

import android.view.View;

final class ButtonClickListener implements View.OnClickListener
{
	final NameListAdapter adapter;

	private final int position;

	ButtonClickListener(NameListAdapter adapter, int position)
	{
		this.adapter = adapter;
		this.position = position;
	}

	public final void onClick(View v)
	{
		adapter.listener.onButtonClick(position);
	}
}
