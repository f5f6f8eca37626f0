/*
 * Animates one item floating upward while fading, one step per call, over 26 calls; the 27th call
 * resets the counters and draws nothing, so repeated calls loop. Both methods share frame, alpha
 * and offsetY, so calling both on one instance mixes their steps.
 */
package net.cyberix.pk.overlay;

import android.graphics.Canvas;
import android.graphics.Paint;

import net.cyberix.pk.draw.Sprite;

public final class FadeEffect {
	private int frame = 0;
	private int alpha = 255;
	private int offsetY = 0;
	public boolean finished = false;
	/**
	 * 绘制漂浮转透明特效
	 */
	public final void drawText(final Canvas canvas, final String text, final int x, final int y, final Paint paint){
		frame ++;
		if(frame>26){
			finished = false;
			frame = 0;
			alpha = 255;
			offsetY = 0;
		}else{
			if(offsetY<80){
				offsetY +=7;
			}
			if(alpha>0){
				// Alpha drops by 20 per call and reaches 0 on call 13 (255-260 clamps to 0), while
				// the rise stops at 84 px after 12 calls.
				alpha -= 20;
			}
			if(alpha<0){
				alpha = 0;
			}
			paint.setAlpha(alpha);
			canvas.drawText(text, x, y-offsetY, paint);
		}
	}
	/**
	 * 绘制漂浮转透明特效
	 */
	public final void drawSprite(final Canvas canvas, final Sprite sprite, final int x, final int y, final Paint paint){
		frame ++;
		if(frame>26){
			finished = false;
			frame = 0;
			alpha = 255;
			offsetY = 0;
		}else{
			if(offsetY<100){
				offsetY +=4;
			}
			if(alpha>0){
				alpha -=8;
			}
			if(alpha<0){
				alpha = 0;
			}
			paint.setAlpha(alpha);
			sprite.x = (short)x;
			sprite.y = (short)y;
			sprite.offsetY = (short)-offsetY;
			sprite.draw(canvas);
			sprite.offsetY = 0;
			sprite.x = 0;
			sprite.y = 0;
		}
	}
}
