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
		if(activity.player != null) {  
		  	byte buf[] = MessageFactory.buildRequestMsg(activity.player.id);		
		  	activity.sendPacket(buf);				
		}		
		try {
			// Waits 20 ms after sending before exiting. An interrupt just ends the wait early.
			Thread.sleep(20);
		} catch (InterruptedException ignored) {}	
		activity.exitApp();
	}
}
