package net.cyberix.pk.mahjong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import net.cyberix.pk.draw.Card;
import net.cyberix.pk.draw.CountdownView;
import net.cyberix.pk.draw.HandLayout;
import net.cyberix.pk.draw.LayoutMetrics;
import net.cyberix.pk.draw.Packet;
import net.cyberix.pk.draw.VipBitmaps;
import net.cyberix.pk.overlay.SpriteBase;
import net.cyberix.pk.packet.GameMessage;
import net.cyberix.pk.play.CommandBuilder;
import net.cyberix.pk.util.BitmapLoader;
import net.cyberix.pk.util.CountdownTimer;
import net.cyberix.pk.util.GameConfig;
import net.cyberix.pk.util.SoundManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToneGenerator;

import standin.GameStandIn;
import standin.StandInState;

/** The table's jobs on the game-server stand-in, from the hall's room tap. */
@RunWith(RobolectricTestRunner.class)
public class TableTest {
	private PhoneMajiongActivity h;
	private DeskController desk;
	private BitmapAssets info;
	private HandLayout hand;
	/** The frames the table sent, in order. */
	private final List<byte[]> out = new CopyOnWriteArrayList<byte[]>();
	/** The texts the last frames drew. */
	private final List<String> texts = new CopyOnWriteArrayList<String>();
	private final Canvas canvas = new Canvas(Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888)) {
		@Override
		public void drawText(String text, float x, float y, Paint paint) {
			texts.add(text);
			super.drawText(text, x, y, paint);
		}
	};

	@After
	public void leave() {
		GameStandIn.pauseMillis = 500;
		GameStandIn.playerIsLandlord = true;
		if (h != null && !h.exitApp)
			PhoneMajiongActivity.releaseAndFinish(h);
	}

	/** tester at a table of the first room (the landlord or not), every frame the table sends recorded. */
	private void table(boolean landlord) throws Exception {
		GameStandIn.pauseMillis = 20;
		GameStandIn.playerIsLandlord = landlord;
		h = Flows.enterHall("tester", "123456");
		until(() -> h.roomGrid != null && h.roomGrid.getCount() > 0);
		h.roomGrid.performItemClick(null, 0, 0);
		until(() -> h.gameView != null && Arrays.stream(h.gameView.game.deskInfo.players).allMatch(p -> p.nickname != null));
		desk = h.gameView.game;
		info = desk.deskInfo;
		hand = field("cardArea");
		GameListener real = h;
		h.gameView.setListener((GameListener) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { GameListener.class },
				(proxy, m, args) -> {
					if (m.getName().equals("sendPacket"))
						out.add((byte[]) args[0]);
					return m.invoke(real, args);
				}));
	}

	@SuppressWarnings("unchecked")
	private <T> T field(String name) throws Exception {
		Field f = DeskController.class.getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(desk);
	}

	/** Opens the menu tab and presses its k-th button: 0 chat, 1 trust, 2 exit, 3 record, 4 rule, 5 return. */
	private void menu(int k) throws Exception {
		LayoutMetrics c = field("config");
		tap(c.windowCloseButtonLeft + c.windowCloseButtonWidth / 2, c.windowCloseButtonTop + c.windowCloseButtonHeight / 2);
		assertTrue(info.menuOpen);
		tap(c.chatNormalLeft + c.chatNormalDistance * k + c.windowButtonWidth / 2, c.chatNormalTop + c.windowButtonHeight / 2);
	}

	/** Start: the deal (38 cards as landlord), its animation drawn to the end. */
	private void start() {
		press(info.beginButton);
		frames(() -> hand.getCardCount() == (GameStandIn.playerIsLandlord ? 38 : 31) && !hand.animating);
	}

	/** Runs the main looper until done holds. */
	private void until(BooleanSupplier done) {
		assertTrue(Flows.await(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			return done.getAsBoolean();
		}));
	}

	/** until, drawing a frame each time round as the render thread would (slow: each frame decodes the cards). */
	private void frames(BooleanSupplier done) {
		until(() -> {
			desk.draw(canvas);
			return done.getAsBoolean();
		});
	}

	private void touch(int action, float x, float y) {
		h.gameView.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	private void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void press(SpriteBase b) {
		tap(b.getX() + b.getWidth() / 2, b.getY() + b.getHeight() / 2);
	}

	/** Taps the visible left edge of a card (raised or not). */
	private void tap(Card c) {
		tap(c.getGroup() + 2, c.getSlot() + (c.isDealt() ? 0 : 20));
	}

	private static int value(Card c) {
		return c.getWeight() >> 8 & 0xFF;
	}

	/** The last frame sent with this cmd, or null. */
	private byte[] sent(int cmd) {
		for (int i = out.size() - 1; i >= 0; i--)
			if (BitmapLoader.readShort(out.get(i), 2) == cmd)
				return out.get(i);
		return null;
	}

	/** A card of which the hand holds another copy (same value and suit), not a joker. */
	private Card heldTwice() {
		for (Card c : hand.getCards())
			for (Card o : hand.getCards())
				if (c != o && (c.getWeight() & 0xFFFF) == (o.getWeight() & 0xFFFF) && value(c) < 16)
					return c;
		return null;
	}

	@Test
	public void startSendsReadyCountsDownAndDealsTheSortedHand() throws Exception {
		table(true);
		assertTrue(info.showStartButtons && info.beginButton.isVisible());
		press(info.beginButton);
		byte[] ready = sent(16);
		assertEquals(1, BitmapLoader.readInt(ready, 12));
		assertTrue(info.waitingPlayers && info.readySprites[0].visible);
		CountdownView countdown = field("popup");
		until(() -> countdown.running && !info.waitingPlayers && !info.readySprites[0].visible);
		frames(() -> hand.getCardCount() == 38 && !hand.animating);
		List<Card> cards = hand.getCards();
		for (int i = 1; i < cards.size(); i++) {
			assertTrue(value(cards.get(i - 1)) >= value(cards.get(i)));
			assertTrue(cards.get(i - 1).getGroup() < cards.get(i).getGroup());
		}
		assertEquals(1, info.players[0].role);
		assertTrue(info.gameRunning);
	}

	@Test
	public void theLandlordCallsACardHeldTwiceAndAnIllegalPickIsRefused() throws Exception {
		table(true);
		start();
		until(() -> info.showCallButtons);
		tap(hand.getCards().get(0));
		tap(hand.getCards().get(1));
		assertEquals(2, hand.getSelectedCount());
		press(info.dangdizhuButton);
		assertEquals("2", info.tipText);
		assertEquals(null, sent(4));
		assertEquals(0, hand.getSelectedCount());

		Card c = heldTwice();
		tap(c);
		press(info.dangdizhuButton);
		byte[] call = sent(4);
		assertEquals(1, BitmapLoader.readInt(call, 8) >>> 24);
		assertFalse(info.showCallButtons);
		until(() -> info.cyberixShown);
		assertEquals(c.getWeight() & 0xFFFF, info.cyberixCard.getWeight() & 0xFFFF);
	}

	@Test
	public void theShowOrHideChoiceGoesOutAndTheBadgeShows() throws Exception {
		table(false);
		start();
		until(() -> info.showTanButtons);
		press(info.mingpaiButton);
		byte[] show = sent(3);
		assertEquals(2, BitmapLoader.readInt(show, 8));
		assertFalse(info.showTanButtons);
		until(() -> info.seatDealt[0] && info.mingpaiBadge0);
	}

	/** Two adjacent cards of one value (the hand is sorted), not jokers. */
	private List<Card> pair() {
		List<Card> cards = hand.getCards();
		for (int i = 1; i < cards.size(); i++)
			if (value(cards.get(i - 1)) == value(cards.get(i)) && value(cards.get(i)) < 16)
				return Arrays.asList(cards.get(i - 1), cards.get(i));
		return null;
	}

	private int count(int cmd, int valueB) {
		int n = 0;
		for (byte[] f : out)
			if (BitmapLoader.readShort(f, 2) == cmd && BitmapLoader.readInt(f, 12) == valueB)
				n++;
		return n;
	}

	/** Waits for a turn of mine after the last one waited for (each turn frame has a token of its own). */
	private void turn(BooleanSupplier done) throws Exception {
		CommandBuilder turns = field("cardHelper");
		byte last = lastTurn;
		until(() -> info.myTurn && info.showPlayButtons && turns.callValue != last || done.getAsBoolean());
		lastTurn = turns.callValue;
	}

	private byte lastTurn;

	/** Passes each turn (the landlord leads a single each round, the others pass) until done holds. */
	private void passUntil(BooleanSupplier done) throws Exception {
		while (!done.getAsBoolean()) {
			turn(done);
			if (!done.getAsBoolean())
				press(info.passButton);
		}
	}

	@Test
	public void cardsAreSelectedByTapAndDragHintedPlayedRefusedAndPassed() throws Exception {
		table(false);
		start();
		until(() -> info.showTanButtons);
		// a tap raises a card; a drag over the third to the sixth raises those
		List<Card> cards = new ArrayList<Card>(hand.getCards());
		tap(cards.get(0));
		touch(MotionEvent.ACTION_DOWN, cards.get(2).getGroup() + 2, cards.get(2).getSlot() + 20);
		touch(MotionEvent.ACTION_MOVE, cards.get(5).getGroup() + 2, cards.get(5).getSlot() + 20);
		touch(MotionEvent.ACTION_UP, cards.get(5).getGroup() + 2, cards.get(5).getSlot() + 20);
		assertEquals(Arrays.asList(cards.get(0), cards.get(2), cards.get(3), cards.get(4), cards.get(5)), hand.getSelectedCards());
		press(info.anpaiButton);

		// the landlord leads a single and the others pass: my turn; reselect lowers the cards
		turn(() -> false);
		assertEquals(1, info.meldType);
		press(info.reselectButton);
		assertEquals(0, hand.getSelectedCount());
		// a pair does not beat a single: the tip, nothing goes out
		for (Card c : pair())
			tap(c);
		press(info.outcardButton);
		assertEquals("2", info.tipText);
		assertEquals(null, sent(7));
		press(info.reselectButton);
		press(info.passButton);
		assertEquals(1, count(7, 1));

		// the next lead: the hint offers a higher single, play sends it, the echo takes it from the hand
		turn(() -> false);
		int lead = info.meldTiles[0] >> 8 & 0xFF;
		press(info.promptButton);
		List<Card> hint = hand.getSelectedCards();
		assertEquals(1, hint.size());
		assertTrue(value(hint.get(0)) > lead);
		press(info.outcardButton);
		byte[] play = sent(7);
		assertEquals(2, BitmapLoader.readInt(play, 12));
		assertEquals(hint.get(0).getWeight() >>> 24, play[20] & 0xFF);
		until(() -> hand.getCardCount() == 30 && !hand.getCards().contains(hint.get(0)));

		// a lead nothing beats (six jokers): the hint shows the tip and passes
		until(() -> info.myTurn && info.meldType == 0);
		Packet jokers = GameStandIn.frame(6, 16, 1, 0);
		jokers.data[1] = 6;
		jokers.data[2] = 20;
		for (int i = 0; i < 6; i++)
			BitmapLoader.writeInt(jokers.data, 4 + 4 * i, (100 + i) << 24 | (i < 3 ? 17 : 16) << 8);
		GameStandIn.push(jokers);
		until(() -> info.myTurn && info.meldType == 20);
		press(info.promptButton);
		assertEquals("1", info.tipText);
		assertEquals(2, count(7, 1));
	}

	@Test
	public void atTheCountdownsEndTheClientActsByItselfAndTrustDoesSoEveryTurnUntilATouch() throws Exception {
		table(false);
		GameStandIn.pauseMillis = 500;
		press(info.beginButton);
		until(() -> hand.getCardCount() == 31);
		menu(1);
		assertTrue(info.autoPlay);
		assertEquals(2, info.turnSeconds);
		GameStandIn.pauseMillis = 20;
		// the show prompt's countdown ends: the hand is hidden; my turn's: a pass
		until(() -> sent(3) != null);
		assertEquals(3, BitmapLoader.readInt(sent(3), 8));
		turn(() -> false);
		until(() -> count(7, 1) == 1);

		// a touch ends trust; a played single wins the trick, then trust leads by itself, lowest first
		turn(() -> false);
		press(info.promptButton);
		assertFalse(info.autoPlay);
		assertEquals(15, info.turnSeconds);
		// trust must be on before the lead comes back: it sets the length of the next countdown only
		GameStandIn.pauseMillis = 500;
		press(info.outcardButton);
		menu(1);
		GameStandIn.pauseMillis = 20;
		for (int n = 29; n >= 28; n--) {
			int left = n;
			Card lowest = hand.getCards().getLast();
			until(() -> hand.getCardCount() == left);
			byte[] play = sent(7);
			assertEquals(1, play[17]);
			assertEquals(lowest.getWeight() >>> 24, play[20] & 0xFF);
		}
		// a touch ends it: the next turn counts 15 s again
		tap(1, 1);
		assertFalse(info.autoPlay);
		CountdownTimer clock = field("timerHandler");
		until(() -> info.myTurn && info.meldType == 0 && clock.remaining > 5);
	}

	@Test
	public void theMenuRowChatsShowsTheRuleAndReturnsToTheHall() throws Exception {
		table(true);
		int online = StandInState.rooms.get(0).online;
		menu(0);
		assertTrue(h.chatView.getPopupWindow().isShowing());
		// a phrase goes out and comes back: the bubble and the record
		h.chatView.onItemClick(2);
		until(() -> info.chatShown);
		assertEquals(GameConfig.messages[2].trim(), info.chatText);
		h.chatView.getContentView().findViewById(R.id.chat_record).performClick();
		TextView record = h.chatView.getContentView().findViewById(R.id.chat_content);
		assertTrue(record.getText().toString().contains("你说道：" + GameConfig.messages[2]));

		menu(4);
		assertTrue(info.ruleShown);
		tap(1, 1);
		assertFalse(info.ruleShown);

		menu(5);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认退出游戏到大厅？", shadowOf(d).getMessage());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		until(() -> h.clientState == 50 && shadowOf(h).getContentView() == h.hallLayout);
		until(() -> StandInState.rooms.get(0).online == online - 1);
	}

	@Test
	public void theHandEndsWithTheReportTheNextStartsByItselfAndShortOfCoinsGoesBackToTheHall() throws Exception {
		StandInState.Account me = StandInState.find("tester");
		long coins = me.coins;
		try {
			table(false);
			GameStandIn.pauseMillis = 1;
			start();
			until(() -> info.showTanButtons);
			press(info.anpaiButton);
			// the report comes 2 s after the fifth result, on a frame
			passUntil(() -> info.recordPending);
			until(() -> System.currentTimeMillis() - info.roundEndTime > 2000);
			frames(() -> info.recordDone);
			// the score report of the five results, then again from the menu's record button
			assertTrue(h.zhanjiPopup.isShowing());
			assertEquals("测试玩家(负)", h.resultStrings[0].toString());
			assertEquals(coins - StandInState.rooms.get(0).base, info.players[0].coin);
			h.zhanjiPopup.dismiss();
			menu(3);
			assertTrue(h.zhanjiPopup.isShowing());

			// the continue countdown runs out (its last second): the next hand is dealt
			until(() -> info.showContinue && info.timerRunning);
			CountdownTimer clock = field("timerHandler");
			clock.remaining = 1;
			until(() -> count(16, 1) == 2);
			until(() -> hand.getCardCount() == 31 && info.gameRunning);

			// short of coins at this hand's end: the low-coins dialog, and back to the hall
			me.coins = 0;
			until(() -> info.showTanButtons);
			press(info.anpaiButton);
			passUntil(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing()
					&& "系统提示".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("您的金币不够房间下限,退出了游戏,请返回大厅!", shadowOf(d).getMessage());
			d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			until(() -> h.clientState == 50 && shadowOf(h).getContentView() == h.hallLayout);
		} finally {
			me.coins = coins;
		}
	}

	private MediaPlayer music() throws Exception {
		Field f = SoundManager.class.getDeclaredField("player");
		f.setAccessible(true);
		return (MediaPlayer) f.get(h.soundManager);
	}

	@Test
	public void gameEventsReachTheSoundManagerAndTheMusicStopsAtTheDealAndPlaysInTheHall() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		table(true);
		assertTrue(music().isPlaying());
		int tones = ShadowToneGenerator.getPlayedTones().size();
		start();
		assertEquals(null, music());
		assertTrue(ShadowToneGenerator.getPlayedTones().size() > tones);
		tones = ShadowToneGenerator.getPlayedTones().size();
		tap(hand.getCards().get(0));
		assertEquals(tones + 1, ShadowToneGenerator.getPlayedTones().size());

		menu(5);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		until(() -> h.clientState == 50);
		assertTrue(music().isPlaying());
	}

	@Test
	public void aTappedAvatarShowsItsInfoAndAVipBadgeItsTip() throws Exception {
		table(true);
		LayoutMetrics c = field("config");
		tap(c.player1HeadLeft + c.imageheadWidth / 2, c.player1HeadTop + c.imageheadHeight / 2);
		texts.clear();
		desk.draw(canvas);
		GameMessage left = info.players[1];
		assertTrue(texts.containsAll(Arrays.asList(left.nickname, left.levelText, Long.toString(left.coin))));

		// the left seat is a VIP: its badge answers a tap with the tip
		assertEquals(2, left.vip);
		tap((c.player1VipLeft + c.player0VipWidth / 2) * GameConfig.scaleX, (c.player1VipTop + c.player0VipHeight / 2) * GameConfig.scaleY);
		VipBitmaps vip = field("vipView");
		assertTrue(vip.vipTipLoaded);

		// a VIP in the fifth seat gets its badge's frames too
		info.players[4].vip = 5;
		desk.draw(canvas);
		assertEquals(c.player4VipLeft, vip.vipBitmapE.x);
	}

	@Test
	public void aTableNoticeInTheBackgroundIsASystemNotification() throws Exception {
		table(true);
		NotificationManager nm = (NotificationManager) h.getSystemService(Context.NOTIFICATION_SERVICE);
		h.gameView.showText("游戏结束了...");
		assertEquals(0, shadowOf(nm).size());
		h.gameView.surfaceDestroyed(h.gameView.getHolder());
		h.gameView.showText("游戏结束了...");
		assertEquals("游戏结束了...", shadowOf(nm).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT));
	}
}
