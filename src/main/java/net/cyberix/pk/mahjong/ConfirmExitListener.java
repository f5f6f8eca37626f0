/*
 * Dialog button listener for an exit confirmation. A kind of 0 only dismisses the dialog. Any
 * other kind sends a request built from resultMessage.valueA when resultMessage exists, releases
 * the game view and finishes the activity.
 */
package net.cyberix.pk.mahjong;

import android.content.DialogInterface;

import net.cyberix.pk.play.MessageFactory;

final class ConfirmExitListener implements DialogInterface.OnClickListener {
	final PhoneMajiongActivity activity;
	private final byte kind;
	
	ConfirmExitListener(PhoneMajiongActivity activity, byte kind) {
		this.activity = activity;
		this.kind = kind;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (kind != (byte)0) {
			if(activity.resultMessage != null) {  
		  	    byte buf[] = MessageFactory.buildRequestMsg(activity.resultMessage.valueA);		
		  	    activity.sendPacket(buf);				
			}
			if (activity.gameView != null) {
		  	    activity.gameView.release();
		  	    // Nulling gameView after release means later code cannot reach the released view.
		  	    activity.gameView = null;
		    }
			PhoneMajiongActivity.releaseAndFinish(activity);
		}
	}
}
