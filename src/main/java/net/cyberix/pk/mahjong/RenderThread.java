/*
 * Draws the game on the view's surface about every 50 ms while the view's running flag stays set.
 * Each frame locks the canvas and asks the owner's DeskController to draw, skipping the drawing
 * while the desk blocks sends. In finally, it waits out any such block before posting the canvas.
 * The frame's duration is measured, and the rest of the 50 ms interval is slept.
 */
package net.cyberix.pk.mahjong;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

import net.cyberix.pk.util.Logger;

/**
 * 重绘线程
 */
final class RenderThread extends Thread {
	
	/**
	 * Canvas
	 */
	private Canvas canvas;

	/**
	 * 帧间隔
	 */
	private long frameIntervalMs = 50;
	
	/**
	 * 重绘界面句柄
	 */
	final GameView view;
	
	/**
	 * GameView
	 */
	private final GameView owner;
	
	/**
	 * SurfaceHolder
	 */
	private final SurfaceHolder surfaceHolder;
	
	/**
	 * 构造器
	 * @param view 重绘句柄
	 * @param surfaceHolder SurfaceHolder
	 * @param owner GameView
	 */
	public RenderThread(final GameView view, final SurfaceHolder surfaceHolder, final GameView owner) {
		// view supplies the running flag and the blocked state, and owner supplies the controller
		// that draws. GameView passes itself for both.
		this.view = view;
		// 游戏视图
		this.owner = owner;
		this.surfaceHolder = surfaceHolder;
	}

	@Override
	public final void run() {
		
		// 是否运行
		while (this.view.running) {
			// 当前时间(ms)
			long now = System.currentTimeMillis();
			// lockCanvas(null) locks the whole surface and returns null when the surface is not
			// ready; that frame then only sleeps.
			try {
				// 锁定画布
				this.canvas = this.surfaceHolder.lockCanvas(null);
				
				// 如果有画布
				if (this.canvas != null) {
					// 同步锁定SurfaceHolder
					synchronized (this.surfaceHolder) {
						// 如果游戏存在并且没有发送阻塞
						if (this.view.game != null && this.view.game.deskInfo.sendBlocked != true) {
							// 如果渲染视图的游戏控制器存在
							if (this.owner.game != null) {
								// 渲染视图的游戏控制器绘图
								this.owner.game.draw(this.canvas);
							}
						}
					}					
				}
			} 
			catch (Exception e) {
				// 输出异常消息
				Logger.log("Exception in FlushThread err:" + e.toString());
			}
			finally
			{
				// 如果画布存在
				if (this.canvas != null) {
					// 发送阻塞期间每10ms等待一次
					while (this.view.game != null && this.view.game.deskInfo != null && this.view.game.deskInfo.sendBlocked == true) {
						// The canvas stays locked until the block clears or game becomes null,
						// which is what release() eventually does.
						try {
							sleep(10);
						} 
						catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					// 释放锁定的画布
					this.surfaceHolder.unlockCanvasAndPost(this.canvas);
				}
			}
			
			// 本帧耗时（调试用）
			int used = (int) (System.currentTimeMillis() - now);
			// A log line is written on every frame.
			Logger.log("zp..,time..."+used);
			
			// 如果当前消耗时间小于预设帧间隔，则再等间隔差的时间执行下一帧
			if (used < frameIntervalMs) {
				try {
					sleep(frameIntervalMs - used);
				} 
				catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
