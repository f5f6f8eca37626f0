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

	UserInfoThread(ExchangeActivity exchangeactivity) {
		activity = exchangeactivity;
	}

	@Override
	public final void run() {
		String s = activity.uname;
		Message message = new Message();
		message.what = 10;
		HashMap hashmap = new HashMap();
		hashmap.put("uid", s);
		hashmap.put("gamecaption", GameConfig.gameNameAlias);
		String s1 = Md5Util
				.md5((new StringBuilder(String.valueOf(s)))
						.append("YOUR_MSG_SIGN_SALT")
						.toString());
		hashmap.put("msg", s1);
		InputStream inputstream = BitmapLoader.post(
				"http://shop.example:81/duihuan/userinfo.php?",
				hashmap, "UTF-8");
		Logger.log((new StringBuilder(
				"requestFeicuiNum....uid"))
				.append(s).toString());
		Logger.log((new StringBuilder(
				"requestFeicuiNum.....gamecaption "))
				.append(GameConfig.gameNameAlias).toString());
		Logger.log((new StringBuilder(
				"requestFeicuiNum....\u52A0\u5BC6\u540E\u7684msg ="))
				.append(s1)
				.append("\u7528\u6237\u540D")
				.append(s).toString());
		// Retry the request while no stream came back, at most six more times
		byte byte0 = 0;
		byte byte1;
		while (true) {
			if (inputstream != null) {
				byte1 = byte0;
				break;
			}
			byte1 = (byte) (byte0 + 1);
			if (byte0 > 5)
				break;
			inputstream = BitmapLoader.post(
					"http://shop.example:81/duihuan/userinfo.php?",
					hashmap, "UTF-8");
			byte0 = byte1;
		}
		if (inputstream == null) {
			if (activity.progressDialog != null) {
				activity.progressDialog.cancel();
				activity.progressDialog.dismiss();
				activity.releaseProgressDialog();
			}
			Logger.log((new StringBuilder(
					"requestFeicuiNum-->count=")).append(byte1)
					.append("  \u8BF7\u6C42\u7FE1\u7FE0\u4FE1\u606F\u5931\u8D25\uFF01")
					.toString());
		} else {
			String s2 = BitmapLoader.readString(inputstream);
			Logger.log((new StringBuilder(
					"requestFeicuiNum")).append(s2).toString());
			String as[] = s2.split("[|]");
			char c = s2.charAt(0);
			Logger.log((new StringBuilder(
					"requestFeicuiNum regstate[0] = ")).append(c)
					.toString());
			if ('0' == c) {
				try {
					Thread.sleep(3000L);
				} catch (InterruptedException interruptedexception) {
					interruptedexception.printStackTrace();
				}
				message.obj = (new StringBuilder(
						"\u5151\u6362\u4FE1\u606F\u83B7\u53D6\u5931\u8D25   \u5931\u8D25\u539F\u56E0 : "))
						.append(s2.substring(2, s2.length()))
						.toString();
				message.arg1 = 1;
				activity.handler.sendMessage(message);
				if (activity.progressDialog != null) {
					activity.progressDialog.cancel();
					activity.progressDialog.dismiss();
					activity.releaseProgressDialog();
				}
			} else if ('1' == c)
				try {
					activity.jadeCount = as[1];
					activity.priceText = as[2];
					activity.extraA = Integer.parseInt(as[3]);
					activity.extraB = Integer.parseInt(as[4]);
					activity.extraC = Integer.parseInt(as[5]);
					activity.extraD = Integer.parseInt(as[6]);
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
