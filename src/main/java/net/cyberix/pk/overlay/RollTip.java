package net.cyberix.pk.overlay;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import net.cyberix.pk.match.CacheMessage;
import net.cyberix.pk.util.Logger;

public final class RollTip {
	private static RollTip instance = null;
	private boolean showing = true;//是否显示
	private float baseX = 200.0F;//起始位置
	private float rollWidth = 1000.0F;
	private float offsetX = 10.0F;//基准线从该位置开始
	private float baseY = 159.0F;
	private float scrollX = 0.0F;
	private float textY = 0.0F;
	private String text = "";
	private float scrollSpeed = 5.0F;
	private float textWidth = 0.0F;
	private CacheMessage source = null;
    private RollTip(){
    	source = new CacheMessage();
		scrollX = this.offsetX + this.rollWidth;
		textY = this.baseY;
    }
	public static synchronized RollTip getInstance() {
		if (null == instance) {
			instance = new RollTip();
		}
		return instance;
	}
	
	public final void drawTips(final Canvas canvas){
		try{
		LinearGradient gl = null;
		String message = source.pollMessage();
		if(null != message){
			text += message;
			// Width is estimated at 26 px per character, e.g. 10 characters give 260 px.
			textWidth = text.length() * 26;
			showing = true;
		}
		if((text.length() > 0) && (showing)){
			Paint p = new Paint();
			p.setFlags(1);
			p.setARGB(128, 0, 0, 0);
			canvas.drawRoundRect(new RectF(((int)this.offsetX + this.baseX) - 20.0F, (int)this.baseY - 30, (int)this.offsetX + this.rollWidth + 50.0F, (int)(this.baseY + 10.0F)), 10.0F, 10.0F, p);
			p = new Paint();
			// The gradient runs from transparent yellow at x 110 to opaque yellow at x 610 and
			// mirrors beyond that, so text is faint near the left edge.
			gl = new LinearGradient((int)(this.offsetX + this.baseX - 100.0F), (int)this.baseY, (int)(this.offsetX + (this.baseX + this.rollWidth) / 2.0F), (int)this.baseY, Color.argb(0,255,255,0), Color.argb(255,255,255,0), Shader.TileMode.MIRROR);
			p.setShader(gl);
			p.setTextSize(32.0F);
			p.setFlags(1);
			p.setFakeBoldText(true);
			float x = this.offsetX;
			float y = this.baseY;
			if (canvas != null) {
				try {
					canvas.save();
					// With the default values the clip spans x 210 to 1010 and y 134 to 164, and
					// the text starts at scrollX = 1010.
					canvas.clipRect(new Rect((int)(this.baseX + x), (int)(y - 25.0F), (int)(this.rollWidth + x), (int)(y + 5.0F)));
					// The line ends once scrollX reaches 210 minus the width; for 260 px that is
					// scrollX <= -50, reached after 212 steps of 5 px.
					if(this.scrollX - (this.baseX + x - this.textWidth) <= 0.0F){
						this.scrollX = x + this.rollWidth;
						showing = false;
						textWidth = 0.0F;
						text = "";
						source.finishMessage();
					}
					if(text != null){
						canvas.drawText(text, this.scrollX, this.textY, p);
					}
					this.scrollX -= this.scrollSpeed;
					canvas.restore();
				} catch (Exception ex) {
					Logger.log("Exception DrawRollTip DrawString Err:"
							+ ex.toString());
				}
			}
		}
		}catch(Exception ex){
			Logger.log("Exception in drawTips err:"+ex.toString());
		}
	}
	/**
	 * 添加跑马灯消息
	 */
	public final void show(final String str){
		source.addMessage(str);
		showing = true;		
	}
}
