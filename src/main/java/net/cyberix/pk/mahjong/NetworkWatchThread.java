/*
 * Polls the activity's network client every 50 ms while activity.isRunning is true. It reconnects
 * after 20 s of silence in state 1 and passes each received packet to
 * PhoneMajiongActivity.dealMessage. It does nothing while the client is null or already
 * reconnecting.
 */
package net.cyberix.pk.mahjong;

import net.cyberix.pk.util.Logger;

final class NetworkWatchThread extends Thread
{
    final PhoneMajiongActivity activity;	
	NetworkWatchThread(PhoneMajiongActivity mahjongphoneactivity)
    {
        activity = mahjongphoneactivity;
    }

    public final void run()
    {
        while(activity.isRunning ) //PhoneMajiongActivity对象中的isRunning
        {
        	if(activity.networkClient != null && !activity.networkClient.reconnecting)
        	{
        		// state 1 with no packet for 20 s: reconnect
        		if(activity.resultMessage != null && 1 == activity.resultMessage.seat3 && System.currentTimeMillis() - activity.lastMessageTime > 20000L)
        		{
        	           Logger.log("Yes,I found the network wasn't well done!");
        	           // Clearing the state first keeps the next 50 ms pass from calling reconnect
        	           // again.
        	           activity.resultMessage.seat3 = 0;
        	           activity.networkClient.reconnect();
        	    }
                // Reads at most one packet per pass, and only once recvLength() is above 271.
                if(activity.networkClient.hasRecvData() && activity.networkClient.recvLength() > 271)
                {
                	byte abyte0[] = activity.networkClient.readPacket();
                	PhoneMajiongActivity.dealMessage(activity, abyte0);
                }
            }
            try{sleep(50L);}catch(InterruptedException interruptedexception){interruptedexception.printStackTrace();}
        }
    }
}
