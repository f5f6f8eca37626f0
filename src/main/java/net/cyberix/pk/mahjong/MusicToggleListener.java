/*
 * Switch listener that passes the checked state to the sound manager and to the global
 * GameFlags.isActive flag, then swaps the music button image.
 */
package net.cyberix.pk.mahjong;

import android.widget.CompoundButton;

import net.cyberix.pk.draw.GameFlags;

final class MusicToggleListener implements CompoundButton.OnCheckedChangeListener {
	final PhoneMajiongActivity activity;
	
	MusicToggleListener(PhoneMajiongActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		activity.soundManager.setMusicEnabled(isChecked);
        GameFlags.isActive = isChecked;
        if(activity.musicButton != null) {            
        	// The image is the reverse of the state: closemusic while music is on, openmusic while
        	// it is off.
        	if(GameFlags.isActive) {
        		activity.musicButton.setBackgroundResource(R.drawable.closemusic);    
        	} else {
        		activity.musicButton.setBackgroundResource(R.drawable.openmusic); 
        	}
        }
	}	
}
