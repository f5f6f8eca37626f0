/*
 * Callback through which a code fetch reports the received number, or null when the fetch failed.
 */
package net.cyberix.pk.verifycode;

/**
 * 获取验证码结束后的回调接口
 */
public interface CodeListener {
	void onCodeFetched(String number);
}
