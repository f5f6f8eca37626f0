/*
 * Runs the hall's features against GameStandIn and StandInState with tester logged in through
 * Flows, one test per feature. The features are room entry, reconnection, settings, the music
 * button, switching accounts, the promotion popup, the install and bonus dialogs, exit and server
 * pushes. Each test fills the field h through hall(), and leave() releases it afterwards unless
 * the hall already exited the app. press() and until() advance the main looper, because dialog
 * clicks and delayed posts take effect only when it runs.
 */
package net.cyberix.pk.mahjong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import java.security.Permission;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import net.cyberix.pk.draw.GameFlags;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.GameStandIn;
import standin.StandInState;

/** The hall's jobs on the stand-ins, from a logged-in hall. */
@RunWith(RobolectricTestRunner.class)
public class HallTest {
	/**
	 * Set by hall(); it stays null if a test fails before entering, which leave() checks.
	 */
	private PhoneMajiongActivity h;

	@After
	public void leave() {
		// A hall whose exitApp is set has already been torn down by the exit test, so it is not
		// released a second time.
		if (h != null && !h.exitApp)
			PhoneMajiongActivity.releaseAndFinish(h);
	}

	/** tester in the hall, its room grid filled. */
	private PhoneMajiongActivity hall(Intent intent) {
		// With no intent, this logs tester in from a fresh login screen; a given intent, such as
		// the trial one, is used as it is.
		h = Flows.hall(intent != null ? intent : Flows.login(Flows.loginScreen(), "tester", "123456"));
		// Waiting for a non-empty room grid means the room list has arrived before the room tests
		// click into it.
		until(() -> h.roomGrid != null && h.roomGrid.getAdapter() != null && h.roomGrid.getCount() > 0);
		return h;
	}

	@Test
	public void theHallShowsNicknameCoinsAndTheRoomGrid() {
		hall(null);
		assertEquals("测试玩家", h.accountText.getText().toString());
		assertEquals(Long.toString(StandInState.find("tester").coins), h.moneyText.getText().toString());
		assertEquals(StandInState.rooms.size(), h.roomGrid.getCount());
		assertEquals("新手场", ((TextView) h.roomGrid.getAdapter().getView(0, null, h.roomGrid).findViewById(R.id.roomName2)).getText().toString());
	}

	@Test
	public void aRoomSeatsFivePlayersOrTheRefusalIsToasted() {
		hall(null);
		// Room 1 is made full by raising online to capacity; the old count is put back in finally
		// so the shared StandInState is unchanged for later tests.
		StandInState.Room full = StandInState.rooms.get(1);
		int online = full.online;
		full.online = full.capacity;
		try {
			click(1);
			assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
			assertTrue(Flows.toast("房间已满,请选择其他房间"));
			// After the refusal the client state stays at 50, the same value the push test sees
			// once it is back in the hall.
			assertEquals(50, h.clientState);
		} finally {
			full.online = online;
		}
		click(0);
		// Seating counts as complete only when every player slot on the desk has a nickname.
		until(() -> h.gameView != null && Arrays.stream(h.gameView.game.deskInfo.players).allMatch(p -> p.nickname != null));
		assertEquals(60, h.clientState);
		assertEquals(h.gameView, shadowOf(h).getContentView());
		assertEquals("测试玩家", h.gameView.game.deskInfo.players[0].nickname);
		// the table's settings button opens the settings popup
		h.gameView.clear();
		until(() -> h.settingPopup.isShowing());
	}

	@Test
	public void heartbeatsGoOutADropReconnectsAndARefusedReconnectGoesBackToLogin() {
		List<Integer> beats = new CopyOnWriteArrayList<Integer>();
		// The handler records each 839 frame it receives and sends an 839 frame back.
		GameStandIn.on(839, (s, p) -> { beats.add(1); s.send(GameStandIn.frame(839, 0, 0, 0)); });
		hall(null);
		until(() -> beats.size() > 0);
		GameStandIn.dropConnections();
		until(() -> "重连成功!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, h.resultMessage.seat3);

		// With the tokens expired, the next reconnect is refused and an alert appears; its
		// positive button finishes the hall.
		GameStandIn.expireTokens();
		GameStandIn.dropConnections();
		until(() -> "重连失败!失败原因:登录信息已失效,请重新登录".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		press(d, DialogInterface.BUTTON_POSITIVE);
		assertTrue(h.isFinishing());
	}

	@Test
	public void theSettingsPopupSetsVolumeMusicAndEffects() {
		hall(null);
		// The menu key toggles the popup: this press shows it and the press at the end hides it.
		h.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertTrue(h.settingPopup.isShowing());
		((SeekBar) h.settingView.findViewById(R.id.syssetting_seekbar_volume)).setProgress(30);
		assertEquals(30, h.soundManager.getVolume());
		CheckBox music = h.settingView.findViewById(R.id.syssetting_cb_bgmusic);
		CheckBox effect = h.settingView.findViewById(R.id.syssetting_cb_bgeffect);
		music.setChecked(false);
		effect.setChecked(false);
		// Unchecking music and effects clears GameFlags.isActive and GameFlags.isReady, and the
		// music button then shows the openmusic background.
		assertFalse(GameFlags.isActive);
		assertFalse(GameFlags.isReady);
		assertEquals(R.drawable.openmusic, icon());
		music.setChecked(true);
		effect.setChecked(true);
		assertTrue(GameFlags.isActive && GameFlags.isReady);
		h.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertFalse(h.settingPopup.isShowing());
	}

	@Test
	public void theMusicButtonSwitchesMusicAndItsIcon() {
		hall(null);
		// The starting flag is read rather than assumed, because GameFlags is static and other
		// tests may have changed it.
		boolean music = GameFlags.isActive;
		h.musicButton.performClick();
		assertEquals(!music, GameFlags.isActive);
		// The icon is the opposite of the new state: music switched off shows openmusic, and music
		// switched on shows closemusic.
		assertEquals(music ? R.drawable.openmusic : R.drawable.closemusic, icon());
		h.musicButton.performClick();
		assertEquals(music, GameFlags.isActive);
	}

	@Test
	public void switchAccountSendsLogoutAndReturnsToLogin() {
		List<Integer> logouts = new CopyOnWriteArrayList<Integer>();
		// Each 834 frame's valueA is collected; the test waits until the list holds tester's uid,
		// which can arrive after the hall has finished.
		GameStandIn.on(834, (s, p) -> logouts.add(p.valueA));
		hall(null);
		h.findViewById(R.id.qiehuanzhanghao).performClick();
		assertTrue(h.isFinishing());
		until(() -> logouts.contains(StandInState.find("tester").uid));
	}

	@Test
	public void thePromotionPopupSharesBySmsAndCloses() {
		hall(null);
		h.extendButton.performClick();
		assertTrue(h.tuiguangPopup.isShowing());
		h.tuiguangView.findViewById(R.id.tuiguang_info).performClick();
		Intent sms = shadowOf(h).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").contains("http://download.example/"));
		h.tuiguangView.findViewById(R.id.tuiguang_close).performClick();
		assertFalse(h.tuiguangPopup.isShowing());
	}

	@Test
	public void theHallAppButtonOffersToInstallAndCancelCloses() {
		hall(null);
		h.hallButton.performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("安装大厅提示", shadowOf(d).getTitle());
		press(d, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(d.isShowing());
	}

	@Test
	public void theBonusButtonSaysNotYetOpen() {
		hall(null);
		h.bonusButton.performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertEquals("功能暂未开放", shadowOf(d).getTitle());
	}

	@Test
	public void backAsksThenExitsTheAppAndATrialAccountIsOfferedTheChange() {
		hall(null);
		back();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认退出游戏？", shadowOf(d).getMessage());
		// System.exit ends the process: stop it there, and look at what came before it
		int[] exit = { -1 };
		// This manager allows every permission but turns exit into a SecurityException after
		// recording the status, so the test thread survives the exit path.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission p) {
			}

			public void checkPermission(Permission p, Object context) {
			}

			public void checkExit(int status) {
				exit[0] = status;
				throw new SecurityException("exit");
			}
		});
		try {
			press(d, DialogInterface.BUTTON_POSITIVE);
		} finally {
			System.setSecurityManager(null);
		}
		assertEquals(0, exit[0]);
		assertTrue(h.exitApp);
		assertTrue(LoginActivity.instance.isFinishing());
		assertEquals(null, h.networkClient);

		// The trial flag is added to an ordinary login intent, so the same account is treated as a
		// trial one and back then offers ModifyActivity instead of exit.
		Intent trial = Flows.login(Flows.loginScreen(), "tester", "123456").putExtra("tryaccount", '1');
		hall(trial);
		back();
		d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否修改个性昵称和密码?", shadowOf(d).getMessage());
		press(d, DialogInterface.BUTTON_POSITIVE);
		Intent modify = shadowOf(h).getNextStartedActivity();
		assertEquals(ModifyActivity.class.getName(), modify.getComponent().getClassName());
		assertEquals("测试玩家", modify.getStringExtra("nickname"));
		assertEquals("tester", modify.getStringExtra("name"));
	}

	@Test
	public void pushesShowANoticeUpdateCoinsAndPromptAtTheTable() {
		hall(null);
		GameStandIn.push840("维护通知");
		assertTrue(Flows.toast("维护通知"));
		long coins = StandInState.find("tester").coins;
		// The two pushes add 500 and then 100 to the coins shown, so the expected totals are
		// coins+500 and then coins+600; the second argument, 1 or 2, selects a different alert
		// text.
		GameStandIn.push849(500, 1);
		until(() -> h.moneyText.getText().toString().equals(Long.toString(coins + 500)));
		assertEquals("领取低保成功!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		GameStandIn.push849(100, 2);
		until(() -> h.moneyText.getText().toString().equals(Long.toString(coins + 600)));
		assertEquals("领取金币成功!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		click(0);
		until(() -> h.gameView != null);
		GameStandIn.push855("系统维护,请返回大厅");
		until(() -> "提示".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("系统维护,请返回大厅", shadowOf(d).getMessage());
		press(d, DialogInterface.BUTTON_POSITIVE);
		// Pressing OK on the 855 alert leaves the table: the state returns to 50, the content view
		// is the hall layout and gameView is cleared.
		until(() -> h.clientState == 50 && shadowOf(h).getContentView() == h.hallLayout);
		assertEquals(null, h.gameView);
	}

	private void click(int room) {
		// The position selects the room; the view passed is null and the id is 0.
		h.roomGrid.performItemClick(null, room, 0);
	}

	private int icon() {
		// Returns the resource id that the music button's background bitmap was created from, so
		// it can be compared with R.drawable ids.
		return shadowOf(((BitmapDrawable) h.musicButton.getBackground()).getBitmap()).getCreatedFromResId();
	}

	private void back() {
		h.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	private static void press(AlertDialog d, int button) {
		d.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Flows.await with the main looper's clock running, so that delayed posts come due. */
	private static void until(BooleanSupplier done) {
		// Each poll moves the looper clock 50 ms, so a post delayed by 1 s comes due after about
		// 20 polls; the 15 s limit in Flows.await is wall time, not looper time.
		assertTrue(Flows.await(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			return done.getAsBoolean();
		}));
	}
}
