package net.cyberix.pk.overlay;

import android.graphics.Bitmap;

/**
 * Three-frame sprite. Width and height come from frame0, which must be non-null.
 */
public class SpriteBase {
	/**
	 * 帧数组
	 */
	private Bitmap[] frames = null;
	/**
	 * 精灵x坐标
	 */
	private float x;
	/**
	 * 精灵y坐标
	 */
	private float y;
	/**
	 * 宽度
	 */
	private int width;
	/**
	 * 高度
	 */
	private int height;
	/**
	 * 帧索引 帧数组里面的索引
	 */
	private byte frameIndex;
	/**
	 * 精灵类型
	 */
	private final short type;
	/**
	 * 是否可见
	 */
	private boolean visible;
	/**
	 * 精灵构造函数
	 */
	public SpriteBase(final float x, final float y, final short type, final boolean visible, Bitmap frame0, Bitmap frame1, Bitmap frame2){
		this.x = x;
		this.y = y;
		this.width = frame0.getWidth();
		this.height = frame0.getHeight();
		this.type = type;
		this.visible = visible;
		this.frameIndex = (byte)0;
		if(null == this.frames){
			this.frames = new Bitmap[3];
		}
		this.frames[0] = frame0;
		this.frames[1] = frame1;
		this.frames[2] = frame2;
	}
	/**
	 * @param frameIndex the frameIndex to set
	 */
	public final void setFrameIndex(final byte frameIndex) {
		this.frameIndex = frameIndex;
	}
	/**
	 * @param visible the visible to set
	 */
	public final void setVisible(final boolean visible) {
		this.visible = visible;
	}
	/**
	 * @return the x
	 */
	public final float getX() {
		return x;
	}
	/**
	 * @return the y
	 */
	public final float getY() {
		return y;
	}
	/**
	 * @return the width
	 */
	public final int getWidth() {
		return width;
	}
	/**
	 * @return the height
	 */
	public final int getHeight() {
		return height;
	}
	/**
	 * 获取当前帧
	 */
	public final Bitmap getCurrentFrame(){
		// An index past the third frame falls back to frame 0; a negative index throws.
		return this.frameIndex>=this.frames.length?this.frames[0]:this.frames[this.frameIndex];
	}
	/**
	 * @return the type
	 */
	public final short getType() {
		return type;
	}
	/**
	 * @return the frameIndex
	 */
	public final byte getFrameIndex() {
		return frameIndex;
	}
	/**
	 * @return the visible
	 */
	public final boolean isVisible() {
		return visible;
	}
	public final void recycleFrames(){
		if(null != frames){
			byte frameCount = (byte)(frames.length);
			for(byte i=0; i<frameCount; i++){
				if(null != frames[i] && (!frames[i].isRecycled())){
					frames[i].recycle();
					frames[i] = null;
				}
			}
			// After this, getCurrentFrame throws, so no drawing may follow recycleFrames.
			frames = null;//置空原始数组
		}
	}
}
