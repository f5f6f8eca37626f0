/*
 * Handles the sound effects checkbox. Its checked state goes to soundManager.setEffectEnabled and
 * is then stored in GameFlags.isReady, so both always match after each change.
 */
package net.cyberix.pk.mahjong;

import android.widget.CompoundButton;

import net.cyberix.pk.draw.GameFlags;
import net.cyberix.pk.util.Logger;

final class SoundToggleListener implements CompoundButton.OnCheckedChangeListener {
    final PhoneMajiongActivity activity;

    SoundToggleListener(PhoneMajiongActivity paramPhoneMajiongActivity)
    {
        this.activity = paramPhoneMajiongActivity;
    }

    public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
    {
        this.activity.soundManager.setEffectEnabled(paramBoolean);
        // The flag is kept in step with the sound manager, and the log prints the stored value.
        GameFlags.isReady = paramBoolean;
        Logger.log("gameSoundFlag = " + GameFlags.isReady);
    }
}
