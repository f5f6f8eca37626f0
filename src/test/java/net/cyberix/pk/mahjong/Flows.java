package net.cyberix.pk.mahjong;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;

/** Steps the tests share: the login screen on the stand-ins, logging in, and entering the hall. */
public final class Flows {

	private static final java.util.List<PhoneMajiongActivity> halls = new java.util.ArrayList<PhoneMajiongActivity>();

	private Flows() {
	}

	/** Closes the halls a test left open (their sockets would stay logged in on the stand-in). */
	static void closeHalls() {
		for (PhoneMajiongActivity h : halls)
			if (h.networkClient != null) {
				h.exitApp = false;
				PhoneMajiongActivity.releaseAndFinish(h);
			}
		halls.clear();
	}

	/** Runs the main looper until done holds (worker threads answer meanwhile); false after 15 s. */
	public static boolean await(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				shadowOf(Looper.getMainLooper()).idle();
				return true;
			}
			if (System.currentTimeMillis() > end)
				return false;
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return false;
			}
		}
	}

	/** Waits for a toast with this text. */
	public static boolean toast(String text) {
		return await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The login screen (started by intent, or plainly) with the stand-ins up and its version check over. */
	public static LoginActivity loginScreen(Intent intent) {
		StandIns.start();
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		await(() -> a.progressDialog == null);
		return a;
	}

	public static LoginActivity loginScreen() {
		return loginScreen(null);
	}

	/** Types name and password, presses login: the intent to the hall, or null when none was sent. */
	public static Intent login(LoginActivity a, String name, String password) {
		if (a.loginPanel.getVisibility() != View.VISIBLE)
			a.findViewById(R.id.login_imgButton_login1).performClick();
		a.userNameInput.setText(name);
		a.passwordInput.setText(password);
		a.findViewById(R.id.login_imgButton_login).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	/** The hall started by the intent, once the login has been answered and the hall is on screen. */
	public static PhoneMajiongActivity hall(Intent intent) {
		PhoneMajiongActivity h = Robolectric.buildActivity(PhoneMajiongActivity.class, intent).setup().get();
		halls.add(h);
		await(() -> h.moneyText != null);
		return h;
	}

	/** Logs name/password in from a fresh login screen and enters the hall (the stand-in's tester/123456 exists). */
	public static PhoneMajiongActivity enterHall(String name, String password) {
		return hall(login(loginScreen(), name, password));
	}
}
