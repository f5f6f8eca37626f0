/*
 * Background thread that submits an exchange order for the item chosen in ExchangeActivity and
 * reports the outcome to the activity's handler with what = 8. It copies the form fields from the
 * activity, signs uid, item and phone with an MD5 digest, posts everything over HTTP and retries
 * while no stream comes back. The reply has the form flag|field|...; on success the returned
 * counts are written back into activity fields before the handler is told. The progress dialog is
 * closed on each of the three outcomes: no response, failure flag and success.
 */
package net.cyberix.pk.exchange;

import android.os.Message;

import java.io.InputStream;
import java.util.HashMap;

import net.cyberix.pk.util.BitmapLoader;
import net.cyberix.pk.util.Logger;
import net.cyberix.pk.util.Md5Util;

final class ExchangeThread extends Thread {
	final ExchangeActivity activity;

	ExchangeThread(ExchangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		String userName = activity.uname;
		String itemName = activity.itemName;
		String tel = activity.telNo;
		String telAgain = activity.telConfirm;
		String address = activity.address;
		String idNo = activity.idNo;
		String recipientName = activity.recipientName;
		Message message = new Message();
		message.what = 8;
		HashMap params = new HashMap();
		params.put("uid", userName);
		params.put("goodsid", itemName);
		params.put("tel", tel);
		params.put("telagain", telAgain);
		params.put("address", address);
		params.put("cardid", idNo);
		params.put("name", recipientName);
		// String.valueOf turns a null user name into the text "null" instead of throwing; the
		// digest covers uid, goodsid and tel in that order followed by the salt string, while
		// address, card id and name are sent unsigned.
		String sign = Md5Util
				.md5((new StringBuilder(String.valueOf(userName)))
						.append(itemName)
						.append(tel)
						.append("YOUR_MSG_SIGN_SALT")
						.toString());
		params.put("msg", sign);
		InputStream response = BitmapLoader.post(
				"http://shop.example:81/duihuan/duihuaninfo.php?",
				params, "UTF-8");
		Logger.log((new StringBuilder(
				"duihuanInfo....goodsid"))
				.append(itemName).toString());
		Logger.log((new StringBuilder(
				"duihuanInfo....\u52A0\u5BC6\u540E\u7684msg ="))
				.append(sign)
				.append("   \u5546\u54C1id = ")
				.append(itemName).toString());
		// Retry the request while no stream came back, at most six more times
		byte retries = 0;
		// Kept only for the failure log: when all six retries return null the loop exits with
		// count 7, and after a success it equals the number of retries made, for example 0 when
		// the first post worked.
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
					"http://shop.example:81/duihuan/duihuaninfo.php?",
					params, "UTF-8");
			retries = count;
		}
		// On total failure the dialog is closed and the failure logged; no message reaches the
		// handler.
		if (response == null) {
			if (activity.progressDialog != null) {
				activity.progressDialog.cancel();
				activity.progressDialog.dismiss();
				activity.releaseProgressDialog();
			}
			Logger.log((new StringBuilder(
					"duihuanInfo-->count=")).append(count)
					.append("  \u53D1\u9001\u5151\u6362\u4FE1\u606F\u5931\u8D25\uFF01")
					.toString());
		} else {
			String reply = BitmapLoader.readString(response);
			// A null or blank reply becomes "0", so charAt(0) below cannot throw and the reply
			// falls into the failure branch.
			if (reply == null || reply.trim().length() == 0)
				reply = "0";
			Logger.log((new StringBuilder(
					"\u53D1\u9001\u5151\u6362\u6536\u5230\u4FE1\u606F\uFF01"))
					.append(reply).toString());
			if (reply.trim().compareTo("") != 0) {
				// split takes a regular expression, so the pipe sits in a character class; a bare
				// "|" would match the empty string and split between every character.
				String fields[] = reply.split("[|]");
				char regState = reply.charAt(0);
				Logger.log((new StringBuilder(
						"\u5151\u6362\u4FE1\u606F\u6210\u529F\u5931\u8D25\u6807\u5FD7regstate1 = "))
						.append(regState).toString());
				// Any first character other than '1' counts as failure: after a 3-second pause the
				// reply minus its two-character prefix, such as "reason" from "0|reason", is sent
				// with arg1 = 1, and Math.min makes a reply of just "0" give an empty reason.
				if ('1' != regState) {
					try {
						Thread.sleep(3000L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					message.obj = (new StringBuilder(
							"\u5151\u6362\u4FE1\u606F\u83B7\u53D6\u5931\u8D25   \u5931\u8D25\u539F\u56E0 : "))
							.append(reply.substring(Math.min(2, reply.length()))).toString();
					message.arg1 = 1;
					activity.handler.sendMessage(message);
					if (activity.progressDialog != null) {
						activity.progressDialog.cancel();
						activity.progressDialog.dismiss();
						activity.releaseProgressDialog();
					}
				} else if ('1' == regState) {
					// Success expects at least seven pipe-separated fields: fields 1 and 2 are
					// kept both as text and as ints, fields 3 to 6 go into extraA to extraD, and
					// the item id is stored before arg1 = 2 is sent.
					activity.jadeCount = fields[1];
					activity.priceText = fields[2];
					activity.jadeAmount = Integer
							.parseInt(activity.jadeCount);
					activity.priceValue = Integer
							.parseInt(activity.priceText);
					activity.extraA = Integer.parseInt(fields[3]);
					activity.extraB = Integer.parseInt(fields[4]);
					activity.extraC = Integer.parseInt(fields[5]);
					activity.extraD = Integer.parseInt(fields[6]);
					activity.itemCode = itemName;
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
