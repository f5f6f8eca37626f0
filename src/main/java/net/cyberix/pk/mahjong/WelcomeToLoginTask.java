/*
 * Runnable that opens LoginActivity from the welcome screen and then finishes that screen.
 */
package net.cyberix.pk.mahjong;

import android.content.Intent;

final class WelcomeToLoginTask implements Runnable {
    final WelcomeActivity activity;

    WelcomeToLoginTask(WelcomeActivity paramWelcomeActivity)
    {
        this.activity = paramWelcomeActivity;
    }

    public final void run()
    {
        Intent localIntent = new Intent(this.activity, LoginActivity.class);
        this.activity.startActivity(localIntent);
        // Finishing after startActivity removes the welcome screen from the back stack, so
        // pressing back does not return to it.
        this.activity.finish();
    }
}
