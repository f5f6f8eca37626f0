/*
 * Draws card tiles for several seats onto an Android Canvas. Five hand lists (handCards,
 * leftCards, topCards, rightCards, bottomCards) each go in one row. Four further lists (discards,
 * sideDiscards, meldLeft, meldRight) wrap into up to three rows of thirteen. Sizes and top edges
 * are copied once from LayoutMetrics in the constructor, but each group's x origin is set later:
 * layoutHands sets the five hand x values from the current list sizes, and setPadding sets the
 * other four. Until those run, an x stays 0. Both drawing passes hand each tile to drawTile or
 * drawTileScaled, which layer a front bitmap, an icon picked by card code and a rank image.
 */
package net.cyberix.pk.draw;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import net.cyberix.pk.mahjong.BitmapAssets;
import net.cyberix.pk.util.BitmapLoader;
import net.cyberix.pk.util.GameConfig;
import net.cyberix.pk.util.Logger;

import java.util.ArrayList;

public final class HandRenderer {
  /**
   * Drawn at handX, handY. Every list here is read as Card objects, cast on each access, so any
   * other element throws inside the drawing try block.
   */
  private ArrayList handCards = new ArrayList();

  private ArrayList leftCards = new ArrayList(); //左邊

  private ArrayList topCards = new ArrayList();
  private ArrayList rightCards = new ArrayList();
  private ArrayList bottomCards = new ArrayList(); //底邊

  private ArrayList meldLeft = new ArrayList(); //左邊已碰牌
  private ArrayList meldRight = new ArrayList();//右  已碰

  private ArrayList discards = new ArrayList();//下 棄牌區
  private ArrayList sideDiscards = new ArrayList();//對家棄牌區

  /**
   * Horizontal step between neighbouring tiles in a one-row hand, taken from outCardDis. The
   * wrapped rows step by half of it plus 4 instead.
   */
  public int tileWidth = 0;

  /**
   * Shared by every bitmap draw. The constructor turns on anti-aliasing and bitmap filtering so
   * scaled bitmaps are smoothed.
   */
  private Paint paint = null;
  /**
   * Scratch rectangle replaced with a new Rect before every drawBitmap call. It carries no state
   * between draws.
   */
  private Rect rect;
  /**
   * Used as the width of the rank image. tileSpacingY is that image's height.
   */
  public int tileHeight = 0;
  public int tileSpacingY = 0;
  private int topX = 0; //對面
  private int meldRightX = 0; //右邊已碰
  private int leftX = 0;//左邊
  private int meldLeftX = 0;//左邊已碰
  private int handX = 0;
  private int bottomX = 0; //底邊
  private int sideDiscardsX = 0;//對家棄牌區
  private int rightX = 0;
  private int discardsX = 0;
  private int leftY = 0; //左邊
  private int topY = 0; //對面
  private int rightY = 0; //右邊
  private int bottomY = 0; //底邊

  private int meldLeftY = 0;//左邊已碰
  private int meldRightY = 0;//右  已碰
  private int discardsY = 0;//下 棄牌區
  private int sideDiscardsY = 0;//對家棄牌區
  /**
   * Offset from a tile's left and top edges to its icon. The top offset is scaled by 2/3 or 4/5
   * for some card codes.
   */
  public int iconOffsetX = 0;
  public int iconOffsetY = 0;

  private LayoutMetrics screen;

  private BitmapAssets assets;

  private Resources resources;
  /**
   * Icon width shared by all card codes. Heights are picked per code: F for codes 0 and 1 and the
   * special code-8 tile, M for code 2, H for code 4, B for other code-8 tiles.
   */
  private int middleWidth = 0;

  private int middleBHeight = 0;
  private int middleHHeight = 0;
  private int middleMHeight = 0;
  private int middleFHeight = 0;

  private int handY = 0;

  /**
   * Size of the front bitmap drawn for every tile. When cellWidth exceeds the step between tiles,
   * neighbours overlap.
   */
  public int cellWidth = 0;
  public int cellHeight = 0;
  public HandRenderer(Context context, BitmapAssets assets) {
    this.assets = assets;
    this.resources = context.getResources();
    this.screen = new LayoutMetrics(context);
    paint = new Paint();
    paint.setAntiAlias(true);
    paint.setFilterBitmap(true);
    // These size the rank image: full size on most tiles, but half width and 13/10 height on
    // code-0 tiles.
    tileHeight = screen.outCardnumWidth;
    tileSpacingY = screen.outCardnumHeight;

    // Top edges are shared in pairs: left and bottom hands use player0MjInhandTop, top and right
    // use ulpCardTop, meldLeft and sideDiscards use dlptCardTop, meldRight and discards use
    // ulptCardTop. Only handY has its own.
    leftY = screen.player0MjInhandTop;
    topY = screen.ulpCardTop;
    bottomY = screen.player0MjInhandTop;
    rightY = screen.ulpCardTop;
    meldLeftY = screen.dlptCardTop;
    meldRightY = screen.ulptCardTop;
    sideDiscardsY = screen.dlptCardTop;
    discardsY = screen.ulptCardTop;
    handY = screen.opCardTop;

    cellWidth = screen.outCardWidth;
    cellHeight = screen.outCardHeight;

    tileWidth = screen.outCardDis;
    iconOffsetX = screen.outcardMiddleMaginLeft;
    iconOffsetY = screen.outcardMiddleMaginTop;

    middleWidth = screen.outcardMiddleWidth;
    middleBHeight = screen.outcardbMiddleHeight;
    middleHHeight = screen.outcardhMiddleHeight;
    middleMHeight = screen.outcardmMiddleHeight;
    middleFHeight = screen.outcardfMiddleHeight;
  }

  // 每行13张，列间距为半张牌宽加4
  private void drawTileScaled(Canvas canvas, ArrayList tiles,
                              int index, int x, int y
  ) {
    // Column within a row of 13, so index 15 lands in column 2. With tileWidth 40 the step is
    // 40/2+4 = 24, and that tile's left edge is x + 48. The row comes only from the y the caller
    // passes.
    int idx = index % 13;
    rect = new Rect(x +  idx * (tileWidth / 2 + 4),
        y,
        x +  idx * (tileWidth / 2 + 4) + cellWidth,
        y + cellHeight);
    // Layers and per-code choices match drawTile; only the horizontal placement differs. The list
    // is still read at the full index, not idx.
    canvas.drawBitmap(assets.frontBitmap, null, rect, paint);

    if (((Card) tiles.get(index)).getCardCode() == 0) {
      Bitmap cDraw = ((Card) tiles.get(index)).getRank() == 13 ? assets.bking16Bitmap :null;
      cDraw = ((Card) tiles.get(index)).getRank() == 14 ? assets.bking17Bitmap :cDraw;

      rect = new Rect(x +  idx * (tileWidth / 2 +  4) + 5,
          y + 5,
          x +  idx * (tileWidth / 2 + 4) + 5 + tileHeight / 2,
          y + 5 + tileSpacingY * 13 / 10);
      canvas.drawBitmap(BitmapLoader.load(resources,((Card) tiles.get(index)).getImageId()), null, rect, paint);

      rect = new Rect(x + idx * (tileWidth / 2 + 4) + iconOffsetX,
          y + iconOffsetY * 2 / 3,
          x + idx * (tileWidth / 2 + 4) + iconOffsetX + middleWidth,
          y + iconOffsetY * 2 / 3 + middleFHeight);
      canvas.drawBitmap(cDraw, null, rect, paint);

      return;
    }

    if (((Card) tiles.get(index)).getCardCode() == 1) {
      rect = new Rect(x + idx * (tileWidth / 2 + 4) + iconOffsetX,
          y + iconOffsetY * 4 / 5,
          x + idx * (tileWidth / 2 + 4) + iconOffsetX + middleWidth,
          y + iconOffsetY * 4 / 5 + middleFHeight);
      canvas.drawBitmap(assets.fBitmap, null, rect, paint);

    } else if (((Card) tiles.get(index)).getCardCode() == 2) {
      rect = new Rect(x + idx * (tileWidth / 2 + 4) + iconOffsetX,
          y + iconOffsetY,
          x + idx * (tileWidth / 2 + 4) + iconOffsetX + middleWidth,
          y + iconOffsetY + middleMHeight);
      canvas.drawBitmap(assets.mBitmap, null, rect, paint);
    } else if (((Card) tiles.get(index)).getCardCode() == 4) {
      rect = new Rect(x + idx * (tileWidth / 2 + 4) + iconOffsetX,
          y + iconOffsetY,
          x + idx * (tileWidth / 2 + 4) + iconOffsetX + middleWidth,
          y + iconOffsetY + middleHHeight);
      canvas.drawBitmap(assets.hBitmap, null, rect, paint);
    } else if (((Card) tiles.get(index)).getCardCode() == 8) {
      if (((Card) tiles.get(index)).getWeight() / 16 % 16 == 1 && ((Card) tiles
          .get(index))
          .getRank() == 5) {
        Bitmap mark = assets.zhongBitmap;
        rect = new Rect(x + idx * (tileWidth / 2 + 4) + iconOffsetX,
            y + iconOffsetY * 2 / 3,
            x + idx * (tileWidth / 2 + 4) + iconOffsetX + middleWidth,
            y + iconOffsetY * 2 / 3 + middleFHeight);
        canvas.drawBitmap(mark, null, rect, paint);
      } else {
        rect = new Rect(x + idx * (tileWidth / 2 + 4) + iconOffsetX,
            y + iconOffsetY,
            x + idx * (tileWidth / 2 + 4) + iconOffsetX + middleWidth,
            y + iconOffsetY + middleBHeight);
        canvas.drawBitmap(assets.bBitmap, null, rect, paint);
      }
    }

    rect = new Rect(x + idx * (tileWidth / 2 + 4) + 5,
        y + 5,
        x + idx * (tileWidth / 2 + 4) + 5 + tileHeight, y + 5 + tileSpacingY);
    canvas.drawBitmap(BitmapLoader.load(resources,((Card) tiles.get(index)).getImageId()), null, rect, paint);
  }
  /**
   * Sets only the x origin of the seat chosen by boardIndex: 0 hand, 1 left, 2 top, 3 right, 4
   * bottom. Any other value changes nothing. size()/2 == 1 holds only for 2 or 3 tiles, and then
   * the half-width term uses cellWidth instead of tileWidth.
   */
  public final void layoutHands(byte boardIndex) {

  switch (boardIndex) {
      case 0:
        // Centres the row. With bgWidth 800, cellWidth 60, tileWidth 50 and 3 tiles: 400 - 30 - 50
        // = 320. With 5 tiles: 400 - 25 - 100 = 275.
        if (handCards.size() / 2 == 1)
          handX = screen.bgWidth / 2 - cellWidth
              / 2 - handCards.size() / 2 * tileWidth;
        else
          handX = screen.bgWidth / 2 - tileWidth
              / 2 - handCards.size() / 2 * tileWidth;
        break;
      case 1: //左面
        // Left and top origins ignore the tile count beyond the 2-or-3 test. bgWidth 900,
        // tileWidth 50, scaleX 1 gives 300 - 25 - 50 = 225.
        if (leftCards.size() / 2 == 1)
          leftX = (short) (screen.bgWidth / 3 - cellWidth / 2 - GameConfig.scaleX * 50f);
          else
        leftX = (short) (screen.bgWidth / 3 - tileWidth / 2 - GameConfig.scaleX * 50f);
        break;

      case 2:
        if (topCards.size() / 2 == 1)
          topX = (short) (screen.bgWidth / 3 - cellWidth / 2 - GameConfig.scaleX * 50f);
          else
        topX =  (short) (screen.bgWidth / 3 - tileWidth / 2 - GameConfig.scaleX * 50f);
        break;

      case 3:	//右面
        // Shifted left by the full count times tileWidth, not half, then moved right by
        // scaleX*250. The (short) cast truncates the float.
        if (rightCards.size() / 2 == 1)
          rightX = (short) (screen.bgWidth / 2 - cellWidth / 2
              - rightCards.size() * tileWidth + GameConfig.scaleX * 250f);
              else
        rightX = (short) (screen.bgWidth / 2 - tileWidth / 2 - rightCards.size() * tileWidth+ GameConfig.scaleX * 250f);
        break;
      // Same formula as the right seat, applied to bottomCards. bgWidth 800, tileWidth 50, 4
      // tiles, scaleX 1 gives 400 - 25 - 200 + 250 = 425.
      case 4: //底面
        if (bottomCards.size() / 2 == 1)
          bottomX =  (short) (screen.bgWidth / 2 - cellWidth / 2 - bottomCards.size() * tileWidth
              + GameConfig.scaleX * 250f);
              else
        bottomX = (short) (screen.bgWidth / 2 - tileWidth / 2 - bottomCards.size() * tileWidth+ GameConfig.scaleX * 250f);
    }

  }

  /**
   * Paints top, right, left, bottom, then the hand row, each with drawTile at its stored origin,
   * so a later group covers an earlier one where they overlap. Any exception ends the whole pass
   * and is only logged, leaving the remaining groups undrawn for that call.
   */
  public final void drawHands(Canvas canvas) {
    try {
      int i;
      for (i  = 0; i < topCards.size(); i++) {// 对面手牌
        drawTile(canvas, topCards, i, topX, topY);
      }
      for (i = 0; i < rightCards.size(); i++) {// 右边手牌
        drawTile(canvas, rightCards, i, rightX, rightY);
      }
      for (i = 0; i < leftCards.size(); i++) {// 左边手牌
        drawTile(canvas, leftCards, i, leftX, leftY);
      }
      for (i = 0; i < bottomCards.size(); i++) {// 底边手牌
        drawTile(canvas, bottomCards, i, bottomX, bottomY);
      }
      for (i = 0; i < handCards.size(); i++) {// 底下边手牌
        drawTile(canvas, handCards, i, handX, handY);
      }
    } catch (Exception e) {
      Logger.log("showOutcard....." + e.toString());
    }

  }

  /**
   * Draws the tile at index in a single row, left edge x + index * tileWidth. It draws the front
   * bitmap, then an icon picked by card code, then the rank image. Card codes other than 0, 1, 2,
   * 4 and 8 get no icon.
   */
  public final void drawTile(Canvas canvas, ArrayList tiles, int index, int x,
                             int y) {
    rect = new Rect(x + index * tileWidth,
        y,
        x + index * tileWidth + cellWidth,
        y + cellHeight);
    canvas.drawBitmap(assets.frontBitmap, null, rect, paint);

    // Code 0 draws a narrower, taller rank image and cDraw as its icon, then returns before the
    // final rank draw.
    if (((Card) tiles.get(index)).getCardCode() == 0) {
      // Rank 13 picks bking16Bitmap and rank 14 picks bking17Bitmap; any other rank leaves cDraw
      // null.
      Bitmap cDraw = ((Card) tiles.get(index)).getRank() == 13 ? assets.bking16Bitmap :null;
      cDraw = ((Card) tiles.get(index)).getRank() == 14 ? assets.bking17Bitmap :cDraw;

      rect = new Rect(x + index * tileWidth + 5,
          y + 5,
          x + index * tileWidth + 5 + tileHeight / 2,
          y + 5 + tileSpacingY * 13 / 10);
      canvas.drawBitmap(BitmapLoader.load(resources,((Card) tiles.get(index)).getImageId()), null, rect, paint);

      rect = new Rect(x + index * tileWidth + iconOffsetX,
          y + iconOffsetY * 2 / 3,
          x + index * tileWidth + iconOffsetX + middleWidth,
          y + iconOffsetY * 2 / 3 + middleFHeight);
      canvas.drawBitmap(cDraw, null, rect, paint);

      return;
    }

    // The code-1 icon sits higher, at 4/5 of iconOffsetY, than codes 2, 4 and plain 8, which use
    // the full offset.
    if (((Card) tiles.get(index)).getCardCode() == 1) {
      rect = new Rect(x + index * tileWidth + iconOffsetX,
          y + iconOffsetY * 4 / 5,
          x + index * tileWidth + iconOffsetX + middleWidth,
          y + iconOffsetY * 4 / 5 + middleFHeight);
      canvas.drawBitmap(assets.fBitmap, null, rect, paint);

    } else if (((Card) tiles.get(index)).getCardCode() == 2) {
      rect = new Rect(x + index * tileWidth + iconOffsetX,
          y + iconOffsetY,
          x + index * tileWidth + iconOffsetX + middleWidth,
          y + iconOffsetY + middleMHeight);
      canvas.drawBitmap(assets.mBitmap, null, rect, paint);
    } else if (((Card) tiles.get(index)).getCardCode() == 4) {
      rect = new Rect(x + index * tileWidth + iconOffsetX,
          y + iconOffsetY,
          x + index * tileWidth + iconOffsetX + middleWidth,
          y + iconOffsetY + middleHHeight);
      canvas.drawBitmap(assets.hBitmap, null, rect, paint);
    } else if (((Card) tiles.get(index)).getCardCode() == 8) {
      // weight / 16 % 16 takes the second hexadecimal digit, e.g. weight 21 (0x15) gives 1. With
      // rank 5 this selects zhongBitmap, placed at 2/3 of the offset with the F height.
      if (((Card) tiles.get(index)).getWeight() / 16 % 16 == 1 && ((Card) tiles
          .get(index))
          .getRank() == 5) {
        Bitmap mark = assets.zhongBitmap;
        rect = new Rect(x + index * tileWidth + iconOffsetX,
            y + iconOffsetY * 2 / 3,
            x + index * tileWidth + iconOffsetX + middleWidth,
            y + iconOffsetY * 2 / 3 + middleFHeight);
        canvas.drawBitmap(mark, null, rect, paint);
      } else {
        rect = new Rect(x + index * tileWidth + iconOffsetX,
            y + iconOffsetY,
            x + index * tileWidth + iconOffsetX + middleWidth,
            y + iconOffsetY + middleBHeight);
        canvas.drawBitmap(assets.bBitmap, null, rect, paint);
      }
    }

    // Rank image inset 5 px from the tile's top-left corner, drawn for every card code except 0.
    rect = new Rect(x + index * tileWidth + 5,
        y + 5,
        x + index * tileWidth + 5 + tileHeight, y + 5 + tileSpacingY);
    canvas.drawBitmap(BitmapLoader.load(resources,((Card) tiles.get(index)).getImageId()), null, rect, paint);
  }

  /**
   * Stores the caller's list itself, so the caller's later changes show on the next draw. handX
   * depends on the size and is recomputed only by layoutHands(0).
   */
  public final void setHandCards(ArrayList handCards) {
    this.handCards = handCards;
  }

  /**
   * Shares the list like setHandCards; leftX updates only on layoutHands(1).
   */
  public final void setLeftCards(ArrayList leftCards) {
    this.leftCards = leftCards;
  }

  public final void setTopCards(ArrayList topCards) {
    this.topCards = topCards;
  }

  public final void setRightCards(ArrayList rightCards) {
    this.rightCards = rightCards;
  }

  public final void setBottomCards(ArrayList bottomCards) {
    this.bottomCards = bottomCards;
  }

  /**
   * Sets the x origin of one wrapped group: 1 meldLeft, 2 meldRight, 3 discards, 4 sideDiscards.
   * Other values change nothing, and the y values stay as the constructor set them. These case
   * numbers differ from those of layoutHands.
   */
  public final void setPadding(byte boardIndex) {
    switch (boardIndex) {
      case 1: //左面

        // scaleX 1.5 gives 4.5, truncated to 4 by the short cast.
        meldLeftX = (short) (GameConfig.scaleX * 3f);
        break;

      case 2: //右面

        meldRightX = (short) (GameConfig.scaleX * 3f);
        break;

      case 3: //底面

        // Starts at three quarters of bgWidth, e.g. bgWidth 800 gives 600, less scaleX*5.
        discardsX = (short) (screen.bgWidth / 4 * 3 - GameConfig.scaleX * 5f);
        break;
      case 4: //对面

        sideDiscardsX = (short) (screen.bgWidth / 4 * 3 - GameConfig.scaleX * 5f);
        break;

    }
  }

  // 超过13张换行，最多三行
  public final void drawDiscards(Canvas canvas) {
    // Indices 0-12 form row one, 13-25 row two at +scaleY*30, and 26 onward row three at
    // +scaleY*60. There is no fourth row, so tiles past 38 still land in row three, with the
    // column from index % 13.
    try {


      Logger.log(" ---- xyz show tanpai");
      int i;
      // Up to 13 tiles fit in one row; 14 to 26 add a second row from index 13; 27 or more add a
      // third. The same three branches repeat for sideDiscards, meldLeft and meldRight, drawn in
      // that order after discards.
      if (discards.size() < 14) { //底面


        for (i = 0; i < discards.size(); i++) {

          drawTileScaled(canvas, discards, i, discardsX, discardsY);

        }

      } else if (discards.size() > 13 && discards.size() < 27) {
        for (i = 0; i < 13; i++) {

          drawTileScaled(canvas, discards, i, discardsX, discardsY);

        }

        // The second row restarts at column 0 because drawTileScaled uses index % 13, so index 13
        // is column 0.
        for (i = 13; i < discards.size(); i++) {

          drawTileScaled(canvas, discards, i,
              discardsX, discardsY + (int) (GameConfig.scaleY * 30f));

        }

      } else if (discards.size() > 26) {

        for (i = 0; i < 13; i++) {

          drawTileScaled(canvas, discards, i, discardsX, discardsY);

        }

        for (i = 13; i < 26; i++) {

          drawTileScaled(canvas, discards, i,
              discardsX, discardsY + (int) (GameConfig.scaleY * 30f));

        }
        for (i = 26; i < discards.size(); i++) {

          drawTileScaled(canvas, discards, i,
              discardsX, discardsY + (int) (GameConfig.scaleY * 60f));

        }
      }


      if (sideDiscards.size() < 14) {


        for (i = 0; i < sideDiscards.size(); i++) {

          drawTileScaled(canvas, sideDiscards, i, sideDiscardsX, sideDiscardsY);

        }

      } else if (sideDiscards.size() > 13 && sideDiscards.size() < 27) {
        for (i = 0; i < 13; i++) {

          drawTileScaled(canvas, sideDiscards, i, sideDiscardsX, sideDiscardsY);

        }

        for (i = 13; i < sideDiscards.size(); i++) {

          drawTileScaled(canvas, sideDiscards, i,
              sideDiscardsX, sideDiscardsY + (int) (GameConfig.scaleY * 30f));

        }

      } else if (sideDiscards.size() > 26) {

        for (i = 0; i < 13; i++) {

          drawTileScaled(canvas, sideDiscards, i, sideDiscardsX, sideDiscardsY);

        }

        for (i = 13; i < 26; i++) {

          drawTileScaled(canvas, sideDiscards, i,
              sideDiscardsX, sideDiscardsY + (int) (GameConfig.scaleY * 30f));

        }
        for (i = 26; i < sideDiscards.size(); i++) {

          drawTileScaled(canvas, sideDiscards, i,
              sideDiscardsX, sideDiscardsY + (int) (GameConfig.scaleY * 60f));

        }
      }


      // meldLeft uses the x from setPadding(1); before that call it stays 0.
      if (meldLeft.size() < 14) {


        for (i = 0; i < meldLeft.size(); i++) {

          drawTileScaled(canvas, meldLeft, i, meldLeftX, meldLeftY);

        }

      } else if (meldLeft.size() > 13 && meldLeft.size() < 27) {
        for (i = 0; i < 13; i++) {

          drawTileScaled(canvas, meldLeft, i, meldLeftX, meldLeftY);

        }

        for (i = 13; i < meldLeft.size(); i++) {

          drawTileScaled(canvas, meldLeft, i,
              meldLeftX, meldLeftY + (int) (GameConfig.scaleY * 30f));

        }

      } else if (meldLeft.size() > 26) {

        for (i = 0; i < 13; i++) {

          drawTileScaled(canvas, meldLeft, i, meldLeftX, meldLeftY);

        }

        for (i = 13; i < 26; i++) {

          drawTileScaled(canvas, meldLeft, i,
              meldLeftX, meldLeftY + (int) (GameConfig.scaleY * 30f));

        }
        for (i = 26; i < meldLeft.size(); i++) {

          drawTileScaled(canvas, meldLeft, i,
              meldLeftX, meldLeftY + (int) (GameConfig.scaleY * 60f));

        }
      }


      // meldRight uses the x from setPadding(2).
      if (meldRight.size() < 14) {

        for (i = 0; i < meldRight.size(); i++) {

          drawTileScaled(canvas, meldRight, i, meldRightX, meldRightY);

        }

      } else if (meldRight.size() > 13 && meldRight.size() < 27) {
        for (i = 0; i < 13; i++) {

          drawTileScaled(canvas, meldRight, i, meldRightX, meldRightY);

        }

        for (i = 13; i < meldRight.size(); i++) {

          drawTileScaled(canvas, meldRight, i,
              meldRightX, meldRightY + (int) (GameConfig.scaleY * 30f));

        }

      } else if (meldRight.size() > 26) {

        for (i = 0; i < 13; i++) {

          drawTileScaled(canvas, meldRight, i, meldRightX, meldRightY);

        }

        for (i = 13; i < 26; i++) {

          drawTileScaled(canvas, meldRight, i,
              meldRightX, meldRightY + (int) (GameConfig.scaleY * 30f));

        }
        for (i = 26; i < meldRight.size(); i++) {

          drawTileScaled(canvas, meldRight, i,
              meldRightX, meldRightY + (int) (GameConfig.scaleY * 60f));

        }
      }

    } catch (Exception e) {
      // A failure in any group stops that group and every later one, and is only logged.
      Logger.log("showOutcard....." + e.toString());
    }
  }

  /**
   * Shares the caller's list. Its x comes only from setPadding, so no layout call depends on its
   * size.
   */
  public final void setMeldLeft(ArrayList meldLeft) {
    this.meldLeft = meldLeft;
  }

  public final void setMeldRight(ArrayList meldRight) {
    this.meldRight = meldRight;
  }

  public final void setSideDiscards(ArrayList sideDiscards) {
    this.sideDiscards = sideDiscards;
  }

  /**
   * Shares the caller's list; tiles added later appear on the next drawDiscards, wrapped by count.
   */
  public final void setDiscards(ArrayList discards) {
    this.discards = discards;
  }
}
