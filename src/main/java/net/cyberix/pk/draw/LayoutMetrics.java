/*
 * Reads layout positions and sizes from the app's dimen resources and multiplies most of them by
 * the global GameConfig.scaleX or GameConfig.scaleY factor. Each result is stored as a public
 * short field for other code to read. All loading happens once, when the constructor calls
 * loadDimens, and nothing in the class reloads the fields, so they keep the values computed at
 * construction for the life of the instance. After the fields are filled, loadDimens passes the
 * Resources, the Context or this object to several match singletons, so those singletons see a
 * complete set of values. clearContext then lets go of the Context held here.
 */
package net.cyberix.pk.draw;

import android.content.Context;
import android.content.res.Resources;

import net.cyberix.pk.mahjong.R;
import net.cyberix.pk.match.MatchGoodOperator;
import net.cyberix.pk.match.MatchPriceList;
import net.cyberix.pk.match.PriceAnimation;
import net.cyberix.pk.match.SystemMessage;
import net.cyberix.pk.match.WinnerAnimation;
import net.cyberix.pk.util.GameConfig;

/**
 * 从资源文件中<dimen>文件获得当前机型界面空间，打包好放这
 */
public final class LayoutMetrics {

    /**
     * Gang toast anchors exist for seats 1 to 4 only. loadDimens reads each Left with scaleX and
     * each Top with scaleY, from ids that follow the same seat numbering.
     */
    public short player1GangtoastLeft;
    public short player1GangtoastTop;
    public short player2GangtoastLeft;
    public short player2GangtoastTop;
    public short player3GangtoastLeft;
    public short player3GangtoastTop;
    public short player4GangtoastLeft;
    public short player4GangtoastTop;
    /**
     * The player0 Mj group mixes positions and extents. Left and Width values take scaleX, while
     * Top, Yheight and Height values take scaleY. Each one is read from its own player0_mj_* id,
     * and none is derived from another field.
     */
    public short player0MjInhandLeft;
    public short player0MjInhandTop;
    /**
     * Only a width is kept for the in-hand row, and no matching height field is declared for
     * player0.
     */
    public short player0MjInhandWidth;
    public short player0MjGangLeft;
    public short player0MjGangTop;
    public short player0MjGangWidth;
    /**
     * player0MjGangYheight is the one vertical extent in the gang group and is scaled by scaleY,
     * while its Width sibling takes scaleX.
     */
    public short player0MjGangYheight;
    public short player0MjOuthandLeft;
    public short player0MjOuthandTop;
    public short player0MjOuthandWidth;
    public short player0MjOuthandHeight;
    /**
     * Wall up and wall down each have their own Left and Top pair but share the single
     * player0MjWallWidth.
     */
    public short player0MjWallUpLeft;
    public short player0MjWallUpTop;
    public short player0MjWallDownLeft;
    public short player0MjWallDownTop;
    public short player0MjWallWidth;
    /**
     * The info anchors for seats 0 and 4 are declared here, while seats 1 to 3 are declared
     * further down. loadDimens assigns all of them by name, so where a field is declared has no
     * effect on its value.
     */
    public short player0InfoLeft;
    public short player0InfoTop;
    public short player4InfoLeft;
    public short player4InfoTop;
    /**
     * Compass and chi positions. chiDistance is read from its own id and is not computed from
     * chiLeft, so moving one does not move the other.
     */
    public short compassLeft;
    public short compassTop;
    public short chiLeft;
    public short chiTop;
    public short chiDistance;

    /**
     * The cyberix frame and the cyberix element inside it each get a full Left, Top, Width and
     * Height set from separate ids. Neither is computed from the other, so changing one resource
     * leaves the other where it was.
     */
    public short cyberixFrameLeft;
    public short cyberixFrameTop;
    public short cyberixFrameWidth;
    public short cyberixFrameHeight;
    public short cyberixLeft;
    public short cyberixTop;
    public short cyberixWidth;
    public short cyberixHeight;
    public short cyberixDistance;

    /**
     * The three show-chi frames share one width, one height and one distance, and differ only in
     * their own Left and Top values.
     */
    public short showChiFrameDistance;
    public short showChiFrameWidth;
    public short showChiFrameHeight;
    public short showChi1FrameLeft;
    public short showChi1FrameTop;
    public short showChi2FrameLeft;
    public short showChi2FrameTop;
    public short showChi3FrameLeft;
    public short showChi3FrameTop;

    public short showChiDistance;
    /**
     * Player1 Mj values follow the paired Xwidth and Yheight pattern noted in loadDimens. The Gang
     * and Outhand groups also carry an extra Height or Width field, each read from its own id.
     */
    public short player1MjInhandLeft;
    public short player1MjInhandTop;
    public short player1MjInhandXwidth;
    public short player1MjInhandYheight;
    public short player1MjGangLeft;
    public short player1MjGangTop;
    public short player1MjGangXwidth;
    public short player1MjGangYheight;
    public short player1MjGangHeight;
    public short player1MjOuthandLeft;
    public short player1MjOuthandTop;
    public short player1MjOuthandXwidth;
    public short player1MjOuthandYheight;
    public short player1MjOuthandWidth;
    public short player1MjWallUpLeft;
    public short player1MjWallUpTop;
    public short player1MjWallDownLeft;
    public short player1MjWallDownTop;
    public short player1MjWallXwidth;
    public short player1MjWallYheight;
    public short player1InfoLeft;
    public short player1InfoTop;
    public short player2InfoLeft;
    public short player2InfoTop;
    public short player3InfoLeft;
    public short player3InfoTop;
    /**
     * The show-chi items repeat the frame layout above: one shared width and height, plus a Left
     * and a Top for each of the three items.
     */
    public short showChiWidth;
    public short showChiHeight;
    public short showChi1Left;
    public short showChi1Top;
    public short showChi2Left;
    public short showChi2Top;
    public short showChi3Left;
    public short showChi3Top;
    /**
     * The show-gang group holds a frame box and an inner box, each with its own Left, Top, Width
     * and Height. showGangDistance sits between them and takes scaleX.
     */
    public short showGangFrameWidth;
    public short showGangFrameHeight;
    public short showGangFrameLeft;
    public short showGangFrameTop;
    public short showGangDistance;
    public short showGangWidth;
    public short showGangHeight;
    public short showGangLeft;
    public short showGangTop;
    /**
     * showTime and showNum are plain Left and Top pairs with no size fields.
     */
    public short showTimeLeft;
    public short showTimeTop;
    public short showNumLeft;
    public short showNumTop;
    /**
     * Ready anchors exist for seats 0 to 4, with one Left and one Top each.
     */
    public short player0ReadyLeft;
    public short player0ReadyTop;
    public short player1ReadyLeft;
    public short player1ReadyTop;
    public short player2ReadyLeft;
    public short player2ReadyTop;
    public short player3ReadyLeft;
    public short player3ReadyTop;
    public short player4ReadyLeft;
    public short player4ReadyTop;
    /**
     * The zhanji frame box and its close box. The close box coordinates are read from their own
     * ids and are not offset from the frame by this class.
     */
    public short zhanjiFrameLeft;
    public short zhanjiFrameTop;
    public short zhanjiFrameWidth;
    public short zhanjiFrameHeight;
    public short zhanjiFrameCloseLeft;
    public short zhanjiFrameCloseTop;
    public short zhanjiFrameCloseWidth;
    public short zhanjiFrameCloseHeight;
    /**
     * zhanjiNameLeft and zhanjiOtherLeft are horizontal and take scaleX. The four Top values below
     * them take scaleY.
     */
    public short zhanjiNameLeft;
    public short zhanjiOtherLeft;
    public short zhanjiUsernameTop;
    public short zhanjiStartScoreTop;
    public short zhanjiFinalScoreTop;
    public short zhanjiFengdingTop;
    /**
     * The three numbered heights come from three separate ids, all scaled by scaleY. zhanjiWidth
     * alone takes scaleX.
     */
    public short zhanjiHeight1;
    public short zhanjiHeight2;
    public short zhanjiHeight3;
    public short zhanjiWidth;

    /**
     * The window group has separate Left values for the open and closed states but a single
     * windowOpenTop. loadDimens reads no top of its own for the closed state.
     */
    public short windowOpenLeft;
    public short windowCloseLeft;
    public short windowOpenTop;
    public short window_open_width;
    public short windowOpenHeight;
    public short windowCloseWidth;
    public short windowCloseHeight;
    public short windowCloseButtonLeft;
    public short windowCloseButtonTop;
    public short windowCloseButtonWidth;
    public short windowCloseButtonHeight;
    /**
     * chatNormalDistance, like the other distance fields in this class, is scaled by scaleX.
     */
    public short chatNormalLeft;
    public short chatNormalTop;
    public short chatNormalWidth;
    public short chatNormalHeight;
    public short chatNormalDistance;
    /**
     * The ownTuoguan box and the changeDeskOk position are each loaded with the usual X and Y
     * factors.
     */
    public short ownTuoguanLeft;
    public short ownTuoguanTop;
    public short ownTuoguanWidth;
    public short ownTuoguanHeight;
    public short changeDeskOkLeft;
    public short changeDeskOkTop;
    /**
     * Outcard anchors exist for seats 0 and 1 only.
     */
    public short player0OutcardLeft;
    public short player0OutcardTop;
    public short player1OutcardLeft;
    public short player1OutcardTop;
	
    /**
     * player0NickeNameLeft and player0NicknameLeft further down are separate fields. They are read
     * from the differently spelled ids player0_nickeName_left and player0_nickname_left, so they
     * can hold different numbers.
     */
    public short player0NickeNameLeft;
    public short player0NickeNameTop;
    /**
     * The seat 1 to 3 nickname fields come from the player*_nickeName_* ids.
     * player1NicknameLeftAlias comes from player1_nickname_left instead.
     */
    public short player1NicknameLeft;
    public short player1NicknameTop;
    public short player2NicknameLeft;
    public short player2NicknameTop;
    public short player3NicknameLeft;
    public short player3NicknameTop;
	
    public short deskRoominfoLeft;
    public short deskRoominfoTop;
    /**
     * Chat toast anchors exist for seats 0 to 4.
     */
    public short player0ChattoastLeft;
    public short player0ChattoastTop;
    public short player1ChattoastLeft;
    public short player1ChattoastTop;
    public short player2ChattoastLeft;
    public short player2ChattoastTop;
    public short player3ChattoastLeft;
    public short player3ChattoastTop;
    public short player4ChattoastLeft;
    public short player4ChattoastTop;
    /**
     * ownCardInhandTop is a single vertical offset. cardInhandWidth and cardInhandHeight form one
     * size that is not split per seat.
     */
    public short ownCardInhandTop;
    public short cardInhandWidth;
    public short cardInhandHeight;
    /**
     * Score, title time, wealth multiple and info background boxes. Each has a Left and a Top, and
     * all except titleTime also carry a Width and a Height.
     */
    public short bottomScoreLeft;
    public short bottomScoreTop;
    public short titleTimeLeft;
    public short titleTimeTop;
    public short bottomScoreWidth;
    public short bottomScoreHeight;
    public short wealthMutipleLeft;
    public short wealthMutipleTop;
    public short wealthMutipleWidth;
    public short wealthMutipleHeight;
    public short infoBgLeft;
    public short infoBgTop;
    public short infoBgWidth;
    public short infoBgHeight;
    /**
     * Head positions for seats 0 to 4 share one imageheadWidth and one imageheadHeight.
     */
    public short player3HeadLeft;
    public short player3HeadTop;
    public short player4HeadLeft;
    public short player4HeadTop;
    public short player2HeadLeft;
    public short player2HeadTop;
    public short imageheadWidth;
    public short imageheadHeight;
    public short player0HeadLeft;
    public short player1HeadLeft;
    public short player0HeadTop;
    public short player1HeadTop;
    /**
     * The player0 beishu, nickname and coin boxes. Each group reads its own ids, and for the coin
     * only a Top is kept, with no Left field of its own.
     */
    public short player0BeishuLeft;
    public short player0BeishuTop;
    public short player0BeishuWidth;
    public short player0BeishuHeight;
    public short player0NicknameLeft;
    public short player0NicknameTop;
    public short player0NicknameWidth;
    public short player0NicknameHeight;
    /**
     * After construction this equals player0NicknameLeft. The copy is taken once in loadDimens, so
     * assigning either field later leaves the other unchanged.
     */
    public short player0NicknameLeftAlias;
    public short player0CoinTop;
    public short player0CoinWidth;
    public short player0CoinHeight;
    /**
     * B to G are six fields taken from one resource id. The loadDimens comment says which factor
     * each one takes.
     */
    public short player0CoinWidthB;
    public short player0CoinWidthC;
    public short player0CoinWidthD;
    public short player0CoinWidthE;
    public short player0CoinWidthF;
    public short player0CoinWidthG;
    /**
     * bottomCardDis is a horizontal gap and takes scaleX, like the other distance fields.
     */
    public short bottomCardLeft;
    public short bottomCardTop;
    public short bottomCardDis;
    public short bottomCardWidth;
    public short bottomCardHeight;
    public short cyberixBottomLeft;
    /**
     * player0ShownicknameLeft and the three show Top values are read from separate ids. They are
     * not offsets of the nickname, coin or beishu fields above.
     */
    public short player0ShownicknameLeft;
    public short player0ShownicknameTop;
    public short player0ShowcoinTop;
    public short player0ShowbeishuTop;
    public short bottomCardnumWidth;
    public short bottomCardnumHeight;
    /**
     * The outCardnum size is independent of bottomCardnum, because each is read from its own ids.
     */
    public short outCardnumWidth;
    public short outCardnumHeight;
    /**
     * This field takes its value from lp_card_left. The player0_shenfen_left id feeds
     * player0ShenfenLeft1 instead.
     */
    public short player0ShenfenLeft;
    /**
     * Card Left and Top values for the up, op, rp, dlp, ulp, dlpt and ulpt names. They share one
     * outCardWidth, one outCardHeight and one outCardDis.
     */
    public short upCardLeft;
    public short opCardLeft;
    public short rpCardLeft;
    public short dlpCardTop;
    public short ulpCardTop;
    public short dlptCardTop;
    public short ulptCardTop;
    public short opCardTop;
    public short outCardWidth;
    public short outCardHeight;
    public short outCardDis;
    public short roomNameLeft;
    public short bottomScoreShowLeft;
    public short bottomScoreShowTop;
    public short wealthMutipleShowLeft;
    public short wealthMutipleShowTop;
    /**
     * Shenfen anchors for seats 0 to 4 share one shenfenWidth and one shenfenHeight.
     */
    public short player0ShenfenLeft1;
    public short player0ShenfenTop;
    public short shenfenWidth;
    public short shenfenHeight;
    public short player1ShenfenLeft;
    public short player1ShenfenTop;
    public short player2ShenfenLeft;
    public short player2ShenfenTop;
    public short player3ShenfenLeft;
    public short player3ShenfenTop;
    public short player4ShenfenLeft;
    public short player4ShenfenTop;
    /**
     * Card back positions. Seats 1 and 2 have a Left and a Top, and seat 3 has a Left only. All
     * three share cardBackWidth and cardBackHeight.
     */
    public short cardBackPlayer1Left;
    public short cardBackPlayer1Top;
    public short cardBackPlayer2Left;
    public short cardBackPlayer2Top;
    public short cardBackPlayer3Left;
    public short cardBackWidth;
    public short cardBackHeight;
    /**
     * cardNumMarginLeft and cardNumMarginTop are read as plain scaled values, and this class does
     * not add them to any card position.
     */
    public short cardNumMarginLeft;
    public short cardNumMarginTop;
    public short cardNumDis;
    public short cardNumWidth;
    public short cardNumHeight;
    /**
     * Two timer sets for seats 0 to 4. The set with suffix 1 comes from the timer*_left1 and
     * timer*_top1 ids and is independent of the first set.
     */
    public short timer0Left;
    public short timer0Top;
    public short timer1Left;
    public short timer1Top;
    public short timer2Left;
    public short timer2Top;
    public short timer3Left;
    public short timer3Top;
    public short timer4Left;
    public short timer4Top;
    public short timer0Left1;
    public short timer0Top1;
    public short timer1Left1;
    public short timer1Top1;
    public short timer2Left1;
    public short timer2Top1;
    public short timer3Left1;
    public short timer3Top1;
    public short timer4Left1;
    public short timer4Top1;
    public short zhanjikuangWidth;
    public short zhanjikuangHeight;
    /**
     * The own-card middle sizes come in four variants named b, h, m and f, each with its own Width
     * id and Height id.
     */
    public short ownCardbMiddleWidth;
    public short ownCardhMiddleWidth;
    public short ownCardmMiddleWidth;
    public short ownCardfMiddleWidth;
    public short ownCardbMiddleHeight;
    public short ownCardhMiddleHeight;
    public short ownCardmMiddleHeight;
    public short ownCardfMiddleHeight;
    /**
     * badgeTop and badgeLeft read the owncard_middle_magin_top and owncard_middle_magin_left ids.
     * The h, f and m margin fields next to them read their own variant ids.
     */
    public short badgeTop;
    public short ownCardhMiddleMaginTop;
    public short ownCardfMiddleMaginTop;
    public short badgeLeft;
    public short ownCardmMiddleMaginLeft;
    public short ownCardNumWidth;
    public short ownCardNumHeight;
    /**
     * The outcard middle group has one width and four heights, plus a single top margin and a
     * single left margin.
     */
    public short outcardMiddleWidth;
    public short outcardbMiddleHeight;
    public short outcardhMiddleHeight;
    public short outcardmMiddleHeight;
    public short outcardfMiddleHeight;
    public short outcardMiddleMaginTop;
    public short outcardMiddleMaginLeft;
    /**
     * The bottomcard middle group has one width, four heights and four top margins, plus one left
     * margin.
     */
    public short bottomcardMiddleWidth;
    public short bottomcardbMiddleHeight;
    public short bottomcardhMiddleHeight;
    public short bottomcardmMiddleHeight;
    public short bottomcardfMiddleHeight;
    public short bottomcardbMiddleMaginTop;
    public short bottomcardhMiddleMaginTop;
    public short bottomcardmMiddleMaginTop;
    public short bottomcardfMiddleMaginTop;
    public short bottomcardMiddleMaginLeft;
    /**
     * The left-side info panels for the rows named own, down and up share leftInfoBgLeft,
     * leftInfoBgWidth and leftInfoBgHeight. Each row has its own set of Top values.
     */
    public short leftInfoBgLeft;
    public short leftOwninfoBgTop;
    public short leftDowninfoBgTop;
    public short leftUpinfoBgTop;
    public short leftInfoBgWidth;
    public short leftInfoBgHeight;
    public short leftOwninfoNicknameTop;
    public short leftDowninfoNicknameTop;
    public short leftUpinfoNicknameTop;
    /**
     * These three Alias fields read the left_*_nicknameshow_top ids, not the bg_top ids used by
     * leftOwninfoBgTop and its siblings.
     */
    public short leftOwninfoBgTopAlias;
    public short leftDowninfoBgTopAlias;
    public short leftUpinfoBgTopAlias;
    public short leftOwninfoLevelTop;
    public short leftDowninfoLevelTop;
    public short leftUpinfoLevelTop;
    public short leftOwninfoLevelshowTop;
    public short leftDowninfoLevelshowTop;
    public short leftUpinfoLevelshowTop;
    public short leftOwninfoJinbiTop;
    public short leftDowninfoJinbiTop;
    public short leftUpinfoJinbiTop;
    public short leftOwninfoJinbishowTop;
    public short leftDowninfoJinbishowTop;
    public short leftUpinfoJinbishowTop;
    /**
     * The right info panel keeps only Left values, while the up info panel keeps both Left and Top
     * values.
     */
    public short rightInfoBgLeft;
    public short rightInfoNicknameLeft;
    public short rightInfoNicknameshowLeft;
    public short upInfoBgLeft;
    public short upInfoNicknameLeft;
    public short upInfoNicknameshowLeft;
    public short upInfoBgTop;
    public short upInfoNicknameTop;
    public short upInfoNicknameshowTop;
    public short upInfoLevelTop;
    public short upInfoLevelshowTop;
    public short upInfoJinbiTop;
    public short upInfoJinbishowTop;
    public short player1NicknameLeftAlias;
    public short player1ShownicknameLeft;
    /**
     * Button, window button, toast and similar size pairs. In each pair the width takes scaleX and
     * the height takes scaleY.
     */
    public short buttonWidth;
    public short buttonHeight;
    public short buttonMoveLeft;
    public short beginLeft;
    public short beginTop;
    public short backLeft;
    public short backTop;
    public short windowButtonWidth;
    public short windowButtonHeight;
    public short toastWidth;
    public short toastHeight;
    public short tuoguanshowWidth;
    public short tuoguanshowHeight;
    public short readyimgWidth;
    public short readyimgHeight;
    public short timeWidth;
    public short timeHeight;
    public short chatoastWidth;
    public short chattoastHeight;
    /**
     * tipUp is scaled by scaleX, the same factor as tipLeft, while tipTop takes scaleY.
     */
    public short tipLeft;
    public short tipUp;
    public short tipTop;
    public short tipsImageLeft;
    public short tipsImageTop;
    public short tipsImageWidth;
    public short tipsImageHeight;
    /**
     * Baojing anchors are uneven across seats. Seats 0 and 3 have both a Left and a Top, seat 1
     * has only a Top, and seat 2 has only a Left.
     */
    public short baojingWidth;
    public short baojingHeight;
    public short player0BaojingLeft;
    public short player0BaojingTop;
    public short player1BaojingTop;
    public short player2BaojingLeft;
    public short player3BaojingTop;
    public short player3BaojingLeft;
    /**
     * The bottom task box has margins instead of a Left and a Top. The zhadan and huojian boxes
     * each have a full Left, Top, Width and Height set.
     */
    public short bottomTaskWidth;
    public short bottomTaskHeight;
    public short bottomTaskMaginLeft;
    public short bottomTaskMaginTop;
    public short zhadanWidth;
    public short zhadanHeight;
    public short zhadanLeft;
    public short zhadanTop;
    public short huojianWidth;
    public short huojianHeight;
    public short huojianLeft;
    public short huojianTop;
    /**
     * The num and always size pairs have no position fields in this class.
     */
    public short numWidth;
    public short numHeight;
    public short alwaysWidth;
    public short alwaysHeight;
    /**
     * These system toast and vip values keep the pixel size returned by getDimension. They follow
     * screen density, but no GameConfig factor is applied to them.
     */
    public short player0SystoastLeft;
    public short player0SystoastTop;
    public short player1SystoastLeft;
    public short player1SystoastTop;
    public short player2SystoastLeft;
    public short player2SystoastTop;
    public short player3SystoastLeft;
    public short player3SystoastTop;
    public short player0VipLeft;
    public short player0VipTop;
    public short player1VipLeft;
    public short player1VipTop;
    public short player2VipLeft;
    public short player2VipTop;
    public short player3VipLeft;
    public short player3VipTop;
    public short player4VipLeft;
    public short player4VipTop;
    public short player0VipWidth;
    public short player0VipHeight;
    /**
     * bgWidth and bgHeight are the first two values loadDimens reads.
     */
    public short bgWidth;
    public short bgHeight;
    public short ruleLeft;
    public short ruleTop;
    public short ruleWidth;
    public short ruleHeight;
    /**
     * Option layouts differ by seat. Seat 0 has a Width, a Top and an Opt1Left, and seat 2 has the
     * same three plus a Height. Seats 1 and 3 each have a Width, a Height, an Xwidth, a Yheight,
     * an Opt1Left and an Opt1Top.
     */
    public short player0OptWidth;
    public short player0OptTop;
    public short player0Opt1Left;
    public short player1OptXwidth;
    public short player1OptYheight;
    public short player1OptWidth;
    public short player1OptHeight;
    public short player1Opt1Left;
    public short player1Opt1Top;
    public short player2OptTop;
    public short player2OptWidth;
    public short player2OptHeight;
    public short player2Opt1Left;
    public short player3OptXwidth;
    public short player3OptYheight;
    public short player3OptWidth;
    public short player3OptHeight;
    public short player3Opt1Left;
    public short player3Opt1Top;


    /**
     * Set by the constructor and read only by loadDimens in this class. clearContext sets it to
     * null, and nothing here dereferences it after that, because loadDimens runs only from the
     * constructor.
     */
    Context context;

    /**
     * Builds every value at once, so GameConfig.scaleX and GameConfig.scaleY must already
     * hold the values wanted when this runs. A later change to those factors does not reach an
     * existing instance. context must not be null, because loadDimens calls getResources on it
     * straight away. If any dimen id is absent from the resources, getDimension throws
     * Resources.NotFoundException. The constructor then fails partway, and none of the singleton
     * calls at the end of loadDimens run.
     */
    public LayoutMetrics (Context context) {
        // The field must be set before loadDimens runs, because loadDimens reads this.context
        // rather than taking the Context as a parameter.
        this.context = context;
        loadDimens();
    }

    private void loadDimens () {
        // Fetched once and reused for every lookup below and for PriceAnimation.load at the end.
        Resources res = context.getResources();
        // horizontal values are mostly scaled by GameConfig.scaleX, vertical ones by GameConfig.scaleY
        bgWidth = (short) (res.getDimension(R.dimen.bg_width) * GameConfig.scaleX) ;
        // Worked example: a bg_height of 480.0 px with scaleY at 1.5 gives 720.
        bgHeight = (short) (res.getDimension(R.dimen.bg_height) * GameConfig.scaleY);
        // Each getDimension result is a float pixel value, and the cast to short truncates toward
        // zero through int and then keeps the low 16 bits. A product of 300.9 becomes 300, and
        // -3.7 becomes -3. A product of 40000.0 becomes 40000 - 65536 = -25536, so any scaled
        // value above 32767 wraps to a negative number.
        player0MjInhandLeft = (short) (res.getDimension(R.dimen.player0_mj_inhand_left) * GameConfig.scaleX);
        player0MjInhandTop = (short) (res.getDimension(R.dimen.player0_mj_inhand_top) * GameConfig.scaleY);
        player0MjInhandWidth = (short) (res.getDimension(R.dimen.player0_mj_inhand_width) * GameConfig.scaleX);
        player0MjGangLeft = (short) (res.getDimension(R.dimen.player0_mj_gang_left) * GameConfig.scaleX);
        player0MjGangTop = (short) (res.getDimension(R.dimen.player0_mj_gang_top) * GameConfig.scaleY);
        player0MjGangWidth = (short) (res.getDimension(R.dimen.player0_mj_gang_width) * GameConfig.scaleX);
        player0MjGangYheight = (short) (res.getDimension(R.dimen.player0_mj_gang_yheight) * GameConfig.scaleY);
        player0MjOuthandLeft = (short) (res.getDimension(R.dimen.player0_mj_outhand_left) * GameConfig.scaleX);
        player0MjOuthandTop = (short) (res.getDimension(R.dimen.player0_mj_outhand_top) * GameConfig.scaleY);
        player0MjOuthandWidth = (short) (res.getDimension(R.dimen.player0_mj_outhand_width) * GameConfig.scaleX);
        player0MjOuthandHeight = (short) (res.getDimension(R.dimen.player0_mj_outhand_height) * GameConfig.scaleY);
        player0MjWallUpLeft = (short) (res.getDimension(R.dimen.player0_mj_wall_up_left) * GameConfig.scaleX);
        player0MjWallUpTop = (short) (res.getDimension(R.dimen.player0_mj_wall_up_top) * GameConfig.scaleY);
        player0MjWallDownLeft = (short) (res.getDimension(R.dimen.player0_mj_wall_down_left) * GameConfig.scaleX);
        player0MjWallDownTop = (short) (res.getDimension(R.dimen.player0_mj_wall_down_top) * GameConfig.scaleY);
        player0MjWallWidth = (short) (res.getDimension(R.dimen.player0_mj_wall_width) * GameConfig.scaleX);
        player0InfoLeft = (short) (res.getDimension(R.dimen.player0_info_left) * GameConfig.scaleX);
        player0InfoTop = (short) (res.getDimension(R.dimen.player0_info_top) * GameConfig.scaleY);
        // Player1 values come in pairs. Xwidth always takes scaleX and Yheight always takes
        // scaleY, so a change to one factor moves only half of each pair.
        player1MjInhandLeft = (short) (res.getDimension(R.dimen.player1_mj_inhand_left) * GameConfig.scaleX);
        player1MjInhandTop = (short) (res.getDimension(R.dimen.player1_mj_inhand_top) * GameConfig.scaleY);
        player1MjInhandXwidth = (short) (res.getDimension(R.dimen.player1_mj_inhand_xwidth) * GameConfig.scaleX);
        player1MjInhandYheight = (short) (res.getDimension(R.dimen.player1_mj_inhand_yheight) * GameConfig.scaleY);
        player1MjGangLeft = (short) (res.getDimension(R.dimen.player1_mj_gang_left) * GameConfig.scaleX);
        player1MjGangTop = (short) (res.getDimension(R.dimen.player1_mj_gang_top) * GameConfig.scaleY);
        player1MjGangXwidth = (short) (res.getDimension(R.dimen.player1_mj_gang_xwidth) * GameConfig.scaleX);
        player1MjGangYheight = (short) (res.getDimension(R.dimen.player1_mj_gang_yheight) * GameConfig.scaleY);
        // Read from its own id, separately from player1MjGangYheight. Both take scaleY but are
        // otherwise independent.
        player1MjGangHeight = (short) (res.getDimension(R.dimen.player1_mj_gang_height) * GameConfig.scaleY);
        player1MjOuthandLeft = (short) (res.getDimension(R.dimen.player1_mj_outhand_left) * GameConfig.scaleX);
        player1MjOuthandTop = (short) (res.getDimension(R.dimen.player1_mj_outhand_top)  * GameConfig.scaleY);
        player1MjOuthandXwidth = (short) (res.getDimension(R.dimen.player1_mj_outhand_xwidth) * GameConfig.scaleX);
        player1MjOuthandYheight = (short) (res.getDimension(R.dimen.player1_mj_outhand_yheight) * GameConfig.scaleY);
        // player1MjOuthandWidth comes from a different id than player1MjOuthandXwidth, although
        // both scale by scaleX.
        player1MjOuthandWidth = (short) (res.getDimension(R.dimen.player1_mj_outhand_width) * GameConfig.scaleX);
        player1MjWallUpLeft = (short) (res.getDimension(R.dimen.player1_mj_wall_up_left) * GameConfig.scaleX);
        player1MjWallUpTop = (short) (res.getDimension(R.dimen.player1_mj_wall_up_top) * GameConfig.scaleY);
        player1MjWallDownLeft = (short) (res.getDimension(R.dimen.player1_mj_wall_down_left) * GameConfig.scaleX);
        player1MjWallDownTop = (short) (res.getDimension(R.dimen.player1_mj_wall_down_top) * GameConfig.scaleY);
        player1MjWallXwidth = (short) (res.getDimension(R.dimen.player1_mj_wall_xwidth) * GameConfig.scaleX);
        player1MjWallYheight = (short) (res.getDimension(R.dimen.player1_mj_wall_yheight) * GameConfig.scaleY);
        // The info anchors for seats 1 to 4 are loaded together here. Seat 0 was loaded earlier
        // with the player0 Mj values.
        player1InfoLeft = (short) (res.getDimension(R.dimen.player1_info_left) * GameConfig.scaleX);
        player1InfoTop = (short) (res.getDimension(R.dimen.player1_info_top) * GameConfig.scaleY);
        player2InfoLeft = (short) (res.getDimension(R.dimen.player2_info_left) * GameConfig.scaleX);
        player2InfoTop = (short) (res.getDimension(R.dimen.player2_info_top)* GameConfig.scaleY);
        player3InfoLeft = (short) (res.getDimension(R.dimen.player3_info_left) * GameConfig.scaleX);
        player3InfoTop = (short) (res.getDimension(R.dimen.player3_info_top)  * GameConfig.scaleY);
        player4InfoLeft = (short) (res.getDimension(R.dimen.player4_info_left) * GameConfig.scaleX);
        player4InfoTop = (short) (res.getDimension(R.dimen.player4_info_top) * GameConfig.scaleY);
        // Compass and chi positions are loaded here. chiDistance follows after the blank line.
        compassLeft = (short) (res.getDimension(R.dimen.compass_left) * GameConfig.scaleX);
        compassTop = (short) (res.getDimension(R.dimen.compass_top) * GameConfig.scaleY);
        chiLeft = (short) (res.getDimension(R.dimen.chi_left) * GameConfig.scaleX);
        chiTop = (short) (res.getDimension(R.dimen.chi_top) * GameConfig.scaleY);

        // chiDistance is scaled like the other horizontal values. The same holds for
        // cyberixDistance, showChiFrameDistance, showChiDistance and showGangDistance further down.
        chiDistance = (short) (res.getDimension(R.dimen.chi_distance) * GameConfig.scaleX);
        // The cyberix frame is read before the inner cyberix box. That order is not required,
        // because none of these assignments reads another field.
        cyberixFrameLeft = (short) (res.getDimension(R.dimen.cyberix_frame_left) * GameConfig.scaleX);
        cyberixFrameTop = (short) (res.getDimension(R.dimen.cyberix_frame_top) * GameConfig.scaleY);
        cyberixFrameWidth = (short) (res.getDimension(R.dimen.cyberix_frame_width) * GameConfig.scaleX);
        cyberixFrameHeight = (short) (res.getDimension(R.dimen.cyberix_frame_height) * GameConfig.scaleY);
        cyberixLeft = (short) (res.getDimension(R.dimen.cyberix_left) * GameConfig.scaleX);
        cyberixTop = (short) (res.getDimension(R.dimen.cyberix_top) * GameConfig.scaleY);
        cyberixWidth = (short) (res.getDimension(R.dimen.cyberix_width) * GameConfig.scaleX);
        cyberixHeight = (short) (res.getDimension(R.dimen.cyberix_height) * GameConfig.scaleY);
        cyberixDistance = (short) (res.getDimension(R.dimen.cyberix_distance) * GameConfig.scaleX);


        // showChiFrameDistance is read before the shared frame sizes, and the three numbered
        // frames then take their own Left and Top.
        showChiFrameDistance = (short) (res.getDimension(R.dimen.show_chi_frame_distance) * GameConfig.scaleX);
        showChiFrameWidth = (short) (res.getDimension(R.dimen.show_chi_frame_width) * GameConfig.scaleX);
        showChiFrameHeight = (short) (res.getDimension(R.dimen.show_chi_frame_height) * GameConfig.scaleY);
        showChi1FrameLeft = (short) (res.getDimension(R.dimen.show_chi1_frame_left) * GameConfig.scaleX);
        showChi1FrameTop = (short) (res.getDimension(R.dimen.show_chi1_frame_top) * GameConfig.scaleY);
        showChi2FrameLeft = (short) (res.getDimension(R.dimen.show_chi2_frame_left) * GameConfig.scaleX);
        showChi2FrameTop = (short) (res.getDimension(R.dimen.show_chi2_frame_top) * GameConfig.scaleY);
        showChi3FrameLeft = (short) (res.getDimension(R.dimen.show_chi3_frame_left) * GameConfig.scaleX);
        showChi3FrameTop = (short) (res.getDimension(R.dimen.show_chi3_frame_top) * GameConfig.scaleY);

        // Same pattern as the frames above, applied to the items shown inside them.
        showChiDistance = (short) (res.getDimension(R.dimen.show_chi_distance) * GameConfig.scaleX);
        showChiWidth = (short) (res.getDimension(R.dimen.show_chi_width)* GameConfig.scaleX);
        showChiHeight = (short) (res.getDimension(R.dimen.show_chi_height)* GameConfig.scaleY);
        showChi1Left = (short) (res.getDimension(R.dimen.show_chi1_left)* GameConfig.scaleX);
        showChi1Top = (short) (res.getDimension(R.dimen.show_chi1_top)* GameConfig.scaleY);
        showChi2Left = (short) (res.getDimension(R.dimen.show_chi2_left)* GameConfig.scaleX);
        showChi2Top = (short) (res.getDimension(R.dimen.show_chi2_top)* GameConfig.scaleY);
        showChi3Left = (short) (res.getDimension(R.dimen.show_chi3_left)* GameConfig.scaleX);
        showChi3Top = (short) (res.getDimension(R.dimen.show_chi3_top)* GameConfig.scaleY);

        // The show-gang frame comes first, then the inner box, then showTime and showNum, each
        // from its own id.
        showGangFrameWidth = (short) (res.getDimension(R.dimen.show_gang_frame_width)* GameConfig.scaleX);
        showGangFrameHeight = (short) (res.getDimension(R.dimen.show_gang_frame_height)* GameConfig.scaleY);
        showGangFrameLeft = (short) (res.getDimension(R.dimen.show_gang_frame_left)* GameConfig.scaleX);
        showGangFrameTop = (short) (res.getDimension(R.dimen.show_gang_frame_top)* GameConfig.scaleY);
        showGangDistance = (short) (res.getDimension(R.dimen.show_gang_distance)* GameConfig.scaleX);
        showGangWidth = (short) (res.getDimension(R.dimen.show_gang_width)* GameConfig.scaleX);
        showGangHeight = (short) (res.getDimension(R.dimen.show_gang_height)* GameConfig.scaleY);
        showGangLeft = (short) (res.getDimension(R.dimen.show_gang_left)* GameConfig.scaleX);
        showGangTop = (short) (res.getDimension(R.dimen.show_gang_top)* GameConfig.scaleY);
        showTimeLeft = (short) (res.getDimension(R.dimen.show_time_left)* GameConfig.scaleX);
        showTimeTop = (short) (res.getDimension(R.dimen.show_time_top)* GameConfig.scaleY);
        showNumLeft = (short) (res.getDimension(R.dimen.show_num_left)* GameConfig.scaleX);
        showNumTop = (short) (res.getDimension(R.dimen.show_num_top)* GameConfig.scaleY);


        // Seats 0 to 4, with each Left scaled by scaleX and each Top by scaleY.
        player0ReadyLeft = (short) (res.getDimension(R.dimen.player0_ready_left)* GameConfig.scaleX);
        player0ReadyTop = (short) (res.getDimension(R.dimen.player0_ready_top)* GameConfig.scaleY);
        player1ReadyLeft = (short) (res.getDimension(R.dimen.player1_ready_left)* GameConfig.scaleX);
        player1ReadyTop = (short) (res.getDimension(R.dimen.player1_ready_top)* GameConfig.scaleY);
        player2ReadyLeft = (short) (res.getDimension(R.dimen.player2_ready_left)* GameConfig.scaleX);
        player2ReadyTop = (short) (res.getDimension(R.dimen.player2_ready_top)* GameConfig.scaleY);
        player3ReadyLeft = (short) (res.getDimension(R.dimen.player3_ready_left)* GameConfig.scaleX);
        player3ReadyTop = (short) (res.getDimension(R.dimen.player3_ready_top)* GameConfig.scaleY);
        player4ReadyLeft = (short) (res.getDimension(R.dimen.player4_ready_left)* GameConfig.scaleX);
        player4ReadyTop = (short) (res.getDimension(R.dimen.player4_ready_top)* GameConfig.scaleY);

        // The zhanji frame is read first, then its close box.
        zhanjiFrameLeft = (short) (res.getDimension(R.dimen.zhanji_frame_left)* GameConfig.scaleX);
        zhanjiFrameTop = (short) (res.getDimension(R.dimen.zhanji_frame_top)* GameConfig.scaleY);
        zhanjiFrameWidth = (short) (res.getDimension(R.dimen.zhanji_frame_width)* GameConfig.scaleX);
        zhanjiFrameHeight = (short) (res.getDimension(R.dimen.zhanji_frame_height)* GameConfig.scaleY);
        zhanjiFrameCloseLeft = (short) (res.getDimension(R.dimen.zhanji_frame_close_left)* GameConfig.scaleX);
        zhanjiFrameCloseTop = (short) (res.getDimension(R.dimen.zhanji_frame_close_top)* GameConfig.scaleY);
        zhanjiFrameCloseWidth = (short) (res.getDimension(R.dimen.zhanji_frame_close_width)* GameConfig.scaleX);
        zhanjiFrameCloseHeight = (short) (res.getDimension(R.dimen.zhanji_frame_close_height)* GameConfig.scaleY);
        // Both Left values use scaleX, all Top values and numbered Height values use scaleY, and
        // zhanjiWidth returns to scaleX.
        zhanjiNameLeft = (short) (res.getDimension(R.dimen.zhanji_name_left)* GameConfig.scaleX);
        zhanjiOtherLeft = (short) (res.getDimension(R.dimen.zhanji_other_left)* GameConfig.scaleX);
        zhanjiUsernameTop = (short) (res.getDimension(R.dimen.zhanji_username_top)* GameConfig.scaleY);
        zhanjiStartScoreTop = (short) (res.getDimension(R.dimen.zhanji_startScore_top)* GameConfig.scaleY);
        zhanjiFinalScoreTop = (short) (res.getDimension(R.dimen.zhanji_finalScore_top)* GameConfig.scaleY);
        zhanjiFengdingTop = (short) (res.getDimension(R.dimen.zhanji_fengding_top)* GameConfig.scaleY);
        zhanjiHeight1 = (short) (res.getDimension(R.dimen.zhanji_height1)* GameConfig.scaleY);
        zhanjiHeight2 = (short) (res.getDimension(R.dimen.zhanji_height2)* GameConfig.scaleY);
        zhanjiHeight3 = (short) (res.getDimension(R.dimen.zhanji_height3)* GameConfig.scaleY);
        zhanjiWidth = (short) (res.getDimension(R.dimen.zhanji_width)* GameConfig.scaleX);

        // For seat 0 only a width, a top and Opt1Left are read.
        player0OptWidth = (short) (res.getDimension(R.dimen.player0_opt_width)* GameConfig.scaleX);
        player0OptTop = (short) (res.getDimension(R.dimen.player0_opt_top)* GameConfig.scaleY);
        player0Opt1Left = (short) (res.getDimension(R.dimen.player0_opt1_left)* GameConfig.scaleX);

        // For seats 1 and 3, a Width and an Xwidth are read from separate ids, and a Height and a
        // Yheight likewise, so changing one resource does not change its partner.
        player1OptWidth = (short) (res.getDimension(R.dimen.player1_opt_width)* GameConfig.scaleX);
        player1OptHeight = (short) (res.getDimension(R.dimen.player1_opt_height)* GameConfig.scaleY);
        player1OptXwidth = (short) (res.getDimension(R.dimen.player1_opt_xwidth)* GameConfig.scaleX);
        player1OptYheight = (short) (res.getDimension(R.dimen.player1_opt_yheight)* GameConfig.scaleY);
        player1Opt1Left = (short) (res.getDimension(R.dimen.player1_opt1_left)* GameConfig.scaleX);
        player1Opt1Top = (short) (res.getDimension(R.dimen.player1_opt1_top)* GameConfig.scaleY);

        // Seat 2 has the same three values as seat 0 and also reads a height.
        player2OptWidth = (short) (res.getDimension(R.dimen.player2_opt_width)* GameConfig.scaleX);
        player2OptHeight = (short) (res.getDimension(R.dimen.player2_opt_height)* GameConfig.scaleY);
        player2OptTop = (short) (res.getDimension(R.dimen.player2_opt_top)* GameConfig.scaleY);
        player2Opt1Left = (short) (res.getDimension(R.dimen.player2_opt1_left)* GameConfig.scaleX);

        player3OptWidth = (short) (res.getDimension(R.dimen.player3_opt_width)* GameConfig.scaleX);
        player3OptHeight = (short) (res.getDimension(R.dimen.player3_opt_height)* GameConfig.scaleY);
        player3OptXwidth = (short) (res.getDimension(R.dimen.player3_opt_xwidth)* GameConfig.scaleX);
        player3OptYheight = (short) (res.getDimension(R.dimen.player3_opt_yheight)* GameConfig.scaleY);
        player3Opt1Left = (short) (res.getDimension(R.dimen.player3_opt1_left)* GameConfig.scaleX);
        player3Opt1Top = (short) (res.getDimension(R.dimen.player3_opt1_top)* GameConfig.scaleY);

        // Gang toast anchors for seats 1 to 4, read in seat order.
        player1GangtoastLeft = (short) (res.getDimension(R.dimen.player1_gangtoast_left)* GameConfig.scaleX);
        player1GangtoastTop = (short) (res.getDimension(R.dimen.player1_gangtoast_top)* GameConfig.scaleY);
        player2GangtoastLeft = (short) (res.getDimension(R.dimen.player2_gangtoast_left)* GameConfig.scaleX);
        player2GangtoastTop = (short) (res.getDimension(R.dimen.player2_gangtoast_top)* GameConfig.scaleY);
        player3GangtoastLeft = (short) (res.getDimension(R.dimen.player3_gangtoast_left)* GameConfig.scaleX);
        player3GangtoastTop = (short) (res.getDimension(R.dimen.player3_gangtoast_top)* GameConfig.scaleY);
        player4GangtoastLeft = (short) (res.getDimension(R.dimen.player4_gangtoast_left)* GameConfig.scaleX);
        player4GangtoastTop = (short) (res.getDimension(R.dimen.player4_gangtoast_top)* GameConfig.scaleY);

        // The rule box gets a full Left, Top, Width and Height set.
        ruleLeft = (short) (res.getDimension(R.dimen.rule_left)* GameConfig.scaleX);
        ruleTop = (short) (res.getDimension(R.dimen.rule_top)* GameConfig.scaleY);
        ruleWidth = (short) (res.getDimension(R.dimen.rule_width)* GameConfig.scaleX);
        ruleHeight = (short) (res.getDimension(R.dimen.rule_height)* GameConfig.scaleY);

        // The open and close Left values are read before windowOpenTop. The closed window uses its
        // own width and height but no top of its own.
        windowOpenLeft = (short) (res.getDimension(R.dimen.window_open_left)* GameConfig.scaleX);
        windowCloseLeft = (short) (res.getDimension(R.dimen.window_close_left)* GameConfig.scaleX);
        windowOpenTop = (short) (res.getDimension(R.dimen.window_open_top)* GameConfig.scaleY);
        window_open_width = (short) (res.getDimension(R.dimen.window_open_width) * GameConfig.scaleX);
        windowOpenHeight = (short) (res.getDimension(R.dimen.window_open_height) * GameConfig.scaleY);
        windowCloseWidth = (short) (res.getDimension(R.dimen.window_close_width)* GameConfig.scaleX);
        windowCloseHeight =(short) (res.getDimension(R.dimen.window_close_height)* GameConfig.scaleY);
        // The close button box is read from the window_closeButoon_* ids exactly as spelled. A
        // resource with any other name would leave these R.dimen references unresolved at compile
        // time.
        windowCloseButtonLeft = (short) (res.getDimension(R.dimen.window_closeButoon_left)* GameConfig.scaleX);
        windowCloseButtonTop = (short) (res.getDimension(R.dimen.window_closeButoon_top)* GameConfig.scaleY);
        windowCloseButtonWidth = (short) (res.getDimension(R.dimen.window_closeButoon_width)* GameConfig.scaleX);
        windowCloseButtonHeight = (short) (res.getDimension(R.dimen.window_closeButoon_height)* GameConfig.scaleY);
        // The chatNormal box plus chatNormalDistance, with the distance taking scaleX.
        chatNormalLeft = (short) (res.getDimension(R.dimen.chat_normal_left)* GameConfig.scaleX);
        chatNormalTop = (short) (res.getDimension(R.dimen.chat_normal_top)* GameConfig.scaleY);
        chatNormalWidth =(short) (res.getDimension(R.dimen.chat_normal_width)* GameConfig.scaleX);
        chatNormalHeight = (short) (res.getDimension(R.dimen.chat_normal_height)* GameConfig.scaleY);
        chatNormalDistance = (short) (res.getDimension(R.dimen.chat_normal_distance)* GameConfig.scaleX);
        // The own tuoguan box gets a full Left, Top, Width and Height set.
        ownTuoguanLeft = (short) (res.getDimension(R.dimen.own_tuoguan_left)* GameConfig.scaleX);
        ownTuoguanTop = (short) (res.getDimension(R.dimen.own_tuoguan_top)* GameConfig.scaleY);
        ownTuoguanWidth = (short) (res.getDimension(R.dimen.own_tuoguan_width)* GameConfig.scaleX);
        ownTuoguanHeight = (short) (res.getDimension(R.dimen.own_tuoguan_height)* GameConfig.scaleY);
        // changeDeskOk has a position only, and no size is read for it.
        changeDeskOkLeft = (short) (res.getDimension(R.dimen.changeDeskOk_left)* GameConfig.scaleX);
        changeDeskOkTop = (short) (res.getDimension(R.dimen.changeDeskOk_top)* GameConfig.scaleY);
        // Outcard anchors for seats 0 and 1.
        player0OutcardLeft = (short) (res.getDimension(R.dimen.player0_outcard_left)* GameConfig.scaleX);
        player0OutcardTop = (short) (res.getDimension(R.dimen.player0_outcard_top)* GameConfig.scaleY);
        player1OutcardLeft = (short) (res.getDimension(R.dimen.player1_outcard_left)* GameConfig.scaleX);
        player1OutcardTop = (short) (res.getDimension(R.dimen.player1_outcard_top)* GameConfig.scaleY);
	    
    	// These four Left and Top pairs read the player*_nickeName_* ids. The seat 0 nickname
    	// fields read below use the player0_nickname_* ids instead.
    	player0NickeNameLeft = (short) (res.getDimension(R.dimen.player0_nickeName_left)* GameConfig.scaleX);
	    player0NickeNameTop = (short) (res.getDimension(R.dimen.player0_nickeName_top)* GameConfig.scaleY);
	    player1NicknameLeft = (short) (res.getDimension(R.dimen.player1_nickeName_left)* GameConfig.scaleX);
	    player1NicknameTop = (short) (res.getDimension(R.dimen.player1_nickeName_top)* GameConfig.scaleY);
	    player2NicknameLeft = (short) (res.getDimension(R.dimen.player2_nickeName_left)* GameConfig.scaleX);
	    player2NicknameTop = (short) (res.getDimension(R.dimen.player2_nickeName_top)* GameConfig.scaleY);
	    player3NicknameLeft = (short) (res.getDimension(R.dimen.player3_nickeName_left)* GameConfig.scaleX);
	    player3NicknameTop = (short) (res.getDimension(R.dimen.player3_nickeName_top)* GameConfig.scaleY);
	    
	    // The desk room info position, then chat toasts for seats 0 to 4.
	    deskRoominfoLeft =(short) (res.getDimension(R.dimen.desk_roominfo_left)* GameConfig.scaleX);
	    deskRoominfoTop = (short) (res.getDimension(R.dimen.desk_roominfo_top)* GameConfig.scaleY);
	    player0ChattoastLeft = (short) (res.getDimension(R.dimen.player0_chattoast_left)* GameConfig.scaleX);
	    player0ChattoastTop = (short) (res.getDimension(R.dimen.player0_chattoast_top)* GameConfig.scaleY);
	    player1ChattoastLeft =(short) ( res.getDimension(R.dimen.player1_chattoast_left)* GameConfig.scaleX);
	    player1ChattoastTop = (short) (res.getDimension(R.dimen.player1_chattoast_top)* GameConfig.scaleY);
	    player2ChattoastLeft =(short) ( res.getDimension(R.dimen.player2_chattoast_left)* GameConfig.scaleX);
	    player2ChattoastTop =(short) ( res.getDimension(R.dimen.player2_chattoast_top)* GameConfig.scaleY);
	    player3ChattoastLeft =(short) ( res.getDimension(R.dimen.player3_chattoast_left)* GameConfig.scaleX);
	    player3ChattoastTop =(short) ( res.getDimension(R.dimen.player3_chattoast_top)* GameConfig.scaleY);
	    player4ChattoastLeft = (short) (res.getDimension(R.dimen.player4_chattoast_left)* GameConfig.scaleX);
	    player4ChattoastTop =(short) ( res.getDimension(R.dimen.player4_chattoast_top)* GameConfig.scaleY);
	    
	    // ownCardInhandTop takes scaleY, and cardInhandWidth and cardInhandHeight take scaleX and
	    // scaleY.
	    ownCardInhandTop =(short) ( res.getDimension(R.dimen.own_card_inhand_top)* GameConfig.scaleY);
	    cardInhandWidth =(short) ( res.getDimension(R.dimen.card_inhand_width)* GameConfig.scaleX);
	    cardInhandHeight =(short) ( res.getDimension(R.dimen.card_inhand_height)* GameConfig.scaleY);
	    // The score box position is read, then titleTime, then the score size. The order does not
	    // matter, because each line stands alone.
	    bottomScoreLeft =(short) ( res.getDimension(R.dimen.bottom_score_left)* GameConfig.scaleX);
	    bottomScoreTop = (short) (res.getDimension(R.dimen.bottom_score_top)* GameConfig.scaleY);
	    titleTimeLeft =(short) ( res.getDimension(R.dimen.title_time_left)* GameConfig.scaleX);
	    titleTimeTop = (short) (res.getDimension(R.dimen.title_time_top)* GameConfig.scaleY);
	    bottomScoreWidth =(short) ( res.getDimension(R.dimen.bottom_score_width) * GameConfig.scaleX);
	    bottomScoreHeight = (short) (res.getDimension(R.dimen.bottom_score_height) * GameConfig.scaleY);
	    // The wealth multiple box, with its width on scaleX and its height on scaleY.
	    wealthMutipleLeft =(short) ( res.getDimension(R.dimen.wealth_mutiple_left) * GameConfig.scaleX);
	    wealthMutipleTop =(short) ( res.getDimension(R.dimen.wealth_mutiple_top)* GameConfig.scaleY);
	    wealthMutipleWidth =(short) ( res.getDimension(R.dimen.wealth_mutiple_width)* GameConfig.scaleX);
	    wealthMutipleHeight =(short) ( res.getDimension(R.dimen.wealth_mutiple_height)* GameConfig.scaleY);
	    // The info background box.
	    infoBgLeft = (short) (res.getDimension(R.dimen.info_bg_left)* GameConfig.scaleX);
	    infoBgTop =(short) ( res.getDimension(R.dimen.info_bg_top)* GameConfig.scaleY);
	    infoBgWidth =(short) ( res.getDimension(R.dimen.info_bg_width) * GameConfig.scaleX);
	    infoBgHeight =(short) ( res.getDimension(R.dimen.info_bg_height)* GameConfig.scaleY);
	    // Heads are loaded in the order 2, shared size, 0, 3, 4, 1. The order carries no meaning,
	    // since each field is assigned once from its own id.
	    player2HeadLeft =(short) ( res.getDimension(R.dimen.player2_head_left)* GameConfig.scaleX);
	    player2HeadTop =(short) ( res.getDimension(R.dimen.player2_head_top)* GameConfig.scaleY);
	    imageheadWidth =(short) ( res.getDimension(R.dimen.imagehead_width)* GameConfig.scaleX);
	    imageheadHeight =(short) ( res.getDimension(R.dimen.imagehead_height)* GameConfig.scaleY);
	    player0HeadLeft =(short) ( res.getDimension(R.dimen.player0_head_left)* GameConfig.scaleX);
	    player0HeadTop =(short) ( res.getDimension(R.dimen.player0_head_top)* GameConfig.scaleY);
	    player3HeadLeft =(short) ( res.getDimension(R.dimen.player3_head_left)* GameConfig.scaleX);
	    player3HeadTop =(short) ( res.getDimension(R.dimen.player3_head_top)* GameConfig.scaleY);
	    player4HeadLeft =(short) ( res.getDimension(R.dimen.player4_head_left)* GameConfig.scaleX);
	    player4HeadTop =(short) ( res.getDimension(R.dimen.player4_head_top)* GameConfig.scaleY);
	    player1HeadLeft =(short) ( res.getDimension(R.dimen.player1_head_left)* GameConfig.scaleX);
	    player1HeadTop =(short) ( res.getDimension(R.dimen.player1_head_top)* GameConfig.scaleY);
	    // The beishu box for seat 0.
	    player0BeishuLeft =(short) ( res.getDimension(R.dimen.player0_beishu_left)* GameConfig.scaleX);
	    player0BeishuTop =(short) ( res.getDimension(R.dimen.player0_beishu_top)* GameConfig.scaleY);
	    player0BeishuWidth =(short) ( res.getDimension(R.dimen.player0_beishu_width)* GameConfig.scaleX);
	    player0BeishuHeight =(short) ( res.getDimension(R.dimen.player0_beishu_height)* GameConfig.scaleY);
	    // The nickname box for seat 0 comes from the player0_nickname_* ids, not the nickeName ids
	    // read above.
	    player0NicknameLeft =(short) ( res.getDimension(R.dimen.player0_nickname_left)* GameConfig.scaleX);
	    player0NicknameTop =(short) ( res.getDimension(R.dimen.player0_nickname_top)* GameConfig.scaleY);
	    player0NicknameWidth =(short) ( res.getDimension(R.dimen.player0_nickname_width)* GameConfig.scaleX);
	    player0NicknameHeight =(short) ( res.getDimension(R.dimen.player0_nickname_height)* GameConfig.scaleY);
	    // Copies the already scaled player0NicknameLeft, so it must stay after the line that
	    // assigns it. Moved above that line, it would copy the default 0.
	    player0NicknameLeftAlias = player0NicknameLeft;
	    // Only a Top is read for the coin position, followed by its width and height.
	    player0CoinTop =(short) ( res.getDimension(R.dimen.player0_coin_top)* GameConfig.scaleY);
	    player0CoinWidth =(short) ( res.getDimension(R.dimen.player0_coin_width)* GameConfig.scaleX);
	    player0CoinHeight =(short) ( res.getDimension(R.dimen.player0_coin_height)* GameConfig.scaleY);
	    // Both lines read seat 1 ids with scaleX. player1ShownicknameLeft comes from
	    // player1_shownickname_left, and player1NicknameLeftAlias comes from
	    // player1_nickname_left.
	    player1ShownicknameLeft =(short) ( res.getDimension(R.dimen.player1_shownickname_left)* GameConfig.scaleX);
	    player1NicknameLeftAlias =(short) ( res.getDimension(R.dimen.player1_nickname_left)* GameConfig.scaleX);
	    // B to G all read the same player0_coin_width id. B, D and F scale by scaleX and so
	    // always equal player0CoinWidth. C, E and G scale by scaleY, so they differ from the
	    // others whenever the two factors differ. For example, 40.0 px with factors 1.0 and 1.5
	    // gives 40 and 60.
	    player0CoinWidthB =(short) ( res.getDimension(R.dimen.player0_coin_width)* GameConfig.scaleX);
	    player0CoinWidthC =(short) ( res.getDimension(R.dimen.player0_coin_width)* GameConfig.scaleY);
	    player0CoinWidthD =(short) ( res.getDimension(R.dimen.player0_coin_width)* GameConfig.scaleX);
	    player0CoinWidthE =(short) ( res.getDimension(R.dimen.player0_coin_width)* GameConfig.scaleY);
	    player0CoinWidthF =(short) ( res.getDimension(R.dimen.player0_coin_width)* GameConfig.scaleX);
	    player0CoinWidthG =(short) ( res.getDimension(R.dimen.player0_coin_width)* GameConfig.scaleY);
	    // The bottom card row, with bottomCardDis as a horizontal gap on scaleX.
	    bottomCardLeft =(short) ( res.getDimension(R.dimen.bottom_card_left)* GameConfig.scaleX);
	    bottomCardTop =(short) ( res.getDimension(R.dimen.bottom_card_top)* GameConfig.scaleY);
	    bottomCardDis =(short) ( res.getDimension(R.dimen.bottom_card_dis)* GameConfig.scaleX);
	    bottomCardWidth =(short) ( res.getDimension(R.dimen.bottom_card_width)* GameConfig.scaleX);
	    bottomCardHeight =(short) ( res.getDimension(R.dimen.bottom_card_height)* GameConfig.scaleY);
	    // cyberixBottomLeft is a horizontal value read separately from cyberixLeft.
	    cyberixBottomLeft =(short) ( res.getDimension(R.dimen.cyberix_bottom_left) * GameConfig.scaleX);
	    // The show positions for the seat 0 nickname, coin and beishu: one Left and three Tops.
	    player0ShownicknameLeft =(short) ( res.getDimension(R.dimen.player0_shownickname_left)* GameConfig.scaleX);
	    player0ShownicknameTop =(short) ( res.getDimension(R.dimen.player0_shownickname_top)* GameConfig.scaleY);
	    player0ShowcoinTop =(short) ( res.getDimension(R.dimen.player0_showcoin_top)* GameConfig.scaleY);
	    player0ShowbeishuTop = (short) (res.getDimension(R.dimen.player0_showbeishu_top)* GameConfig.scaleY);
	    // Card number sizes for the bottom and out rows, each from its own ids.
	    bottomCardnumWidth =(short) ( res.getDimension(R.dimen.bottom_cardnum_width)* GameConfig.scaleX);
	    bottomCardnumHeight =(short) ( res.getDimension(R.dimen.bottom_cardnum_height)* GameConfig.scaleY);
	    outCardnumWidth =(short) ( res.getDimension(R.dimen.out_cardnum_width)* GameConfig.scaleX);
	    outCardnumHeight =(short) ( res.getDimension(R.dimen.out_cardnum_height)* GameConfig.scaleY);
	    // Reads lp_card_left into player0ShenfenLeft. player0ShenfenLeft1 further down reads
	    // player0_shenfen_left.
	    player0ShenfenLeft =(short) ( res.getDimension(R.dimen.lp_card_left) * GameConfig.scaleX);
	    // Card Left values take scaleX and card Top values take scaleY. They are read in the order
	    // op, rp, dlp, dlpt, up, ulp, ulpt, op.
	    opCardLeft = (short) (res.getDimension(R.dimen.op_card_left)* GameConfig.scaleX);
	    rpCardLeft =(short) ( res.getDimension(R.dimen.rp_card_left)* GameConfig.scaleX);
	    dlpCardTop = (short) (res.getDimension(R.dimen.dlp_card_top)* GameConfig.scaleY);
	    dlptCardTop = (short) (res.getDimension(R.dimen.dlpt_card_top)* GameConfig.scaleY);
	    upCardLeft =(short) ( res.getDimension(R.dimen.up_card_left)* GameConfig.scaleX);
	    ulpCardTop =(short) ( res.getDimension(R.dimen.ulp_card_top) * GameConfig.scaleY);
	    ulptCardTop =(short) ( res.getDimension(R.dimen.ulpt_card_top) * GameConfig.scaleY);
	    opCardTop =(short) ( res.getDimension(R.dimen.op_card_top)* GameConfig.scaleY);
	    // One shared out card size and gap, with the gap on scaleX.
	    outCardWidth =(short) ( res.getDimension(R.dimen.out_card_width)* GameConfig.scaleX);
	    outCardHeight =(short) ( res.getDimension(R.dimen.out_card_height)* GameConfig.scaleY);
	    outCardDis =(short) ( res.getDimension(R.dimen.out_card_dis) * GameConfig.scaleX);
	    // The room name has only a Left value.
	    roomNameLeft =(short) ( res.getDimension(R.dimen.room_name_left)* GameConfig.scaleX);
	    // The show positions for the bottom score and the wealth multiple.
	    bottomScoreShowLeft =(short) ( res.getDimension(R.dimen.bottom_score_show_left)* GameConfig.scaleX);
	    bottomScoreShowTop =(short) ( res.getDimension(R.dimen.bottom_score_show_top)* GameConfig.scaleY);
	    wealthMutipleShowLeft = (short) (res.getDimension(R.dimen.wealth_mutiple_show_left)* GameConfig.scaleX);
	    wealthMutipleShowTop =(short) ( res.getDimension(R.dimen.wealth_mutiple_show_top)* GameConfig.scaleY);

	    // Seat 0 gets Left1 and Top, then comes the shared shenfen size, then the anchors for
	    // seats 1 to 4.
	    player0ShenfenLeft1 =(short) ( res.getDimension(R.dimen.player0_shenfen_left)* GameConfig.scaleX);
	    player0ShenfenTop = (short) (res.getDimension(R.dimen.player0_shenfen_top)* GameConfig.scaleY);
	    shenfenWidth =(short) ( res.getDimension(R.dimen.shenfen_width)* GameConfig.scaleX);
	    shenfenHeight =(short) ( res.getDimension(R.dimen.shenfen_height)* GameConfig.scaleY);
	    player1ShenfenLeft =(short) ( res.getDimension(R.dimen.player1_shenfen_left)* GameConfig.scaleX);
	    player1ShenfenTop =(short) ( res.getDimension(R.dimen.player1_shenfen_top)* GameConfig.scaleY);
	    player2ShenfenLeft =(short) ( res.getDimension(R.dimen.player2_shenfen_left)* GameConfig.scaleX);
	    player2ShenfenTop =(short) ( res.getDimension(R.dimen.player2_shenfen_top)* GameConfig.scaleY);
	    player3ShenfenLeft =(short) ( res.getDimension(R.dimen.player3_shenfen_left)* GameConfig.scaleX);
	    player3ShenfenTop =(short) ( res.getDimension(R.dimen.player3_shenfen_top)* GameConfig.scaleY);
	    player4ShenfenLeft =(short) ( res.getDimension(R.dimen.player4_shenfen_left)* GameConfig.scaleX);
	    player4ShenfenTop =(short) ( res.getDimension(R.dimen.player4_shenfen_top)* GameConfig.scaleY);
	    // Card backs for seats 1 and 2, then seat 3's Left, then the shared size.
	    cardBackPlayer1Left = (short) (res.getDimension(R.dimen.card_back_player1_left)* GameConfig.scaleX);
	    cardBackPlayer1Top =(short) ( res.getDimension(R.dimen.card_back_player1_top)* GameConfig.scaleY);
	    cardBackPlayer2Left =(short) ( res.getDimension(R.dimen.card_back_player2_left)* GameConfig.scaleX);
	    cardBackPlayer2Top =(short) ( res.getDimension(R.dimen.card_back_player2_top)* GameConfig.scaleY);
	    cardBackPlayer3Left =(short) ( res.getDimension(R.dimen.card_back_player3_left)* GameConfig.scaleX);
	    cardBackWidth =(short) ( res.getDimension(R.dimen.card_back_width)* GameConfig.scaleX);
	    cardBackHeight =(short) ( res.getDimension(R.dimen.card_back_height)* GameConfig.scaleY);
	    // Card number margins and size, with cardNumDis as a horizontal gap on scaleX.
	    cardNumMarginLeft =(short) ( res.getDimension(R.dimen.card_num_marginLeft)* GameConfig.scaleX);
	    cardNumMarginTop =(short) ( res.getDimension(R.dimen.card_num_marginTop)* GameConfig.scaleY);
	    cardNumDis =(short) ( res.getDimension(R.dimen.card_num_dis)* GameConfig.scaleX);
	    cardNumWidth =(short) ( res.getDimension(R.dimen.card_num_width)* GameConfig.scaleX);
	    cardNumHeight =(short) ( res.getDimension(R.dimen.card_num_height)* GameConfig.scaleY);
	    // The first timer set, seats 0 to 4.
	    timer0Left =(short) ( res.getDimension(R.dimen.timer0_left)* GameConfig.scaleX);
	    timer0Top =(short) ( res.getDimension(R.dimen.timer0_top)* GameConfig.scaleY);
	    timer1Left =(short) ( res.getDimension(R.dimen.timer1_left)* GameConfig.scaleX);
	    timer1Top =(short) ( res.getDimension(R.dimen.timer1_top)* GameConfig.scaleY);
	    timer2Left =(short) ( res.getDimension(R.dimen.timer2_left)* GameConfig.scaleX);
	    timer2Top =(short) ( res.getDimension(R.dimen.timer2_top)* GameConfig.scaleY);
	    timer3Left =(short) ( res.getDimension(R.dimen.timer3_left)* GameConfig.scaleX);
	    timer3Top =(short) ( res.getDimension(R.dimen.timer3_top)* GameConfig.scaleY);
	    timer4Left =(short) ( res.getDimension(R.dimen.timer4_left)* GameConfig.scaleX);
	    timer4Top =(short) ( res.getDimension(R.dimen.timer4_top)* GameConfig.scaleY);
	    // The second timer set, read from the ids ending in 1.
	    timer0Left1 =(short) ( res.getDimension(R.dimen.timer0_left1)* GameConfig.scaleX);
	    timer0Top1 =(short) ( res.getDimension(R.dimen.timer0_top1)* GameConfig.scaleY);
	    timer1Left1 =(short) ( res.getDimension(R.dimen.timer1_left1)* GameConfig.scaleX);
	    timer1Top1 =(short) ( res.getDimension(R.dimen.timer1_top1)* GameConfig.scaleY);
	    timer2Left1 =(short) ( res.getDimension(R.dimen.timer2_left1)* GameConfig.scaleX);
	    timer2Top1 =(short) ( res.getDimension(R.dimen.timer2_top1)* GameConfig.scaleY);
	    timer3Left1 =(short) ( res.getDimension(R.dimen.timer3_left1)* GameConfig.scaleX);
	    timer3Top1 =(short) ( res.getDimension(R.dimen.timer3_top1)* GameConfig.scaleY);
	    timer4Left1 =(short) ( res.getDimension(R.dimen.timer4_left1)* GameConfig.scaleX);
	    timer4Top1 =(short) ( res.getDimension(R.dimen.timer4_top1)* GameConfig.scaleY);
	    // The zhanjikuang size pair.
	    zhanjikuangWidth =(short) ( res.getDimension(R.dimen.zhanjikuang_width)* GameConfig.scaleX);
	    zhanjikuangHeight =(short) ( res.getDimension(R.dimen.zhanjikuang_height)* GameConfig.scaleY);
	    // Four widths are read, then four heights, for the b, h, m and f variants.
	    ownCardbMiddleWidth =(short) ( res.getDimension(R.dimen.owncardb_middle_width)* GameConfig.scaleX);
	    ownCardhMiddleWidth =(short) ( res.getDimension(R.dimen.owncardh_middle_width)* GameConfig.scaleX);
	    ownCardmMiddleWidth = (short) (res.getDimension(R.dimen.owncardm_middle_width)* GameConfig.scaleX);
	    ownCardfMiddleWidth =(short) ( res.getDimension(R.dimen.owncardf_middle_width)* GameConfig.scaleX);
	    ownCardbMiddleHeight =(short) ( res.getDimension(R.dimen.owncardb_middle_height)* GameConfig.scaleY);
	    ownCardhMiddleHeight =(short) ( res.getDimension(R.dimen.owncardh_middle_height)* GameConfig.scaleY);
	    ownCardmMiddleHeight =(short) ( res.getDimension(R.dimen.owncardm_middle_height)* GameConfig.scaleY);
	    ownCardfMiddleHeight =(short) ( res.getDimension(R.dimen.owncardf_middle_height)* GameConfig.scaleY);
	    // badgeTop reads the owncard_middle_magin_top id, while the next two lines read the h and
	    // f variant ids. badgeLeft likewise reads owncard_middle_magin_left before the m variant.
	    badgeTop =(short) ( res.getDimension(R.dimen.owncard_middle_magin_top)* GameConfig.scaleY);
	    ownCardhMiddleMaginTop =(short) ( res.getDimension(R.dimen.owncardh_middle_magin_top)* GameConfig.scaleY);
	    ownCardfMiddleMaginTop =(short) ( res.getDimension(R.dimen.owncardf_middle_magin_top)* GameConfig.scaleY);
	    badgeLeft =(short) ( res.getDimension(R.dimen.owncard_middle_magin_left)* GameConfig.scaleX);
	    ownCardmMiddleMaginLeft =(short) ( res.getDimension(R.dimen.owncardm_middle_magin_left)* GameConfig.scaleX);
	    // The own card number size.
	    ownCardNumWidth =(short) ( res.getDimension(R.dimen.owncard_num_width)* GameConfig.scaleX);
	    ownCardNumHeight =(short) ( res.getDimension(R.dimen.owncard_num_height)* GameConfig.scaleY);
	    // The outcard middle values: width on scaleX, the four heights and the top margin on
	    // scaleY, and the left margin on scaleX.
	    outcardMiddleWidth =(short) ( res.getDimension(R.dimen.outcard_middle_width) * GameConfig.scaleX);
	    outcardbMiddleHeight =(short) ( res.getDimension(R.dimen.outcardb_middle_height)* GameConfig.scaleY);
	    outcardhMiddleHeight =(short) ( res.getDimension(R.dimen.outcardh_middle_height)* GameConfig.scaleY);
	    outcardmMiddleHeight =(short) ( res.getDimension(R.dimen.outcardm_middle_height)* GameConfig.scaleY);
	    outcardfMiddleHeight =(short) ( res.getDimension(R.dimen.outcardf_middle_height)* GameConfig.scaleY);
	    outcardMiddleMaginTop =(short) ( res.getDimension(R.dimen.outcard_middle_magin_top)* GameConfig.scaleY);
	    outcardMiddleMaginLeft =(short) ( res.getDimension(R.dimen.outcard_middle_magin_left)* GameConfig.scaleX);
	    // The bottomcard middle values follow the same split, with four top margins instead of
	    // one.
	    bottomcardMiddleWidth = (short) (res.getDimension(R.dimen.bottomcard_middle_width)* GameConfig.scaleX);
	    bottomcardbMiddleHeight =(short) ( res.getDimension(R.dimen.bottomcardb_middle_height)* GameConfig.scaleY);
	    bottomcardhMiddleHeight =(short) ( res.getDimension(R.dimen.bottomcardh_middle_height)* GameConfig.scaleY);
	    bottomcardmMiddleHeight =(short) ( res.getDimension(R.dimen.bottomcardm_middle_height)* GameConfig.scaleY);
	    bottomcardfMiddleHeight =(short) ( res.getDimension(R.dimen.bottomcardf_middle_height)* GameConfig.scaleY);
	    bottomcardbMiddleMaginTop =(short) ( res.getDimension(R.dimen.bottomcardb_middle_magin_top)* GameConfig.scaleY);
	    bottomcardhMiddleMaginTop =(short) ( res.getDimension(R.dimen.bottomcardh_middle_magin_top)* GameConfig.scaleY);
	    bottomcardmMiddleMaginTop =(short) ( res.getDimension(R.dimen.bottomcardm_middle_magin_top)* GameConfig.scaleY);
	    bottomcardfMiddleMaginTop =(short) ( res.getDimension(R.dimen.bottomcardf_middle_magin_top)* GameConfig.scaleY);
	    bottomcardMiddleMaginLeft =(short) ( res.getDimension(R.dimen.bottomcard_middle_magin_left)* GameConfig.scaleX);
	    // The shared left, width and height of the left info panels, and the background top of
	    // each row.
	    leftInfoBgLeft =(short) ( res.getDimension(R.dimen.left_info_bg_left)* GameConfig.scaleX);
	    leftOwninfoBgTop =(short) ( res.getDimension(R.dimen.left_owninfo_bg_top)* GameConfig.scaleY);
	    leftDowninfoBgTop =(short) ( res.getDimension(R.dimen.left_downinfo_bg_top)* GameConfig.scaleY);
	    leftUpinfoBgTop =(short) ( res.getDimension(R.dimen.left_upinfo_bg_top)* GameConfig.scaleY);
	    leftInfoBgWidth =(short) ( res.getDimension(R.dimen.left_info_bg_width)* GameConfig.scaleX);
	    leftInfoBgHeight =(short) ( res.getDimension(R.dimen.left_info_bg_height)* GameConfig.scaleY);
	    // The nickname top of each of the three left-side rows.
	    leftOwninfoNicknameTop =(short) ( res.getDimension(R.dimen.left_owninfo_nickname_top)* GameConfig.scaleY);
	    leftDowninfoNicknameTop =(short) ( res.getDimension(R.dimen.left_downinfo_nickname_top)* GameConfig.scaleY);
	    leftUpinfoNicknameTop =(short) ( res.getDimension(R.dimen.left_upinfo_nickname_top)* GameConfig.scaleY);
	    // Each Alias takes its own left_*_nicknameshow_top value scaled by scaleY, and none is
	    // copied from the matching BgTop field.
	    leftOwninfoBgTopAlias =(short) ( res.getDimension(R.dimen.left_owninfo_nicknameshow_top)* GameConfig.scaleY);
	    leftDowninfoBgTopAlias =(short) ( res.getDimension(R.dimen.left_downinfo_nicknameshow_top)* GameConfig.scaleY);
	    leftUpinfoBgTopAlias =(short) ( res.getDimension(R.dimen.left_upinfo_nicknameshow_top)* GameConfig.scaleY);
	    // The level, levelshow, jinbi and jinbishow tops for the three rows, all vertical and all
	    // on scaleY.
	    leftOwninfoLevelTop = (short) (res.getDimension(R.dimen.left_owninfo_level_top)* GameConfig.scaleY);
	    leftDowninfoLevelTop =(short) ( res.getDimension(R.dimen.left_downinfo_level_top)* GameConfig.scaleY);
	    leftUpinfoLevelTop =(short) ( res.getDimension(R.dimen.left_upinfo_level_top)* GameConfig.scaleY);
	    leftOwninfoLevelshowTop =(short) ( res.getDimension(R.dimen.left_owninfo_levelshow_top)* GameConfig.scaleY);
	    leftDowninfoLevelshowTop =(short) ( res.getDimension(R.dimen.left_downinfo_levelshow_top)* GameConfig.scaleY);
	    leftUpinfoLevelshowTop =(short) ( res.getDimension(R.dimen.left_upinfo_levelshow_top)* GameConfig.scaleY);
	    leftOwninfoJinbiTop =(short) ( res.getDimension(R.dimen.left_owninfo_jinbi_top)* GameConfig.scaleY);
	    leftDowninfoJinbiTop =(short) ( res.getDimension(R.dimen.left_downinfo_jinbi_top)* GameConfig.scaleY);
	    leftUpinfoJinbiTop =(short) ( res.getDimension(R.dimen.left_upinfo_jinbi_top)* GameConfig.scaleY);
	    leftOwninfoJinbishowTop =(short) ( res.getDimension(R.dimen.left_owninfo_jinbishow_top)* GameConfig.scaleY);
	    leftDowninfoJinbishowTop =(short) ( res.getDimension(R.dimen.left_downinfo_jinbishow_top)* GameConfig.scaleY);
	    leftUpinfoJinbishowTop =(short) ( res.getDimension(R.dimen.left_upinfo_jinbishow_top)* GameConfig.scaleY);
	    // Right info Left values, all on scaleX.
	    rightInfoBgLeft = (short) (res.getDimension(R.dimen.right_info_bg_left)* GameConfig.scaleX);
	    rightInfoNicknameLeft =(short) ( res.getDimension(R.dimen.right_info_nickname_left)* GameConfig.scaleX);
	    rightInfoNicknameshowLeft =(short) ( res.getDimension(R.dimen.right_info_nicknameshow_left)* GameConfig.scaleX);
	    // Up info Left values are read first, then its Top values.
	    upInfoBgLeft =(short) ( res.getDimension(R.dimen.up_info_bg_left)* GameConfig.scaleX);
	    upInfoNicknameLeft =(short) ( res.getDimension(R.dimen.up_info_nickname_left)* GameConfig.scaleX);
	    upInfoNicknameshowLeft =(short) ( res.getDimension(R.dimen.up_info_nicknameshow_left)* GameConfig.scaleX);
	    upInfoBgTop =(short) ( res.getDimension(R.dimen.up_info_bg_top)* GameConfig.scaleY);
	    upInfoNicknameTop = (short) (res.getDimension(R.dimen.up_info_nickname_top)* GameConfig.scaleY);
	    upInfoNicknameshowTop =(short) ( res.getDimension(R.dimen.up_info_nicknameshow_top)* GameConfig.scaleY);
	    upInfoLevelTop =(short) ( res.getDimension(R.dimen.up_info_level_top)* GameConfig.scaleY);
	    upInfoLevelshowTop =(short) ( res.getDimension(R.dimen.up_info_levelshow_top)* GameConfig.scaleY);
	    upInfoJinbiTop =(short) ( res.getDimension(R.dimen.up_info_jinbi_top)* GameConfig.scaleY);
	    upInfoJinbishowTop =(short) ( res.getDimension(R.dimen.up_info_jinbishow_top)* GameConfig.scaleY);
        
        // The button size and its move offset.
        buttonWidth = (short) (res.getDimension(R.dimen.button_width)* GameConfig.scaleX);
        buttonHeight = (short) (res.getDimension(R.dimen.button_height)* GameConfig.scaleY);
        buttonMoveLeft = (short) (res.getDimension(R.dimen.button_move_left)* GameConfig.scaleX);
        // The begin position, then backLeft.
        beginLeft = (short) (res.getDimension(R.dimen.beginLeft)* GameConfig.scaleX);
        beginTop = (short) (res.getDimension(R.dimen.beginTop)* GameConfig.scaleY);
        backLeft = (short) (res.getDimension(R.dimen.backLeft)* GameConfig.scaleX);
        // The window button size and the toast size.
        windowButtonWidth = (short) (res.getDimension(R.dimen.windowbuttonwidth)* GameConfig.scaleX);
        windowButtonHeight = (short) (res.getDimension(R.dimen.windowbuttonheight)* GameConfig.scaleY);
        toastWidth = (short) (res.getDimension(R.dimen.toast_width)* GameConfig.scaleX);
        toastHeight = (short) (res.getDimension(R.dimen.toast_height)* GameConfig.scaleY);
        // The tuoguanshow size.
        tuoguanshowWidth = (short) (res.getDimension(R.dimen.tuoguanshow_width)* GameConfig.scaleX);
        tuoguanshowHeight = (short) (res.getDimension(R.dimen.tuoguanshow_height)* GameConfig.scaleY);
	    
	    // The readyimg, time and chat toast sizes.
	    readyimgWidth =(short) ( res.getDimension(R.dimen.readyimgWidth)* GameConfig.scaleX);
	    readyimgHeight =(short) ( res.getDimension(R.dimen.readyimgHeight)* GameConfig.scaleY);
	    timeWidth =(short) ( res.getDimension(R.dimen.timeWidth)* GameConfig.scaleX);
	    timeHeight =(short) ( res.getDimension(R.dimen.timeHeight)* GameConfig.scaleY);
	    chatoastWidth =(short) ( res.getDimension(R.dimen.chatoastWidth) * GameConfig.scaleX);
	    chattoastHeight =(short) ( res.getDimension(R.dimen.chattoastHeight)* GameConfig.scaleY);
	    // tipLeft and tipUp both use scaleX, and tipTop uses scaleY.
	    tipLeft =(short) ( res.getDimension(R.dimen.tipLeft)* GameConfig.scaleX);
	    tipUp =(short) ( res.getDimension(R.dimen.tipUp)* GameConfig.scaleX);
	    tipTop =(short) ( res.getDimension(R.dimen.tipTop)* GameConfig.scaleY);
	    // The tips image box.
	    tipsImageLeft =(short) ( res.getDimension(R.dimen.tipsImageLeft)* GameConfig.scaleX);
	    tipsImageTop =(short) ( res.getDimension(R.dimen.tipsImageTop)* GameConfig.scaleY);
	    tipsImageWidth =(short) ( res.getDimension(R.dimen.tipsImageWidth)* GameConfig.scaleX);
	    tipsImageHeight =(short) ( res.getDimension(R.dimen.tipsImageHeight)* GameConfig.scaleY);
	    // The baojing size, then the per-seat anchors described at the field declarations.
	    baojingWidth =(short) ( res.getDimension(R.dimen.baojingWidth)* GameConfig.scaleX);
	    baojingHeight =(short) ( res.getDimension(R.dimen.baojingHeight)* GameConfig.scaleY);
	    player0BaojingLeft =(short) ( res.getDimension(R.dimen.player0baojingleft)* GameConfig.scaleX);
	    player0BaojingTop =(short) ( res.getDimension(R.dimen.player0baojingtop)* GameConfig.scaleY);
	    player1BaojingTop =(short) ( res.getDimension(R.dimen.player1baojingtop)* GameConfig.scaleY);
	    player2BaojingLeft =(short) ( res.getDimension(R.dimen.player2baojingleft)* GameConfig.scaleX);
	    player3BaojingLeft =(short) ( res.getDimension(R.dimen.player3baojingleft)* GameConfig.scaleX);
	    player3BaojingTop =(short) ( res.getDimension(R.dimen.player3baojingtop)* GameConfig.scaleY);
	    // The bottom task size and margins.
	    bottomTaskWidth =(short) ( res.getDimension(R.dimen.bottomTaskWidth)* GameConfig.scaleX);
	    bottomTaskHeight =(short) ( res.getDimension(R.dimen.bottomTaskHeight)* GameConfig.scaleY);
	    bottomTaskMaginLeft =(short) ( res.getDimension(R.dimen.bottomTaskMaginLeft)* GameConfig.scaleX);
	    bottomTaskMaginTop =(short) ( res.getDimension(R.dimen.bottomTaskMaginTop)* GameConfig.scaleY);
	    // The zhadan box.
	    zhadanWidth =(short) ( res.getDimension(R.dimen.zhadanWidth)* GameConfig.scaleX);
	    zhadanHeight =(short) ( res.getDimension(R.dimen.zhadanHeight)* GameConfig.scaleY);
	    zhadanLeft =(short) ( res.getDimension(R.dimen.zhadanLeft)* GameConfig.scaleX);
	    zhadanTop =(short) ( res.getDimension(R.dimen.zhadanTop)* GameConfig.scaleY);
	    // The huojian box.
	    huojianWidth =(short) ( res.getDimension(R.dimen.huojianWidth)* GameConfig.scaleX);
	    huojianHeight =(short) ( res.getDimension(R.dimen.huojianHeight)* GameConfig.scaleY);
	    huojianLeft =(short) ( res.getDimension(R.dimen.huojianLeft)* GameConfig.scaleX);
	    huojianTop =(short) ( res.getDimension(R.dimen.huojianTop)* GameConfig.scaleY);
	    // The num and always sizes.
	    numWidth =(short) ( res.getDimension(R.dimen.numWidth)* GameConfig.scaleX);
	    numHeight =(short) ( res.getDimension(R.dimen.numHeight) * GameConfig.scaleY);
	    alwaysWidth =(short) ( res.getDimension(R.dimen.alwaysWidth)* GameConfig.scaleX);
	    alwaysHeight =(short) ( res.getDimension(R.dimen.alwaysHeight)* GameConfig.scaleY);
	    // system toast and vip positions are used unscaled
	    player0SystoastLeft =(short) ( res.getDimension(R.dimen.player0_systoast_left));
	    player0SystoastTop =(short) ( res.getDimension(R.dimen.player0_systoast_top));
	    player1SystoastLeft =(short) ( res.getDimension(R.dimen.player1_systoast_left));
	    player1SystoastTop =(short) ( res.getDimension(R.dimen.player1_systoast_top));
	    player2SystoastLeft =(short) ( res.getDimension(R.dimen.player2_systoast_left));
	    player2SystoastTop =(short) ( res.getDimension(R.dimen.player2_systoast_top));
	    player3SystoastLeft =(short) ( res.getDimension(R.dimen.player3_systoast_left));
	    player3SystoastTop =(short) ( res.getDimension(R.dimen.player3_systoast_top));
	    // The vip anchors for seats 0 to 4 and the seat 0 vip size are cast straight from
	    // getDimension in the same way, so they keep density-based pixels.
	    player0VipLeft =(short) ( res.getDimension(R.dimen.player0_vip_left));
	    player0VipTop =(short) ( res.getDimension(R.dimen.player0_vip_top));
	    player1VipLeft =(short) ( res.getDimension(R.dimen.player1_vip_left));
	    player1VipTop =(short) ( res.getDimension(R.dimen.player1_vip_top));
	    player2VipLeft =(short) ( res.getDimension(R.dimen.player2_vip_left));
	    player2VipTop =(short) ( res.getDimension(R.dimen.player2_vip_top));
	    player3VipLeft =(short) ( res.getDimension(R.dimen.player3_vip_left));
	    player3VipTop =(short) ( res.getDimension(R.dimen.player3_vip_top));
	    player4VipLeft =(short) ( res.getDimension(R.dimen.player4_vip_left));
	    player4VipTop =(short) ( res.getDimension(R.dimen.player4_vip_top));
	    player0VipWidth =(short) ( res.getDimension(R.dimen.player0_vip_width));
	    player0VipHeight =(short) ( res.getDimension(R.dimen.player0_vip_height));

        // PriceAnimation receives the same Resources object used for the lookups above, not the
        // Context.
        PriceAnimation.getInstance().load(res);
        // WinnerAnimation is given the Context directly. clearContext later only nulls this
        // class's own field and does not change whatever reference WinnerAnimation keeps.
        WinnerAnimation.getInstance().setContext(context);
        // SystemMessage gets this instance only after every field above has its value, including
        // the unscaled system toast anchors. If this line moved earlier, any field it read during
        // load could still be 0.
        SystemMessage.getInstance().load(this, context);
        
        // MatchGoodOperator also receives the Context directly, so clearContext does not reach it.
        MatchGoodOperator.getInstance().setContext(context);
        
	    // The returned instance is not kept. The line is there only for the effect of the
	    // getInstance call itself.
	    MatchPriceList.getInstance();
    }

    /**
     * Drops only this object's reference. The values already loaded stay as they are, because
     * loadDimens never runs again and no other method here reads context.
     */
    public final void clearContext () {
        context = null;
    }
}
