/*
 * Toggles music from the music button. The old GameFlags.isActive value is negated and passed to
 * setMusicEnabled before the flag itself is flipped, so both end up equal. If the flag is true
 * afterwards, the button shows closemusic; if false, it shows openmusic. For example, false
 * becomes setMusicEnabled(true), isActive true and the closemusic drawable.
 */
package net.cyberix.pk.mahjong;

import android.view.View;

import net.cyberix.pk.draw.GameFlags;

final class MusicButtonClickListener implements View.OnClickListener {
    final PhoneMajiongActivity activity;

    MusicButtonClickListener(PhoneMajiongActivity paramPhoneMajiongActivity)
    {
        this.activity = paramPhoneMajiongActivity;
    }

    public final void onClick(View paramView)
    {
        boolean bool1 = GameFlags.isActive;
        boolean bool2 = !bool1;
        activity.soundManager.setMusicEnabled(bool2);
        bool1 = GameFlags.isActive;
        bool1 = !bool1;
        GameFlags.isActive = bool1;
        bool1 = GameFlags.isActive;
        if (bool1)
            this.activity.musicButton.setBackgroundResource(R.drawable.closemusic);
        else
            this.activity.musicButton.setBackgroundResource(R.drawable.openmusic);
    }
}
