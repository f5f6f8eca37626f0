/*
 * Fetches the announcement text for the login screen on a background thread and passes it to the
 * activity's handler as message 101, which LoginHandler shows as text. A reply of "0", or a reply
 * that cannot be read, is turned into a fixed "no announcement" text. If every fetch fails, the
 * only effect is closing the progress dialog.
 */
package net.cyberix.pk.mahjong;

import android.os.Message;

import java.io.InputStream;

import net.cyberix.pk.util.BitmapLoader;
import net.cyberix.pk.util.Logger;

/**
 * 公告线程
 */
final class AnnouncementThread extends Thread {
	/**
	 * Login界面
	 */
	final LoginActivity activity;
	/**
	 * URL
	 */
	private final String url;
	/**
	 * 构造器
	 * @param activity Login界面
	 * @param url URL
	 */
	AnnouncementThread(final LoginActivity activity, final String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public final void run() {
		InputStream response = BitmapLoader.get(url);
		byte count = 0;
		// The count is tested before it is incremented, so retries run for count 0 through 5. That
		// is six retries and seven attempts in all, counting the first call.
		while (response == null && count++ <= 5) {
			response = BitmapLoader.get(url);
		}
		if (response == null) {
			if (activity.progressDialog != null) {
				activity.progressDialog.cancel();
				activity.progressDialog.dismiss();
				activity.onProgressDismissed();
			}
		} else {
			// The text is stored on the activity first, and the checks below read it back from
			// there.
			activity.pendingPassword = BitmapLoader.readString(response);
			Logger.log("公告内容1 :" + activity.pendingPassword);
			if (activity.pendingPassword != null) {
				// A one-character reply other than "0" sends no message, so the announcement view
				// keeps its previous text.
				if (activity.pendingPassword.length() == 1) {
					if (activity.pendingPassword.equals("0")) {
						Message msg = new Message();
						msg.what = 101;
						msg.obj = "暂无公告";
						activity.handler.sendMessage(msg);
					}
				} else {
					Message msg = new Message();
					msg.what = 101;
					msg.obj = activity.pendingPassword;
					activity.handler.sendMessage(msg);

				}
			} else {
				Message msg = new Message();
				msg.what = 101;
				msg.obj = "暂无公告";
				activity.handler.sendMessage(msg);
			}

		}
	}
}
