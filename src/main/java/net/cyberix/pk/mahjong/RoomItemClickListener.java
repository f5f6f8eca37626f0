/*
 * Joins a room picked from a list. It refuses when there is no client, the link is down or a
 * reconnect is under way, and it does nothing when no room data has arrived. Otherwise it shows a
 * wait dialog and sends a cmd 857 packet carrying the chosen entry's seatNo. It then starts
 * countdownTimer with timeoutValue 10.
 */
package net.cyberix.pk.mahjong;

import android.view.View;
import android.widget.AdapterView;

import net.cyberix.pk.draw.Packet;
import net.cyberix.pk.draw.PlayerInfo;
import net.cyberix.pk.util.BitmapLoader;
import net.cyberix.pk.util.GameConfig;
import net.cyberix.pk.util.Logger;

final class RoomItemClickListener implements AdapterView.OnItemClickListener {
    final PhoneMajiongActivity activity;

    RoomItemClickListener(PhoneMajiongActivity paramPhoneMajiongActivity)
    {
        this.activity = paramPhoneMajiongActivity;
    }

    public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
    {
        // The disconnect case shows its message in the progress dialog and sends nothing.
        if ((this.activity.networkClient == null) || (!this.activity.networkClient.isConnected()) || (this.activity.networkClient.reconnecting))
        {
            PhoneMajiongActivity.showProgressDialog(this.activity, "与服务器断开连接,请重新登陆!");
            return;
        }
        // A missing messageBuffer is only logged; no dialog appears and nothing is sent.
        if (this.activity.messageBuffer == null)
        {
            Logger.log("房间信息为空!");
            return;
        }
        PhoneMajiongActivity.showProgressDialog(this.activity, "正在进入游戏中,请稍等...");
        // The list position must match the order of messageBuffer.items.
        PlayerInfo localObject = (PlayerInfo)this.activity.messageBuffer.items.get(paramInt);
        int i = localObject.seatNo;
        Packet localPacket = new Packet();
        localPacket.cmd = 857;
        localPacket.source = -1;
        localPacket.valueA = i;
        // valueB is fixed at 64, the same value the room list request and login packet carry.
        localPacket.valueB = 64;
        int j = GameConfig.playerIndex;
        int k = j + 1;
        GameConfig.playerIndex = k;
        // The index wraps in 0..65534: playerIndex 70000 gives 4465.
        j %= 65535;
        localPacket.index = (short)j;
        byte[] arrayOfByte = BitmapLoader.encode(localPacket);
        PhoneMajiongActivity.sendPacket2(this.activity, arrayOfByte);
        // With timeoutValue 10 and remaining 15, the wait is armed only after the request has been
        // sent.
        this.activity.countdownTimer.timeoutValue = 10;
        this.activity.countdownTimer.remaining = 15;
        this.activity.countdownTimer.startCountdown();
    }
}
