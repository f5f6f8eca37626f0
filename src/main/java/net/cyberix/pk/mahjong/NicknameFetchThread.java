/*
 * Asks the registration endpoint for a suggested nickname by posting fixed field values with an
 * MD5 signature. A reply starting with '3' has its text from index 2 onward saved into
 * pendingUsername, and then message 200 is sent. Any other reply, an empty reply or a failed
 * request sends 201. Unlike the other worker threads, this one makes a single attempt.
 */
package net.cyberix.pk.mahjong;

import java.io.InputStream;
import java.util.HashMap;

import net.cyberix.pk.util.BitmapLoader;
import net.cyberix.pk.util.Md5Util;

/**
 * 提取昵称线程
 */
final class NicknameFetchThread extends Thread {

	final LoginActivity activity;

	NicknameFetchThread(final LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {

		HashMap<String, Object> para = new HashMap<String, Object>();

		para.put("uname", "2");
		para.put("username", "2");
		para.put("pwd", "2");
		para.put("newdata", "2");
		para.put("newdata2", "2");
		para.put("newdata3", "2");
		para.put("type", "2");
		String keyCode = "22222YOUR_REGISTER_SALT";
		// The MD5 of a fixed string goes into the request as mstr.
		keyCode = Md5Util.md5(keyCode);
		para.put("mstr", keyCode);
		String randomURL = "http://m.cardgame.example/reg/mobile_modify_recv_android.php";
		InputStream response = BitmapLoader.post(randomURL, para, "UTF-8");
		if (response != null) {

			String result = BitmapLoader.readString(response);
			// A null or empty reply gives flag 0, which matches no digit, so the thread sends 201.
			char flag = (result != null && result.length() > 0) ? result.charAt(0) : 0;
			if ('3' == flag) {
				// For example, the reply "3|Lucky" stores "Lucky"; the character at index 1 is
				// skipped.
				activity.pendingUsername = result.substring(2);
				activity.handler.sendEmptyMessage(200);
			} else {
				activity.handler.sendEmptyMessage(201);
			}
		} else {
			activity.handler.sendEmptyMessage(201);
		}
	}
}
