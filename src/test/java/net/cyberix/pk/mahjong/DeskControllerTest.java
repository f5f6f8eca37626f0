/*
 * Robolectric tests that drive DeskController as the activity does: server Packets go into
 * dealMessage, touches go into onTouchEvent, and a proxy view catches the frames the controller
 * sends out. Setup seats five players by their power-of-two flags. frame, turn and weights build
 * packets in the server's layout, and hand reads the private card area through reflection. The
 * tests cover seat mapping and dealing, judging and comparing hand types, hints and plays, the
 * pass button, the continue countdown, and the score report drawn after five result frames.
 */
package net.cyberix.pk.mahjong;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.cyberix.pk.draw.Card;
import net.cyberix.pk.draw.HandLayout;
import net.cyberix.pk.draw.Packet;
import net.cyberix.pk.match.MatchPricePool;
import net.cyberix.pk.overlay.SpriteBase;
import net.cyberix.pk.util.BitmapLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The table as the activity drives it: server frames into dealMessage, touches, frames out through the view. */
@RunWith(RobolectricTestRunner.class)
public class DeskControllerTest {
	/** Values of my 31 cards (3..15, 16/17 jokers) and of the 7 bottom cards. */
	private static final int[] HAND = { 3, 4, 4, 5, 6, 6, 6, 7, 7, 8, 8, 8, 8, 9, 9, 10, 10, 10, 11, 11, 11, 12, 12, 12, 13, 13, 13, 14, 15, 16, 17 };
	/**
	 * The bottom cards, which bring the hand to 38. weights continues its copy count from HAND
	 * into them, so suit codes do not repeat.
	 */
	private static final int[] BOTTOM = { 3, 4, 5, 10, 12, 15, 16 };
	/**
	 * Seat flags take one bit each, so any set of seats fits in one number; for example, 1|2|4|8
	 * is 15.
	 */
	private static final int[] FLAGS = { 1, 2, 4, 8, 16 };

	private DeskController desk;
	private BitmapAssets info;
	/**
	 * Every frame passed to applyPacket, in order; tests check what was sent by the list's size
	 * and contents.
	 */
	private final List<byte[]> sent = new ArrayList<byte[]>();
	/**
	 * The last non-null lines given to showLines, one StringBuffer per report cell.
	 */
	private StringBuffer[] report;

	@Before
	public void seatFivePlayers() {
		// Created first so that the pool singleton exists when the controller is built.
		MatchPricePool.getInstance(RuntimeEnvironment.getApplication());
		desk = new DeskController(RuntimeEnvironment.getApplication());
		info = desk.deskInfo;
		// The proxy returns null for every view call. That works only for methods returning void
		// or objects; a method returning a primitive would make the proxy throw
		// NullPointerException.
		desk.setView((GameViewCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { GameViewCallback.class }, (proxy, method, args) -> {
					if (method.getName().equals("applyPacket")) sent.add((byte[]) args[0]);
					if (method.getName().equals("showLines") && args[0] != null) report = (StringBuffer[]) args[0];
					return null;
				}));
		// I am flag 1: every cmd 20 carries my flag in the header and the described seat at data[210]
		for (int flag : FLAGS) {
			Packet p = frame(20, 1, 0, 0);
			p.data[210] = (byte) flag;
			// The nickname is written at offset 0 and the user name at offset 152.
			BitmapLoader.copyBytes(("P" + flag).getBytes(), 0, p.data, 0, ("P" + flag).length());
			BitmapLoader.copyBytes(("u" + flag).getBytes(), 0, p.data, 152, ("u" + flag).length());
			// The 1000 at offset 80 is each player's coin count, which the score test moves to
			// 1120 and 970.
			BitmapLoader.writeInt(p.data, 80, 1000);
			desk.dealMessage(p);
		}
	}

	private static Packet frame(int cmd, int seat, int a, int b, int... cards) {
		Packet p = new Packet();
		p.source = -1;
		p.cmd = (short) cmd;
		p.seat = (byte) seat;
		p.valueA = a;
		p.valueB = b;
		// Card words are 4-byte ints from offset 0, one per card.
		for (int i = 0; i < cards.length; i++) BitmapLoader.writeInt(p.data, 4 * i, cards[i]);
		return p;
	}

	/** cmd 6: seat played n cards of the given kind (none: a pass), next is the flag whose turn it is. */
	private static Packet turn(int seat, int next, int b, int kind, int... cards) {
		Packet p = frame(6, seat, next, b);
		// Unlike frame, the play layout keeps the card count at data[1] and the kind at data[2],
		// and the cards start at offset 4.
		p.data[1] = (byte) cards.length;
		p.data[2] = (byte) kind;
		for (int i = 0; i < cards.length; i++) BitmapLoader.writeInt(p.data, 4 + 4 * i, cards[i]);
		return p;
	}

	/** Weights as the server sends them: id << 24, value << 8, suit code 1/2/4/8 by copy (0 for jokers). */
	private static int[] weights(int firstId, int[] values, int[] seen) {
		int[] w = new int[values.length];
		for (int i = 0; i < values.length; i++) {
			int v = values[i];
			// seen counts copies of each value, so successive copies get codes 1, 2, 4 and 8;
			// HAND's four 8s get 1, 2, 4 and 8. Because seen is shared, the bottom 10 is the
			// fourth 10 and gets code 8. Jokers skip the counter. Ids in the top byte run from 1
			// to 31 for HAND and from 40 to 46 for BOTTOM.
			w[i] = (firstId + i) << 24 | v << 8 | (v > 15 ? 0 : 1 << seen[v]++);
		}
		return w;
	}

	private void dealMeTheLandlord() {
		int[] seen = new int[18];
		// The top byte of valueA matches the card count, 31 and then 7. HAND must be dealt before
		// BOTTOM, as the shared seen array requires.
		desk.dealMessage(frame(1, 0, 31 << 24, 1, weights(1, HAND, seen)));
		desk.dealMessage(frame(1, 1, 7 << 24, 0, weights(40, BOTTOM, seen)));
	}

	private HandLayout hand() throws Exception {
		// The field is read by name through reflection, so renaming cardArea breaks every test
		// that uses hand.
		Field f = DeskController.class.getDeclaredField("cardArea");
		f.setAccessible(true);
		return (HandLayout) f.get(desk);
	}

	private static int[] values(List<Card> cards) {
		int[] v = new int[cards.size()];
		// Bits 8 to 15 of a weight hold the card value.
		for (int i = 0; i < v.length; i++) v[i] = cards.get(i).getWeight() >> 8 & 0xFF;
		return v;
	}

	private static int[] descending(int[]... parts) {
		return Arrays.stream(parts).flatMapToInt(Arrays::stream).boxed().sorted(Collections.reverseOrder())
				.mapToInt(Integer::intValue).toArray();
	}

	private void press(SpriteBase button) {
		// Pressing at the sprite's centre keeps the down and up events on the same button.
		float x = button.getX() + button.getWidth() / 2, y = button.getY() + button.getHeight() / 2;
		desk.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		desk.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	private static int cmd(byte[] f) {
		// Each sent frame carries the command as a short at offset 2.
		return BitmapLoader.readShort(f, 2);
	}

	@Test
	public void seatsFollowTheFlagsAndTheDealLandsSortedWithTheBottomCards() throws Exception {
		// the server turns 1 -> 2 -> 4 -> 8 -> 16: on screen 0 -> 4 -> 3 -> 2 -> 1
		String[] nick = new String[5];
		for (int i = 0; i < 5; i++) nick[i] = info.players[i].nickname;
		assertArrayEquals(new String[] { "P1", "P16", "P8", "P4", "P2" }, nick);
		assertEquals("u16", info.players[1].name);

		int[] seen = new int[18];
		desk.dealMessage(frame(1, 0, 31 << 24, 1, weights(1, HAND, seen)));
		// The first deal must come back sorted from high to low.
		assertArrayEquals(descending(HAND), values(hand().getCards()));
		assertEquals(1, info.players[0].role);
		assertEquals(2, info.players[3].role);

		desk.dealMessage(frame(1, 1, 7 << 24, 0, weights(40, BOTTOM, seen)));
		assertArrayEquals(descending(HAND, BOTTOM), values(hand().getCards()));
		// 31 + 7 = 38 once the bottom cards join my hand; the other seats keep 31.
		assertEquals(38, info.players[0].handCount);
		assertEquals(31, info.players[4].handCount);

		// cmd 16 valueB 1: the header holds the flags still seated, here all but 16
		desk.dealMessage(frame(16, 15, 0, 1));
		// 15 is 1 + 2 + 4 + 8, so the missing 16 names P16 as the player who left.
		assertEquals("用户P16,退出了游戏", info.tipText);
	}

	private int kind(int... values) {
		int[] w = new int[values.length];
		// Suit code 1 for ordinary cards and 0 for jokers, as weights gives a first copy.
		for (int i = 0; i < w.length; i++) w[i] = values[i] << 8 | (values[i] > 15 ? 0 : 1);
		return new HandAnalyzer(info).judgeType(w.length, w);
	}

	@Test
	public void judgeTypeNamesEachKindInHandOrder() {
		assertEquals(1, kind(9));
		assertEquals(2, kind(9, 9));
		assertEquals(3, kind(5, 5, 4, 4, 3, 3));
		assertEquals(3, kind(8, 8, 7, 7, 6, 6, 5, 5));
		assertEquals(4, kind(9, 9, 9));
		assertEquals(5, kind(9, 9, 9, 4, 4));
		assertEquals(5, kind(13, 13, 4, 4, 4));
		assertEquals(6, kind(9, 9, 9, 8, 8, 8, 5, 5, 4, 4));
		assertEquals(8, kind(10, 10, 10, 9, 9, 9, 8, 8, 8, 6, 6, 5, 5, 4, 4));
		assertEquals(9, kind(8, 8, 8, 7, 7, 7));
		int[] bombs = { 10, 11, 13, 15, 17, 19, 21, 22, 23 };
		for (int n = 4; n <= 12; n++) {
			int[] same = new int[n];
			Arrays.fill(same, 9);
			// n cards of one value map to bombs[n - 4], so four 9s are kind 10 and twelve 9s are
			// kind 23.
			assertEquals("bomb of " + n, bombs[n - 4], kind(same));
		}
		assertEquals(12, kind(16, 16, 16));
		assertEquals(14, kind(17, 17, 17));
		assertEquals(16, kind(17, 17, 16, 16));
		assertEquals(18, kind(17, 17, 16, 16, 16));
		assertEquals(20, kind(17, 17, 17, 16, 16, 16));
		// no single runs, no triple with a single, no runs through the 2s
		assertEquals(0, kind(9, 8));
		assertEquals(0, kind(9, 8, 7, 6, 5));
		assertEquals(0, kind(9, 9, 9, 8));
		assertEquals(0, kind(15, 15, 14, 14, 13, 13));
		// six cards that are not three pairs; eight triples in 25 cards
		assertEquals(0, kind(9, 8, 8, 7, 7, 6));
		assertEquals(0, kind(14, 14, 14, 13, 13, 13, 12, 12, 12, 11, 11, 11, 10, 10, 10, 9, 9, 9, 8, 8, 8, 7, 7, 7, 3));
		// a run of ten pairs
		assertEquals(3, kind(12, 12, 11, 11, 10, 10, 9, 9, 8, 8, 7, 7, 6, 6, 5, 5, 4, 4, 3, 3));
	}

	private static boolean beats(int kind, int[] mine, int leadKind, int[] lead) {
		return HandAnalyzer.isBetterHand(w(mine), mine.length, kind, w(lead), lead.length, leadKind);
	}

	private static int[] w(int[] values) {
		int[] w = new int[values.length];
		// No suit bits; the comparison here needs only the values.
		for (int i = 0; i < w.length; i++) w[i] = values[i] << 8;
		return w;
	}

	@Test
	public void isBetterHandTakesHigherOfTheSameKindAndHigherBombs() {
		int[] pair5 = { 5, 5 }, pair7 = { 7, 7 }, bomb3 = { 3, 3, 3, 3 }, bombA = { 14, 14, 14, 14 };
		assertTrue(beats(2, pair7, 2, pair5));
		assertFalse(beats(2, pair5, 2, pair7));
		assertFalse(beats(2, pair5, 2, pair5));
		// The triple decides: 9 beats 8 even though the pair of 3s is below the pair of 14s.
		assertTrue(beats(5, new int[] { 9, 9, 9, 3, 3 }, 5, new int[] { 8, 8, 8, 14, 14 }));
		assertFalse(beats(5, new int[] { 8, 8, 8, 14, 14 }, 5, new int[] { 9, 9, 9, 3, 3 }));
		assertTrue(beats(10, bomb3, 2, pair7));
		assertTrue(beats(10, bombA, 10, bomb3));
		// A five-card bomb beats a four-card one even of lower value, and three 16s (kind 12) beat
		// the five-card bomb.
		assertTrue(beats(11, new int[] { 3, 3, 3, 3, 3 }, 10, bombA));
		assertFalse(beats(10, bombA, 11, new int[] { 3, 3, 3, 3, 3 }));
		assertTrue(beats(12, new int[] { 16, 16, 16 }, 11, new int[] { 3, 3, 3, 3, 3 }));
		assertFalse(beats(4, new int[] { 9, 9, 9 }, 2, pair7));
		// Same kind but a different length: eight cards do not beat six.
		assertFalse(beats(3, new int[] { 9, 9, 8, 8, 7, 7, 6, 6 }, 3, new int[] { 5, 5, 4, 4, 3, 3 }));
	}

	@Test
	public void hintOffersOnlyBeatingPlaysInTurnAndPlaySendsTheChosenCards() throws Exception {
		dealMeTheLandlord();
		// P16 (my left) leads a pair of 5s and hands me the turn
		desk.dealMessage(turn(16, 1, 0, 2, 100 << 24 | 5 << 8 | 1, 101 << 24 | 5 << 8 | 2));
		assertTrue(info.myTurn);

		// a drag over 7,7,6,6,6 raises only the cards of a play that beats the lead
		List<Card> cards = hand().getCards();
		Card from = cards.stream().filter(c -> (c.getWeight() >> 8 & 0xFF) == 7).findFirst().get();
		// The hand is sorted from high to low, so four cards after the first 7 is the last of the
		// three 6s, and the drag spans 7,7,6,6,6.
		Card to = cards.get(cards.indexOf(from) + 4);
		desk.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from.getGroup() + 2, from.getSlot() + 20, 0));
		desk.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, to.getGroup() + 2, to.getSlot() + 20, 0));
		desk.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, to.getGroup() + 2, to.getSlot() + 20, 0));
		assertArrayEquals(new int[] { 7, 7 }, values(hand().getSelectedCards()));

		// a pair that does not beat the lead is refused: nothing goes out
		for (Card c : hand().getCards()) c.setDealt((c.getWeight() >> 8 & 0xFF) == 4 && c.getCardCode() != 4);
		press(info.outcardButton);
		assertEquals(0, sent.size());
		assertEquals("2", info.tipText);

		// the exact pairs above 5, lowest first, then round again; the 4s, the 5s and the bombs stay down
		int[][] offered = new int[5][];
		for (int i = 0; i < 5; i++) {
			press(info.promptButton);
			offered[i] = values(hand().getSelectedCards());
		}
		// The pairs offered are values held exactly twice: 7, 9, 15 and the 16 jokers, where each
		// of 15 and 16 has one copy in HAND and one in BOTTOM. Values 8, 10 and 12 have four
		// copies and 6, 11 and 13 have three, so the hint skips them.
		assertArrayEquals(new int[][] { { 7, 7 }, { 9, 9 }, { 15, 15 }, { 16, 16 }, { 7, 7 } }, offered);

		// The hint cycle ended on 7,7, so those are the cards that get played.
		List<Card> chosen = hand().getSelectedCards();
		press(info.outcardButton);
		assertEquals(1, sent.size());
		byte[] f = sent.get(0);
		assertEquals(7, cmd(f));
		assertEquals(1, f[4]);
		assertEquals(2, BitmapLoader.readInt(f, 12));
		assertArrayEquals(new byte[] { 0, 2, 2, 0 }, Arrays.copyOfRange(f, 16, 20));
		// Each card goes out as the id held in its weight's top byte.
		assertArrayEquals(new byte[] { (byte) (chosen.get(0).getWeight() >>> 24), (byte) (chosen.get(1).getWeight() >>> 24) },
				Arrays.copyOfRange(f, 20, 22));
		assertFalse(info.myTurn);

		// the server's echo takes them out of the hand
		desk.dealMessage(turn(1, 2, 0, 2, chosen.get(0).getWeight(), chosen.get(1).getWeight()));
		// 38 - 2 = 36 once the echo removes the played pair.
		assertEquals(36, hand().getCardCount());
	}

	@Test
	public void everyTriplesWithPairsHintRaisesItsFifteenCards() throws Exception {
		dealMeTheLandlord();
		// The lead is kind 8: triples of 5, 4 and 3 with pairs of 9, 8 and 7.
		int[] lead = { 5, 5, 5, 4, 4, 4, 3, 3, 3, 9, 9, 8, 8, 7, 7 };
		int[] w = new int[lead.length];
		for (int i = 0; i < w.length; i++) w[i] = (100 + i) << 24 | lead[i] << 8 | 1;
		desk.dealMessage(turn(16, 1, 0, 8, w));
		press(info.promptButton);
		// Each hint press gives the next choice: first triples of 12, 11 and 10 with the lowest
		// pairs 5, 4 and 3, then the same triples with pairs 9, 7 and 6.
		assertArrayEquals(new int[] { 12, 12, 12, 11, 11, 11, 10, 10, 10, 5, 5, 4, 4, 3, 3 }, values(hand().getSelectedCards()));
		press(info.promptButton);
		assertArrayEquals(new int[] { 12, 12, 12, 11, 11, 11, 10, 10, 10, 9, 9, 7, 7, 6, 6 }, values(hand().getSelectedCards()));
	}

	@Test
	public void theContinueCountdownsEndSendsReadyAndWaitsAsThePressDoes() {
		// valueB 0 with 1 at offset 0 shows the continue prompt and starts its timer.
		desk.dealMessage(frame(16, 1, 0, 0, 1));
		assertTrue(info.showContinue && info.timerRunning);
		// Timeout code 10 must act like the continue press. It sends a cmd 16 frame with 1 at
		// offset 12 and then waits with my ready sprite shown.
		desk.onTimeout((byte) 10);
		byte[] ready = sent.get(sent.size() - 1);
		assertEquals(16, cmd(ready));
		assertEquals(1, BitmapLoader.readInt(ready, 12));
		assertFalse(info.showContinue);
		assertTrue(info.waitingRestart && info.readySprites[0].visible);
	}

	@Test
	public void passSendsASkipButNotOnAFreeLead() throws Exception {
		dealMeTheLandlord();
		desk.dealMessage(turn(16, 1, 0, 2, 100 << 24 | 10 << 8 | 1, 101 << 24 | 10 << 8 | 2));
		press(info.passButton);
		assertEquals(1, sent.size());
		assertEquals(7, cmd(sent.get(0)));
		// A pass is cmd 7 with 1 at offset 12, where the two-card play carried 2.
		assertEquals(1, BitmapLoader.readInt(sent.get(0), 12));

		// everyone passed: a new trick (valueB 1) comes back to me, and there is nothing to pass on
		desk.dealMessage(turn(16, 1, 1, 0));
		assertTrue(info.myTurn);
		assertEquals(0, info.meldType);
		press(info.passButton);
		// Still one frame: on a free lead, the pass button sends nothing.
		assertEquals(1, sent.size());
	}

	@Test
	public void fiveHandResultsBuildTheScoreReport() {
		long[] finals = { 120, -30, -30, -30, -30 };
		for (int i = 0; i < 5; i++) {
			Packet p = frame(9, FLAGS[i], 10, 0);
			// data[198] is the multiplier the report prints as 番数:2, and valueA 10 is printed as
			// the room base.
			p.data[198] = 2;
			BitmapLoader.writeInt(p.data, 221, 60);
			// data[175] set to 1 marks a winner, and offsets 167 and 177 carry the absolute score.
			p.data[175] = (byte) (finals[i] > 0 ? 1 : 0);
			BitmapLoader.writeInt(p.data, 167, (int) Math.abs(finals[i]));
			BitmapLoader.writeInt(p.data, 177, (int) Math.abs(finals[i]));
			p.data[187] = (byte) (i == 0 ? 0x11 : 0); // P1 holds one 三小王 and one 六张炸弹
			desk.dealMessage(p);
		}
		assertTrue(info.recordPending);
		// 1000 + 120 = 1120 for P1, and 1000 - 30 = 970 for P16 on screen seat 1.
		assertEquals(1120, info.players[0].coin);
		assertEquals(970, info.players[1].coin);

		// the frame drawn 2 s after the last result hands the report to the view
		info.roundEndTime = 0;
		desk.draw(new Canvas(Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888)));
		// Report cells 0 to 4 hold the names by screen seat, cells 5 to 9 the details and cells 10
		// to 14 the final scores, so cell 10 is P1 and cell 14 is P2.
		assertEquals("P1(胜)", report[0].toString());
		assertEquals("P16(负)", report[1].toString());
		assertTrue(report[5].toString().contains("房间底金:  10"));
		assertTrue(report[5].toString().contains("番数:2"));
		// P1's bomb: 4 × 0.5 × 10 to P1, paid 0.5 × 10 by each of the others
		assertTrue(report[5].toString().contains("\n三小王1个20\n"));
		for (int k = 6; k < 10; k++) assertTrue(report[k].toString().contains("\n三小王1个-5\n"));
		// the six-card bomb is listed under its own name and pays nothing
		assertTrue(report[5].toString().contains("\n六张炸弹1个20\n"));
		assertTrue(report[6].toString().contains("炸弹得分 ：-5"));
		assertEquals("\n最终分：120", report[10].toString());
		assertEquals("\n最终分：-30", report[14].toString());
	}
}
