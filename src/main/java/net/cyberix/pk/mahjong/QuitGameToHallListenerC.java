/*
 * Exits a game to the hall. It sends an ack built from players[0].serverSeat, then releases and
 * nulls gameView, posts message 2 and plays R.raw.game. No price or panel reset is done.
 */
package net.cyberix.pk.mahjong;

import android.content.DialogInterface;

import net.cyberix.pk.play.MessageFactory;
import net.cyberix.pk.util.Logger;

final class QuitGameToHallListenerC implements DialogInterface.OnClickListener {
    final PhoneMajiongActivity activity;

    QuitGameToHallListenerC(PhoneMajiongActivity paramPhoneMajiongActivity)
    {
        this.activity = paramPhoneMajiongActivity;
    }

    public final void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        // Requires a live gameView; the ack reads its desk before the view is released and
        // dropped.
        byte[] arrayOfByte = MessageFactory.buildAckMsg(this.activity.gameView.game.deskInfo.players[0].serverSeat);
        PhoneMajiongActivity.sendPacket2(this.activity, arrayOfByte);
        Logger.log("\u9000\u51fa\u6e38\u620f\u5230\u5927\u53851111!");
        this.activity.gameView.release();
        this.activity.gameView = null;
        PhoneMajiongActivity.messageHandler.sendEmptyMessage(2);
        this.activity.soundManager.play(R.raw.game, true);
    }
}
