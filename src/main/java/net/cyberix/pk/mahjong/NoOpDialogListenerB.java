/*
 * Dialog click handler whose onClick body is empty, so the click does nothing here; the activity
 * reference is kept but unused.
 */
package net.cyberix.pk.mahjong;

import android.content.DialogInterface;

final class NoOpDialogListenerB implements DialogInterface.OnClickListener {
    final PhoneMajiongActivity activity;

    NoOpDialogListenerB(PhoneMajiongActivity paramPhoneMajiongActivity)
    {
        this.activity = paramPhoneMajiongActivity;
    }

    public final void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
    }
}
