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
        	if(activity.connection != null && !activity.connection.isActive)
        	{
        		// state 1 with no packet for 20 s: reconnect
        		if(activity.networkMonitor != null && 1 == activity.networkMonitor.state && System.currentTimeMillis() - activity.lastPacketTime > 20000L)
        		{
        	           Logger.log("Yes,I found the network wasn't well done!");
        	           activity.networkMonitor.state = 0;
        	           activity.connection.reconnect();
        	    }
                if(activity.connection.hasData() && activity.connection.available() > 271)
                {
                	byte abyte0[] = activity.connection.readPacket();
                	PhoneMajiongActivity.handlePacket(activity, abyte0);
                }
            }
            try{sleep(50L);}catch(InterruptedException interruptedexception){interruptedexception.printStackTrace();}
        }
    }
}
