/*
 * Dialog button listener that dismisses the dialog, releases and drops the game view, posts
 * message 2 to the shared handler and plays R.raw.game with the flag true.
 */
package net.cyberix.pk.mahjong;

import android.content.DialogInterface;

final class ReturnToHallListener implements DialogInterface.OnClickListener {
	final PhoneMajiongActivity activity;
	
	ReturnToHallListener(PhoneMajiongActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (activity.gameView != null) {
	  	    activity.gameView.release();	  	
	  	    // Nulling the field makes the handler's case 1 build a new GameView on the next
	  	    // seating instead of reusing the released one.
	  	    activity.gameView = null;			
		}		
		PhoneMajiongActivity.messageHandler.sendEmptyMessage(2);
		activity.soundManager.play(R.raw.game, true);
	}
}
