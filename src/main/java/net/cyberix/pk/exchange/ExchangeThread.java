package net.cyberix.pk.exchange;

import android.os.Message;

import java.io.InputStream;
import java.util.HashMap;

import net.cyberix.pk.util.BitmapLoader;
import net.cyberix.pk.util.Logger;
import net.cyberix.pk.util.Md5Util;

final class ExchangeThread extends Thread {
	final ExchangeActivity activity;

	ExchangeThread(ExchangeActivity exchangeactivity) {
		activity = exchangeactivity;
	}

	@Override
	public final void run() {
		String s = activity.uname;
		String s1 = activity.itemName;
		String s2 = activity.telNo;
		String s3 = activity.telConfirm;
		String s4 = activity.address;
		String s5 = activity.idNo;
		String s6 = activity.recipientName;
		Message message = new Message();
		message.what = 8;
		HashMap hashmap = new HashMap();
		hashmap.put("uid", s);
		hashmap.put("goodsid", s1);
		hashmap.put("tel", s2);
		hashmap.put("telagain", s3);
		hashmap.put("address", s4);
		hashmap.put("cardid", s5);
		hashmap.put("name", s6);
		String s7 = Md5Util
				.md5((new StringBuilder(String.valueOf(s)))
						.append(s1)
						.append(s2)
						.append("YOUR_MSG_SIGN_SALT")
						.toString());
		hashmap.put("msg", s7);
		InputStream inputstream = BitmapLoader.post(
				"http://shop.example:81/duihuan/duihuaninfo.php?",
				hashmap, "UTF-8");
		Logger.log((new StringBuilder(
				"duihuanInfo....goodsid"))
				.append(s1).toString());
		Logger.log((new StringBuilder(
				"duihuanInfo....\u52A0\u5BC6\u540E\u7684msg ="))
				.append(s7)
				.append("   \u5546\u54C1id = ")
				.append(s1).toString());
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
					"http://shop.example:81/duihuan/duihuaninfo.php?",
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
					"duihuanInfo-->count=")).append(byte1)
					.append("  \u53D1\u9001\u5151\u6362\u4FE1\u606F\u5931\u8D25\uFF01")
					.toString());
		} else {
			String s8 = BitmapLoader.readString(inputstream);
			if (s8 == null || s8.trim().length() == 0)
				s8 = "0";
			Logger.log((new StringBuilder(
					"\u53D1\u9001\u5151\u6362\u6536\u5230\u4FE1\u606F\uFF01"))
					.append(s8).toString());
			if (s8.trim().compareTo("") != 0) {
				String as[] = s8.split("[|]");
				char regState = s8.charAt(0);
				Logger.log((new StringBuilder(
						"\u5151\u6362\u4FE1\u606F\u6210\u529F\u5931\u8D25\u6807\u5FD7regstate1 = "))
						.append(regState).toString());
				if ('1' != regState) {
					try {
						Thread.sleep(3000L);
					} catch (InterruptedException interruptedexception) {
						interruptedexception.printStackTrace();
					}
					message.obj = (new StringBuilder(
							"\u5151\u6362\u4FE1\u606F\u83B7\u53D6\u5931\u8D25   \u5931\u8D25\u539F\u56E0 : "))
							.append(s8.substring(Math.min(2, s8.length()))).toString();
					message.arg1 = 1;
					activity.handler.sendMessage(message);
					if (activity.progressDialog != null) {
						activity.progressDialog.cancel();
						activity.progressDialog.dismiss();
						activity.releaseProgressDialog();
					}
				} else if ('1' == regState) {
					activity.jadeCount = as[1];
					activity.priceText = as[2];
					activity.jadeAmount = Integer
							.parseInt(activity.jadeCount);
					activity.priceValue = Integer
							.parseInt(activity.priceText);
					activity.extraA = Integer.parseInt(as[3]);
					activity.extraB = Integer.parseInt(as[4]);
					activity.extraC = Integer.parseInt(as[5]);
					activity.extraD = Integer.parseInt(as[6]);
					activity.itemCode = s1;
					message.obj = "\u5151\u6362\u6210\u529F!\u5B9E\u7269\u5956\u52B1\u4F1A\u57287\u4E2A\u5DE5\u4F5C\u65E5\u5185\u53D1\u653E,\u7FE1\u7FE0\u5151\u6362\u91D1\u5E01\u5956\u52B1\u8BF7\u91CD\u65B0\u767B\u9646\u6E38\u620F\u5373\u53EF\u5230\u8D26.\u5982\u6709\u95EE\u9898,\u8BF7\u62E8\u6253\u5BA2\u670D\u7535\u8BDD4000000000\u54A8\u8BE2.";
					message.arg1 = 2;
					activity.handler.sendMessage(message);
					if (activity.progressDialog != null) {
						activity.progressDialog.cancel();
						activity.progressDialog.dismiss();
						activity.releaseProgressDialog();
					}
					Logger.log((new StringBuilder(
							"\u5151\u6362\u4FE1\u606F\u83B7\u53D6\u6210\u529F2--> "))
							.append(activity.jadeCount)
							.append("\u5145\u503C\u5361\u6570\u76EE--> ")
							.append(activity.priceText).toString());
				}
			}
		}
	}
}
