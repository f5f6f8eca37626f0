package net.cyberix.pk.mahjong;

import android.view.ViewTreeObserver;

final class StartSecondAnimPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final PhoneMajiongActivity activity;

    StartSecondAnimPreDrawListener(PhoneMajiongActivity paramPhoneMajiongActivity)
    {
        this.activity = paramPhoneMajiongActivity;
    }

    /**
     * Starts loginAnimDrawable2 on each pre-draw pass while this listener is registered. Returning
     * true keeps the frame drawing.
     */
    public final boolean onPreDraw()
    {
        this.activity.loginAnimDrawable2.start();
        return true;
    }
}
