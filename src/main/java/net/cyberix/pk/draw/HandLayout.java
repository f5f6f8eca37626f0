/*
 * Lays out, draws and handles touches for the local player's hand as one row of cards at baseY.
 * Each Card stores its own position: group holds its x and slot its y. layoutCards, relayoutCards
 * or the deal animation in draw set these positions, and the drawing and hit tests read them back.
 * A touch runs selectCardAt, then dragCards on each move, then playCards on release. A tap toggles
 * the touched card's dealt (raised) state, while a drag above the row tries to send the dealt
 * cards as a play. selectedIndex of -1 marks that no gesture is in progress.
 */
package net.cyberix.pk.draw;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;

import net.cyberix.pk.mahjong.BitmapAssets;
import net.cyberix.pk.mahjong.GameViewCallback;
import net.cyberix.pk.mahjong.HandAnalyzer;
import net.cyberix.pk.mahjong.R;
import net.cyberix.pk.overlay.FadeEffect;
import net.cyberix.pk.play.CommandBuilder;
import net.cyberix.pk.util.BitmapLoader;
import net.cyberix.pk.util.GameConfig;
import net.cyberix.pk.util.Logger;

public final class HandLayout
{
	/**
	 * draw holds this list's monitor while it animates, sorts and paints. List order is draw
	 * order, so later cards overlap earlier ones.
	 */
	private LinkedList<Card> cards= new LinkedList<Card>();// 存储当前手牌中所有的牌对象
	/**
	 * Scratch rectangle that drawCard reassigns for each bitmap it paints.
	 */
	private Rect cardRect;
	Paint paint= null;
	private int cardPadX;// 牌面图案的宽度
    private int cardPadY;// 牌面图案的高度
    private int gapX;// 牌面图案相对于卡牌背景图像的偏移量
    private int gapY;// 牌面图案相对于卡牌背景图像的偏移量
	private LayoutMetrics layout;
	/**
	 * Top-left corner where the dragged cards are painted; dragCards clamps it so the group stays
	 * within bgWidth and below the top edge.
	 */
	public int dragX, dragY;
	/**
	 * Left x of the card hit by the last selectCardAt, or -1 after a miss. dragCards measures a
	 * range selection from it and starts a drag only when it is 0 or more.
	 */
	private int selectedX;
    private int cardWidthPx= 0;//屏幕显示的牌资源的宽像素，在此缩放
    private int cardHeightPx= 0;//屏幕显示的牌资源的高像素，在此缩放
    private int baseY= 0;// 牌坐标的y坐标为固定值，只变换x坐标
    /**
     * Spacing never exceeds this. With scaleY 1 it is 94 pixels.
     */
    private final int maxSpacing= (int)(GameConfig.scaleY* 94.0F);// 两张牌之间的最大间距
    /**
     * How far a dealt card is drawn above its slot; selectCardAt moves its hit box up by the same
     * amount.
     */
    private final int liftOffset= (int)(GameConfig.scaleY* GameConfig.cardLimit);
    /**
     * Index of the card last touched or range-selected; playCards passes it to layoutCards as the
     * centre of the wide gaps.
     */
    private int lastSelectedIndex;
    private Bitmap selectBitmap;
    /**
     * Set in playCards when a card is raised and cleared right after layoutCards runs, so lowering
     * a card on its own leaves the layout as it is.
     */
    private boolean needsRelayout= false;
	private BitmapAssets table;
	/**
	 * dragOffsetX is half the dragged group's width and dragOffsetY is one cell height, so the
	 * group is centred on the finger and sits above it.
	 */
	public int dragOffsetX, dragOffsetY;
	private Resources resources;

	/**
	 * Copies the row and card sizes from a new LayoutMetrics into fields, and loads the selection
	 * overlay once rather than per draw.
	 */
	public HandLayout(BitmapAssets data,Context androidContext)
	{
		table= data;
		resources= androidContext.getResources();
        paint= new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        layout= new LayoutMetrics(androidContext);
        baseY= layout.ownCardInhandTop;
        cardWidthPx= layout.cardInhandWidth;
        cardHeightPx= layout.cardInhandHeight;
        cardPadX= layout.ownCardNumWidth;
        cardPadY= layout.ownCardNumHeight;
        gapX= layout.alwaysWidth;
        gapY= layout.alwaysHeight;
        selectBitmap= BitmapLoader.load(resources, R.drawable.select);
        handAnalyzer= new HandAnalyzer(data);
        commandBuilder= new CommandBuilder();
	}
	private HandAnalyzer handAnalyzer;
	private CommandBuilder commandBuilder;
	/**
	 * -1 means no touch gesture. dragCards and playCards do nothing while it is -1, and playCards
	 * sets it back to -1 when done.
	 */
	private int selectedIndex= -1;
	/**
	 * Horizontal distance between neighbouring card lefts; the layout methods set it, and the
	 * animation in draw shrinks and grows it.
	 */
	private int spacing= 0;
	/**
	 * Frame counter for the squeeze-and-spread phase of the animation in draw: steps 0 to 6
	 * shrink, 7 to 12 grow, and 13 ends the animation.
	 */
	private int animStep = 0;
	/**
	 * While true, draw ignores stored positions and runs the deal animation; draw sets it false
	 * when the animation ends.
	 */
	public boolean animating= false;
	/**
	 * Becomes true in draw once slideOffset reaches 0 or less; nothing in this class sets it back
	 * to false.
	 */
	public boolean settled= false;
	/**
	 * Left x of the first card during the animation. resetScroll starts it at GameConfig.dealer,
	 * draw moves it left, and then draw keeps the row centred.
	 */
	private int slideOffset;
	// 牌数超过20张时，centerTile附近的牌用较大间距，其余的牌挤紧
	private void layoutCards(int centerTile)
	{
		int count= cards.size();
		if(0!= count)
		{
		    if (count> 20)
			{
		        spacing= (layout.bgWidth- cardWidthPx)/ (count- 1);
		        // gap1 works out to spacing + count - 5 and gap2 to spacing - 4, both taken from
		        // the uncapped spacing. Example: 25 cards with spacing 30 give gap1 50 and gap2
		        // 26.
		        int gap1= spacing+ 4*(count-1-4)/4;
		        int gap2= spacing-4;
		        int startX;
		        if (spacing> maxSpacing)
		        {
		            startX= (layout.bgWidth- cardWidthPx- (maxSpacing* (count- 1)))/ 2;
		            spacing= maxSpacing;
		        }
		        else
		        {
		            startX= (layout.bgWidth- cardWidthPx- (spacing* (count- 1)))/ 2;
		        }
			    for(int s= 0; s< count; s++)
			    {
			        int cardX= spacing* s+ startX;
			        // When spacing was capped it equals maxSpacing, so the row keeps even gaps;
			        // otherwise a window of cards gets gap1 and the rest get gap2.
			        if (spacing< maxSpacing)
			        {
				        // A centre within two of the left end widens the first cards: cards 0 to 4
				        // step by gap1, and later ones step by gap2 from 4*gap1 + startX.
				        if ((centerTile- 2)<= 0)
				        {
                			if (s>4)
				        	{
			                	cardX= (4*gap1+startX)+ (s- 4)*gap2;
		                	}
			            	else
			                {
			                	cardX= gap1*s+startX;
			                }
				        }
			            else if ((centerTile+ 2)>= count)
			            {
			               	// Here the centre is within two of the right end: cards up to count -
			               	// 4 step by gap2, and the last three step by gap1 after them.
			               	if (s> (count- 4))
		                	{
		                	    cardX= (count-4)*gap2+startX+(s-(count-4))*gap1;
		                	}
			            	else
		                	{
		                	    cardX= s*gap2+startX;
			                }
			            }
			            else if ((s> (centerTile- 2))&& (s<= (centerTile+ 2)))
			            {
			                // Cards from centerTile - 1 to centerTile + 2 step by gap1, after
			                // centerTile - 2 cards placed at gap2.
			                cardX= (centerTile-2)*gap2+startX+((s-(centerTile-2))*gap1);
			            }
			            else if (s<= (centerTile- 2))
			            {
			                cardX= s*gap2+startX;
			            }
			            else if (s> (centerTile+ 2))
			            {
			                // Cards past the window are placed from 4*gap1 + startX in gap2 steps,
			                // the same formula the left-end case uses.
			                cardX= (gap1*4+startX)+(s-4)*gap2;
			            }
			        }
		            cards.get(s).setGroup(cardX);
		            cards.get(s).setSlot(baseY);
			    }
			}
		    else if ((count<= 20) && (count> 1))
		    {
		        spacing= (layout.bgWidth- cardWidthPx)/ (count- 1);
		       	int startX;
		       	if (spacing> maxSpacing)
		        {
	        		startX= (layout.bgWidth- cardWidthPx- (maxSpacing* (count- 1)))/ 2;
		            spacing= maxSpacing;
	        	}
		 		else
		 		{
		       		startX= (layout.bgWidth- cardWidthPx- (spacing* (count- 1)))/ 2;
		       	}
				for(int s= 0; s< count; s++)
				{
			        int cardX= spacing* s+ startX;
		            cards.get(s).setGroup(cardX);
		            cards.get(s).setSlot(baseY);
		        }
	    	}
		    else
		    {
		        // Centres the lone card in a span of GameConfig.dealer pixels, not bgWidth.
		        int cardX= ((GameConfig.dealer- cardWidthPx)/ 2);//发一张牌时，处理初始位置
		        cards.get(0).setGroup(cardX);
		        cards.get(0).setSlot(baseY);
		    }
		}
	}
	/**
	 * Paints the card front background, then the highlight when the card is selected, then the
	 * face image from getImageId and a badge chosen by getCardCode. cardY is passed in so draw can
	 * lift dealt cards without changing their slot.
	 */
	private void drawCard(Canvas canvas, Card c, int cardY)
	{
        cardRect= new Rect(c.getGroup(), cardY, c.getGroup()+ cardWidthPx, cardY+ cardHeightPx);
        canvas.drawBitmap(table.frontBitmap, null, cardRect, paint);
        if (c.isSelected())
        {
             canvas.drawBitmap(selectBitmap, null, cardRect, paint);
        }
		// Code 0 faces are drawn at half width and 13/10 height, starting half a gap down. For
		// example, cardPadX 40 and cardPadY 40 give a 20 by 52 box.
		if (c.getCardCode()== 0)
		{
		    // Rank 15 moves the face a further half gapX to the right.
		    if (c.getRank()== 15)
		    {
				cardRect= new Rect(c.getGroup()+(3*gapX)/2, (int)(gapY/2)+cardY, c.getGroup()+(3*gapX)/2+ (int)(cardPadX/2), cardY+(int)(gapY/2)+(int)(13*cardPadY/10));
		    }
		    else
		    {
				cardRect= new Rect(c.getGroup()+gapX, (int)(gapY/2)+cardY, c.getGroup()+gapX+ (int)(cardPadX/2), cardY+(int)(gapY/2)+(int)(13*cardPadY/10));
		   	}
	        Bitmap bitmap= BitmapLoader.load(resources, c.getImageId());
	        canvas.drawBitmap(bitmap, null, cardRect, paint);
		    // Ranks 13 and 14 add a large badge at 3/5 of the card size, gapY*4 below the top.
		    if (c.getRank()== 13)
		    {
				cardRect= new Rect(c.getGroup()+layout.badgeLeft, (int)(gapY*4)+cardY, c.getGroup()+layout.badgeLeft+ (int)(cardWidthPx*3/5),cardY+ (int)(gapY*4)+(int)(cardHeightPx*3/5));
	            canvas.drawBitmap(table.bking16Bitmap, null, cardRect, paint);
		    }
			if(c.getRank()== 14)
			{
				cardRect= new Rect(c.getGroup()+layout.badgeLeft, (int)(gapY*4)+cardY, c.getGroup()+layout.badgeLeft+ (int)(cardWidthPx*3/5),cardY+ (int)(gapY*4)+(int)(cardHeightPx*3/5));
				canvas.drawBitmap(table.bking17Bitmap, null, cardRect, paint);
			}
		}
        else
	    {
			// Other codes draw the face at full pad size, offset by one gap. Codes 1, 2, 4 and 8
			// then add a badge, each in its own box from LayoutMetrics.
			cardRect= new Rect(c.getGroup()+gapX, gapY+cardY, c.getGroup()+gapX+ cardPadX, cardY+gapY+cardPadY);
	        Bitmap bitmap= BitmapLoader.load(resources, c.getImageId());
	        canvas.drawBitmap(bitmap, null, cardRect, paint);
	        if (c.getCardCode()== 1)
	        {
				cardRect= new Rect(c.getGroup()+layout.badgeLeft, layout.ownCardfMiddleMaginTop+cardY, c.getGroup()+layout.badgeLeft+ layout.ownCardfMiddleWidth, cardY+layout.ownCardfMiddleMaginTop+layout.ownCardfMiddleHeight);
	            canvas.drawBitmap(table.fBitmap, null, cardRect, paint);
	        }
	        else if (c.getCardCode()== 2)
	        {
				cardRect= new Rect(c.getGroup()+layout.ownCardmMiddleMaginLeft, layout.badgeTop+cardY, c.getGroup()+layout.ownCardmMiddleMaginLeft+ layout.ownCardmMiddleWidth, cardY+layout.badgeTop+layout.ownCardmMiddleHeight);
	            canvas.drawBitmap(table.mBitmap, null, cardRect, paint);
	        }
	        else if (c.getCardCode()== 4)
	        {
				cardRect= new Rect(c.getGroup()+layout.badgeLeft, layout.ownCardhMiddleMaginTop+cardY, c.getGroup()+layout.badgeLeft+ layout.ownCardhMiddleWidth, cardY+layout.ownCardhMiddleMaginTop+layout.ownCardhMiddleHeight);
	            canvas.drawBitmap(table.hBitmap, null, cardRect, paint);
	        }
	        else if (c.getCardCode()== 8)
	        {
	        	// Tests the second-lowest hex digit of the weight. For weight 0x15, 21/16 = 1 and
	        	// 1 % 16 = 1, so zhongBitmap is drawn; any other digit draws bBitmap.
	        	if ((c.getWeight()/ 16)% 16== 1)
		        {
					cardRect= new Rect(c.getGroup()+layout.badgeLeft, (int)(gapY*4)+cardY, c.getGroup()+layout.badgeLeft+ (int)(cardWidthPx*3/5), (int)(gapY*4)+cardY+(int)(cardHeightPx*3/5));
		            canvas.drawBitmap(table.zhongBitmap, null, cardRect, paint);
		        }
		        else
		        {
					cardRect= new Rect(c.getGroup()+layout.badgeLeft, layout.badgeTop+cardY, c.getGroup()+layout.badgeLeft+ layout.ownCardbMiddleWidth, cardY+layout.badgeTop+layout.ownCardbMiddleHeight);
		            canvas.drawBitmap(table.bBitmap, null, cardRect, paint);
		        }
	        }
    	}
	}
	/**
	 * Returns the live list, so a caller's changes change this hand directly.
	 */
	public final LinkedList<Card> getCards()
	{
        return cards;
    }
    /**
     * Walks from the last card to the first because later cards are painted on top. The first card
     * hit is highlighted and recorded, and every other card is unhighlighted.
     */
    public final void selectCardAt(int x, int y)
    {
	    // A miss leaves selectedX at -1 and every card unhighlighted, but selectedIndex keeps its
	    // earlier value.
	    selectedX= -1;
        int cardCount= cards.size();
        boolean sel= false;
        for (int i= (cardCount- 1); i>= 0; i--)
        {
        	Rect r;
        	// Dealt cards are drawn raised, so their hit box is moved up by the same liftOffset.
        	if(cards.get(i).isDealt())
        	{
               	r= new Rect(cards.get(i).getGroup(), (int)(cards.get(i).getSlot()-(GameConfig.scaleY* GameConfig.cardLimit)), (cards.get(i).getGroup()+cardWidthPx), (int)(cards.get(i).getSlot()+cardHeightPx-(GameConfig.scaleY* GameConfig.cardLimit)));
        	}
        	else
        	{
                r= new Rect(cards.get(i).getGroup(), cards.get(i).getSlot(), (cards.get(i).getGroup()+cardWidthPx), (cards.get(i).getSlot()+cardHeightPx));
    	    }
            if (!sel&& r.contains(x, y))
            {
                selectedIndex= i;
                cards.get(i).setSelected(true);
                selectedX= cards.get(i).getGroup();
                lastSelectedIndex= i;
                sel= true;
            }
            else
            {
                cards.get(i).setSelected(false);
            }
        }
    }
    private boolean dragging= false;
	/**
	 * Runs on each move of a touch that began on a card. With the finger over the row it
	 * range-selects; above the row it starts a drag of the dealt cards.
	 */
	public final void dragCards(int x, int y, HandRenderer tileRenderer)
	{
	    if (-1!= this.selectedIndex)
	    {
	        // Reset on every move, so sliding back into the row ends a drag.
	        this.dragging= false;
	        // y greater than baseY puts the finger below the row's top edge.
	        if (y> this.baseY)
	        {
	            int cardCount= cards.size();
  	 	        // This local hides the field of the same name. It holds the x of the card under
  	 	        // the finger, or the raw x when no card is hit.
  	 	        int selectedX= x;
	            for (int i= (cardCount- 1); i>= 0; i--)
	            {
	                Card c= cards.get(i);
	                Rect r= new Rect(c.getGroup(), c.getSlot(), (c.getGroup()+cardWidthPx), (c.getSlot()+cardHeightPx));
	                if (r.contains(x, y))
	                {
	                    selectedX= c.getGroup();
	                    break;
	                }
	            }
	            // Highlights each card whose whole box fits in the span from the first touched
	            // card to the current one plus a card width, in either direction. Because the loop
	            // runs downward, lastSelectedIndex ends as the lowest highlighted index.
	            for (int i= (cardCount- 1); i>= 0; i--)
	            {
	                Card c= cards.get(i);
	                Rect r1= new Rect(c.getGroup(), c.getSlot(), (c.getGroup()+cardWidthPx), (c.getSlot()+cardHeightPx));
		            Rect r;
	                if (this.selectedX> selectedX)
	                {
	                    r= new Rect(selectedX, cards.get(i).getSlot(), (this.selectedX+cardWidthPx), (cards.get(i).getSlot()+cardHeightPx));
	                }
	                else 
	                {
	                    r= new Rect(this.selectedX, cards.get(i).getSlot(), (selectedX+cardWidthPx), (cards.get(i).getSlot()+cardHeightPx));
		            }
	                if (r.contains(r1))
	                {
	                    cards.get(i).setSelected(true);
	                    this.lastSelectedIndex= i;
	                }
	                else
	                {
	                    cards.get(i).setSelected(false);
	                }
	            }
	        }
		    else if ((this.selectedX>= 0)&& (this.getSelectedCount()> 0))
	        {
	            // Dragging needs a touched start card and at least one dealt card;
	            // getSelectedCount counts dealt cards, not highlighted ones.
	            this.dragging= true;
		        // Example: three dealt cards with tileWidth 30 and cellWidth 50 give dragOffsetX
		        // (2*30 + 50)/2 = 55.
		        this.dragOffsetX= ((this.getSelectedCount()- 1)* tileRenderer.tileWidth+ tileRenderer.cellWidth)/ 2;
	        	this.dragOffsetY= tileRenderer.cellHeight;
	        	// With that offset, x = 20 would put the group left of 0, so dragX becomes 55.
	        	// Past the right edge, dragX is bgWidth - 55.
	        	if ((x- this.dragOffsetX)< 0)
			    {
	                this.dragX= this.dragOffsetX;
	            }
			    else if ((x+ this.dragOffsetX)> this.layout.bgWidth)
			    {
			        this.dragX= this.layout.bgWidth- this.dragOffsetX;
			    }
			    else
			    {
			        this.dragX= (x- this.dragOffsetX);
			    }
			    // dragY is clamped the same way, but only at the top.
			    if ((y- dragOffsetY)< 0)
			    {
	                this.dragY= this.dragOffsetY;
	            }
			    else
		        {
	                this.dragY= (y- this.dragOffsetY);
	            }
	        }
	    }
    }
	/**
	 * Paints the hand under the list's lock, either as the deal animation or from stored
	 * positions, and then paints any dragged group on top.
	 */
	public final void draw(Canvas canvas, HandRenderer tileRenderer)
	{
	    int y;
		synchronized (cards)//简单处理多人访问问题
        {
			// The animation first slides the row left by GameConfig.dealer/30 per frame until
			// slideOffset reaches 0 or less, then squeezes and spreads the spacing.
			if (this.animating)
		    {
	        	if (!this.settled)
		        {
                    this.slideOffset-= GameConfig.dealer/ 30;
	                if (this.slideOffset<= 0)
	                {
	                    this.settled= true;
	       		    }
	            }
		        if (this.settled)
		        {
		            if (this.animStep< 7)// 第一阶段：牌间距逐步收缩
	                {
	                    // Uses integer fifths: spacing 50 becomes 40, then 32, then 26, and so on.
	                    this.spacing-= (this.spacing/ 5);
	                    this.animStep++;// 计数器后推
	                }
        	        else if ((this.animStep> 6)&& (this.animStep< 13))// 第二阶段：牌间距逐步扩张
            		{
		                this.spacing+= (this.spacing/ 5);
		                this.animStep++;// 计数器后推
		            }
		            else
		            {
		                this.animStep= 0;
	                    this.animating= false;// 重置动画标记
			            // Sorting happens only at the end, in the cards' natural order, and
			            // spacing is then recomputed for the final count.
			            Collections.sort(this.cards);
		                this.spacing=(this.layout.bgWidth-this.cardWidthPx)/(this.cards.size()-1);
		            }
		            if (this.spacing> maxSpacing)
		            {
		                this.spacing= maxSpacing;
		            }
	                // Recomputed on every settled frame so the row stays centred while spacing
	                // changes.
	                this.slideOffset= (int)(this.layout.bgWidth- this.cardWidthPx- this.spacing*(this.cards.size()- 1))/ 2;
		        }
	            Card c;
	            for (int i= 0; i< this.cards.size(); i++)
	            {
	                c= cards.get(i);
	                // During the animation every card is drawn at baseY, dealt or not, and the
	                // computed x is stored back on the card.
	                y= this.baseY;
	                int x= this.slideOffset+this.spacing*i;
		            this.cards.get(i).setGroup(x);
		            this.cards.get(i).setSlot(y);
	                drawCard(canvas, c, y);
	            }
		    }
	        else
	        {
	            for (int i= 0; i< cards.size(); i++)
	            {
	                Card c= cards.get(i);
	                y= c.getSlot();
                    // Only the drawn y is lifted; the slot keeps baseY.
                    if (c.isDealt())
		            {
		                y-= liftOffset;
		            }
	                drawCard(canvas, c, y);
	            }
	            if (this.dragging)
	            {
	            	// getSelectedCards is rebuilt on each pass; drawTile gets the whole dealt list
	            	// and the index j.
	            	for (int j= 0; j< this.getSelectedCards().size(); j++)// 拖动中的牌
		            {
	                    tileRenderer.drawTile(canvas, getSelectedCards(), j, this.dragX, this.dragY);
	                }
	            }
	        }
	    }
	}
	/**
	 * Appends without positioning; the card gets an x only when relayoutCards, layoutCards or the
	 * animation in draw next runs.
	 */
	public final void addCard(Card card)
	{
		cards.add(card);
    }
    /**
     * Ends a touch. A tap toggles the raised state of the highlighted card; a drag tries to send
     * the dealt cards as a play.
     */
    public final void playCards(boolean force, GameViewCallback callback, FadeEffect overlay)
    {
	    if (-1!= this.selectedIndex)
	    {
            int cardCount= this.cards.size();
	        if (!this.dragging)
	        {
            	// With force set, this hand is first passed to handAnalyzer.markHintTiles, before
            	// any highlighted card is toggled.
            	if (force)
		 	    {
		        	this.handAnalyzer.markHintTiles(this);
        		}
			    for (int i= 0; i< cardCount; i++)
			    {
		        	Card c= cards.get(i);
		        	if (c.isSelected())
		        	{
		                // table.lockSelection blocks the toggle for this one release. It is
		                // cleared below either way, and the highlight is still removed.
		                if (!table.lockSelection)
		            	{
		                    if (c.isDealt())
		                    {
		                    	c.setDealt(false);
		                    }
		                    else
		 		            {
		       		            c.setDealt(true);
		                        needsRelayout= true;
		                    }
		                }
		                c.setSelected(false);
		            }
		        }
		        // Only raising a card triggers a relayout, centred on lastSelectedIndex so that
		        // card's neighbours get the wide gaps.
		        if (needsRelayout)
		        {
		            layoutCards(this.lastSelectedIndex);
		            needsRelayout= false;
		        }
		        table.lockSelection= false;
		        callback.playSound((short) 41);
		    }
	        else
	        {
            	// Cards are sent only while myTurn is set. Otherwise the drag simply
            	// ends.
            	if (table.myTurn)
				{
					// This local int array hides the cards field for the rest of the block and
					// holds the weights of the dealt cards in hand order.
					int[] cards=new int[this.getSelectedCards().size()];
					int[] realCards=new int[this.getSelectedCards().size()];
		    		for(int i=0; i<this.getSelectedCount(); i++)
			 		{
			 			cards[i]=this.getSelectedCards().get(i).getWeight();
			 			Logger.log("----ls ..."+this.getSelectedCards().get(i).getWeight()/256%256);
			 		}
		 			Logger.log("----ls ...... "+table.meldType+" ... "+this.getSelectedCount()+"  ..");
		        	int type;
					// judgeType classifies the dealt weights. Type 0 is refused below, and so are
					// types 9 to 14 while isAvailable() is false.
					type= this.handAnalyzer.judgeType(this.getSelectedCount(),cards);
			        Logger.log("zp...type.."+type+"  outCard.size() = "+this.getSelectedCount()+"   cyberixSdk.checkCanUseZhadan()=  "+this.handAnalyzer.isAvailable());
					 // An empty selection, type 0, or type 9 to 14 while isAvailable() is false
					 // all reject with tipText "2" and finish the overlay.
					 if (this.getSelectedCount()== 0)
					 {
					 	overlay.finished= true;
					 	table.tipText= "2";
					 }
					 else 
					 {
						 if (this.getSelectedCount()> 0)
						 {
					 		if (type== 0)
							{
							 	overlay.finished= true;
							 	table.tipText= "2";
							}
							else if ((type> 8)&& (type< 15)&& (!this.handAnalyzer.isAvailable()))
					 		{
							 	overlay.finished= true;
							 	table.tipText= "2";
					 		}
						    else
					 		{
					 			for(int i=0; i<this.getSelectedCount(); i++)
						 		{
					    			// realCards is read from table.handResult row 0 starting at
					    			// column 5, one entry per dealt card, and is used only by
					    			// isBetterHand.
					    			realCards[i]=table.handResult[0][5+i];
					    		}
						 		// With meldType 0, any valid type is sent. Otherwise the hand must
						 		// pass isBetterHand against the lead.
						 		if((table.meldType != 0)&&(!HandAnalyzer.isBetterHand(realCards,this.getSelectedCount(), table.handResult[0][0],table.meldTiles,table.cardNum, table.meldType)))
							 	{
							 		overlay.finished= true;
							 		table.tipText= "2";
							 	}
					 			else if((table.meldType != 0)&&HandAnalyzer.isBetterHand(realCards,this.getSelectedCount(), table.handResult[0][0],table.meldTiles,table.cardNum, table.meldType))
					 			{
							 		// The packet is built from the dealt weights in cards, not
							 		// from realCards. Sending clears myTurn, so another drag
							 		// cannot send until myTurn is set again.
							 		Packet packet= this.handAnalyzer.buildResponse(cards, this.getSelectedCount(), type);
								    callback.applyPacket(BitmapLoader.encode(packet));
						            table.myTurn= false;
					 			}
							 	else if(table.meldType == 0)
							 	{
							    	Packet packet= this.handAnalyzer.buildResponse(cards, this.getSelectedCount(), type);
									callback.applyPacket(BitmapLoader.encode(packet));
						            table.myTurn= false;
							 	}
					 		}
						 }
					 }
				}
		        // Runs after any drag, whether sent or refused, and also when it is not myTurn.
		        table.outcardButton.setFrameIndex((byte) 0);
	            this.dragging= false;
	        }
	        // Ends the gesture, so later dragCards and playCards calls do nothing until the next
	        // selectCardAt hit.
	        this.selectedIndex= -1;
	    }
    }
    public final int getCardCount()
    {
        return cards.size();
    }
    /**
     * Matches on card code and rank, not identity, and removes only the first match. Null is
     * ignored, and the rest of the row is not re-laid out.
     */
    public final void removeCard(Card cardToRemove)
	{
	    if (null== cardToRemove)
	    {
    	    return;
	    }
	    int cardCount= cards.size();
	    for (int i= 0; i< cardCount; i++)
		{
	        if ((cards.get(i).getCardCode()== cardToRemove.getCardCode())&& (cards.get(i).getRank()== cardToRemove.getRank()))
	        {
	            cards.remove(i);
    		    return;
       	    }
	   	}
	}
	/**
	 * Builds a new list of the dealt cards in hand order on each call; getSelectedCount and the
	 * play path call it repeatedly.
	 */
	public final ArrayList<Card> getSelectedCards()
	{
		ArrayList<Card> selected= new ArrayList<Card>();
	    for (int i= 0; i< cards.size(); i++)
	    {
	    	Card card= cards.get(i);
	        if (card.isDealt())
	        {
	        	selected.add(card);
	        }
	    }
	    return selected;
	}
	public final int getSelectedCount()
	{
	    return getSelectedCards().size();
	}
    public final void clearCards()
    {
   		cards.clear();
	}
    /**
     * Uses the same even spacing as layoutCards does for up to 20 cards, but applies it at any
     * count. It does nothing on an empty hand and centres a single card in GameConfig.dealer
     * pixels.
     */
    public final void relayoutCards()
    {
   		int count= cards.size();
        if (0== count)
        {
            return;
        }
        if (count> 1)
        {
        	spacing= (layout.bgWidth- cardWidthPx)/ (count- 1);
                int startX;
                if (spacing> maxSpacing)
                {
                	startX= (layout.bgWidth- cardWidthPx- (maxSpacing* (count- 1)))/ 2;
                    spacing= maxSpacing;
                }
                else
                {
                	startX= (layout.bgWidth- cardWidthPx- (spacing* (count- 1)))/ 2;
                }
                for(int i= 0; i< count; i++)
                {
                    int cardX= spacing* i+ startX;
	                cards.get(i).setGroup(cardX);
                    cards.get(i).setSlot(baseY);
                }
	    }
	    else
	    {
	        int cardX= ((GameConfig.dealer- cardWidthPx)/ 2);
		    cards.get(0).setGroup(cardX);
            cards.get(0).setSlot(baseY);
	    }
	}
	/**
	 * Sets the starting state of the animation in draw: spacing for 17 cards, and slideOffset at
	 * GameConfig.dealer, from which the slide moves left. animating and settled are left as they
	 * are.
	 */
	public final void resetScroll()
	{
    	this.spacing=(this.layout.bgWidth-this.cardWidthPx)/16;
    	this.slideOffset= GameConfig.dealer;
	}
}
