/*
 * Dialog click handler that performs nothing when clicked; its onClick is empty and the activity
 * field goes unread.
 */
package net.cyberix.pk.mahjong;

import android.content.DialogInterface;

final class NoOpDialogListenerD implements DialogInterface.OnClickListener {
    final PhoneMajiongActivity activity;

    NoOpDialogListenerD(PhoneMajiongActivity paramPhoneMajiongActivity)
    {
        this.activity = paramPhoneMajiongActivity;
    }

    public final void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
    }
}
