/*
 * Singleton that decodes each drawable id once and keeps the bitmap in a map. setResources must
 * come before drawing any id not yet cached. draw then scales the bitmap into the given rectangle.
 */
package net.cyberix.pk.util;

import java.util.HashMap;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * 精灵图片缓存: 每个资源只解码一次
 * 
 */
public final class BitmapCache {

	private static BitmapCache instance = null;

	private Resources resources = null;
	private final HashMap<Integer, Bitmap> bitmaps = new HashMap<Integer, Bitmap>();
	private final RectF dst = new RectF();

	public static synchronized BitmapCache getInstance() {
		if (instance == null) {
			instance = new BitmapCache();
		}
		return instance;
	}

	/**
	 * 设置解码用的资源
	 * @param resources
	 */
	public final synchronized void setResources(Resources resources) {
		this.resources = resources;
	}

	/**
	 * 把图片缩放画到 (x, y, w, h)
	 */
	public final synchronized void draw(int resId, float x, float y, short w, short h, Canvas canvas) {
		Bitmap bitmap = bitmaps.get(resId);
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(resources, resId);
			// If decoding fails and returns null, the null is stored, but get still returns null,
			// so the next draw decodes again.
			bitmaps.put(resId, bitmap);
		}
		// The destination runs from (x, y) to (x + w, y + h): x 10 and w 50 give a right edge of
		// 60. The dst object is shared, which the synchronized method guards.
		dst.set(x, y, x + w, y + h);
		canvas.drawBitmap(bitmap, null, dst, null);
	}
}
