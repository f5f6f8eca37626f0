/*
 * Click listener that passes a fixed message to toggleTitleDialog, only once the player is logged
 * in; before login a click does nothing.
 */
package net.cyberix.pk.mahjong;

import android.view.View;

final class ComingSoonClickListener implements View.OnClickListener {
	final PhoneMajiongActivity activity;
	
	ComingSoonClickListener(PhoneMajiongActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		if (activity.loggedIn) {
			PhoneMajiongActivity.toggleTitleDialog(activity, "功能暂未开放");
		}
	}
}
