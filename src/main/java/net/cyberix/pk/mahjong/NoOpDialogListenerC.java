/*
 * Dialog button handler with no action in onClick; it only holds the activity passed in and never
 * reads it.
 */
package net.cyberix.pk.mahjong;

import android.content.DialogInterface;

final class NoOpDialogListenerC implements DialogInterface.OnClickListener {
    final PhoneMajiongActivity activity;

    NoOpDialogListenerC(PhoneMajiongActivity paramPhoneMajiongActivity)
    {
        this.activity = paramPhoneMajiongActivity;
    }

    public final void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
    }
}
