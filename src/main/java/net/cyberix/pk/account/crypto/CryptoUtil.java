package net.cyberix.pk.account.crypto;

import java.io.UnsupportedEncodingException;

import android.util.Base64;

/**
 * 注册信息加解密
 * The register fields go out and the code reply comes back in this form: the UTF-8 bytes XORed
 * with the key, then Base64, so that the text holds no '|' and survives form encoding.
 */
public final class CryptoUtil {

	public static final String ENCODE_KEY = "cyberix";
	public static final String DECODE_KEY = "cyberix";

	public static String encode(String plain, String key) {
		if (plain == null) {
			return null;
		}
		try {
			return Base64.encodeToString(xor(plain.getBytes("UTF-8"), key), Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	public static String decode(String cipher, String key) {
		if (cipher == null) {
			return null;
		}
		try {
			return new String(xor(Base64.decode(cipher.trim(), Base64.DEFAULT), key), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	private static byte[] xor(byte[] bytes, String key) {
		byte[] k = key.getBytes();
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] ^= k[i % k.length];
		}
		return bytes;
	}
}
