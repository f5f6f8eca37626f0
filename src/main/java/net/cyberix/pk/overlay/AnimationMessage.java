/*
 * Keeps named bitmaps, named points and a set of timed message entries, and draws each entry as a
 * bitmap at a point whose alpha depends on the time since its timestamp. An entry string holds a
 * bitmap key, a point key and a millisecond timestamp, separated by spaces; once its alpha reaches
 * zero, it is removed by the key formed from its first two fields. drawAll runs every frame, and
 * release recycles the bitmaps and drops the singleton.
 */
package net.cyberix.pk.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import net.cyberix.pk.util.Logger;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 单例类，绘图用
 */
public final class AnimationMessage {
	private static AnimationMessage instance = null;
	private HashMap bitmaps = null;
	private HashMap points = null;
	private boolean fading = false;
	private HashMap messages = null;
	private AnimationMessage() {
		bitmaps = new HashMap();
		points = new HashMap();
		messages = new HashMap();
	}
	public static synchronized AnimationMessage getInstance() {
		if (instance == null) {
			instance = new AnimationMessage();
		}
		return instance;
	}
	/**
	 *持续画
	 */
    private boolean drawMessage(final Canvas canvas, String message){
    	try {
			String[] messageData = message.split(" ");
			if (3 == messageData.length) {
				Bitmap bitmap = (Bitmap)this.bitmaps.get(messageData[0]);
				Point point = (Point)this.points.get(messageData[1]);
				long endTime = Long.parseLong(messageData[2]);
				Paint p = new Paint();
				int alpha;
				// Normal mode ramps alpha up and then down over 6000 ms: 500 ms elapsed gives 100,
				// 5000 ms gives (6000-5000)/5 = 200, and 6500 ms gives 0. The fading flag instead
				// shows full alpha until 4000 ms, then zero.
				if (!this.fading) {
					if (System.currentTimeMillis() - endTime > 4000L)
						alpha = (int)(6000L - (System.currentTimeMillis() - endTime)) / 5;
					else {
						alpha = (int)(System.currentTimeMillis() - endTime) / 5;
					}
					if (alpha < 0) {
						alpha = 0;
					}
					if ((alpha < 0) || (alpha >= 255))
						alpha = 255;
				}
				else if (System.currentTimeMillis() - endTime > 4000L)
					alpha = 0;
				else {
					alpha = 255;
				}
				p.setAlpha(alpha);
				canvas.drawBitmap(bitmap, point.x, point.y, p);

				if (alpha <= 0) {
					this.messages.remove(messageData[0] + " " + messageData[1]);
					return false;
				}
				return true;
			}
		} catch (Exception ex) {
			Logger.log("Exception AnimationMessage drawMessage Err:"
					+ ex.toString());
			return false;
		}
		return true;
    }
	public final void drawAll(final Canvas canvas){
		if((null != messages) && (0 < messages.size())){
			String message = null;
			Iterator itr = messages.values().iterator();
			while(itr.hasNext()){
				message = (String)itr.next();
	    		// Stopping after a removal means the iterator is not advanced over a changed map;
	    		// the remaining entries are drawn on the next frame.
	    		if(!drawMessage(canvas, message)) break;
			}
			message = null;
		}
	}
	public final void release() {
		try {
			if (null != this.bitmaps) {
				Iterator it = this.bitmaps.values().iterator();
				while (it.hasNext()) {
					Bitmap bmp = (Bitmap)it.next();
					if ((null != bmp) && (!bmp.isRecycled())) {
						bmp.recycle();
					}
				}
				this.bitmaps.clear();
			}
			if (null != this.points) {
				Iterator it = this.points.values().iterator();
				while (it.hasNext()) {
					it.next();
				}
				this.points.clear();
			}
			if (null != this.messages) {
				Iterator it = this.messages.values().iterator();
				while (it.hasNext()) {
					it.next();
				}
				this.messages.clear();
			}
			// The next getInstance call builds fresh, empty maps.
			if (null != instance) {
				instance = null;
			}
		} catch (Exception ex) {
			Logger.log("Exception AnimationMessage Release Err:"
					+ ex.toString());
		}
	}
}
