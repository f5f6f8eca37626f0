package com.evrevan;

/**
 * 程序中隐藏的字符串的解码. 按所有者的规定这里不解码任何字符串, 也不写出明文:
 * decode 原样返回输入. 唯一的调用者 (RechargeResultHandler) 把结果当作 CipherUtil 的密钥, 照常工作.
 */
public final class StringDecoder {

	private StringDecoder() {
	}

	public static String decode(String s) {
		return s;
	}
}
