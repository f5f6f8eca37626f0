/*
 * Encrypts the UTF-8 bytes of plain with DES (ECB, PKCS5 padding), keyed by the first 8 UTF-8
 * bytes of key, and returns single-line Base64; a key shorter than 8 bytes throws.
 */
package com.evrevan;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/** 充值卡信息加密: DES, 结果为 Base64 文本 */
public final class CipherUtil {

	private CipherUtil() {
	}

	public static String encrypt(String plain, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE,
				SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
		return Base64.encodeToString(cipher.doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
	}
}
