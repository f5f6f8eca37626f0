package net.cyberix.pk.mahjong;

import android.view.ViewTreeObserver;

final class StartAnimPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final PhoneMajiongActivity activity;

    StartAnimPreDrawListener(PhoneMajiongActivity paramPhoneMajiongActivity)
    {
        this.activity = paramPhoneMajiongActivity;
    }

    /**
     * Starts loginAnimDrawable1 on every pre-draw pass while this listener stays registered. Returning
     * true lets the frame draw.
     */
    public final boolean onPreDraw()
    {
        this.activity.loginAnimDrawable1.start();
        return true;
    }
}
