/*
 * Background thread whose only work is calling soundManager.start() on the activity, off the
 * caller's thread.
 */
package net.cyberix.pk.mahjong;

final class ResourceLoadThread extends Thread {
    final PhoneMajiongActivity activity;

    ResourceLoadThread(PhoneMajiongActivity paramPhoneMajiongActivity)
    {
        this.activity = paramPhoneMajiongActivity;
    }

    public final void run()
    {
        this.activity.soundManager.start();
    }
}
