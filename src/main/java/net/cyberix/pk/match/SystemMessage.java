/*
 * Shows one system toast at a time. showMessage wraps the text and queues it in a CacheMessage as
 * "position duration text". Each draw polls the queue and fades a background and the text lines in
 * and out at that position's layout anchor. Once the duration has passed, draw releases the queue
 * so the next toast can start. load must supply the layout and the background before messages are
 * drawn; release frees the bitmap, empties the queue and drops the shared instance.
 */
package net.cyberix.pk.match;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import net.cyberix.pk.draw.LayoutMetrics;
import net.cyberix.pk.mahjong.R;
import net.cyberix.pk.util.BitmapLoader;
import net.cyberix.pk.util.Logger;

public final class SystemMessage 
{
	/**
	 * Text of the toast on screen, with '/' marking line breaks; null once the toast expires.
	 */
	private String message = null; 				
	/**
	 * Last text passed to showMessage, unwrapped and independent of what is currently displayed.
	 */
	private String currentText = ""; 					//TEXT
	private boolean active = false; 					//激活状态
	private byte positionType = -1; 					//位置状态
	
	private Bitmap background = null; 					//背景
	private long startTime = 0; 						//开始显示时间
	private LayoutMetrics layout = null; 				//布局信息对象
	private long duration = 6000; 						//显示时间长度
	private CacheMessage cache = null; 					//缓存消息对象
	private static SystemMessage instance; 				//单例静态实例，Singleton模式
	
	private SystemMessage()
	{
		this.active = false;
		this.cache = new CacheMessage();
	}
	
	//Singleton模式，获取自己
	public synchronized static SystemMessage getInstance() 
	{
		if (SystemMessage.instance == null)
		{
			SystemMessage.instance = new SystemMessage();
		}
		return SystemMessage.instance;
	}
	
	public final String getText()
	{
		return this.currentText;
	}
	
	public final void draw(Canvas canvas)
	{
		try
		{
			if (null != this.cache)
			{
				// The queue stays busy while a toast shows, so this returns null until the
				// previous toast has expired and finishMessage has run.
				String message = this.cache.pollMessage();
				if (null != message)
				{
					this.active = true;
					this.startTime = System.currentTimeMillis();
					//格式：位置 显示时长 文字
					String[] parts = message.split(" ", 3);
					if (parts.length > 0)
					{
						this.positionType = (byte)Integer.parseInt(parts[0]);
						this.duration = Long.parseLong(parts[1]);
						this.message = parts[2];
					}
				}
			}
			
			if (this.active && null != this.cache)
			{
				// Expiry is checked before drawing, so on the frame the duration runs out, message
				// is already null and nothing is painted.
				if (System.currentTimeMillis() - this.startTime > this.duration)
				{
					this.active = false;
					this.message = null;
					this.cache.finishMessage();
				}
				try
				{
					if (null != this.background && !this.background.isRecycled())
					{
						short sx = 0;
						short sy = 0;
						// Positions 0, 1 and 2 pick the matching layout anchor; any other value
						// leaves the anchor at 0,0. This step needs load to have set layout.
						switch (this.positionType)
						{
							case 0:
								sx = this.layout.player0SystoastLeft;
								sy = this.layout.player0SystoastTop;
								break;
							case 2:
								sx= this.layout.player2SystoastLeft;
								sy = this.layout.player2SystoastTop;
								break;
							case 1:
								sx = this.layout.player1SystoastLeft;
								sy = this.layout.player1SystoastTop;
								break;
						}
					
						Paint bp = new Paint();
						bp.setColor(Color.RED);
						int alpha = 0;
						// Alpha rises by 1 per 5 ms and reaches 255 after 1275 ms. In the last
						// 2000 ms it is the remaining time over 5, which stays capped at 255 until
						// 1275 ms remain. For a 6000 ms toast, alpha is 100 at 5500 ms elapsed.
						if (System.currentTimeMillis() - this.startTime > this.duration - 2000)
						{
							alpha = (int)(this.duration - (System.currentTimeMillis() - this.startTime)) / 5;
						}
						else
						{
							alpha = (int)(System.currentTimeMillis() - this.startTime) / 5;
						}
						
						if (alpha < 0) alpha = 0;
						alpha = alpha >= 0 && alpha < 255 ? alpha : 255;
						bp.setAlpha(alpha);
						bp.setFlags(Paint.ANTI_ALIAS_FLAG);
						bp.setTextSize(24);
						if (this.message != null)
						{
							String[] vals = this.message.split("/");
							Rect rt1 = new Rect(0, 0, this.background.getWidth(), this.background.getHeight());
							// The background is stretched to 600 px centred on sx and 40 px per
							// line. Text lines are 30 px apart; each is measured at the default
							// size 12, half the 24 it is drawn at, so it is centred on sx.
							Rect rt2 = new Rect(sx - 300, sy, sx + 300, sy + 40 * vals.length);
							canvas.drawBitmap(this.background, rt1, rt2, bp);
							for (int i = 0; i < vals.length; i++)
							{
								Paint paint = new Paint();
								Rect rt = new Rect();
								paint.getTextBounds(vals[i], 0, vals[i].length(), rt);
								canvas.drawText(vals[i], sx - rt.width(), sy + (i + 1) * 30, bp);
							}
						}
					}
				}
				catch (Exception e)
				{
					Logger.log("Exception in drawSysTip err:" + e.toString());
				}
			}
		} 
		catch (Exception exp)
		{
			Logger.log("Exception SystemMessage draw Err:" + exp.toString());
		}
	}
	
	public final void showMessage(String text)
	{
		try
		{
			if (text != null && text.replace(" ", "").length() > 0)
			{
				String newText = "";
				
				this.currentText = text;
				
				//每24个字符插入一个换行标记
				for (int i = 0; i < text.length(); i++)
				{
					// A '/' goes before every 24th character, so 50 characters become lines of 24,
					// 24 and 2; a '/' already in the text also breaks a line.
					if (i % 24 == 0 && i != 0)
					{
						newText = newText + "/";
					}
					char ch = text.charAt(i);
					newText = newText + ch;
				}
				
				if (null != this.cache)
				{
					// Toasts queued here always use position 2 and 6000 ms.
					String message = Integer.toString(2) + " " + 6000 + " " + newText;
					this.cache.addMessage(message);
				}
			}
		}
		catch (Exception e)
		{
			Logger.log("Exception SystemMessage showSysMessage Err: " + e.toString());
		}
	}
	
	public final void load(LayoutMetrics layout, Context context)
	{
		try
		{
			Resources res = context.getResources();
			this.layout = layout;
			if (null != res)
			{
				if (null == this.background)
				{
					// Loaded once and scaled to 450 by 50; draw stretches it to fit the lines.
					this.background = BitmapLoader.load(res, R.drawable.chatkuang, 450, 50);
				}
			}
		}
		catch (Exception e)
		{
			Logger.log("Exception SystemMessage load Err: " + e.toString());
		}
	}
	
	public final void clearMessage()
	{
		// Only resets the text reported by getText; a toast that is queued or showing is
		// unaffected.
		currentText = "";
	}
	
	public final void release()
	{
		try
		{
			if (null != this.background && !this.background.isRecycled())
			{
				this.background.recycle();
				this.background = null;
			}
			
			if (null != this.cache)
			{
				this.cache.clear();
			}
			
			// Later getInstance calls create a fresh instance.
			if (null != SystemMessage.instance)
			{
				SystemMessage.instance = null;
			}
		} catch (Exception exp) 
		{
			Logger.log("Exception SystemMessage Release Err:" + exp.toString());
		}
	}
}
