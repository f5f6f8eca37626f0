/*
 * Closes a running game when its dialog button is clicked. The packet is kept only so that its
 * valueA can be logged. The game view is released and the field cleared before message 2 goes to
 * the shared messageHandler.
 */
package net.cyberix.pk.mahjong;

import android.content.DialogInterface;

import net.cyberix.pk.draw.Packet;
import net.cyberix.pk.util.Logger;

final class CloseGameDialogListener implements DialogInterface.OnClickListener {
    final PhoneMajiongActivity activity;
    private final Packet packet;

    CloseGameDialogListener(PhoneMajiongActivity paramPhoneMajiongActivity, Packet paramPacket)
    {
        this.activity = paramPhoneMajiongActivity;
        this.packet = paramPacket;
    }

    public final void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        Logger.log("CloseGame! msg.valueA = " + this.packet.valueA);
        // The view may already be gone, so release runs only once and the field is nulled so that
        // later code sees no game.
        if (this.activity.gameView != null)
        {
            this.activity.gameView.release();
            this.activity.gameView = null;
        }
        PhoneMajiongActivity.messageHandler.sendEmptyMessage(2);
    }
}
