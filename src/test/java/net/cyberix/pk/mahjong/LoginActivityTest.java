/*
 * Exercises LoginActivity against the WebStandIn and GameStandIn handlers. The tests cover the
 * splash hand-off, the no-network dialog, the login field checks and the intent to the hall. They
 * also cover the registration field checks, the verify code dialog, trial accounts, retried
 * requests, saved accounts, the notice panel, version checks, updates and the music flag. Most
 * tests take a ready login screen from Flows.loginScreen and follow the hall intent it starts with
 * Flows.hall. reset() restores the shared statics a test may change: WebStandIn.versionLine,
 * RegisterController.instance and any hall left open in h.
 */
package net.cyberix.pk.mahjong;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

import net.cyberix.pk.draw.GameFlags;
import net.cyberix.pk.util.Md5Util;
import net.cyberix.pk.verifycode.CodeManager;
import net.cyberix.pk.verifycode.RegisterController;

import com.sun.net.httpserver.HttpHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInState;
import standin.WebStandIn;

/** The login screen's jobs on the stand-ins, then the replies its checks rest on. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	/**
	 * The loginState values the tests expect: NORMAL when login is free, HAS_UPDATE while an
	 * update offer is pending.
	 */
	private static final byte NORMAL = 2, HAS_UPDATE = 4;
	/**
	 * A hall that a test entered; reset() releases it unless it already exited.
	 */
	private PhoneMajiongActivity h;

	@After
	public void reset() {
		// Puts back the version line that the other tests log in under: offered version 1.1,
		// minimum 1.0, no package.
		WebStandIn.versionLine = "1.1 1.0";
		RegisterController.instance = null;
		if (h != null && !h.exitApp)
			PhoneMajiongActivity.releaseAndFinish(h);
	}

	@Test
	public void splashPassesToTheLoginScreenOrWithoutNetworkToTheErrorDialog() {
		WelcomeActivity w = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertNull(shadowOf(w).getNextStartedActivity());
		// The splash starts nothing before 3 s of looper time have passed; idleFor runs that time
		// at once.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = shadowOf(w).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(w.isFinishing());
		LoginActivity a = Flows.loginScreen(next);
		assertEquals(View.VISIBLE, a.buttonPanel.getVisibility());
		assertEquals(NORMAL, a.loginState);

		// With no active network, the next LoginActivity shows the network error alert, and
		// declining it finishes the screen.
		shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		LoginActivity b = Robolectric.buildActivity(LoginActivity.class).setup().get();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("网络错误", shadowOf(d).getTitle());
		decline(d);
		assertTrue(b.isFinishing());
	}

	@Test
	public void loginChecksNameAndPasswordAndTheHallTurnsAWrongOneBack() {
		LoginActivity a = Flows.loginScreen();
		// A name of a single space counts as empty, so no intent is started.
		assertNull(Flows.login(a, " ", "123456"));
		assertEquals("用户名不能为空,请输入用户名", ShadowToast.getTextOfLatestToast());
		assertNull(Flows.login(a, "tester", ""));
		assertEquals("用户密码不能为空,请输入密码", ShadowToast.getTextOfLatestToast());
		a.savePasswordButton.performClick();
		Intent hall = Flows.login(a, "tester", "123456");
		assertEquals(PhoneMajiongActivity.class.getName(), hall.getComponent().getClassName());
		assertEquals("tester", hall.getStringExtra("username"));
		// The password is sent as md5 applied twice, prefixed with 0 for an ordinary account; the
		// trial test expects 1 instead.
		assertEquals("0" + Md5Util.md5(Md5Util.md5("123456")), hall.getStringExtra("userpwd"));
		assertEquals('0', hall.getCharExtra("tryaccount", ' '));
		// savePasswordButton was clicked above, so rember is true, and uInfo later holds lastname
		// and the hashed password stored under the name.
		assertTrue(hall.getBooleanExtra("rember", false));
		h = Flows.hall(hall);
		SharedPreferences uInfo = a.getSharedPreferences("uInfo", 0);
		assertTrue(Flows.await(() -> "tester".equals(uInfo.getString("lastname", null))));
		assertEquals(hall.getStringExtra("userpwd"), uInfo.getString("tester", null));
		PhoneMajiongActivity.releaseAndFinish(h);

		// A wrong password still starts the hall; the hall gets the refusal and shows the alert,
		// and its OK finishes only the hall while the login screen stays open.
		h = Robolectric.buildActivity(PhoneMajiongActivity.class, Flows.login(a, "tester", "654321")).setup().get();
		assertTrue(Flows.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "密码错误,请重新输入".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(h.isFinishing());
		assertFalse(a.isFinishing());
	}

	@Test
	public void registerChecksEachFieldAsItLosesFocusAndTheDiceFetchesANickname() {
		LoginActivity a = Flows.loginScreen();
		a.findViewById(R.id.login_imgButton_register1).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.register).getVisibility());
		// Each check runs when its field loses focus, which leave() causes by focusing the next
		// field.
		leave(a.registerUsernameInput, "tester", a.registerNicknameInput);
		assertTrue(Flows.toast("该用户名已经被人使用了,请换个试试"));
		// checkMark1, checkMark3 and checkMark4 belong to the user name, the password and the
		// repeated password; each shows the invalid or valid drawable after its check.
		assertMark(R.drawable.invalid, a.checkMark1);
		leave(a.registerUsernameInput, "newuser1", a.registerNicknameInput);
		// The name check waits for the server's answer, so the valid mark is awaited rather than
		// read at once.
		assertTrue(Flows.await(() -> mark(a.checkMark1) == R.drawable.valid));
		leave(a.registerNicknameInput, "测试", a.registerPasswordInput);
		// This toast is read with no await, so the length check answers locally; the nickname 测试玩家
		// passes it and is refused only by the server.
		assertEquals("用户昵称不能少于6位", ShadowToast.getTextOfLatestToast());
		leave(a.registerNicknameInput, "测试玩家", a.registerPasswordInput);
		assertTrue(Flows.toast("昵称已被使用,请换个昵称"));
		leave(a.registerPasswordInput, "12345", a.repeatPasswordInput);
		assertEquals("用户密码太过简单", ShadowToast.getTextOfLatestToast());
		assertMark(R.drawable.invalid, a.checkMark3);
		leave(a.registerPasswordInput, "123456", a.repeatPasswordInput);
		assertMark(R.drawable.valid, a.checkMark3);
		leave(a.repeatPasswordInput, "123457", a.registerUsernameInput);
		assertEquals("2次输入密码不一致", ShadowToast.getTextOfLatestToast());
		leave(a.repeatPasswordInput, "123456", a.registerUsernameInput);
		assertMark(R.drawable.valid, a.checkMark4);

		// The dice button fetches a nickname from the server and fills the nickname field.
		a.findViewById(R.id.shaizi).performClick();
		assertTrue(Flows.toast("获取昵称成功"));
		assertTrue(a.registerNicknameInput.getText().length() > 0);

		a.findViewById(R.id.register_imgButton_cancel).performClick();
		assertEquals(View.GONE, a.findViewById(R.id.register).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.loginPart).getVisibility());
	}

	@Test
	public void theVerifyCodeDialogRegistersWithTheRightCodeOnlyAndEntersTheHall() throws Exception {
		LoginActivity a = Flows.loginScreen();
		a.findViewById(R.id.login_imgButton_register1).performClick();
		a.findViewById(R.id.register_imgButton_ok).performClick();
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		// A name taken from the nanosecond clock mod 100000 gives a new account that is unlikely
		// to clash with accounts already in StandInState.
		String name = "user" + System.nanoTime() % 100000;
		// The first pass uses tester, a name already taken: the code dialog still works, but the
		// registration is refused.
		a.registerUsernameInput.setText("tester");
		a.registerNicknameInput.setText("昵称" + name);
		a.registerPasswordInput.setText("123456");
		a.repeatPasswordInput.setText("123456");
		Dialog d = openCodeDialog(a);
		a.verifyCodeInput.setText("x");
		d.findViewById(R.id.ivYanZhengMaOK).performClick();
		assertEquals("验证码不正确,请重新输入", ShadowToast.getTextOfLatestToast());
		// expireTask is private in CodeManager, so reflection runs it directly to expire the code
		// without waiting.
		Field expiry = CodeManager.class.getDeclaredField("expireTask");
		expiry.setAccessible(true);
		((TimerTask) expiry.get(CodeManager.getInstance())).run();
		d.findViewById(R.id.ivYanZhengMaOK).performClick();
		assertEquals("验证码已过期,请重新获取", ShadowToast.getTextOfLatestToast());
		// Clicking the code image fetches a new code; hasCode turns true once it arrives.
		d.findViewById(R.id.ivYanZhengMa).performClick();
		assertTrue(Flows.await(() -> CodeManager.getInstance().hasCode()));
		a.verifyCodeInput.setText(CodeManager.getInstance().getCode());
		d.findViewById(R.id.ivYanZhengMaOK).performClick();
		// The right code closes the dialog before the server answers; the refusal then arrives as
		// a toast and no hall is started.
		assertFalse(d.isShowing());
		assertTrue(Flows.toast("该用户名已经被人使用了"));
		assertNull(shadowOf(a).getNextStartedActivity());

		a.registerUsernameInput.setText(name);
		d = openCodeDialog(a);
		a.verifyCodeInput.setText(CodeManager.getInstance().getCode());
		d.findViewById(R.id.ivYanZhengMaOK).performClick();
		// peekNextStartedActivity waits without consuming the intent, which getNextStartedActivity
		// then takes.
		assertTrue(Flows.await(() -> shadowOf(a).peekNextStartedActivity() != null));
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		Intent hall = shadowOf(a).getNextStartedActivity();
		assertEquals(name, hall.getStringExtra("username"));
		// The hall password is 0 followed by the hash stored for the new account in StandInState.
		assertEquals("0" + StandInState.find(name).pwdHash, hall.getStringExtra("userpwd"));
		h = Flows.hall(hall);
		assertEquals("昵称" + name, h.resultMessage.nickname);

		d = openCodeDialog(a);
		d.findViewById(R.id.ivYanZhengMaCancel).performClick();
		assertFalse(d.isShowing());
	}

	@Test
	public void trialPlayGetsAGuestAccountWritesItDownAndEntersTheHall() {
		LoginActivity a = Flows.loginScreen();
		a.findViewById(R.id.login_imgButton_tryGame).performClick();
		assertTrue(Flows.await(() -> shadowOf(a).peekNextStartedActivity() != null));
		Intent hall = shadowOf(a).getNextStartedActivity();
		String user = hall.getStringExtra("username");
		// A trial login is marked by the try extra and by a 1 before the password hash.
		assertTrue(hall.getBooleanExtra("try", false));
		assertEquals("1" + StandInState.find(user).pwdHash, hall.getStringExtra("userpwd"));
		// The guest account is written down twice: as an inserted SMS whose body holds the user
		// name, and as a notification with the same text.
		String sms = shadowOf(a.getContentResolver()).getInsertStatements().get(0).getContentValues().getAsString("body");
		assertTrue(sms, sms.contains(user));
		NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(sms, shadowOf(nm).getAllNotifications().get(0).extras.getString("android.text"));
		// Once the hall intent is sent, the screen is no longer entering a game and its progress
		// dialog is gone.
		assertFalse(a.gameEntering);
		assertNull(a.progressDialog);
		h = Flows.hall(hall);
		assertEquals(StandInState.find(user).nickname, h.resultMessage.nickname);
	}

	@Test
	public void theCodeTheRegistrationAndATrialAccountAnsweredOnlyOnTheLastRetryAreTaken() {
		// Each of the three paths answers 500 to its first six calls and passes the seventh to the
		// real handler, so the code, the registration and the trial account succeed only on the
		// last retry.
		String[] paths = { "/reg/mobile_reg_recv_code.php", "/reg/mobile_reg_recv_androidnewmode.php", "/reg/senduser.php" };
		HttpHandler[] served = new HttpHandler[paths.length];
		for (int i = 0; i < paths.length; i++) {
			// served keeps each real handler so that finally can put it back.
			HttpHandler real = served[i] = WebStandIn.handler(paths[i]);
			AtomicInteger calls = new AtomicInteger();
			WebStandIn.handle(paths[i], ex -> {
				if (calls.incrementAndGet() <= 6)
					ex.sendResponseHeaders(500, -1);
				else
					real.handle(ex);
			});
		}
		try {
			LoginActivity a = Flows.loginScreen();
			a.findViewById(R.id.login_imgButton_register1).performClick();
			String name = "user" + System.nanoTime() % 100000;
			a.registerUsernameInput.setText(name);
			a.registerNicknameInput.setText("昵称" + name);
			a.registerPasswordInput.setText("123456");
			a.repeatPasswordInput.setText("123456");
			Dialog d = openCodeDialog(a);
			a.verifyCodeInput.setText(CodeManager.getInstance().getCode());
			d.findViewById(R.id.ivYanZhengMaOK).performClick();
			assertTrue(Flows.await(() -> shadowOf(a).peekNextStartedActivity() != null));
			assertEquals(name, shadowOf(a).getNextStartedActivity().getStringExtra("username"));

			LoginActivity t = Flows.loginScreen();
			t.findViewById(R.id.login_imgButton_tryGame).performClick();
			assertTrue(Flows.await(() -> shadowOf(t).peekNextStartedActivity() != null));
			assertTrue(shadowOf(t).getNextStartedActivity().getBooleanExtra("try", false));
		} finally {
			for (int i = 0; i < paths.length; i++)
				WebStandIn.handle(paths[i], served[i]);
		}
	}

	@Test
	public void savedAccountsFillTheFormAndDeletingTheLastHidesTheListButton() {
		// alice1 is saved with an ordinary-account hash, bob123 with a blank value, and lastname
		// points at bob123.
		String alice = "0" + Md5Util.md5(Md5Util.md5("alice1"));
		SharedPreferences uInfo = RuntimeEnvironment.getApplication().getSharedPreferences("uInfo", 0);
		uInfo.edit().putString("alice1", alice).putString("bob123", " ").putString("lastname", "bob123").commit();
		LoginActivity a = Flows.loginScreen();
		assertEquals("bob123", a.userNameInput.getText().toString());
		// bob123's blank saved value leaves the password field empty, while alice1's saved hash
		// shows as eight stars.
		assertEquals("", a.passwordInput.getText().toString());
		assertEquals(View.VISIBLE, a.accountManagerButton.getVisibility());
		a.accountManagerButton.performClick();
		a.accountAdapter.getView(a.accountNames.indexOf("alice1"), null, null).performClick();
		assertEquals("alice1", a.userNameInput.getText().toString());
		assertEquals("********", a.passwordInput.getText().toString());
		a.findViewById(R.id.login_imgButton_login).performClick();
		// Logging in with the starred field sends the saved hash itself, not a hash of the stars.
		assertEquals(alice, shadowOf(a).getNextStartedActivity().getStringExtra("userpwd"));

		a.accountManagerButton.performClick();
		// Deleting entry 0 twice removes both accounts; the list button is then hidden and uInfo
		// keeps a single entry.
		for (int i = 0; i < 2; i++) {
			a.accountAdapter.getView(0, null, null).findViewById(R.id.view_btn).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(View.INVISIBLE, a.accountManagerButton.getVisibility());
		assertEquals(1, uInfo.getAll().size());
	}

	@Test
	public void theNoticePanelShowsTheStandInsNoticeOrNone() {
		LoginActivity a = Flows.loginScreen();
		View notice = a.findViewById(R.id.gonggaobuttonbg);
		a.findViewById(R.id.gonggaoButton).performClick();
		assertEquals(View.VISIBLE, notice.getVisibility());
		assertTrue(Flows.await(() -> WebStandIn.notice.equals(a.webView.getText().toString())));
		notice.performClick();
		assertEquals(View.GONE, notice.getVisibility());
		String text = WebStandIn.notice;
		try {
			// A notice of 0 is shown as the no-notice text; the old notice is restored in finally.
			WebStandIn.notice = "0";
			a.findViewById(R.id.gonggaoButton).performClick();
			assertTrue(Flows.await(() -> "暂无公告".equals(a.webView.getText().toString())));
		} finally {
			WebStandIn.notice = text;
		}
	}

	@Test
	public void aNewerVersionAsksToUpdateDecliningFinishesOnlyBelowTheMinimumAndAcceptingInstalls() throws Exception {
		// A version line holds the offered version, the minimum version and then the package URL;
		// offering 1.2 with minimum 1.0 gives an update that can be declined.
		WebStandIn.versionLine = "1.2 1.0 http://m.game.example/download/lagtz.apk";
		LoginActivity a = Flows.loginScreen();
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("版本更新", shadowOf(update).getTitle());
		assertEquals(HAS_UPDATE, a.loginState);
		// While the offer is open, login is refused with a toast and no intent is started.
		assertNull(Flows.login(a, "tester", "123456"));
		assertEquals("请选择是否更新!", ShadowToast.getTextOfLatestToast());
		decline(update);
		assertEquals(NORMAL, a.loginState);
		assertNotNull(Flows.login(a, "tester", "123456"));

		// With minimum 1.2 the running version falls below it, so declining finishes the screen.
		WebStandIn.versionLine = "1.3 1.2 http://m.game.example/download/lagtz.apk";
		LoginActivity b = Flows.loginScreen();
		decline(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("本地版本号低于当前最低版本号,必须更新客户端", ShadowToast.getTextOfLatestToast());
		assertTrue(b.isFinishing());
		// accepted: a package nobody serves fails, the served one is stored and handed to the installer
		LoginActivity c = Flows.loginScreen();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Flows.await(() -> ShadowToast.showedToast("下载更新失败!") && c.isFinishing()));
		WebStandIn.versionLine = "1.3 1.2 " + WebStandIn.APK_URL;
		LoginActivity d = Flows.loginScreen();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Flows.await(() -> shadowOf(d).peekNextStartedActivity() != null));
		Intent install = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		// The downloaded package is exposed through the update content URI and handed to the
		// installer with the package archive MIME type.
		assertEquals(Uri.parse("content://net.cyberix.pk.mahjong.update/lagtz.apk"), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// Reading the URI back gives exactly WebStandIn.APK, so the stored file holds the served
		// bytes.
		try (InputStream in = d.getContentResolver().openInputStream(install.getData())) {
			assertArrayEquals(WebStandIn.APK, in.readAllBytes());
		}
		assertFalse(d.isFinishing());
		// After the installer hand-off the screen stays open but refuses login with a toast.
		assertNull(Flows.login(d, "tester", "123456"));
		assertEquals("请安装更新包后重新登陆安装包在sd卡里面,如不能安装请先卸载本版本", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theMusicButtonFlipsTheMusicFlagAndItIsSaved() {
		ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
		boolean music = GameFlags.isActive;
		c.get().findViewById(R.id.musicButton).performClick();
		assertEquals(!music, GameFlags.isActive);
		// After pause, stop and destroy, the record preferences hold the flipped flag under music.
		c.pause().stop().destroy();
		assertEquals(!music, c.get().getSharedPreferences("record", 0).getBoolean("music", music));
	}

	@Test
	public void versionRepliesThatOfferNoUsableUpdateLeaveLoginFree() {
		// not newer (1.10 is 1.1), not valid, newer without a package, no reply
		for (String line : new String[] { "1.10 1.0", "0 1.0", "1.2 1.0", null }) {
			// A null line means no reply at all; each line is passed as the assertion message so a
			// failure names it.
			WebStandIn.versionLine = line;
			LoginActivity a = Flows.loginScreen();
			assertEquals(line, NORMAL, a.loginState);
			assertNull(line, a.updateController);
		}
		// The update-check failure toast is awaited once, after all four screens have run.
		assertTrue(Flows.toast("检测更新失败!"));
	}

	private static void decline(AlertDialog d) {
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses OK on the register panel: the verify code dialog, once it shows the code. */
	private static Dialog openCodeDialog(LoginActivity a) {
		a.findViewById(R.id.register_imgButton_ok).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// OK must open a VerifyCodeDialog, and the code counts as shown only once decorImage's
		// background differs from the one captured before.
		assertTrue(d instanceof VerifyCodeDialog);
		Drawable board = a.decorImage.getBackground();
		assertTrue(Flows.await(() -> a.decorImage.getBackground() != board));
		return d;
	}

	/** Types text into field, then moves the focus on to next. */
	private static void leave(EditText field, String text, EditText next) {
		field.requestFocus();
		field.setText(text);
		next.requestFocus();
	}

	private static int mark(ImageView v) {
		// Returns 0 when the mark is hidden or holds no bitmap; otherwise it returns the resource
		// id the bitmap came from, so assertMark compares it with R.drawable ids.
		return v.getVisibility() != View.VISIBLE || !(v.getDrawable() instanceof BitmapDrawable) ? 0
				: shadowOf(((BitmapDrawable) v.getDrawable()).getBitmap()).getCreatedFromResId();
	}

	private static void assertMark(int drawable, ImageView v) {
		assertEquals(drawable, mark(v));
	}
}
