/*
 * Drives the match, cigarette, prize-list and pool-banner features of a table through Robolectric,
 * each test with a fresh account from StandInState. sit() logs in once and enters the first room.
 * tap() and touch() feed touches to the game view, and until() polls while advancing the main
 * looper 50 ms per round so delayed posts come due. Tests that watch outgoing frames wrap a
 * GameStandIn handler with spy() and restore it in finally, because the handler table is static
 * and a wrapper left behind would reach later tests. Setup and teardown both put matchStart half
 * an hour ahead, so a test that moves it cannot shift the next one.
 */
package net.cyberix.pk.mahjong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import net.cyberix.pk.draw.Packet;
import net.cyberix.pk.match.ChatDialogManager;
import net.cyberix.pk.match.CigarettePanel;
import net.cyberix.pk.match.GameButtons;
import net.cyberix.pk.match.MatchInfo;
import net.cyberix.pk.match.MatchOperator;
import net.cyberix.pk.match.MatchPriceList;
import net.cyberix.pk.match.MatchView;
import net.cyberix.pk.match.PackDialog;
import net.cyberix.pk.match.PrizeHelpPopup;
import net.cyberix.pk.match.SystemMessage;
import net.cyberix.pk.match.TimeFormat;
import net.cyberix.pk.match.WinnerAnimation;
import net.cyberix.pk.overlay.SpriteBase;
import net.cyberix.pk.util.BitmapLoader;
import net.cyberix.pk.util.GameConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;

import standin.GameStandIn;
import standin.StandInState;
import standin.StandInState.Account;

/** The match and cigarette jobs at a table of the first room, each with an account of its own. */
@RunWith(RobolectricTestRunner.class)
public class MatchTest {
	/**
	 * Static so it keeps counting across the new instance JUnit makes for each test; it keeps
	 * every account name and nickname unique within the run.
	 */
	private static int accounts;
	/**
	 * Stays null until sit() logs in, so leave() skips the release for tests that never reached
	 * the hall.
	 */
	private PhoneMajiongActivity h;
	private Account me;

	@Before
	public void newAccount() {
		// 1800 s ahead: the first test's countdown text expects 29 minutes left, so it relies on
		// some time having passed since this offset was set.
		StandInState.matchStart = now() + 1800;
		accounts++;
		me = StandInState.addAccount("match" + accounts, "123456", "比赛玩家" + accounts);
	}

	@After
	public void leave() {
		StandInState.matchStart = now() + 1800;
		// begin() lowers the pause to 50 ms for a quick deal; this puts back the 500 ms the other
		// tests run with.
		GameStandIn.pauseMillis = 500;
		// exitApp is checked so an activity that has already been released is not released a
		// second time.
		if (h != null && !h.exitApp)
			PhoneMajiongActivity.releaseAndFinish(h);
	}

	@Test
	public void theMatchButtonOpensThePopupWithTheMatchAndItsTabsSwitch() {
		sit();
		tap(buttons().matchButton);
		// The tap has just built the popup, so the null-argument lookup is expected to return that
		// instance.
		MatchView v = MatchView.getInstance(null, null);
		assertTrue(v.getPopupWindow().isShowing());
		assertEquals("香烟日赛     " + StandInState.matchPlayers() + "人已报名\n开赛时间："
				+ TimeFormat.formatTime(StandInState.matchStart, (byte) 1), text(v.timeText1));
		assertEquals("人数限制：4-200\n比赛时长：1小时\n报名费用：500金币\n", text(v.timeText3));
		assertEquals("每晚比赛,香烟积分排名", text(v.timeText4));
		assertEquals("第1名:10000金币 +200个翡翠\n第2-3名:1张手机充值卡10元 \n第4-10名:1000金币 \n", text(v.timeText5));
		assertTrue(text(v.serverTimeText).startsWith("当前时间："));
		assertTrue(text(v.serverTimeText).contains("距离开始：29分"));
		assertEquals(View.VISIBLE, v.applyButton.getVisibility());

		// The ranking tab hides the schedule text and the apply button and shows the ranking
		// column; the integral tab swaps them back.
		v.getView().findViewById(R.id.match_ranking).performClick();
		assertEquals(View.VISIBLE, v.sortText2.getVisibility());
		assertEquals(View.INVISIBLE, v.timeText1.getVisibility());
		assertEquals(View.INVISIBLE, v.applyButton.getVisibility());
		v.getView().findViewById(R.id.match_integral).performClick();
		assertEquals(View.INVISIBLE, v.sortText2.getVisibility());
		assertEquals(View.VISIBLE, v.timeText1.getVisibility());
		assertEquals(View.VISIBLE, v.applyButton.getVisibility());
		v.getView().findViewById(R.id.matchclose).performClick();
		assertFalse(v.getPopupWindow().isShowing());
	}

	@Test
	public void applySignsUpAndNearTheStartTheClockSignsUpByItself() {
		sit();
		tap(buttons().matchButton);
		MatchView v = MatchView.getInstance(null, null);
		v.applyButton.performClick();
		// Signing up is done only when the account is marked signed up and the current match is
		// reported active.
		until(() -> me.signedUp && match().active);
		assertTrue(told("报名(" + TimeFormat.formatTime(StandInState.matchStart, (byte) 1) + ")：报名成功"));
		until(() -> text(v.timeText1).contains(StandInState.matchPlayers() + "人已报名"));
		assertEquals(View.INVISIBLE, v.applyButton.getVisibility());

		// next round, two minutes before its start (cmd 90 says 300 s): the clock signs up
		me.signedUp = false;
		// 120 s is inside the 300 s window that cmd 90 gives, so only the clock, not the apply
		// button, can sign up here.
		StandInState.matchStart = now() + 120;
		// Leaving and sitting again makes sit() wait for a fresh set of match frames carrying the
		// new start time.
		leaveTable();
		sit();
		until(() -> me.signedUp && match().active);
	}

	@Test
	public void theRankingTabAndRefreshFillTheRankingWithMyRankAndGapToTheFirst() throws Exception {
		// Filled from the handler callback while the polling loop reads it, hence a concurrent
		// list.
		List<Long> asked = new CopyOnWriteArrayList<Long>();
		GameStandIn.Handler ranking = spy(79, p -> asked.add(System.currentTimeMillis()));
		try {
			me.signedUp = true;
			me.matchScore = 500;
			// One minute into a running match, signed up with 500 points, this account should rank
			// third between 900 and 300.
			StandInState.matchStart = now() - 60; // running
			sit();
			tap(buttons().matchButton);
			MatchView v = MatchView.getInstance(null, null);
			// the refresh button asks (cmd 79) at once, then again on a tap 4 s after that
			v.sortButton.performClick();
			until(() -> asked.size() == 1);
			long first = asked.get(0);
			v.getView().findViewById(R.id.match_ranking).performClick();
			// Refresh is tapped on every poll. Only a frame sent at least 4000 ms after the first
			// ends the loop, together with the ranking text arriving.
			until(() -> {
				v.sortButton.performClick();
				return asked.stream().anyMatch(t -> t >= first + 4000) && text(v.sortText2).contains("牌王老张");
			});
			assertTrue(text(v.sortText1).startsWith("名次\n1\n2\n3\n4"));
			assertTrue(text(v.sortText2).startsWith("昵称\n牌王老张\n小胡鸭\n" + me.nickname + "\n快乐玩家"));
			assertTrue(text(v.sortText3).startsWith("积分\n1200\n900\n500\n300"));
			// Gap worked out as first place's 1200 minus this account's 500, which gives 700.
			assertEquals("我的排名：3/" + StandInState.matchPlayers() + "\n我的积分：500\n距离第一名差：700分\n", text(v.sortTxt2));
		} finally {
			// Puts back the unwrapped handler so later tests see plain cmd 79 answers.
			GameStandIn.on(79, ranking);
		}
	}

	@Test
	public void theMatchClockRunsFromTheStandInsTimeAndResyncs() throws Exception {
		List<Long> syncs = new CopyOnWriteArrayList<Long>();
		GameStandIn.Handler time = spy(81, p -> syncs.add(now()));
		try {
			sit();
			MatchOperator clock = MatchOperator.getInstance();
			long start = clock.getServerTime();
			// The clock is seeded in seconds from the server, so it sits within a second of local
			// epoch seconds.
			assertTrue(Math.abs(start - now()) <= 1);
			until(() -> clock.getServerTime() >= start + 2);
			tap(buttons().matchButton);
			until(() -> text(MatchView.getInstance(null, null).serverTimeText)
					.startsWith("当前时间：" + TimeFormat.formatTime(clock.getServerTime(), (byte) 2)));
			// three minutes after the last sync, with the clock gone wrong: 81 goes out and the answer sets it right
			clock.setServerTime(clock.getServerTime() - 600);
			// 181000 ms is just over three minutes since the last sync. The 600 s error makes it
			// visible whether the answer corrected the clock.
			clock.setRecServerTime(System.currentTimeMillis() - 181000);
			until(() -> syncs.size() == 1 && Math.abs(clock.getServerTime() - now()) <= 2);
		} finally {
			GameStandIn.on(81, time);
		}
	}

	@Test
	public void theCigarettePanelBuysBetsHelpsAndQueuesABuyUntilTheHandEnds() throws Exception {
		List<String> orders = new CopyOnWriteArrayList<String>();
		// Records byte 0 as the order kind and the int at offset 5 as the count. Here kind 3 goes
		// with the bets and kind 2 with the buys, e.g. "3:1" for the default bet of one.
		GameStandIn.Handler buyOrBet = spy(93, p -> orders.add(p.data[0] + ":" + BitmapLoader.readInt(p.data, 5)));
		try {
			sit();
			tap(buttons().moneyBox);
			CigarettePanel panel = CigarettePanel.getInstance(null, null);
			View root = panel.getView();
			assertTrue(panel.getPopup().isShowing());
			until(() -> text(root, R.id.cigarette_usablenum).equals("9")); // 10 held, the default bet of 1 placed
			assertEquals("10000金币", text(root, R.id.txt_availmoney));
			click(root, R.id.add_cigarette);
			// Two cigarettes cost 400 coins, so each one costs 200.
			assertEquals("2 400金币", text(root, R.id.text_buy_cigaretteNum) + " " + text(root, R.id.cigarette_totalNum));
			// 10000 coins buy 50 at 200 each; keeping one price back leaves 49, i.e. 9800 coins.
			click(root, R.id.add_cigarette_50); // as many as the coins pay, one cigarette's price kept
			assertEquals("49 9800金币", text(root, R.id.text_buy_cigaretteNum) + " " + text(root, R.id.cigarette_totalNum));
			click(root, R.id.reduce_cigarette);
			assertEquals("48 9600金币", text(root, R.id.text_buy_cigaretteNum) + " " + text(root, R.id.cigarette_totalNum));
			click(root, R.id.add_cigarette); // back to 49: what the buy allows
			assertEquals("49 9800金币", text(root, R.id.text_buy_cigaretteNum) + " " + text(root, R.id.cigarette_totalNum));
			((EditText) root.findViewById(R.id.text_buy_cigaretteNum)).setText("100"); // cut to 49 too
			// The total is recalculated from the typed count after the count is capped.
			assertEquals("9800金币", text(root, R.id.cigarette_totalNum));
			((EditText) root.findViewById(R.id.text_buy_cigaretteNum)).setText("2");
			// Buying 2 takes the usable count from 9 to 11.
			click(root, R.id.imgbutton_buy_cigarette);
			until(() -> text(root, R.id.cigarette_usablenum).equals("11"));
			// The default bet's order went out at sit time, before the buy.
			assertEquals("[3:1, 2:2]", orders.toString());

			click(root, R.id.bet_add_cigarette);
			// The max button stops at the 11 held, and the reduce step brings it to 10.
			click(root, R.id.bet_cigarette_50); // up to the cigarettes held
			click(root, R.id.bet_reduce_cigarette);
			assertEquals("10", text(root, R.id.bet_cigarettenum));
			click(root, R.id.imgbutton_bet_cigarette);
			assertTrue(told("下一局系统将默认使用10根香烟!"));
			// 11 held minus the 10 bet leaves one cigarette on the account.
			until(() -> orders.contains("3:10") && me.cigarettes == 1);
			assertFalse(root.findViewById(R.id.imgbutton_bet_cigarette).isClickable());
			// The bet is remembered in "userinfo" under a key built from account name, game type
			// and counter.
			assertEquals("10", RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", 0)
					.getString(me.name + " " + GameConfig.type + " " + GameConfig.counter, null));

			click(root, R.id.imgbutton_prizehelp);
			assertTrue(PrizeHelpPopup.getInstance(null).getPopupWindow().isShowing());
			click(root, R.id.imgbutton_prizehelp);
			assertFalse(PrizeHelpPopup.getInstance(null).getPopupWindow().isShowing());
			click(root, R.id.cigarette_close);
			assertFalse(panel.getPopup().isShowing());

			// during a hand a purchase waits for its end
			begin();
			tap(buttons().moneyBox);
			// With a hand on, the buy is queued with its default count of 1 and not sent.
			click(root, R.id.imgbutton_buy_cigarette);
			assertTrue(told("您提交购买1根香烟的订单，游戏结束时交易生效!"));
			// Only orders sent after this point count, so the earlier "2:1"-free history cannot
			// satisfy the wait.
			int sent = orders.size();
			GameStandIn.endHands(1);
			until(() -> orders.subList(sent, orders.size()).contains("2:1"));
		} finally {
			GameStandIn.on(93, buyOrBet);
		}
	}

	@Test
	public void goodsAndCoinUpdatesRefreshThePanelAndHeldGoodsAndAWinRollsTheWinnerDigits() {
		sit();
		View panel = CigarettePanel.getInstance(null, null).getView();
		until(() -> text(panel, R.id.cigarette_usablenum).equals("9"));
		// The pack list's first cell mirrors the held cigarettes, 9 after the default bet.
		GridView goods = PackDialog.getInstance(null).getPopupWindow().getContentView().findViewById(R.id.packList);
		assertEquals("香烟9", text(goods.getAdapter().getView(0, null, goods), R.id.goodnum));
		long coins = h.gameView.game.deskInfo.players[0].coin;
		assertEquals(coins + "金币", text(panel, R.id.txt_availmoney));

		// the hand the cigarette was bet on is won: 91 credits the draw, 95 type 7 rolls its digits
		begin();
		GameStandIn.endHands(0);
		// The winner digits roll toward "1000" before the animation reports ready.
		until(() -> "1000".equals(WinnerAnimation.getInstance().getContent()));
		assertTrue(WinnerAnimation.getInstance().isReady());
		// A 1280x720 canvas matches the design size; ShadowCanvas records which drawables the
		// table painted.
		Canvas c = new Canvas(Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888));
		h.gameView.game.draw(c);
		assertTrue(shadowOf(c).getDescription().contains("drawable/winnerframe"));
		// At least 1000 more coins, and the panel text must match whatever the player's coin total
		// then is.
		until(() -> h.gameView.game.deskInfo.players[0].coin >= coins + 1000
				&& text(panel, R.id.txt_availmoney).equals(h.gameView.game.deskInfo.players[0].coin + "金币"));
	}

	@Test
	public void theBigPrizeButtonAsksForTheListAndShowsIt() {
		sit();
		tap(buttons().bigPrizeButton);
		ChatDialogManager list = ChatDialogManager.getInstance(null);
		assertTrue(list.getPopupWindow().isShowing());
		until(() -> text(list.getView(), R.id.bigprize_content).contains("牌王老张"));
		// The first entry is dated one day before the match start, and each later entry one more
		// day back.
		String day = TimeFormat.formatDateTime(StandInState.matchStart - 86400);
		assertEquals(day + "  牌王老张  一等奖  50  香烟x20\n"
				+ TimeFormat.formatDateTime(StandInState.matchStart - 2 * 86400) + "  小胡鸭  二等奖  30  香烟x10\n"
				+ TimeFormat.formatDateTime(StandInState.matchStart - 3 * 86400) + "  快乐玩家  三等奖  20  香烟x5\n",
				text(list.getView(), R.id.bigprize_content));
		// more to come (0xFF): the next opening press asks for those after the first node's id
		assertTrue(MatchPriceList.getInstance().isEnabled());
		List<Integer> asked = new CopyOnWriteArrayList<Integer>();
		// Records the int at offset 0 of each cmd 94 request, the id the next page starts after.
		GameStandIn.Handler prizes = spy(94, p -> asked.add(BitmapLoader.readInt(p.data, 0)));
		try {
			list.getPopupWindow().dismiss();
			tap(buttons().bigPrizeButton);
			until(() -> text(list.getView(), R.id.bigprize_content).startsWith(
					TimeFormat.formatDateTime(StandInState.matchStart - 4 * 86400) + "  星光  特等奖  100  香烟x50\n" + day));
			// Exactly one request, carrying 101, shows the second press asked once for entries
			// after the first page's first node.
			assertEquals(List.of(101), asked);
			// The second page reported no more entries, so the list is now marked as finished.
			assertFalse(MatchPriceList.getInstance().isEnabled());
		} finally {
			GameStandIn.on(94, prizes);
		}
	}

	@Test
	public void thePoolBannerExpandsCollapsesAndShowsItsTip() {
		sit();
		// the pool (95 type 1) that came with the default bet, and the one the first frame asks for, open it
		long first = System.currentTimeMillis();
		// 265 is the expanded banner's right edge. The wait also lets 1.5 s pass so the pool frame
		// the first frame asks for has come in.
		until(() -> banner(false) == 265 && System.currentTimeMillis() > first + 1500);
		// A touch at design point (165, 250), scaled to the screen, toggles the banner. 65 is the
		// collapsed right edge.
		touch(165 * GameConfig.scaleX, 250 * GameConfig.scaleY);
		until(() -> banner(false) == 65);
		touch(165 * GameConfig.scaleX, 250 * GameConfig.scaleY);
		until(() -> banner(false) == 265);
		// A touch further left at x 35 shows the tip text instead of toggling.
		touch(35 * GameConfig.scaleX, 250 * GameConfig.scaleY);
		until(() -> banner(true) > 0);
	}

	@Test
	public void leavingTheTableClosesTheMatchPopups() {
		sit();
		tap(buttons().matchButton);
		tap(buttons().moneyBox);
		click(CigarettePanel.getInstance(null, null).getView(), R.id.imgbutton_prizehelp);
		tap(buttons().bigPrizeButton);
		// Taken after the opening taps, so the same four popup instances are checked before and
		// after leaving.
		PopupWindow[] popups = { MatchView.getInstance(null, null).getPopupWindow(), CigarettePanel.getInstance(null, null).getPopup(),
				PrizeHelpPopup.getInstance(null).getPopupWindow(), ChatDialogManager.getInstance(null).getPopupWindow() };
		for (PopupWindow p : popups)
			assertTrue(p.isShowing());
		leaveTable();
		for (PopupWindow p : popups)
			assertFalse(p.isShowing());
	}

	/** me logged in, at a table of the first room once the match frames (80, 82, 85) are in. */
	private void sit() {
		// Logs in only once per test; later calls after leaveTable() reuse the hall.
		if (h == null) {
			h = Flows.enterHall(me.name, "123456");
			until(() -> h.roomGrid != null && h.roomGrid.getAdapter() != null && h.roomGrid.getCount() > 0);
		}
		h.roomGrid.performItemClick(null, 0, 0);
		// Waits for the game view, the drawn boxes and match button, and the current match info,
		// so the match frames have been handled.
		until(() -> h.gameView != null && buttons().showBoxes && buttons().showMatchButton && match() != null);
	}

	private void leaveTable() {
		// Back key, then the dialog's positive button confirms leaving. The wait ends when the
		// client reaches state 50.
		h.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		until(() -> h.clientState == 50);
	}

	/** The begin button, then the deal: a hand is on. */
	private void begin() {
		// Shorter answer pause so the deal arrives quickly; leave() restores it.
		GameStandIn.pauseMillis = 50;
		SpriteBase b = h.gameView.game.deskInfo.beginButton;
		// Touches the centre of the begin button as its sprite reports its bounds.
		touch(b.getX() + b.getWidth() / 2, b.getY() + b.getHeight() / 2);
		until(() -> h.gameView.game.deskInfo.players[0].handCount > 0);
	}

	/** Lets seen have each cmd frame before the stand-in answers it; returns the answer, to put back. */
	private static GameStandIn.Handler spy(int cmd, Consumer<Packet> seen) {
		// Fetches the current handler first, so the wrapper can delegate to it and the caller can
		// restore it.
		GameStandIn.Handler answer = GameStandIn.handler(cmd);
		// seen runs before the real answer is sent, so a frame is recorded before its reply can
		// reach the client.
		GameStandIn.on(cmd, (s, p) -> { seen.accept(p); answer.handle(s, p); });
		return answer;
	}

	private static GameButtons buttons() {
		return GameButtons.getInstance(null, null, null, null);
	}

	private static MatchInfo match() {
		return MatchOperator.getInstance().getCurMatchInfo();
	}

	/** A table button, drawn in 1280x720 design units. */
	private void tap(SpriteBase s) {
		// Centre in 1280x720 design units, multiplied by the scale factors, gives the screen point
		// the view's touch handler receives.
		touch((s.getX() + s.getWidth() / 2) * GameConfig.scaleX, (s.getY() + s.getHeight() / 2) * GameConfig.scaleY);
	}

	private void touch(float x, float y) {
		// A down and an up at the same point make up one tap; idling the looper then runs whatever
		// the tap posted.
		h.gameView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		h.gameView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The pool banner's right edge as the table draws it, or with tip, whether its tip is drawn (1) or not (0). */
	private float banner(boolean tip) {
		Canvas c = new Canvas(Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888));
		h.gameView.game.draw(c);
		ShadowCanvas s = shadowOf(c);
		// The loops are gated by tip so only one of them runs: text events for the tip, round
		// rects for the edge.
		for (int i = 0; tip && i < s.getTextHistoryCount(); i++)
			if (s.getDrawnTextEvent(i).text.equals("能获得大量金币翡翠兑换实物"))
				return 1;
		for (int i = 0; !tip && i < s.getRoundRectPaintHistoryCount(); i++)
			if (s.getDrawnRoundRect(i).top == 229) // originY 250 - half the height - 5
				return s.getDrawnRoundRect(i).right;
		// 0 means neither the tip text nor the banner's round rect was drawn.
		return 0;
	}

	/** Whether the table toast says text: still the latest, or passed on to the chat record. */
	private boolean told(String text) {
		// A later message can replace the toast, so on a miss it opens the chat record and looks
		// for the text with the system-message prefix.
		return Flows.await(() -> {
			if (text.equals(SystemMessage.getInstance().getText()))
				return true;
			h.chatView.getContentView().findViewById(R.id.chat_record).performClick();
			return text(h.chatView.getContentView(), R.id.chat_content).contains("系统消息：" + text);
		});
	}

	private static void click(View root, int id) {
		root.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(View root, int id) {
		return text((TextView) root.findViewById(id));
	}

	private static String text(TextView v) {
		return v.getText().toString();
	}

	private static long now() {
		// Epoch seconds, the unit matchStart and the match clock are compared in.
		return System.currentTimeMillis() / 1000;
	}

	/** Flows.await with the main looper's clock running, so that delayed posts come due. */
	private static void until(BooleanSupplier done) {
		assertTrue(Flows.await(() -> {
			// Advances the looper clock 50 ms per poll so handlers posted with a delay actually
			// run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			return done.getAsBoolean();
		}));
	}
}
