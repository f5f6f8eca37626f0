/*
 * Empty dialog click handler: onClick contains no statements, and the stored activity is never
 * accessed by this class.
 */
package net.cyberix.pk.mahjong;

import android.content.DialogInterface;

final class NoOpDialogListenerE implements DialogInterface.OnClickListener {
    final PhoneMajiongActivity activity;

    NoOpDialogListenerE(PhoneMajiongActivity paramPhoneMajiongActivity)
    {
        this.activity = paramPhoneMajiongActivity;
    }

    public final void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
    }
}
