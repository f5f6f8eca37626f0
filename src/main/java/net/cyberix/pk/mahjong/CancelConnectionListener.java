package net.cyberix.pk.mahjong;

import android.content.DialogInterface;

final class CancelConnectionListener implements DialogInterface.OnClickListener {
    final PhoneMajiongActivity activity;

    CancelConnectionListener(PhoneMajiongActivity paramPhoneMajiongActivity)
    {
        this.activity = paramPhoneMajiongActivity;
    }

    /**
     * Installs the hall app through the installer. The dialog closes on its own after the click.
     */
    public final void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        this.activity.installer.install("com.cyberix.hall");
    }
}
