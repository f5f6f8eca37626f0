/*
 * Per-column state for WinnerAnimation's counter: ten digit bitmaps and their positions, the
 * target digit, and a flag that is nonzero while the column rolls.
 */
package net.cyberix.pk.match;

import android.graphics.Bitmap;

final class WinnerColumn
{
	public Bitmap[] bitmaps = null;
	public float[] xPositions = null;
	public float[] yPositions = null;
	public byte animating = 1;
	public byte digit = 0;
		
	final WinnerAnimation owner;
	
	private WinnerColumn(WinnerAnimation owner)
	{
		this.owner = owner;
	}
	
	WinnerColumn(WinnerAnimation owner, byte i)
	{
		this(owner);
	}
}
