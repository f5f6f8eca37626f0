/*
 * Draws a button background with a caption that cycles through a list of texts, each fading in and
 * out on the wall clock. Two label slots alternate, so the next text fades in while the previous
 * one fades out; showTimes, currentLabels, slotDone and activeCount carry each slot's state
 * between frames. addText or addTexts fill the list and start drawing, draw runs every frame, and
 * reset restarts the cycle from the first text.
 */
package net.cyberix.pk.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import net.cyberix.pk.util.Logger;

import java.util.ArrayList;

public final class AnimationButton extends SpriteBase{
	private ArrayList texts = null;//按钮上的文字内容
	private int[] showTimes = new int[2];
	private String[] currentLabels = new String[2];
	private int activeSlot = 0;
	private int textIndex = 0;
	private boolean[] slotDone = {true, true};
	private boolean running = false;
	private int activeCount = 0;
	
	public AnimationButton(Bitmap frame0, Bitmap frame1, Bitmap frame2) {
		// Position (107, 5), type 20, not visible; slot 0 is stamped now so its fade-in starts at
		// construction.
		super(107.0F, 5.0F, (short)20, false, frame0, frame1, frame2);
		this.texts = new ArrayList();
		this.activeSlot = 0;
		this.showTimes[0] = (int)System.currentTimeMillis();
		this.activeCount = 1;
		this.textIndex = 0;
	}
	private Bitmap[] iconBitmaps = null;
	public boolean enabled = true;
	private int resetTime = 0;
	private void drawLabels(Canvas canvas){
		try{
			if(running){
				int currentTime = (int)System.currentTimeMillis();
				Paint localPaint = new Paint();
				int[] alphaArray = new int[2];
				localPaint.setTextSize(25.0F);
				localPaint.setFlags(1);
				localPaint.setFakeBoldText(true);
				//绘制当前应该显示的文字列表
				for (int i = 0; i < activeCount; i++) {
					// Each slot follows a timeline in milliseconds since showTimes[i]: it fades in
					// until 2000, stays opaque until 8000 and fades out until 10000; e.g. 1000 ms
					// gives alpha 250, and 9000 ms gives (10000-9000)/4 = 250.
					if (currentTime - showTimes[i] < 2000) {
						//出现时的渐变
						alphaArray[i] = (currentTime - showTimes[i]) / 4;
					} 
					if ((currentTime - showTimes[i] > 2000) && (currentTime - showTimes[i] < 8000)) {
						alphaArray[i] = 255;//完全不透明
					}
					if ((currentTime - showTimes[i] > 8000) && (currentTime - showTimes[i] < 10000)) {
						// The first frame in the fade-out window hands over to the other slot with
						// the next text, wrapping modulo the list size; clearing slotDone[i] stops
						// this from repeating until the slot passes 10000 ms.
						if (slotDone[i]) {
							activeCount = 2;//表示显示了两条数据
							activeSlot = (++activeSlot % 2);
							textIndex = (++textIndex % texts.size());
							showTimes[activeSlot] = (int)System.currentTimeMillis();
							currentLabels[activeSlot] = ((String)texts.get(textIndex));
							slotDone[i] = false;//本轮已切换到下一条
						}
						//消失时的渐变
						alphaArray[i] = (10000 - (currentTime - showTimes[i])) / 4;
					}
					if (alphaArray[i] < 0)
						alphaArray[i] = 0;
					if (alphaArray[i] > 255) {
						alphaArray[i] = 255;
					}
					//已渐变完成，设置不再显示
					if (currentTime - showTimes[i] >= 10000) {
						slotDone[i] = true;
						alphaArray[i] = 0;
					}
					//全部渐变完，按钮复位
					if (currentTime - showTimes[i] >= 19000) {
						slotDone[i] = true;
						alphaArray[i] = 0;

						reset();
						return;
					}
					// Blue is 255*i, so slot 0 draws yellow and slot 1 draws white; the label is
					// centred in a 98 px band starting at getX.
					localPaint.setARGB(alphaArray[i], 255, 255, (int)(255*i));
					float txtWidth = localPaint.measureText(currentLabels[i]);
					canvas.drawText(currentLabels[i], (98-txtWidth)/2+getX(), getY()+32, localPaint);
				}
			}
		} catch (Exception ex) {
			reset();
			Logger.log("Exception AnimationButton drawString Err"
					+ ex.toString());
		}
	}
	/**
	 * 复位按钮各种设置
	 */
	private void reset(){
		try{
			this.activeSlot = 0;
			this.textIndex = 0;
			resetTime = this.showTimes[this.activeSlot] = (int)System.currentTimeMillis();
			this.activeCount = 1;
			currentLabels[0] = ((String)texts.get(0));
			running = true;
			for (int j = 0; j < 2; j++)
				this.slotDone[j] = true;
		}catch(Exception ex){
			Logger.log("Exception AnimationButton Init Err:" + ex.toString());
		}
	}
	public final void clearTexts(){
		for(Object str: texts){
			str = null;
		}
		texts.clear();
		running = false;
	}
	public final void setText(int index,String text){
		texts.set(index, text);
	}
	public final void draw(Canvas canvas) {
		try{
		Bitmap btn = getCurrentFrame();
		
	    //绘制按钮背景
		if(btn != null){
			canvas.drawBitmap(btn,
	        		new Rect(0, 0, btn.getWidth(), btn.getHeight()),
	        		new Rect((int)getX(), (int)getY(), 280, 50),
	        		null);
		}
		//绘制文字
		drawLabels(canvas);
		}catch(Exception ex){
			Logger.log("Exception AnimationButton draw Err" + ex.toString());
		}
	}
	/**
	 * 添加动态文字
	 */
	public final void addText(final String text){
		texts.add(text);
		currentLabels[0] = ((String)texts.get(0));
		running = true;
	}
	/**
	 * 批量添加层播文字
	 */
	public final void addTexts(final String[] messages){
		String text = "";
		for(String msg:messages){
			text = "";
			// Each message keeps at most its first six characters, e.g. "abcdefgh" becomes
			// "abcdef".
			int len = msg.length()>6?6:msg.length();
			for(int i=0; i<len; i++){
				text += msg.charAt(i);
			}
			texts.add(text);
		}
		currentLabels[0] = ((String)texts.get(0));
		running = true;
	}
}
