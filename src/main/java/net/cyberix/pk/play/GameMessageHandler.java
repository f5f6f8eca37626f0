/*
 * Applies decoded game packets to the shared table state of a five-seat card game, kept in
 * BitmapAssets, HandLayout, HandRenderer, PlayerScore and CountdownTimer. Each handler first maps
 * the packet's server seat through BitmapLoader.toClientSeat to a local index 0 to 4. Index 0 is
 * the seat whose cards live in HandLayout and whose server seat decides whose turn it is, and
 * indexes 1 to 4 have their own revealed-hand and played-card lists. Cards travel as 4-byte ints
 * decoded the same way in every handler, and the per-seat lists are rebuilt, sorted and passed to
 * the HandRenderer. handleTurnMessage delegates played cards to handlePlayCards, which advances
 * per-seat counters such as seatOffsets and playedTilesPrev that the pass branch of
 * handleTurnMessage resets. The two instance handlers call the ActionCallback, so setListener must
 * run before them, and release clears it.
 */
package net.cyberix.pk.play;

import android.content.Context;

import java.util.Collections;
import java.util.Random;

import net.cyberix.pk.draw.Card;
import net.cyberix.pk.draw.CountdownView;
import net.cyberix.pk.draw.HandLayout;
import net.cyberix.pk.draw.HandRenderer;
import net.cyberix.pk.draw.LayoutMetrics;
import net.cyberix.pk.draw.Packet;
import net.cyberix.pk.draw.PlayerScore;
import net.cyberix.pk.mahjong.BitmapAssets;
import net.cyberix.pk.mahjong.GameViewCallback;
import net.cyberix.pk.util.BitmapLoader;
import net.cyberix.pk.util.CountdownTimer;
import net.cyberix.pk.util.Logger;

/**
 * Holds the Context, the LayoutMetrics built from it and the ActionCallback; most handlers are
 * static and touch only the objects passed in.
 */
public final class GameMessageHandler {

    /**
     * Set by the constructor and nulled by release, so it is only valid between those two calls.
     */
    Context context;
    private LayoutMetrics dataHelper;
    private GameViewCallback roomState;
    /**
     * Receives the bid and finish events; it stays null until setListener is called, and
     * handleBidMessage or a type-31 deal in handleDealCards then throws NullPointerException.
     */
    ActionCallback listener;

    /**
     * Builds the LayoutMetrics from the given context, so the context must be usable at
     * construction time.
     */
    public GameMessageHandler(Context ctx) {
        this.context = ctx;
        this.dataHelper = new LayoutMetrics(this.context);
    }

    /**
     * Drops the listener and context; calling handleBidMessage or a type-31 deal afterwards throws
     * NullPointerException unless setListener is called again.
     */
    public final void release() {
        this.listener = null;
        this.context = null;
    }

    /**
     * Replaces the local hand with 31 cards read from packet.data[0..123], sorts it, resets
     * scrolling, starts the hand animation and sets every seat's handCount to 31; the caller then
     * adds the extra cards to one seat.
     */
    private static void dealInitialCards(Packet packet, BitmapAssets rs, HandLayout hand) {
        int i;
        // Both lists are cleared first so that a second deal replaces the cards instead of adding
        // to them.
        rs.cardList.clear();
        hand.clearCards();
        for (i = 0; i < 31; i++) {
            // Card i is the int at byte offset 4*i, so 31 cards need at least 124 bytes of data.
            int weight = BitmapLoader.readInt(packet.data, i * 4 + 0);
            // Bits 4 to 7 select the kind: weight 0x0512 (1298) gives 1298/16 = 81 and 81%16 = 1,
            // which is the special kind, while 0x0E03 gives 224%16 = 0, which is a normal card.
            int cardType = weight / 16 % 16;
            Card card = new Card();
            card.setWeight(weight);
            // The low nibble is the first argument and the second byte minus 3 is the second:
            // 0x0512 becomes setSpecialCard(2, 2) and 0x0E03 becomes setCard(3, 11).
            if (cardType == 1) // special card
                card.setSpecialCard(weight & 0x0F, ((weight >> 8) & 0xFF) - 3);
            else
                card.setCard(weight & 0x0F, ((weight >> 8) & 0xFF) - 3);
            hand.addCard(card);
        }
        // Sorting uses Card's natural order, so the hand is shown in that order no matter what
        // order the packet used.
        Collections.sort(hand.getCards());
        hand.resetScroll();
        rs.showHand = true;
        hand.animating = true;
        // Every seat starts at 31; handleDealCards adds 7 to one seat after this call, which is
        // why this must run before that addition.
        rs.players[0].handCount = 31;
        rs.players[1].handCount = 31;
        rs.players[2].handCount = 31;
        rs.players[3].handCount = 31;
        rs.players[4].handCount = 31;
    }

    /**
     * Routes a bid packet to the listener by the low byte of valueB: 0 also stores the multiplier,
     * and 1, 2 and 3 map to action codes 1, 3 and 2; any other value is ignored.
     */
    public final void handleBidMessage(Packet packet, BitmapAssets rs) {
        // The cast keeps only the low 8 bits as a signed byte, so a valueB of 256 reads as 0.
        byte value = (byte) packet.valueB;
        byte seat = packet.seat;
        Logger.log("in DealMsg16: seat = " + seat + " valueB = " + value);
        if (value == 0) {
            // The multiplier is the first int of the payload and is stored before the listener
            // runs, so the listener already sees the new value.
            int mulv = BitmapLoader.readInt(packet.data, 0);
            rs.multiplier = mulv;
            listener.onAction((byte) 0, seat);
            Logger.log("curmutiple222 = " + rs.multiplier);
        } else if (1 == value) {
            // Seats of 31 or higher are dropped for this action only; the other actions pass the
            // seat through unchecked.
            if (seat < 31)
                listener.onAction((byte) 1, seat);
        } else if (2 == value) {
            // Wire values 2 and 3 are passed on as action codes 3 and 2, so the listener codes do
            // not equal the wire values.
            listener.onAction((byte) 3, seat);
        } else if (3 == value) {
            listener.onAction((byte) 2, seat);
        }
    }

    /**
     * Handles two deal packets chosen by the top byte of valueA: type 7 sets the fan state and
     * gives the local seat 7 more cards, and type 31 deals 31 cards and assigns roles; the wealth
     * multiple is refreshed after either type and also after any other type.
     */
    public final void handleDealCards(Packet packet, BitmapAssets rs, HandLayout hand) {
        int seatIndex;
        byte b;
        // The shift and mask take bits 24 to 31, so valueA 0x07030000 selects type 7.
        byte tmpValueA = (byte) ((packet.valueA >> 24) & 0xFF);
        Logger.log("tmpValueA  = " + tmpValueA);
        if (tmpValueA == 7) {
            // Bits 16 to 23 read as a signed byte: 0x03 turns the fan on with value 3, 0x00 turns
            // it off, and 0x80 to 0xFF are negative and leave the fan state unchanged.
            b = (byte) ((packet.valueA >> 16) & 0xFF);
            int baseScore = packet.valueA;
            if (b > 0) {
                rs.fanActive = true;
                rs.fanValue = b;
            } else if (b == 0) {
                rs.fanActive = false;
            }

            // Only the low five bits carry the seat, so 0x23 and 0x03 map to the same seat.
            byte seat = (byte) (packet.seat & 0x1F);
            seatIndex = BitmapLoader.toClientSeat(seat,
                    rs.players[0].serverSeat);
            Logger.log("blade seat = " + seat + "  seatIndex = " + seatIndex);
            if (seatIndex == 0) {
                // 38 is the 31 cards of the first deal plus the 7 added below.
                rs.players[0].handCount = 38;
                // The 7 cards take the first 28 bytes of the payload and are decoded the same way
                // as in dealInitialCards.
                for (int i = 0; i < 7; i++) {
                    int weight = BitmapLoader
                            .readInt(packet.data, i * 4 + 0);
                    int cardType = weight / 16 % 16;
                    Card card = new Card();
                    card.setWeight(weight);
                    if (cardType == 1) // special card
                        card.setSpecialCard(weight & 0x0F,
                                ((weight >> 8) & 0xFF) - 3);
                    else
                        card.setCard(weight & 0x0F,
                                ((weight >> 8) & 0xFF) - 3);
                    hand.addCard(card);
                }
                Collections.sort(hand.getCards());
                hand.resetScroll();
                // after the deal animation the added cards need places of their own
                hand.relayoutCards();
            }

        } else if (tmpValueA == 31) {
            // The listener is told first, before any table state changes, so it sees the state
            // from before the deal.
            listener.onFinish();
            // Here the seat comes from the low byte of valueB, not from packet.seat as in type 7.
            b = (byte) (packet.valueB & 0xFF);
            byte seat = (byte) (b & 0x1F);
            seatIndex = BitmapLoader.toClientSeat(seat,
                    rs.players[0].serverSeat);
            Logger.log("blade tmpValueB = " + b + " seat = " + seat
                    + "  seatIndex = " + seatIndex);
            // Records the seat index chosen by this packet on the table state.
            rs.localSeat = seatIndex;
            GameViewCallback ms = roomState;

            // This sets all five counts to 31, so it has to run before the switch adds 7 to the
            // chosen seat.
            dealInitialCards(packet, rs, hand);
            // The chosen seat gets role 1 and 38 cards and the other four get role 2; for seats 1
            // to 4 a first-turn flag is also set, which the first pass of that seat in
            // handleTurnMessage consumes without showing a pass badge.
            switch (seatIndex) {
            case 0:
                rs.players[0].handCount += 7;
                rs.players[0].role = 1;
                rs.players[1].role = 2;
                rs.players[2].role = 2;
                rs.players[3].role = 2;
                rs.players[4].role = 2;
                break;
            case 1:
                rs.players[1].role = 1;
                rs.players[0].role = 2;
                rs.players[2].role = 2;
                rs.players[3].role = 2;
                rs.players[4].role = 2;
                rs.players[1].handCount += 7;
                rs.leftFirstTurn = true;
                break;
            case 2:
                rs.players[2].role = 1;
                rs.players[0].role = 2;
                rs.players[1].role = 2;
                rs.players[3].role = 2;
                rs.players[4].role = 2;
                rs.players[2].handCount += 7;
                rs.topFirstTurn = true;
                break;
            case 3:
                rs.players[3].role = 1;
                rs.players[0].role = 2;
                rs.players[1].role = 2;
                rs.players[2].role = 2;
                rs.players[4].role = 2;
                rs.players[3].handCount += 7;
                rs.rightFirstTurn = true;
                break;
            case 4:
                rs.players[4].role = 1;
                rs.players[0].role = 2;
                rs.players[1].role = 2;
                rs.players[2].role = 2;
                rs.players[3].role = 2;
                rs.players[4].handCount += 7;
                rs.sideFirstTurn = true;
                break;
            }

        }

        // A wealthBase of zero forces the multiple to 1; otherwise the pending value is applied.
        if (rs.wealthBase != 0) {
            rs.wealthMultiple = rs.pendingWealthMultiple;
        } else {
            rs.wealthMultiple = 1;
        }
        Logger.log("DealMsg1-->2");

    }

    /**
     * Must be called before handleBidMessage or a type-31 deal, since both call the listener
     * without a null check.
     */
    public void setListener(ActionCallback listener) {
        this.listener = listener;
    }

    /**
     * Joins the five seat user ids with commas in seat order, with no trailing comma: ids 7, 8, 9,
     * 10 and 11 give "7,8,9,10,11".
     */
    public static String joinUserIds(BitmapAssets deskInfo) {
        StringBuffer ids = new StringBuffer();
        for (byte i = 0; i < 5; i++) {
            if (i > 0)
                ids.append(',');
            ids.append(deskInfo.seatUserIds[i]);
        }
        return ids.toString();
    }

    /**
     * Loads one seat's table snapshot: it sets the seat's hand count, rebuilds the revealed hand
     * of seats 1 to 4 when that seat has not been revealed by handleActionMessage, and fills the
     * PlayerScore fields from fixed payload offsets.
     */
    public static void applyDeskInfo(Packet msg, BitmapAssets deskInfo,
            HandRenderer r, PlayerScore player) {
        int weight;
        int i;
        int[] weightList;
        // The low five bits of packet.seat are mapped to a local index; the hand count and the
        // score fields below apply to the PlayerScore passed in.
        i = BitmapLoader.toClientSeat((byte) (msg.seat & 0x1F),
                deskInfo.players[0].serverSeat);
        Logger.log(".....deslmsg9 seatIndex = " + i);
        // The count is a single signed byte, so values above 127 read as negative and skip all the
        // rebuild blocks below.
        deskInfo.players[i].handCount = msg.data[0];
        Logger.log("deskInfo.players[i].inhandCount = "
                + deskInfo.players[i].handCount);
        // A seat whose seatDealt flag is set keeps its cards, so a later snapshot does not rebuild
        // a hand that was revealed by handleActionMessage.
        if (i == 1 && deskInfo.players[i].handCount > 0
                && !deskInfo.seatDealt[1]) {
            // The list is cleared so the snapshot replaces the seat's cards instead of adding to
            // them.
            if (deskInfo.leftHand.size() > 0)
                deskInfo.leftHand.clear();
            byte j = 0;
            int cardType;
            weightList = new int[38];
            // Stops at the smallest of the hand count, 38 and the cards that fit: with 100 bytes
            // of data, j*4+8 <= 100 allows j up to 23, so at most 24 cards are read.
            for (; j < deskInfo.players[i].handCount && j < weightList.length
                    && j * 4 + 8 <= msg.data.length; j++) {
                Card card = new Card();
                weightList[j] = BitmapLoader.readInt(msg.data, j * 4
                        + 4);
                weight = weightList[j];
                cardType = weight / 16 % 16;
                card.setWeight(weight);
                if (cardType == 1) // special card
                    card.setSpecialCard(weight & 0x0F,
                            ((weight >> 8) & 0xFF) - 3);
                else
                    card.setCard(weight & 0x0F, ((weight >> 8) & 0xFF) - 3);
                deskInfo.leftHand.add(card);
            }
            Collections.sort(deskInfo.leftHand);
            // Each seat uses its own renderer setter and padding code: seat 1 uses setMeldLeft
            // with 1, seat 2 setMeldRight with 2, seat 3 setDiscards with 3 and seat 4
            // setSideDiscards with 4.
            r.setMeldLeft(deskInfo.leftHand);
            r.setPadding((byte) 1);
            deskInfo.redraw = true;
        }

        // Same rebuild as seat 1, here into topHand.
        if (i == 2 && deskInfo.players[i].handCount > 0
                && !deskInfo.seatDealt[2]) {
            if (deskInfo.topHand.size() > 0)
                deskInfo.topHand.clear();
            byte j = 0;
            int cardType;
            weightList = new int[38];
            for (; j < deskInfo.players[i].handCount && j < weightList.length
                    && j * 4 + 8 <= msg.data.length; j++) {
                Card card = new Card();
                weightList[j] = BitmapLoader.readInt(msg.data, j * 4
                        + 4);
                weight = weightList[j];
                cardType = weight / 16 % 16;
                card.setWeight(weight);
                if (cardType == 1) // special card
                    card.setSpecialCard(weight & 0x0F,
                            ((weight >> 8) & 0xFF) - 3);
                else
                    card.setCard(weight & 0x0F, ((weight >> 8) & 0xFF) - 3);
                deskInfo.topHand.add(card);
            }
            Collections.sort(deskInfo.topHand);
            r.setMeldRight(deskInfo.topHand);
            r.setPadding((byte) 2);
            deskInfo.redraw = true;
        }

        // Same rebuild, here into rightHand.
        if (i == 3 && deskInfo.players[i].handCount > 0
                && !deskInfo.seatDealt[3]) {
            if (deskInfo.rightHand.size() > 0)
                deskInfo.rightHand.clear();
            byte j = 0;
            int cardType;
            weightList = new int[38];
            for (; j < deskInfo.players[i].handCount && j < weightList.length
                    && j * 4 + 8 <= msg.data.length; j++) {
                Card card = new Card();
                weightList[j] = BitmapLoader.readInt(msg.data, j * 4
                        + 4);
                weight = weightList[j];
                cardType = weight / 16 % 16;
                card.setWeight(weight);
                if (cardType == 1) // special card
                    card.setSpecialCard(weight & 0x0F,
                            ((weight >> 8) & 0xFF) - 3);
                else
                    card.setCard(weight & 0x0F, ((weight >> 8) & 0xFF) - 3);
                deskInfo.rightHand.add(card);
            }
            Collections.sort(deskInfo.rightHand);
            r.setDiscards(deskInfo.rightHand);
            r.setPadding((byte) 3);
            deskInfo.redraw = true;
        }
        // Same rebuild, here into sideHand.
        if (i == 4 && deskInfo.players[i].handCount > 0
                && !deskInfo.seatDealt[4]) {
            if (deskInfo.sideHand.size() > 0)
                deskInfo.sideHand.clear();
            byte j = 0;
            int cardType;
            weightList = new int[38];
            for (; j < deskInfo.players[i].handCount && j < weightList.length
                    && j * 4 + 8 <= msg.data.length; j++) {
                Card card = new Card();
                weightList[j] = BitmapLoader.readInt(msg.data, j * 4
                        + 4);
                weight = weightList[j];
                cardType = weight / 16 % 16;
                card.setWeight(weight);
                if (cardType == 1) // special card
                    card.setSpecialCard(weight & 0x0F,
                            ((weight >> 8) & 0xFF) - 3);
                else
                    card.setCard(weight & 0x0F, ((weight >> 8) & 0xFF) - 3);
                deskInfo.sideHand.add(card);
            }
            Collections.sort(deskInfo.sideHand);
            r.setSideDiscards(deskInfo.sideHand);
            r.setPadding((byte) 4);
            deskInfo.redraw = true;
        }
        byte j;
        int m;

        // Only the low 16 bits of valueA are kept, as a signed short.
        player.roomBase = (short) msg.valueA;
        Logger.log("房间底金 deskInfo.tiaoShu = " + player.roomBase);

        // The fan count is the single signed byte at offset 198.
        player.fanCount = msg.data[198];
        Logger.log("番数 deskInfo.fanShu = " + player.fanCount);

        // 炸弹数
        byte k = 0;
        // The six bytes at offsets 187 to 192 each hold two 4-bit counts, low nibble first: byte
        // 0x23 stores 3 at an even index and 2 at the next one, which fills indexes 0 to 11.
        for (m = 0; m < 6; m++) {
            player.bombCounts[k] = msg.data[m + 187] % 16;
            player.bombCounts[k + 1] = msg.data[m + 187] / 16 % 16;
            k += 2;
        }
        // Adds one for each of the 12 counts that is above zero, on top of whatever bombCounts[16]
        // already holds, since the slot is not reset here.
        for (j = 0; j < 12; j++) {
            if (player.bombCounts[j] > 0)
                player.bombCounts[16] += 1;
        }

        Logger.log("炸弹数 deskInfo.zhaDan[16] = " + player.bombCounts[16]);

        // The subtotal is read at offset 221, and the byte at offset 220 decides its sign: a value
        // of 2 negates it.
        player.subtotal = BitmapLoader
                .readLong(msg.data, (short) 221);
        Logger.log("case 9: 小计1，deskInfo.xiaoji = " + player.subtotal);
        if (msg.data[220] == 2)
            player.subtotal = -player.subtotal;
        Logger.log("case 9: 小计2，deskInfo.xiaoji = " + player.subtotal);
        // The PlayerScore's wealth multiple is only overwritten when the table has a nonzero
        // wealthBase; otherwise it keeps its previous value.
        if (deskInfo.wealthBase != 0) {
            player.wealthMultiple = deskInfo.wealthMultiple;
            Logger.log("case 9: 财富加倍  deskInfo.strWealthMutiple = "
                    + deskInfo.wealthMultiple);
        }
        // The total is read at offset 167 and the final score at offset 177, and both share the
        // sign byte at offset 175: any value but 1 negates them.
        player.totalScore = BitmapLoader.readLong(msg.data,
                (short) 167);
        Logger.log("case 9: 总分1，zhanji.totalmoney = " + player.totalScore);

        if (msg.data[175] != 1)
            player.totalScore = -player.totalScore;
        Logger.log("case 9: 总分2，zhanji.totalmoney = " + player.totalScore);
        player.finalScore = BitmapLoader.readLong(msg.data,
                (short) 177);
        Logger.log("case 9: 最终分1，zhanji.deFen = " + player.finalScore);
        if (msg.data[175] != 1) {
            player.finalScore = -player.finalScore;
        }
        Logger.log("case 9: 最终分2，zhanji.deFen = " + player.finalScore);

    }

    /**
     * When the low byte of valueB is 1, shows the ready sprite of the first seat from 1 to 4 whose
     * name equals the name in the packet; seat 0 is never checked, and with no match nothing
     * changes.
     */
    public static void markPlayerReady(Packet msg, BitmapAssets deskInfo) {
        // The name is read from the first 16 bytes of the payload, cut to the length that
        // stringLength reports.
        String name = BitmapLoader.readString(msg.data, 0,
                BitmapLoader.stringLength(msg.data, 0, 16));
        if (1 == (byte) msg.valueB) {
            byte z = 1;
            // Seats with a null name are skipped before the comparison, so empty seats never
            // match.
            for (; z < 5; z++) {
                if (deskInfo.players[z].name != null
                        && name.compareTo(deskInfo.players[z].name) == 0) {
                    deskInfo.readySprites[z].visible = true;
                    break;
                }
            }
        }
    }

    /**
     * Handles a turn packet in three steps: for type 1 or 10 it clears the played lists and starts
     * a timer for the sending seat, then it applies that seat's pass or play from data[1], and
     * finally it sets up the next turn named by the low byte of valueA, either enabling the local
     * controls or starting another seat's timer.
     */
    public static void handleTurnMessage(Packet dealmsg,
            BitmapAssets deskInfo, CountdownTimer countdown,
            GameViewCallback roomState2, HandLayout hand, HandRenderer r) {

        // The sending seat comes from packet.seat, and the next actor comes from the low byte of
        // valueA at the end of the method.
        int i = BitmapLoader.toClientSeat((byte) (dealmsg.seat & 0x1F),
                deskInfo.players[0].serverSeat);
        byte tmpValueA = (byte) (dealmsg.valueA & 0xFF);
        byte tmpValueB = (byte) (dealmsg.valueB & 0xFF);
        System.out.println("zp..dealMsg6......seatIndex..." + i + "...."
                + deskInfo.players[0].serverSeat);
        Logger.log("zp..dealMsg6......seatIndex..." + i + "...."
                + deskInfo.players[0].serverSeat);
        Logger.log("----ls dealMsg6.tmpValueA = " + tmpValueA + "    tmpValueB"
                + tmpValueB);

        boolean firstRound = deskInfo.firstRound;
        // Types 1 and 10 empty all five played lists before the timer starts, so the table shows
        // no earlier plays.
        if (tmpValueB == 1 || tmpValueB == 10) {

            if (deskInfo.selfPlayed.size() > 0)
                deskInfo.selfPlayed.clear();
            if (deskInfo.leftPlayed.size() > 0)
                deskInfo.leftPlayed.clear();
            if (deskInfo.topPlayed.size() > 0)
                deskInfo.topPlayed.clear();
            if (deskInfo.rightPlayed.size() > 0)
                deskInfo.rightPlayed.clear();
            if (deskInfo.sidePlayed.size() > 0)
                deskInfo.sidePlayed.clear();

            // The ticks value tells which seat owns the countdown: seat 0 uses 1, seat 1 uses 2,
            // seat 2 uses 4, seat 3 uses 3 and seat 4 uses 5; the pass branch below only cancels
            // the timer when ticks matches the passing seat.
            if (i == 0) {
                deskInfo.clock.selected = true;
                countdown.ticks = 1;
                Logger.log(" qqq deskInfo.timeoutNum："
                        + deskInfo.turnSeconds);
                // For the local seat a 15-second setting is raised to 20 and any other value is
                // used as is, while seats 1 to 4 always get 20 and a timeout value of 40 instead
                // of 30.
                if (deskInfo.turnSeconds == 15) {
                    countdown.remaining = 20;
                } else {
                    countdown.remaining = deskInfo.turnSeconds;
                }
                countdown.timeoutValue = 30;
                countdown.startCountdown();
                deskInfo.timerRunning = true;

            }
            if (i == 1) {
                deskInfo.clock.selected = true;
                countdown.ticks = 2;
                countdown.remaining = 20;
                countdown.timeoutValue = 40;
                countdown.startCountdown();
                deskInfo.timerRunning = true;
            }
            if (i == 2) {
                deskInfo.clock.selected = true;
                countdown.ticks = 4;
                countdown.remaining = 20;
                countdown.timeoutValue = 40;
                countdown.startCountdown();
                deskInfo.timerRunning = true;
            }
            if (i == 3) {
                deskInfo.clock.selected = true;
                countdown.ticks = 3;
                countdown.remaining = 20;
                countdown.timeoutValue = 40;
                countdown.startCountdown();
                deskInfo.timerRunning = true;
            }
            if (i == 4) {
                deskInfo.clock.selected = true;
                countdown.ticks = 5;
                countdown.remaining = 20;
                countdown.timeoutValue = 40;
                countdown.startCountdown();
                deskInfo.timerRunning = true;
            }
        }

        // no cards played (pass)
        if (dealmsg.data[1] == 0) {
            // A zero in data[1] means no cards, which is a pass; the sound id is built from the
            // seat's status below.
            int baseScore = deskInfo.players[i].status;
            // The first pass after firstRound was false only sets the flag, so it plays no sound.
            if (!deskInfo.firstRound) {
                deskInfo.firstRound = true;
            } else {
                // Later passes by seats 1 to 4 play status+8 or status+10 with equal chance, so a
                // status of 1 gives sound 9 or 11; the local seat gets no pass sound.
                if (i == 1 || i == 2 || i == 3 || i == 4) {
                    Random rd = new Random();
                    if (rd.nextInt(2) == 0) {
                        baseScore = baseScore + 8;
                        roomState2.playSound((short) baseScore);
                    } else {
                        baseScore = baseScore + 10;
                        roomState2.playSound((short) baseScore);
                    }

                }

            }
            // Each seat has the same steps: clear its played list, stop the countdown only if it
            // belongs to this seat, then either use up the first-turn flag or show the pass badge.
            if (i == 1) {
                deskInfo.leftPlayed.clear();
                // Checking ticks keeps a countdown started for another seat running when this seat
                // passes.
                if (deskInfo.timerRunning && countdown.ticks == 2) {
                    countdown.cancelTask();
                    deskInfo.timerRunning = false;
                    countdown.timeoutValue = 0;
                }
                // The first pass after the deal only clears the flag, so the seat shows no pass
                // badge for it.
                if (deskInfo.leftFirstTurn) {
                    deskInfo.leftFirstTurn = false;
                } else {
                    deskInfo.guoBadge0 = true;
                }
            }
            if (i == 2) {
                deskInfo.topPlayed.clear();
                if (deskInfo.timerRunning && countdown.ticks == 4) {
                    countdown.cancelTask();
                    deskInfo.timerRunning = false;
                    countdown.timeoutValue = 0;
                }
                if (deskInfo.topFirstTurn) {
                    deskInfo.topFirstTurn = false;
                } else {
                    deskInfo.guoBadge1 = true;
                }
                Logger.log("zp......");
            }
            if (i == 3) {
                deskInfo.rightPlayed.clear();
                if (deskInfo.timerRunning && countdown.ticks == 3) {
                    countdown.cancelTask();
                    deskInfo.timerRunning = false;
                    countdown.timeoutValue = 0;
                }
                if (deskInfo.rightFirstTurn) {
                    deskInfo.rightFirstTurn = false;
                } else {
                    deskInfo.guoBadge2 = true;
                }
                Logger.log("zp......");
            }
            if (i == 4) {
                deskInfo.sidePlayed.clear();
                if (deskInfo.timerRunning && countdown.ticks == 5) {
                    countdown.cancelTask();
                    deskInfo.timerRunning = false;
                    countdown.timeoutValue = 0;
                }
                if (deskInfo.sideFirstTurn) {
                    deskInfo.sideFirstTurn = false;
                } else {
                    deskInfo.guoBadge3 = true;
                }
                Logger.log("zp......");
            }

            if (deskInfo.playedTiles[i][38] > 0) {
                for (byte j = 0; j < deskInfo.playedTiles[i][38]; j++) {
                    if (deskInfo.playedTiles[i][j] > 0) {
                        int[][] tiles = deskInfo.playedTiles;
                    }
                }
            }
            // After this, playedTiles and playedTilesPrev refer to the same array, so the zeroing
            // on the next line is seen through both fields.
            deskInfo.playedTiles = deskInfo.playedTilesPrev;
            // Slot 38 holds the number of cards the seat last played, as set by handlePlayCards,
            // so a pass sets it to zero.
            deskInfo.playedTilesPrev[i][38] = 0;

        } else if (dealmsg.data[1] > 0) {
            // chu pai
            if (deskInfo.timerRunning) {
                // Any running countdown is stopped before the play is applied, whichever seat owns
                // it.
                countdown.cancelTask();
                deskInfo.timerRunning = false;
                countdown.timeoutValue = 0;
            }

            // Applies the played cards, sounds, hand counts and end-of-hand checks for the sending
            // seat.
            handlePlayCards(dealmsg, deskInfo, roomState2, countdown, hand, r);

        }

        // The low byte of valueA names the next actor; when it equals the local server seat, the
        // local controls are enabled.
        if (tmpValueA == deskInfo.players[0].serverSeat) {
            deskInfo.myTurn = true;
            byte[] arr = dealmsg.data;
            deskInfo.clock.selected = true;
            countdown.ticks = 1;
            // The local countdown is 30 seconds when the local seat has role 1 and specialMode is
            // 1; otherwise it uses turnSeconds.
            if (deskInfo.players[0].role == 1 && deskInfo.specialMode == 1) {
                countdown.remaining = 30;

            } else {
                countdown.remaining = deskInfo.turnSeconds;

            }
            countdown.timeoutValue = 30;
            countdown.startCountdown();
            deskInfo.timerRunning = true;
            deskInfo.canPlay = true;
            deskInfo.analyzed = false;

            // The pass and prompt buttons are only shown once all five seats hold cards.
            boolean isAllRevealed = (deskInfo.players[0].handCount > 0)
                    && (deskInfo.players[1].handCount > 0)
                    && (deskInfo.players[2].handCount > 0)
                    && (deskInfo.players[3].handCount > 0)
                    && (deskInfo.players[4].handCount > 0);
            if (isAllRevealed) {
                deskInfo.showPlayButtons = true;
                deskInfo.passButton.setVisible(true);
                deskInfo.promptButton.setVisible(true);
            }
            // Hiding these buttons here keeps them out of the local play phase.
            deskInfo.showTanButtons = false;
            // After clearing the local list, this keeps the first non-empty list in the order
            // left, top, right, side and clears the ones after it: if left is empty and top and
            // side both hold cards, top stays and right and side are cleared.
            if (deskInfo.selfPlayed.size() > 0)
                deskInfo.selfPlayed.clear();
            if (deskInfo.leftPlayed.size() > 0) {
                deskInfo.topPlayed.clear();
                deskInfo.rightPlayed.clear();
                deskInfo.sidePlayed.clear();
            } else if (deskInfo.topPlayed.size() > 0) {
                deskInfo.rightPlayed.clear();
                deskInfo.sidePlayed.clear();
            } else if (deskInfo.rightPlayed.size() > 0) {
                deskInfo.sidePlayed.clear();
            }
            if (tmpValueB == 1 || tmpValueB == 10) {
                deskInfo.meldType = 0;
            }

            // This runs after the buttons were shown above, so for types 1 and 10 they end up
            // hidden and autoPlay is set.
            if (tmpValueB == 1 || tmpValueB == 10) {
                deskInfo.autoPlay = true;
                deskInfo.passButton.setVisible(false);
                deskInfo.promptButton.setVisible(false);
            }

            // The hint state is reset so a new hint search starts from nothing for this turn.
            deskInfo.solutionCount = 0;
            deskInfo.hasHint = false;
            deskInfo.solutionCursor = 0;

        } else {
            // Some other seat acts next, so local play is turned off.
            deskInfo.canPlay = false;
            deskInfo.myTurn = false;
            // The next seat comes from the low five bits of valueA, mapped to a local index.
            byte seat = (byte) (dealmsg.valueA & 0xFF & 0x1F);
            seat = BitmapLoader.toClientSeat(seat,
                    deskInfo.players[0].serverSeat);
            byte[] arr = dealmsg.data;
            boolean isAllRevealed = (deskInfo.players[0].handCount > 0)
                    && (deskInfo.players[1].handCount > 0)
                    && (deskInfo.players[2].handCount > 0)
                    && (deskInfo.players[3].handCount > 0)
                    && (deskInfo.players[4].handCount > 0);
            // Another seat's countdown only starts once all five seats hold cards; before that no
            // timer runs.
            if (isAllRevealed) {
                // Same ticks codes as above; a role-1 seat gets 30 seconds when specialMode is 1
                // and otherwise 20, always with a timeout value of 40; a mapped index of 0 starts
                // no timer here.
                switch (seat) {
                case 1:
                    deskInfo.clock.selected = true;
                    countdown.ticks = 2;
                    if (deskInfo.players[1].role == 1
                            && deskInfo.specialMode == 1) {
                        countdown.remaining = 30;
                    } else {
                        countdown.remaining = 20;
                    }
                    countdown.timeoutValue = 40;
                    countdown.startCountdown();
                    deskInfo.timerRunning = true;
                    break;
                case 2:
                    deskInfo.clock.selected = true;
                    countdown.ticks = 4;
                    if (deskInfo.players[2].role == 1
                            && deskInfo.specialMode == 1) {
                        countdown.remaining = 30;
                    } else {
                        countdown.remaining = 20;
                    }
                    countdown.timeoutValue = 40;
                    countdown.startCountdown();
                    deskInfo.timerRunning = true;
                    break;
                case 3:
                    deskInfo.clock.selected = true;
                    countdown.ticks = 3;
                    if (deskInfo.players[3].role == 1
                            && deskInfo.specialMode == 1) {
                        countdown.remaining = 30;
                    } else {
                        countdown.remaining = 20;
                    }
                    countdown.timeoutValue = 40;
                    countdown.startCountdown();
                    deskInfo.timerRunning = true;
                    break;
                case 4:
                    deskInfo.clock.selected = true;
                    countdown.ticks = 5;
                    if (deskInfo.players[4].role == 1
                            && deskInfo.specialMode == 1) {
                        countdown.remaining = 30;
                    } else {
                        countdown.remaining = 20;
                    }
                    countdown.timeoutValue = 40;
                    countdown.startCountdown();
                    deskInfo.timerRunning = true;
                    break;
                }
            }
        }

    }

    /**
     * Handles action packets chosen by the top byte of valueB: type 1 starts the local countdown
     * and shows the two action buttons, and type 2 records a seat's reveal (low byte 2) or refusal
     * (low byte 3) from valueA.
     */
    public static void handleActionMessage(Packet dealmsg,
            BitmapAssets deskInfo, CountdownTimer countdown, HandRenderer r) {
        int i = BitmapLoader.toClientSeat((byte) (dealmsg.seat & 0x1F),
                deskInfo.players[0].serverSeat);
        // The low byte of valueA is the sub-action, and bits 16 to 23 give how many cards a reveal
        // carries.
        byte tmpValueA = (byte) (dealmsg.valueA & 0xFF);
        byte tmpValueA1 = (byte) ((dealmsg.valueA >> 16) & 0xFF);
        byte tmpValueB = (byte) ((dealmsg.valueB >> 24) & 0xFF);

        Logger.log("balde 处理3号指令  tmpValueB  = " + tmpValueB + "  tmpValueA = "
                + tmpValueA + "  seatIndex" + i + " tmpValueA1" + tmpValueA1);
        // The local countdown uses timeout value 60 and turnSeconds, and both buttons are reset to
        // frame 0.
        if (tmpValueB == 1) {
            countdown.ticks = 1;
            countdown.remaining = deskInfo.turnSeconds;
            countdown.timeoutValue = 60;
            countdown.startCountdown();
            deskInfo.timerRunning = true;
            deskInfo.showTanButtons = true;
            deskInfo.mingpaiButton.setFrameIndex((byte) 0);
            deskInfo.anpaiButton.setFrameIndex((byte) 0);
        }
        // Type 2 stamps lastActionTime for both sub-actions, so it can be compared with later
        // actions.
        if (tmpValueB == 2) {
            // 明牌
            if (tmpValueA == 2) {
                // A reveal marks the seat with seatDealt, which makes applyDeskInfo skip
                // rebuilding this seat's hand afterwards.
                Logger.log("收到摊牌信息");
                deskInfo.lastActionTime = System.currentTimeMillis();
                Logger.log("----ls dealmsg1 seatIndex" + i + "  name "
                        + deskInfo.players[i].name);
                deskInfo.seatDealt[i] = true;
                // Each seat sets its own badge: seat 4 uses mingpaiBadge2, seat 3 uses
                // mingpaiBadge3, seat 2 uses mingpaiBadge1 and seat 1 uses mingpaiBadge0; seat 0
                // only gets the seatDealt flag.
                if (4 == i) {
                    deskInfo.mingpaiBadge2 = true;
                    Logger.log("右下家明牌1");
                    if (deskInfo.players[4].handCount > 0) {
                        Logger.log("右下家明牌2");
                        int m = 0;
                        // The count is a signed byte, so values 128 to 255 are negative and
                        // Math.max makes them zero, which reads no cards.
                        int[] iArrMahjongType = new int[Math.max(0, tmpValueA1)];
                        // Unlike applyDeskInfo, the cards start at byte 0, and the loop stops
                        // early when the next 4-byte card would run past the end of the data.
                        for (; m < iArrMahjongType.length
                                && 4 * m + 4 <= dealmsg.data.length; m++) {
                            Logger.log("右下家明牌3");
                            Card card = new Card();
                            iArrMahjongType[m] = BitmapLoader.readInt(
                                    dealmsg.data, 0 + 4 * m);
                            int iMahjongSize = iArrMahjongType[m] / 16 % 16;
                            card.setWeight(iArrMahjongType[m]);
                            if (iMahjongSize == 1) // special card
                                card.setSpecialCard(iArrMahjongType[m] & 0x0F,
                                        ((iArrMahjongType[m] >> 8) & 0xFF) - 3);
                            else
                                card.setCard(iArrMahjongType[m] & 0x0F,
                                        ((iArrMahjongType[m] >> 8) & 0xFF) - 3);
                            // The cards are added to what the list already holds, not put in place
                            // of it, and then the whole list is sorted and rendered.
                            deskInfo.sideHand.add(card);
                        }
                        Logger.log("右下家明牌4");
                        Collections.sort(deskInfo.sideHand);
                        r.setSideDiscards(deskInfo.sideHand);
                        r.setPadding((byte) 4);
                        deskInfo.redraw = true;
                    }
                } else if (3 == i) {
                    deskInfo.mingpaiBadge3 = true;
                    Logger.log("右上家明牌1");
                    if (deskInfo.players[3].handCount > 0) {
                        Logger.log("右上家明牌2");
                        int m = 0;
                        int[] iArrMahjongType = new int[Math.max(0, tmpValueA1)];
                        for (; m < iArrMahjongType.length
                                && 4 * m + 4 <= dealmsg.data.length; m++) {
                            Logger.log("右下家明牌3");
                            Card card = new Card();
                            iArrMahjongType[m] = BitmapLoader.readInt(
                                    dealmsg.data, 0 + 4 * m);
                            int iMahjongSize = iArrMahjongType[m] / 16 % 16;
                            card.setWeight(iArrMahjongType[m]);
                            if (iMahjongSize == 1) // special card
                                card.setSpecialCard(iArrMahjongType[m] & 0x0F,
                                        ((iArrMahjongType[m] >> 8) & 0xFF) - 3);
                            else
                                card.setCard(iArrMahjongType[m] & 0x0F,
                                        ((iArrMahjongType[m] >> 8) & 0xFF) - 3);
                            deskInfo.rightHand.add(card);
                        }
                        Logger.log("右上家明牌4");
                        Collections.sort(deskInfo.rightHand);
                        r.setDiscards(deskInfo.rightHand);
                        r.setPadding((byte) 3);
                        deskInfo.redraw = true;
                    }
                } else if (2 == i) {
                    deskInfo.mingpaiBadge1 = true;
                    Logger.log("左上家明牌1");

                    Logger.log("左上家明牌2");
                    if (deskInfo.players[2].handCount > 0) {
                        int m = 0;
                        int[] iArrMahjongType = new int[Math.max(0, tmpValueA1)];
                        for (; m < iArrMahjongType.length
                                && 4 * m + 4 <= dealmsg.data.length; m++) {
                            Logger.log("右下家明牌3");
                            Card card = new Card();
                            iArrMahjongType[m] = BitmapLoader.readInt(
                                    dealmsg.data, 0 + 4 * m);
                            int iMahjongSize = iArrMahjongType[m] / 16 % 16;
                            card.setWeight(iArrMahjongType[m]);
                            if (iMahjongSize == 1) // special card
                                card.setSpecialCard(iArrMahjongType[m] & 0x0F,
                                        ((iArrMahjongType[m] >> 8) & 0xFF) - 3);
                            else
                                card.setCard(iArrMahjongType[m] & 0x0F,
                                        ((iArrMahjongType[m] >> 8) & 0xFF) - 3);
                            deskInfo.topHand.add(card);
                        }
                        Collections.sort(deskInfo.topHand);
                        r.setMeldRight(deskInfo.topHand);
                        r.setPadding((byte) 2);
                        deskInfo.redraw = true;
                    }
                } else if (1 == i) {
                    deskInfo.mingpaiBadge0 = true;
                    Logger.log("左下家明牌1");

                    Logger.log("左下家明牌2");
                    if (deskInfo.players[1].handCount > 0) {
                        int m = 0;
                        int[] iArrMahjongType = new int[Math.max(0, tmpValueA1)];
                        for (; m < iArrMahjongType.length
                                && 4 * m + 4 <= dealmsg.data.length; m++) {
                            Logger.log("右下家明牌3");
                            Card card = new Card();
                            iArrMahjongType[m] = BitmapLoader.readInt(
                                    dealmsg.data, 0 + 4 * m);
                            int iMahjongSize = iArrMahjongType[m] / 16 % 16;
                            card.setWeight(iArrMahjongType[m]);
                            if (iMahjongSize == 1) // special card
                                card.setSpecialCard(iArrMahjongType[m] & 0x0F,
                                        ((iArrMahjongType[m] >> 8) & 0xFF) - 3);
                            else
                                card.setCard(iArrMahjongType[m] & 0x0F,
                                        ((iArrMahjongType[m] >> 8) & 0xFF) - 3);
                            deskInfo.leftHand.add(card);
                        }
                        Collections.sort(deskInfo.leftHand);
                        r.setMeldLeft(deskInfo.leftHand);
                        r.setPadding((byte) 1);
                        deskInfo.redraw = true;
                    }
                }
            }
            // 放弃明牌
            if (tmpValueA == 3) {

                // A refusal stamps the action time and then sets one of two flags by seat.
                Logger.log("qjc 放弃明牌");
                deskInfo.lastActionTime = System.currentTimeMillis();
                Logger.log("----qjc dealmsg4 seatIndex" + i + "  name "
                        + deskInfo.players[i].name);

                // Seats 4 and 1 set sideDiscarded, and seats 3 and 2 set rightDiscarded.
                if (4 == i) {
                    deskInfo.sideDiscarded = true;
                }
                if (3 == i) {
                    deskInfo.rightDiscarded = true;
                } else if (2 == i) {
                    deskInfo.rightDiscarded = true;
                } else if (1 == i) {
                    deskInfo.sideDiscarded = true;
                }

            }
        }
    }

    /**
     * Applies a play of data[1] cards of meld type data[2] by one seat: it plays the type's
     * sounds, clears earlier plays, moves the cards from the seat's hand to its played list,
     * updates counts and warnings, and ends the hand when the count reaches zero.
     */
    private static void handlePlayCards(Packet dealmsg,
            BitmapAssets deskInfo, GameViewCallback roomState2,
            CountdownTimer countdown, HandLayout hand, HandRenderer r) {
        int i, k;
        int i2 = 0;
        byte seatIndex = BitmapLoader.toClientSeat(
                (byte) (dealmsg.seat & 0x1F), deskInfo.players[0].serverSeat);
        // The seat's status is the base for most sound ids below, so a status of 2 with meld type
        // 4 plays sound 18.
        byte baseScore = deskInfo.players[seatIndex].status;
        byte tmpValueB = (byte) (dealmsg.valueB & 0xFF);
        // For types of 9 and above, except 15, the second byte of the int at offset 4 is computed
        // and only logged.
        if (dealmsg.data[2] >= 9 && dealmsg.data[2] != 15) {
            int pm = BitmapLoader.readInt(dealmsg.data, 4);
            k = pm / 256;
            k = k % 256;
            Logger.log("getChupai-->pm = " + k);
        }

        // data[3] values 1 and 2 count into columns 1 and 2 of the seat's row; other values change
        // nothing.
        if (dealmsg.data[3] == 1) {
            deskInfo.chCounts[seatIndex][1] = deskInfo.chCounts[seatIndex][1] + 1;
        } else if (dealmsg.data[3] == 2) {
            deskInfo.chCounts[seatIndex][2] = deskInfo.chCounts[seatIndex][2] + 1;
        }

        Logger.log("----ls msg.arr[2]" + dealmsg.data[2]);
        // The sound depends only on the meld type, since every seat case does the same thing:
        // types 1 and 2 play 42, types 3 to 6 play status plus 14, 16, 20 or 22, type 8 plays
        // status+22 then 48, type 9 plays 48, and type 7 or unknown types play nothing.
        switch (dealmsg.data[2]) {
        case 1:
            switch (seatIndex) {
            case 0:
                roomState2.playSound((short) 42);
                break;
            case 1:
                roomState2.playSound((short) 42);
                break;
            case 2:
                roomState2.playSound((short) 42);
                break;
            case 3:
                roomState2.playSound((short) 42);
                break;
            case 4:
                roomState2.playSound((short) 42);
                break;

            }
            break;
        case 2:
            switch (seatIndex) {
            case 0:
                roomState2.playSound((short) 42);
                break;
            case 1:
                roomState2.playSound((short) 42);
                break;
            case 2:
                roomState2.playSound((short) 42);
                break;
            case 3:
                roomState2.playSound((short) 42);
                break;
            case 4:
                roomState2.playSound((short) 42);
                break;
            }
            break;
        case 3:
            switch (seatIndex) {
            case 0:
                roomState2.playSound((short) (baseScore + 14));
                break;
            case 1:
                roomState2.playSound((short) (baseScore + 14));
                break;
            case 2:
                roomState2.playSound((short) (baseScore + 14));
                break;
            case 3:
                roomState2.playSound((short) (baseScore + 14));
                break;
            case 4:
                roomState2.playSound((short) (baseScore + 14));
                break;
            }
            break;
        case 4:
            switch (seatIndex) {
            case 0:
                roomState2.playSound((short) (baseScore + 16));
                break;
            case 1:
                roomState2.playSound((short) (baseScore + 16));
                break;
            case 2:
                roomState2.playSound((short) (baseScore + 16));
                break;
            case 3:
                roomState2.playSound((short) (baseScore + 16));
                break;
            case 4:
                roomState2.playSound((short) (baseScore + 16));
                break;
            }
            break;
        case 5:
            switch (seatIndex) {
            case 0:
                roomState2.playSound((short) (baseScore + 20));
                break;
            case 1:
                roomState2.playSound((short) (baseScore + 20));
                break;
            case 2:
                roomState2.playSound((short) (baseScore + 20));
                break;
            case 3:
                roomState2.playSound((short) (baseScore + 20));
                break;
            case 4:
                roomState2.playSound((short) (baseScore + 20));
                break;
            }
            break;
        case 6:
            switch (seatIndex) {
            case 0:
                roomState2.playSound((short) (baseScore + 22));
                break;
            case 1:
                roomState2.playSound((short) (baseScore + 22));
                break;
            case 2:
                roomState2.playSound((short) (baseScore + 22));
                break;
            case 3:
                roomState2.playSound((short) (baseScore + 22));
                break;
            case 4:
                roomState2.playSound((short) (baseScore + 22));
                break;
            }
            break;
        case 8:

            switch (seatIndex) {

            case 0:
                roomState2.playSound((short) (baseScore + 22));
                roomState2.playSound((short) 48);
                break;
            case 1:
                roomState2.playSound((short) (baseScore + 22));
                roomState2.playSound((short) 48);
                break;
            case 2:
                roomState2.playSound((short) (baseScore + 22));
                roomState2.playSound((short) 48);
                break;
            case 3:
                roomState2.playSound((short) (baseScore + 22));
                roomState2.playSound((short) 48);
                break;
            case 4:
                roomState2.playSound((short) (baseScore + 22));
                roomState2.playSound((short) 48);
                break;
            }
            break;
        case 9:

            switch (seatIndex) {

            case 0:
                roomState2.playSound((short) 48);
                break;
            case 1:
                roomState2.playSound((short) 48);
                break;
            case 2:
                roomState2.playSound((short) 48);
                break;
            case 3:
                roomState2.playSound((short) 48);
                break;
            case 4:
                roomState2.playSound((short) 48);
                break;
            }

            break;
        // These types, and types 12 to 20 below, also set bottomScored; this group plays status+26
        // then 47.
        case 10:
        case 11:
        case 13:
        case 15:
        case 17:
        case 19:
        case 21:
        case 22:
        case 23:
            switch (seatIndex) {
            case 0:

                deskInfo.bottomScored = true;
                roomState2.playSound((short) (baseScore + 26));
                roomState2.playSound((short) 47);
                break;
            case 1:

                deskInfo.bottomScored = true;
                roomState2.playSound((short) (baseScore + 26));
                roomState2.playSound((short) 47);
                break;
            case 2:

                deskInfo.bottomScored = true;
                roomState2.playSound((short) (baseScore + 26));
                roomState2.playSound((short) 47);
                break;
            case 3:

                deskInfo.bottomScored = true;
                roomState2.playSound((short) (baseScore + 26));
                roomState2.playSound((short) 47);
                break;
            case 4:

                deskInfo.bottomScored = true;
                roomState2.playSound((short) (baseScore + 26));
                roomState2.playSound((short) 47);
                break;
            }
            break;
        // The even types 12 to 20 play status+28 then 49.
        case 12:
        case 14:
        case 16:
        case 18:
        case 20:
            switch (seatIndex) {
            case 0:
                deskInfo.bottomScored = true;
                roomState2.playSound((short) (baseScore + 28));
                roomState2.playSound((short) 49);
                break;

            case 1:
                deskInfo.bottomScored = true;
                roomState2.playSound((short) (baseScore + 28));
                roomState2.playSound((short) 49);
                break;
            case 2:
                deskInfo.bottomScored = true;
                roomState2.playSound((short) (baseScore + 28));
                roomState2.playSound((short) 49);
                break;
            case 3:
                deskInfo.bottomScored = true;
                roomState2.playSound((short) (baseScore + 28));
                roomState2.playSound((short) 49);
                break;
            case 4:
                deskInfo.bottomScored = true;
                roomState2.playSound((short) (baseScore + 28));
                roomState2.playSound((short) 49);
                break;
            }
            break;
        default:
            break;
        }

        if (tmpValueB == 1) {
            deskInfo.meldType = 0;
        } else if (tmpValueB == 9) {
            deskInfo.meldType = 0;
        } else if (tmpValueB == 10) {

            deskInfo.meldType = 0;
        }

        // For seats 1 to 4, the seat's own old play is cleared, then the first non-empty list
        // among the seats after it in the cycle self, left, top, right, side stays and the seats
        // between that one and this seat are cleared.
        if (seatIndex != 0) {

            // For seat 1: if top holds cards, right, side and self are cleared; if only right
            // does, side and self are cleared; if only side does, self is cleared.
            if (seatIndex == 1) {
                if (deskInfo.leftPlayed.size() > 0) {
                    deskInfo.leftPlayed.clear();
                }
                if (deskInfo.topPlayed.size() > 0) {
                    deskInfo.rightPlayed.clear();
                    deskInfo.sidePlayed.clear();
                    deskInfo.selfPlayed.clear();
                } else if (deskInfo.rightPlayed.size() > 0) {
                    deskInfo.sidePlayed.clear();
                    deskInfo.selfPlayed.clear();
                } else if (deskInfo.sidePlayed.size() > 0) {
                    deskInfo.selfPlayed.clear();
                }
            }
            // For seat 2 the cycle starts at right: if right holds cards, side, self and left are
            // cleared.
            if (seatIndex == 2) {

                if (deskInfo.topPlayed.size() > 0) {
                    deskInfo.topPlayed.clear();

                }
                if (deskInfo.rightPlayed.size() > 0) {
                    deskInfo.sidePlayed.clear();
                    deskInfo.selfPlayed.clear();
                    deskInfo.leftPlayed.clear();
                } else if (deskInfo.sidePlayed.size() > 0) {
                    deskInfo.selfPlayed.clear();
                    deskInfo.leftPlayed.clear();
                } else if (deskInfo.selfPlayed.size() > 0) {
                    deskInfo.leftPlayed.clear();
                }
            }

            if (seatIndex == 3) {
                if (deskInfo.rightPlayed.size() > 0) {
                    deskInfo.rightPlayed.clear();

                }
                if (deskInfo.sidePlayed.size() > 0) {
                    deskInfo.selfPlayed.clear();
                    deskInfo.leftPlayed.clear();
                    deskInfo.topPlayed.clear();
                } else if (deskInfo.selfPlayed.size() > 0) {
                    deskInfo.leftPlayed.clear();
                    deskInfo.topPlayed.clear();
                } else if (deskInfo.leftPlayed.size() > 0) {
                    deskInfo.topPlayed.clear();
                }
            }

            if (seatIndex == 4) {
                if (deskInfo.sidePlayed.size() > 0) {
                    deskInfo.sidePlayed.clear();

                }
                if (deskInfo.selfPlayed.size() > 0) {
                    deskInfo.leftPlayed.clear();
                    deskInfo.topPlayed.clear();
                    deskInfo.rightPlayed.clear();
                } else if (deskInfo.leftPlayed.size() > 0) {
                    deskInfo.topPlayed.clear();
                    deskInfo.rightPlayed.clear();
                } else if (deskInfo.topPlayed.size() > 0) {
                    deskInfo.rightPlayed.clear();
                }
            }
        }

        // data[1] is the number of cards played and data[2] the meld type, which is stored as the
        // type to beat.
        deskInfo.cardNum = dealmsg.data[1];

        deskInfo.meldType = dealmsg.data[2];
        deskInfo.cardNum = deskInfo.cardNum;
        Logger.log("----ls cardNum = " + deskInfo.cardNum
                + "   formerType = " + deskInfo.meldType
                + "  deskInfo.formerNum = " + deskInfo.cardNum);

        // card values on the wire are offset by 3
        final int enAsiAarray = 3;
        // i starts at the seat's running offset and stops after cardNum cards or at 38: with
        // offset 30 and 10 cards it only reaches 38, so 9 cards are read.
        for (i = deskInfo.seatOffsets[seatIndex]; i < (deskInfo.seatOffsets[seatIndex] + deskInfo.cardNum)
                && i <= 38; i++) {
            // Card j = i - offset uses bytes 4+4j and 5+4j, so the payload always starts at byte 4
            // whatever the offset is.
            int k1 = dealmsg.data[5 + (i - deskInfo.seatOffsets[seatIndex])
                    * 4];
            int k2 = dealmsg.data[4 + (i - deskInfo.seatOffsets[seatIndex])
                    * 4]
                    % 16;
            int k3 = dealmsg.data[4 + (i - deskInfo.seatOffsets[seatIndex])
                    * 4]
                    / 16 % 16;
            // The tile value is k1*256 + k3*16 + k2: byte 4 = 0x12 and byte 5 = 5 give k2 = 2, k3
            // = 1, k1 = 5 and 1298, which is a special card (2, 2).
            deskInfo.meldTiles[i - deskInfo.seatOffsets[seatIndex]] = k1 * 256
                    + k3 * 16 + k2;
            int weight = BitmapLoader.readInt(dealmsg.data, 4 + (i
                    - deskInfo.seatOffsets[seatIndex]) * 4);
            Card card = new Card();
            card.setWeight(weight);
            if (k3 == 1) {
                card.setSpecialCard(k2, (k1 - enAsiAarray));
            } else {
                card.setCard(k2, (k1 - enAsiAarray));
            }
            Logger.log("blade getChupai 1");
            // For the local seat the card goes to selfPlayed and is removed from the hand through
            // HandLayout.
            if (seatIndex == 0) {
                deskInfo.selfPlayed.add(card);
                hand.removeCard(card);
            }

            Logger.log("blade getChupai 2");
            // For seats 1 to 4 only the first revealed card with the same weight is removed,
            // counted in i2; the card is added to the played list whether or not it was found.
            if (seatIndex == 1) {
                if (deskInfo.leftHand.size() > 0) {
                    for (int z = 0; z < deskInfo.leftHand.size(); z++) {
                        if (((Card) deskInfo.leftHand.get(z)).getWeight() == weight) {
                            deskInfo.leftHand.remove(z);
                            i2++;
                            break;
                        }
                    }
                }
                deskInfo.leftPlayed.add(card);

            } else if (seatIndex == 2) {
                if (deskInfo.topHand.size() > 0) {
                    for (int z = 0; z < deskInfo.topHand.size(); z++) {
                        if (((Card) deskInfo.topHand.get(z)).getWeight() == weight) {
                            deskInfo.topHand.remove(z);
                            i2++;
                            break;
                        }
                    }
                }
                deskInfo.topPlayed.add(card);

            } else if (seatIndex == 3) {
                if (deskInfo.rightHand.size() > 0) {
                    for (int z = 0; z < deskInfo.rightHand.size(); z++) {
                        if (((Card) deskInfo.rightHand.get(z)).getWeight() == weight) {
                            deskInfo.rightHand.remove(z);
                            i2++;
                            break;
                        }
                    }
                }
                deskInfo.rightPlayed.add(card);

            } else if (seatIndex == 4) {
                if (deskInfo.sideHand.size() > 0) {
                    for (int z = 0; z < deskInfo.sideHand.size(); z++) {
                        if (((Card) deskInfo.sideHand.get(z)).getWeight() == weight) {
                            deskInfo.sideHand.remove(z);
                            i2++;
                            break;
                        }
                    }
                }
                deskInfo.sidePlayed.add(card);
            }

        }

        // The revealed hands are re-sorted and re-rendered only when every played card was found
        // there; local plays never count in i2.
        if (i2 == deskInfo.cardNum) {
            deskInfo.redraw = true;
            if (deskInfo.leftHand.size() > 0) {
                Collections.sort(deskInfo.leftHand);
                r.setMeldLeft(deskInfo.leftHand);
                r.setPadding((byte) 1);

            }
            if (deskInfo.topHand.size() > 0) {
                Collections.sort(deskInfo.topHand);
                r.setMeldRight(deskInfo.topHand);
                r.setPadding((byte) 2);

            }
            if (deskInfo.rightHand.size() > 0) {
                Collections.sort(deskInfo.rightHand);
                r.setDiscards(deskInfo.rightHand);
                r.setPadding((byte) 3);

            }
            if (deskInfo.sideHand.size() > 0) {
                Collections.sort(deskInfo.sideHand);
                r.setSideDiscards(deskInfo.sideHand);
                r.setPadding((byte) 4);

            }
        }

        // After a local play the countdown stops and the hand is sorted and laid out again, since
        // cards were removed from it.
        if (seatIndex == 0) {

            if (deskInfo.timerRunning) {
                countdown.cancelTask();
                deskInfo.timerRunning = false;
                countdown.timeoutValue = 0;
            }

            // 牌排序
            Collections.sort(hand.getCards());
            hand.relayoutCards();

            // With 1 to 7 cards left the local alarm flag is set, and the warning sound status+30
            // plays only once because wealthWarned stays true.
            if (hand.getCardCount() > 0 && hand.getCardCount() < 8) {
                deskInfo.alarmFlags[0] = true;
                if (!deskInfo.wealthWarned) {
                    roomState2.playSound((short) (baseScore + 30));
                    deskInfo.wealthWarned = true;
                }
            }
            // An empty local hand plays sound 39 here; the end-of-hand block below gives the local
            // seat no further sound.
            if (hand.getCardCount() == 0) {
                roomState2.playSound((short) 39);
            }
            deskInfo.hasHint = false;
            deskInfo.showPlayButtons = false;
        }
        // Slot 38 keeps this play's card count, which the pass branch of handleTurnMessage later
        // resets.
        deskInfo.playedTilesPrev[seatIndex][38] = deskInfo.cardNum;
        // The count drops by the cards played, so 38 cards minus a play of 5 leaves 33.
        deskInfo.players[seatIndex].handCount -= deskInfo.cardNum;
        // The offset moves past these cards, so after three plays of 5 cards it is 15 and the next
        // loop starts there.
        deskInfo.seatOffsets[seatIndex] += deskInfo.cardNum;
        // A seat with no cards left ends the hand: it is recorded as finishedSeat, every alarm
        // flag is cleared and the countdown is stopped.
        if (deskInfo.players[seatIndex].handCount == 0) {
            deskInfo.finishedSeat = seatIndex;
            // For another seat finishing, role 1 plays 40; role 2 plays 40 if the local seat has
            // role 1 and 39 otherwise.
            if (seatIndex != 0 && 1 == deskInfo.players[seatIndex].role) {
                roomState2.playSound((short) 40);
            } else if (seatIndex != 0
                    && 2 == deskInfo.players[seatIndex].role) {
                if (1 == deskInfo.players[0].role) {
                    roomState2.playSound((short) 40);
                } else {
                    roomState2.playSound((short) 39);
                }
            }
            for (i = 0; i < 5; i++) {
                deskInfo.alarmFlags[i] = false;
            }
            if (deskInfo.timerRunning) {
                countdown.cancelTask();
                deskInfo.timerRunning = false;
                countdown.timeoutValue = 0;
            }

        }

        // Runs after the end-of-hand check, so a seat at zero cards gets no alarm; seats 1 to 4
        // with 1 to 7 cards get the alarm flag and a warning sound once per seat.
        if (seatIndex != 0) {
            if (deskInfo.players[seatIndex].handCount > 0
                    && deskInfo.players[seatIndex].handCount < 8) {
                deskInfo.alarmFlags[seatIndex] = true;
                if (seatIndex == 1 && !deskInfo.seat1Warned) {
                    roomState2.playSound((short) (baseScore + 30));
                    deskInfo.seat1Warned = true;
                }
                if (seatIndex == 2 && !deskInfo.seat2Warned) {
                    roomState2.playSound((short) (baseScore + 30));
                    deskInfo.seat2Warned = true;
                }
                if (seatIndex == 3 && !deskInfo.seat3Warned) {
                    roomState2.playSound((short) (baseScore + 30));
                    deskInfo.seat3Warned = true;
                }
                if (seatIndex == 4 && !deskInfo.seat4Warned) {
                    roomState2.playSound((short) (baseScore + 30));
                    deskInfo.seat4Warned = true;
                }
            }
        }

    }

    /**
     * Clears the first seat whose name matches the name in the packet: it marks the seat offline,
     * clears its name, state and nickname, hides its ready sprite and resets the CountdownView;
     * with no match nothing changes.
     */
    public static void onPlayerExit(Packet msg, BitmapAssets deskInfo,
            CountdownView r) {
        // The name comes from the first 16 bytes of the payload, the same field that
        // markPlayerReady reads.
        String name = BitmapLoader.readString(msg.data, 0,
                BitmapLoader.stringLength(msg.data, 0, 16));
        for (byte b2 = 0; b2 < 5; b2++) {
            if (deskInfo.players[b2].name == null)
                continue;
            if (name.compareTo(deskInfo.players[b2].name) == 0) {
                deskInfo.players[b2].online = false;
                deskInfo.players[b2].name = null;
                deskInfo.players[b2].state = 0;
                // The tip text is built from the nickname before it is nulled on the next lines;
                // doing it in the other order would put null into the message.
                deskInfo.tipText = deskInfo.players[b2].nickname + "退出了游戏";

                deskInfo.players[b2].nickname = null;
                deskInfo.readySprites[b2].visible = false;
                // The CountdownView is reset as soon as any seat's player leaves.
                r.reset();
                break;
            }
        }

    }

    /**
     * Finds the first seat from 1 to 4 whose name matches the packet and, when the low byte of
     * valueA is 2, leaves its state at 1; any other state value only ends the search.
     */
    public static void updatePlayerState(Packet msg, BitmapAssets deskInfo) {
        byte i;
        String name = BitmapLoader.readString(msg.data, 0,
                BitmapLoader.stringLength(msg.data, 0, 16));
        // The state is the low byte of valueA as a signed byte.
        byte state = (byte) msg.valueA;

        Logger.log("----ls 35 state" + state);
        for (i = 1; i < 5; i++) {
            if (deskInfo.players[i].name == null)
                continue;
            if (name.compareTo(deskInfo.players[i].name) == 0) {
                // The second assignment wins, so the seat ends with state 1.
                if (2 == state) {
                    deskInfo.players[i].state = 0;
                    deskInfo.players[i].state = 1;
                }
                break;
            }
        }

    }

    /**
     * Returns the smallest positive seat time, starting from seat 0's value whatever its sign:
     * times 0, 50, 30, -1, 40 give 0, then 50, then 30, and -1 and 40 are skipped, so the result
     * is 30.
     */
    public static long minPositiveTime(BitmapAssets deskInfo) {
        long minTime = deskInfo.seatTimes[0];
        for (byte i = 1; i < 5; i++) {
            // Non-positive times are never picked, and a positive time replaces the current value
            // only when that value is not positive or is larger; if seats 1 to 4 are all
            // non-positive, seat 0's value is returned, even if it is zero or negative.
            if (deskInfo.seatTimes[i] <= 0 || (minTime > 0 && deskInfo.seatTimes[i] >= minTime))
                continue;
            minTime = deskInfo.seatTimes[i];
        }
        return minTime;
    }

}
