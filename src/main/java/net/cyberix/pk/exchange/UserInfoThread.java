/*
 * Background thread that fetches the current user's balances from the exchange server and passes
 * the result to ExchangeActivity's handler with what = 10. It signs the uid with an MD5 digest,
 * posts uid and the game alias, and retries while no stream comes back. It then reads a
 * pipe-separated reply whose first character is the status flag. On success six returned fields
 * are written into activity fields before the handler is told arg1 = 2.
 */
package net.cyberix.pk.exchange;

import android.os.Message;

import java.io.InputStream;
import java.util.HashMap;

import net.cyberix.pk.util.BitmapLoader;
import net.cyberix.pk.util.GameConfig;
import net.cyberix.pk.util.Logger;
import net.cyberix.pk.util.Md5Util;

final class UserInfoThread extends Thread {
	final ExchangeActivity activity;

	UserInfoThread(ExchangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		String userName = activity.uname;
		Message message = new Message();
		message.what = 10;
		HashMap params = new HashMap();
		params.put("uid", userName);
		params.put("gamecaption", GameConfig.gameNameAlias);
		// Only the uid and the salt string are signed; gamecaption is sent unsigned.
		String sign = Md5Util
				.md5((new StringBuilder(String.valueOf(userName)))
						.append("YOUR_MSG_SIGN_SALT")
						.toString());
		params.put("msg", sign);
		InputStream response = BitmapLoader.post(
				"http://shop.example:81/duihuan/userinfo.php?",
				params, "UTF-8");
		Logger.log((new StringBuilder(
				"requestFeicuiNum....uid"))
				.append(userName).toString());
		Logger.log((new StringBuilder(
				"requestFeicuiNum.....gamecaption "))
				.append(GameConfig.gameNameAlias).toString());
		Logger.log((new StringBuilder(
				"requestFeicuiNum....\u52A0\u5BC6\u540E\u7684msg ="))
				.append(sign)
				.append("\u7528\u6237\u540D")
				.append(userName).toString());
		// Retry the request while no stream came back, at most six more times
		byte retries = 0;
		// Used only in the failure log: it ends as 7 when all six retries fail, or as the number
		// of retries made before a stream arrived.
		byte count;
		while (true) {
			if (response != null) {
				count = retries;
				break;
			}
			count = (byte) (retries + 1);
			if (retries > 5)
				break;
			response = BitmapLoader.post(
					"http://shop.example:81/duihuan/userinfo.php?",
					params, "UTF-8");
			retries = count;
		}
		// When every attempt fails the dialog is closed and nothing is sent to the handler.
		if (response == null) {
			if (activity.progressDialog != null) {
				activity.progressDialog.cancel();
				activity.progressDialog.dismiss();
				activity.releaseProgressDialog();
			}
			Logger.log((new StringBuilder(
					"requestFeicuiNum-->count=")).append(count)
					.append("  \u8BF7\u6C42\u7FE1\u7FE0\u4FE1\u606F\u5931\u8D25\uFF01")
					.toString());
		} else {
			String reply = BitmapLoader.readString(response);
			Logger.log((new StringBuilder(
					"requestFeicuiNum")).append(reply).toString());
			// The character class makes split treat the pipe literally rather than as regex
			// alternation.
			String fields[] = reply.split("[|]");
			char regState = reply.charAt(0);
			Logger.log((new StringBuilder(
					"requestFeicuiNum regstate[0] = ")).append(regState)
					.toString());
			// Flag '0' means failure: after a 3-second pause the reply minus its two-character
			// prefix is sent with arg1 = 1; a first character other than '0' or '1' sends no
			// message and leaves the dialog open.
			if ('0' == regState) {
				try {
					Thread.sleep(3000L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				message.obj = (new StringBuilder(
						"\u5151\u6362\u4FE1\u606F\u83B7\u53D6\u5931\u8D25   \u5931\u8D25\u539F\u56E0 : "))
						.append(reply.substring(2, reply.length()))
						.toString();
				message.arg1 = 1;
				activity.handler.sendMessage(message);
				if (activity.progressDialog != null) {
					activity.progressDialog.cancel();
					activity.progressDialog.dismiss();
					activity.releaseProgressDialog();
				}
			} else if ('1' == regState)
				try {
					activity.jadeCount = fields[1];
					activity.priceText = fields[2];
					activity.extraA = Integer.parseInt(fields[3]);
					activity.extraB = Integer.parseInt(fields[4]);
					activity.extraC = Integer.parseInt(fields[5]);
					activity.extraD = Integer.parseInt(fields[6]);
					message.arg1 = 2;
					activity.handler.sendMessage(message);
					Logger.log((new StringBuilder(
							"requestFeicuiNum1-->feicuiNumstr="))
							.append(activity.jadeCount).toString());
					Logger.log((new StringBuilder(
							"requestFeicuiNum2-->cardnumstr="))
							.append(activity.priceText).toString());
					Logger.log((new StringBuilder(
							"requestFeicuiNum3-->jdnum="))
							.append(activity.extraA).toString());
					Logger.log((new StringBuilder(
							"requestFeicuiNum4-->padnum="))
							.append(activity.extraB).toString());
					Logger.log((new StringBuilder(
							"requestFeicuiNum5-->xhy238num="))
							.append(activity.extraC).toString());
					Logger.log((new StringBuilder(
							"requestFeicuiNum6-->xhy88num="))
							.append(activity.extraD).toString());
				} catch (Exception exception) {
					message.arg1 = 2;
					activity.handler.sendMessage(message);
				}
		}
	}
}
