/*
 * Paints the table UI onto a Canvas: seat heads and info panels for five seats, VIP frame
 * animations, the countdown timer, tip and chat text, the shown card, buttons, alarm lights,
 * badges, and bomb and fire animations. Each method reads game state from the BitmapAssets the
 * caller passes, and it reads all positions and sizes from one LayoutMetrics. Many sprites are
 * shared between seats, so each method sets a sprite's x and y just before drawing it. Counters
 * kept on the instance survive between calls, so the alarm, bomb and fire animations move one step
 * per call.
 */
package net.cyberix.pk.mahjong;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Calendar;

import net.cyberix.pk.draw.Card;
import net.cyberix.pk.draw.CountdownAnimation;
import net.cyberix.pk.draw.LayoutMetrics;
import net.cyberix.pk.draw.OtherCardView;
import net.cyberix.pk.draw.Sprite;
import net.cyberix.pk.draw.TileSprite;
import net.cyberix.pk.draw.VipBitmaps;
import net.cyberix.pk.overlay.FadeEffect;
import net.cyberix.pk.util.BitmapLoader;
import net.cyberix.pk.util.CountdownTimer;
import net.cyberix.pk.util.GameConfig;
import net.cyberix.pk.util.Logger;

/**
 * The frame counters live on the instance, so the caller must keep one DeskPainter and draw
 * through it on each frame for the animations to advance.
 */
public final class DeskPainter {
    /**
     * Built once in the constructor. Every coordinate and size used by the draw methods is read
     * from its fields.
     */
    private LayoutMetrics layout;
    /**
     * Shared yellow anti-aliased paint used for the title clock, the info panel text, the badges
     * and the bomb and fire bitmaps. Other text is drawn with fresh paints made on each call.
     */
    private Paint paint;
    private Context context;
    private Resources resources;
    /**
     * Base text size. The per-call paints derive from it by fixed offsets: wait tip and tips use
     * -4, the chat toast uses -2 (or +2 for one-line messages), and the timer digits use +4.
     */
    private int textSize = 0;
    
    byte flag = 0;
    
    // 动画帧计数
    private int alarmFrame = 0;
    /**
     * Counts calls to drawBombAnimation. Values 1 to 24 pick an image and 25 resets it to 0. The
     * alarmFrame counter above cycles 0, 1, 2 for drawAlarmLights in a similar way.
     */
    private int bombFrame = 0;
    /**
     * Counts calls to drawFireAnimation with the same scheme as bombFrame: 1 to 24, then a reset.
     * The two counters are independent, so both animations can run in the same frame.
     */
    private int fireFrame = 0;

	/**
	 * GameConfig.scaleX must already hold its final value here. The text size is computed once
	 * from it and is not recomputed anywhere in this class.
	 */
	public DeskPainter(Context paramContext) {
        this.context = paramContext;
        // Kept for the BitmapLoader calls in drawBaseInfo and in the bomb and fire animations.
        // drawBadges reads resources through the context instead.
        this.resources = paramContext.getResources();

        this.layout = new LayoutMetrics(paramContext);
        
        this.paint = new Paint();
        // The size follows GameConfig.scaleX, and the int cast truncates. For example, scaleX
        // 1.0 gives 3 + 27 = 30, and scaleX 0.5 gives 16.5, which becomes 16.
        this.textSize = (int)(3.0F + 27.0F * GameConfig.scaleX);
        this.paint.setTextSize(this.textSize);
        this.paint.setColor(Color.YELLOW);
        // Flag value 1 is Paint.ANTI_ALIAS_FLAG. setFlags replaces the whole flag set, while the
        // size and colour set above stay as they are.
        this.paint.setFlags(1);
    }
	
    // ==================== 玩家头像绘制 ====================
    
    /**
     * 绘制座位0玩家头像
     */
    public final void drawSeat0Info(Canvas canvas, BitmapAssets bitmaps)
    {
      // Draws only for an occupied seat, meaning one whose nickname is non-null. Status 0 picks
      // seatSprite and status 1 picks seatAltSprite. Any other status draws no head image, but the
      // role badge below can still appear. Unlike seats 1 to 4, seat 0 draws no OtherCardView
      // value.
      if (bitmaps.players[0].nickname != null)
      {
        if (bitmaps.players[0].status == 0)
        {
          // seatSprite and seatAltSprite are shared by all five seats, so position and offsets are
          // set again on every call before drawing.
          bitmaps.seatSprite.x = layout.player0HeadLeft;
          bitmaps.seatSprite.y = layout.player0HeadTop;
          // The short cast truncates the scaled offset. For example, scaleX 1.5 gives 6.0, which
          // becomes 6, and scaleY 1.3 gives 6.5, which becomes 6.
          bitmaps.seatSprite.offsetX = (short)(4.0F * GameConfig.scaleX);
          bitmaps.seatSprite.offsetY = (short)(5.0F * GameConfig.scaleY);
          bitmaps.seatSprite.draw(canvas);
        }
        else if (bitmaps.players[0].status == 1)
        {
          // Only the status 1 branch logs. It logs before and after drawing, including the offset
          // that was just computed.
          Logger.log("showOwnInfo1: ");
          bitmaps.seatAltSprite.x = layout.player0HeadLeft;
          bitmaps.seatAltSprite.y = layout.player0HeadTop;
          bitmaps.seatAltSprite.offsetX = (short)(4.0F * GameConfig.scaleX);
          bitmaps.seatAltSprite.offsetY = (short)(5.0F * GameConfig.scaleY);
          Logger.log("showOwnInfo2: " + bitmaps.seatAltSprite.offsetX);
          bitmaps.seatAltSprite.draw(canvas);
          Logger.log("showOwnInfo3: ");
        }
        
        // Role 1 shows shenfenSprite. It is drawn after the head image, so it sits on top where
        // they overlap. Seat 0 reads player0ShenfenLeft1, while the other seats read a field
        // without that suffix.
        if (bitmaps.players[0].role == 1)
        {
          bitmaps.shenfenSprite.x = layout.player0ShenfenLeft1;
          bitmaps.shenfenSprite.y = layout.player0ShenfenTop;
          bitmaps.shenfenSprite.draw(canvas);
        }
      }
    }

    /**
     * 绘制座位1玩家头像
     */
    public final void drawSeat1Info(Canvas canvas, BitmapAssets paramBitmapAssets, OtherCardView paramOtherCardView)
    {
      // Same flow as seat 0 on players[1], except that the OtherCardView value is drawn first. The
      // head image and role badge therefore paint over it where they overlap. An empty seat draws
      // neither.
      if (paramBitmapAssets.players[1].nickname != null)
      {
        paramOtherCardView.drawValue(canvas);
        if (paramBitmapAssets.players[1].status == 0)
        {
          // Seat 1 takes its head position from the player1Head fields. The offsets are recomputed
          // from the scale factors on each call, as for the other seats.
          paramBitmapAssets.seatSprite.x = layout.player1HeadLeft;
          paramBitmapAssets.seatSprite.y = layout.player1HeadTop;
          paramBitmapAssets.seatSprite.offsetX = (short)(4.0F * GameConfig.scaleX);
          paramBitmapAssets.seatSprite.offsetY = (short)(5.0F * GameConfig.scaleY);
          paramBitmapAssets.seatSprite.draw(canvas);
        }
        else if (paramBitmapAssets.players[1].status == 1)
        {
          paramBitmapAssets.seatAltSprite.x = layout.player1HeadLeft;
          paramBitmapAssets.seatAltSprite.y = layout.player1HeadTop;
          paramBitmapAssets.seatAltSprite.offsetX = (short)(4.0F * GameConfig.scaleX);
          paramBitmapAssets.seatAltSprite.offsetY = (short)(5.0F * GameConfig.scaleY);
          paramBitmapAssets.seatAltSprite.draw(canvas);
        }
        if (paramBitmapAssets.players[1].role == 1)
        {
          // shenfenSprite is the same object seat 0 uses, so its x and y are set again before this
          // draw.
          paramBitmapAssets.shenfenSprite.x = layout.player1ShenfenLeft;
          paramBitmapAssets.shenfenSprite.y = layout.player1ShenfenTop;
          paramBitmapAssets.shenfenSprite.draw(canvas);
        }
      }
    }

    /**
     * 绘制座位2玩家头像
     */
    public final void drawSeat2Info(Canvas canvas, BitmapAssets paramBitmapAssets, OtherCardView paramOtherCardView)
    {
      // Same steps as seat 1, on players[2] with the player2 layout fields.
      if (paramBitmapAssets.players[2].nickname != null)
      {
        paramOtherCardView.drawValue(canvas);
        if (paramBitmapAssets.players[2].status == 0)
        {
          paramBitmapAssets.seatSprite.x = layout.player2HeadLeft;
          paramBitmapAssets.seatSprite.y = layout.player2HeadTop;
          paramBitmapAssets.seatSprite.offsetX = (short)(4.0F * GameConfig.scaleX);
          paramBitmapAssets.seatSprite.offsetY = (short)(5.0F * GameConfig.scaleY);
          paramBitmapAssets.seatSprite.draw(canvas);
        }
        else if (paramBitmapAssets.players[2].status == 1)
        {
          paramBitmapAssets.seatAltSprite.x = layout.player2HeadLeft;
          paramBitmapAssets.seatAltSprite.y = layout.player2HeadTop;
          paramBitmapAssets.seatAltSprite.offsetX = (short)(4.0F * GameConfig.scaleX);
          paramBitmapAssets.seatAltSprite.offsetY = (short)(5.0F * GameConfig.scaleY);
          paramBitmapAssets.seatAltSprite.draw(canvas);
        }
        if (paramBitmapAssets.players[2].role == 1)
        {
          paramBitmapAssets.shenfenSprite.x = layout.player2ShenfenLeft;
          paramBitmapAssets.shenfenSprite.y = layout.player2ShenfenTop;
          paramBitmapAssets.shenfenSprite.draw(canvas);
        }
      }
    }

    /**
     * 绘制座位3玩家头像
     */
    public final void drawSeat3Info(Canvas canvas, BitmapAssets paramBitmapAssets, OtherCardView paramOtherCardView)
    {
      // Same steps on players[3]. The players array needs at least five entries, since the seat 4
      // methods read index 4.
      if (paramBitmapAssets.players[3].nickname != null)
      {
        paramOtherCardView.drawValue(canvas);
        if (paramBitmapAssets.players[3].status == 0)
        {
          paramBitmapAssets.seatSprite.x = layout.player3HeadLeft;
          paramBitmapAssets.seatSprite.y = layout.player3HeadTop;
          paramBitmapAssets.seatSprite.offsetX = (short)(4.0F * GameConfig.scaleX);
          paramBitmapAssets.seatSprite.offsetY = (short)(5.0F * GameConfig.scaleY);
          paramBitmapAssets.seatSprite.draw(canvas);
        }
        else if (paramBitmapAssets.players[3].status == 1)
        {
          paramBitmapAssets.seatAltSprite.x = layout.player3HeadLeft;
          paramBitmapAssets.seatAltSprite.y = layout.player3HeadTop;
          paramBitmapAssets.seatAltSprite.offsetX = (short)(4.0F * GameConfig.scaleX);
          paramBitmapAssets.seatAltSprite.offsetY = (short)(5.0F * GameConfig.scaleY);
          paramBitmapAssets.seatAltSprite.draw(canvas);
        }
        if (paramBitmapAssets.players[3].role == 1)
        {
          paramBitmapAssets.shenfenSprite.x = layout.player3ShenfenLeft;
          paramBitmapAssets.shenfenSprite.y = layout.player3ShenfenTop;
          paramBitmapAssets.shenfenSprite.draw(canvas);
        }
      }
    }

    /**
     * 绘制座位4玩家头像
     */
    public final void drawSeat4Info(Canvas canvas, BitmapAssets paramBitmapAssets, OtherCardView paramOtherCardView)
    {
      // Same steps on players[4] with the player4 layout fields. This is the highest index any
      // seat method here reads.
      if (paramBitmapAssets.players[4].nickname != null)
      {
        paramOtherCardView.drawValue(canvas);
        if (paramBitmapAssets.players[4].status == 0)
        {
          paramBitmapAssets.seatSprite.x = layout.player4HeadLeft;
          paramBitmapAssets.seatSprite.y = layout.player4HeadTop;
          paramBitmapAssets.seatSprite.offsetX = (short)(4.0F * GameConfig.scaleX);
          paramBitmapAssets.seatSprite.offsetY = (short)(5.0F * GameConfig.scaleY);
          paramBitmapAssets.seatSprite.draw(canvas);
        }
        else if (paramBitmapAssets.players[4].status == 1)
        {
          paramBitmapAssets.seatAltSprite.x = layout.player4HeadLeft;
          paramBitmapAssets.seatAltSprite.y = layout.player4HeadTop;
          paramBitmapAssets.seatAltSprite.offsetX = (short)(4.0F * GameConfig.scaleX);
          paramBitmapAssets.seatAltSprite.offsetY = (short)(5.0F * GameConfig.scaleY);
          paramBitmapAssets.seatAltSprite.draw(canvas);
        }
        if (paramBitmapAssets.players[4].role == 1)
        {
          paramBitmapAssets.shenfenSprite.x = layout.player4ShenfenLeft;
          paramBitmapAssets.shenfenSprite.y = layout.player4ShenfenTop;
          paramBitmapAssets.shenfenSprite.draw(canvas);
        }
      }
    }

    // ==================== 玩家信息面板绘制 ====================
    
    /**
     * 绘制座位0额外信息（昵称、等级、金币）
     */
    public final void drawSeat0Extra(Canvas canvas, BitmapAssets bitmaps, boolean showInfo)
    {
      // Draws only when the seat is occupied and showInfo is true. The background goes first, then
      // the nickname, level and coin icons, then the three text values in the shared yellow paint.
      // The text therefore ends up above the icons and the background.
      if ((bitmaps.players[0].nickname != null) && (showInfo))
      {
        // Seat 0 pairs the upInfo x fields with the leftOwninfo y fields.
        bitmaps.infoBgSprite.x = layout.upInfoBgLeft;
        bitmaps.infoBgSprite.y = layout.leftOwninfoBgTop;
        bitmaps.infoBgSprite.draw(canvas);
        bitmaps.nicknameSprite.x = layout.upInfoNicknameLeft;
        bitmaps.nicknameSprite.y = layout.leftOwninfoNicknameTop;
        bitmaps.nicknameSprite.draw(canvas);
        bitmaps.levelSprite.x = layout.upInfoNicknameLeft;
        bitmaps.levelSprite.y = layout.leftOwninfoLevelTop;
        bitmaps.levelSprite.draw(canvas);
        bitmaps.jinbiSprite.x = layout.upInfoNicknameLeft;
        bitmaps.jinbiSprite.y = layout.leftOwninfoJinbiTop;
        bitmaps.jinbiSprite.draw(canvas);
        // All three text lines use the upInfoNicknameshowLeft x, which is separate from the icon
        // x, and each line has its own y. The nickname's baseline comes from
        // leftOwninfoBgTopAlias.
        canvas.drawText(bitmaps.players[0].levelText, layout.upInfoNicknameshowLeft, layout.leftOwninfoLevelshowTop, this.paint);
        canvas.drawText(bitmaps.players[0].nickname, layout.upInfoNicknameshowLeft, layout.leftOwninfoBgTopAlias, this.paint);
        // The coin value prints as plain decimal with no grouping; for example, 12500 prints
        // "12500".
        canvas.drawText(new StringBuilder(String.valueOf(bitmaps.players[0].coin)).toString(), layout.upInfoNicknameshowLeft, layout.leftOwninfoJinbishowTop, this.paint);
      }
    }

    /**
     * 绘制座位1额外信息
     */
    public final void drawSeat1Extra(Canvas canvas, BitmapAssets paramBitmapAssets, boolean paramBoolean)
    {
      // Seat 1 uses the leftInfo background x with the leftDowninfo row. Seat 4 uses the same row
      // with right-side x fields, and seat 2 uses the same x fields with the leftUpinfo row. The
      // four side panels therefore sit on a two by two grid of shared fields.
      if ((paramBitmapAssets.players[1].nickname != null) && (paramBoolean))
      {
        paramBitmapAssets.infoBgSprite.x = layout.leftInfoBgLeft;
        paramBitmapAssets.infoBgSprite.y = layout.leftDowninfoBgTop;
        paramBitmapAssets.infoBgSprite.draw(canvas);
        // Icons use player1NicknameLeftAlias and text uses player1ShownicknameLeft. drawSeat2Extra
        // reuses both, which keeps the two left panels in one column.
        paramBitmapAssets.nicknameSprite.x = layout.player1NicknameLeftAlias;
        paramBitmapAssets.nicknameSprite.y = layout.leftDowninfoNicknameTop;
        paramBitmapAssets.nicknameSprite.draw(canvas);
        paramBitmapAssets.levelSprite.x = layout.player1NicknameLeftAlias;
        paramBitmapAssets.levelSprite.y = layout.leftDowninfoLevelTop;
        paramBitmapAssets.levelSprite.draw(canvas);
        paramBitmapAssets.jinbiSprite.x = layout.player1NicknameLeftAlias;
        paramBitmapAssets.jinbiSprite.y = layout.leftDowninfoJinbiTop;
        paramBitmapAssets.jinbiSprite.draw(canvas);
        canvas.drawText(paramBitmapAssets.players[1].levelText, layout.player1ShownicknameLeft, layout.leftDowninfoLevelshowTop, this.paint);
        canvas.drawText(paramBitmapAssets.players[1].nickname, layout.player1ShownicknameLeft, layout.leftDowninfoBgTopAlias, this.paint);
        canvas.drawText(new StringBuilder(String.valueOf(paramBitmapAssets.players[1].coin)).toString(), layout.player1ShownicknameLeft, layout.leftDowninfoJinbishowTop, this.paint);
      }
    }

    /**
     * 绘制座位4额外信息
     */
    public final void drawSeat4Extra(Canvas canvas, BitmapAssets bitmaps, boolean showInfo)
    {
      // Seat 4 shares the leftDowninfo row with seat 1 but takes the rightInfo x fields for its
      // background, icons and text.
      if ((bitmaps.players[4].nickname != null) && (showInfo))
      {
        bitmaps.infoBgSprite.x = layout.rightInfoBgLeft;
        bitmaps.infoBgSprite.y = layout.leftDowninfoBgTop;
        bitmaps.infoBgSprite.draw(canvas);
        bitmaps.nicknameSprite.x = layout.rightInfoNicknameLeft;
        bitmaps.nicknameSprite.y = layout.leftDowninfoNicknameTop;
        bitmaps.nicknameSprite.draw(canvas);
        bitmaps.levelSprite.x = layout.rightInfoNicknameLeft;
        bitmaps.levelSprite.y = layout.leftDowninfoLevelTop;
        bitmaps.levelSprite.draw(canvas);
        bitmaps.jinbiSprite.x = layout.rightInfoNicknameLeft;
        bitmaps.jinbiSprite.y = layout.leftDowninfoJinbiTop;
        bitmaps.jinbiSprite.draw(canvas);
        canvas.drawText(bitmaps.players[4].levelText, layout.rightInfoNicknameshowLeft, layout.leftDowninfoLevelshowTop, this.paint);
        canvas.drawText(bitmaps.players[4].nickname, layout.rightInfoNicknameshowLeft, layout.leftDowninfoBgTopAlias, this.paint);
        canvas.drawText(new StringBuilder(String.valueOf(bitmaps.players[4].coin)).toString(), layout.rightInfoNicknameshowLeft, layout.leftDowninfoJinbishowTop, this.paint);
      }
    }

    /**
     * 绘制座位3额外信息
     */
    public final void drawSeat3Extra(Canvas canvas, BitmapAssets bitmaps, boolean showInfo)
    {
      // Seat 3 takes the leftUpinfo row and the rightInfo x fields, sharing its column with seat 4
      // and its row with seat 2.
      if ((bitmaps.players[3].nickname != null) && (showInfo))
      {
        bitmaps.infoBgSprite.x = layout.rightInfoBgLeft;
        bitmaps.infoBgSprite.y = layout.leftUpinfoBgTop;
        bitmaps.infoBgSprite.draw(canvas);
        bitmaps.nicknameSprite.x = layout.rightInfoNicknameLeft;
        bitmaps.nicknameSprite.y = layout.leftUpinfoNicknameTop;
        bitmaps.nicknameSprite.draw(canvas);
        bitmaps.levelSprite.x = layout.rightInfoNicknameLeft;
        bitmaps.levelSprite.y = layout.leftUpinfoLevelTop;
        bitmaps.levelSprite.draw(canvas);
        bitmaps.jinbiSprite.x = layout.rightInfoNicknameLeft;
        bitmaps.jinbiSprite.y = layout.leftUpinfoJinbiTop;
        bitmaps.jinbiSprite.draw(canvas);
        canvas.drawText(bitmaps.players[3].levelText, layout.rightInfoNicknameshowLeft, layout.leftUpinfoLevelshowTop, this.paint);
        canvas.drawText(bitmaps.players[3].nickname, layout.rightInfoNicknameshowLeft, layout.leftUpinfoBgTopAlias, this.paint);
        canvas.drawText(new StringBuilder(String.valueOf(bitmaps.players[3].coin)).toString(), layout.rightInfoNicknameshowLeft, layout.leftUpinfoJinbishowTop, this.paint);
      }
    }

    /**
     * 绘制座位2额外信息
     */
    public final void drawSeat2Extra(Canvas canvas, BitmapAssets bitmaps, boolean showInfo)
    {
      // Seat 2 takes the leftUpinfo row together with seat 1's x fields, so it stands directly in
      // line with the seat 1 panel.
      if ((bitmaps.players[2].nickname != null) && (showInfo))
      {
        bitmaps.infoBgSprite.x = layout.leftInfoBgLeft;
        bitmaps.infoBgSprite.y = layout.leftUpinfoBgTop;
        bitmaps.infoBgSprite.draw(canvas);
        bitmaps.nicknameSprite.x = layout.player1NicknameLeftAlias;
        bitmaps.nicknameSprite.y = layout.leftUpinfoNicknameTop;
        bitmaps.nicknameSprite.draw(canvas);
        bitmaps.levelSprite.x = layout.player1NicknameLeftAlias;
        bitmaps.levelSprite.y = layout.leftUpinfoLevelTop;
        bitmaps.levelSprite.draw(canvas);
        bitmaps.jinbiSprite.x = layout.player1NicknameLeftAlias;
        bitmaps.jinbiSprite.y = layout.leftUpinfoJinbiTop;
        bitmaps.jinbiSprite.draw(canvas);
        canvas.drawText(bitmaps.players[2].levelText, layout.player1ShownicknameLeft, layout.leftUpinfoLevelshowTop, this.paint);
        canvas.drawText(bitmaps.players[2].nickname, layout.player1ShownicknameLeft, layout.leftUpinfoBgTopAlias, this.paint);
        canvas.drawText(new StringBuilder(String.valueOf(bitmaps.players[2].coin)).toString(), layout.player1ShownicknameLeft, layout.leftUpinfoJinbishowTop, this.paint);
      }
    }

    // ==================== VIP头像动画绘制 ====================
    
    /**
     * VIP头像动画绘制
     * 支持VIP等级1-6，每级有3帧动画
     */
    public final void drawVipAnimations(BitmapAssets paramBitmapAssets, VipBitmaps vipBitmaps, Canvas canvas)
    {
      // 遍历5个玩家头像位置
      for (byte i = 4; i >= 0; i = (byte)(i - 1))
      {
        // Seats are visited from 4 down to 0. Only occupied seats with vip 1 to 6 are handled; vip
        // 0, negative values and 7 or more draw nothing. Each handled seat goes through two
        // phases: lazy creation of the animation for its level, then positioning and drawing.
        if ((paramBitmapAssets.players[i].nickname != null) &&
            (paramBitmapAssets.players[i].vip > 0) &&
            (paramBitmapAssets.players[i].vip < 7))
        {
          // 初始化VIP动画资源
          short vipLevel = paramBitmapAssets.players[i].vip;
          
          // Animations are created on first need and kept on VipBitmaps, one per level rather than
          // one per seat. Two seats at the same level share one object, so it is moved before each
          // drawFrame and both seats show the same frame index.
          try
          {
            // === VIP等级1动画 ===
            if (1 == vipLevel)
            {
              // 初始化帧图片数组（3帧）
              if (vipBitmaps.vipBitmapAlphaA == null)
              {
                // Three drawable ids form the frame list for this level. The array is built once
                // and handed to the animation created below.
                vipBitmaps.vipBitmapAlphaA = new int[3];
                vipBitmaps.vipBitmapAlphaA[0] = R.drawable.vip1_pic1;
                vipBitmaps.vipBitmapAlphaA[1] = R.drawable.vip1_pic2;
                vipBitmaps.vipBitmapAlphaA[2] = R.drawable.vip1_pic3;
                Logger.log("vip等级1初始化");
              }
              
              // 初始化动画
              if (vipBitmaps.vipBitmapA == null)
              {
                // frameIndex starts at -1, so the first time it is advanced it lands on 0 and the
                // first image is the first frame shown.
                vipBitmaps.vipBitmapA = new CountdownAnimation(400, vipBitmaps.vipBitmapAlphaA, (short)0, (short)0);
                vipBitmaps.vipBitmapA.frameIndex = -1;  // 初始帧索引
                Logger.log("vip等级1初始化2");
              }
            }
            // === VIP等级2动画 ===
            else if (2 == vipLevel)
            {
              // Levels 2 to 6 repeat the level 1 set-up with their own vip drawables and their own
              // fields on VipBitmaps.
              if (vipBitmaps.vipBitmapAlphaB == null)
              {
                vipBitmaps.vipBitmapAlphaB = new int[3];
                vipBitmaps.vipBitmapAlphaB[0] = R.drawable.vip2_pic1;
                vipBitmaps.vipBitmapAlphaB[1] = R.drawable.vip2_pic2;
                vipBitmaps.vipBitmapAlphaB[2] = R.drawable.vip2_pic3;
                Logger.log("vip等级2初始化");
              }
              if (vipBitmaps.vipBitmapB == null)
              {
                vipBitmaps.vipBitmapB = new CountdownAnimation(400, vipBitmaps.vipBitmapAlphaB, (short)0, (short)0);
                vipBitmaps.vipBitmapB.frameIndex = -1;
                Logger.log("vip等级2初始化2");
              }
            }
            // === VIP等级3动画 ===
            else if (3 == vipLevel)
            {
              if (vipBitmaps.vipBitmapAlphaC == null)
              {
                vipBitmaps.vipBitmapAlphaC = new int[3];
                vipBitmaps.vipBitmapAlphaC[0] = R.drawable.vip3_pic1;
                vipBitmaps.vipBitmapAlphaC[1] = R.drawable.vip3_pic2;
                vipBitmaps.vipBitmapAlphaC[2] = R.drawable.vip3_pic3;
                Logger.log("vip等级3初始化");
              }
              if (vipBitmaps.vipBitmapC == null)
              {
                vipBitmaps.vipBitmapC = new CountdownAnimation(400, vipBitmaps.vipBitmapAlphaC, (short)0, (short)0);
                vipBitmaps.vipBitmapC.frameIndex = -1;
                Logger.log("vip等级3初始化2");
              }
            }
            // === VIP等级4动画 ===
            else if (4 == vipLevel)
            {
              if (vipBitmaps.vipBitmapAlphaD == null)
              {
                vipBitmaps.vipBitmapAlphaD = new int[3];
                vipBitmaps.vipBitmapAlphaD[0] = R.drawable.vip4_pic1;
                vipBitmaps.vipBitmapAlphaD[1] = R.drawable.vip4_pic2;
                vipBitmaps.vipBitmapAlphaD[2] = R.drawable.vip4_pic3;
                Logger.log("vip等级4初始化");
              }
              if (vipBitmaps.vipBitmapD == null)
              {
                vipBitmaps.vipBitmapD = new CountdownAnimation(400, vipBitmaps.vipBitmapAlphaD, (short)0, (short)0);
                vipBitmaps.vipBitmapD.frameIndex = -1;
                Logger.log("vip等级4初始化2");
              }
            }
            // === VIP等级5动画 ===
            else if (5 == vipLevel)
            {
              if (vipBitmaps.vipBitmapAlphaE == null)
              {
                vipBitmaps.vipBitmapAlphaE = new int[3];
                vipBitmaps.vipBitmapAlphaE[0] = R.drawable.vip5_pic1;
                vipBitmaps.vipBitmapAlphaE[1] = R.drawable.vip5_pic2;
                vipBitmaps.vipBitmapAlphaE[2] = R.drawable.vip5_pic3;
                Logger.log("vip等级5初始化");
              }
              if (vipBitmaps.vipBitmapE == null)
              {
                vipBitmaps.vipBitmapE = new CountdownAnimation(400, vipBitmaps.vipBitmapAlphaE, (short)0, (short)0);
                vipBitmaps.vipBitmapE.frameIndex = -1;
                Logger.log("vip等级5初始化2");
              }
            }
            // === VIP等级6动画 ===
            else if (6 == vipLevel)
            {
              if (vipBitmaps.vipBitmapAlphaF == null)
              {
                vipBitmaps.vipBitmapAlphaF = new int[3];
                vipBitmaps.vipBitmapAlphaF[0] = R.drawable.vip6_pic1;
                vipBitmaps.vipBitmapAlphaF[1] = R.drawable.vip6_pic2;
                vipBitmaps.vipBitmapAlphaF[2] = R.drawable.vip6_pic3;
                Logger.log("vip等级6初始化");
              }
              if (vipBitmaps.vipBitmapF == null)
              {
                vipBitmaps.vipBitmapF = new CountdownAnimation(400, vipBitmaps.vipBitmapAlphaF, (short)0, (short)0);
                vipBitmaps.vipBitmapF.frameIndex = -1;
                Logger.log("vip等级6初始化2");
              }
            }
          }
          catch (Exception ex)
          {
            // A failure during creation is only logged. The drawing step still runs and skips any
            // level whose animation is still null.
            Logger.log("Exception err in initvipBitmap : " + ex.toString());
          }
          
          // 绘制VIP动画
          short vipLevelFinal = paramBitmapAssets.players[i].vip;
          
          // Drawing sits in its own try inside the loop, so an error for one seat is logged and
          // the loop goes on with the next seat.
          try
          {
            // 获取VIP图标位置
            short vipIconX = 0;
            short vipIconY = 0;
            // Every value the loop produces (0–4) has a case. The 0,0 default is never used for
            // drawing.
            switch (i)
            {
              case 0:
                vipIconX = layout.player0VipLeft;
                vipIconY = layout.player0VipTop;
                break;
              case 1:
                vipIconX = layout.player1VipLeft;
                vipIconY = layout.player1VipTop;
                break;
              case 2:
                vipIconX = layout.player2VipLeft;
                vipIconY = layout.player2VipTop;
                break;
              case 3:
                vipIconX = layout.player3VipLeft;
                vipIconY = layout.player3VipTop;
                break;
              case 4:
                vipIconX = layout.player4VipLeft;
                vipIconY = layout.player4VipTop;
                break;
            }
            
            // 绘制VIP等级1动画
            if ((1 == vipLevelFinal) && (vipBitmaps.vipBitmapA != null))
            {
              vipBitmaps.vipBitmapA.x = vipIconX;
              vipBitmaps.vipBitmapA.y = vipIconY;
              
              // 帧动画逻辑：检查是否到达下一帧时间
              if (System.currentTimeMillis() - vipBitmaps.vipBitmapA.lastFrameTime >= vipBitmaps.vipBitmapA.frameInterval)
              {
                vipBitmaps.vipBitmapA.frameIndex += 1;
                vipBitmaps.vipBitmapA.lastFrameTime = System.currentTimeMillis();
              }
              
              // 绘制当前帧（循环播放）
              if (vipBitmaps.vipBitmapA.frameCount > 0)
              {
                vipBitmaps.vipBitmapA.drawFrame(canvas, vipBitmaps.vipBitmapA.frameIndex % vipBitmaps.vipBitmapA.frameCount);
              }
            }
            // 绘制VIP等级2动画
            else if ((2 == vipLevelFinal) && (vipBitmaps.vipBitmapB != null))
            {
              // Levels 2 to 6 repeat the level 1 timing and drawing on their own animation
              // objects, placed at the same seat position.
              vipBitmaps.vipBitmapB.x = vipIconX;
              vipBitmaps.vipBitmapB.y = vipIconY;
              if (System.currentTimeMillis() - vipBitmaps.vipBitmapB.lastFrameTime >= vipBitmaps.vipBitmapB.frameInterval)
              {
                vipBitmaps.vipBitmapB.frameIndex += 1;
                vipBitmaps.vipBitmapB.lastFrameTime = System.currentTimeMillis();
              }
              if (vipBitmaps.vipBitmapB.frameCount > 0)
              {
                vipBitmaps.vipBitmapB.drawFrame(canvas, vipBitmaps.vipBitmapB.frameIndex % vipBitmaps.vipBitmapB.frameCount);
              }
            }
            // 绘制VIP等级3动画
            else if ((3 == vipLevelFinal) && (vipBitmaps.vipBitmapC != null))
            {
              vipBitmaps.vipBitmapC.x = vipIconX;
              vipBitmaps.vipBitmapC.y = vipIconY;
              if (System.currentTimeMillis() - vipBitmaps.vipBitmapC.lastFrameTime >= vipBitmaps.vipBitmapC.frameInterval)
              {
                vipBitmaps.vipBitmapC.frameIndex += 1;
                vipBitmaps.vipBitmapC.lastFrameTime = System.currentTimeMillis();
              }
              if (vipBitmaps.vipBitmapC.frameCount > 0)
              {
                vipBitmaps.vipBitmapC.drawFrame(canvas, vipBitmaps.vipBitmapC.frameIndex % vipBitmaps.vipBitmapC.frameCount);
              }
            }
            // 绘制VIP等级4动画
            else if ((4 == vipLevelFinal) && (vipBitmaps.vipBitmapD != null))
            {
              vipBitmaps.vipBitmapD.x = vipIconX;
              vipBitmaps.vipBitmapD.y = vipIconY;
              if (System.currentTimeMillis() - vipBitmaps.vipBitmapD.lastFrameTime >= vipBitmaps.vipBitmapD.frameInterval)
              {
                vipBitmaps.vipBitmapD.frameIndex += 1;
                vipBitmaps.vipBitmapD.lastFrameTime = System.currentTimeMillis();
              }
              if (vipBitmaps.vipBitmapD.frameCount > 0)
              {
                vipBitmaps.vipBitmapD.drawFrame(canvas, vipBitmaps.vipBitmapD.frameIndex % vipBitmaps.vipBitmapD.frameCount);
              }
            }
            // 绘制VIP等级5动画
            else if ((5 == vipLevelFinal) && (vipBitmaps.vipBitmapE != null))
            {
              vipBitmaps.vipBitmapE.x = vipIconX;
              vipBitmaps.vipBitmapE.y = vipIconY;
              if (System.currentTimeMillis() - vipBitmaps.vipBitmapE.lastFrameTime >= vipBitmaps.vipBitmapE.frameInterval)
              {
                vipBitmaps.vipBitmapE.frameIndex += 1;
                vipBitmaps.vipBitmapE.lastFrameTime = System.currentTimeMillis();
              }
              if (vipBitmaps.vipBitmapE.frameCount > 0)
              {
                vipBitmaps.vipBitmapE.drawFrame(canvas, vipBitmaps.vipBitmapE.frameIndex % vipBitmaps.vipBitmapE.frameCount);
              }
            }
            // 绘制VIP等级6动画
            else if ((6 == vipLevelFinal) && (vipBitmaps.vipBitmapF != null))
            {
              vipBitmaps.vipBitmapF.x = vipIconX;
              vipBitmaps.vipBitmapF.y = vipIconY;
              if (System.currentTimeMillis() - vipBitmaps.vipBitmapF.lastFrameTime >= vipBitmaps.vipBitmapF.frameInterval)
              {
                vipBitmaps.vipBitmapF.frameIndex += 1;
                vipBitmaps.vipBitmapF.lastFrameTime = System.currentTimeMillis();
              }
              if (vipBitmaps.vipBitmapF.frameCount > 0)
              {
                vipBitmaps.vipBitmapF.drawFrame(canvas, vipBitmaps.vipBitmapF.frameIndex % vipBitmaps.vipBitmapF.frameCount);
              }
            }
          }
          catch (Exception ex)
          {
            Logger.log("Exception in drawVipAni err:" + ex.toString());
          }
        }
      }
    }

    // ==================== 其他UI元素绘制 ====================
    
    /**
     * 绘制等待提示
     */
    public final void drawWaitTip(Canvas canvas, String tipText)
    {
      // A new white paint is made on each call at 4 below the base size, for example 26 when the
      // base is 30. Any exception is logged and the tip is skipped.
      try
      {
        Paint tipPaint = new Paint();
        tipPaint.setColor(Color.WHITE);
        tipPaint.setTextSize(this.textSize - 4);
        tipPaint.setFlags(1);
        canvas.drawText(tipText, layout.tipLeft, layout.tipTop, tipPaint);
      }
      catch (Exception ex)
      {
        Logger.log("Exception in drawWaitTip err:" + ex.toString());
      }
    }

    /**
     * 绘制聊天提示气泡
     */
    public final void drawChatToast(Canvas canvas, Sprite toastSprite, String message)
    {
      // The bubble sprite draws at its own position. The black text is placed relative to that
      // same position, so moving the sprite moves the text with it.
      try
      {
        Paint toastPaint = new Paint();
        toastPaint.setTextSize(this.textSize - 2);
        toastPaint.setColor(Color.BLACK);
        toastPaint.setFlags(1);
        // With a null sprite and a non-null message, reading toastSprite.x below throws
        // NullPointerException, which the catch block logs.
        if (toastSprite != null)
        {
          toastSprite.draw(canvas);
        }
        if (message != null)
        {
          // A message longer than 12 UTF-16 chars splits into two lines: the first 12 chars, then
          // the whole rest with no further wrapping. Baselines use multiples of alwaysHeight / 3
          // times 1.5: 5 and 9 for two lines, and 7 for one line, which puts a single line midway.
          // With alwaysHeight 30 this gives 75, 135 and 105 below the sprite's y.
          if (message.length() > 12)
          {
            // Text starts alwaysWidth * 1.6 to the right of the sprite, truncated to int; for
            // example, a width of 25 gives 40.
            canvas.drawText(message.substring(0, 12), toastSprite.x + (int)(layout.alwaysWidth * 1.6), toastSprite.y + (int)(layout.alwaysHeight / 3 * 5 * 1.5), toastPaint);
            canvas.drawText(message.substring(12, message.length()), toastSprite.x + (int)(layout.alwaysWidth * 1.6), toastSprite.y + (int)(layout.alwaysHeight / 3 * 9 * 1.5), toastPaint);
            return;
          }
          // A message of 12 chars or fewer is drawn at base + 2 instead of the base - 2 used for
          // the two-line case.
          toastPaint.setTextSize(this.textSize + 2);
          canvas.drawText(message, toastSprite.x + (int)(layout.alwaysWidth * 1.6), toastSprite.y + (int)(layout.alwaysHeight / 3 * 7 * 1.5), toastPaint);
          return;
        }
      }
      catch (Exception ex)
      {
        Logger.log("Exception in drawChatToast err:" + ex.toString());
      }
    }

    /**
     * 绘制倒计时器
     */
    public final void drawTimer(Canvas canvas, TileSprite tileSprite, CountdownTimer timer)
    {
      try
      {
        // Nothing is drawn unless tileSprite.selected is set. ticks picks one of five placements:
        // 5 uses the timer4 fields, 4 timer2, 3 timer3, 2 timer1 and 1 timer0. Any other ticks
        // value keeps whatever placement the sprite already has.
        if (tileSprite.selected)
        {
          // 根据ticks设置位置
          switch (timer.ticks)
          {
            case 5:
              tileSprite.positionX = layout.timer4Left;
              tileSprite.positionY = layout.timer4Top;
              // width and height are reused here to hold the text position, not a size; drawText
              // below takes them as x and baseline y.
              tileSprite.width = layout.timer4Left1;
              tileSprite.height = layout.timer4Top1;
              break;
            case 4:
              tileSprite.positionX = layout.timer2Left;
              tileSprite.positionY = layout.timer2Top;
              tileSprite.width = layout.timer2Left1;
              tileSprite.height = layout.timer2Top1;
              break;
            case 3:
              tileSprite.positionX = layout.timer3Left;
              tileSprite.positionY = layout.timer3Top;
              tileSprite.width = layout.timer3Left1;
              tileSprite.height = layout.timer3Top1;
              break;
            case 2:
              tileSprite.positionX = layout.timer1Left;
              tileSprite.positionY = layout.timer1Top;
              tileSprite.width = layout.timer1Left1;
              tileSprite.height = layout.timer1Top1;
              break;
            case 1:
              tileSprite.positionX = layout.timer0Left;
              tileSprite.positionY = layout.timer0Top;
              tileSprite.width = layout.timer0Left1;
              tileSprite.height = layout.timer0Top1;
              break;
          }
          
          // 绘制计时器图片
          short drawX = tileSprite.positionX;
          short drawY = tileSprite.positionY;
          // The timer image is drawn at its natural size with no paint, at the top-left set above.
          canvas.drawBitmap(tileSprite.image, drawX, drawY, null);
          
          // 绘制数字
          Paint timerPaint = new Paint();
          // The digits use a fresh paint at base + 4, white unless it is switched to red below.
          timerPaint.setTextSize(this.textSize + 4);
          timerPaint.setColor(Color.WHITE);
          timerPaint.setFlags(1);
          // kind is the number printed. Values under 10 get a leading zero, so 7 prints "07";
          // values under 5 also turn red, so 3 prints a red "03". Values of 10 and above print as
          // they are in white, for example "15".
          if (tileSprite.kind < 10)
          {
            if (tileSprite.kind < 5)
            {
              timerPaint.setColor(Color.RED);
            }
            canvas.drawText("0" + Byte.toString(tileSprite.kind), tileSprite.width, tileSprite.height, timerPaint);
          }
          else
          {
            canvas.drawText(Byte.toString(tileSprite.kind), tileSprite.width, tileSprite.height, timerPaint);
          }
          return;
        }
      }
      catch (Exception ex)
      {
        Logger.log("Exception in drawTimer err:" + ex.toString());
      }
    }

    /**
     * 绘制提示文字
     */
    public final void drawTips(Canvas canvas, FadeEffect fadeEffect, String tipText, BitmapAssets bitmaps)
    {
      try
      {
        // The paint settings match drawWaitTip, so faded tip text and the plain wait tip share
        // size, colour and position.
        Paint tipPaint = new Paint();
        tipPaint.setColor(Color.WHITE);
        tipPaint.setTextSize(this.textSize - 4);
        tipPaint.setFlags(1);
        // The string "1" shows meipaiSprite and "2" shows feifaSprite at the tipsImage position,
        // both through the fade effect. Any other string is drawn as faded text at the tip
        // position. A null tipText throws NullPointerException on equals, and that exception is
        // only logged.
        if (tipText.equals("1"))
        {
          fadeEffect.drawSprite(canvas, bitmaps.meipaiSprite, layout.tipsImageLeft, layout.tipsImageTop, tipPaint);
        }
        else if (tipText.equals("2"))
        {
          fadeEffect.drawSprite(canvas, bitmaps.feifaSprite, layout.tipsImageLeft, layout.tipsImageTop, tipPaint);
        }
        else
        {
          fadeEffect.drawText(canvas, tipText, layout.tipLeft, layout.tipTop, tipPaint);
        }
      }
      catch (Exception ex)
      {
        Logger.log("Exception in drawTips err:" + ex.toString());
      }
    }

    /**
     * 绘制标题栏（当前时间等）
     */
    public final void drawTitle(Canvas canvas, BitmapAssets bitmaps)
    {
      try
      {
        // Calendar.getInstance() uses the device's default time zone. An hour of 0 to 23 and a
        // minute of 0 to 59 both fit in a byte.
        Calendar now = Calendar.getInstance();
        byte hour = (byte)now.get(Calendar.HOUR_OF_DAY);
        byte minute = (byte)now.get(Calendar.MINUTE);
        String timeText;
        // Both parts are zero-padded to two digits, so 9:05 prints "09:05" and 14:30 prints
        // "14:30".
        if (hour < 10)
        {
          timeText = "0" + Byte.toString(hour) + ":";
        }
        else
        {
          timeText = Byte.toString(hour) + ":";
        }
        canvas.drawText(minute < 10 ? timeText + "0" + Byte.toString(minute) : timeText + Byte.toString(minute), layout.titleTimeLeft, layout.titleTimeTop, this.paint);
        // The wealth multiple is printed only when it is above 1; for example, 3 prints "3". It
        // uses its own layout position and the same yellow paint.
        if (bitmaps.wealthMultiple > 1L)
        {
          canvas.drawText(String.valueOf(bitmaps.wealthMultiple), layout.wealthMutipleShowLeft, layout.wealthMutipleShowTop, this.paint);
        }
      }
      catch (Exception ex)
      {
        Logger.log("Exception in draw\tTitle err:" + ex.toString());
      }
    }

    /**
     * 绘制基础信息（背景、展示的牌、各玩家头像）
     */
    public final void drawBaseInfo(Canvas canvas, BitmapAssets bitmaps)
    {
      try
      {
        // Draw order sets the stacking from bottom to top: the wealth sprite when the multiple is
        // above 1, then the info background, then the shown card, then the head frames. The wealth
        // sprite is drawn at whatever x and y it already holds.
        if (bitmaps.wealthMultiple > 1L)
        {
          bitmaps.wealthSprite.draw(canvas);
        }
        
        // 绘制背景
        bitmaps.baseBgSprite.x = layout.infoBgLeft;
        bitmaps.baseBgSprite.y = layout.infoBgTop;
        bitmaps.baseBgSprite.draw(canvas);
        
        // 绘制展示的牌
        if (bitmaps.cyberixShown)
        {
          // The card is built in layers. frontSprite is the frame, and the face image is loaded at
          // the bottomCardnum size and drawn 5 units right of and below the frame. Card codes 1,
          // 2, 4 and 8 then add one middle image; any other code gets none.
          Card card = bitmaps.cyberixCard;
          short cardX = layout.bottomCardLeft;
          bitmaps.frontSprite.x = cardX;
          bitmaps.frontSprite.y = layout.bottomCardTop;
          bitmaps.frontSprite.draw(canvas);
          
          // 绘制牌面
          canvas.drawBitmap(BitmapLoader.load(this.resources, card.getImageId(), layout.bottomCardnumWidth, layout.bottomCardnumHeight), 5 + cardX, layout.bottomCardTop + 5, null);
          // Each code loads a different drawable and pairs the shared middle width with its own
          // height and top margin, all offset from the same 5 unit inset.
          if (card.getCardCode() == 1)
          {
            canvas.drawBitmap(BitmapLoader.load(this.resources, R.drawable.f, layout.bottomcardMiddleWidth, layout.bottomcardfMiddleHeight), cardX + layout.bottomcardMiddleMaginLeft, layout.bottomCardTop + 5 + layout.bottomcardfMiddleMaginTop, null);
          }
          else if (card.getCardCode() == 2)
          {
            canvas.drawBitmap(BitmapLoader.load(this.resources, R.drawable.m, layout.bottomcardMiddleWidth, layout.bottomcardmMiddleHeight), cardX + layout.bottomcardMiddleMaginLeft, layout.bottomCardTop + 5 + layout.bottomcardmMiddleMaginTop, null);
          }
          else if (card.getCardCode() == 4)
          {
            canvas.drawBitmap(BitmapLoader.load(this.resources, R.drawable.h, layout.bottomcardMiddleWidth, layout.bottomcardhMiddleHeight), cardX + layout.bottomcardMiddleMaginLeft, layout.bottomCardTop + 5 + layout.bottomcardhMiddleMaginTop, null);
          }
          else if (card.getCardCode() == 8)
          {
            // Code 8 splits on bits 4 to 7 of the weight; weight / 16 % 16 is the second-lowest
            // hex digit. Weight 26 (0x1A) gives 26 / 16 = 1, then 1 % 16 = 1, so zhong is drawn.
            // Weight 37 (0x25) gives 2, so b is drawn.
            if (card.getWeight() / 16 % 16 == 1)
            {
              // zhong sits at two thirds of the f top margin, so a margin of 12 gives 8. It reuses
              // the f height.
              canvas.drawBitmap(BitmapLoader.load(this.resources, R.drawable.zhong, layout.bottomcardMiddleWidth, layout.bottomcardfMiddleHeight), cardX + layout.bottomcardMiddleMaginLeft, layout.bottomCardTop + 5 + layout.bottomcardfMiddleMaginTop * 2 / 3, null);
            }
            else
            {
              canvas.drawBitmap(BitmapLoader.load(this.resources, R.drawable.b, layout.bottomcardMiddleWidth, layout.bottomcardbMiddleHeight), cardX + layout.bottomcardMiddleMaginLeft, layout.bottomCardTop + 5 + layout.bottomcardbMiddleMaginTop, null);
            }
          }
        }
        
        // 绘制各玩家头像
        bitmaps.headSprite.x = layout.player2HeadLeft;
        bitmaps.headSprite.y = layout.player2HeadTop;
        bitmaps.headSprite.draw(canvas);
        bitmaps.headSprite.x = layout.player1HeadLeft;
        bitmaps.headSprite.y = layout.player1HeadTop;
        bitmaps.headSprite.draw(canvas);
        bitmaps.headSprite.x = layout.player0HeadLeft;
        bitmaps.headSprite.y = layout.player0HeadTop;
        bitmaps.headSprite.draw(canvas);
        bitmaps.headSprite.x = layout.player3HeadLeft;
        bitmaps.headSprite.y = layout.player3HeadTop;
        bitmaps.headSprite.draw(canvas);
        bitmaps.headSprite.x = layout.player4HeadLeft;
        bitmaps.headSprite.y = layout.player4HeadTop;
        bitmaps.headSprite.draw(canvas);
      }
      catch (Exception ex)
      {
        // An exception anywhere in the try stops the rest of the base layer for this frame, and it
        // is only logged.
        Logger.log("GameDeskDraw...drawBaseInfo." + ex.toString());
      }
    }

    /**
     * 绘制手牌
     */
    public final void drawHandCards(Canvas canvas, BitmapAssets bitmaps)
    {
      // When passButton is shown, all four buttons draw at their own positions. Otherwise only
      // reselect and outcard draw, each moved left by buttonMoveLeft.
      boolean buttonShown = bitmaps.passButton.isVisible();
      // Only passButton's visibility is tested here. Each button supplies its own current frame
      // bitmap and its own x and y.
      if (buttonShown)
      {
        canvas.drawBitmap(bitmaps.passButton.getCurrentFrame(), bitmaps.passButton.getX(), bitmaps.passButton.getY(), null);
        canvas.drawBitmap(bitmaps.reselectButton.getCurrentFrame(), bitmaps.reselectButton.getX(), bitmaps.reselectButton.getY(), null);
        canvas.drawBitmap(bitmaps.promptButton.getCurrentFrame(), bitmaps.promptButton.getX(), bitmaps.promptButton.getY(), null);
        canvas.drawBitmap(bitmaps.outcardButton.getCurrentFrame(), bitmaps.outcardButton.getX(), bitmaps.outcardButton.getY(), null);
        return;
      }
      // For example, with buttonMoveLeft 40, a reselect button stored at x 300 is drawn at 260.
      // The stored x is not changed.
      canvas.drawBitmap(bitmaps.reselectButton.getCurrentFrame(), bitmaps.reselectButton.getX() - layout.buttonMoveLeft, bitmaps.reselectButton.getY(), null);
      canvas.drawBitmap(bitmaps.outcardButton.getCurrentFrame(), bitmaps.outcardButton.getX() - layout.buttonMoveLeft, bitmaps.outcardButton.getY(), null);
    }

    /**
     * 绘制警报灯
     */
    public final void drawAlarmLights(Canvas canvas, BitmapAssets bitmaps)
    {
      // The id stays 0 when no flag is set. No sprite draws in that case, because each draw below
      // is gated by its own flag.
      int alarmResId = 0;
      
      // 警报帧动画（3帧循环）
      if ((bitmaps.alarmFlags[0]) || (bitmaps.alarmFlags[1]) || (bitmaps.alarmFlags[2]) || (bitmaps.alarmFlags[3]) || (bitmaps.alarmFlags[4])) {
        // alarmFrame only ever holds 0, 1 or 2, so the modulo equals the counter: 0 picks
        // baojin_01, 1 picks baojin_02 and 2 picks baojin_03. All lit seats show the same image in
        // a given call.
        if (this.alarmFrame % 3 == 0)
        {
          alarmResId = R.drawable.baojin_01;
        }
        else if (this.alarmFrame % 3 == 1)
        {
          alarmResId = R.drawable.baojin_02;
        }
        else if (this.alarmFrame % 3 == 2)
        {
          alarmResId = R.drawable.baojin_03;
        }
      }
      
      // 绘制各位置警报灯
      if (bitmaps.alarmFlags[0])
      {
        // Each flag draws through a sprite from alarmSprites, moved to an x and y chosen for that
        // flag. Flags 2, 3 and 4 all use alarmSprites[2], repositioned before each draw.
        // alarmFlags needs five entries and alarmSprites needs three.
        bitmaps.alarmSprites[0].x = layout.player0BaojingLeft;
        bitmaps.alarmSprites[0].y = layout.player0BaojingTop;
        bitmaps.alarmSprites[0].drawResource(canvas, alarmResId);
      }
      if (bitmaps.alarmFlags[1])
      {
        bitmaps.alarmSprites[1].x = layout.player2BaojingLeft;
        bitmaps.alarmSprites[1].y = layout.player1BaojingTop;
        bitmaps.alarmSprites[1].drawResource(canvas, alarmResId);
      }
      if (bitmaps.alarmFlags[2])
      {
        bitmaps.alarmSprites[2].x = layout.player2BaojingLeft;
        bitmaps.alarmSprites[2].y = layout.player3BaojingTop;
        bitmaps.alarmSprites[2].drawResource(canvas, alarmResId);
      }
      if (bitmaps.alarmFlags[3])
      {
        bitmaps.alarmSprites[2].x = layout.player3BaojingLeft;
        bitmaps.alarmSprites[2].y = layout.player3BaojingTop;
        bitmaps.alarmSprites[2].drawResource(canvas, alarmResId);
      }
      if (bitmaps.alarmFlags[4])
      {
        bitmaps.alarmSprites[2].x = layout.player3BaojingLeft;
        bitmaps.alarmSprites[2].y = layout.player1BaojingTop;
        bitmaps.alarmSprites[2].drawResource(canvas, alarmResId);
      }
      
      // 更新帧计数
      this.alarmFrame += 1;
      // The counter advances on every call, even when no flag is set, giving 0, 1, 2, 0 and so on.
      // The light therefore steps through its three images one per call.
      if (this.alarmFrame > 2)
      {
        this.alarmFrame = 0;
      }
    }
    
    /**
     * 绘制各种标识（过、炸弹、火箭、当地主、明牌）
     */
    public final void drawBadges(Canvas canvas, BitmapAssets bitmaps)
    {
      // 过标识
      if (bitmaps.guoBadge0)
      {
        // Each flag is tested on its own, so several badges can draw in one call, and a badge
        // drawn later lands on top of an earlier one at the same spot. Each badge bitmap is loaded
        // through BitmapLoader on every call, scaled to toastWidth by toastHeight, and drawn with
        // the shared paint.
        canvas.drawBitmap(BitmapLoader.load(this.context.getResources(), R.drawable.guo, layout.toastWidth, layout.toastHeight), layout.player1GangtoastLeft, layout.player1GangtoastTop, this.paint);
      }
      // The guo flags map to Gangtoast spots as follows: 0, 4 and 7 to player1; 1, 5 and 8 to
      // player2; 2, 6 and 10 to player3; 3 and 9 to player4.
      if (bitmaps.guoBadge1)
      {
        canvas.drawBitmap(BitmapLoader.load(this.context.getResources(), R.drawable.guo, layout.toastWidth, layout.toastHeight), layout.player2GangtoastLeft, layout.player2GangtoastTop, this.paint);
      }
      if (bitmaps.guoBadge2)
      {
        canvas.drawBitmap(BitmapLoader.load(this.context.getResources(), R.drawable.guo, layout.toastWidth, layout.toastHeight), layout.player3GangtoastLeft, layout.player3GangtoastTop, this.paint);
      }
      if (bitmaps.guoBadge3)
      {
        canvas.drawBitmap(BitmapLoader.load(this.context.getResources(), R.drawable.guo, layout.toastWidth, layout.toastHeight), layout.player4GangtoastLeft, layout.player4GangtoastTop, this.paint);
      }
      if (bitmaps.guoBadge4)
      {
        canvas.drawBitmap(BitmapLoader.load(this.context.getResources(), R.drawable.guo, layout.toastWidth, layout.toastHeight), layout.player1GangtoastLeft, layout.player1GangtoastTop, this.paint);
      }
      if (bitmaps.guoBadge5)
      {
        canvas.drawBitmap(BitmapLoader.load(this.context.getResources(), R.drawable.guo, layout.toastWidth, layout.toastHeight), layout.player2GangtoastLeft, layout.player2GangtoastTop, this.paint);
      }
      if (bitmaps.guoBadge6)
      {
        canvas.drawBitmap(BitmapLoader.load(this.context.getResources(), R.drawable.guo, layout.toastWidth, layout.toastHeight), layout.player3GangtoastLeft, layout.player3GangtoastTop, this.paint);
      }
      if (bitmaps.guoBadge7)
      {
        canvas.drawBitmap(BitmapLoader.load(this.context.getResources(), R.drawable.guo, layout.toastWidth, layout.toastHeight), layout.player1GangtoastLeft, layout.player1GangtoastTop, this.paint);
      }
      if (bitmaps.guoBadge8)
      {
        canvas.drawBitmap(BitmapLoader.load(this.context.getResources(), R.drawable.guo, layout.toastWidth, layout.toastHeight), layout.player2GangtoastLeft, layout.player2GangtoastTop, this.paint);
      }
      if (bitmaps.guoBadge9)
      {
        canvas.drawBitmap(BitmapLoader.load(this.context.getResources(), R.drawable.guo, layout.toastWidth, layout.toastHeight), layout.player4GangtoastLeft, layout.player4GangtoastTop, this.paint);
      }
      if (bitmaps.guoBadge10)
      {
        canvas.drawBitmap(BitmapLoader.load(this.context.getResources(), R.drawable.guo, layout.toastWidth, layout.toastHeight), layout.player3GangtoastLeft, layout.player3GangtoastTop, this.paint);
      }
      
      // 炸弹标识
      if (bitmaps.zaBadge0)
      {
        // The za and huojian flags 0, 1 and 2 map to the player1, player2 and player3 spots in
        // order. A za badge and a huojian badge with the same index share a spot, with huojian on
        // top.
        canvas.drawBitmap(BitmapLoader.load(this.context.getResources(), R.drawable.za, layout.toastWidth, layout.toastHeight), layout.player1GangtoastLeft, layout.player1GangtoastTop, this.paint);
      }
      if (bitmaps.zaBadge1)
      {
        canvas.drawBitmap(BitmapLoader.load(this.context.getResources(), R.drawable.za, layout.toastWidth, layout.toastHeight), layout.player2GangtoastLeft, layout.player2GangtoastTop, this.paint);
      }
      if (bitmaps.zaBadge2)
      {
        canvas.drawBitmap(BitmapLoader.load(this.context.getResources(), R.drawable.za, layout.toastWidth, layout.toastHeight), layout.player3GangtoastLeft, layout.player3GangtoastTop, this.paint);
      }
      
      // 火箭标识
      if (bitmaps.huojianBadge0)
      {
        canvas.drawBitmap(BitmapLoader.load(this.context.getResources(), R.drawable.huojian, layout.toastWidth, layout.toastHeight), layout.player1GangtoastLeft, layout.player1GangtoastTop, this.paint);
      }
      if (bitmaps.huojianBadge1)
      {
        canvas.drawBitmap(BitmapLoader.load(this.context.getResources(), R.drawable.huojian, layout.toastWidth, layout.toastHeight), layout.player2GangtoastLeft, layout.player2GangtoastTop, this.paint);
      }
      if (bitmaps.huojianBadge2)
      {
        canvas.drawBitmap(BitmapLoader.load(this.context.getResources(), R.drawable.huojian, layout.toastWidth, layout.toastHeight), layout.player3GangtoastLeft, layout.player3GangtoastTop, this.paint);
      }
      
      // 当地主标识、明牌标识
      if (bitmaps.dangdizhuBadge0)
      {
        // dangdizhu 0 to 2 map to player1 to player3. mingpai 0 and 1 map to player1 and player2,
        // mingpai 2 to player4 and mingpai 3 to player3. At a shared spot, the later test in this
        // sequence paints over the earlier one.
        canvas.drawBitmap(BitmapLoader.load(this.context.getResources(), R.drawable.dangdizhu, layout.toastWidth, layout.toastHeight), layout.player1GangtoastLeft, layout.player1GangtoastTop, this.paint);
      }
      if (bitmaps.mingpaiBadge0)
      {
        canvas.drawBitmap(BitmapLoader.load(this.context.getResources(), R.drawable.mingpai, layout.toastWidth, layout.toastHeight), layout.player1GangtoastLeft, layout.player1GangtoastTop, this.paint);
      }
      if (bitmaps.dangdizhuBadge1)
      {
        canvas.drawBitmap(BitmapLoader.load(this.context.getResources(), R.drawable.dangdizhu, layout.toastWidth, layout.toastHeight), layout.player2GangtoastLeft, layout.player2GangtoastTop, this.paint);
      }
      if (bitmaps.mingpaiBadge1)
      {
        canvas.drawBitmap(BitmapLoader.load(this.context.getResources(), R.drawable.mingpai, layout.toastWidth, layout.toastHeight), layout.player2GangtoastLeft, layout.player2GangtoastTop, this.paint);
      }
      if (bitmaps.dangdizhuBadge2)
      {
        canvas.drawBitmap(BitmapLoader.load(this.context.getResources(), R.drawable.dangdizhu, layout.toastWidth, layout.toastHeight), layout.player3GangtoastLeft, layout.player3GangtoastTop, this.paint);
      }
      if (bitmaps.mingpaiBadge2)
      {
        canvas.drawBitmap(BitmapLoader.load(this.context.getResources(), R.drawable.mingpai, layout.toastWidth, layout.toastHeight), layout.player4GangtoastLeft, layout.player4GangtoastTop, this.paint);
      }
      if (bitmaps.mingpaiBadge3)
      {
        canvas.drawBitmap(BitmapLoader.load(this.context.getResources(), R.drawable.mingpai, layout.toastWidth, layout.toastHeight), layout.player3GangtoastLeft, layout.player3GangtoastTop, this.paint);
      }
    }
    
    // ==================== 游戏动画效果 ====================
    
    /**
     * 绘制炸弹动画
     */
    public final void drawBombAnimation(Canvas canvas, BitmapAssets bitmaps)
    {
      // The destination rectangle is rebuilt on each call from the zhadan layout fields, and each
      // image is scaled into it.
      Rect localRect = new Rect(layout.zhadanLeft, layout.zhadanTop, layout.zhadanLeft + layout.zhadanWidth, layout.zhadanTop + layout.zhadanHeight);
      // The counter goes up before the test, so the first call after a reset sees 1. Call n from 1
      // to 24 shows image (n - 1) / 2 with integer division, two calls per image: calls 1 and 2
      // show zhadan_00, call 7 shows zhadan_03, and call 24 shows zhadan_11. Each image is loaded
      // through BitmapLoader on the call that shows it.
      bombFrame++;
      Bitmap localBitmap = null;
      if (bombFrame < 3)
      {
        localBitmap = BitmapLoader.load(resources, R.drawable.zhadan_00);
      }
      else if ((bombFrame > 2) && (bombFrame < 5))
      {
        localBitmap = BitmapLoader.load(resources, R.drawable.zhadan_01);
      }
      else if ((bombFrame > 4) && (bombFrame < 7))
      {
        localBitmap = BitmapLoader.load(resources, R.drawable.zhadan_02);
      }
      else if ((bombFrame > 6) && (bombFrame < 9))
      {
        localBitmap = BitmapLoader.load(resources, R.drawable.zhadan_03);
      }
      else if ((bombFrame > 8) && (bombFrame < 11))
      {
        localBitmap = BitmapLoader.load(resources, R.drawable.zhadan_04);
      }
      else if ((bombFrame > 10) && (bombFrame < 13))
      {
        localBitmap = BitmapLoader.load(resources, R.drawable.zhadan_05);
      }
      else if ((bombFrame > 12) && (bombFrame < 15))
      {
        localBitmap = BitmapLoader.load(resources, R.drawable.zhadan_06);
      }
      else if ((bombFrame > 14) && (bombFrame < 17))
      {
        localBitmap = BitmapLoader.load(resources, R.drawable.zhadan_07);
      }
      else if ((bombFrame > 16) && (bombFrame < 19))
      {
        localBitmap = BitmapLoader.load(resources, R.drawable.zhadan_08);
      }
      else if ((bombFrame > 18) && (bombFrame < 21))
      {
        localBitmap = BitmapLoader.load(resources, R.drawable.zhadan_09);
      }
      else if ((bombFrame > 20) && (bombFrame < 23))
      {
        localBitmap = BitmapLoader.load(resources, R.drawable.zhadan_10);
      }
      else if ((bombFrame > 22) && (bombFrame < 25))
      {
        localBitmap = BitmapLoader.load(resources, R.drawable.zhadan_11);
      }
      else if ((bombFrame > 24) && (bombFrame < 27))
      {
        // Call 25 draws nothing, resets the counter and clears bottomScored. If callers stop before
        // call 25, the count is kept and the next bomb resumes from it.
        bombFrame = 0;
        bitmaps.bottomScored = false;
      }
      else
      {
        localBitmap = null;
      }
      // On the reset call no bitmap is chosen, so that call draws nothing.
      if (localBitmap != null)
      {
        // A null source rectangle draws the whole bitmap scaled to fill localRect.
        canvas.drawBitmap(localBitmap, null, localRect, this.paint);
      }
    }

    /**
     * 绘制火箭动画
     */
    public final void drawFireAnimation(Canvas canvas, BitmapAssets bitmaps)
    {
      // The destination rectangle comes from the huojian layout fields, and each image is
      // stretched to fit it.
      Rect localRect = new Rect(layout.huojianLeft, layout.huojianTop, layout.huojianLeft + layout.huojianWidth, layout.huojianTop + layout.huojianHeight);
      // This is the same timing as the bomb: 12 images at two calls each, then a blank call 25
      // that resets the counter and clears fireAnimating.
      this.fireFrame += 1;
      Bitmap localBitmap = null;
      // For example, call 1 shows huojian_00, call 13 shows huojian_06 and call 24 shows
      // huojian_11.
      if (this.fireFrame < 3)
      {
        localBitmap = BitmapLoader.load(this.resources, R.drawable.huojian_00);
      }
      else if ((this.fireFrame > 2) && (this.fireFrame < 5))
      {
        localBitmap = BitmapLoader.load(this.resources, R.drawable.huojian_01);
      }
      else if ((this.fireFrame > 4) && (this.fireFrame < 7))
      {
        localBitmap = BitmapLoader.load(this.resources, R.drawable.huojian_02);
      }
      else if ((this.fireFrame > 6) && (this.fireFrame < 9))
      {
        localBitmap = BitmapLoader.load(this.resources, R.drawable.huojian_03);
      }
      else if ((this.fireFrame > 8) && (this.fireFrame < 11))
      {
        localBitmap = BitmapLoader.load(this.resources, R.drawable.huojian_04);
      }
      else if ((this.fireFrame > 10) && (this.fireFrame < 13))
      {
        localBitmap = BitmapLoader.load(this.resources, R.drawable.huojian_05);
      }
      else if ((this.fireFrame > 12) && (this.fireFrame < 15))
      {
        localBitmap = BitmapLoader.load(this.resources, R.drawable.huojian_06);
      }
      else if ((this.fireFrame > 14) && (this.fireFrame < 17))
      {
        localBitmap = BitmapLoader.load(this.resources, R.drawable.huojian_07);
      }
      else if ((this.fireFrame > 16) && (this.fireFrame < 19))
      {
        localBitmap = BitmapLoader.load(this.resources, R.drawable.huojian_08);
      }
      else if ((this.fireFrame > 18) && (this.fireFrame < 21))
      {
        localBitmap = BitmapLoader.load(this.resources, R.drawable.huojian_09);
      }
      else if ((this.fireFrame > 20) && (this.fireFrame < 23))
      {
        localBitmap = BitmapLoader.load(this.resources, R.drawable.huojian_10);
      }
      else if ((this.fireFrame > 22) && (this.fireFrame < 25))
      {
        localBitmap = BitmapLoader.load(this.resources, R.drawable.huojian_11);
      }
      else if ((this.fireFrame > 24) && (this.fireFrame < 27))
      {
        // This method clears fireAnimating only here, on the reset call, and never clears it
        // earlier in the run.
        this.fireFrame = 0;
        bitmaps.fireAnimating = false;
      }
      else
      {
        localBitmap = null;
      }
      // The reset call leaves localBitmap null and draws nothing.
      if (localBitmap != null)
      {
        canvas.drawBitmap(localBitmap, null, localRect, this.paint);
      }
    }
	
}
