package net.cyberix.pk.account.verifycode;

import net.cyberix.pk.verifycode.CodeManager;

/**
 * 验证码校验
 */
public final class CodeVerifier {

	private static CodeVerifier instance = null;

	public static synchronized CodeVerifier getInstance() {
		if (instance == null) {
			instance = new CodeVerifier();
		}
		return instance;
	}

	/**
	 * false while no code is held; otherwise the typed text against the code, case aside.
	 */
	public final boolean verify(String input) {
		String code = CodeManager.getInstance().getCode();
		if (code == null || input == null) {
			return false;
		}
		return code.trim().equalsIgnoreCase(input.trim());
	}
}
