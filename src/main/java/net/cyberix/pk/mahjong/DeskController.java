/*
 * Drives one game table on Android by taking touch events, server packets and countdown callbacks,
 * changing the shared state held in deskInfo (a BitmapAssets), sending reply packets through
 * GameViewCallback.applyPacket and painting the table in draw. A tap is handled in two steps:
 * ACTION_DOWN, through onTouchEvent and handleTouchDown, marks the touched button by setting
 * deskInfo.selectedButton and switching its sprite to frame 1, and ACTION_UP, in
 * updatePlayerState, runs that button's action and puts frames back to 0. Server packets enter
 * through dealMessage, which switches on cmd and often starts the single CountdownTimer with a
 * timeoutValue tag. onTimeout reads that tag back to choose the automatic action taken when the
 * countdown expires. Calls on view assume setView has run first. The constructor is the only
 * caller that passes real arguments to GameButtons.getInstance; every later call passes nulls.
 */
package net.cyberix.pk.mahjong;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Random;

import net.cyberix.pk.draw.Card;
import net.cyberix.pk.draw.CountdownView;
import net.cyberix.pk.draw.HandLayout;
import net.cyberix.pk.draw.HandRenderer;
import net.cyberix.pk.draw.LayoutMetrics;
import net.cyberix.pk.draw.OtherCardView;
import net.cyberix.pk.draw.Packet;
import net.cyberix.pk.draw.ScoreBoard;
import net.cyberix.pk.draw.Sprite;
import net.cyberix.pk.draw.TileSprite;
import net.cyberix.pk.draw.VipBitmaps;
import net.cyberix.pk.match.ButtonListener;
import net.cyberix.pk.match.ChatDialogManager;
import net.cyberix.pk.match.GameButtons;
import net.cyberix.pk.match.MatchDisplay;
import net.cyberix.pk.match.MatchGoodOperator;
import net.cyberix.pk.match.MatchMessageHandler;
import net.cyberix.pk.match.MatchOperator;
import net.cyberix.pk.match.MatchPriceList;
import net.cyberix.pk.match.MatchPricePool;
import net.cyberix.pk.match.MatchView;
import net.cyberix.pk.match.PacketBuilder;
import net.cyberix.pk.match.PriceAnimation;
import net.cyberix.pk.match.SystemMessage;
import net.cyberix.pk.match.WinnerAnimation;
import net.cyberix.pk.overlay.AnimationMessage;
import net.cyberix.pk.overlay.FadeEffect;
import net.cyberix.pk.overlay.RollTip;
import net.cyberix.pk.overlay.SpriteBase;
import net.cyberix.pk.packet.GameMessage;
import net.cyberix.pk.play.ActionCallback;
import net.cyberix.pk.play.CommandBuilder;
import net.cyberix.pk.play.GameMessageHandler;
import net.cyberix.pk.util.BitmapLoader;
import net.cyberix.pk.util.CountdownTimer;
import net.cyberix.pk.util.GameConfig;
import net.cyberix.pk.util.Logger;
import net.cyberix.pk.util.ShakeDetector;
import net.cyberix.pk.util.ShakeListener;
import net.cyberix.pk.util.TimerListener;

public final class DeskController implements ButtonListener, ActionCallback, TimerListener, ShakeListener
{

    /**
     * Given to GameButtons.getInstance in the constructor; nothing in this class assigns it.
     */
    private Placeholder timer;

    /**
     * Parses deal packets (cmd 1) and bid packets (cmd 16) for dealMessage, and has this
     * controller set as its listener in the constructor; destroy releases it.
     */
    private GameMessageHandler msgHandler;

    /**
     * Built on deskInfo; it supplies the play-type check (judgeType), the hint search (nextHint),
     * the play packet (buildResponse) and the automatic call packet (findWaitResult) used when a
     * call countdown runs out.
     */
    private HandAnalyzer ruleHelper;

    /**
     * Screen coordinates and sizes for every hit test in this class, such as head portraits, VIP
     * badges, menu buttons and the hand area; it must exist before deskInfo, which is built from
     * it.
     */
    private  LayoutMetrics  config;

    private DeskPainter drawer;

    /**
     * Its finished flag is set to true each time deskInfo.tipText is changed, and draw paints the
     * tip only while that flag is set.
     */
    private FadeEffect tipBox;

    /**
     * Null until the first cmd 9 packet creates it; it then gathers names, starting coins and
     * final scores for the score report shown through view.showLines.
     */
    private ScoreBoard scoreBoard;

    private GameViewCallback view;

    /**
     * Lays out and paints the played cards for each seat; layoutHands takes the seat index 0
     * (self), 1 (left), 2 (top), 3 (right) or 4 (side).
     */
    private HandRenderer handCards;

    /**
     * The local player's own hand: touch selection, dragging, and the card list that the play,
     * pass and hint actions scan for dealt cards.
     */
    private HandLayout cardArea;

    /**
     * Start-of-game countdown overlay; cmd 13 sets running, and draw paints it only outside
     * matchMode.
     */
    private CountdownView popup;

    /**
     * The one countdown shared by every timed phase. remaining is the start value in seconds,
     * ticks is set per seat when a countdown starts, and timeoutValue tags the phase (10 continue,
     * 20 own call, 30 own play, 40 another seat's call, 60 the step sent by the anpai button) so
     * that onTimeout knows which action to take.
     */
    private CountdownTimer timerHandler;

    /**
     * Public state of the whole table, shared with the painter, the analyzer, the renderers and
     * the message handler; nearly every method here reads or writes it.
     */
    public BitmapAssets deskInfo;

    /**
     * Builds call and skip packets; its callValue is copied from the token of each cmd 6 packet
     * and reused in the play packet sent automatically on a cmd 30 timeout.
     */
    private CommandBuilder cardHelper;

    private Context context;

    /**
     * Card-back counters for seats 1 to 4. Seats 1 and 2 share one left edge and seats 3 and 4
     * share the other, while seats 1 and 4 share one top and seats 2 and 3 share the other.
     */
    private OtherCardView playerOneCards;

    private OtherCardView playerTwoCards;

    private OtherCardView playerThreeCards;

    private OtherCardView playerFourCards;

    private Paint paint;

    /**
     * Frame counter for the animated waiting text in draw; it cycles 0..79, and each block of 20
     * frames adds one dot.
     */
    byte waitTick = 0;

    /**
     * Holds a shown flag and a start time for each of the four seats' VIP tips; onTouchEvent sets
     * them and draw clears them after 3000 ms.
     */
    private VipBitmaps vipView;

    private ShakeDetector shakeDetector;

    /**
     * The order of construction matters: LayoutMetrics comes before BitmapAssets, which is built
     * from it, and deskInfo comes before HandAnalyzer, HandRenderer and HandLayout, which are
     * built on it. The last lines reset the match singletons and link them to this table's
     * deskInfo, and register this controller as the GameButtons listener.
     */
    public DeskController(Context context)
    {
        this.context = context;
        msgHandler = new GameMessageHandler(this.context);
        msgHandler.setListener(this);
        cardHelper = new CommandBuilder();
        config = new LayoutMetrics(this.context);
        deskInfo = new BitmapAssets(this.context, config);
        drawer = new DeskPainter(this.context);
        timerHandler = new CountdownTimer();
        timerHandler.setListener(this);
        tipBox = new FadeEffect();
        ruleHelper = new HandAnalyzer(deskInfo);
        handCards = new HandRenderer(this.context, deskInfo);
        playerOneCards = new OtherCardView(config.cardBackPlayer1Left, config.cardBackPlayer1Top, this.context);
        playerTwoCards = new OtherCardView(config.cardBackPlayer1Left, config.cardBackPlayer2Top, this.context);
        playerThreeCards = new OtherCardView(config.cardBackPlayer3Left, config.cardBackPlayer2Top, this.context);
        playerFourCards = new OtherCardView(config.cardBackPlayer3Left, config.cardBackPlayer1Top, this.context);
        cardArea = new HandLayout(deskInfo, this.context);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        popup = new CountdownView(this.context);
        vipView = new VipBitmaps(this.context);
        // The prize pool singleton is fetched with a null Context and reset, so no result from an
        // earlier table stays in it.
        MatchPricePool.getInstance((Context) null).reset();
        // This is the only GameButtons.getInstance call that passes real arguments; the reset and
        // setListener calls here come before any of the null-argument calls made elsewhere in the
        // class.
        GameButtons.getInstance(this.context, config, timer, deskInfo).reset();
        GameButtons.getInstance(this.context, config, timer, deskInfo).setListener(this);
        MatchMessageHandler.getInstance().setDeskInfo(deskInfo);
        MatchDisplay.getInstance().setDeskInfo(deskInfo);
        MatchOperator.getInstance().reset();
    }

    /**
     * Handles ACTION_UP at (touchX, touchY). It plays any dragged cards, recomputes which head
     * portraits lie under the finger, runs the action of the button pressed on ACTION_DOWN
     * (deskInfo.selectedButton), handles the menu flags raised on ACTION_DOWN, passes a pending
     * GameButtons selection on, and finally releases every sprite still in frame 1. An exception
     * from any step is caught by onTouchEvent, and the steps after it are skipped for this event.
     */
    private void updatePlayerState(float touchX, float touchY)
    {
        // Runs before any button dispatch, so a card drag that ends on a button is resolved first.
        cardArea.playCards(deskInfo.myTurn, view, tipBox);
        // All five head flags are cleared first, so only portraits under the lift point stay set;
        // if two rectangles overlap, both are set. draw passes each flag to its drawSeatNExtra
        // call.
        deskInfo.head0Touched = false;
        deskInfo.head1Touched = false;
        deskInfo.head2Touched = false;
        deskInfo.head3Touched = false;
        deskInfo.head4Touched = false;
        if (BitmapLoader.hitTest(config.player0HeadLeft, config.player0HeadTop, config.imageheadWidth,
                config.imageheadHeight, touchX, touchY))
        {
            deskInfo.head0Touched = true;
        }

        if (BitmapLoader.hitTest(config.player1HeadLeft, config.player1HeadTop, config.imageheadWidth,
                config.imageheadHeight, touchX, touchY))
        {
            deskInfo.head1Touched = true;
        }

        if (BitmapLoader.hitTest(config.player2HeadLeft, config.player2HeadTop, config.imageheadWidth,
                config.imageheadHeight, touchX, touchY))
        {
            deskInfo.head2Touched = true;
        }

        if (BitmapLoader.hitTest(config.player3HeadLeft, config.player3HeadTop, config.imageheadWidth,
                config.imageheadHeight, touchX, touchY))
        {
            deskInfo.head3Touched = true;
        }

        if (BitmapLoader.hitTest(config.player4HeadLeft, config.player4HeadTop, config.imageheadWidth,
                config.imageheadHeight, touchX, touchY))
        {
            deskInfo.head4Touched = true;
        }

        // The case chosen below is the getType() value of the sprite that ACTION_DOWN selected,
        // and each case resets the frame of its own button (1 noCallButton, 2 dangdizhuButton, 3
        // guoButton, 4 passButton, 5 reselectButton, 6 promptButton, 7 outcardButton, 8
        // mingpaiButton, 9 anpaiButton, 10 begin, 11 continue, 18 backButton).
        if (-1 != deskInfo.selectedButton)
        {
            short touchId = deskInfo.selectedButton;
            Logger.log("Touch id :" + touchId);

            if (-1 == touchId)
            {
                Logger.log("点击的按钮处于不可点击状态");
            }
            else
            {
                // players[0].status comes from byte 48 of the cmd 20 packet and is the base of
                // every sound id below. For example, with status 1 the sounds are 1, 9 (status +
                // 8) and 11 (status + 10).
                int playerScore = deskInfo.players[0].status;
                // Cleared before the action runs, so a second ACTION_UP without a new ACTION_DOWN
                // does nothing.
                deskInfo.selectedButton = -1;

                switch (touchId)
                {

                    // Hides the call buttons, sends the call packet for the local server seat and
                    // plays the sound at the base id.
                    case 1:
                    {
                        deskInfo.showCallButtons = false;
                        view.applyPacket(cardHelper.buildCallMsg(deskInfo.players[0].serverSeat));
                        view.playSound((short) (playerScore));
                        deskInfo.noCallButton.setFrameIndex((byte) 0);
                        break;
                    }

                    // Sends a cmd 4 packet only when countSingleWait finds a tile (non-zero
                    // result). The dealt cards are deselected in every case, so a rejected attempt
                    // leaves the hand clean and the call buttons still shown under tip "2".
                    case 2:
                    {
                        Packet clientCmd = new Packet();
                        int theNum = 0;
                        // countTile then counts that tile in the hand; the count goes into the top
                        // byte of valueB.
                        int tmpCard = HandAnalyzer.countSingleWait(cardArea);
                        theNum = HandAnalyzer.countTile(tmpCard, cardArea);

                        Logger.log("judgeJiao tmpCard = " + tmpCard + " theNum = " + theNum);
                        for (Card card : (LinkedList<Card>) cardArea.getCards())
                        {
                            if (card.isDealt())
                            {
                                card.setDealt(false);
                                card.setSelected(false);
                            }
                        }

                        // A result of 0 means no tile was found: nothing is sent, the call buttons
                        // stay up, and tip "2" is shown.
                        if (tmpCard == 0)
                        {
                            tipBox.finished = true;
                            deskInfo.tipText = "2";

                        }
                        else
                        {
                            deskInfo.showCallButtons = false;
                            // The top byte of valueA is set to 1, and data[4..7] below hold
                            // tmpCard big-endian.
                            clientCmd.cmd = 4;
                            clientCmd.seat = deskInfo.players[0].serverSeat;
                            clientCmd.valueA = 0x01000000;
                            clientCmd.valueB = ((byte) theNum) << 24;

                            // Splits tmpCard by repeated division and subtraction. For example,
                            // 0x01020304 (16909060) gives 1, then 131844 / 65536 = 2, then 772 /
                            // 256 = 3, leaving 4, so data[4..7] = 1, 2, 3, 4.
                            clientCmd.data[4] = (byte) (tmpCard / 256 / 256 / 256);
                            tmpCard -= clientCmd.data[4] * 256 * 256 * 256;
                            clientCmd.data[5] = (byte) (tmpCard / 256 / 256);
                            tmpCard -= clientCmd.data[5] * 256 * 256;
                            clientCmd.data[6] = (byte) (tmpCard / 256);
                            tmpCard -= clientCmd.data[6] * 256;
                            clientCmd.data[7] = (byte) tmpCard;

                            view.applyPacket(BitmapLoader.encode(clientCmd));

                            // The call is sent, so its countdown must not send another one.
                            if (deskInfo.timerRunning)
                            {
                                timerHandler.cancelTask();
                                deskInfo.timerRunning = false;
                                timerHandler.timeoutValue = 0;
                            }
                        }

                        // Runs on both branches, so the button always returns to its normal frame.
                        deskInfo.dangdizhuButton.setFrameIndex((byte) 0);
                        break;
                    }

                    // Same steps as case 1 except for the sound, status + 10, and the button reset
                    // (guoButton).
                    case 3:
                    {

                        deskInfo.showCallButtons = false;
                        view.applyPacket(cardHelper.buildCallMsg(deskInfo.players[0].serverSeat));
                        view.playSound((short) (playerScore + 10));
                        deskInfo.guoButton.setFrameIndex((byte) 0);

                        break;

                    }

                    // Pass is only sent on the local player's turn. It clears the local
                    // played-card area, stops the turn countdown so onTimeout cannot send a second
                    // skip, and drops the selection. When it is not the local turn the button
                    // frame stays at 1 here and is released by the frame loop at the end of this
                    // method.
                    case 4:
                    {
                        if (deskInfo.myTurn)
                        {
                            view.applyPacket(cardHelper.buildSkipMsg(deskInfo.players[0].serverSeat));

                            deskInfo.showPlayButtons = false;

                            // Clearing selfPlayed and laying out seat 0 again removes the previous
                            // play from the screen.
                            if (deskInfo.selfPlayed.size() > 0)
                            {
                                deskInfo.selfPlayed.clear();
                                handCards.setHandCards(deskInfo.selfPlayed);
                                handCards.layoutHands((byte) 0);
                            }

                            if (deskInfo.timerRunning)
                            {
                                timerHandler.cancelTask();
                                deskInfo.timerRunning = false;
                                timerHandler.timeoutValue = 0;
                            }

                            for (Card card : (LinkedList<Card>) cardArea.getCards())
                            {
                                if (card.isDealt())
                                {
                                    card.setDealt(false);
                                    card.setSelected(false);
                                }
                            }

                            deskInfo.passButton.setFrameIndex((byte) 0);

                            // One of two playSound values is chosen at random.
                            if (new Random().nextInt(2) == 0)
                            {
                                view.playSound((short) (playerScore + 8));
                            }
                            else
                            {
                                view.playSound((short) (playerScore + 10));
                            }
                        }

                        break;
                    }

                    // Reselect only drops every dealt (raised) card back into the hand; nothing is
                    // sent.
                    case 5:
                    {
                        deskInfo.reselectButton.setFrameIndex((byte) 0);

                        for (Card card : (LinkedList<Card>) cardArea.getCards())
                        {
                            if (card.isDealt())
                            {
                                card.setDealt(false);
                                card.setSelected(false);
                            }
                        }

                        break;
                    }

                    // Asks the analyzer for the next hint on the hand; judging by the check below,
                    // nextHint writes the number of solutions into deskInfo.solutionCount.
                    case 6:
                    {
                        deskInfo.promptButton.setFrameIndex((byte) 0);
                        ruleHelper.nextHint(cardArea);

                        // When nextHint leaves solutionCount at 0, nothing can beat the last play. The
                        // turn is passed exactly as the pass button does it: skip packet, clear
                        // played cards, stop the timer, deselect.
                        if (deskInfo.solutionCount == 0)
                        {
                            deskInfo.showPlayButtons = false;
                            tipBox.finished = true;
                            deskInfo.tipText = "1";
                            if (deskInfo.selfPlayed.size() > 0)
                            {
                                deskInfo.selfPlayed.clear();
                                handCards.setHandCards(deskInfo.selfPlayed);
                                handCards.layoutHands((byte) 0);
                            }
                            if (deskInfo.timerRunning)
                            {
                                timerHandler.cancelTask();
                                deskInfo.timerRunning = false;
                                timerHandler.timeoutValue = 0;
                            }

                            for (Card card : (LinkedList<Card>) cardArea.getCards())
                            {
                                if (card.isDealt())
                                {
                                    card.setDealt(false);
                                    card.setSelected(false);
                                }
                            }

                            view.applyPacket(cardHelper.buildSkipMsg(deskInfo.players[0].serverSeat));
                            if (new Random().nextInt(2) == 0)
                            {
                                view.playSound((short) (playerScore + 8));
                            }
                            else
                            {
                                view.playSound((short) (playerScore + 10));
                            }
                        }

                        break;
                    }

                    // Play: collects the dealt cards in hand order, checks their type with
                    // judgeType, and sends them only when the type is non-zero, allowed, and
                    // either leads (meldType 0) or beats the table. Every rejection shows tip "2"
                    // and leaves the cards raised. Nothing happens when it is not the local turn,
                    // apart from the button reset.
                    case 7:
                    {
                        if (deskInfo.myTurn)
                        {

                            ArrayList<Card> outCard = new ArrayList<Card>();
                            for (Card card : (LinkedList<Card>) cardArea.getCards())
                            {
                                if (card.isDealt())
                                {
                                    outCard.add(card);
                                }
                            }

                            // Both arrays follow outCard's order: lsOutCard holds the card weights
                            // sent to the analyzer, and checkValue receives the compare values
                            // copied from handResult.
                            int[] lsOutCard = new int[outCard.size()];
                            int[] checkValue = new int[outCard.size()];

                            for (int i = 0; i < outCard.size(); i++)
                            {
                                lsOutCard[i] = outCard.get(i).getWeight();
                                Logger.log("----ls outCard" + outCard.get(i).getWeight() / 0x100 % 0x100);
                            }

                            int beforeType = deskInfo.meldType;
                            // A returned type of 0 means the selection is not a valid play.
                            int type = ruleHelper.judgeType(outCard.size(), lsOutCard);

                            Logger.log("zp...type.."
                                    + type + "  outCard.size() = " + outCard.size()
                                    + "   cyberixSdk.checkCanUseZhadan()=  " + ruleHelper.isAvailable());

                            // An empty selection gets the same tip as an invalid one.
                            if (outCard.size() == 0)
                            {
                                tipBox.finished = true;
                                deskInfo.tipText = "2";

                            }
                            else if (outCard.size() > 0)
                            {

                                // Types 9 to 14 are rejected while ruleHelper.isAvailable()
                                // returns false; all other non-zero types go on to the comparison
                                // with the table.
                                if (type == 0)
                                {
                                    tipBox.finished = true;
                                    deskInfo.tipText = "2";
                                }
                                else if (type > 8 && type < 15 && !ruleHelper.isAvailable())
                                {
                                    tipBox.finished = true;
                                    deskInfo.tipText = "2";

                                }
                                else
                                {
                                    // Compare values are read from handResult[0] starting at
                                    // index 5. Three cards read [0][5], [0][6] and [0][7]; [0][0]
                                    // is passed on its own.
                                    for (int i = 0; i < outCard.size(); i++)
                                    {
                                        checkValue[i] = deskInfo.handResult[0][i + 5];
                                    }

                                    // meldType 0 means nothing is on the table, so any valid
                                    // hand may lead. Otherwise the hand must beat the last one by
                                    // count, value and type.
                                    if ((deskInfo.meldType == 0)
                                            || (deskInfo.meldType != 0 && HandAnalyzer.isBetterHand(checkValue,
                                                    outCard.size(), deskInfo.handResult[0][0], deskInfo.meldTiles,
                                                    deskInfo.cardNum, deskInfo.meldType)))
                                    {
                                        // The countdown is stopped before sending, so its expiry
                                        // cannot also trigger the timeout play of onTimeout case
                                        // 30.
                                        if (deskInfo.timerRunning)
                                        {
                                            timerHandler.cancelTask();
                                            deskInfo.timerRunning = false;
                                            timerHandler.timeoutValue = 0;
                                        }

                                        // The analyzer turns the weights, count and type into the
                                        // packet, which is encoded and sent.
                                        Packet clientCmd = ruleHelper.buildResponse(lsOutCard,
                                                outCard.size(), type);
                                        view.applyPacket(BitmapLoader.encode(clientCmd));
                                        // Cleared at once so a second tap on the play button
                                        // cannot send the same cards again before the server
                                        // answers.
                                        deskInfo.myTurn = false;
                                    }
                                    else
                                    {
                                        tipBox.finished = true;
                                        deskInfo.tipText = "2";
                                    }
                                }
                            }
                        }

                        deskInfo.outcardButton.setFrameIndex((byte) 0);
                        break;
                    }

                    // Cases 8 and 9 both hide the call and tan buttons and send buildTanPaiMsg,
                    // with 2 for mingpai and 3 for anpai; onTimeout case 60 sends the same value 3
                    // when this choice times out.
                    case 8:
                    {
                        deskInfo.showCallButtons = false;
                        deskInfo.showTanButtons = false;
                        view.applyPacket(CommandBuilder.buildTanPaiMsg(deskInfo.players[0].serverSeat, 2));
                        deskInfo.mingpaiButton.setFrameIndex((byte) 0);

                        break;
                    }

                    case 9:
                    {
                        deskInfo.showCallButtons = false;
                        deskInfo.showTanButtons = false;
                        view.applyPacket(CommandBuilder.buildTanPaiMsg(deskInfo.players[0].serverSeat, 3));
                        view.playSound((short) (playerScore));
                        deskInfo.anpaiButton.setFrameIndex((byte) 0);

                        break;
                    }

                    // Begin: stops the countdown, sends the index packet, hides the start and back
                    // buttons and shows the local ready sprite. It also turns on the waiting text,
                    // restarted from no dots by setting waitTick to 0.
                    case 10:
                    {
                        deskInfo.confirmPending = false;
                        timerHandler.cancelTask();
                        deskInfo.timerRunning = false;
                        view.applyPacket(CommandBuilder.buildIndexMsg(deskInfo.players[0].serverSeat));
                        deskInfo.showStartButtons = false;
                        deskInfo.beginButton.setVisible(false);
                        deskInfo.backButton.setVisible(false);
                        deskInfo.waitingPlayers = true;
                        waitTick = 0;
                        deskInfo.readySprites[0].visible = true;

                        break;
                    }

                    // Continue: when no game is running, the table state is reset and the index
                    // packet sent after a 30 ms pause; either way the buttons are hidden and the
                    // restart waiting text starts. onTimeout case 10 runs the same sequence when
                    // the continue countdown expires.
                    case 11:
                    {
                        deskInfo.confirmPending = false;
                        timerHandler.cancelTask();

                        deskInfo.timerRunning = false;

                        Logger.log("zp.....isGameing....ConstVar.CONTINUE...."
                                + deskInfo.gameRunning);

                        // While gameRunning is true (set by onFinish, cleared by cmd 9), no packet
                        // is sent here; only the waiting display changes.
                        if (!deskInfo.gameRunning)
                        {
                            deskInfo.reset();

                            try
                            {
                                Thread.sleep(30);
                            }
                            catch (InterruptedException e)
                            {
                                e.printStackTrace();
                            }

                            view.applyPacket(CommandBuilder.buildIndexMsg(deskInfo.players[0].serverSeat));
                        }

                        // timeoutValue is zeroed below as well, so a tick arriving after the
                        // cancel is no longer handled as the continue countdown in onTick.
                        deskInfo.beginButton.setVisible(false);
                        deskInfo.continueButton.setVisible(false);
                        deskInfo.backButton.setVisible(false);
                        deskInfo.showContinue = false;
                        deskInfo.waitingRestart = true;
                        waitTick = 0;
                        timerHandler.timeoutValue = 0;
                        deskInfo.readySprites[0].visible = true;

                        break;
                    }

                    // Back: hands control to view.onStart; the closing brace comes before break,
                    // but the case still ends there.
                    case 18:
                    {
                        deskInfo.confirmPending = false;
                        deskInfo.backButton.setFrameIndex((byte) 0);
                        view.onStart();
                    }
                    break;
                }
            }
        }

        // trustPressed is raised on ACTION_DOWN over the second menu slot. onTouchEvent clears
        // autoPlay at the start of every event, so when this runs on ACTION_UP autoPlay is false
        // and the toggle turns it on, with 2 s turns and timeoutCount 2. That count is above 1,
        // which makes draw paint the cancel sprite.
        if (deskInfo.trustPressed)
        {
            deskInfo.menuOpen = false;
            deskInfo.trustPressed = false;
            deskInfo.tuoguanButton.setFrameIndex((byte) 0);
            deskInfo.autoPlay = !deskInfo.autoPlay;
            if (deskInfo.autoPlay)
            {
                deskInfo.timeoutCount = 2;
                deskInfo.turnSeconds = 2;
            }
            else
            {
                deskInfo.timeoutCount = 0;
                deskInfo.turnSeconds = 15;
            }
        }

        // exitPressed comes from the third menu slot (settingButton); view.clear handles the exit.
        if (deskInfo.exitPressed)
        {
            deskInfo.menuOpen = false;
            deskInfo.exitPressed = false;
            deskInfo.settingButton.setFrameIndex((byte) 0);
            view.clear();

        }

        if (deskInfo.returnPressed)
        {
            deskInfo.menuOpen = false;
            deskInfo.returnPressed = false;
            deskInfo.settingButton.setFrameIndex((byte) 0);
            view.onStart();
        }

        // scoreBoard exists only after the first cmd 9 packet; if it is still null this throws,
        // onTouchEvent logs the exception, and the rest of this method is skipped.
        if (deskInfo.recordPressed)
        {
            deskInfo.menuOpen = false;
            deskInfo.recordPressed = false;
            view.showLines(scoreBoard.buildReport(), 1);
            deskInfo.zhanjiButton.setVisible(true);
            deskInfo.zhanjiButton.setFrameIndex((byte) 0);
        }

        if (deskInfo.rulePressed)
        {
            deskInfo.menuOpen = false;
            deskInfo.rulePressed = false;
            deskInfo.ruleButton.setFrameIndex((byte) 0);
        }

        // Opens chat through view.setState, passing the local server seat.
        if (deskInfo.chatPressed)
        {
            deskInfo.menuOpen = false;
            deskInfo.chatPressed = false;
            deskInfo.chatButton.setFrameIndex((byte) 0);
            view.setState(deskInfo.players[0].serverSeat);

        }

        // A match button that GameButtons recorded as selected is passed on only while the menu is
        // closed, so taps on the open menu are not also taken as match-button taps.
        if (!deskInfo.menuOpen
                && -1 != GameButtons.getInstance(null, null, null, null).selectedIndex)
        {
            GameButtons.getInstance(null, null, null, null).notifySelected();

            float x = GameConfig.scaleX;
            float y = GameConfig.scaleY;

            Logger.log("触摸香烟up事件！x =  " + touchX + "     y =  " + touchY);
        }

        // Releases any sprite left in frame 1 (pressed), including buttons whose case did not
        // reset them; sprites in frame 2, the disabled frame, keep it.
        for (byte i = 0; i < deskInfo.buttons.size(); i++)
        {
            SpriteBase btn = (SpriteBase) deskInfo.buttons.get(i);
            if (btn.getFrameIndex() == 1)
            {
                btn.setFrameIndex((byte) 0);
            }
        }

    }

    /**
     * Tracks consecutive timeouts for the cancel sprite in draw, which appears once the count is
     * above 1. true adds one (onTimeout type 0); false clears it (a touch outside the trust slot).
     * A count at 127 is set back to 1 before the increment, so it continues at 2 instead of
     * growing past 127.
     */
    private void updateTimeoutCount(boolean tuoGuan)
    {
        if (127 == deskInfo.timeoutCount)
        {
            deskInfo.timeoutCount = 1;
        }

        if (tuoGuan)
        {
            deskInfo.timeoutCount++;
        }
        else
        {
            deskInfo.timeoutCount = 0;
        }
    }

    /**
     * On ACTION_DOWN, picks the button under (x, y) from whichever button groups are shown:
     * buttons 0–2 for calling, 3–6 for playing, 7–8 for tan. Within a group the first hit decides:
     * frame 2 means disabled and ends the search without selecting, while frame 0 selects the
     * button and switches it to frame 1. A later group overwrites an earlier group's selection.
     * With no group shown, the selection is cleared to -1.
     */
    private void handleTouchDown(float x, float y)
    {
        if (deskInfo.showCallButtons || deskInfo.showPlayButtons || deskInfo.showTanButtons)
        {
            if (deskInfo.showCallButtons)
            {

                // Fixed indices 0, 1 and 2 of deskInfo.buttons form the call group.
                for (short j = 0; j < 3; j++)
                {

                    SpriteBase btn = (SpriteBase) deskInfo.buttons.get(j);
                    if (btn.isVisible())
                    {
                        if (BitmapLoader.hitTest(btn.getX(), btn.getY(), btn.getWidth(),
                                btn.getHeight(), x, y))
                        {
                            if (2 == btn.getFrameIndex())
                            {
                                break;
                            }

                            if (btn.getFrameIndex() == 0 && btn.isVisible())
                            {
                                deskInfo.selectedButton = btn.getType();
                                btn.setFrameIndex((byte) 1);
                                break;
                            }
                        }
                    }
                }
            }

            // Indices 3 to 6 form the play group. Whether passButton is visible changes where each
            // button is hit-tested.
            if (deskInfo.showPlayButtons)
            {
                for (short i = 3; i < 7; i++)
                {
                    SpriteBase btn = (SpriteBase) deskInfo.buttons.get(i);

                    if (btn.isVisible())
                    {
                        // With passButton visible, the plain sprite rectangle is tested. Without
                        // it, the else-if tests a rectangle moved left by config.buttonMoveLeft,
                        // where the play buttons are shown when pass is hidden; for example, a
                        // button at x 300 with buttonMoveLeft 80 answers touches from x 220.
                        if (deskInfo.passButton.isVisible())
                        {
                            if (BitmapLoader.hitTest(btn.getX(), btn.getY(), btn.getWidth(),
                                    btn.getHeight(), x, y))
                            {
                                if (2 == btn.getFrameIndex())
                                {
                                    break;
                                }

                                if (btn.getFrameIndex() == 0 && btn.isVisible())
                                {
                                    deskInfo.selectedButton = btn.getType();
                                    btn.setFrameIndex((byte) 1);
                                    break;
                                }
                            }
                        }
                        else if (BitmapLoader.hitTest(btn.getX() - config.buttonMoveLeft, btn.getY(), btn.getWidth(),
                                btn.getHeight(), x, y))
                        {

                            if (2 == btn.getFrameIndex())
                            {
                                break;
                            }

                            if (btn.getFrameIndex() == 0)
                            {
                                deskInfo.selectedButton = btn.getType();
                                btn.setFrameIndex((byte) 1);
                                break;
                            }
                        }
                    }
                }
            }

            // Indices 7 and 8 form the tan group; a hit ends the whole method, since this is the
            // last group.
            if (deskInfo.showTanButtons)
            {
                for (short k = 7; k < 9; k++)
                {
                    SpriteBase btn = (SpriteBase) deskInfo.buttons.get(k);

                    if (btn.isVisible())
                    {
                        if (BitmapLoader.hitTest(btn.getX(), btn.getY(), btn.getWidth(),
                                btn.getHeight(), x, y))
                        {
                            if (2 == btn.getFrameIndex())
                            {
                                return;
                            }

                            if (btn.getFrameIndex() == 0 && btn.isVisible())
                            {
                                deskInfo.selectedButton = btn.getType();
                                btn.setFrameIndex((byte) 1);
                                return;
                            }
                        }
                    }
                }
            }
        }
        else
        {
            // Clears any stale selection, so the following ACTION_UP dispatches nothing.
            deskInfo.selectedButton = -1;
        }
    }

    /**
     * In matchMode, resets the start countdown overlay if it is running or its start image is up;
     * any exception is discarded. draw never paints this overlay in matchMode.
     */
    public void updateCountdown()
    {
    	try {
			if(deskInfo.matchMode)
			{		
				if(popup.running || popup.startVisible)
				{
					popup.reset();
				}
			}
		} catch (Exception e) {
			
		}
    }
    
    /**
     * Called when the countdown expires, with the timeoutValue set when it started. It only acts
     * while deskInfo.timerRunning is set, so a countdown already cancelled by a button press is
     * ignored. After the case runs, ticks, timeoutValue, timerRunning and the task are always
     * reset. Type 40, another seat's call countdown, has no case and only gets that reset.
     */
    @Override
    public void onTimeout(byte type)
    {
        try
        {
            Logger.log("计时器超时! type = " + type);

            if (deskInfo.timerRunning)
            {
                switch (type)
                {
                    // A plain countdown only counts the timeout; two of them in a row make draw
                    // show the cancel sprite.
                    case 0:
                    {
                        updateTimeoutCount(true);
                        break;
                    }

                    // The continue countdown expired: the same reset, 30 ms pause, index packet
                    // and restart waiting state as pressing continue (updatePlayerState case 11),
                    // but the reset is not conditioned on gameRunning.
                    case 10:
                    {
                        deskInfo.reset();

                        try
                        {
                            Thread.sleep(30);
                        }
                        catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }

                        view.applyPacket(CommandBuilder.buildIndexMsg(deskInfo.players[0].serverSeat));

                        deskInfo.beginButton.setVisible(false);
                        deskInfo.continueButton.setVisible(false);
                        deskInfo.backButton.setVisible(false);

                        deskInfo.showContinue = false;
                        deskInfo.waitingRestart = true;
                        waitTick = 0;
                        deskInfo.readySprites[0].visible = true;
                        break;
                    }

                    // The local call countdown expired: the analyzer builds a call packet from the
                    // hand and it is sent for the player. Timeouts escalate: the first shortens
                    // later turns to 10 s; the second sets 2 s and turns on autoPlay. Later
                    // timeouts change nothing more until a touch resets turnSeconds to 15 in
                    // onTouchEvent.
                    case 20:
                    {
                        Logger.log("qjc 超时代发叫牌");
                        Packet clientCmd = new Packet();

                        clientCmd = ruleHelper.findWaitResult(cardArea);
                        Logger.log("qjc 超时代发叫牌1");
                        view.applyPacket(BitmapLoader.encode(clientCmd));
                        Logger.log("qjc 超时代发叫牌2");
                        deskInfo.showCallButtons = false;

                        // timeoutTimes is shared with case 30, so call and play timeouts add to
                        // the same count.
                        deskInfo.timeoutTimes++;

                        if (deskInfo.timeoutTimes == 1)
                        {
                            deskInfo.turnSeconds = 10;
                        }
                        else
                        {
                            if (deskInfo.timeoutTimes == 2)
                            {
                                deskInfo.turnSeconds = 2;
                                deskInfo.autoPlay = true;
                            }
                        }
                        break;
                    }

                    // The local play countdown expired. Only while canPlay is set is a move sent
                    // for the player; the escalation below happens either way.
                    case 30:
                    {
                        if (deskInfo.canPlay)
                        {
                            deskInfo.selectedCount = 0;

                            // When there is no previous play to beat (meldType 0), the turn
                            // cannot be passed, so the last card in the hand is played. Otherwise
                            // the turn is skipped.
                            if (deskInfo.meldType == 0)
                            {
                                // play the last card in hand automatically
                                Card tmpCard = (Card) cardArea.getCards().get(
                                        cardArea.getCards().size() - 1);
                                // Hand-built play packet: cmd 7, source -1, the local seat, the
                                // token from the last cmd 6 (cardHelper.callValue), valueB 2 and
                                // data[0..3] = 0, 1, 1, 0, then data[4] carrying bits 24 to 31 of
                                // the weight of the last card in the hand.
                                Packet clientCmd = new Packet();
                                clientCmd.cmd = 7;
                                clientCmd.source = -1;
                                clientCmd.seat = deskInfo.players[0].serverSeat;
                                clientCmd.token = cardHelper.callValue;
                                clientCmd.valueB = 2;
                                clientCmd.data[0] = 0;
                                clientCmd.data[1] = 1;
                                clientCmd.data[2] = 1;
                                clientCmd.data[3] = 0;
                                clientCmd.data[4] = (byte) (tmpCard.getWeight() >> 24);
                                view.applyPacket(BitmapLoader.encode(clientCmd));
                                // Cleared so that a later expiry of the same turn sends no second
                                // card.
                                deskInfo.canPlay = false;
                            }
                            else
                            {
                                // When a play is already on the table it can be answered by
                                // passing, so a skip packet is sent instead of a card.
                                view.applyPacket(cardHelper.buildSkipMsg(deskInfo.players[0].serverSeat));
                                deskInfo.showPlayButtons = false;
                            }

                            // Raised cards are dropped on both branches, so the hand looks as it
                            // did before the turn.
                            for (Card card : (LinkedList<Card>) cardArea.getCards())
                            {
                                if (card.isDealt())
                                {
                                    card.setDealt(false);
                                    card.setSelected(false);
                                }
                            }
                        }
                        deskInfo.timeoutTimes++;
                        if (deskInfo.timeoutTimes == 1)
                        {
                            deskInfo.turnSeconds = 10;
                        }
                        else
                        {
                            if (deskInfo.timeoutTimes == 2)
                            {
                                deskInfo.turnSeconds = 2;
                                deskInfo.autoPlay = true;
                            }
                        }
                        break;
                    }

                    // The tan choice timed out: the buttons are hidden and value 3 is sent, the
                    // same packet the anpai button sends in updatePlayerState case 9.
                    case 60:
                    {
                        deskInfo.showTanButtons = false;
                        view.applyPacket(CommandBuilder.buildTanPaiMsg(deskInfo.players[0].serverSeat, 3));
                        break;
                    }
                }

                // Runs after every handled type, so one expiry leads to at most one automatic
                // action.
                timerHandler.ticks = 0;
                timerHandler.timeoutValue = 0;
                deskInfo.timerRunning = false;
                timerHandler.cancelTask();
            }
        }
        catch (Exception ex)
        {
            Logger.log("Exception in desk doEvent_step err:" + ex.toString());
        }
    }

    /**
     * Callback for table events. The first argument picks the case: 1 players quit, 2 players
     * short of coins, 3 game started, 0 round finished and awaiting continue. The second argument
     * carries five seat flags (1, 2, 4, 8, 16). Each case sets deskInfo.tipText and raises
     * tipBox.finished so draw shows the message; cases 2 and 0 may also start the 10-tagged
     * continue countdown.
     */
    @Override
    public void onAction(byte seat, byte playerIndex)
    {
        byte clientSeat = 0;
        int tmpPlayerIndex = 0;
        int tmpSeat = 0;
        String playerName = "";

        switch (seat)
        {
            case 1:
            {
                Logger.log("询问游戏是否开始");
                // The seat mask arrives inverted in five bits. For example, playerIndex 29 gives
                // 31 - 29 = 2, so only the seat flagged 2 is named.
                clientSeat = BitmapLoader.toClientSeat((byte) (31 - playerIndex), deskInfo.players[0].serverSeat);

                Logger.log("userQuit seatindex = " + clientSeat + " seat = " + playerIndex);

                // A result of 0 means the inverted mask maps to the local seat or to no seat, and
                // then no names are collected; the tip is built with an empty name list.
                if (clientSeat != 0)
                {
                    tmpSeat = 31 - playerIndex;
                    tmpSeat = tmpSeat & (byte) 0x1F;
                    tmpPlayerIndex = 1;

                    // Walks flags 1, 2, 4, 8 and 16, naming each seat whose bit is set.
                    for (byte i = 0; i < 5; i++)
                    {
                        if ((tmpSeat & tmpPlayerIndex) > 0)
                        {
                            clientSeat = BitmapLoader.toClientSeat((byte) tmpPlayerIndex, deskInfo.players[0].serverSeat);
                            // Each named player adds its nickname and a comma; clientSeat indexes
                            // deskInfo.players, whose slots 0 to 4 are client seats.
                            playerName = playerName + deskInfo.players[clientSeat].nickname + ",";
                        }

                        tmpPlayerIndex *= 2;
                    }
                }

                deskInfo.tipText = "用户" + playerName + "退出了游戏";

                // Ready flags for slots 1 to 4 are cleared.
                for (byte i = 1; i < 5; i++)
                {
                    deskInfo.players[i].ready = false;
                }

                tipBox.finished = true;
                break;
            }

            // Coin shortage. If the local seat's flag is in the mask, the local player is told it
            // is leaving and view.reset is called. Otherwise continue/back are offered for 15 s
            // under the 10 tag and the other players named in the mask are listed.
            case 2:
            {
                // Only the low five bits count as seat flags.
                tmpSeat = (byte) (playerIndex & 0x1F);
                Logger.log("noMoneySeat = " + tmpSeat);
                playerName = " ";

                // Tests whether the mask contains the local flag. For example, serverSeat 4 with
                // mask 6 (flags 2 and 4) gives 6 & 4 = 4, so the local player is out; with mask 3
                // it gives 0.
                if ((deskInfo.players[0].serverSeat & tmpSeat) == deskInfo.players[0].serverSeat)
                {
                    playerName = playerName + "  ";
                    playerName = playerName + deskInfo.players[0].nickname;
                    deskInfo.tipText = "您的金币不够房间下限,退出了房间!";

                    tipBox.finished = true;

                    view.reset();
                }
                else
                {
                    deskInfo.showContinue = true;

                    if (deskInfo.timerRunning)
                    {
                        timerHandler.cancelTask();
                        deskInfo.timerRunning = false;
                        timerHandler.timeoutValue = 0;
                    }

                    // draw holds back the continue and back buttons until 2000 ms after this time.
                    deskInfo.continueTime = System.currentTimeMillis();

                    deskInfo.continueButton.setFrameIndex((byte) 0);
                    deskInfo.continueButton.setVisible(true);
                    deskInfo.backButton.setFrameIndex((byte) 0);
                    deskInfo.backButton.setVisible(true);

                    // kind starts at 13, which is remaining (15) minus 2, the same value onTick
                    // computes for a 10-tagged countdown, so the clock face does not jump on the
                    // first tick.
                    deskInfo.clock.kind = 13;
                    deskInfo.clock.selected = true;
                    timerHandler.ticks = 1;

                    timerHandler.remaining = 15;
                    timerHandler.timeoutValue = 10;
                    timerHandler.startCountdown();
                    deskInfo.timerRunning = true;

                    // A mask of 0 adds no names, and the tip then has no nicknames in it.
                    if (tmpSeat > 0)
                    {
                        for (byte i = 0; i < 5; i++)
                        {
                            // Flags 1 to 16 are tested, and the local seat's own flag is skipped.
                            byte mask = (byte) (1 << i);

                            if (mask == deskInfo.players[0].serverSeat)
                            {

                            }
                            else
                            {
                                if ((tmpSeat & mask) == mask)
                                {
                                    // Maps a flag position to a client seat. With toSeatIndex
                                    // giving 1 and i = 2: (1 + 5 - 2) % 5 = 4.
                                    clientSeat = (byte) ((BitmapLoader.toSeatIndex(deskInfo.players[0].serverSeat) + 5 - i) % 5);
                                    playerName = playerName + deskInfo.players[clientSeat].nickname + "  ";
                                }
                            }
                        }
                    }

                    deskInfo.tipText = "用户" + playerName + "的金币不够房间下限,退出了房间";
                    tipBox.finished = true;
                }

                break;
            }

            // Game started: start and back buttons and both waiting texts are removed, and the
            // start tip is shown.
            case 3:

            {
                deskInfo.tipText = "游戏开始了";
                deskInfo.showStartButtons = false;
                deskInfo.beginButton.setVisible(false);
                deskInfo.backButton.setVisible(false);
                deskInfo.waitingPlayers = false;
                deskInfo.waitingRestart = false;
                tipBox.finished = true;
                break;
            }

            // Round finished: continue and back are shown with a 20-second countdown tagged 10, so
            // at expiry onTimeout case 10 re-enters the table automatically. kind 18 is 20 minus
            // 2, as onTick will compute.
            case 0:
            {
                deskInfo.showContinue = true;

                deskInfo.continueButton.setFrameIndex((byte) 0);
                deskInfo.continueButton.setVisible(true);
                deskInfo.backButton.setFrameIndex((byte) 0);
                deskInfo.backButton.setVisible(true);

                deskInfo.clock.kind = 18;
                deskInfo.clock.selected = true;
                timerHandler.ticks = 1;

                timerHandler.remaining = 20;
                timerHandler.timeoutValue = 10;
                timerHandler.startCountdown();
                deskInfo.timerRunning = true;
                break;
            }
        }
    }

    /**
     * Paints one frame, in layers: background, title, played cards, seat 0 info and hand, action
     * buttons, ready sprites and tips, seats 1–4 with played cards, then the match overlays under
     * deskInfo.scaleMatrix, then the remaining buttons, waiting text, menu, rule and chat. It also
     * acts as the clock for the timed UI: it advances waitTick, clears flags whose display time
     * has run out, sends one empty packet when GameButtons asks for it, and opens the score report
     * after a round. Any exception skips the rest of the frame.
     */
    public void draw(Canvas canvas)
    {
        try
        {
            // While sendBlocked is set, nothing is painted. dealMessage clears it if a packet
            // handler throws.
            if (!deskInfo.sendBlocked)
            {
                // The background is drawn first; its own failure is logged and the rest of the
                // frame still draws.
                Sprite background = deskInfo.gameBgSprite;
                if (background != null)
                {
                    try
                    {
                        background.draw(canvas);
                    }
                    catch (Exception ex)
                    {
                        Logger.log("Exception in DrawBackGround err:" + ex.toString());
                    }
                }

                // enabled works as a one-shot request: one empty packet is sent and the flag is
                // cleared in the same frame.
                if (GameButtons.getInstance(null, null, null, null).enabled)
                {
                    PacketBuilder.getInstance();
                    view.applyPacket(PacketBuilder.buildEmptyPacket());
                    GameButtons.getInstance(null, null, null, null).enabled = false;
                }

                // Title and played cards are drawn before seat 0 and the hand, so those draw over
                // them.
                drawer.drawTitle(canvas, deskInfo);

                if (deskInfo.redraw)
                {
                    handCards.drawDiscards(canvas);
                }

                drawer.drawBaseInfo(canvas, deskInfo);
                drawer.drawSeat0Info(canvas, deskInfo);

                // The hand is drawn only while showHand is set, over the played cards painted
                // above.
                if (deskInfo.showHand)
                {
                    cardArea.draw(canvas, handCards);
                }

                if (deskInfo.showPlayButtons)
                {
                    drawer.drawHandCards(canvas, deskInfo);
                }

                // Of the call group, only dangdizhuButton is painted here.
                if (deskInfo.showCallButtons)
                {
                    if (deskInfo.dangdizhuButton.isVisible())
                    {
                        canvas.drawBitmap(deskInfo.dangdizhuButton.getCurrentFrame(), deskInfo.dangdizhuButton.getX(),
                                deskInfo.dangdizhuButton.getY(), null);
                    }
                }

                if (deskInfo.showTanButtons)
                {
                    if (deskInfo.mingpaiButton.isVisible())
                    {
                        canvas.drawBitmap(deskInfo.mingpaiButton.getCurrentFrame(), deskInfo.mingpaiButton.getX(),
                                deskInfo.mingpaiButton.getY(), null);
                    }

                    if (deskInfo.anpaiButton.isVisible())
                    {
                        canvas.drawBitmap(deskInfo.anpaiButton.getCurrentFrame(), deskInfo.anpaiButton.getX(),
                                deskInfo.anpaiButton.getY(), null);
                    }
                }

                // Five ready sprites, one for each client seat 0 to 4.
                for (byte i = 0; i < 5; i++)
                {
                    if (deskInfo.readySprites[i].visible)
                    {
                        deskInfo.readySprites[i].draw(canvas);
                    }
                }

                // 取消托管按钮的显示
                if (deskInfo.autoPlay || deskInfo.timeoutCount > 1)
                {
                    Sprite cancelSprite = deskInfo.tuoguanCancelSprite;
                    if (cancelSprite != null)
                    {
                        try
                        {
                            cancelSprite.draw(canvas);
                        }
                        catch (Exception ex)
                        {
                            Logger.log("Exception in drawCancelTuoGuan err:" + ex.toString());
                        }
                    }
                }

                // The tip box is drawn while finished stays true; every tipText change in this
                // class sets it.
                if (tipBox.finished)
                {
                    drawer.drawTips(canvas, tipBox, deskInfo.tipText, deskInfo);
                }

                // The clock is painted only while a countdown runs, using the kind value that
                // onTick keeps current.
                if (deskInfo.timerRunning)
                {
                    drawer.drawTimer(canvas, deskInfo.clock, timerHandler);
                }

                // Each opponent's info is drawn with its card-back counter, which dealMessage
                // updates from players[n].handCount.
                drawer.drawSeat1Info(canvas, deskInfo, playerOneCards);
                drawer.drawSeat2Info(canvas, deskInfo, playerTwoCards);
                drawer.drawSeat3Info(canvas, deskInfo, playerThreeCards);
                drawer.drawSeat4Info(canvas, deskInfo, playerFourCards);

                // Played cards are drawn after all seat panels, so they appear above them.
                handCards.drawHands(canvas);

                drawer.drawAlarmLights(canvas, deskInfo);
                drawer.drawSeat0Extra(canvas, deskInfo, deskInfo.head0Touched);
                drawer.drawSeat1Extra(canvas, deskInfo, deskInfo.head1Touched);
                drawer.drawSeat2Extra(canvas, deskInfo, deskInfo.head2Touched);
                drawer.drawSeat3Extra(canvas, deskInfo, deskInfo.head3Touched);
                drawer.drawSeat4Extra(canvas, deskInfo, deskInfo.head4Touched);

                // The match overlays below are drawn in scaled coordinates, matching the scaled
                // touch coordinates given to GameButtons and PriceAnimation in onTouchEvent; the
                // identity matrix is put back before restore.
                canvas.save();
                canvas.setMatrix(deskInfo.scaleMatrix);

                WinnerAnimation.getInstance().draw(canvas);

                if (GameButtons.getInstance(null, null, null, null).showBoxes)
                {
                    PriceAnimation.getInstance().draw(canvas);
                }

                SystemMessage.getInstance().draw(canvas);
                RollTip.getInstance().drawTips(canvas);
                AnimationMessage.getInstance().drawAll(canvas);
                GameButtons.getInstance(null, null, null, null).drawMatchButton(canvas);

                // The chat toast stays for 3 s after timestamp; the flag is cleared in the same
                // frame that still paints it once.
                if (GameButtons.getInstance(null, null, null, null).refreshing)
                {
                    if (System.currentTimeMillis()
                            - GameButtons.getInstance(null, null, null, null).timestamp > (3 * 1000))
                    {
                        GameButtons.getInstance(null, null, null, null).refreshing = false;
                    }

                    GameButtons.getInstance(null, null, null, null).drawChatToast(canvas,
                            GameButtons.getInstance(null, null, null, null).toastText);
                }

                GameButtons.getInstance(null, null, null, null).drawMoneyBox(canvas, (short) (int) MatchGoodOperator
                        .getInstance().getMyGoodNum());
                GameButtons.getInstance(null, null, null, null).drawBigPrize(canvas);

                // Neither popup layer is drawn in matchMode; the start image goes away 1500 ms
                // after popup.startTime.
                if (popup.running && !deskInfo.matchMode)
                {
                    popup.draw(canvas);
                }

                if (popup.startVisible && !deskInfo.matchMode)
                {
                    if (System.currentTimeMillis() - popup.startTime > 1500)
                    {
                        popup.startVisible = false;
                    }
                    popup.drawStart(canvas);
                }

                drawer.drawVipAnimations(deskInfo,vipView,canvas);

                // VIP badge tips disappear three seconds after being touched
                if (deskInfo.players[0].ready && deskInfo.players[0].vip > 0 && deskInfo.players[0].vip < 7
                        && vipView.vipTipShown)
                {
                    if (System.currentTimeMillis() - vipView.fadeStartTime > 3000)
                    {
                        vipView.vipTipShown = false;
                    }
                    VipBitmaps.drawVipTipBottom(canvas, deskInfo.players[0].vip);
                }

                // Each seat has its own flag and timestamp pair: seat 0 uses vipTipShown and
                // fadeStartTime, seat 1 vipTipLoaded and fadeEndTime, seat 2 vipTipDrawn and
                // showStartTime, and seat 3 vipTipReleased and showEndTime, as set by
                // onTouchEvent. Only VIP levels 1 to 6 of seated (ready) players get a tip.
                if (deskInfo.players[1].ready && deskInfo.players[1].vip > 0 && deskInfo.players[1].vip < 7
                        && vipView.vipTipLoaded)
                {
                    if (System.currentTimeMillis() - vipView.fadeEndTime > 3000)
                    {
                        vipView.vipTipLoaded = false;
                    }
                    VipBitmaps.drawVipTipLeft(canvas, deskInfo.players[1].vip);
                }

                if (deskInfo.players[2].ready && deskInfo.players[2].vip > 0 && deskInfo.players[2].vip < 7
                        && vipView.vipTipDrawn)
                {
                    if (System.currentTimeMillis() - vipView.showStartTime > 3000)
                    {
                        vipView.vipTipDrawn = false;
                    }
                    VipBitmaps.drawVipTipTop(canvas, deskInfo.players[2].vip);
                }

                if (deskInfo.players[3].ready && deskInfo.players[3].vip > 0 && deskInfo.players[3].vip < 7
                        && vipView.vipTipReleased)
                {
                    if (System.currentTimeMillis() - vipView.showEndTime > 3000)
                    {
                        vipView.vipTipReleased = false;
                    }
                    VipBitmaps.drawVipTipRight(canvas, deskInfo.players[3].vip);
                }

                // Returns to unscaled drawing, so everything after this uses screen coordinates.
                canvas.setMatrix(deskInfo.identityMatrix);
                canvas.restore();

                if (deskInfo.bottomScored)
                {
                    drawer.drawBombAnimation(canvas, deskInfo);
                }
                if(deskInfo.fireAnimating)
                {
                	drawer.drawFireAnimation(canvas,deskInfo);
                }

                drawer.drawBadges(canvas, deskInfo);

                // Begin and back are drawn together while showStartButtons is set; that flag is
                // cleared by the begin press, cmd 1, cmd 13 and onAction case 3.
                if (deskInfo.showStartButtons)
                {
                    canvas.drawBitmap(deskInfo.beginButton.getCurrentFrame(),
                            ((int) deskInfo.beginButton.getX()), (int) deskInfo.beginButton.getY(), null);
                    canvas.drawBitmap(deskInfo.backButton.getCurrentFrame(),
                            (int) deskInfo.backButton.getX(), (int) deskInfo.backButton.getY(), null);
                }

                // Continue and back appear only 2000 ms after continueTime, once the winner
                // animation no longer reports ready and the score report has been shown
                // (recordDone, set at the end of this method).
                if (System.currentTimeMillis() - deskInfo.continueTime > 2000)
                {
                    if (deskInfo.showContinue && !WinnerAnimation.getInstance().isReady() && deskInfo.recordDone)
                    {
                        Logger.log("q 显示继续和返回按钮1");

                        canvas.drawBitmap(deskInfo.continueButton
                                .getCurrentFrame(), (int) deskInfo.continueButton
                                .getX(), (int) deskInfo.continueButton.getY(), null);
                        canvas.drawBitmap(deskInfo.backButton
                                .getCurrentFrame(), (int) deskInfo.backButton
                                .getX(), (int) deskInfo.backButton.getY(), null);

                        Logger.log("q 显示继续和返回按钮2");
                    }
                }

                // waitTick / 20 picks how many dots follow the text: frames 0–19 show none, 20–39
                // one, 40–59 two, 60–79 three; for example, waitTick 45 gives 2.
                if (deskInfo.waitingPlayers)
                {
                    if (waitTick / 20 == 0)
                    {
                        drawer.drawWaitTip(canvas, "等待其他用户进入游戏");
                    }
                    else
                    {
                        if (1 == waitTick / 20)
                        {
                            drawer.drawWaitTip(canvas, "等待其他用户进入游戏.");
                        }
                        else
                        {
                            if (2 == waitTick / 20)
                            {
                                drawer.drawWaitTip(canvas, "等待其他用户进入游戏..");
                            }
                            else
                            {
                                if (3 == waitTick / 20)
                                {
                                    drawer.drawWaitTip(canvas, "等待其他用户进入游戏...");
                                }
                            }
                        }
                    }

                    // Wraps after 79, so a full cycle lasts 80 frames. The restart block below
                    // advances the same counter, so when both waiting flags are set it moves two
                    // steps per frame.
                    if (79 == waitTick)
                    {
                        waitTick = 0;
                    }
                    else
                    {
                        waitTick++;
                    }
                }

                // Same dot animation for the restart wait, set by the continue press or by a
                // continue timeout.
                if (deskInfo.waitingRestart)
                {
                    if (waitTick / 20 == 0)
                    {
                        drawer.drawWaitTip(canvas, "等待其他用户重新开局");
                    }
                    else
                    {
                        if (1 == waitTick / 20)
                        {
                            drawer.drawWaitTip(canvas, "等待其他用户重新开局.");
                        }
                        else
                        {
                            if (2 == waitTick / 20)
                            {
                                drawer.drawWaitTip(canvas, "等待其他用户重新开局..");
                            }
                            else
                            {
                                if (3 == waitTick / 20)
                                {
                                    drawer.drawWaitTip(canvas, "等待其他用户重新开局...");
                                }
                            }
                        }
                    }

                    if (79 == waitTick)
                    {
                        waitTick = 0;
                    }
                    else
                    {
                        waitTick++;
                    }
                }

                // The open menu shows six buttons in one row; null sprites are skipped, and a
                // failure in this block is logged without ending the frame.
                if (deskInfo.menuOpen)
                {
                    Sprite menuSprite = deskInfo.windowOpenSprite;
                    SpriteBase chatButton = deskInfo.chatButton;
                    SpriteBase trustButton = deskInfo.tuoguanButton;
                    SpriteBase exitButton = deskInfo.settingButton;
                    SpriteBase recordButton = deskInfo.zhanjiButton;
                    SpriteBase ruleButton = deskInfo.ruleButton;
                    SpriteBase returnButton = deskInfo.packButton;

                    try
                    {
                        if (menuSprite != null)
                        {
                            menuSprite.draw(canvas);
                        }

                        if (chatButton != null)
                        {
                            canvas.drawBitmap(chatButton.getCurrentFrame(), (int) chatButton.getX(),
                                    (int) chatButton.getY(), null);
                        }

                        if (trustButton != null)
                        {
                            canvas.drawBitmap(trustButton.getCurrentFrame(), (int) trustButton.getX(),
                                    (int) trustButton.getY(), null);
                        }

                        if (exitButton != null)
                        {
                            canvas.drawBitmap(exitButton.getCurrentFrame(), (int) exitButton.getX(),
                                    (int) exitButton.getY(), null);
                        }

                        if (recordButton != null)
                        {
                            canvas.drawBitmap(recordButton.getCurrentFrame(), (int) recordButton.getX(),
                                    (int) recordButton.getY(), null);
                        }

                        if (ruleButton != null)
                        {
                            canvas.drawBitmap(ruleButton.getCurrentFrame(), (int) ruleButton.getX(),
                                    (int) ruleButton.getY(), null);
                        }

                        if (returnButton != null)
                        {
                            canvas.drawBitmap(returnButton.getCurrentFrame(), (int) returnButton.getX(),
                                    (int) ruleButton.getY(), null);
                        }
                    }
                    catch (Exception ex)
                    {
                        Logger.log("Exception in DrawWindowOpen err:" + ex.toString());
                    }

                    // The menu closes itself 5 s after menuOpenTime, which is set when the
                    // close-window button is touched.
                    if (System.currentTimeMillis() - deskInfo.menuOpenTime > (1000 * 5))
                    {
                        deskInfo.menuOpen = false;
                    }
                }
                else
                {
                    // With the menu closed, only the close-window sprite is drawn; touching it
                    // opens the menu in onTouchEvent.
                    Sprite closeSprite = deskInfo.windowCloseSprite;
                    if (closeSprite != null)
                    {
                        try
                        {
                            closeSprite.draw(canvas);
                        }
                        catch (Exception ex)
                        {
                            Logger.log("Exception in DrawWindowClose err:" + ex.toString());
                        }
                    }
                }

                // ruleShown is set from the fifth menu slot and cleared by a touch outside
                // ruleButton's bounds.
                if (deskInfo.ruleShown)
                {
                    Sprite ruleSprite = deskInfo.ruleSprite;
                    if (ruleSprite != null)
                    {
                        try
                        {
                            ruleSprite.draw(canvas);
                        }
                        catch (Exception ex)
                        {
                            Logger.log("drawRule err: " + ex.toString());
                        }
                    }
                }

                // A chat toast lasts 3000 ms from chatTime, at the position cmd 19 chose for the
                // speaking seat.
                if (deskInfo.chatShown)
                {
                    if (System.currentTimeMillis() - deskInfo.chatTime > 3000)
                    {
                        deskInfo.chatShown = false;
                    }

                    drawer.drawChatToast(canvas, deskInfo.chatPosition, deskInfo.chatText);
                }

                // Seat tips, seat flashes and the two effect groups all share effectTime; tips are
                // cleared after 5000 ms, the others after 2000 ms.
                if (deskInfo.seatTip1 || deskInfo.seatTip2 || deskInfo.seatTip3 || deskInfo.seatTip4)
                {
                    if (System.currentTimeMillis() - deskInfo.effectTime > 5000)
                    {
                        deskInfo.seatTip1 = false;
                        deskInfo.seatTip2 = false;
                        deskInfo.seatTip3 = false;
                        deskInfo.seatTip4 = false;
                    }
                }

                if (deskInfo.seatFlash1 || deskInfo.seatFlash2 || deskInfo.seatFlash3
                        || deskInfo.seatFlash4)
                {
                    if (System.currentTimeMillis() - deskInfo.effectTime > 2000)
                    {
                        deskInfo.seatFlash1 = false;
                        deskInfo.seatFlash2 = false;
                        deskInfo.seatFlash3 = false;
                        deskInfo.seatFlash4 = false;
                    }
                }

                if (deskInfo.effect1 || deskInfo.effect2 || deskInfo.effect3)
                {
                    if (System.currentTimeMillis() - deskInfo.effectTime > 2000)
                    {
                        deskInfo.effect1 = false;
                        deskInfo.effect2 = false;
                        deskInfo.effect3 = false;
                    }
                }

                if (deskInfo.effect4 || deskInfo.effect5 || deskInfo.effect6)
                {
                    if (System.currentTimeMillis() - deskInfo.effectTime > 2000)
                    {
                        deskInfo.effect4 = false;
                        deskInfo.effect5 = false;
                        deskInfo.effect6 = false;
                    }
                }

                // After a round-ending cmd 9 sets recordPending, the report opens 2000 ms after
                // roundEndTime once the winner animation no longer reports ready. recordDone then
                // lets the continue buttons appear.
                if (System.currentTimeMillis() - deskInfo.roundEndTime > 2000)
                {
                    if (deskInfo.recordPending && !WinnerAnimation.getInstance().isReady())
                    {
                        Logger.log("q 显示战绩1");
                        view.showLines(scoreBoard.buildReport(), 1);
                        Logger.log("q 显示战绩2");
                        deskInfo.recordDone = true;
                        Logger.log("q 显示战绩3");
                        deskInfo.recordPending = false;
                        Logger.log("q 显示战绩4");
                    }
                }
            }
        }
        catch (Exception ex)
        {
            Logger.log("in draw err:" + ex.toString());
        }
    }

    /**
     * Entry point for all touches. Every event first ends automatic play and puts the turn length
     * back to 15 s. ACTION_DOWN runs hit tests and marks what was touched, ACTION_UP carries out
     * the action in updatePlayerState, and ACTION_MOVE drags cards. Any exception is logged and
     * the event is dropped.
     */
    public void onTouchEvent(MotionEvent event)
    {
        try
        {
            float x = event.getX();
            float y = event.getY();

            // These resets come before the switch, so even a finger movement cancels the autoPlay
            // that timeouts turned on.
            deskInfo.turnSeconds = 15;
            deskInfo.autoPlay = false;
            deskInfo.timeoutCount = 0;

            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                {
                    // A touch outside the open menu window closes it.
                    if (deskInfo.menuOpen)
                    {
                        if (!BitmapLoader.hitTest(config.windowOpenLeft, config.windowOpenTop,
                                config.window_open_width, config.windowOpenHeight, x, y))
                        {
                            deskInfo.menuOpen = false;
                        }
                    }
                    try
                    {
                        // Checks seats 3 down to 0, only seated (ready) players with VIP level 1
                        // to 6. The touch is divided by GameConfig.scaleX and scaleY, so it is
                        // compared in unscaled layout units.
                        for (byte i = 3; i >= 0; i--)
                        {
                            if (deskInfo.players[i].ready)
                            {
                                if (deskInfo.players[i].vip > 0 && deskInfo.players[i].vip < 7)
                                {
                                    Logger.log("q "+i+"用户点击会员  "+ "会员等级为" + deskInfo.players[i].vip);
                                    Logger.log("会员用户为:" + i);

                                    switch (i)
                                    {
                                        case 0:
                                        {
                                            Logger.log("会员用户点击1");
                                            // Seat 0's badge rectangle is shifted 20 units up. For
                                            // example, with player0VipTop 400 and height 40, y
                                            // from 380 to 420 counts.
                                            if ((x / GameConfig.scaleX) > config.player0VipLeft
                                                    && (x / GameConfig.scaleX) < config.player0VipLeft
                                                    + config.player0VipWidth
                                                    && (y / GameConfig.scaleY) > config.player0VipTop - 20
                                                    && (y / GameConfig.scaleY) < config.player0VipTop
                                                    + config.player0VipHeight - 20)
                                            {
                                                Logger.log("会员用户点击2");
                                                vipView.vipTipShown = true;
                                                vipView.fadeStartTime = System.currentTimeMillis();

                                                Logger.log("玩家自己会员点击事件");
                                            }

                                            break;
                                        }

                                        case 1:
                                        {
                                            Logger.log("会员用户点击3");
                                            // Seats 1 to 3 use their own left and top but seat 0's
                                            // width and height, with no vertical shift.
                                            if ((x / GameConfig.scaleX) > config.player1VipLeft
                                                    && (x / GameConfig.scaleX) < config.player1VipLeft
                                                    + config.player0VipWidth
                                                    && (y / GameConfig.scaleY) > config.player1VipTop
                                                    && (y / GameConfig.scaleY) < config.player1VipTop
                                                    + config.player0VipHeight)
                                            {
                                                Logger.log("会员用户点击4");
                                                vipView.vipTipLoaded = true;
                                                vipView.fadeEndTime = System.currentTimeMillis();
                                                Logger.log("玩家1自己会员点击事件");
                                            }

                                            break;
                                        }

                                        case 2:
                                        {
                                            Logger.log("会员用户点击5");
                                            if ((x / GameConfig.scaleX) > config.player2VipLeft
                                                    && (x / GameConfig.scaleX) < config.player2VipLeft
                                                    + config.player0VipWidth
                                                    && (y / GameConfig.scaleY) > config.player2VipTop
                                                    && (y / GameConfig.scaleY) < config.player2VipTop
                                                    + config.player0VipHeight)
                                            {
                                                Logger.log("会员用户点击6");
                                                vipView.vipTipDrawn = true;
                                                vipView.showStartTime = System.currentTimeMillis();
                                                Logger.log("玩家2自己会员点击事件");
                                            }

                                            break;
                                        }

                                        case 3:
                                        {
                                            Logger.log("会员用户点击7");
                                            if ((x / GameConfig.scaleX) > config.player3VipLeft
                                                    && (x / GameConfig.scaleX) < config.player3VipLeft
                                                    + config.player0VipWidth
                                                    && (y / GameConfig.scaleY) > config.player3VipTop
                                                    && (y / GameConfig.scaleY) < config.player3VipTop
                                                    + config.player0VipHeight)
                                            {
                                                Logger.log("会员用户点击8");
                                                vipView.vipTipReleased = true;
                                                vipView.showEndTime = System.currentTimeMillis();
                                                Logger.log("玩家3自己会员点击事件");
                                            }

                                            break;
                                        }
                                    }
                                    Logger.log("q 用户点击会员结束");
                                }
                            }
                        }
                    }
                    catch (Exception ex)
                    {
                        Logger.log("Exception err in ontouchdown in player.vip " + ex.toString());
                    }

                    // PriceAnimation, drawn under the scale matrix, is given scaled coordinates.
                    PriceAnimation.getInstance().onMouseDown(x / GameConfig.scaleX, y
                            / GameConfig.scaleY);

                    // Touches in the hand area, below ownCardInhandTop minus scaleY *
                    // cardLimit, only select a card. The break skips all button and menu checks
                    // below.
                    if (y > config.ownCardInhandTop - GameConfig.scaleY
                            * GameConfig.cardLimit)
                    {
                        cardArea.selectCardAt((int) x, (int) y);
                        break;
                    }

                    // Menu buttons sit in a row at chatNormalLeft + chatNormalDistance × k: k 0
                    // chat, 1 trust, 2 exit (settingButton), 3 record, 4 rule, 5 return
                    // (packButton). For example, with left 100 and distance 60 the record slot
                    // starts at x 280. Each hit only raises a flag; updatePlayerState acts on it
                    // on ACTION_UP.
                    if (deskInfo.menuOpen && BitmapLoader.hitTest(config.chatNormalLeft,
                            config.chatNormalTop, config.windowButtonWidth,
                            config.windowButtonHeight, x, y))
                    {
                        deskInfo.chatPressed = true;
                        deskInfo.chatButton.setFrameIndex((byte) 1);
                        deskInfo.selectedButton = deskInfo.chatButton.getType();
                    }

                    if (deskInfo.menuOpen && BitmapLoader.hitTest(config.chatNormalLeft
                            + config.chatNormalDistance * 2, config.chatNormalTop,
                            config.windowButtonWidth, config.windowButtonHeight, x, y))
                    {
                        deskInfo.exitPressed = true;
                        deskInfo.settingButton.setFrameIndex((byte) 1);
                        deskInfo.selectedButton = deskInfo.settingButton.getType();
                    }

                    if (deskInfo.menuOpen && BitmapLoader.hitTest(config.chatNormalLeft
                            + config.chatNormalDistance * 5, config.chatNormalTop,
                            config.windowButtonWidth, config.windowButtonHeight, x, y))
                    {
                        deskInfo.returnPressed = true;
                        deskInfo.packButton.setFrameIndex((byte) 1);
                        deskInfo.selectedButton = deskInfo.packButton.getType();
                    }

                    // The record slot answers only while zhanjiButton is in frame 0; cmd 9 puts it
                    // in frame 2 while a new five-round record is gathered.
                    if (deskInfo.zhanjiButton.getFrameIndex() == 0)
                    {
                        if (deskInfo.menuOpen && BitmapLoader.hitTest(config.chatNormalLeft
                                + config.chatNormalDistance * 3, config.chatNormalTop,
                                config.windowButtonWidth, config.windowButtonHeight, x, y))
                        {
                            Logger.log("zhanjibutton-->zhanjiButton.getState="
                                    + deskInfo.zhanjiButton);
                            deskInfo.recordPressed = true;
                            deskInfo.zhanjiButton.setFrameIndex((byte) 1);
                            deskInfo.selectedButton = deskInfo.zhanjiButton.getType();
                        }
                    }

                    // A touch anywhere except the trust slot clears the timeout count and autoPlay
                    // as well.
                    if (deskInfo.menuOpen
                            && BitmapLoader.hitTest(config.chatNormalLeft
                                    + config.chatNormalDistance, config.chatNormalTop,
                                    config.windowButtonWidth, config.windowButtonHeight, x, y))
                    {
                        deskInfo.trustPressed = true;
                        deskInfo.tuoguanButton.setFrameIndex((byte) 1);
                    }
                    else
                    {

                        deskInfo.autoPlay = false;
                        updateTimeoutCount(false);
                        deskInfo.turnSeconds = 15;
                    }

                    if (deskInfo.menuOpen
                            && BitmapLoader.hitTest(config.chatNormalLeft
                                    + config.chatNormalDistance * 4, config.chatNormalTop,
                                    config.windowButtonWidth, config.windowButtonHeight, x, y))
                    {
                        deskInfo.ruleShown = true;
                        deskInfo.ruleButton.setFrameIndex((byte) 1);
                        deskInfo.selectedButton = deskInfo.ruleButton.getType();
                    }

                    // The rule panel closes on any touch outside ruleButton's own bounds.
                    if (deskInfo.ruleShown)
                    {
                        if (!BitmapLoader
                                .hitTest(deskInfo.ruleButton.getX(),
                                        deskInfo.ruleButton.getY(),
                                        deskInfo.ruleButton.getWidth(),
                                        deskInfo.ruleButton.getHeight(), x, y))
                        {
                            deskInfo.ruleShown = false;
                        }
                    }

                    // The close-window button opens the menu and starts its 5-second auto-close
                    // timer in draw.
                    if (BitmapLoader.hitTest(config.windowCloseButtonLeft,
                                    config.windowCloseButtonTop,
                            config.windowCloseButtonWidth, config.windowCloseButtonHeight,
                            x, y))
                    {
                        deskInfo.menuOpen = true;
                        deskInfo.menuOpenTime = System.currentTimeMillis();
                    }

                    // The score report close area is tested in raw screen coordinates, not divided
                    // by the scale.
                    if (scoreBoard != null)
                    {
                        if (scoreBoard.finished
                        		&& x > config.zhanjiFrameCloseLeft
                        		&& x < (config.zhanjiFrameCloseLeft + config.zhanjiFrameCloseWidth)
                        		&& y > config.zhanjiFrameCloseTop
                        		&& y <(config.zhanjiFrameCloseTop + config.zhanjiFrameCloseHeight))
                        {
                            scoreBoard.finished = false;
                            Logger.log("q 触摸战绩按钮让战绩消失1");
                            view.showLines(null, 2);
                            Logger.log("q 触摸战绩按钮让战绩消失2");
                            deskInfo.recordPending = false;
                        }
                    }

                    // The match overlays are drawn under deskInfo.scaleMatrix. Their touch
                    // handlers get x and y divided by GameConfig.scaleX and
                    // GameConfig.scaleY, as in the VIP checks above.
                    GameButtons.getInstance(null, null, null, null).onTouch(x
                            / GameConfig.scaleX, y / GameConfig.scaleY);

                    // Runs after the menu and match checks, so an action-button hit can still
                    // overwrite a selection they made.
                    handleTouchDown(x, y);

                    // Begin, continue and back are only selectable while visible and in frame 0;
                    // the last hit wins selectedButton.
                    if (deskInfo.beginButton.isVisible())
                    {
                        if (BitmapLoader.hitTest(deskInfo.beginButton.getX(), deskInfo.beginButton.getY(),
                                deskInfo.beginButton.getWidth(), deskInfo.beginButton.getHeight(), x, y))
                        {
                            if (deskInfo.beginButton.getFrameIndex() == 0)
                            {
                                deskInfo.selectedButton = deskInfo.beginButton.getType();
                                deskInfo.beginButton.setFrameIndex((byte) 1);
                            }
                        }
                    }

                    if (deskInfo.continueButton.isVisible())
                    {
                        if (BitmapLoader.hitTest(deskInfo.continueButton.getX(), deskInfo.continueButton.getY(),
                                deskInfo.continueButton.getWidth(), deskInfo.continueButton.getHeight(), x, y))
                        {
                            if (deskInfo.continueButton.getFrameIndex() == 0)
                            {
                                deskInfo.selectedButton = deskInfo.continueButton.getType();
                                deskInfo.continueButton.setFrameIndex((byte) 1);
                            }
                        }
                    }

                    if (deskInfo.backButton.isVisible())
                    {
                        if (BitmapLoader.hitTest(deskInfo.backButton.getX(), deskInfo.backButton.getY(),
                                deskInfo.backButton.getWidth(), deskInfo.backButton.getHeight(), x, y))
                        {
                            if (deskInfo.backButton.getFrameIndex() == 0)
                            {
                                deskInfo.selectedButton = deskInfo.backButton.getType();
                                deskInfo.backButton.setFrameIndex((byte) 1);
                            }
                        }
                    }

                    Logger.log("selectButton 1= "
                            + deskInfo.selectedButton + "..." + deskInfo.buttons.size());
                    break;
                }

                // The action of a press happens on lift, at the lift point.
                case MotionEvent.ACTION_UP:
                {
                    updatePlayerState(x, y);
                    break;
                }

                case MotionEvent.ACTION_MOVE:
                {
                    // Moves cards under the finger. The selectedButton lines below only log and
                    // query the pressed sprite; they change nothing.
                    cardArea.dragCards((int) x, (int) y, handCards);

                    if (-1 != deskInfo.selectedButton)
                    {
                        Logger.log("selectButton move= " + deskInfo.selectedButton);
                    }

                    if (-1 != deskInfo.selectedButton)
                    {

                        SpriteBase btn = (SpriteBase) deskInfo.buttons.get(deskInfo.selectedButton - 1);

                        if (null != btn)
                        {
                            if (deskInfo.showPlayButtons && !deskInfo.passButton.isVisible())
                            {
                                btn.getX();
                                short moveLeft = config.buttonMoveLeft;
                                btn.getY();
                                btn.getWidth();
                                btn.getHeight();
                            }
                            else
                            {
                                btn.getX();
                                btn.getY();
                                btn.getWidth();
                                btn.getHeight();
                            }
                        }
                    }

                    break;
                }
            }
        }
        catch (Exception ex)
        {
            Logger.log("err in onTouch:" + ex.toString());
        }
    }

    /**
     * Handles one server packet by cmd. Most cases return directly. 0x0346 leaves with break and
     * then reaches the range check below, which sends cmds 72 to 98 to MatchDisplay and logs any
     * other cmd as undefined. An exception in any handler is logged and clears
     * deskInfo.sendBlocked.
     */
    public void dealMessage(Packet msg)
    {
        byte seat = 0;
        byte tmpValueA = 0;
        byte tmpValueB = 0;

        short cmd = 0;

        try
        {
            cmd = msg.cmd;
            Logger.log("zp...cmd = " + msg.cmd + "......0x" + Integer.toHexString(msg.cmd));

            switch (cmd)
            {
                // Deal: closes the score report, hides start buttons, calls view.onStop, stops the
                // prize pool, clears the table if the last round left cards, then lets msgHandler
                // load the hands and updates the four card-back counters.
                case 1:
                {
                	try
					{
                        Logger.log("q 接收1号指令让战绩消失1");                        
                        view.showLines(null, 2);
                        Logger.log("q 接收1号指令让战绩消失2");
                        deskInfo.recordPending = false;
					}
					catch (Exception e4) {
						Logger.log("Dealmsg....showzhanji");
					}
                	
                	
                    Logger.log("----lsdealMsg1... =  ");				
                	
		    	    deskInfo.showStartButtons = false;
		            deskInfo.beginButton.setVisible(false);
		            deskInfo.backButton.setVisible(false);
		            view.onStop();

                    MatchPricePool.getInstance((Context) null).stopAnimation();
                    MatchPricePool.getInstance((Context) null).clearResult();
                    System.out.println("zp...dealMsg1..." + deskInfo.cardList.size());

                    deskInfo.waitingPlayers = false;
                    deskInfo.waitingRestart = false;

                    // deskInfo.reset runs only when some played or hand list is non-empty, so a
                    // first deal keeps the table state.
                    if (deskInfo.leftPlayed.size() > 0 || deskInfo.topPlayed.size() > 0
                            || deskInfo.rightPlayed.size() > 0 || deskInfo.sidePlayed.size() > 0
                            || deskInfo.selfPlayed.size() > 0 || deskInfo.leftHand.size() > 0
                            || deskInfo.topHand.size() > 0 || deskInfo.rightHand.size() > 0
                            || deskInfo.sideHand.size() > 0)
                    {
                        deskInfo.reset();
                    }

                    msgHandler.handleDealCards(msg, deskInfo, cardArea);

                    playerOneCards.setValue(deskInfo.players[1].handCount);
                    playerTwoCards.setValue(deskInfo.players[2].handCount);
                    playerThreeCards.setValue(deskInfo.players[3].handCount);
                    playerFourCards.setValue(deskInfo.players[4].handCount);

                    // Cleared after each deal; HandLayout reads this flag.
                    cardArea.settled = false;
                    return;
                }

                // A turn action: seat tips are cleared and the work is left to handleActionMessage
                // with the countdown and played-card renderer.
                case 3:
                {
                    deskInfo.clock.selected = true;

                    deskInfo.seatTip1 = false;
                    deskInfo.seatTip2 = false;
                    deskInfo.seatTip3 = false;
                    deskInfo.seatTip4 = false;

                    GameMessageHandler.handleActionMessage(msg, deskInfo, timerHandler, handCards);
                    return;
                }

                // Call-phase packet. The top bytes of valueA and valueB select the branch: A = 1,
                // B = 0 starts a call countdown for the named seat; A = 1, B = 1 shows a fixed
                // card; A = 2, B ≥ 2 shows the card in data[4..7].
                case 4:
                {
                    Logger.log("----lsdealMsg4... =  ");
                    System.out.println("zp...dealMsg4..." + deskInfo.cardList.size());

                    // msg.seat is masked to five bits and mapped to a client seat 0 to 4 relative
                    // to the local server seat.
                    seat = BitmapLoader.toClientSeat((byte) (msg.seat & 0x1f), deskInfo.players[0].serverSeat);
                    tmpValueA = (byte) (msg.valueA >> 24 & 0xff);
                    tmpValueB = (byte) (msg.valueB >> 24 & 0xff);
                    Logger.log("tmpValueA = " + tmpValueA + " tmpValueB = " + tmpValueB + " seatIndex = "
                            + seat);

                    if (tmpValueA == 1 && tmpValueB == 0)
                    {
                        // The local player's countdown uses the current turnSeconds (15, 10 or 2
                        // depending on timeouts and autoPlay) and the 20 tag, so expiry sends a
                        // call automatically through onTimeout case 20.
                        if (seat == 0)
                        {
                            deskInfo.clock.selected = true;
                            timerHandler.ticks = 1;
                            timerHandler.remaining = deskInfo.turnSeconds;
                            timerHandler.timeoutValue = 20;
                            timerHandler.startCountdown();
                            deskInfo.timerRunning = true;
                            deskInfo.showCallButtons = true;
                            deskInfo.dangdizhuButton.setFrameIndex((byte) 0);
                        }
                        else if (seat == 1)
                        {
                            // Other seats get 15 s under the 40 tag, which onTimeout only resets.
                            // ticks is 2, 4, 3 and 5 for seats 1, 2, 3 and 4.
                            timerHandler.ticks = 2;
                            timerHandler.remaining = 15;
                            timerHandler.timeoutValue = 40;
                            timerHandler.startCountdown();
                            deskInfo.timerRunning = true;
                        }
                        else if (seat == 2)
                        {
                            timerHandler.ticks = 4;
                            timerHandler.remaining = 15;
                            timerHandler.timeoutValue = 40;
                            timerHandler.startCountdown();
                            deskInfo.timerRunning = true;
                        }
                        else if (seat == 3)
                        {
                            timerHandler.ticks = 3;
                            timerHandler.remaining = 15;
                            timerHandler.timeoutValue = 40;
                            timerHandler.startCountdown();
                            deskInfo.timerRunning = true;
                        }
                        else if (seat == 4)
                        {
                            timerHandler.ticks = 5;
                            timerHandler.remaining = 15;
                            timerHandler.timeoutValue = 40;
                            timerHandler.startCountdown();
                            deskInfo.timerRunning = true;
                        }
                    }
                    else if (tmpValueA == 1 && tmpValueB == 1)
                    {
                        // This branch always shows the same fixed card, weight 2072 with
                        // setSpecialCard(8, 5).
                        Card card = new Card();
                        card.setWeight(2072);
                        card.setSpecialCard(8, 5);
                        deskInfo.cyberixCard = card;
                        deskInfo.cyberixShown = true;
                    }
                    else if (tmpValueA == 2 && tmpValueB >= 2)
                    {
                        // The card value is read from data[4] onward. setCard gets the low 4 bits
                        // and the second byte minus 3; for example, 0x0A05 gives 5 and 10 − 3 = 7.
                        int cardValue = BitmapLoader.readInt(msg.data, 4);
                        Card card = new Card();
                        card.setWeight(cardValue);
                        card.setCard(cardValue & 0xf, (cardValue >> 8 & 0xff) - 3);
                        deskInfo.cyberixCard = card;
                        deskInfo.cyberixShown = true;
                    }

                    Logger.log("DealMsg4-->2");

                    return;
                }

                case 5:
                {
                    return;
                }

                // New turn: roundCount is capped at 2, the badges guoBadge0–9 are cleared, and the
                // token is saved in cardHelper.callValue. handleTurnMessage then fills the
                // played-card lists, and each non-empty list is laid out again for its seat with
                // its card-back count refreshed.
                case 6:
                {
                    deskInfo.roundCount++;
                    if (deskInfo.roundCount > 2)
                    {
                        deskInfo.roundCount = 2;
                    }

                    deskInfo.guoBadge0 = false;
                    deskInfo.guoBadge1 = false;
                    deskInfo.guoBadge2 = false;
                    deskInfo.guoBadge3 = false;
                    deskInfo.guoBadge4 = false;
                    deskInfo.guoBadge5 = false;
                    deskInfo.guoBadge6 = false;
                    deskInfo.guoBadge7 = false;
                    deskInfo.guoBadge8 = false;
                    deskInfo.guoBadge9 = false;

                    cardHelper.callValue = msg.token;
                    GameMessageHandler.handleTurnMessage(msg, deskInfo, timerHandler, view, cardArea,
                            handCards);

                    if (deskInfo.selfPlayed.size() > 0)
                    {
                        handCards.setHandCards(deskInfo.selfPlayed);
                        handCards.layoutHands((byte) 0);
                    }

                    if (deskInfo.leftPlayed.size() > 0)
                    {
                        playerOneCards.setValue(deskInfo.players[1].handCount);
                        handCards.setLeftCards(deskInfo.leftPlayed);
                        handCards.layoutHands((byte) 1);
                    }

                    if (deskInfo.topPlayed.size() > 0)
                    {
                        playerTwoCards.setValue(deskInfo.players[2].handCount);
                        handCards.setTopCards(deskInfo.topPlayed);
                        handCards.layoutHands((byte) 2);
                    }

                    if (deskInfo.rightPlayed.size() > 0)
                    {
                        playerThreeCards.setValue(deskInfo.players[3].handCount);
                        handCards.setRightCards(deskInfo.rightPlayed);
                        handCards.layoutHands((byte) 3);
                    }

                    if (deskInfo.sidePlayed.size() > 0)
                    {
                        playerFourCards.setValue(deskInfo.players[4].handCount);
                        handCards.setBottomCards(deskInfo.sidePlayed);
                        handCards.layoutHands((byte) 4);
                    }
                    return;
                }

                case 7:
                {
                    return;
                }

                // Round end and scoring. scoreBoard is rebuilt at the start of each five-round
                // record, filled with names and wealth multiples, given starting coins on the
                // record's first round, and updated by applyDeskInfo for the scoring seat.
                // Counters are cleared, and after the fifth round the report is queued for draw.
                // Finally the scoring seat's coins are updated and any countdown is stopped.
                case 9:
                {
                    deskInfo.showPlayButtons = false;
                    deskInfo.guoBadge0 = false;
                    deskInfo.guoBadge1 = false;
                    deskInfo.guoBadge2 = false;
                    deskInfo.guoBadge3 = false;

                    // recordKept stays true for the five rounds of one record, so the old board is
                    // dropped only once, on the first cmd 9 after a completed record. zhanjiButton
                    // is put in frame 2 so the record slot ignores taps until the record ends.
                    if (!deskInfo.recordKept)
                    {
                        if (scoreBoard != null)
                        {
                            scoreBoard.finished = false;
                            scoreBoard.release();
                            scoreBoard = null;

                            deskInfo.zhanjiButton.setFrameIndex((byte) 2);
                            Logger.log("战绩释放！");
                        }

                        deskInfo.recordKept = true;
                    }

                    deskInfo.gameRunning = false;

                    // The first cmd 9 ever finds no board and creates it here.
                    if (scoreBoard == null)
                    {
                        scoreBoard = new ScoreBoard(context);
                    }

                    if (scoreBoard.finished)
                    {
                        scoreBoard.finished = false;
                    }

                    for (byte i = 0; i < 5; i++)
                    {
                        scoreBoard.players[i].name = deskInfo.players[i].nickname;
                        scoreBoard.players[i].wealthMultiple = deskInfo.wealthMultiple;
                    }

                    // roundIndex 0 marks the first round of a record: starting coins are saved
                    // before roundIndex advances. For example, rounds one to five take roundIndex
                    // from 0 to 5.
                    if (deskInfo.roundIndex == 0)
                    {
                        for (byte i = 0; i < 5; i++)
                        {
                            scoreBoard.players[i].initialCoins = deskInfo.players[i].coin;
                        }
                    }

                    deskInfo.roundIndex++;

                    Logger.log("case 9: 胡牌算分1");
                    // The scoreBoard entry for the seat named in msg.seat receives the scoring
                    // result.
                    GameMessageHandler.applyDeskInfo(msg, deskInfo, handCards,
                            scoreBoard.players[BitmapLoader.toClientSeat((byte)(msg.seat & 31),
                                    deskInfo.players[0].serverSeat)]);

                    MatchPricePool.getInstance((Context) null).refresh();
                    MatchPricePool.getInstance((Context) null).showResult(view, deskInfo);
                    MatchPricePool.getInstance((Context) null).refresh(deskInfo, view);

                    // Deal flags and all four card-back counters are cleared for the next round.
                    for (byte i = 0; i < 5; i++)
                    {
                        deskInfo.seatDealt[i] = false;

                    }

                    playerOneCards.setValue(0);
                    playerTwoCards.setValue(0);
                    playerThreeCards.setValue(0);
                    playerFourCards.setValue(0);

                    // The fifth round ends the record: the record slot is re-enabled, a pause of
                    // 3000 ms follows on the calling thread, and recordPending with roundEndTime
                    // makes draw open the report 2000 ms later. In matchMode the end text is shown
                    // as well.
                    if (5 == deskInfo.roundIndex)
                    {
                        deskInfo.recordKept = false;
                        deskInfo.zhanjiButton.setFrameIndex((byte) 0);

                        try {
							Thread.sleep(3000);
						} catch (InterruptedException e) {
							
							e.printStackTrace();
						}
                        
                        deskInfo.recordPending = true;
                        deskInfo.roundEndTime = System.currentTimeMillis();
                        deskInfo.roundIndex = 0;
						if(deskInfo.matchMode)
						{
            			    view.showText("游戏结束了...");
						}				
                    	
                    }

                    // Only the seat named in the packet has its coin balance updated, by its
                    // finalScore.
                    seat = BitmapLoader.toClientSeat((byte) (msg.seat & 31), deskInfo.players[0].serverSeat);
                    deskInfo.players[seat].coin += scoreBoard.players[seat].finalScore;
                    Logger.log("金币变化1：deskInfo.players[" + seat + "].coin = "
                            + deskInfo.players[seat].coin);

                    // A countdown still running for the finished round is stopped so it cannot
                    // trigger its automatic action.
                    if (deskInfo.timerRunning)
                    {
                        timerHandler.cancelTask();
                        deskInfo.timerRunning = false;
                        timerHandler.timeoutValue = 0;
                    }

                    return;
                }

                // Bits 16 to 23 of valueA equal to 2 start the pre-game countdown; for example,
                // valueA 0x00020000 qualifies. Waiting texts, ready sprites and buttons are
                // hidden, and a continue countdown is stopped.
                case 13:
                {
                    Logger.log("播放倒计时动画1！case 13 " + msg.valueA);

                    if (2 == (msg.valueA >> 16 & 0xff))
                    {
                        Logger.log("播放倒计时动画2！case 13 " + (msg.valueA >> 16 & 0xff));
                        deskInfo.waitingPlayers = false;
                        deskInfo.showStartButtons = false;

                        for (byte i = 0; i < 5; i++)
                        {
                            deskInfo.readySprites[i].visible = false;
                        }

                        // The continue countdown is stopped only when continue was offered, so no
                        // other running countdown is cut off.
                        if (deskInfo.showContinue)
                        {
                            timerHandler.cancelTask();
                            deskInfo.timerRunning = false;
                            deskInfo.showContinue = false;
                            deskInfo.waitingRestart = false;
                        }

                        if (deskInfo.continueButton != null)
                        {
                            deskInfo.continueButton.setVisible(false);
                        }

                        if (deskInfo.beginButton != null)
                        {
                            deskInfo.beginButton.setVisible(false);
                        }

                        if (deskInfo.backButton != null)
                        {
                            deskInfo.backButton.setVisible(false);
                        }

                        // Setting running makes draw paint the countdown overlay outside
                        // matchMode.
                        popup.running = true;
                        deskInfo.waitingRestart = false;
                        deskInfo.waitingPlayers = false;
                    }

                    return;
                }

                case 15:
                {
                    return;
                }

                case 16:
                {
                    msgHandler.handleBidMessage(msg, deskInfo);
                    return;
                }

                case 17:
                {
                    return;
                }

                case 18:
                {
                    Logger.log("收到18号指令  ！" + deskInfo.changeDeskState);
                    return;
                }

                // Chat. msg.seat must be one of the flags 1, 2, 4, 8, 16; a seat of 0 carries
                // custom text that only sets the title. With a player seat, bits 16 and up of
                // valueA equal to 1 or 2 select a preset phrase, and other values mean free text.
                // The text is shown as a 3-second toast at the speaker's client-seat position.
                case 19:
                {
                    String tmpstring = null;
                    int typeStr = 0;

                    Logger.log("收到聊天消息 seat=" + (msg.seat & 31)
                            + "...value(0)=" + msg.valueA + "...value(0)=" + (msg.valueA >> 16)
                            + " value(3)=" + ((msg.valueB >> 16) & 0xFF) + " valueB=" + msg.valueB);

                    if ((msg.seat & 31) != 0)
                    {
                        // Free text is read from data with a length found within 200 bytes and set
                        // as the title when not blank; typeStr 1 prevents a second,
                        // nickname-prefixed title below.
                        if (((msg.valueA >> 16) != 1) && ((msg.valueA >> 16) != 2))
                        {
                            tmpstring = BitmapLoader.readString(msg.data, 0,
                                    BitmapLoader.stringLength(msg.data, 0, 200));

                            if (tmpstring.trim().compareTo("") != 0)
                            {
                                view.setTitle(tmpstring);
                            }

                            typeStr = 1;
                        }
                        else
                        {
                            // Preset phrases are indexed by the low byte of valueB minus 1; for
                            // example, a low byte of 3 picks messages[2].
                            tmpstring = GameConfig.messages[(msg.valueB & 0xFF) - 1];
                            Logger.log("收到聊天消息:短语消息为" + tmpstring);
                            typeStr = 0;
                        }
                    }
                    else
                    {
                        tmpstring = BitmapLoader.readString(msg.data, 0,
                                BitmapLoader.stringLength(msg.data, 0, 200));
                        view.setTitle(tmpstring);
                        Logger.log("收到聊天消息:自定义消息为" + tmpstring);
                        typeStr = 0;
                    }

                    Logger.log("收到聊天消息:消息为"
                            + BitmapLoader.readString(msg.data, 0, BitmapLoader.stringLength(msg.data, 0, 200)));
                    seat = (byte) (msg.seat & 31);
                    byte chatSeat = BitmapLoader.toClientSeat(seat, deskInfo.players[0].serverSeat);
                    Logger.log("收到聊天消息:座位号为 st = " + seat + "  chatseat=" + chatSeat);

                    // Seat 0 and any value that is not a single seat flag stop here, so a seat-0
                    // message never shows a toast.
                    if ((seat != 1) && (seat != 2) && (seat != 4) && (seat != 8) && (seat != 16))
                    {
                        return;
                    }

                    deskInfo.chatText = tmpstring.trim();
                    Logger.log("收到聊天消息:显示的聊天消息为 " + deskInfo.chatText.trim());

                    deskInfo.chatTime = System.currentTimeMillis();
                    deskInfo.chatShown = true;

                    switch (chatSeat)
                    {
                        case 0:
                        {
                            deskInfo.chatPosition.x = config.player0ChattoastLeft;
                            deskInfo.chatPosition.y = config.player0ChattoastTop;
                        }

                        break;

                        case 1:
                        {
                            deskInfo.chatPosition.x = config.player1ChattoastLeft;
                            deskInfo.chatPosition.y = config.player1ChattoastTop;
                        }

                        break;

                        case 2:
                        {
                            deskInfo.chatPosition.x = config.player2ChattoastLeft;
                            deskInfo.chatPosition.y = config.player2ChattoastTop;
                        }

                        break;

                        case 3:
                        {
                            deskInfo.chatPosition.x = config.player3ChattoastLeft;
                            deskInfo.chatPosition.y = config.player3ChattoastTop;
                        }

                        break;

                        case 4:
                        {
                            deskInfo.chatPosition.x = config.player4ChattoastLeft;
                            deskInfo.chatPosition.y = config.player4ChattoastTop;
                        }

                        break;
                    }

                    // The local player's own message is titled "你说道：" and the method ends; for
                    // others, only preset phrases and seat-0 text (typeStr 0) get the nickname
                    // prefix.
                    if (chatSeat == 0)
                    {
                        view.setTitle("你说道：" + tmpstring);
                        return;
                    }

                    if (typeStr == 0)
                    {
                        view.setTitle(deskInfo.players[chatSeat].nickname
                                + "说道：" + tmpstring);
                    }
                    return;
                }

                // Player info. The first cmd 20 seen also fixes the local server seat, if still 0,
                // from msg.seat. The player described is chosen by data[210], so one packet can
                // describe any seat. Fields come from fixed offsets in data.
                case 20:
                {
                    Logger.log("DealMsg20-->1");
                    seat = (byte) (msg.seat & 0x1f);
                    Logger.log("deskInfo.players[0].serverseat1 = " + deskInfo.players[0].serverSeat);

                    if (deskInfo.players[0].serverSeat == 0)
                    {
                        deskInfo.players[0].serverSeat = seat;
                    }

                    // The described seat comes from the low five bits of data[210], mapped to a
                    // client seat.
                    byte playerSeat = BitmapLoader.toClientSeat((byte) (msg.data[210] & 0x1f),
                            deskInfo.players[0].serverSeat);
                    Logger.log("zp....dealMsg20...." + seat + "...." + playerSeat);

                    if (seat <= 32)
                    {
                        // The user id at offset 218 is stored for the described seat, and
                        // deskInfo.userIdSummary is rebuilt, only when it is non-zero.
                        deskInfo.userId = BitmapLoader.readInt(msg.data, 218);

                        if (deskInfo.userId != 0L)
                        {
                            deskInfo.seatUserIds[playerSeat] = deskInfo.userId;
                            deskInfo.userIdSummary = GameMessageHandler.joinUserIds(deskInfo);
                        }

                        deskInfo.myUserIds[0] = BitmapLoader.readInt(msg.data, 218);
                    }

                    // Offsets read: nickname 0 (up to 32 bytes), status 48, coins 80, level text
                    // 96 (16), login, break, win and lose counts at 136, 140, 144 and 148, name
                    // 152 (16), title 168 (32), VIP level 193.
                    GameMessage player = deskInfo.players[playerSeat];
                    player.nickname = BitmapLoader.readString(msg.data, 0, BitmapLoader.stringLength(msg.data, 0, 32));
                    player.name = BitmapLoader.readString(msg.data, 152,
                            BitmapLoader.stringLength(msg.data, 152, 16));
                    player.coin = BitmapLoader.readLong(msg.data, (short) 80);
                    player.status = msg.data[48];
                    player.levelText = BitmapLoader.readString(msg.data, 96, BitmapLoader.stringLength(msg.data, 96, 16));
                    player.loginTimes = BitmapLoader.readInt(msg.data, 136);
                    player.breakTimes = BitmapLoader.readInt(msg.data, 140);
                    player.winTimes = BitmapLoader.readInt(msg.data, 144);
                    player.loseTimes = BitmapLoader.readInt(msg.data, 148);
                    player.title = BitmapLoader.readString(msg.data, 168,
                            BitmapLoader.stringLength(msg.data, 168, 32));
                    player.index = 0;
                    player.vip = msg.data[193];
                    // A seated player: its VIP badge answers a tap (onTouchEvent, draw).
                    player.ready = true;
                    Logger.log("getUserInfo  player.vip=" + player.vip);
                    Logger.log("getUserInfo-->player.nickname = " + player.nickname + "player.name = " + player.name
                            + "player.coin =" + player.coin + "player.sex = " + player.status + "player.level = "
                            + player.levelText + "player.loginTimes = " + player.loginTimes + "player.breakTimes = "
                            + player.breakTimes);
                    Logger.log("getUserInfo-->player.loseTimes = " + player.loseTimes + "player.title = "
                            + player.title + "player.index = " + player.index);

                    // The user level is bits 16 to 23 of the value at offset 128, passed to the
                    // prize pool.
                    int userLevel = (int) BitmapLoader.readLong(msg.data, (short) 128);
                    MatchPricePool.getInstance((Context) null).setUserLevel(userLevel >> 16 & 0xff);
                    return;
                }

                // A player left: onPlayerExit updates deskInfo and the popup, and the tip box is
                // shown.
                case 21:
                {
                    GameMessageHandler.onPlayerExit(msg, deskInfo, popup);
                    tipBox.finished = true;
                    Logger.log("清除玩家21号指令");
                    return;
                }

                case 22:
                {
                    Logger.log("发送玩家退出22号指令");
                    return;
                }

                // A player confirmed ready; markPlayerReady records it in deskInfo.
                case 23:
                {
                    GameMessageHandler.markPlayerReady(msg, deskInfo);
                    Logger.log("广播玩家点击OK按钮23号指令");
                    return;
                }

                // Copies the first 231 bytes of data into the intTable row of the sending client
                // seat, one byte per entry, logging each one.
                case 31:
                {
                    seat = BitmapLoader.toClientSeat((byte)(msg.seat & 31), deskInfo.players[0].serverSeat);

                    for (int i = 0; i < 231; i++)
                    {
                        deskInfo.intTable[seat][i] = msg.data[i];

                        Logger.log("case 30: deskInfo.result[" + seat + "][" + i + "] = "
                                + deskInfo.intTable[seat][i] + "msg.arr[" + i + "] = "
                                + (msg.data[i]));

                    }

                    return;
                }

                // Desk change result: valueA 1 means success. Only logging happens here, and break
                // leads on to the range check below.
                case 0x0346:
                {
                    Logger.log("0x346 换桌返回信息!! "+msg.valueA);
                    
                    if(1 == msg.valueA)
                    {
                    	Logger.log("成功换桌且入座成功！");
                    }
                    else
                    {
                    	Logger.log("换桌失败！");                    	
                    }
                    
                    break;
                }
                
                // A player state update, handed to GameMessageHandler.updatePlayerState.
                case 0x0353:
                {
                    Logger.log("zp....353..");
                    GameMessageHandler.updatePlayerState(msg, deskInfo);
                    return;
                }
            }

            // Cmds 72 to 98 belong to the match display; a system message it leaves behind is
            // shown as the title once and then cleared.
            if (cmd > 71 && cmd < 99)
            {
                MatchDisplay.getInstance().dealMsg(cmd, msg);

                if (SystemMessage.getInstance().getText().length() > 0)
                {
                    view.setTitle("系统消息："
                            + SystemMessage
                            .getInstance().getText());
                    Logger.log("系统聊天内容：" + SystemMessage.getInstance().getText());
                    SystemMessage.getInstance().clearMessage();
                }
            }
            else
            {
                Logger.log("收到未定义的指令，指令号为cmd = " + cmd);
            }
        }
        catch (Exception ex)
        {
            deskInfo.sendBlocked = false;
            Logger.log("Exception in desk dealmsg err:" + ex.toString() + "cmd = " + msg.cmd);
        }
    }

    /**
     * Besides storing the view, registers it as the sink for MatchDisplay messages; call this
     * before any touch, packet or draw.
     */
    public void setView(GameViewCallback view)
    {
        this.view = view;
        MatchDisplay.getInstance().setMessageSink(this.view);
    }

    /**
     * Called with a match button id. -1 is ignored; otherwise the selection in GameButtons is
     * cleared first, so the check in updatePlayerState does not pass it on again. Ids 19 (money
     * box), 20 (match panel) and 21 (big prize list) each act only while their GameButtons flag is
     * set.
     */
    @Override
    public void onSelect(short id)
    {
        Logger.log("Touch id :" + id);

        if (-1 == id)
        {
            Logger.log("点击的按钮处于不可点击状态");
        }
        else
        {
            GameButtons.getInstance(null, null, null, null).selectedIndex = -1;

            switch (id)
            {
                case 19:
                {
                    Logger.log("触发香烟按钮！");
                    GameButtons.getInstance(null, null, null, null).moneyBox
                            .setFrameIndex((byte) 0);

                    // The money box action reaches view.onResume only while showBoxes is set.
                    if (GameButtons.getInstance(null, null, null, null).showBoxes)
                    {
                        Logger.log("触发香烟按钮！");
                        view.onResume();
                    }
                }

                break;

                // Toggles the match popup: it is shown centred with offset (7, 20) and followed by
                // view.updateValue(800, 6, null), or dismissed if already showing.
                case 20:
                {
                    Logger.log("触发比赛按钮！");

                    if (GameButtons.getInstance(null, null, null, null).showMatchButton)
                    {
                        GameButtons.getInstance(null, null, null, null).matchButton
                                .setFrameIndex((byte) 0);

                        if (null != MatchView.getInstance(null, null).getView())
                        {
                            Logger.log("触发比赛按钮2！");

                            if (!MatchView.getInstance(null, null).getPopupWindow()
                                    .isShowing())
                            {
                                Logger.log("触发比赛按钮3！");

                                MatchView
                                        .getInstance(null, null)
                                        .getPopupWindow()
                                        .showAtLocation(
                                                MatchView.getInstance(null, null).getView(),
                                                Gravity.CENTER, 7, 20);

                                Logger.log("触发比赛按钮4！");

                                view.updateValue(800, 6, null);

                                Logger.log("触发比赛按钮5！");
                            }
                            else
                            {
                                MatchView.getInstance(null, null).getPopupWindow()
                                        .dismiss();
                            }
                        }
                    }

                    break;
                }

                // Big prize list. A running list is stopped after a packet with 0 is sent.
                // Otherwise, when the list is enabled or its first node has id 0, a packet with
                // the first node's id is sent. The list is then disabled and the chat dialog popup
                // toggled.
                case 21:
                {
                    if (GameButtons.getInstance(null, null, null, null).showBoxes)
                    {
                        GameButtons.getInstance(null, null, null, null).bigPrizeButton
                                .setFrameIndex((byte) 0);

                        if (MatchPriceList.getInstance().isRunning())
                        {
                            PacketBuilder.getInstance();
                            view.applyPacket(PacketBuilder.buildIntBytesPacket(0));
                            MatchPriceList.getInstance().stop();
                            Logger.log("发送大奖列表指令！1");
                        }
                        else if (MatchPriceList.getInstance().isEnabled()
                                || 0L == MatchPriceList
                                .getInstance().getMatchPriceNode(0)
                                .getId())
                        {
                            PacketBuilder.getInstance();
                            view.applyPacket(PacketBuilder
                                    .buildIntBytesPacket((int) (MatchPriceList
                                            .getInstance().getMatchPriceNode(0)
                                            .getId())));
                            Logger.log("发送大奖列表指令！2");
                        }

                        MatchPriceList.getInstance().setEnabled(false);

                        if (ChatDialogManager.getInstance(null).getView() != null)
                        {
                            Logger.log("触发大奖列表按钮1！");
                            if (!ChatDialogManager.getInstance(null).getPopupWindow().isShowing())
                            {
                                ChatDialogManager.getInstance(null).getPopupWindow().showAtLocation(
                                        ChatDialogManager.getInstance(null).getView(), Gravity.CENTER,
                                        0, -20);
                            }
                            else
                            {
                                ChatDialogManager.getInstance(null).getPopupWindow().dismiss();
                            }
                        }
                    }

                    break;
                }
            }
        }
    }

    /**
     * Game start callback: closes the score report, marks the game running, hides every ready
     * sprite and the continue offer with its countdown, then plays sound 37. gameRunning stays
     * true until cmd 9, which blocks the index packet of the continue button.
     */
    @Override
    public void onFinish()
    {
        Logger.log("q 游戏开始让战绩消失1");
        view.showLines(null, 2);
        Logger.log("q 游戏开始让战绩消失2");
        deskInfo.recordPending = false;
        deskInfo.recordDone = false;
        deskInfo.gameRunning = true;
        deskInfo.waitingPlayers = false;
        timerHandler.timeoutValue = 0;

        for (byte i = 0; i < 5; i++)
        {
            deskInfo.readySprites[i].visible = false;
        }

        // A continue countdown still running is cancelled so its expiry cannot restart the table
        // during play.
        if (deskInfo.showContinue)
        {
            deskInfo.showContinue = false;
            deskInfo.continueButton.setVisible(false);
            deskInfo.beginButton.setVisible(false);
            deskInfo.backButton.setVisible(false);
            deskInfo.waitingRestart = false;
            timerHandler.cancelTask();
            deskInfo.timerRunning = false;
        }

        view.playSound((short) 37);
    }

    /**
     * Per-tick callback of the countdown, with the current value; it updates the clock face
     * (deskInfo.clock.kind) and plays warning sound 36 near the end. Nothing happens while no
     * countdown runs.
     */
    @Override
    public void onTick(byte value)
    {
        try
        {
            if (deskInfo != null)
            {
                if (deskInfo.timerRunning)
                {
                    // For 10-tagged continue countdowns the face shows value − 2, never below 0,
                    // with a warning for values 3 to 6. For example, value 6 shows 4 and beeps;
                    // value 2 shows 0 silently.
                    if (10 == timerHandler.timeoutValue)
                    {
                        deskInfo.clock.kind = (byte) (value - 2);

                        if (deskInfo.clock.kind > 0)
                        {
                            if (value < 7)
                            {
                                view.playSound((short) 36);
                            }
                        }
                        else
                        {
                            deskInfo.clock.kind = 0;
                        }
                    }
                    else
                    {
                        // Other countdowns show the value itself, with a warning below 5; for
                        // example, 4, 3, 2, 1 and 0 beep.
                        deskInfo.clock.kind = value;

                        if (value < 5)
                        {
                            view.playSound((short) 36);
                        }
                    }

                }
            }
        }
        catch (Exception ex)
        {
            Logger.log("Exception in desk doReduceTimer  err:"
                    + ex.toString());
        }
    }

    /**
     * Tears the controller down: stops the countdown, releases the score board, message handler,
     * shake detector, popup and VIP bitmaps, clears and nulls deskInfo's sprites, buttons and
     * players, and resets the match singletons. Afterwards the fields set in the constructor are
     * null, so the instance cannot be used again.
     */
    public void destroy()
    {
        try
        {
            if (timerHandler != null)
            {
                // timeoutValue -1 matches no case in onTimeout or the 10 branch in onTick, and the
                // task is cancelled before the reference is dropped.
                timerHandler.timeoutValue = -1;
                timerHandler.cancelTask();
                timerHandler = null;
            }
            
            if (scoreBoard != null)
            {
                scoreBoard.release();
                scoreBoard = null;
            }
            
            if (tipBox != null)
            {
                tipBox = null;
            }

            if (config != null)
            {
            	config.clearContext();
            	config = null;
            }
            
            if (drawer != null)
            {
                drawer = null;
            }
            
            if (cardHelper != null)
            {
                cardHelper= null;
            }

            if (msgHandler != null)
            {
                msgHandler.release();
                msgHandler = null;
            }

            if (view != null)
            {
                view= null;
            }
            
            if(shakeDetector!=null)
            {
            	shakeDetector.unregister();
            	shakeDetector = null;
            }
		    	
            // The match singletons are released here, only when deskInfo still exists; their
            // drawing and touch handling depend on it.
            if (deskInfo != null)
            {
                BitmapAssets info = deskInfo;

                WinnerAnimation.getInstance().release();
                PriceAnimation.getInstance().release();
                SystemMessage.getInstance().release();
                AnimationMessage.getInstance().release();

                MatchPriceList.getInstance().clearNode();

                // Each player's strings and hand count are cleared before the slot is nulled, then
                // the whole array is nulled.
                if (info.players != null)
                {
                    byte count = (byte) info.players.length;

                    for (byte i = 0; i < count; i++)
                    {
                        if (info.players[i] != null)
                        {
                            GameMessage player = info.players[i];

                            if (player.nickname != null)
                            {
                                player.nickname = null;
                            }

                            if (player.name != null)
                            {
                                player.name = null;
                            }

                            player.handCount = 0;

                            info.players[i] = null;
                        }
                    }

                    info.players = null;
                }

                if (info.windowOpenSprite != null)
                {
                    info.windowOpenSprite.resId = 0;
                    info.windowOpenSprite = null;
                }

                if (info.windowCloseSprite != null)
                {
                    info.windowCloseSprite.resId = 0;
                    info.windowCloseSprite = null;
                }

                if (info.tuoguanCancelSprite != null)
                {
                    info.tuoguanCancelSprite.resId = 0;
                    info.tuoguanCancelSprite = null;
                }

                if (info.ruleSprite != null)
                {
                    info.ruleSprite.resId = 0;
                    info.ruleSprite = null;
                }

                // Exactly four bid sprites are cleared.
                for (int i = 0; i < 4; i++)
                {
                    if (info.bidSprites[i] != null)
                    {
                        info.bidSprites[i].resId = 0;
                        info.bidSprites[i] = null;
                    }
                }

                if (info.tableSprite != null)
                {
                    info.tableSprite.resId = 0;
                    info.tableSprite = null;
                }

                if (info.effectPlayer != null)
                {
                    info.effectPlayer.release();
                    info.effectPlayer = null;
                }

                if (info.gameBgSprite != null)
                {
                    info.gameBgSprite.resId = 0;
                    info.gameBgSprite = null;
                }

                if (info.countdown != null)
                {
                    info.countdown = null;
                }

                // Every button sprite recycles its frames before the list is emptied and nulled.
                if (info.buttons != null)
                {
                    byte count = (byte) info.buttons.size();

                    for (byte i = 0; i < count; i++)
                    {
                        if (info.buttons.get(i) != null)
                        {
                            ((SpriteBase) info.buttons.get(i)).recycleFrames();
                        }
                    }

                    info.buttons.clear();
                    info.buttons = null;
                }

                if (info.readySprites != null)
                {
                    byte count = (byte) info.readySprites.length;

                    for (byte i = 0; i < count; i++)
                    {
                        if (info.readySprites[i] != null)
                        {
                            info.readySprites[i].resId = 0;
                            info.readySprites[i] = null;
                        }
                    }

                    info.readySprites = null;
                }

                if (info.tipText != null)
                {
                    info.tipText = null;
                }

                // The clock bitmap is recycled only if not already recycled.
                if (info.clock != null)
                {
                    TileSprite clock = info.clock;

                    if (clock.image != null && !clock.image.isRecycled())
                    {
                        clock.image.recycle();
                        clock.image = null;
                    }

                    info.clock = null;
                }

                if (info.noCallButton != null)
                {
                    info.noCallButton = null;
                }

                if (info.dangdizhuButton != null)
                {

                    info.dangdizhuButton = null;
                }

                if (info.guoButton != null)
                {

                    info.guoButton = null;
                }

                if (info.mingpaiButton != null)
                {
                    info.mingpaiButton = null;
                }

                if (info.anpaiButton != null)
                {
                    info.anpaiButton = null;
                }

                if (info.passButton != null)
                {
                    info.passButton = null;
                }

                if (info.beginButton != null)
                {
                    info.beginButton = null;
                }

                if (info.continueButton != null)
                {
                    info.continueButton = null;
                }

                if (info.chatButton != null)
                {
                    info.chatButton = null;
                }

                if (info.tuoguanButton != null)
                {
                    info.tuoguanButton = null;
                }

                if (info.settingButton != null)
                {
                    info.settingButton = null;
                }

                if (info.backButton != null)
                {
                    info.backButton = null;
                }

                if (info.zhanjiButton != null)
                {
                    info.zhanjiButton = null;
                }

                if (info.ruleButton != null)
                {
                    info.ruleButton = null;
                }

                if (info.packButton != null)
                {
                    info.packButton = null;
                }
                
                if (info.extraSprite1 != null)
                {
                    info.extraSprite1.resId = 0;
                    info.extraSprite1 = null;
                }
                
                if (info.extraSprite2 != null)
                {
                    info.extraSprite2.resId = 0;
                    info.extraSprite2 = null;
                }

                deskInfo = null;
            }

            if (context != null)
            {
                context = null;
            }

            if (popup != null)
            {
                popup.release();
                popup = null;
            }
            
            if(vipView != null)
            {
            	vipView.releaseBitmaps();
            	vipView = null;
            }
            
            // GameButtons, MatchDisplay, MatchGoodOperator and MatchOperator are reset or released
            // even when deskInfo was already null.
            GameButtons.getInstance(null, null, null, null).reset();
            MatchDisplay.getInstance().stopCountdown();
            MatchGoodOperator.getInstance().release();
            MatchOperator.getInstance().reset();

        }
        catch (Exception ex)
        {
            Logger.log("Exception in destroyDesk err:" + ex.toString());
        }
    }

    @Override
    public void onHeartbeat()
    {
    }
}
