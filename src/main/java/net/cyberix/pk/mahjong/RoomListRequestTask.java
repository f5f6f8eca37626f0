package net.cyberix.pk.mahjong;

import net.cyberix.pk.draw.Packet;
import net.cyberix.pk.util.BitmapLoader;
import net.cyberix.pk.util.GameConfig;
import net.cyberix.pk.util.Logger;

final class RoomListRequestTask implements Runnable {
    final PhoneMajiongActivity activity;

    RoomListRequestTask(PhoneMajiongActivity paramPhoneMajiongActivity)
    {
        this.activity = paramPhoneMajiongActivity;
    }

    /**
     * Reposts itself every 2 s until roomInfoReceived is set. A null messageHandler also ends the
     * chain after the current send.
     */
    public final void run()
    {
        if (!this.activity.roomInfoReceived)
        {
            Logger.log("\u53d1\u9001\u8bf7\u6c42\u623f\u95f4\u5217\u8868!");
            Packet localPacket = new Packet();
            localPacket.cmd = 836;
            localPacket.source = -1;
            localPacket.valueA = 64;
            int i = GameConfig.playerIndex;
            int j = i + 1;
            GameConfig.playerIndex = j;
            // Wraps at 65535, so index 65536 sends sequence 1. valueA 64 matches the value in the
            // login and room-join packets.
            i %= 65535;
            localPacket.index = (short)i;
            byte[] arrayOfByte = BitmapLoader.encode(localPacket);
            PhoneMajiongActivity.sendPacket2(this.activity, arrayOfByte);
            // repeat every two seconds until the list has arrived
            if (PhoneMajiongActivity.messageHandler != null)
                PhoneMajiongActivity.messageHandler.postDelayed(this, 2000L);
        }
    }
}
