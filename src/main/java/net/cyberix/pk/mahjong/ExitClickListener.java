package net.cyberix.pk.mahjong;

import android.view.View;

import net.cyberix.pk.play.MessageFactory;

final class ExitClickListener implements View.OnClickListener {
	final PhoneMajiongActivity activity;
	
	ExitClickListener(PhoneMajiongActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if(activity.resultMessage != null) {  
		  	byte buf[] = MessageFactory.buildRequestMsg(activity.resultMessage.valueA);		
		  	activity.sendPacket(buf);				
		}		
		try {
			// Waits 100 ms after sending before exiting, so that the send thread (one pass every
			// 50 ms) writes the request before the exit closes the socket. An interrupt just ends
			// the wait early.
			Thread.sleep(100);
		} catch (InterruptedException ignored) {}	
		PhoneMajiongActivity.releaseAndFinish(activity);
	}
}
