/*
 * Walks the app by real touches from the launcher through sign-in, register, the hall and its
 * screens, the table and its popups, on a 740 by 360 px landscape screen. The static helpers share
 * state between steps: open records the newest activity in current and controller, and dump draws
 * and checks every window from current's upward. tap first locates the view a down event actually
 * reaches, using ViewGroup's touch-target chain, and only then sends the real down and up. Each
 * problem found is appended to faults, and the single test asserts at its end that the list is
 * empty, so one run reports every screen's faults together.
 */
package net.cyberix.pk.mahjong;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import net.cyberix.pk.draw.LayoutMetrics;
import net.cyberix.pk.match.ChatDialogManager;
import net.cyberix.pk.match.GameButtons;
import net.cyberix.pk.overlay.SpriteBase;
import net.cyberix.pk.util.GameConfig;
import net.cyberix.pk.verifycode.CodeManager;

import standin.StandIns;

/**
 * The screens on a phone of 360 by 740 dp (landscape, as the manifest has it), walked by touch from
 * the launcher: sign-in, register, the hall and what it opens, the table and its popups. Every touch
 * must reach its control, and no control or text may be 0 px, off the screen, covered or on another
 * text.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w740dp-h360dp-land-mdpi")
public class ScreenWalkTest {

	/**
	 * At mdpi one dp is one px, so these are the screen size in pixels for the 740 by 360 dp
	 * qualifiers.
	 */
	static final int W = 740, H = 360;
	private boolean ownStandIns;
	private PhoneMajiongActivity h;

	/** Native graphics make a sandbox of its own: the stand-ins another one started in this JVM serve it too. */
	@Before
	public void standIns() {
		// An IllegalStateException from start is taken to mean the servers are already running,
		// and then this test leaves them running when it ends.
		try {
			StandIns.start();
			ownStandIns = true;
		} catch (IllegalStateException e) {
			ownStandIns = false;
		}
	}

	@After
	public void leave() {
		// exitApp is cleared before the release, whatever the quit dialog has set.
		if (h != null && h.networkClient != null) {
			h.exitApp = false;
			PhoneMajiongActivity.releaseAndFinish(h);
		}
		if (ownStandIns)
			StandIns.stop();
	}

	@Test
	public void everyScreenReachedByTouchFitsThePhone() throws Exception {
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		current = welcome;
		dump("01-welcome");
		// Three seconds of looper time lets the splash start the login activity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		LoginActivity login = (LoginActivity) open(welcome, "02-login");
		// The login screen is tapped only after its progress dialog is gone.
		until(() -> login.progressDialog == null);
		// The notice button opens the notice, and the second press of the same button closes it.
		tap(login.findViewById(R.id.gonggaoButton));
		dump("03-notice");
		tap(login.findViewById(R.id.gonggaoButton));
		tap(login.findViewById(R.id.login_imgButton_register1));
		dump("04-register");
		login.registerUsernameInput.setText("walker");
		login.registerNicknameInput.setText("走走");
		login.registerPasswordInput.setText("123456");
		login.repeatPasswordInput.setText("123456");
		tap(login.findViewById(R.id.register_imgButton_ok));
		// Taken right after OK, the newest window is the verify-code popup.
		View code = top();
		until(() -> CodeManager.getInstance().hasCode());
		dump("05-verify-code");
		tap(code.findViewById(R.id.ivYanZhengMaCancel));
		tap(login.findViewById(R.id.register_imgButton_cancel));
		tap(login.findViewById(R.id.login_imgButton_login1));
		dump("06-login-panel");
		tap(login.findViewById(R.id.kuaisuBack));
		tap(login.findViewById(R.id.login_imgButton_tryGame));
		// The try-game button starts the hall asynchronously, so the walk waits for the started
		// intent.
		until(() -> shadowOf(login).peekNextStartedActivity() != null);
		h = (PhoneMajiongActivity) open(login, "07-login-wait");
		until(() -> h.roomGrid != null && h.roomGrid.getCount() > 0);
		dump("08-hall");
		tap(h.extendButton);
		dump("09-promotion");
		tap(h.tuiguangView.findViewById(R.id.tuiguang_close));
		h.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		dump("10-settings");
		h.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		tap(h.bonusButton);
		dump("11-bonus");
		ShadowDialog.getLatestDialog().onBackPressed();
		tap(h.hallButton);
		dump("12-hall-app");
		tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
		tap(h.shopButton);
		back(open(h, "13-pay-hall"));
		tap(h.exchangeButton);
		Activity shop = open(h, "14-exchange");
		tap(((GridView) shop.findViewById(R.id.exchangeList)).getChildAt(0));
		dump("15-exchange-form");
		tap(top().findViewById(R.id.exchange_image_delete));
		back(shop);
		tap(h.feedbackButton);
		back(open(h, "16-feedback"));
		current = h;
		tap(h.roomGrid.getChildAt(0));
		// the match's and the cigarettes' buttons answer once their data (80/82 and 85) is in
		until(() -> h.gameView != null && GameButtons.getInstance(null, null, null, null).showMatchButton
				&& GameButtons.getInstance(null, null, null, null).showBoxes);
		dump("17-table");
		GameButtons buttons = GameButtons.getInstance(null, null, null, null);
		touch(h, buttons.matchButton);
		dump("18-match");
		tap(top().findViewById(R.id.match_ranking));
		dump("19-match-ranking");
		tap(top().findViewById(R.id.matchclose));
		touch(h, buttons.moneyBox);
		dump("20-cigarettes");
		View panel = top();
		tap(panel.findViewById(R.id.imgbutton_prizehelp));
		dump("21-prize-help");
		tap(panel.findViewById(R.id.imgbutton_prizehelp));
		tap(panel.findViewById(R.id.cigarette_close));
		touch(h, buttons.bigPrizeButton);
		until(() -> ((TextView) top().findViewById(R.id.bigprize_content)).length() > 0);
		dump("22-big-prizes");
		ChatDialogManager.getInstance(null).getPopupWindow().dismiss(); // as a touch outside does
		menu(h, 0);
		dump("23-chat");
		tap(((ViewGroup) top().findViewById(R.id.listmsg)).getChildAt(0));
		// Back at the table brings up the leave dialog, whose positive button is tapped next.
		h.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dump("24-leave-table");
		tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		until(() -> shadowOf(h).getContentView() == h.hallLayout);
		h.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dump("25-quit");
		tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		open(h, "26-modify");
		// faults is collected by every dump, so this one message lists all of the walk's faults.
		assertTrue(String.join("\n", faults), faults.isEmpty());
	}

	/** Taps a button the table draws (in 1280x720 design units), which must lie on the screen. */
	static void touch(PhoneMajiongActivity h, SpriteBase b) {
		// SpriteBase sizes are design units scaled to pixels. For example, if scaleX were
		// 740/1280, a button at x 1200 that is 80 wide ends at 1280 × 0.578, about 740, exactly
		// the screen edge.
		assertTrue(b.getX() >= 0 && b.getY() >= 0 && (b.getX() + b.getWidth()) * GameConfig.scaleX <= W && (b.getY() + b.getHeight()) * GameConfig.scaleY <= H);
		tapAt(h, (b.getX() + b.getWidth() / 2) * GameConfig.scaleX, (b.getY() + b.getHeight() / 2) * GameConfig.scaleY);
	}

	/** Opens the table's menu tab and presses its k-th button (0 chat). */
	static void menu(PhoneMajiongActivity h, int k) throws Exception {
		// The desk's layout metrics are read by reflection from DeskController's config field.
		Field f = DeskController.class.getDeclaredField("config");
		f.setAccessible(true);
		LayoutMetrics c = (LayoutMetrics) f.get(h.gameView.game);
		// The menu tab is tapped only while the menu is closed, so an open menu is not tapped
		// again.
		if (!h.gameView.game.deskInfo.menuOpen)
			tapAt(h, c.windowCloseButtonLeft + c.windowCloseButtonWidth / 2, c.windowCloseButtonTop + c.windowCloseButtonHeight / 2);
		// The k-th button's x is chatNormalLeft plus k steps of chatNormalDistance plus half a
		// button. These metrics are used as screen pixels with no scaling.
		tapAt(h, c.chatNormalLeft + c.chatNormalDistance * k + c.windowButtonWidth / 2, c.chatNormalTop + c.windowButtonHeight / 2);
	}

	static void tapAt(PhoneMajiongActivity h, float x, float y) {
		// x and y must lie strictly inside the screen, so x equal to W fails.
		assertTrue(x >= 0 && y >= 0 && x < W && y < H);
		h.gameView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		h.gameView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		settle();
	}

	/**
	 * The activity whose windows dump draws; windows below its decor view are skipped.
	 */
	static Activity current;
	/**
	 * The controller of the activity open built last; back uses it to run the rest of that
	 * activity's lifecycle.
	 */
	static ActivityController<? extends Activity> controller;

	@SuppressWarnings("unchecked")
	static Activity open(Activity from, String name) throws Exception {
		// Settling runs any posted startActivity, so the next started intent is there to read.
		settle();
		Intent i = shadowOf(from).getNextStartedActivity();
		assertNotNull(name, i);
		// The activity class comes from the intent's component name and is built with that same
		// intent.
		controller = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(i.getComponent().getClassName()), i).setup();
		current = controller.get();
		dump(name);
		return current;
	}

	/** Back from the activity open started, its window closed, to the one below. */
	static void back(Activity a) {
		a.onBackPressed();
		settle();
		assertTrue(a.isFinishing());
		// Pausing, stopping and destroying the activity closes its window, so later roots() no
		// longer list it.
		controller.pause().stop().destroy();
	}

	/**
	 * Every root view WindowManagerGlobal holds, in the order of its names; top takes the last one
	 * as the newest window.
	 */
	static View[] roots() {
		WindowManagerGlobal g = WindowManagerGlobal.getInstance();
		String[] names = g.getViewRootNames();
		View[] v = new View[names.length];
		for (int i = 0; i < names.length; i++)
			v[i] = g.getRootView(names[i]);
		return v;
	}

	/** The newest window's root. */
	static View top() {
		View[] all = roots();
		return all[all.length - 1];
	}

	/** Where the window of this root lies on the screen, from its gravity and offsets. */
	static Rect window(View root) {
		WindowManager.LayoutParams p = (WindowManager.LayoutParams) root.getLayoutParams();
		Rect out = new Rect();
		// The root's gravity and x/y offsets place it inside the W by H screen. For example, a
		// centred 300 by 200 root with no offsets lands at (220, 80) to (520, 280).
		Gravity.apply(p.gravity, root.getWidth(), root.getHeight(), new Rect(0, 0, W, H), p.x, p.y, out);
		return out;
	}

	static Rect onScreen(View v) {
		Rect w = window(v.getRootView());
		int[] at = new int[2];
		v.getLocationInWindow(at);
		// The window's place on the screen plus the view's place in its window gives its place on
		// the screen.
		return new Rect(w.left + at[0], w.top + at[1], w.left + at[0] + v.getWidth(), w.top + at[1] + v.getHeight());
	}

	/** Sends a touch event at the middle of v to its window. */
	static void send(View v, int action) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		long t = SystemClock.uptimeMillis();
		// The coordinates are in window space and the event goes to the root view, so dispatch
		// finds the target as a real touch would.
		v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, action, at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f, 0));
	}

	/** The view that takes a touch at the middle of v, found by a down and a cancel in its window. */
	static View hit(View v) throws Exception {
		// Starts at the root, so a window where no child takes the down returns the root itself.
		View got = v.getRootView();
		send(v, MotionEvent.ACTION_DOWN);
		Field first = ViewGroup.class.getDeclaredField("mFirstTouchTarget");
		first.setAccessible(true);
		// After a down, each ViewGroup keeps the child that took it in mFirstTouchTarget;
		// following that chain leads to the deepest view holding the touch.
		while (got instanceof ViewGroup && first.get(got) != null) {
			Object target = first.get(got);
			Field child = target.getClass().getDeclaredField("child");
			child.setAccessible(true);
			got = (View) child.get(target);
		}
		// A cancel clears the touch state, so the probe causes no click.
		send(v, MotionEvent.ACTION_CANCEL);
		return got;
	}

	static boolean within(View v, View ancestor) {
		// The walk starts at v itself, so a view counts as within itself.
		for (Object p = v; p instanceof View; p = ((View) p).getParent())
			if (p == ancestor)
				return true;
		return false;
	}

	/** A touch on v, which must take it (or its list must, for an item). */
	static void tap(View v) throws Exception {
		settle();
		View got = hit(v);
		assertTrue(name(v) + " is not reached by a touch, " + name(got) + " takes it",
				v.isShown() && (within(got, v) || got instanceof AdapterView && within(v, got)));
		send(v, MotionEvent.ACTION_DOWN);
		send(v, MotionEvent.ACTION_UP);
		settle();
	}

	static void until(BooleanSupplier done) {
		// Each poll idles the main looper for 100 ms before testing the condition.
		assertTrue(Flows.await(() -> {
			settle();
			return done.getAsBoolean();
		}));
	}

	static void settle() {
		// idleFor moves the looper clock forward 100 ms and runs every task due by then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/**
	 * Static, so it keeps the faults of every dump in the walk.
	 */
	static final List<String> faults = new ArrayList<String>();

	/**
	 * Prints each window of the current activity, view by view with its place and size, draws them
	 * into target/screens/walk-NAME.png, and notes each control or text that is 0 px, off the screen
	 * or its window, covered, or lies on another text.
	 */
	static void dump(String name) throws Exception {
		settle();
		Bitmap bitmap = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bitmap);
		System.out.println("=== " + name);
		View[] all = roots();
		// Roots before current's decor view belong to windows underneath and are neither drawn nor
		// checked.
		int from = Arrays.asList(all).indexOf(current.getWindow().getDecorView());
		for (View r : Arrays.copyOfRange(all, from, all.length)) {
			Rect at = window(r);
			c.save();
			// Each root is drawn at its window's place on the screen.
			c.translate(at.left, at.top);
			r.draw(c);
			c.restore();
			// Only on the activity's own root is the table's game drawn onto the same canvas, over
			// that root.
			if (r == all[from] && current instanceof PhoneMajiongActivity p && p.gameView != null && p.gameView.isAttachedToWindow())
				p.gameView.game.draw(c);
			List<View> texts = new ArrayList<View>();
			check(name, r, 0, false, texts);
			// Each pair of texts in one window is compared once.
			for (int i = 0; i < texts.size(); i++)
				for (int j = i + 1; j < texts.size(); j++)
					if (overlap(texts.get(i), texts.get(j)))
						faults.add(name + ": " + name(texts.get(i)) + " and " + name(texts.get(j)) + " lie on each other");
		}
		// The build.dir system property overrides the default target directory.
		File file = new File(System.getProperty("build.dir", "target"), "screens/walk-" + name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Two texts share more than half a line (their boxes' font padding may touch). */
	static boolean overlap(View a, View b) {
		Rect r = onScreen(a);
		int line = Math.min(((TextView) a).getLineHeight(), ((TextView) b).getLineHeight());
		// intersect shrinks r to the shared box. For example, with line heights 20 and 24, line is
		// 20, so the texts overlap only when that box is over 10 px tall.
		return r.intersect(onScreen(b)) && r.width() > 0 && r.height() > line / 2;
	}

	static void check(String screen, View v, int depth, boolean inList, List<View> texts) throws Exception {
		// A view that is not visible is skipped together with all of its children.
		if (v.getVisibility() != View.VISIBLE)
			return;
		Rect at = onScreen(v), in = window(v.getRootView());
		boolean text = v instanceof TextView && ((TextView) v).getText().length() > 0;
		// Any non-empty text counts as a control, and so does any clickable view except a plain
		// TextView; clickable Buttons and EditTexts are included.
		boolean control = text || v.isClickable() && (!(v instanceof TextView) || v instanceof Button || v instanceof EditText);
		String fault = "";
		// Items inside an AdapterView or ScrollView are not checked, since they may scroll out of
		// view.
		if (control && !inList) {
			// A hit is probed only for clickable views; a non-clickable text counts as reaching
			// itself, so it gets only the size and place checks.
			View got = v.isClickable() ? hit(v) : v;
			// Only the first fault found is noted, and only a view with no fault joins the overlap
			// list.
			if (v.getWidth() == 0 || v.getHeight() == 0)
				fault = " is 0 px";
			else if (!in.contains(at) || at.left < 0 || at.top < 0 || at.right > W || at.bottom > H)
				fault = " is off the screen or its window";
			else if (!within(got, v) && !within(v, got))
				fault = " is covered by " + name(got);
			else if (text && !(v instanceof Button) && !(v instanceof EditText))
				texts.add(v);
		}
		if (!fault.isEmpty())
			faults.add(screen + ": " + name(v) + fault);
		System.out.println("  ".repeat(depth) + name(v) + " [" + at.left + "," + at.top + " " + v.getWidth() + "x" + v.getHeight() + "]"
				+ (text ? " '" + ((TextView) v).getText() + "'" : "") + fault);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				check(screen, ((ViewGroup) v).getChildAt(i), depth + 1, inList || v instanceof AdapterView || v instanceof ScrollView, texts);
	}

	static String name(View v) {
		try {
			// A view with no resource id makes the lookup throw, so it is named by its class
			// instead.
			return v.getResources().getResourceEntryName(v.getId());
		} catch (Exception e) {
			return v.getClass().getSimpleName();
		}
	}
}
