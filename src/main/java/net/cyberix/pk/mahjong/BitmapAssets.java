/*
 * Builds and holds the shared drawing and round state for a card-table screen. The constructor
 * copies positions and sizes from a LayoutMetrics and creates Sprite records for backgrounds,
 * icons, avatars and bid labels. It loads a few Bitmaps, then calls initMessages and initTimer for
 * the per-seat info slots, the clock and the ready markers. It then builds eighteen SpriteBase
 * buttons and adds them to `buttons` in a fixed order. Everything else is a large set of public
 * flags, counters, arrays and lists that other code reads and writes, and reset() returns the
 * per-round part of it to starting values while `busy` is true.
 */
package net.cyberix.pk.mahjong;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.util.ArrayList;
import java.util.List;

import net.cyberix.pk.draw.Card;
import net.cyberix.pk.draw.CountdownAnimation;
import net.cyberix.pk.draw.LayoutMetrics;
import net.cyberix.pk.draw.Sprite;
import net.cyberix.pk.draw.TileSprite;
import net.cyberix.pk.overlay.SpriteBase;
import net.cyberix.pk.packet.GameMessage;
import net.cyberix.pk.util.BitmapCache;
import net.cyberix.pk.util.BitmapLoader;
import net.cyberix.pk.util.GameConfig;
import net.cyberix.pk.util.Logger;

/**
 * All fields are public and mutable, and this class does no locking, so callers share one instance
 * and see each other's writes directly; reset() raises busy while it rewrites round state.
 */
public final class BitmapAssets {
	 /**
	  * Kept so the constructor can fetch Resources from it twice: once for appResources and again
	  * for the button bitmaps.
	  */
	 private Context context; 
	 /**
	  * Taken from the context at the start of construction and handed to BitmapCache before any
	  * sprite exists; it is also the source for the loose bitmaps and the clock image.
	  */
	 public Resources appResources; 
	 
	 public boolean initialized = false;
	 /**
	  * Set true on entry to reset() and back to false on its last step, or in its catch block if a
	  * step throws.
	  */
	 public boolean busy = false;
	 public Sprite gameBgSprite;
	 public Sprite wealthSprite;
	 public Sprite windowOpenSprite;
	 public Sprite windowCloseSprite;
	 public Sprite tuoguanCancelSprite;
	 Sprite ruleSprite;
	 /**
	  * Five entries, one per seat 0 to 4, made by initMessages; index holds that seat's info left
	  * and length its info top, and reset() zeroes size and valueB but keeps those positions.
	  */
	 public GameMessage[] players;	
	 public String text;
	 public TileSprite clock;
	 public Sprite[] alarmSprites;
	 public Sprite disconnectedSprite;
	 /**
	  * Allocated with four null slots; the constructor fills each slot once, sizes it to the toast
	  * box and gives each index its own drawable.
	  */
	 public Sprite[] bidSprites = new Sprite[4];
	 public Sprite seatSprite;
	 public Sprite seatAltSprite;
	 public Sprite shenfenSprite;
	 public Sprite farmerSprite;
	 public Sprite infoBgSprite;
	 public Sprite nicknameSprite;
	 public Sprite levelSprite;
	 public Sprite jinbiSprite;
	 public Sprite betSprite;
	 public Sprite frontSprite;
	 public Sprite backSprite;
	 public Sprite baseBgSprite;
	 public Sprite headSprite;
	 public Sprite coinSprite;
	 public Sprite chatPosition;
	 public Sprite nickSprite;
	 public Sprite emptySprite;
	 public Sprite hoverSprite;
	 public Sprite feifaSprite;
	 public Sprite meipaiSprite;
	 public boolean showBottomScore;
	 public boolean ready = false;
	 public boolean dirty = false;
	 public boolean layoutDone = false;
	 public boolean showCards;
	 public boolean showTips = false;
	 public boolean showBombs = false;
	 public boolean showAlarm = false;
	 public SpriteBase noCallButton;
	 public SpriteBase dangdizhuButton;
	 public SpriteBase guoButton;
	 public SpriteBase passButton;
	 public SpriteBase reselectButton;
	 public SpriteBase promptButton;
	 public SpriteBase outcardButton;
	 public SpriteBase mingpaiButton;
	 public SpriteBase anpaiButton;
	 public SpriteBase beginButton;
	 public SpriteBase continueButton;
	 public SpriteBase chatButton;
	 public SpriteBase tuoguanButton;
	 public SpriteBase settingButton;
	 public SpriteBase zhanjiButton;
	 public SpriteBase ruleButton;
	 public SpriteBase packButton;
	 public SpriteBase backButton;
	 
	 /**
	  * Filled by the constructor with the eighteen buttons in creation order, so list index i
	  * holds the button built with id i + 1; for example, index 0 is noCallButton (id 1) and index
	  * 17 is backButton (id 18).
	  */
	 public List buttons = new ArrayList();	 
	 public Bitmap zhongBitmap;
	 public Bitmap frontBitmap;
	 public Bitmap bking17Bitmap;
	 public Bitmap bking16Bitmap;
	 public Bitmap fBitmap;
	 public Bitmap mBitmap;
	 public Bitmap hBitmap;
	 public Bitmap bBitmap;
	 public short chiLeft;
	 public short chiTop;
	 public short chiDistance;
	 public short buttonWidth;
	 public short buttonHeight;
	 public short beginLeft;
	 public short beginTop;
	 public short backLeft;
	 public short backTop;
	 /**
	  * Both matrices are built once in the constructor from GameConfig scale values read at that
	  * moment; later changes to GameConfig do not reach them.
	  */
	 public Matrix scaleMatrix;
	 public Matrix identityMatrix;
	 public short windowButtonWidth;
	 public short windowButtonHeight;
	 public short chatLeft;
	 public short chatTop;
	 public short chatDistance;
	 public boolean actionLocked = false;
	 public int[] tileIndexes;
	 public byte stage;
	 public CountdownAnimation countdown;
	 
	 public boolean gameOver = false;
	 public long lastActionTime = 0;
	 public long lastTickTime = 0;
	 /**
	  * Starts at -1 and reset() puts it back to -1, so -1 is its value before any seat is recorded
	  * in a round.
	  */
	 public short lastSeat = -1;
	 public long startTime;
	 public long endTime;
	 public byte stateCode;
	 public boolean waiting = false;
	 public String tipText = null;
	 public boolean showTip = false;
	 /**
	  * Five slots, one per seat, replaced with new Sprite objects every time initTimer runs;
	  * reset() hides all five but does not replace them.
	  */
	 public Sprite[] readySprites = new Sprite[5];
	 public int multiplier = 1;
	 public boolean animating = false;
	 public byte actionType = 0;
	 public boolean scoreShown = false;
	 public long lastTime;
	 public boolean autoPlay = true;
	 public boolean hideBackground = false;
	 public boolean hideChat = false;
	 public boolean showPlayer1Info = false;
	 public boolean showPlayer2Info = false;
	 public boolean showPlayer2Extra = false;
	 public boolean showPlayer3Info = false;
	 public boolean showPlayer3Extra = false;
	 public boolean showPlayer4Info = false;
	 public boolean showPlayer4Extra = false;
	 public boolean showCompass = false;
	 public boolean showChi = false;
	 public boolean showCyberix = false;
	 public boolean showZhanji = false;
	 public long startStamp = 0;
	 public long stampStep = 1;
	 /**
	  * Five per-seat entries that reset() does not touch, so values carry over from one round to
	  * the next.
	  */
	 public long[] seatTimes = new long[5];
	 public long stampTotal = 0;
	 public int[] counts = new int[5];
	 /**
	  * reset() clears this list and zeroes pendingCount in the same pass, keeping the two in step.
	  */
	 public ArrayList pendingList = new ArrayList();
	 public int pendingCount = 0;
	 public Card cardA = null;
	 public Card cardB = null;
	 public boolean cardTaken = false;
	 
	 public Card cardC = null;
	 /**
	  * Private and only cleared by reset() in the shown code, so it starts empty again on each
	  * round.
	  */
	 private ArrayList pendingCards = new ArrayList();
	 public int roundCount = 0;
	 public boolean roundFlag1 = false;
	 public boolean roundFlag2 = false;
	 public boolean roundFlag3 = false;
	 public int roundIndex = 0;
	 public int roundStep = 1;
	 public boolean roundFlag4 = false;
	 public ArrayList selfPlayed = new ArrayList();
	 public ArrayList leftPlayed = new ArrayList();
	 public ArrayList topPlayed = new ArrayList();
	 public ArrayList rightPlayed = new ArrayList();
	 public ArrayList sidePlayed = new ArrayList();
	 public ArrayList leftHand = new ArrayList();
	 public ArrayList topHand = new ArrayList();
	 public ArrayList rightHand = new ArrayList();
	 public ArrayList sideHand = new ArrayList();
	 /**
	  * reset() replaces both 5 x 39 tables with fresh zeroed arrays instead of clearing them in
	  * place, so any reference taken before reset() still sees the old contents.
	  */
	 public int[][] playedTiles = new int[5][39];
	 public int[][] playedTilesPrev = new int[5][39];
	 public boolean lockA = false;
	 public boolean lockB = false;
	 public int countA = 0;
	 public int countB = 0;
	 public int countC = 0;
	 public boolean lockD = false;
	 public int indexA = 0;
	 public int indexB = 0;
	 public boolean lockE = false;
	 public int indexC = 0;
	 /**
	  * weights, seatOffsets and scores are likewise swapped for fresh arrays of the same length on
	  * reset().
	  */
	 public int[] weights = new int[41];
	 public int[] seatOffsets = new int[5];
	 public int[] scores = new int[33];
	 public int lastSeatIdx = -1;
	 public StringBuffer[] lines = new StringBuffer[9];
	 public int[] bidValues = new int[4];
	 public int bidIndex = 0;
	 public boolean bidDone = false;
	 public int bidCount = 0;
	 public boolean bidFlag = false;
	 public int bidA = 0;
	 public int bidB = 0;
	 public boolean bidC = false;
	 /**
	  * reset() gives timeA a new four-entry array but leaves timeB as it is.
	  */
	 public long[] timeA = new long[4];
	 public long[] timeB = new long[4];
	 public byte mode = 0;
	 public int modeIndex = 0;
	 /**
	  * handResult is reallocated by reset(); solutions, selectedCards and selectedIndexes are not,
	  * so their contents survive a reset.
	  */
	 public int[][] handResult = new int[10][46];
	 public int[][] solutions = new int[101][36];
	 public Card[] selectedCards = new Card[38];
	 public int[] selectedIndexes = new int[38];
	 public boolean cardFlag = false;
	 public int cardIndex = 0;
	 public boolean cardFlag2 = false;
	 public ArrayList cardList = new ArrayList();
	 public boolean lockF = false;
	 public boolean lockG = false;
	 public boolean lockH = false;
	 public boolean lockI = false;
	 public boolean lockJ = false;
	 public byte levelA = 0;
	 /**
	  * Starts at 15, and reset() restores 15 instead of zero, together with levelA = 0 and
	  * levelFlag = false.
	  */
	 public byte levelB = 15;
	 public boolean levelFlag = false;
	 public boolean[] seatShown = new boolean[5];
	 public byte seatState = 0;
	 public boolean resetA = false;
	 public boolean resetB = false;
	 public int[][] chTable = new int[3][2];
	 public int chA = 0;
	 public int chB = 0;
	 public int chC = 0;
	 public int chD = 0;
	 public byte[][] byteTable = new byte[5][272];
	 public int[][] intTable = new int[5][231];
	 public boolean flagCR = false;
	 public int dealCount = 1;
	 public int dealIndex = 0;
	 public boolean flagCW = false;
	 public boolean flagCX = false;
	 public boolean flagCY = false;
	 public boolean flagCZ = false;
	 public boolean flagDa = false;
	 public boolean flagDb = false;
	 public boolean flagDc = false;
	 public boolean flagDd = false;
	 public boolean flagDe = false;
	 public boolean flagDf = false;
	 public boolean flagDg = false;
	 public boolean flagDh = false;
	 public boolean flagDi = false;
	 public boolean flagDj = false;
	 public boolean flagDk = false;
	 public boolean flagDl = false;
	 public boolean flagDm = false;
	 public boolean flagDn = false;
	 public boolean flagDo = false;
	 public boolean flagDp = false;
	 public boolean flagDq = false;
	 public boolean flagDr = false;
	 public boolean flagDs = false;
	 public boolean flagDt = false;
	 public boolean flagDu = false;
	 public boolean flagDv = false;
	 public boolean flagDw = false;
	 public boolean flagDx = false;
	 public boolean flagDy = false;
	 public boolean flagDz = false;
	 public boolean flagDA = false;
	 public boolean flagDB = false;
	 public boolean flagDC = false;
	 public boolean flagDD = false;
	 public boolean flagDE = false;
	 public boolean[] alarmFlags = new boolean[5];
	 public boolean[] seatDealt = new boolean[5];
	 public boolean flagDH = false;
	 /**
	  * Starts at -1 and is not touched by reset().
	  */
	 public short selectedButton = -1;
	 public boolean showCallButtons = false;
	 public boolean showPlayButtons = false;
	 public boolean showTanButtons = false;
	 public boolean showStartButtons = true;
	 public boolean showContinue = false;
	 public boolean showHand = false;
	 public boolean redraw = false;
	 public boolean myTurn = false;
	 public boolean canPlay = false;
	 public boolean timerRunning = false;
	 /**
	  * Byte field starting at 15; reset() does not change it.
	  */
	 public byte turnSeconds = 15;
	 public byte timeoutCount = 0;
	 public int timeoutTimes = 0;
	 public int meldType = 0;
	 public int[] meldTiles = new int[38];
	 public int cardNum = 0;
	 public int solutionCount = 0;
	 public int solutionCursor = 0;
	 public boolean analyzed = false;
	 public boolean hasHint = false;
	 public int hintIndex = 0;
	 public int keyTile = 0;
	 public int selectedCount = 0;
	 public boolean lockSelection = false;
	 public boolean gameRunning = false;
	 public boolean matchMode = false;
	 public boolean sendBlocked = false;
	 public boolean suspended = false;
	 public boolean confirmPending = false;
	 public boolean waitingPlayers = false;
	 public boolean waitingRestart = false;
	 public boolean menuOpen = false;
	 public long menuOpenTime = 0;
	 public boolean chatPressed = false;
	 public boolean trustPressed = false;
	 public boolean exitPressed = false;
	 public boolean returnPressed = false;
	 public boolean recordPressed = false;
	 public boolean rulePressed = false;
	 public boolean ruleShown = false;
	 public boolean recordPending = false;
	 public boolean recordDone = false;
	 public boolean recordKept = false;
	 public long roundEndTime = 0;
	 public long continueTime = 0;
	 public boolean chatShown = false;
	 public String chatText = null;
	 public long chatTime = 0;
	 public boolean head0Touched = false;
	 public boolean head1Touched = false;
	 public boolean head2Touched = false;
	 public boolean head3Touched = false;
	 public boolean head4Touched = false;
	 public boolean seatTip1 = false;
	 public boolean seatTip2 = false;
	 public boolean seatTip3 = false;
	 public boolean seatTip4 = false;
	 public boolean seatFlash1 = false;
	 public boolean seatFlash2 = false;
	 public boolean seatFlash3 = false;
	 public boolean seatFlash4 = false;
	 public boolean effect1 = false;
	 public boolean effect2 = false;
	 public boolean effect3 = false;
	 public boolean effect4 = false;
	 public boolean effect5 = false;
	 public boolean effect6 = false;
	 public long effectTime = 0;
	 public boolean bottomScored = false;
	 public boolean fireAnimating = false;
	 public Card cyberixCard = null;
	 public boolean cyberixShown = false;
	 public boolean guoBadge0 = false;
	 public boolean guoBadge1 = false;
	 public boolean guoBadge2 = false;
	 public boolean guoBadge3 = false;
	 public boolean guoBadge4 = false;
	 public boolean guoBadge5 = false;
	 public boolean guoBadge6 = false;
	 public boolean guoBadge7 = false;
	 public boolean guoBadge8 = false;
	 public boolean guoBadge9 = false;
	 public boolean guoBadge10 = false;
	 public boolean zaBadge0 = false;
	 public boolean zaBadge1 = false;
	 public boolean zaBadge2 = false;
	 public boolean huojianBadge0 = false;
	 public boolean huojianBadge1 = false;
	 public boolean huojianBadge2 = false;
	 public boolean dangdizhuBadge0 = false;
	 public boolean dangdizhuBadge1 = false;
	 public boolean dangdizhuBadge2 = false;
	 public boolean mingpaiBadge0 = false;
	 public boolean mingpaiBadge1 = false;
	 public boolean mingpaiBadge2 = false;
	 public boolean mingpaiBadge3 = false;
	 public boolean rightDiscarded = false;
	 public boolean sideDiscarded = false;
	 public boolean firstRound = false;
	 public boolean leftFirstTurn = false;
	 public boolean topFirstTurn = false;
	 public boolean rightFirstTurn = false;
	 public boolean sideFirstTurn = false;
	 public boolean seat1Warned = false;
	 public boolean seat2Warned = false;
	 public boolean seat3Warned = false;
	 public boolean seat4Warned = false;
	 public boolean wealthWarned = false;
	 public boolean fanActive = false;
	 public int fanValue = 0;
	 public int finishedSeat = 0;
	 public int localSeat = 0;
	 public int specialMode = 0;
	 public int wealthBase = 0;
	 public long wealthMultiple = 1;
	 public long pendingWealthMultiple = 1;
	 public int[][] chCounts = new int[5][3];
	 public long userId = 0;
	 public long[] seatUserIds = new long[5];
	 public int[] myUserIds = new int[1];
	 public String userIdSummary = null;
	 public String changeDeskState = null;
	 public Sprite tableSprite;
	 public Sprite extraSprite1;
	 public Sprite extraSprite2;
	 public CountdownAnimation effectPlayer;
	 
	 /**
	  * Builds everything in one pass: layout values first, then sprites, loose bitmaps,
	  * initMessages, initTimer and finally the buttons. The metrics object must have every
	  * referenced field set, and context must be non-null because getResources is called on the
	  * first line. A bitmap load that fails with an exception aborts construction.
	  */
	 public BitmapAssets(Context context, LayoutMetrics metrics){
		 	this.context = context;
		 	this.appResources = this.context.getResources();
		 	// The cache receives the resources before any sprite or bitmap is made here, so
		 	// whatever it later serves comes from this context.
		 	BitmapCache.getInstance().setResources(appResources);
			// Button positions further down are computed from these short copies, not from
			// metrics, so they must be assigned before the button section runs.
			chiLeft = metrics.chiLeft;
			chiTop = metrics.chiTop;
			chiDistance = metrics.chiDistance;
			buttonWidth = metrics.buttonWidth;
			buttonHeight = metrics.buttonHeight;
			
			beginLeft = metrics.beginLeft;
			beginTop = metrics.beginTop;
			backLeft = metrics.backLeft;
			backTop = metrics.backTop;
			// The horizontal scale is GameConfig.scaleX and the vertical scale is
			// GameConfig.scaleY, so the two axes can stretch differently. identityMatrix keeps
			// a 1:1 scale for drawing without stretching.
			scaleMatrix = new Matrix();
			if (scaleMatrix != null) {
				scaleMatrix.setScale(GameConfig.scaleX, GameConfig.scaleY);
			}
			
			identityMatrix = new Matrix();
			if (identityMatrix != null) {
				identityMatrix.setScale(1, 1);
			}
			
			// The window-button size and the chat row origin are copied here for the six small
			// buttons built near the end; the chat origin comes from the chatNormal variants.
			windowButtonWidth = metrics.windowButtonWidth;
			windowButtonHeight = metrics.windowButtonHeight;
			chatLeft = metrics.chatNormalLeft;
			chatTop = metrics.chatNormalTop;
			chatDistance = metrics.chatNormalDistance;
			// ②规则按钮区域		
			if (ruleSprite == null) {
				// In a new instance every sprite field starts null, so each null check in this
				// block creates the sprite; for this group, width, height and resId are assigned
				// after the check on every run.
				ruleSprite = new Sprite(metrics.ruleLeft, metrics.ruleTop, 0);
			}
			ruleSprite.width = metrics.ruleWidth;
			ruleSprite.height = metrics.ruleHeight;
			ruleSprite.resId = R.drawable.szrule;

			// ③开启窗口按钮
			if (windowOpenSprite == null) {
				windowOpenSprite = new Sprite(metrics.windowOpenLeft, metrics.windowOpenTop, 0);
			}
			windowOpenSprite.width = metrics.window_open_width;
			windowOpenSprite.height = metrics.windowOpenHeight;
			windowOpenSprite.resId = R.drawable.window_open;

			// ①关闭窗口按钮
			if (windowCloseSprite == null) {
				// Uses windowOpenTop rather than a close-specific top, so the open and close
				// window sprites share one top edge.
				windowCloseSprite = new Sprite(metrics.windowCloseLeft, metrics.windowOpenTop, 0);
			}
			windowCloseSprite.width = metrics.windowCloseWidth;
			windowCloseSprite.height = metrics.windowCloseHeight;
			windowCloseSprite.resId = R.drawable.dm_window_close;
			
			// -①取消托管标志
			if (tuoguanCancelSprite == null) {
				tuoguanCancelSprite = new Sprite(metrics.ownTuoguanLeft, metrics.ownTuoguanTop, 0);
			}
			tuoguanCancelSprite.width = metrics.tuoguanshowWidth;
			tuoguanCancelSprite.height = metrics.tuoguanshowHeight;
			tuoguanCancelSprite.resId = R.drawable.canceltuoguan;

			// Size is set only when a slot is created, while the resource ids below are set on
			// every run; for example, bidSprites[2] ends up with the liangfen drawable at toast
			// size.
			for (int i = 0; i < 4; i++) {
				if (bidSprites[i] == null) {
					bidSprites[i] = new Sprite((short) 0, (short) 0, 0);
					bidSprites[i].width = metrics.toastWidth;
					bidSprites[i].height = metrics.toastHeight;
				}
			}

			bidSprites[0].resId = R.drawable.guo;
			bidSprites[1].resId = R.drawable.yifen;
			bidSprites[2].resId = R.drawable.liangfen;
			bidSprites[3].resId = R.drawable.dizhu;

			// Left at position zero with resource 0 and no width or height assigned.
			if (emptySprite == null) {
				emptySprite = new Sprite((short) 0, (short) 0, 0);
			}

			// Created at the origin; only its size and drawable come from metrics, so its position
			// must be set where it is used.
			if (chatPosition == null) {
				chatPosition = new Sprite((short) 0, (short) 0, 0);
			}
			chatPosition.width = metrics.chatoastWidth;
			chatPosition.height = metrics.chattoastHeight;
			chatPosition.resId = R.drawable.chatkuang;

			Logger.log("falcon initBitmap 1");

			// 资源初始化初始化
			Logger.log("initBitmap");

			// 背景图
			if (gameBgSprite == null) {
				// From here on, the drawable id goes in as the third constructor argument, where
				// the earlier group passed 0 and set resId afterwards; size is assigned only
				// inside the null check.
				gameBgSprite = new Sprite((short) 0, (short) 0, R.drawable.gamebg);
				gameBgSprite.width = metrics.bgWidth;
				gameBgSprite.height = metrics.bgHeight;
			}
			if (wealthSprite == null) {
				wealthSprite = new Sprite(metrics.wealthMutipleLeft, metrics.wealthMutipleTop, R.drawable.cfbl);
				wealthSprite.width = metrics.wealthMutipleWidth;
				wealthSprite.height = metrics.wealthMutipleHeight;
			}

			// 信息背景
			if (baseBgSprite == null) {
				baseBgSprite = new Sprite((short) 0, (short) 0, R.drawable.info_bg);
				baseBgSprite.width = metrics.infoBgWidth;
				baseBgSprite.height = metrics.infoBgHeight;
			}
			// 背面牌
			if (backSprite == null) {
				// Face-down and face-up cards use the same bottomCard width and height, so either
				// can fill the same box; only the back sprite takes the bottomCard origin.
				backSprite = new Sprite(metrics.bottomCardLeft,	metrics.bottomCardTop, R.drawable.back);
				backSprite.width = metrics.bottomCardWidth;
				backSprite.height = metrics.bottomCardHeight;
			}
			// 正面牌
			if (frontSprite == null) {
				frontSprite = new Sprite((short) 0, (short) 0, R.drawable.front);
				frontSprite.width = metrics.bottomCardWidth;
				frontSprite.height = metrics.bottomCardHeight;
			}
			// 头像框背景
			if (headSprite == null) {
				headSprite = new Sprite((short) 0, (short) 0, R.drawable.headbk);
				headSprite.width = metrics.imageheadWidth;
				headSprite.height = metrics.imageheadHeight;
			}
			// 下注的筹码
			if (betSprite == null) {
				// Combines bottomScoreLeft with player0BeishuTop for its position and takes the
				// bottomScore size.
				betSprite = new Sprite(metrics.bottomScoreLeft, metrics.player0BeishuTop, R.drawable.bet);
				betSprite.width = metrics.bottomScoreWidth;
				betSprite.height = metrics.bottomScoreHeight;
			}
			// 昵称图
			if (nickSprite == null) {
				nickSprite = new Sprite(metrics.player0NicknameLeft, metrics.player0NicknameTop, R.drawable.deskui_nick);
				nickSprite.width = metrics.player0NicknameWidth;
				nickSprite.height = metrics.player0NicknameHeight;
			}
			// 筹码币图
			if (coinSprite == null) {
				// Its left edge uses the player0NicknameLeftAlias value while its top and size
				// come from the player0Coin values.
				coinSprite = new Sprite(metrics.player0NicknameLeftAlias, metrics.player0CoinTop, R.drawable.coin2);
				coinSprite.width = metrics.player0CoinWidth;
				coinSprite.height = metrics.player0CoinHeight;
			}
			// 青年女
			if (seatAltSprite == null) {
				seatAltSprite = new Sprite((short) 0, (short) 0, R.drawable.women);
				// Worked example: imageheadWidth 120 with scaleX 2 gives 120 - 20 = 100, and
				// imageheadHeight 120 with scaleY 2 gives 120 - 24 = 96. seatSprite uses the
				// same formula, so both avatars share one box inset inside the head frame.
				seatAltSprite.width = (short) (metrics.imageheadWidth - GameConfig.scaleX * 10);
				seatAltSprite.height = (short) (metrics.imageheadHeight - GameConfig.scaleY * 12);
			}

			Logger.log("initBitmap4");
			// 青年男
			if (seatSprite == null) {
				Logger.log("initBitmap5");
				seatSprite = new Sprite((short) 0, (short) 0, R.drawable.men);
				Logger.log("initBitmap6");
				seatSprite.width = (short) (metrics.imageheadWidth - GameConfig.scaleX * 10);
				seatSprite.height = (short) (metrics.imageheadHeight - GameConfig.scaleY * 12);
				Logger.log("initBitmap7");
			}
			// 地主图标
			if (shenfenSprite == null) {
				// The landlord and farmer icons share shenfenWidth and shenfenHeight, so either
				// one fits the same slot.
				shenfenSprite = new Sprite((short) 0, (short) 0, R.drawable.deskui_dizhu);
				shenfenSprite.width = metrics.shenfenWidth;
				shenfenSprite.height = metrics.shenfenHeight;
			}
			// 农民图标
			if (farmerSprite == null) {
				farmerSprite = new Sprite((short) 0, (short) 0, R.drawable.deskui_farmer);
				farmerSprite.width = metrics.shenfenWidth;
				farmerSprite.height = metrics.shenfenHeight;
			}
			// 左侧信息背景
			if (infoBgSprite == null) {
				infoBgSprite = new Sprite((short) 0, (short) 0, R.drawable.infobg);
				infoBgSprite.width = metrics.leftInfoBgWidth;
				infoBgSprite.height = metrics.leftInfoBgHeight;
			}
			// 昵称
			if (nicknameSprite == null) {
				// The nickname, level and jinbi labels all take the player0Nickname width and
				// height.
				nicknameSprite = new Sprite((short) 0, (short) 0, R.drawable.info_nickname);
				nicknameSprite.width = metrics.player0NicknameWidth;
				nicknameSprite.height = metrics.player0NicknameHeight;
			}
			// 等级
			if (levelSprite == null) {
				levelSprite = new Sprite((short) 0, (short) 0, R.drawable.info_level);
				levelSprite.width = metrics.player0NicknameWidth;
				levelSprite.height = metrics.player0NicknameHeight;
			}
			// 筹码
			if (jinbiSprite == null) {
				jinbiSprite = new Sprite((short) 0, (short) 0, R.drawable.info_jinbi);
				jinbiSprite.width = metrics.player0NicknameWidth;
				jinbiSprite.height = metrics.player0NicknameHeight;
			}

			// 非法图标
			if (feifaSprite == null) {
				// Both tip icons take the tipsImage size.
				feifaSprite = new Sprite((short) 0, (short) 0, R.drawable.deskui_feifa);
				feifaSprite.width = metrics.tipsImageWidth;
				feifaSprite.height = metrics.tipsImageHeight;
			}
			// 没牌图标
			if (meipaiSprite == null) {
				meipaiSprite = new Sprite((short) 0, (short) 0, R.drawable.deskui_meipai);
				meipaiSprite.width = metrics.tipsImageWidth;
				meipaiSprite.height = metrics.tipsImageHeight;
			}

			// 报警图标
			alarmSprites = new Sprite[3];
			if (alarmSprites[0] == null) {
				alarmSprites[0] = new Sprite((short) 0, (short) 0,R.drawable.baojin_01);
				alarmSprites[0].width = metrics.baojingWidth;
				alarmSprites[0].height = metrics.baojingHeight;
			}
			if (alarmSprites[1] == null) {
				alarmSprites[1] = new Sprite((short) 0, (short) 0,R.drawable.baojin_02);
				alarmSprites[1].width = metrics.baojingWidth;
				alarmSprites[1].height = metrics.baojingHeight;
			}
			if (alarmSprites[2] == null) {
				alarmSprites[2] = new Sprite((short) 0, (short) 0,R.drawable.baojin_03);
				alarmSprites[2].width = metrics.baojingWidth;
				alarmSprites[2].height = metrics.baojingHeight;
			}

			// 网络断开标志
			if (disconnectedSprite == null) {
				// Height is two fifths of the head height with the multiply done first; for
				// example, 120 * 2 = 240, and 240 / 5 = 48. Dividing 2 / 5 first in integer math
				// would give 0.
				disconnectedSprite = new Sprite((short) 0,	(short) 0, R.drawable.deskui_disconnected);
				disconnectedSprite.width = metrics.imageheadWidth;
				disconnectedSprite.height = (short) (metrics.imageheadHeight * 2 / 5);
			}

			// These use the two-argument load with no target size, unlike the button loads below;
			// frontBitmap comes from the same drawable that frontSprite names.
			frontBitmap = BitmapLoader.load(appResources, R.drawable.front);
			bking17Bitmap = BitmapLoader.load(appResources,R.drawable.bking_17);
			bking16Bitmap = BitmapLoader.load(appResources,R.drawable.bking_16);
			zhongBitmap = BitmapLoader.load(appResources, R.drawable.zhong);
			fBitmap = BitmapLoader.load(appResources, R.drawable.f);
			mBitmap = BitmapLoader.load(appResources, R.drawable.m);
			hBitmap = BitmapLoader.load(appResources, R.drawable.h);
			bBitmap = BitmapLoader.load(appResources,R.drawable.b);
			Logger.log("falcon initPlayers 1");

			// 初始化消息
			initMessages(metrics);
			Logger.log("falcon initTimer 1");
			initTimer(metrics);

			Logger.log("falcon initButtons 1");		
			Logger.log("initButtons");
			SpriteBase button;
			// Fetched again from the context; all button bitmaps below are loaded at either the
			// main button size or the window button size.
			Resources resources = this.context.getResources();
			// 不叫
			Bitmap normal = BitmapLoader.load(resources,	R.drawable.nocall_normal, buttonWidth, buttonHeight);
			Bitmap select = BitmapLoader.load(resources,	R.drawable.nocall_select, buttonWidth, buttonHeight);
			// The select bitmap fills both the second and third image slots of this button.
			Bitmap disable = select;
			noCallButton = button = new SpriteBase(chiLeft, chiTop, (short) 1, true, normal, select, disable);
			this.buttons.add(button);
			// Column k of the action row sits at chiLeft + (chiDistance + w) * k. For example,
			// with chiLeft 100, chiDistance 20 and w 150, columns 1, 2 and 3 land at x 270, 440
			// and 610.
			short w = (short)normal.getWidth();
			Logger.log("kw...button..w..."+normal.getWidth()+"...h..."+normal.getHeight());
									
			// 当地主
			normal = BitmapLoader.load(resources,R.drawable.dangdizhu_normal, buttonWidth, buttonHeight);
			disable = BitmapLoader.load(resources,	R.drawable.dangdizhu_normal, buttonWidth, buttonHeight);
			select = BitmapLoader.load(resources,	R.drawable.dangdizhu_press, buttonWidth, buttonHeight);
			// Column 1. normal and disable load the same drawable, so passing them in swapped
			// order still puts the same picture in the two outer slots, with the press image in
			// the middle.
			dangdizhuButton = button = new SpriteBase(	(short) (chiLeft + chiDistance+w), chiTop, (short) 2,	 true, disable, select, normal);
			this.buttons.add(button);

			// 过
			normal = BitmapLoader.load(resources,	R.drawable.guo_normal, buttonWidth,	buttonHeight);
			disable = BitmapLoader.load(resources, R.drawable.guo_normal, buttonWidth,	buttonHeight);
			select = BitmapLoader.load(resources, R.drawable.guo_press, buttonWidth,	buttonHeight);
			// Column 2 of the call row, built the same way as the column 1 button.
			guoButton = button = new SpriteBase((short) (chiLeft + (chiDistance+w) * 2), chiTop, (short) 3,	 true, disable, select, normal);
			this.buttons.add(button);
		

			// 不要
			normal = BitmapLoader.load(resources,	R.drawable.pass_normal, buttonWidth, buttonHeight);
			disable = BitmapLoader.load(resources,	R.drawable.pass_select, buttonWidth, buttonHeight);
			select = disable;
			passButton = button = new SpriteBase(chiLeft, chiTop, (short) 4,	 true, normal, select, disable);
			this.buttons.add(button);

			// 重选
			normal = BitmapLoader.load(resources,	R.drawable.reselect_normal, buttonWidth,	buttonHeight);
			disable = BitmapLoader.load(resources,	R.drawable.reselect_select, buttonWidth,	buttonHeight);
			select = disable;
			// Column 1 again; here the sum is passed without a short cast, unlike the neighbouring
			// columns.
			reselectButton = button = new SpriteBase(chiLeft + chiDistance+w, chiTop, (short) 5,	true, normal, select, disable);
			this.buttons.add(button);

			// 提示
			normal = BitmapLoader.load(resources,	R.drawable.prompt_normal, buttonWidth,	buttonHeight);
			disable = BitmapLoader.load(resources,	R.drawable.prompt_select, buttonWidth,	buttonHeight);
			select = disable;
			promptButton = button = new SpriteBase((short)(chiLeft + (chiDistance+w) * 2), chiTop, (short) 6,	 true, normal, select, disable);
			this.buttons.add(button);

			// 出牌
			normal = BitmapLoader.load(resources,	R.drawable.outcard_normal, buttonWidth,	buttonHeight);
			disable = BitmapLoader.load(resources,	R.drawable.outcard_select, buttonWidth,	buttonHeight);
			select = disable;
			// Column 3 is used only by outcard; the other action buttons sit in columns 0 to 2.
			outcardButton = button = new SpriteBase((short) (chiLeft + (chiDistance+w) * 3), chiTop, (short) 7,	 true, normal, select, disable);
			this.buttons.add(button);
			
			//明牌
			normal = BitmapLoader.load(resources,	R.drawable.mingpai_n,buttonWidth, buttonHeight);
			disable = BitmapLoader.load(resources,	R.drawable.mingpai_n, buttonWidth, buttonHeight);
			select = BitmapLoader.load(resources,	R.drawable.mingpai_d,	buttonWidth, buttonHeight);
			// Like dangdizhu, the two copies of mingpai_n fill the outer slots and the mingpai_d
			// image fills the middle one.
			mingpaiButton = button = new SpriteBase((short) (chiLeft+ (chiDistance+w) * 1), chiTop, (short) 8,	true, disable, select, normal);
			this.buttons.add(button);

			//暗牌
			normal = BitmapLoader.load(resources,	R.drawable.anpai_n,buttonWidth, buttonHeight);
			disable = BitmapLoader.load(resources,	R.drawable.anpai_n, buttonWidth, buttonHeight);
			select = BitmapLoader.load(resources,	R.drawable.anpai_d,	buttonWidth, buttonHeight);
			anpaiButton = button = new SpriteBase((short) (chiLeft+ (chiDistance+w) * 2), chiTop, (short) 9,	true, disable, select, normal);
			this.buttons.add(button);
			
			// 开始
			normal = BitmapLoader.load(resources,	R.drawable.begin_normal, buttonWidth,	buttonHeight);
			disable = BitmapLoader.load(resources,	R.drawable.begin_normal, buttonWidth,	buttonHeight);
			select = BitmapLoader.load(resources,	R.drawable.begin_press,	buttonWidth, buttonHeight);
			// Starts the group built with false as the fourth argument; the begin button takes its
			// own beginLeft and beginTop instead of the action row.
			beginButton = button = new SpriteBase(beginLeft, beginTop,	(short) 10, false, disable, select, normal);
			this.buttons.add(button);

			// 继续
			normal = BitmapLoader.load(resources,	R.drawable.continue_normal, buttonWidth,	buttonHeight);
			disable = BitmapLoader.load(resources,	R.drawable.continue_press, buttonWidth,		buttonHeight);
			select = normal;
			// continue sits exactly where begin does. Its press image goes in the middle slot, and
			// normal fills both outer slots because select was set to it.
			continueButton = button = new SpriteBase(beginLeft, beginTop,	(short) 11, false, normal, disable, select);
			this.buttons.add(button);

			// 聊天（第三张图仍是上面继续按钮的图）
			normal = BitmapLoader.load(resources,	R.drawable.chat_normal, windowButtonWidth,	windowButtonHeight);
			disable = BitmapLoader.load(resources,	R.drawable.chat_press, windowButtonWidth,	windowButtonHeight);
			// select still holds the continue button's normal bitmap at this point, so that bitmap
			// also becomes the chat button's third image.
			chatButton = button = new SpriteBase(chatLeft, chatTop, (short) 12,	false, normal, disable, select);
			this.buttons.add(button);

			// 托管
			normal = BitmapLoader.load(resources,	R.drawable.tuoguan_normal,	windowButtonWidth, windowButtonHeight);
			disable = BitmapLoader.load(resources,	R.drawable.tuoguan_press, windowButtonWidth, windowButtonHeight);
			select = disable;
			tuoguanButton = button = new SpriteBase((short) (chatLeft + chatDistance), chatTop, (short) 13, false, normal, disable, select);
			this.buttons.add(button);

			// 设置
			normal = BitmapLoader.load(resources,R.drawable.setting_normal, windowButtonWidth,windowButtonHeight);
			disable = BitmapLoader.load(resources,	R.drawable.setting_press, windowButtonWidth,windowButtonHeight);
			select = disable;
			settingButton = button = new SpriteBase((short) (chatLeft + chatDistance * 2), chatTop, (short) 14, false, normal, disable, select);
			this.buttons.add(button);

			// 战绩
			disable = BitmapLoader.load(resources,R.drawable.zhanji_disable,windowButtonWidth, windowButtonHeight);
			normal = BitmapLoader.load(resources,	R.drawable.zhanji_normal,	windowButtonWidth, windowButtonHeight);
			select = BitmapLoader.load(resources,	R.drawable.zhanji_press, windowButtonWidth,windowButtonHeight);
			zhanjiButton = button = new SpriteBase((short) (chatLeft + chatDistance * 3), chatTop, (short) 15, false, normal, select, disable);
			this.buttons.add(button);

			// 规则
			normal = BitmapLoader.load(resources,	R.drawable.rule_normal,	windowButtonWidth, windowButtonHeight);
			select = BitmapLoader.load(resources,	R.drawable.rule_press, windowButtonWidth,windowButtonHeight);
			disable = select;
			ruleButton = button = new SpriteBase((short) (chatLeft + chatDistance * 4), chatTop, (short) 16, false, normal, select, disable);
			this.buttons.add(button);

			// 包厢
			normal = BitmapLoader.load(resources,	R.drawable.pack_normal,	windowButtonWidth, windowButtonHeight);
			select = BitmapLoader.load(resources,	R.drawable.pack_press, windowButtonWidth,windowButtonHeight);
			disable = select;
			packButton = button = new SpriteBase((short) (chatLeft + chatDistance * 5), chatTop, (short) 17, false, normal, select, disable);
			this.buttons.add(button);

			// -->后退
			normal = BitmapLoader.load(resources,	R.drawable.back_normal,	buttonWidth, buttonHeight);
			select = BitmapLoader.load(resources,	R.drawable.back_press, buttonWidth,	buttonHeight);
			disable = normal;
			backButton = button = new SpriteBase(backLeft, beginTop, (short) 18, false, normal, select, disable);
			this.buttons.add(button);

		// Set only once all eighteen buttons exist and have been added to the list.
		this.layoutDone = true;

		// Eight buttons are made visible here: begin, back and the six window buttons. The nine
		// action buttons and continue are not touched by the constructor.
		beginButton.setVisible(true);
		backButton.setVisible(true);
		chatButton.setVisible(true);
		tuoguanButton.setVisible(true);
		settingButton.setVisible(true);
		zhanjiButton.setVisible(true);
		ruleButton.setVisible(true);
		packButton.setVisible(true);
		// Frame indexes are set after visibility; zhanji starts on frame 2 and rule on frame 0.
		ruleButton.setFrameIndex((byte)0);
		zhanjiButton.setFrameIndex((byte)2);
		
		Logger.log("initButtons222");
		Logger.log("falcon initButtons 2");
	}
	 /**
	  * Creates the five GameMessage objects only when players is null, so a repeat call keeps the
	  * same objects and only rewrites their positions. Seat i takes the playeriInfoLeft and
	  * playeriInfoTop values from metrics.
	  */
	 private void initMessages(LayoutMetrics metrics) {
			if (this.players == null) {
				players = new GameMessage[5];
				for (byte i = 0; i < 5; i++) {
					players[i] = new GameMessage();
				}
			}
			// index receives the seat's left coordinate and length its top coordinate; seats 1 to
			// 4 follow the same pattern.
			this.players[0].index = metrics.player0InfoLeft;
			this.players[0].length = metrics.player0InfoTop;

			this.players[1].index = metrics.player1InfoLeft;
			this.players[1].length = metrics.player1InfoTop;

			this.players[2].index = metrics.player2InfoLeft;
			this.players[2].length = metrics.player2InfoTop;

			this.players[3].index = metrics.player3InfoLeft;
			this.players[3].length = metrics.player3InfoTop;

			this.players[4].index = metrics.player4InfoLeft;
			this.players[4].length = metrics.player4InfoTop;
		}
		
	 /**
	  * Sets up the clock and the five ready markers. The clock object is reused if it exists, but
	  * its image is reloaded at timeWidth by timeHeight on each call, and the ready markers are
	  * always replaced.
	  */
	 private  void initTimer(LayoutMetrics metrics){		
		 Logger.log("falcon initTimer in 1");
		if (this.clock == null) {
			this.clock = new TileSprite();
		}
		Logger.log("falcon initTimer in 2");
		this.clock.image = BitmapLoader.load(appResources, R.drawable.showtime_bg, metrics.timeWidth, metrics.timeHeight);
		Logger.log("falcon initTimer in 3");
		this.clock.positionX = metrics.showTimeLeft;
		this.clock.positionY = metrics.showTimeTop;

		// The clock's width and height are filled from showNumLeft and showNumTop, not from the
		// timeWidth and timeHeight used for its image.
		this.clock.width = metrics.showNumLeft;
		this.clock.height = metrics.showNumTop;
			
		// All five markers are recreated with the same drawable before their positions are set, so
		// every slot is non-null when reset() later hides them.
		for (byte i = 0; i < 5; i++) {
			this.readySprites[i] = new Sprite((short) 0, (short) 0, R.drawable.ready);
		}
		// Each seat gets its own playeriReady position, and all five share the readyimg size.
		this.readySprites[0].x = metrics.player0ReadyLeft;
		this.readySprites[0].y = metrics.player0ReadyTop;
		this.readySprites[0].width = metrics.readyimgWidth;
		this.readySprites[0].height = metrics.readyimgHeight;

		this.readySprites[1].x = metrics.player1ReadyLeft;
		this.readySprites[1].y = metrics.player1ReadyTop;
		this.readySprites[1].width = metrics.readyimgWidth;
		this.readySprites[1].height = metrics.readyimgHeight;
		this.readySprites[2].x = metrics.player2ReadyLeft;
		this.readySprites[2].y = metrics.player2ReadyTop;
		this.readySprites[2].width = metrics.readyimgWidth;
		this.readySprites[2].height = metrics.readyimgHeight;

		this.readySprites[3].x = metrics.player3ReadyLeft;
		this.readySprites[3].y = metrics.player3ReadyTop;
		this.readySprites[3].width = metrics.readyimgWidth;
		this.readySprites[3].height = metrics.readyimgHeight;
		this.readySprites[4].x = metrics.player4ReadyLeft;
		this.readySprites[4].y = metrics.player4ReadyTop;
		this.readySprites[4].width = metrics.readyimgWidth;
		this.readySprites[4].height = metrics.readyimgHeight;
	 }
	 
	 /**
	  * Returns per-round state to starting values: lists are cleared, arrays are swapped for new
	  * ones, and flags and counters get their defaults, with a few non-zero defaults (levelB 15,
	  * roundStep 1, dealCount 1, lastSeat and lastSeatIdx -1). Layout, sprites, buttons and many
	  * session fields are left as they are. If a step throws, the steps after it are skipped, busy
	  * is still cleared and the error is only logged.
	  */
	 public final void reset()
	    {
	        try
	        {
	            // busy stays true from here until the last statement or the catch block.
	            busy = true;
	            cardList.clear();
	            pendingList.clear();
	            pendingCount = 0;
	            cardA = null;
	            cardB = null;
	            cardTaken = false;
	            cardC = null;
	            levelFlag = false;
	            levelA = 0;
	            levelB = 15;
	            flagCW = false;
	            flagCX = false;
	            flagCY = false;
	            flagCZ = false;
	            flagDa = false;
	            flagDb = false;
	            flagDc = false;
	            flagDd = false;
	            flagDe = false;
	            flagDf = false;
	            flagDh = false;
	            flagDi = false;
	            flagDk = false;
	            flagDl = false;
	            flagDm = false;
	            flagDn = false;
	            flagDr = false;
	            // pendingCards is cleared together with the other card lists, so no card carries
	            // into the next round.
	            pendingCards.clear();
	            roundCount = 0;
	            roundFlag1 = false;
	            roundFlag2 = false;
	            roundFlag3 = false;
	            roundIndex = 0;
	            roundStep = 1;
	            roundFlag4 = false;
	            selfPlayed.clear();
	            leftPlayed.clear();
	            topPlayed.clear();
	            rightPlayed.clear();
	            sidePlayed.clear();
	            leftHand.clear();
	            topHand.clear();
	            rightHand.clear();
	            sideHand.clear();
	            resetA = false;
	            resetB = false;
	            // A new array rather than a zero fill, so a caller holding the old chTable keeps
	            // seeing the old counts.
	            chTable = new int[3][2];
	            chA = 0;
	            chB = 0;
	            chC = 0;
	            chD = 0;
	            playedTiles = new int[5][39];
	            playedTilesPrev = new int[5][39];
	            lockA = false;
	            lockB = false;
	            countA = 0;
	            countB = 0;
	            countC = 0;
	            lockD = false;
	            weights = new int[41];
	            seatOffsets = new int[5];
	            scores = new int[33];
	            lastSeatIdx = -1;
	            bidValues = new int[4];
	            bidIndex = 0;
	            bidDone = false;
	            bidCount = 0;
	            bidFlag = false;
	            bidA = 0;
	            bidB = 0;
	            bidC = false;
	            timeA = new long[4];
	            modeIndex = 0;
	            handResult = new int[10][46];
	            cardFlag2 = false;
	            mode = 0;
	            lockF = false;
	            lockG = false;
	            lockH = false;
	            lockI = false;
	            lockJ = false;
	            // The two large per-seat tables, 5 x 272 bytes and 5 x 231 ints, are reallocated
	            // on each reset.
	            byteTable = new byte[5][272];
	            intTable = new int[5][231];
	            // Drops the hover reference so no sprite stays highlighted after the reset.
	            hoverSprite = null;
	            flagCR = false;
	            dealCount = 1;
	            dealIndex = 0;
	            seatState = 0;
	            Logger.log("reInit");
	            dirty = false;
	            stage = 0;
	            showTip = false;
	            ready = false;
	            flagDs = false;
	            flagDt = false;
	            flagDu = false;
	            flagDv = false;
	            flagDE = false;
	            flagDw = false;
	            flagDx = false;
	            flagDy = false;
	            flagDz = false;
	            flagDA = false;
	            flagDB = false;
	            flagDC = false;
	            flagDD = false;
	            showChi = false;
	            showCyberix = false;
	            showPlayer4Info = false;
	            showPlayer4Extra = false;
	            showPlayer2Info = false;
	            showPlayer2Extra = false;
	            showPlayer1Info = false;
	            showPlayer3Info = false;
	            showPlayer3Extra = false;
	            showCompass = false;
	            gameOver = false;
	            flagDH = false;
	            lastSeat = -1;
	            // Each of these loops covers seats 0 to 4, matching the five-element arrays.
	            for (byte i = 0;i<5; i++)
	                seatShown[i] = false;

	            for (byte j = 0;j<5; j++)
	                alarmFlags[j] = false;

	            for (byte k = 0; k<5; k++)
	                seatDealt[k] = false;

	            mingpaiBadge0 = false;
	            mingpaiBadge1 = false;
	            mingpaiBadge2 = false;
	            mingpaiBadge3 = false;

	            // Hides all five markers; every entry is non-null because initTimer fills all five
	            // slots during construction.
	            if (readySprites != null)
	            {
	                for (byte l = 0; l<5; l++)
	                    readySprites[l].visible = false;
	            }
	            // Only size and valueB are cleared; the index and length positions set by
	            // initMessages stay.
	            for (byte m = 0;m<5; m++)
	            {
	                players[m].size = 0;
	                players[m].valueB = 0;
	            }
	            // Cleared last, so busy reads true for the whole time the fields above are being
	            // rewritten.
	            busy = false;
	        }
	        catch (Exception ex)
	        {
	            // busy is lowered here too, so a failed reset does not leave it stuck at true.
	            busy = false;
	            Logger.log("Exception in reinit");
	        }
	    }
}
