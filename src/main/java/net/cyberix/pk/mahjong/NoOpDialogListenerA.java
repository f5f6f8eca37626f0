/*
 * Dialog click handler with an empty onClick, so its button runs no code of its own; the stored
 * activity is never read.
 */
package net.cyberix.pk.mahjong;

import android.content.DialogInterface;

final class NoOpDialogListenerA implements DialogInterface.OnClickListener {
    final PhoneMajiongActivity activity;

    NoOpDialogListenerA(PhoneMajiongActivity paramPhoneMajiongActivity)
    {
        this.activity = paramPhoneMajiongActivity;
    }

    public final void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
    }
}
