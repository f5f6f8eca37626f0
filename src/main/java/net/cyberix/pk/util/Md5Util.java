/*
 * Hashes a string's UTF-8 bytes with MD5 and renders the 16-byte digest as 32 lowercase hex
 * digits.
 */
package net.cyberix.pk.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 工具
 * 
 */
public final class Md5Util {

	/**
	 * 字符串 (UTF-8) 的 MD5, 32 位小写十六进制; null 返回 null
	 * @param s
	 * @return
	 */
	public static String md5(String s) {
		if (s == null) {
			return null;
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder(32);
			for (byte b : digest) {
				// The mask drops sign extension. Byte 0xA5 is -91, -91 >> 4 is -6, and -6 & 0x0F
				// is 10, which forDigit renders as 'a'.
				sb.append(Character.forDigit((b >> 4) & 0x0F, 16));
				sb.append(Character.forDigit(b & 0x0F, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			Logger.log("md5 err: " + e.toString());
			return null;
		}
	}
}
