/*
 * Pre-draw listener that starts the activity's stored animation when the view is about to draw;
 * returning true lets that draw go ahead.
 */
package net.cyberix.pk.mahjong;

import android.view.ViewTreeObserver;

final class PreDrawStarter implements ViewTreeObserver.OnPreDrawListener {
	final PhoneMessageHandler handler;
	
	PreDrawStarter(PhoneMessageHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public final boolean onPreDraw() {
		handler.activity.animation.start();
		return true;
	}
}
