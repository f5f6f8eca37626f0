/*
 * Draws the prize-pool banner: a translucent bar with a label and an eleven-column rolling counter
 * that can slide shut and open, plus a tap-triggered tip box and a row of blinking arrows.
 * setPrice queues amount strings in a CacheMessage. Each draw first takes any queued amount and
 * sets column targets, then advances the slide and the tip fade from timestamps, then paints the
 * arrows and the bar while easing every column toward its target. load must run before draw, or
 * the counter columns do not exist; release frees them, clears the queue and drops the shared
 * instance.
 */
package net.cyberix.pk.match;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import net.cyberix.pk.mahjong.R;
import net.cyberix.pk.util.BitmapLoader;
import net.cyberix.pk.util.Logger;

// 奖池数字滚动动画
public final class PriceAnimation 
{
	private static PriceAnimation instance; //单例静态实例，Singleton模式

	/**
	 * Counter anchor: column pos has x = originX + 15 * pos, and a digit sits on the visible row
	 * when its y equals originY.
	 */
	private float originX = 65; 			//控制动画位置和比值的常量
	private float originY = 250;
	private DigitColumn[] columns = null;   //数字序列对象
	private float columnSpacing = 15;
	private float rowHeight = 32; 
	private float bannerHeight = 32;
	private float bannerWidth = 200;
	
	/**
	 * First column drawn; columns below it are leading zeros of a right-aligned amount and stay
	 * hidden.
	 */
	private byte startIndex = 0; 
	private CacheMessage cache = null; 	//缓存数字的消息处理对象
	private long lastPriceTime = 0; 	//放上次加入缓存数字的事件，用来处理是否自动滚动显示
	private byte columnCount = 11;

	private float scrollOffset = 0; 	//用来记录二次开大的幅度，
	private int fadeAlpha = 0; 			//透明度，根据事件控制
	/**
	 * 1 slides the bar open (scrollOffset rises to 0); 0 slides it shut (scrollOffset falls to
	 * -bannerWidth).
	 */
	private byte phase = 1; 			//用来区分等待收回状态
	private long scrollStartTime = -1; 	//开始滚动的事件
	private long pressTime = -1; 		//点击事件
	
	private String prizeText = "香烟奖池,使用香烟获胜,/能获得大量金币翡翠兑换实物"; //默认提示消息
	private Bitmap arrowBitmap = null; 	//指示箭头
	private int arrowTime = 0; 			//用来控制指示闪烁效果
	
	private PriceAnimation()
	{
		this.cache = new CacheMessage();
	}
	
	//Singleton模式，获取自己
	public synchronized static PriceAnimation getInstance()
	{
		if (PriceAnimation.instance == null) 
		{
			PriceAnimation.instance = new PriceAnimation();
		}
		return PriceAnimation.instance;
	}
	
	//绘制奖金文字
	private void drawPrize(Canvas canvas)
	{
		try
		{
			Paint fillPaint = new Paint();
			fillPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
			fillPaint.setARGB(128, 0, 0, 0);
			// The bar's right edge is originX + bannerWidth + scrollOffset, so at scrollOffset
			// -200 it ends at originX and only the label area remains.
			RectF rtBg = new RectF((int)originX - 70, (int)(originY - bannerHeight / 2f - 5), (int)(this.originX + this.bannerWidth + this.scrollOffset), (int)(originY + this.bannerHeight / 2f + 5));
			canvas.drawRoundRect(rtBg, 10, 10, fillPaint);

			canvas.save();
			Rect nfRt = new Rect((int)originX - 60, (int)(originY - bannerHeight / 2f), (int)(originX + this.bannerWidth + this.scrollOffset), (int)(originY + this.bannerHeight / 2f));
			// Clipping to the bar hides digits that have rolled above or below the single visible
			// row, and any digits past the shrinking right edge.
			canvas.clipRect(nfRt);
			Paint bitmapPaint = new Paint();
			bitmapPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
			// A vertical gradient runs from transparent at the bar's top to opaque white at
			// originY and is mirrored below, so digits fade as they leave the row.
			Shader linearGradient = new LinearGradient(originX - 60, originY - bannerHeight / 2f - 5, originX - 60, originY, Color.argb(0, 255, 255, 255), Color.argb(255, 255, 255, 255), Shader.TileMode.MIRROR);
			bitmapPaint.setShader(linearGradient);
			bitmapPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
			bitmapPaint.setFakeBoldText(true);
			bitmapPaint.setTextSize(24);
			canvas.drawText("奖池", originX - 60, originY + 10, bitmapPaint);
			if (null != this.columns)
			{
				byte finishedPos = 0;
				int pos;
				for (pos = this.startIndex; pos < this.columnCount; pos++) 
				{
					// y0 is digit 0's position before this frame's move; it sets the step for all
					// ten labels, so they stay rowHeight apart.
					float y0 = this.columns[pos].yPositions[0];
					for (byte i = 0; i < 10; i++)
					{
						canvas.drawText(this.columns[pos].texts[i], this.columns[pos].xPositions[i], this.columns[pos].yPositions[i] + 10, bitmapPaint);
						if (this.columns[pos].animating != 0)
						{
							// The target puts the chosen digit on originY: digit 3 needs y0 = 250
							// - 32 * 3 = 154. While y0 is below the target, each frame closes a
							// tenth of the gap (starting from 250, the first step is 9.6).
							// Otherwise the column keeps rolling up past the 9 toward originY -
							// 320.
							if (y0 - (originY - rowHeight * columns[pos].digit) > 0)
							{
								this.columns[pos].yPositions[i] -= (y0 - (originY - rowHeight * columns[pos].digit)) / 10f;
							}
							else
							{
								this.columns[pos].yPositions[i] -= (y0 - (originY - rowHeight * 10)) / 10f;
							}
						}
					}
				}
				// This second pass covers all eleven columns, hidden ones included. A column that
				// has rolled fully off the top restarts with 0 on the row, and one within 10 px of
				// its target snaps exactly onto it and counts as finished. Example: old digit 5
				// (y0 = 90) and new digit 2 (target 186) roll up to -70, reset to 250, then ease
				// down to 186.
				for (pos = 0; pos < this.columnCount; pos++)
				{
					if (this.columns[pos].yPositions[0] - (originY - rowHeight * 10) <= 10)
					{
						for (byte i = 0; i < 10; i++)
						{
							this.columns[pos].yPositions[i] = originY + rowHeight * i;
						}
					}
					if (Math.abs(this.columns[pos].yPositions[0] - (originY - rowHeight * columns[pos].digit)) <= 10)
					{
						for (byte i = 0; i < 10; i++)
						{
							this.columns[pos].yPositions[i] = originY + rowHeight * i - rowHeight * columns[pos].digit;
						}
						this.columns[pos].animating = 0;
						finishedPos = (byte)(finishedPos + 1);
					}
				}
				// Once at least seven columns rest on their targets and no amount has been queued
				// for ten seconds, the bar starts sliding shut and the queue's busy flag is
				// released. lastPriceTime is bumped, so this fires again only after another ten
				// seconds.
				if (finishedPos >= 7)
				{
					if (System.currentTimeMillis() - this.lastPriceTime > 10000)
					{
						this.scrollStartTime = System.currentTimeMillis();
						this.phase = 0;
						this.cache.finishMessage();
						this.lastPriceTime = System.currentTimeMillis();
					}
				}
			}
			canvas.restore();
			if (this.pressTime > 0 && this.prizeText.length() > 0)
			{
				canvas.save();
				Paint textPaint = new Paint();
				textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
				textPaint.setColor(Color.BLACK);
				textPaint.setAlpha(this.fadeAlpha);
				// Each '/' starts a new line. The box is 35 px high per line, ends 40 px above
				// originY and is 28 px wide per character of the first line. With the default
				// text's two lines, the box spans y 140 to 210 and the lines sit at 170 and 200.
				String[] val = this.prizeText.split("/");
				RectF rtb = new RectF((int)(originX - 70), (int)(originY - 40 - val.length * 35), (int)(originX - 70 + val[0].length() * 28), (int)(originY - 40));
				canvas.drawRoundRect(rtb, 20, 20, textPaint);
				textPaint.setTextSize(24);
				textPaint.setColor(Color.YELLOW);
				// Text alpha is twice the box alpha, capped at 255, so the text reaches full
				// opacity while the box is only half opaque.
				textPaint.setAlpha(this.fadeAlpha * 2 >= 255 ? 255 : this.fadeAlpha * 2);
				for (int i = 0; i < val.length; i++)
				{
					canvas.drawText(val[i], originX - 60, originY - 20 - val.length * 30 + i * 30, textPaint);
				}
				canvas.restore();
			}
		} catch (Exception exp)
		{
			Logger.log("Exception PriceAnimation drawPrice Err:" + exp.toString());
		}
	}
	
	//绘制箭头指示的效果
	private void drawArrow(Canvas canvas)
	{
		try
		{
			canvas.save();
			// Arrows show only after the bar has finished sliding shut: phase 0 with no slide
			// running.
			if (this.phase == 0 && -1 == this.scrollStartTime)
			{
				if (this.arrowBitmap != null && !this.arrowBitmap.isRecycled())
				{
					// Whole seconds since arrowTime set the arrow count over a five-second cycle:
					// seconds 0, 1, 2, 3 and 4 show 0, 1, 2, 2 and 1 arrows, and second 5 or later
					// restarts the cycle.
					int tickCount = (int)(System.currentTimeMillis() - this.arrowTime) / 1000;
					Logger.log("PriceAnimation drawArrow tickCount = " + tickCount);
					if (tickCount > 5)
					{
						this.arrowTime = (int)System.currentTimeMillis();
						tickCount = 0;
					}
					else if (tickCount > 2 && tickCount < 5)
					{
						tickCount = 5 - tickCount;
					}
					else if (tickCount > 4 && tickCount < 6)
					{
						this.arrowTime = (int)System.currentTimeMillis();
						tickCount = 0;
					}
					
					Paint cvPaint = new Paint();
					cvPaint.setAlpha(0x47);
					for (int i = 0; i < tickCount; i++)
					{
						canvas.drawBitmap(this.arrowBitmap, originX + i * 16, originY - 5, cvPaint);
					}
				}
			}
			canvas.restore();
		} catch (Exception exp)
		{
			Logger.log("Exception PriceAnimation drawArrow Err:" + exp.toString());
		}
	}
	
	
	//鼠标点击事件	
	public final void onMouseDown(float x, float y)
	{
		try
		{
			// Tapping the bar itself reverses the slide direction and restarts its timer; the hit
			// box uses the full bannerWidth even while the bar is shut. Turning to phase 0 also
			// restarts the arrow cycle.
			if (x > originX && x < originX + bannerWidth && y > originY - bannerHeight / 2f && y <originY + bannerHeight / 2f)
			{
				this.scrollStartTime = System.currentTimeMillis();
				this.phase = (byte) (1 - this.phase);
				if (this.phase == 0)
				{
					this.arrowTime = (int) System.currentTimeMillis();
				}
			}
			
			// Tapping the label area left of originX starts the tip box's fade timeline.
			if (x > originX - 60 && x < originX && y > originY - bannerHeight / 2f && y <originY + bannerHeight / 2f)
			{
				this.pressTime = System.currentTimeMillis();
			}
		} 
		catch (Exception e)
		{
			Logger.log("Exception PriceAnimation MouseDown Err:" + e.toString());
		}
	}

	public final void load(Resources resources)
	{
		try
		{
			//重置动画状态
			this.scrollStartTime = -1;
			this.pressTime = -1;
			this.phase = 1;
			this.scrollOffset = 0;
			this.fadeAlpha = 0;
			// The arrow bitmap and the columns are built only when absent, so repeated loads keep
			// the counter's current positions.
			if (null == this.arrowBitmap)
			{
				this.arrowBitmap = BitmapLoader.load(resources, R.drawable.arrow);
			}
			
			this.arrowTime = (int)System.currentTimeMillis();
			if (this.columns == null)
			{
				this.columns = new DigitColumn[this.columnCount];
				for(int pos = 0; pos < this.columnCount; pos++)
				{
					this.columns[pos] = new DigitColumn(this, (byte)0);
					this.columns[pos].texts = new String[10];
					this.columns[pos].xPositions = new float[10];
					this.columns[pos].yPositions = new float[10];
					// Each column stacks 0 to 9 downward from originY, rowHeight apart, so digit 0
					// starts on the visible row.
					for(int i = 0; i < 10; i++)
					{
						this.columns[pos].texts[i] = Integer.toString(i);
						this.columns[pos].xPositions[i] = originX + columnSpacing * pos;
						this.columns[pos].yPositions[i] = originY + rowHeight * i;
					}
				}
			}
			// Load ends by sliding the bar shut from fully open.
			this.scrollStartTime = System.currentTimeMillis();
			this.phase = 0;
		} catch (Exception exp)
		{
			Logger.log("PriceAnimation load err:" + exp.toString());
		}
	}
	
	
	public final void draw(Canvas canvas)
	{
		try
		{
			// Clearing the busy flag before polling means a queued amount is taken on any frame
			// that has one, without waiting for the previous roll to settle.
			cache.finishMessage();
			//取出缓存的奖金数字，右对齐后开始滚动
			String curPriceString = cache.pollMessage();
			if (null != curPriceString && curPriceString.length() <= columnCount)
			{
				// Amounts are right-aligned: "1234" gives startIndex 7, so columns 7 to 10 target
				// 1, 2, 3 and 4 and columns 0 to 6 target 0. A longer string is ignored. A
				// non-digit character makes parseInt throw, which is logged after the earlier
				// columns have already been set.
				startIndex = (byte)(columnCount - curPriceString.length());
				
				for(int pos = 0; pos < this.columnCount; pos++)
				{
					this.columns[pos].digit = (byte)(pos > this.startIndex - 1 ? Integer.parseInt(curPriceString.substring(pos - this.startIndex, pos - this.startIndex + 1)) : 0);
					this.columns[pos].animating = 1;
				}
				this.scrollStartTime = System.currentTimeMillis();
				// A new amount also slides the bar open.
				this.phase = 1;
			}
		} catch (Exception exp)
		{
			Logger.log("PriceAnimation getCacheMessage err:" + exp.toString());
		}
		
		try 
		{
			try
			{
				if (this.scrollStartTime > 0)
				{
					// The step grows with the time since scrollStartTime, not since the last
					// frame, so the slide speeds up. It moves 0.1 px per elapsed ms, added in
					// phase 1 and subtracted in phase 0. Reaching 0 (open) or -bannerWidth (shut)
					// clamps the offset and stops the slide.
					this.scrollOffset += (float)(System.currentTimeMillis() - this.scrollStartTime) * (phase * 2 - 1) * 0.1f;
					if (this.scrollOffset * (1 - this.phase * 2) <= this.bannerWidth * (this.phase - 1))
					{
						this.scrollOffset = this.bannerWidth * (this.phase - 1);
						this.scrollStartTime = -1;
					}
				}
				if (this.pressTime > 0)
				{
					//提示框淡入、停留、淡出
					int tm = (int)((System.currentTimeMillis() - this.pressTime) * 0.1f);
					if (tm >= 0 && tm <= 128)
					{
						this.fadeAlpha = tm;
					}
					if (tm > 128 && tm < 528)
					{
						this.fadeAlpha = 128;
					}
					if (tm >= 528 && tm <= 656)
					{
						this.fadeAlpha = 656 - tm;
					}
					if (tm > 656)
					{
						this.fadeAlpha = 0;
						this.pressTime = -1;
					}
				}
			} 
			catch (Exception exp)
			{
				Logger.log("Exception PriceAnimation Update Err:" + exp.toString());
			}
			
			this.drawArrow(canvas);
			this.drawPrize(canvas);
		
		} 
		catch (Exception exp)
		{
			Logger.log("PriceAnimation draw err:" + exp.toString());
		}
	}
	
	public final void setPrice(String priceText)
	{
		try
		{
			// Queuing also stamps lastPriceTime, which holds off the automatic close for ten
			// seconds after the latest amount.
			this.cache.addMessage(priceText);
			this.lastPriceTime = System.currentTimeMillis();
		} catch (Exception exp) 
		{
			Logger.log("PriceAnimation setPrice err:" + exp.toString());
		}
	}
	
	public final void release()
	{
		try
		{
			if (null != this.columns)
			{
				// Columns are emptied and dropped so that a later load rebuilds them.
				for (DigitColumn digit : this.columns)
				{
					if (null != digit.texts)
					{
						String[] strs = digit.texts;
						digit.texts = null;
					}
					if (null != digit.xPositions)
					{
						float[] vals = digit.xPositions;
						digit.xPositions = null;
					}
					if (null != digit.yPositions)
					{
						float[] vals = digit.yPositions;
						digit.yPositions = null;
					}
					digit.digit = 0;
					digit.animating = 1;
				}
				this.columns = null;
			}
			
			if (null != this.arrowBitmap && !this.arrowBitmap.isRecycled())
			{
				this.arrowBitmap.recycle();
				this.arrowBitmap = null;
			}
			if (null != this.cache)
			{
				this.cache.clear();
			}
			
			// Dropping the shared instance makes the next getInstance create a fresh one with
			// default state.
			if (null != PriceAnimation.instance)
			{
				PriceAnimation.instance = null;
			}
		} 
		catch (Exception exp)
		{
			Logger.log("PriceAnimation Release Err:" + exp.toString());
		}
	}
}
