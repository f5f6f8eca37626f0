/*
 * Posts the nickname with type "2" to the check endpoint on a background thread, then sends a
 * what-10 message to the login activity's handler. arg1 is 1 only when the reply text starts with
 * '1', and 2 otherwise.
 */
package net.cyberix.pk.mahjong;

import android.os.Message;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import net.cyberix.pk.util.BitmapLoader;
import net.cyberix.pk.util.Logger;

/**
 * 验证用户昵称是否重名
 */
final class RegisterNicknameCheckThread extends Thread
{
	final RegisterNicknameFocusListener	listener;
	private final String			nickname;

	RegisterNicknameCheckThread( RegisterNicknameFocusListener listener,String nickName)
	{
		this.listener = listener;
		this.nickname = nickName;
	}
	
	@Override
	public final void run()
	{
		Message message = new Message();
		message.what = 10;
		Map<String, String> params = new HashMap<String, String>();
		params.put("uname", nickname);
		params.put("type", "2");
		InputStream is = BitmapLoader.post("http://m.game.example/reg/mobile_checkuser.php", params, "UTF-8");
		String reg = BitmapLoader.readString(is);
		Logger.log("注册-->regstr=" + reg);
		// A failed post gives a null stream, readString then returns null, and this lands in the
		// arg1 = 2 branch.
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
