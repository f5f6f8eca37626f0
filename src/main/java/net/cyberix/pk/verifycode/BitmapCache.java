/*
 * Keeps one shared renderer whose getBitmap paints a new 200x70 image on every call, so the
 * picture always shows CodeManager's current code.
 */
package net.cyberix.pk.verifycode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * 验证码图片
 * Draws the code that CodeManager holds, with a few noise lines, as the image the user reads.
 */
public final class BitmapCache {

	private static BitmapCache instance = null;

	public static synchronized BitmapCache getInstance() {
		if (instance == null) {
			instance = new BitmapCache();
		}
		return instance;
	}

	public final Bitmap getBitmap() {
		String code = CodeManager.getInstance().getCode();
		Bitmap bitmap = Bitmap.createBitmap(200, 70, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.rgb(240, 240, 220));
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.GRAY);
		for (int i = 0; i < 5; i++) {
			// Five gray lines run from the left edge at heights 10, 22 … 58 to the right edge at
			// 60, 50 … 20, crossing the text band.
			canvas.drawLine(0, 10 + i * 12, 200, 60 - i * 10, paint);
		}
		// With no code, only the background and the lines are drawn.
		if (code != null) {
			paint.setColor(Color.rgb(20, 40, 120));
			paint.setTextSize(44);
			canvas.drawText(code, 20, 52, paint);
		}
		return bitmap;
	}
}
