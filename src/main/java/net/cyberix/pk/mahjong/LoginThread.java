/*
 * Connects to the server on a background thread and sends the login packet. It builds a
 * NetworkClient whose listener is the activity and connects. On failure it posts message 122 with
 * an error text and stops. On success it starts the client's threads, waits 1 s, fills a cmd 833
 * packet with name, password and device id at fixed offsets, sends it and starts countdownTimer.
 * lastLoginTime is recorded only when the connect succeeds.
 */
package net.cyberix.pk.mahjong;

import android.os.Message;

import net.cyberix.pk.draw.Packet;
import net.cyberix.pk.network.NetworkClient;
import net.cyberix.pk.util.BitmapLoader;
import net.cyberix.pk.util.GameConfig;
import net.cyberix.pk.util.Logger;

final class LoginThread extends Thread {
    final PhoneMajiongActivity activity;

    LoginThread(PhoneMajiongActivity paramPhoneMajiongActivity)
    {
        this.activity = paramPhoneMajiongActivity;
    }

    public final void run()
    {
        // This 64 is written into the packet at offset 130; the variable is then reused for later
        // values.
        int i = 64;
        this.activity.loginPacket = new Packet();
        this.activity.networkClient = new NetworkClient("server.example");
        this.activity.networkClient.setListener(this.activity);
        // The arg2 of 1 and the message text travel with message 122 to messageHandler, and the
        // early return skips sending and lastLoginTime.
        if (!this.activity.networkClient.connect())
        {
            Message localMessage = new Message();
            localMessage.obj = "连接服务器失败,请检查网络重新连接!";
            localMessage.what = 122;
            localMessage.arg2 = 1;
            PhoneMajiongActivity.messageHandler.sendMessage(localMessage);
            return;
        }
        if (this.activity.networkClient != null)
            this.activity.networkClient.startThreads();
        try
        {
            // If this sleep is interrupted, no login packet is sent, but lastLoginTime is still
            // set below.
            sleep(1000);
            String str1 = this.activity.userName;
            // substring(1) drops the first character of userPwd, so an empty userPwd throws
            // StringIndexOutOfBoundsException.
            String str2 = this.activity.userPwd.substring(1);
            String str3 = this.activity.deviceId;
            Logger.log("SendLoginMsg");
            Packet localPacket = new Packet();
            localPacket.cmd = 833;
            localPacket.source = -1;
            int j = GameConfig.playerIndex;
            int k = j + 1;
            GameConfig.playerIndex = k;
            // Keeps the index in 0..65534, so playerIndex 65535 gives 0 and 65536 gives 1.
            j %= 65535;
            localPacket.index = (short)j;
            // user name at offset 0, password at 16, device id at 48
            byte[] arrayOfByte1 = localPacket.data;
            // getBytes uses the platform default charset, so the 16-byte cap counts bytes, not
            // characters; a 20-byte name is cut to its first 16 bytes, and "abc" fills bytes 0 to
            // 2.
            byte[] arrayOfByte2 = str1.toString().getBytes();
            // The copy length is the encoded byte count, capped to the field size. The fixed offsets
            // leave 16 bytes for the name, 32 for the password and 64 for the device id before byte 112.
            int m = Math.min(arrayOfByte2.length, 16);
            arrayOfByte1 = BitmapLoader.copyBytes(arrayOfByte2, 0, arrayOfByte1, 0, m);
            localPacket.data = arrayOfByte1;
            arrayOfByte1 = localPacket.data;
            arrayOfByte2 = str2.toString().getBytes();
            m = Math.min(arrayOfByte2.length, 32);
            int n = 16;
            arrayOfByte1 = BitmapLoader.copyBytes(arrayOfByte2, 0, arrayOfByte1, n, m);
            localPacket.data = arrayOfByte1;
            Logger.log("imei = " + str3);
            // A null device id leaves bytes from 48 onward untouched; otherwise the copy length is
            // the string's character count.
            if (str3 != null)
            {
                arrayOfByte1 = localPacket.data;
                arrayOfByte2 = str3.toString().getBytes();
                m = str3.length();
                n = 48;
                arrayOfByte1 = BitmapLoader.copyBytes(arrayOfByte2, 0, arrayOfByte1, n, m);
                localPacket.data = arrayOfByte1;
            }
            arrayOfByte1 = localPacket.data;
            m = 112;
            n = 1;
            // Byte 112 is set to 1 right after the fields, and ints go to 130, 134 and 138 with
            // the values 64, 11 and 0.
            arrayOfByte1[m] = (byte) n;
            arrayOfByte1 = localPacket.data;
            int i1 = 130;
            arrayOfByte1 = BitmapLoader.writeInt(arrayOfByte1, i1, i);
            localPacket.data = arrayOfByte1;
            arrayOfByte1 = localPacket.data;
            i1 = 134;
            i = 11;
            arrayOfByte1 = BitmapLoader.writeInt(arrayOfByte1, i1, i);
            localPacket.data = arrayOfByte1;
            arrayOfByte1 = localPacket.data;
            i1 = 138;
            i = 0;
            arrayOfByte1 = BitmapLoader.writeInt(arrayOfByte1, i1, i);
            localPacket.data = arrayOfByte1;
            byte[] arrayOfByte3 = BitmapLoader.encode(localPacket);
            PhoneMajiongActivity.sendPacket2(this.activity, arrayOfByte3);
            // The timer is configured with timeoutValue 30 and remaining 15 before it starts, once
            // the login packet has gone out.
            this.activity.countdownTimer.timeoutValue = 30;
            this.activity.countdownTimer.remaining = 15;
            this.activity.countdownTimer.startCountdown();
        }
        catch (InterruptedException localInterruptedException)
        {
            localInterruptedException.printStackTrace();
        }
        this.activity.lastLoginTime = System.currentTimeMillis();
    }
}
