/*
 * Mutable holder for one match entry's text, counts, time and image; reset clears the four strings
 * and recycles a live bitmap, leaving index, count and time unchanged.
 */
package net.cyberix.pk.match;

import android.graphics.Bitmap;

public final class MatchSnapshot {

	public int index = 0;
	public int count = 0;
	public long time = 0;
	public String name = null;
	public String startTime = null;
	public String award = null;
	public String description = null;
	public Bitmap bitmap = null;

	public MatchSnapshot() {
	}

	public final void reset() {
		name = null;
		startTime = null;
		description = null;
		award = null;

		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}

	}


}
