/*
 * Leaves the current game for the hall. It sends an ack for the seat of players[0], releases and
 * clears gameView, and posts message 2. It then plays R.raw.game, resets the price display to ten
 * zeros and dismisses the shared CigarettePanel.
 */
package net.cyberix.pk.mahjong;

import android.content.DialogInterface;

import net.cyberix.pk.play.MessageFactory;
import net.cyberix.pk.match.CigarettePanel;
import net.cyberix.pk.match.PriceAnimation;
import net.cyberix.pk.util.Logger;

final class QuitGameToHallListenerA implements DialogInterface.OnClickListener {
    final PhoneMajiongActivity activity;

    QuitGameToHallListenerA(PhoneMajiongActivity paramPhoneMajiongActivity)
    {
        this.activity = paramPhoneMajiongActivity;
    }

    public final void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        // gameView must be non-null here; the seat is read before release, because gameView is
        // nulled right after.
        byte[] arrayOfByte = MessageFactory.buildAckMsg(this.activity.gameView.game.deskInfo.players[0].serverSeat);
        PhoneMajiongActivity.sendPacket2(this.activity, arrayOfByte);
        Logger.log("\u9000\u51fa\u6e38\u620f\u5230\u5927\u53851111!");
        this.activity.gameView.release();
        this.activity.gameView = null;
        PhoneMajiongActivity.messageHandler.sendEmptyMessage(2);
        this.activity.soundManager.play(R.raw.game, true);
        PriceAnimation.getInstance().setPrice("0000000000");
        CigarettePanel localCigarettePanel = CigarettePanel.getInstance(this.activity, PhoneMajiongActivity.messageHandler);
        localCigarettePanel.dismiss2();
    }
}
