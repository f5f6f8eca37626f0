/*
 * Exercises the account change of a trial account. modify() taps the trial button on the login
 * screen, opens the hall with the intent that starts, confirms the back-key dialog and builds
 * ModifyActivity from the intent the hall then starts. Checks fire as focus leaves a field, so
 * leave() types and then moves focus, and mark() reads which drawable resource a check icon was
 * loaded from. The first test follows the change into StandInState and the saved password, then
 * relaunches with the old trial intent to show that only the new password logs in.
 */
package net.cyberix.pk.mahjong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import net.cyberix.pk.util.Md5Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInState;

/** The account change of a trial account on the web stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ModifyTest {
	private PhoneMajiongActivity h;
	/**
	 * Kept so the hall can later be relaunched with the trial's original credentials.
	 */
	private Intent trial;
	private String user;

	/** A trial account in the hall; its back key → 修改 opens the account change. */
	private ModifyActivity modify() {
		LoginActivity a = Flows.loginScreen();
		a.findViewById(R.id.login_imgButton_tryGame).performClick();
		// Waits for the trial login to start the next activity.
		assertTrue(Flows.await(() -> shadowOf(a).peekNextStartedActivity() != null));
		trial = shadowOf(a).getNextStartedActivity();
		user = trial.getStringExtra("username");
		h = Flows.hall(trial);
		h.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Idling lets the confirm's handler run, so the hall has started ModifyActivity before its
		// intent is read.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return Robolectric.buildActivity(ModifyActivity.class, shadowOf(h).getNextStartedActivity()).setup().get();
	}

	@Test
	public void aTrialAccountChangesNicknameAndPasswordAndLogsInWithTheNewOne() {
		ModifyActivity m = modify();
		leave(m.nicknameEdit, "游客", m.passwordEdit);
		assertEquals("用户昵称不能少于6位", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.invalid, mark(m.firstCheck));
		leave(m.nicknameEdit, "测试玩家", m.passwordEdit);
		assertTrue(Flows.toast("用户昵称已经被人使用了,请换个昵称试试"));
		leave(m.nicknameEdit, "新来的牌友", m.passwordEdit);
		// Polled because the accepted nickname's mark is set only after the availability answer
		// comes back.
		assertTrue(Flows.await(() -> mark(m.firstCheck) == R.drawable.valid));
		leave(m.passwordEdit, "12345", m.repeatPasswordEdit);
		assertEquals("用户密码太过简单", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.invalid, mark(m.secondCheck));
		leave(m.passwordEdit, "654321", m.repeatPasswordEdit);
		assertEquals(R.drawable.valid, mark(m.secondCheck));
		leave(m.repeatPasswordEdit, "654320", m.nicknameEdit);
		assertEquals("2次输入密码不一致", ShadowToast.getTextOfLatestToast());
		// A mismatched repeat hides the third mark rather than showing the invalid drawable.
		assertEquals(View.INVISIBLE, m.thirdCheck.getVisibility());
		leave(m.repeatPasswordEdit, "654321", m.nicknameEdit);
		assertEquals(R.drawable.valid, mark(m.thirdCheck));

		m.findViewById(R.id.imgButton_sezi).performClick();
		assertTrue(Flows.toast("获取昵称成功"));
		String nick = m.nicknameEdit.getText().toString();
		// The random-nickname button must yield a non-empty name that no other account already
		// uses.
		assertTrue(nick, !nick.isEmpty() && !StandInState.nicknameTaken(nick, null));

		m.findViewById(R.id.imgButton_ok).performClick();
		assertTrue(Flows.toast("修改成功"));
		assertEquals(nick, h.accountText.getText().toString());
		assertEquals(nick, StandInState.find(user).nickname);
		// Saved as "0" followed by the MD5 of the MD5 of the new password.
		assertEquals("0" + Md5Util.md5(Md5Util.md5("654321")), h.getSharedPreferences("uInfo", 0).getString(user, null));
		assertTrue(Flows.await(m::isFinishing));
		PhoneMajiongActivity.releaseAndFinish(h);

		// the old password (the trial's, as its intent carries it) no longer logs in, the new one does
		h = Robolectric.buildActivity(PhoneMajiongActivity.class, trial).setup().get();
		assertTrue(Flows.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "密码错误,请重新输入".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		PhoneMajiongActivity.releaseAndFinish(h);
		h = Flows.enterHall(user, "654321");
		assertTrue(h.loggedIn);
		PhoneMajiongActivity.releaseAndFinish(h);
	}

	@Test
	public void differentPasswordsGoNowhereAndCancelTellsTheHallToQuit() {
		ModifyActivity m = modify();
		m.nicknameEdit.setText("新来的牌友");
		m.passwordEdit.setText("1");
		m.repeatPasswordEdit.setText("2");
		m.findViewById(R.id.imgButton_ok).performClick();
		assertEquals("两次输入密码不一致,请重新输入密码", ShadowToast.getTextOfLatestToast());
		// No progress dialog means the mismatch stopped the request before anything was sent.
		assertEquals(null, m.progressDialog);

		// the hall's 201 sends the quit packet and ends the process (System.exit): stop before it
		m.findViewById(R.id.imgButton_cancel).performClick();
		assertTrue(PhoneMajiongActivity.messageHandler.hasMessages(201));
		// Removing the queued 201 keeps the process exit from running inside the test JVM.
		PhoneMajiongActivity.messageHandler.removeMessages(201);
		assertTrue(m.isFinishing());
		assertNotNull(LoginActivity.instance);
		PhoneMajiongActivity.releaseAndFinish(h);
	}

	private static void leave(EditText field, String text, EditText next) {
		field.requestFocus();
		field.setText(text);
		// Moving focus away is what triggers the field's check.
		next.requestFocus();
	}

	private static int mark(ImageView v) {
		// Returns 0 for a hidden mark, otherwise the resource id its bitmap was created from, so
		// callers can compare against R.drawable values.
		return v.getVisibility() != View.VISIBLE ? 0 : shadowOf(((BitmapDrawable) v.getDrawable()).getBitmap()).getCreatedFromResId();
	}
}
