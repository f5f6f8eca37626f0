package net.cyberix.pk.mahjong;

import android.view.ViewTreeObserver;

final class StartAnimPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final PhoneMajiongActivity activity;

    StartAnimPreDrawListener(PhoneMajiongActivity paramPhoneMajiongActivity)
    {
        this.activity = paramPhoneMajiongActivity;
    }

    /**
     * Starts startAnimation on every pre-draw pass while this listener stays registered. Returning
     * true lets the frame draw.
     */
    public final boolean onPreDraw()
    {
        this.activity.startAnimation.start();
        return true;
    }
}
