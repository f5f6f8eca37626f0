/*
 * Plays the win effect: three background frames flicker behind an eleven-column counter of digit
 * bitmaps that rolls to the won amount, holds about three seconds, then unloads itself. setContext
 * must come first. load, or load with the amount, then reads the bitmaps, builds the columns and
 * sets ready, and setPrice sets the column targets and starts playing. draw runs only while
 * playing and ready are both set. Once at least nine columns settle, it times the hold and calls
 * release, so every later play needs load again.
 */
package net.cyberix.pk.match;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import net.cyberix.pk.util.BitmapLoader;
import net.cyberix.pk.util.Logger;

// 比赛获得代币效果的画面控制
public final class WinnerAnimation
{
	private static WinnerAnimation instance; 		//单例的静态实例，Singleton模式
	
	private WinnerColumn[] columns = null;          //控制数字的每一位对象
	/**
	 * Counter anchor: column pos sits at x = centerX - 20 + 38 * pos, and a digit is on the
	 * visible row when its y equals centerY.
	 */
	private float centerX = 540; 					//中心位置，用来计算数字位置
	private float centerY = 245; 					
	private float columnSpacing = 38; 				//数字位置之间的距离 
	private float rowHeight = 53;  					//高度
	private float frameHeight = 74; 
	private float frameWidth = 510;
	
	private byte startIndex = 0; 					//开始位置
	private long startTime = 0;    					//开始时间
	private Bitmap[] frames = null;  				//背景动画序列
	private byte columnCount = 11;  				//数字个数
	/**
	 * 0 while rolling; 1 once enough columns have settled and the three-second hold is being
	 * timed.
	 */
	private byte phase = 0;  						//用来控制显示消失的变量
	private boolean playing = false; 				//用来控制是否播放
	private Bitmap[] digitBitmaps = null;
	
	private Context context = null;
	
	/**
	 * Set by load and cleared by release; together with playing, it gates draw.
	 */
	private boolean ready = false;
	
	/**
	 * Last amount passed to load(String) and returned by getContent; release does not clear it.
	 */
	private String content = null;
	
	private WinnerAnimation()
	{
	}

	//Singleton模式，获取自己
	public synchronized static WinnerAnimation getInstance()
	{
		if (WinnerAnimation.instance == null)
		{
			WinnerAnimation.instance = new WinnerAnimation();
		}
		
		return WinnerAnimation.instance;
	}
	
	public final void setContext(Context context)
	{
		if (null != this.context)
		{
			this.context = null;
		}
		this.context = context;
	}
	
	public final void draw(Canvas canvas)
	{
		try
		{
			if (this.playing && ready)
			{
				if (this.frames != null)
				{
					// The frame index is elapsed milliseconds modulo 3; for example, 1000 ms gives
					// frame 1.
					canvas.drawBitmap(
							this.frames[(int) (System.currentTimeMillis() - this.startTime) % 3], centerX - 170,
							centerY - frameHeight / 2 - 30, null);
				}
				canvas.save();
				// The clip spans x from centerX - 80 to centerX + 38 * 11 - 20 (460 to 938 with
				// the defaults) and is one row high, hiding digits above and below.
				Rect nfRt = new Rect((int) (centerX - 80),
						(int) (centerY - rowHeight / 2 - 5),
						(int) (centerX + columnSpacing * columnCount - 20),
						(int) (centerY + rowHeight / 2 - 2));
				canvas.clipRect(nfRt);
				if (null != this.columns)
				{
					byte finishedPos = 0;
					int pos;
					for (pos = startIndex; pos < columnCount; pos++)
					{
						// The easing matches the prize counter with rowHeight 53: digit 4 targets
						// y0 = 245 - 212 = 33 and each frame closes a tenth of the gap. A column
						// that must go lower first rolls up past 9 toward centerY - 530, which is
						// -285.
						float y0 = this.columns[pos].yPositions[0];
						for (byte i = 0; i < 10; i++)
						{
							canvas.drawBitmap(this.columns[pos].bitmaps[i],
									columns[pos].xPositions[i], columns[pos].yPositions[i] - 30, null);

							if (this.columns[pos].animating != 0)
							{
								if (y0
										- (centerY - rowHeight
												* columns[pos].digit) > 0)
								{
									this.columns[pos].yPositions[i] -= (y0 - (centerY - rowHeight
											* columns[pos].digit)) / 10f;
								}
								else
								{
									this.columns[pos].yPositions[i] -= (y0 - (centerY - rowHeight
											* 10)) / 10f;
								}
							}
						}
					}

					// All eleven columns are checked: one that has rolled off the top restarts
					// with 0 on the row, and one within 10 px of its target snaps onto it and
					// counts as finished.
					for (pos = 0; pos < columnCount; pos++)
					{
						if (this.columns[pos].yPositions[0]
								- (centerY - rowHeight * 10) <= 10)
						{
							for (byte i = 0; i < 10; i++)
							{
								this.columns[pos].yPositions[i] = centerY
										+ rowHeight * i;
							}
						}
						if (Math.abs(this.columns[pos].yPositions[0]
								- (centerY - rowHeight * columns[pos].digit)) <= 10)
						{
							for (byte i = 0; i < 10; i++)
							{
								this.columns[pos].yPositions[i] = centerY
										+ rowHeight * i - rowHeight
										* columns[pos].digit;
							}
							this.columns[pos].animating = 0;
							finishedPos = (byte) (finishedPos + 1);
						}
					}

					// With nine or more columns settled, the first such frame starts the hold by
					// resetting startTime. Three seconds later playback stops, and release
					// recycles every bitmap and drops the columns.
					if (finishedPos >= 9)
					{
						if (this.phase == 0)
						{
							this.startTime = System.currentTimeMillis();
							this.phase = 1;
						}
						if (System.currentTimeMillis() - this.startTime > 3000)
						{
							this.playing = false;
							this.ready = false;
							this.phase = 0;
							this.release();
						}
					}
				}
				canvas.restore();
			}
		} catch (Exception exp)
		{
			Logger.log("WinnerAnimation draw Err:" + exp.toString());
		}
	}
	
	public final void setPrice(String gainGemoneyString)
	{
		try
		{
			if (null != gainGemoneyString && gainGemoneyString.length() <= this.columnCount)
			{
				// Right-aligned like the prize counter: "560" gives startIndex 8, so columns 8 to
				// 10 target 5, 6 and 0 and the rest target 0. A string longer than eleven
				// characters is ignored and playing stays false; load must have built the columns
				// first.
				this.startIndex = (byte)(this.columnCount - gainGemoneyString.length());
				for (int i = 0; i < this.columnCount; i++) 
				{
					this.columns[i].digit = (byte)(i > this.startIndex - 1 ? Integer.parseInt(gainGemoneyString.substring(i
								- this.startIndex, i - this.startIndex + 1)) : 0);
							this.columns[i].animating = 1;
				}
				this.startTime = System.currentTimeMillis();
				this.playing = true;
			}
		} catch (Exception exp)
		{
			Logger.log("WinnerAnimation setPrice Err:" + exp.toString());
		}
	}
	
	public final void release()
	{
		try
		{
			// Clearing playing and ready makes draw skip everything until load runs again.
			this.playing = false;
			this.ready = false;
			if (null != this.digitBitmaps)
			{
				// Columns built by load hold the same Bitmap objects as digitBitmaps, so the
				// column loop below finds those already recycled and skips them.
				for (Bitmap bitmap : this.digitBitmaps)
				{
					if (null != bitmap && !bitmap.isRecycled())
					{
						bitmap.recycle();
					}
				}
				this.digitBitmaps = null;
			}
			if (null != columns)
			{
				for (WinnerColumn digit : this.columns)
				{
					if (null != digit.bitmaps)
					{
						for (Bitmap bmp : digit.bitmaps)
						{
							if (null != bmp && !bmp.isRecycled())
							{
								bmp.recycle();
							}
						}
						digit.bitmaps = null;
					}
					if (null != digit.xPositions)
					{
						for (@SuppressWarnings("unused")
						float val : digit.xPositions)
						{

						}
						digit.xPositions = null;
					}
					if (null != digit.yPositions)
					{
						for (@SuppressWarnings("unused")
						float val : digit.yPositions)
						{

						}
						digit.yPositions = null;
					}
					digit.digit = 0;
					digit.animating = 1;
				}
				this.columns = null;
			}
			// Frames are freed last. The shared instance itself is kept, so the same object can be
			// loaded again.
			if (null != this.frames)
			{
				for (Bitmap bitmap : this.frames)
				{
					if (null != bitmap && !bitmap.isRecycled())
					{
						bitmap.recycle();
					}
				}
				this.frames = null;
			}
		} catch (Exception exp)
		{
			Logger.log("WinnerAnimation Release Err:" + exp.toString());
		}
	}
	
	public final void load()
	{
		try
		{
			// Needs setContext first. Resources are looked up by name: winnerframe0 to 2 are
			// scaled to 580 by 115, and winner0 to 9 to 38 by 52.
			Resources resources = this.context.getResources();
			this.frames = new Bitmap[3];
			if (this.frames != null)
			{
				for (int i = 0; i < 3; i++)
				{
					int resourceId = BitmapLoader.getResourceId(context, "winnerframe"
							+ Integer.toString(i));
					this.frames[i] = BitmapLoader.load(resources, resourceId, 580, 115);
				}
			}
			this.digitBitmaps = new Bitmap[10];
			if (this.digitBitmaps != null)
			{
				for (int i = 0; i < 10; i++)
				{
					int resourceId = BitmapLoader.getResourceId(context, "winner" + Integer.toString(i));
					this.digitBitmaps[i] = BitmapLoader.load(resources, resourceId, 38, 52);
				}
			}
			Logger.log("Release 调试1");
			// Columns are built only when absent, which after release is always the case. Each
			// column stacks digits 0 to 9 downward from centerY, 53 px apart, so 0 starts on the
			// row.
			if (null == columns)
			{
				columns = new WinnerColumn[this.columnCount];
				for (int pos = 0; pos < this.columnCount; pos++)
				{
					this.columns[pos] = new WinnerColumn(this, (byte) 0);
					this.columns[pos].bitmaps = new Bitmap[10];
					this.columns[pos].xPositions = new float[10];
					this.columns[pos].yPositions = new float[10];
					for (byte i = 0; i < 10; i++)
					{
						this.columns[pos].bitmaps[i] = this.digitBitmaps[i];
						this.columns[pos].xPositions[i] = centerX - 20
								+ columnSpacing * pos;
						this.columns[pos].yPositions[i] = centerY + rowHeight
								* i;
					}
				}
			}
			// ready is set only if every step above completed without an exception.
			this.ready = true;
			Logger.log("Release 调试2");
		} catch (Exception exp)
		{
			Logger.log("WinnerAnimation load; err:" + exp.toString());
		}
	}

	public final boolean isReady() 
	{
		return ready;
	}
	
	public final void load(String gainGemoneyString)
	{
		load();
		setPrice(gainGemoneyString);
		// An amount setPrice refused plays nothing, so nothing would clear ready.
		this.ready = this.playing;
		this.content = gainGemoneyString;
	}
	
	public final String getContent()
	{
		return content;
	}
}
