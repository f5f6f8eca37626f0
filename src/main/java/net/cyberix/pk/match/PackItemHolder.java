/*
 * Keeps one pack cell's image and text views, stored as the cell's tag, together with the adapter
 * that created it.
 */
package net.cyberix.pk.match;

import android.widget.ImageView;
import android.widget.TextView;

public final class PackItemHolder
{
	public PackItemHolder(PackItemAdapter adapter)
	{
		this.adapter = adapter;
	}

	final PackItemAdapter adapter;

	public ImageView goodImage;

	public TextView goodNum;
}
