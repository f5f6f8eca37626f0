/*
 * Draws a two-digit number from digit bitmaps at a fixed spot offset from the origin given to the
 * constructor, with sizes from LayoutMetrics. setValue stores the number and drawValue paints it
 * on each call; nothing is drawn for 0. The tens digit goes at drawX and the units digit digitGap
 * to its right.
 */
package net.cyberix.pk.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import net.cyberix.pk.mahjong.R;
import net.cyberix.pk.util.BitmapLoader;
import net.cyberix.pk.util.Logger;

public final class OtherCardView
{
	private Context context;
	private int cardValue;
	private int originX;
	private int originY;
	private int drawX;
	private int drawY;
	private int digitWidth;
	private int digitHeight;
	private int digitGap;
	private int cardWidth;
	private int cardHeight;
	private LayoutMetrics layout;
	/**
	 * Indexed by digit value, 0 to 9.
	 */
	private int[] digitIds= new int[10];
    private Sprite cardView;
	Paint paint= null;
	public OtherCardView(int left, int top, Context androidContext)
	{
		context= androidContext;
		layout= new LayoutMetrics(androidContext);
		digitIds[0]= R.drawable.num_0;
        digitIds[1]= R.drawable.num_1;
        digitIds[2]= R.drawable.num_2;
        digitIds[3]= R.drawable.num_3;
        digitIds[4]= R.drawable.num_4;
        digitIds[5]= R.drawable.num_5;
        digitIds[6]= R.drawable.num_6;
        digitIds[7]= R.drawable.num_7;
        digitIds[8]= R.drawable.num_8;
        digitIds[9]= R.drawable.num_9;
        paint= new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        originX= left;
		originY= top;
        drawX= originX+ layout.cardNumMarginLeft;
        drawY= originY+ layout.cardNumMarginTop;
        digitWidth= layout.cardNumWidth;
        digitHeight= layout.cardNumHeight;
        digitGap= layout.cardNumDis;
        cardWidth= layout.cardBackWidth;
        cardHeight= layout.cardBackHeight;
	}
	public final void setValue(int value)
	{
		cardValue= value;
	}
	public final void drawValue(Canvas canvas)
	{
		try
		{
			// True for any value except 0, so 7 draws a leading 0 and then 7. Values outside 0 to
			// 99 index past digitIds; the exception is caught below and only logged.
			if ((0!= (cardValue/ 10))|| (0!= (cardValue% 10)))
			{
				// cardView is created once, on the first nonzero draw, and sized to the card back.
				if (cardView== null)
				{
					cardView= new Sprite((short)originX, (short)originY, R.drawable.back);
					cardView.width= ((short)cardWidth);
					cardView.height= ((short)cardHeight);
				}
                Rect rect= new Rect(drawX, drawY, drawX+ digitWidth, drawY+ digitHeight);
                canvas.drawBitmap(BitmapLoader.load(context.getResources(), digitIds[(cardValue/ 10)]), null, rect, paint);
                
                rect= new Rect(drawX+ digitGap, drawY, drawX+ digitGap+ digitWidth, drawY+ digitHeight);
                canvas.drawBitmap(BitmapLoader.load(context.getResources(), digitIds[(cardValue% 10)]), null, rect, paint);
			}
		}
		catch (Exception e)
		{
			Logger.log("OtherCard...doDraw.."+ e.toString());
		}
	}
}
