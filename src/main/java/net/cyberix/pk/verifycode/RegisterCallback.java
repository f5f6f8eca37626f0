/*
 * Results of the two registration steps: whether a code was fetched, and a status from 1 to 4 with
 * the server's text.
 */
package net.cyberix.pk.verifycode;

public interface RegisterCallback {
	void onCodeResult(boolean succeed);
	public void onRegisterResult(int succeed, String result);
}
