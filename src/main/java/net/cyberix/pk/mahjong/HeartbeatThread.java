/*
 * Polls the server while a purchase is pending. It enables coin fetching, waits 3 s, then sends a
 * cmd 854 packet carrying gameInfo.gameId every 3 s. It stops when canGetCoin turns false or
 * timeoutMillis has passed since purchaseStartTime. If canGetCoin is still true at the end, the
 * loop stopped on timeout, so message 1000 is posted.
 */
package net.cyberix.pk.mahjong;

import net.cyberix.pk.draw.Packet;
import net.cyberix.pk.util.BitmapLoader;
import net.cyberix.pk.util.GameConfig;

final class HeartbeatThread extends Thread {
    final PhoneMajiongActivity activity;

    HeartbeatThread(PhoneMajiongActivity paramPhoneMajiongActivity)
    {
        this.activity = paramPhoneMajiongActivity;
    }

    public final void run()
    {
        PhoneMajiongActivity.enableGetCoin(this.activity);
        try
        {
            sleep(3000);
        }
        catch (InterruptedException localInterruptedException)
        {
        }
        while (true)
        {
            // With timeoutMillis 30000, sends go out at about 3, 6, ... 27 s, nine in all, before
            // the check at about 30 s ends the loop.
            if (!this.activity.canGetCoin || System.currentTimeMillis() - this.activity.purchaseStartTime >= this.activity.timeoutMillis)
                break;
            int i = this.activity.gameInfo.gameId;
            Packet localPacket = new Packet();
            localPacket.cmd = 854;
            localPacket.source = -1;
            int j = GameConfig.playerIndex;
            int k = j + 1;
            GameConfig.playerIndex = k;
            // Wraps the shared counter into a 16-bit packet index: playerIndex 65537 gives 1, and
            // 40000 casts to the short -25536.
            j %= 65536;
            localPacket.index = (short)j;
            localPacket.valueA = i;
            byte[] arrayOfByte1 = BitmapLoader.encode(localPacket);
            PhoneMajiongActivity.sendPacket2(this.activity, arrayOfByte1);
            try
            {
                sleep(3000);
            }
            catch (InterruptedException localInterruptedException)
            {
            }
        }
        if (this.activity.canGetCoin)
            PhoneMajiongActivity.messageHandler.sendEmptyMessage(1000);
    }
}
