package net.cyberix.pk.mahjong;

import android.content.DialogInterface;

import net.cyberix.pk.play.MessageFactory;
import net.cyberix.pk.util.Logger;

final class ExitAppDialogListener implements DialogInterface.OnClickListener {
    final PhoneMajiongActivity activity;

    ExitAppDialogListener(PhoneMajiongActivity paramPhoneMajiongActivity)
    {
        this.activity = paramPhoneMajiongActivity;
    }

    /**
     * The ack is sent only when gameInfo exists, and before markExitApp while the link is
     * still open. releaseAndFinish always runs, even when LoginActivity.instance is null.
     */
    public final void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        if (this.activity.gameInfo != null)
        {
            byte[] arrayOfByte = MessageFactory.buildAckMsg(this.activity.gameInfo.ackCode);
            PhoneMajiongActivity.sendPacket2(this.activity, arrayOfByte);
        }
        Logger.log("\u9000\u51fa\u6574\u4e2a\u7a0b\u5e8f!");
        if (LoginActivity.instance != null)
        {
            PhoneMajiongActivity.markExitApp(this.activity);
            LoginActivity.instance.finish();
        }
        PhoneMajiongActivity.releaseAndFinish(this.activity);
    }
}
