/*
 * Draws a membership-tier label in a half-transparent black rounded box at one of four fixed
 * screen spots. It also holds six CountdownAnimation fields, six int arrays, and timing and state
 * fields, all of which releaseBitmaps clears. The four static draw methods differ only in box
 * position. Each one looks up the label with tierName and logs any exception instead of passing it
 * on. Coordinates are fixed pixels with no scaling.
 */
package net.cyberix.pk.draw;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import net.cyberix.pk.util.Logger;

public final class VipBitmaps
{
	private Resources resources;
	/**
	 * Public arrays; this class only zeroes and drops them in releaseBitmaps.
	 */
	public int vipBitmapAlphaA[];
	public int vipBitmapAlphaB[];
	public int vipBitmapAlphaC[];
	public int vipBitmapAlphaD[];
	public int vipBitmapAlphaE[];
	public int vipBitmapAlphaF[];
	public CountdownAnimation vipBitmapA,vipBitmapB,vipBitmapC,vipBitmapD,vipBitmapE,vipBitmapF;
	/**
	 * This class does not read these public timing values or the flags below.
	 */
	public long showStartTime;
	public long showEndTime;
	public long fadeStartTime;
	public long fadeEndTime;

    public boolean vipTipShown = false;
    public boolean vipTipLoaded = false;
    public boolean vipTipDrawn = false;
    public boolean vipTipReleased = false;
	/**
	 * Tiers 1 to 6 each map to a label. Any other value returns the empty string, so the box is
	 * drawn with no text.
	 */
	private static String tierName(short tier)
	{
		String name= "";
		if (1 == tier)
		{
			name= "初级会员(未赢牌有10%几率开奖)";
		}
		else if (2 == tier)
		{
			name= "高级会员(未赢牌有15%几率开奖)";
		}
		else if (3 == tier)
		{
			name= "白银会员(未赢牌有20%几率开奖)";
		}
		else if (4 == tier)
		{
			name= "黄金会员(未赢牌有30%几率开奖)";
		}
		else if (5 == tier)
		{
			name= "铂金会员(未赢牌有40%几率开奖)";
		}
		else if (6 == tier)
		{
			name= "钻石会员(未赢牌有50%几率开奖)";
		}
		return name;
	}
	public VipBitmaps(Context context)
	{
		resources= context.getResources();
    }
	/**
	 * Zeroes each array's entries before dropping it, then drops the resources reference and all
	 * six animations. Any exception stops the remaining steps and is only logged.
	 */
	public final void releaseBitmaps()
	{
		try {
			if (resources!= null)
			{
				resources= null;
			}
			if (vipBitmapAlphaA!= null)
			{
			     for (byte x= 0; x< vipBitmapAlphaA.length; x++)
			     {
			            vipBitmapAlphaA[x]= 0;
			     }
			     vipBitmapAlphaA= null;
		    }
			if (this.vipBitmapAlphaB!= null)
			{
			     for (byte y= 0; y< vipBitmapAlphaB.length; y++)
			     {
			        vipBitmapAlphaB[y]= 0;
			     }
			     vipBitmapAlphaB= null;
		    }
			if (vipBitmapAlphaC!= null)
			{
		        for (byte w= 0; w< vipBitmapAlphaC.length; w++)
		        {
		            vipBitmapAlphaC[w]= 0;
		        }
		        vipBitmapAlphaC= null;
		    }
			if (vipBitmapAlphaD!= null)
			{
		        for (byte w= 0; w< vipBitmapAlphaD.length; w++)
		        {
		            vipBitmapAlphaD[w]= 0;
		        }
		        vipBitmapAlphaD= null;
		    }
			if (vipBitmapAlphaE!= null)
			{
		        for (byte v= 0; v< vipBitmapAlphaE.length; v++)
		        {
		            vipBitmapAlphaE[v]= 0;
		        }
		        vipBitmapAlphaE= null;
		    }
			if (this.vipBitmapAlphaF!= null)
			{
		        for (byte u= 0; u< vipBitmapAlphaF.length; u++)
		        {
		            vipBitmapAlphaF[u]= 0;
		        }
		        vipBitmapAlphaF= null;
		    }
			if (vipBitmapA!= null)
			{
				vipBitmapA= null;
		    }
			if (vipBitmapB!= null)
			{
				vipBitmapB= null;
		    }
			if (vipBitmapC!= null)
			{
				vipBitmapC= null;
		    }
			if (vipBitmapD!= null)
			{
				vipBitmapD= null;
		    }
			if (vipBitmapE!= null)
			{
				vipBitmapE= null;
		    }
			if (vipBitmapF!= null)
			{
				vipBitmapF= null;
		    }
		}
		catch (Exception e)
		{
			Logger.log("Exception in releaseVIPBitmap err:"+ e.toString());
		}
	}
	/**
	 * Draws a 370 by 35 box from (410, 500) to (780, 535) with 10-pixel corners. The text is white
	 * 24-pixel fake bold starting at (420, 527), 10 in from the box's left and 27 below its top.
	 */
	public final static void drawVipTipBottom(Canvas c, short tier)
	{
		try
		{
			Paint bgPaint= new Paint();
            bgPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
            // Alpha 0x80 is 128 of 255, so the black is about half opaque.
            bgPaint.setARGB(0x80, 0, 0, 0);
            c.drawRoundRect(new RectF(410.0F, 500.0F, 780.0F, 535.0F), 10.0F, 10.0F, bgPaint);
            Paint textPaint= new Paint();
            textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
            textPaint.setFakeBoldText(true);
            textPaint.setTextSize(24.0F);
			float textX = 410.0F + 10.0F;
			float textY = 500.0F + 27.0F;
			// -1 is 0xFFFFFFFF, opaque white.
			textPaint.setColor(-1);
            c.drawText(tierName(tier), textX, textY, textPaint);
		}
		catch (Exception e)
		{
			Logger.log("Exception err in drawVipTip0: "+ e.toString());
		}
	}
	/**
	 * Draws the same 370 by 35 box at (60, 170), with the text at (70, 197).
	 */
	public final static void drawVipTipLeft(Canvas c, short tier)
	{
		try
		{
			Paint bgPaint= new Paint();
            bgPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
            bgPaint.setARGB(0x80, 0, 0, 0);
            c.drawRoundRect(new RectF(60.0F, 170.0F, 430.0F, 205.0F), 10.0F, 10.0F, bgPaint);
            Paint textPaint= new Paint();
            textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
            textPaint.setFakeBoldText(true);
            textPaint.setTextSize(24.0F);
			float textX = 60.0F + 10.0F;
			float textY = 170.0F + 27.0F;
			textPaint.setColor(-1);
            c.drawText(tierName(tier), textX, textY, textPaint);
		}
		catch (Exception e)
		{
			Logger.log("Exception err in drawVipTip1: "+ e.toString());
		}
	}
	/**
	 * Draws the same box at (410, 50), with the text at (420, 77).
	 */
	public final static void drawVipTipTop(Canvas c, short tier)
	{
		try
		{
			Paint bgPaint= new Paint();
            bgPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
            bgPaint.setARGB(0x80, 0, 0, 0);
            c.drawRoundRect(new RectF(410.0F, 50.0F, 780.0F, 85.0F), 10.0F, 10.0F, bgPaint);
            Paint textPaint= new Paint();
            textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
            textPaint.setFakeBoldText(true);
            textPaint.setTextSize(24.0F);
			float textX = 410.0F + 10.0F;
			float textY= 50.0F + 27.0F;
			textPaint.setColor(-1);
            c.drawText(tierName(tier), textX, textY, textPaint);
		}
		catch (Exception e)
		{
			Logger.log("Exception err in drawVipTip2: "+ e.toString());
		}
	}
	/**
	 * Draws the same box at (855, 147), with the text at (865, 174).
	 */
	public final static void drawVipTipRight(Canvas c, short tier)
	{
		try
		{
			Paint bgPaint= new Paint();
            bgPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
            bgPaint.setARGB(0x80, 0, 0, 0);
            c.drawRoundRect(new RectF(855.0F, 147.0F, 1225.0F, 182.0F), 10.0F, 10.0F, bgPaint);
            Paint textPaint= new Paint();
            textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
            textPaint.setFakeBoldText(true);
            textPaint.setTextSize(24.0F);
			float textX = 855.0F + 10.0F;
			float textY= 147.0F + 27.0F;
			textPaint.setColor(-1);
            c.drawText(tierName(tier), textX, textY, textPaint);
		}
		catch (Exception e)
		{
			Logger.log("Exception err in drawVipTip3: "+ e.toString());
		}
	}
}
