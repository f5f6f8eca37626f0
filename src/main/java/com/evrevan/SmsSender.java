/*
 * openPostStream and readStream delegate to BitmapLoader, so a post followed by a read yields
 * GB2312 text, or null on failure. sendSms sends one text without sent or delivery intents.
 */
package com.evrevan;

import android.telephony.SmsManager;

import java.io.InputStream;
import java.util.Map;

import net.cyberix.pk.util.BitmapLoader;

/** 支付用到的网络请求 (交给 BitmapLoader) 和短信发送 */
public final class SmsSender {

	private SmsSender() {
	}

	/** 表单 POST, 返回码 200 时返回输入流, 否则 null */
	public static InputStream openPostStream(String url, Map<String, String> params, String enc) {
		return BitmapLoader.post(url, params, enc);
	}

	/** 读完输入流转为字符串 */
	public static String readStream(InputStream is) {
		return BitmapLoader.readString(is);
	}

	/** 发送一条短信 */
	public static void sendSms(String phoneNumber, String text) {
		SmsManager.getDefault().sendTextMessage(phoneNumber, null, text, null, null);
	}
}
