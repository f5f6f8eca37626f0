/*
 * Dialog button listener that releases and drops the game view, dismisses the dialog, posts
 * message 2 to the shared handler and plays R.raw.game with the flag true.
 */
package net.cyberix.pk.mahjong;

import android.content.DialogInterface;

final class ExitGameListener implements DialogInterface.OnClickListener {
	final PhoneMajiongActivity activity;
	
	ExitGameListener(PhoneMajiongActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	    if (activity.gameView != null) {
	  	    activity.gameView.release();	  	
	  	    activity.gameView = null;			
		}
	    dialog.dismiss();			
		// The message is only queued, so the hall appears after this click returns;
		// PhoneMessageHandler's case 2 closes any open popups and shows the hall.
		PhoneMajiongActivity.messageHandler.sendEmptyMessage(2);
		activity.soundManager.play(R.raw.game, true);
	}
}
