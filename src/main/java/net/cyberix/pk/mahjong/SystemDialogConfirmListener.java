/*
 * Dialog button handler that dismisses the dialog it was invoked from; the stored activity is not
 * used.
 */
package net.cyberix.pk.mahjong;

import android.content.DialogInterface;

final class SystemDialogConfirmListener implements DialogInterface.OnClickListener {
    final PhoneMajiongActivity activity;

    SystemDialogConfirmListener(PhoneMajiongActivity paramPhoneMajiongActivity)
    {
        this.activity = paramPhoneMajiongActivity;
    }

    public final void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        paramDialogInterface.dismiss();
    }
}
