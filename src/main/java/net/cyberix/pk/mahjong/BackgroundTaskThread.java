/*
 * Runs the login activity's loadimg on a separate thread once started.
 */
package net.cyberix.pk.mahjong;

/**
 *后台线程，调用登录界面的 loadimg
 */
final class BackgroundTaskThread extends Thread
{
	final  LoginActivity activity;
	BackgroundTaskThread(LoginActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run() 
	{
			activity.loadimg();
	}
}
