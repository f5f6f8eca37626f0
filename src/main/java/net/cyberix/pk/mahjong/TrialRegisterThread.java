/*
 * Registers a trial account in the background and, on success, opens the game with the returned
 * credentials. With gameEntering set, it posts signed form fields and retries while no response
 * arrives or the reply's first character is not '1'. It then either ends the attempt with handler
 * message 5, or waits three seconds, closes the progress dialog, passes the username and password
 * to TrialAccountNotifier and starts PhoneMajiongActivity.
 */
package net.cyberix.pk.mahjong;

import android.content.Intent;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import net.cyberix.pk.util.BitmapLoader;
import net.cyberix.pk.util.GameConfig;
import net.cyberix.pk.util.Logger;
import net.cyberix.pk.util.Md5Util;

/**
 *试玩线程
 */
final class TrialRegisterThread extends Thread
{
	final LoginActivity activity;
	TrialRegisterThread(LoginActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void run() {
			activity.gameEntering = true;
			Map<String, String> params = new HashMap<String, String>();
			params.put("game", GameConfig.gameName);
			params.put("spid", "11");
			params.put("actid", "0");
		    // The signature is the MD5 of the game name, the literal "110" and a fixed suffix;
		    // "110" is the same text as the spid and actid values joined.
		    String mString = Md5Util.md5(GameConfig.gameName+"110"+"SIGN_SECRET_PLACEHOLDER");
			params.put("mstr", mString);
		    InputStream is = BitmapLoader.post("http://func.game.example:81/reg/senduser.php?", params, "UTF-8");
		    Logger.log("dev 发送注册信息 reg = "+is);
		    String reg;
		    // count ends the null-response loop: each null response raises it, and at 7 the loop
		    // stops, so at most 7 posts are made in all.
		    byte count = 0;
		    // 请求失败时重试，最多重试 6 次
		    while(true)
		    {
		    	if(is != null)
		    	{
		    		break;
		    	}
		    	count ++;
		    	if(count > 6)
		    	{
		    		break;
		    	}
		    	is = BitmapLoader.post("http://func.game.example:81/reg/senduser.php?", params, "UTF-8");
		    	Logger.log("dev 发送注册信息 count = "+count+"  reg = "+is);
		    }
		    if(is != null)
		    {
		    	reg = BitmapLoader.readString(is);
			    // The status is the reply's first character, or char 0 when the reply is null or
			    // empty, which never equals '1'.
			    char regstate = (reg != null && reg.length() > 0) ? reg.charAt(0) : 0;
			    Logger.log("dev regstate = "+regstate );
			    // A second counter allows up to 6 more posts while the status is not '1', and the
			    // loop exits as soon as a reply starts with '1'.
			    byte num = 0;
			    while('1' != regstate)
			    {
			    	num ++;
			    	if(num > 6)
			    	{
			    		break;
			    	}
			    	if('2' == regstate)
			    	{
			    		Logger.log("注册错误 2  错误描叙:"+reg);
			    		mString = Md5Util.md5(GameConfig.gameName+"110"+"SIGN_SECRET_PLACEHOLDER");
			    	}else if('3' == regstate)
			    	{
			    		Logger.log("注册错误 3  错误描叙:"+reg);
			    		mString = Md5Util.md5(GameConfig.gameName+"110"+"SIGN_SECRET_PLACEHOLDER");
			    	}else if('4' == regstate)
			    	{
			    		Logger.log("其他注册错误  错误描叙:"+reg);
			    	}
			    	params.put("mstr", mString);
			    	is = BitmapLoader.post("http://func.game.example:81/reg/senduser.php?", params, "UTF-8");
			    	reg = BitmapLoader.readString(is);
					regstate = (reg != null && reg.length() > 0) ? reg.charAt(0) : 0;
			    }
			    // Both failure paths cancel and dismiss the dialog, notify the activity, clear
			    // gameEntering and send message 5.
			    if('1' != regstate)
			    {
			    	try {
			    		Thread.sleep(1000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
			    	if(activity.progressDialog != null)
					{
						activity.progressDialog.cancel();
						activity.progressDialog.dismiss();
						activity.onProgressDismissed();
					}
			    	Logger.log("注册失败  失败原因:"+reg);
					activity.gameEntering = false;
					activity.handler.sendEmptyMessage(5);
			    }else
			    {
			    	// The reply is split on a literal pipe, since a bare "|" would be a regex
			    	// alternation; field 1 is the username and field 2 the plain password.
			    	String[] mm = reg.split("[|]");
			    	Logger.log("dev username = "+mm[1]);
					try {
						Thread.sleep(3000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if(activity.progressDialog != null)
					{
						activity.progressDialog.cancel();
						activity.progressDialog.dismiss();
						activity.onProgressDismissed();
					}
					activity.gameEntering = false;
			    	// 启动游戏
			    	Intent intent = new Intent();
					intent.setClass(activity, PhoneMajiongActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
					intent.putExtra("username", mm[1]);
					intent.putExtra("tryaccount", '1');
					intent.putExtra("try", true);
					intent.putExtra("rember",true);
		 			// The passed password is "1" followed by the MD5 of the MD5 of the plain
		 			// password.
		 			intent.putExtra("userpwd", "1"+Md5Util.md5(Md5Util.md5(mm[2])));
 					TrialAccountNotifier.sendTrialCredentials(activity, mm[1], mm[2]);
 					activity.startActivity(intent);	 
			    }
		    }else
		    {
		    	try {
		    		Thread.sleep(1000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
		    	if(activity.progressDialog != null)
				{
					activity.progressDialog.cancel();
					activity.progressDialog.dismiss();
					activity.onProgressDismissed();
				}
		    	Logger.log("游戏试玩注册失败");
				activity.gameEntering = false;
				activity.handler.sendEmptyMessage(5);
		    }
	}
}
