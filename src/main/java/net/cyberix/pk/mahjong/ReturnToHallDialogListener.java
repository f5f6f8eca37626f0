/*
 * Dialog click handler that hands off to PhoneMajiongActivity.startModifyActivity with its stored
 * activity, whichever dialog or button was clicked.
 */
package net.cyberix.pk.mahjong;

import android.content.DialogInterface;

final class ReturnToHallDialogListener implements DialogInterface.OnClickListener {
    final PhoneMajiongActivity activity;

    ReturnToHallDialogListener(PhoneMajiongActivity paramPhoneMajiongActivity)
    {
        this.activity = paramPhoneMajiongActivity;
    }

    public final void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        PhoneMajiongActivity.startModifyActivity(this.activity);
    }
}
