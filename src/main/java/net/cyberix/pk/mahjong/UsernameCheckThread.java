/*
 * Asks the server whether a registration username is acceptable and reports the answer to the
 * activity's handler as message 11.
 */
package net.cyberix.pk.mahjong;

import android.os.Message;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import net.cyberix.pk.util.BitmapLoader;
import net.cyberix.pk.util.Logger;

/**
 *对用户所输入的用户名验证是否重名的线程类
 */
final class UsernameCheckThread extends Thread
{
	final UsernameFocusListener listener;
	private final String username;
	UsernameCheckThread(UsernameFocusListener listener,String userName)
	{
		this.listener = listener;
		this.username = userName;
	}
	
	@Override
	public final void run()
	{
		Message message = new Message();
		message.what = 11;
		Map<String, String> params = new HashMap<String, String>();
		// The name is trimmed here, because the focus listener passes the untrimmed text.
		params.put("uname", username.trim());
		params.put("type", "1");
		InputStream is = BitmapLoader.post("http://m.game.example/reg/mobile_checkuser.php", params, "UTF-8");
		String reg = BitmapLoader.readString(is);
		Logger.log("reg ="+reg);
		// arg1 is 1 only when the reply starts with '1'; a null or empty reply, or any other first
		// character, gives 2.
		if(reg != null && reg.length() > 0 && '1'==reg.charAt(0))
		{
	        message.arg1 = 1;
		}else
		{
	        message.arg1 = 2;
		}	
        listener.activity.handler.sendMessage(message);
	}
}
