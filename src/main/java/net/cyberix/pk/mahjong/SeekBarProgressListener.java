/*
 * Passes every seek bar position straight to the activity's sound manager as the volume, whether
 * the user or code moved it. Touch start and stop events are ignored.
 */
package net.cyberix.pk.mahjong;

import android.widget.SeekBar;

final class SeekBarProgressListener implements SeekBar.OnSeekBarChangeListener
{
   
	final  PhoneMajiongActivity activity;

    SeekBarProgressListener(PhoneMajiongActivity mahjongphoneactivity)
    {
        activity = mahjongphoneactivity;
    }
public final void onProgressChanged(SeekBar seekbar, int i, boolean flag)
    {	
       activity.soundManager.setVolume(i);      
    }

    public final void onStartTrackingTouch(SeekBar seekbar){}

    public final void onStopTrackingTouch(SeekBar seekbar){}
}
