/*
 * Surface view that hosts the mahjong table. It creates a DeskController, registers itself as that
 * controller's view, and serves as the GameViewCallback whose methods mostly hand straight on to
 * one GameListener. surfaceCreated clears notifications, sets running and starts a RenderThread
 * that polls that flag; surfaceDestroyed marks the view paused and suspends the desk. While
 * paused, game text becomes a system notification and sounds are dropped. Touches are serialized
 * on a private lock and passed to the controller. release() tears down the controller, listener
 * and notifications, after which the forwarding methods cannot be used.
 */
package net.cyberix.pk.mahjong;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import net.cyberix.pk.draw.Packet;
import net.cyberix.pk.util.Logger;

public final class GameView extends SurfaceView implements SurfaceHolder.Callback, GameViewCallback {
	
	/**
	 * 上下文
	 */
    private Context context;

    /**
	 * 渲染线程
	 */
	private RenderThread renderThread;
	
	/**
	 * SurfaceHolder
	 */
	private SurfaceHolder surfaceHolder;
	
	/**
	 * 线程执行标记
	 */
	boolean running;
	
	/**
	 * 游戏
	 */
	public DeskController game;

    /**
     * 触屏同步锁
     */
	private byte[] touchLock;
	
 	/**
	 * 是否停留在后台
	 */
    private boolean paused;

    /**
     * 通知管理
     */
	NotificationManager notificationManager;
	
	// 发送包缓存
	private byte[][] packetRing;
	// 包索引
	private byte ringIndex;
	/**
	 * While this is true, applyPacket sleeps in 20 ms steps and blocks its caller. It is a
	 * separate flag from deskInfo.sendBlocked, which RenderThread and release() use.
	 */
	public boolean sendBlocked;

	/**
	 * 游戏视图监听器
	 */
	private GameListener listener;
	
	/**
	 * 刷新界面
	 */
	@Override
	public final void reset() {
		listener.onRefresh();
	}

	/**
	 * @param value 转交给监听器的值
	 */
	@Override
	public final void setState(byte value) {
		listener.onByteEvent(value);
	}

	/**
	 * 转交事件给监听器
	 */
	@Override
	public final void updateValue(int i, int id, Object arg2) {
		listener.onEvent(i, id, arg2);
	}
	
	/**
	 * 在后台时以通知显示文本消息
	 * @param msg 文本消息
	 */
	@Override
	public final void showText(final String msg) {
		// Text is shown only while the surface is gone; otherwise it is dropped here. Creating the
		// "game" channel again on each call is allowed, because re-creating a channel with an
		// existing id does not duplicate it.
		if (paused && paused == true) {
			// The pattern is: wait 0 ms, vibrate 100 ms, pause 200 ms, vibrate 300 ms.
			long[] vibrate = { 0, 100, 200, 300 };
			NotificationChannel channel = new NotificationChannel("game", "game", NotificationManager.IMPORTANCE_DEFAULT);
			channel.setVibrationPattern(vibrate);
			notificationManager.createNotificationChannel(channel);
			  
			Intent notificationIntent = new Intent(context, PhoneMajiongActivity.class);
			// SINGLE_TOP reuses the activity if it is already on top, instead of stacking a new
			// copy.
			notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			
			PendingIntent contentIntent = PendingIntent.getActivity(context,0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
			
			Notification n = new Notification.Builder(context, "game")
				.setSmallIcon(R.drawable.ic_launcher)
				.setTicker(msg)
				.setAutoCancel(true)
				.setContentTitle("六安狗腿子")
				.setContentText(msg)
				.setContentIntent(contentIntent)
				.build();
			// The notification id is fixed at 0, so each new text replaces the previous
			// notification instead of adding another.
			notificationManager.notify(0, n);
		}
	}

	/**
	 * 接收数据包
	 * @param packet 数据包
	 */
	public final void dealMessage(final Packet packet) {
		if (this.game!= null) {
			this.game.dealMessage(packet);
		}
	}
	
	/**
	 * 构造器
	 * @param context 上下文
	 */
	public GameView (Context context) {
		super(context);
		
		// 初始化属性
		this.renderThread = null;
		this.running = false;
		// A zero-length array is enough here, because it serves only as the monitor for
		// onTouchEvent.
		this.touchLock = new byte[0];
		this.paused = false;
		this.surfaceHolder = null;
		this.packetRing = null;
		this.ringIndex = 0;
		this.sendBlocked = false;
		this.context = context;
		// 设置可以获得焦点
		this.setFocusable(true);
		// SurfaceHolder初始化
		this.surfaceHolder = this.getHolder();
		// 设置Surface的类型
		this.surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_HARDWARE);
		// 设置像素格式
		this.surfaceHolder.setFormat(PixelFormat.RGB_565);
		// callback
		this.surfaceHolder.addCallback(this);
		// 常亮
		this.setKeepScreenOn(true);
		
		notificationManager = (NotificationManager)this.context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		// 初始化游戏
		Logger.log("blade GameMJ 1");
		// The controller exists before any surface does, and it is given this view as its
		// callback, so game stays non-null until release().
		this.game= new DeskController(this.context);
		Logger.log("blade GameMJ 2");
		this.game.setView(this);
		Logger.log("blade GameMJ 3");
		
		// Five slots of 272 bytes are allocated. applyPacket later stores the caller's array
		// reference in a slot rather than copying into it.
		this.packetRing = new byte[5][272];
		Logger.log("blade GameMJ 4");
		
	}
	/**
	 * 设置游戏监听器
	 * @param listener 游戏监听器
	 */
	public final void setListener(final GameListener listener) {
		this.listener = listener;
	}
	
	/**
	 * 未暂停时转交给监听器
	 * @param soundId 音效 id
	 */
	@Override
	public final void playSound(final short soundId) {
		// Sounds are skipped while the surface is destroyed.
		if (!paused)
			listener.onPlayerAction(soundId);
	}
	
	/**
	 * 转交统计数据给监听器
	 */
	@Override
	public final void updateStats (final short ip, final long totalCount, final long result) {
		listener.onScoreEvent(ip, totalCount, result);
	}
	
	/**
	 * Apply byte[] data for sending
	 * 
	 * @param data
	 */
	@Override
	public final void applyPacket(final byte[] data) {
		// 发送阻塞时等待
		while (this.sendBlocked == true) {
			try {					
				Thread.sleep(20);
			} 
			catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		// The packet reference is recorded before the listener sends it. ringIndex then wraps
		// modulo 4, cycling 0, 1, 2, 3, 0.
		packetRing[ringIndex] = data;
		this.ringIndex = (byte) ((this.ringIndex + 1) % 4);
		listener.sendPacket(data);
	}
	
	/**
	 * 显示文本行
	 * @param lines 文本行
	 * @param lineIndex 行数
	 */
	@Override
	public final void showLines(final StringBuffer[] lines, final int lineIndex) {
		listener.onTextLines(lines, lineIndex);
	}
	
	/**
	 * 清屏
	 */
	@Override
	public final void clear() {
		listener.onBegin();
	}
	
	/**
	 * 设置标题
	 * @param msg 标题内容
	 */
	@Override
	public final void setTitle(final String msg) {
		listener.showNotification(msg);
	}

	/**
	 * 通知监听器重置
	 */
	@Override
	public final void onStart() {
		// The lifecycle names do not match the listener's: onStart calls onReset, onStop calls
		// onUpdate, onPause calls onFinish and onResume calls onExit.
		listener.onReset();
	}

	/**
	 * 通知监听器更新
	 */
	@Override
	public final void onStop() {
		listener.onUpdate();
	}

	/**
	 * 通知监听器结束
	 */
	@Override
	public final void onPause() {
		listener.onFinish();
	}

	/**
	 * 通知监听器退出
	 */
	@Override
	public final void onResume() {
		listener.onExit();
	}

	/**
	 * 释放资源（需同时释放线程）
	 */
	public final void release() {
		// Clearing running ends the RenderThread loop at its next check. Setting
		// deskInfo.sendBlocked stops the renderer drawing and holds it in its finally block. The
		// 200 ms sleep gives it time to reach that point before the controller is destroyed and
		// game becomes null.
		this.running = false;
		game.deskInfo.sendBlocked = true;

		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		if(game!=null){
			game.destroy();
			game = null;
		}
		
		if(surfaceHolder != null)
			surfaceHolder = null;
		if(touchLock != null)
			touchLock = null;
		if(notificationManager != null)
		{
			// This removes any notification posted while the game was in the background.
			notificationManager.cancelAll();
			notificationManager = null;
		}
		
		if(listener!= null)
			listener = null;
		if(this.renderThread !=null)
		{
			this.renderThread = null;
		}
	}

	@Override
	public final boolean onTouchEvent(final MotionEvent event) {
		try {
			synchronized (touchLock) {
				Logger.log("onTouchEvent");

				if (game != null)
					game.onTouchEvent(event);
			} 
		} 
		catch (Exception e) {
			Logger.log("Exception in onTouchEvent err:" + e.toString());
		}
		
		// Returning true for every event keeps the rest of each gesture coming to this view.
		return true;
	}

	@Override
	public final void surfaceChanged(final SurfaceHolder holder, final int format,
			final int width, final int height) {
	}

	@Override
	public final void surfaceCreated(final SurfaceHolder holder) {
		
		try {
			Logger.log("set running1");

			// The user is back on the game, so background notifications are cleared.
			if(notificationManager != null) notificationManager.cancelAll();
			
			this.paused = false;
			if (listener != null)
				listener.onPausedChanged(paused);

			this.running = true;
			if (this.game != null)
				this.game.deskInfo.suspended = false;
			
			// A thread is started only when none is held. surfaceDestroyed drops the reference, so
			// each new surface gets a fresh RenderThread.
			if(this.renderThread == null){
				if(this.surfaceHolder == null){
					this.surfaceHolder = this.getHolder();
					this.surfaceHolder.addCallback(this);
				}
				if(this.surfaceHolder != null){
					this.renderThread = new RenderThread(this, this.surfaceHolder, this);
					this.renderThread.start();
					// The one-second sleep holds this callback until the new thread has been
					// running for a second.
					Thread.sleep(1000);
				}
			}
		} 
		catch (Exception e) {
			Logger.log("Exception in surfaceCreated err:" + e.toString());
		}

	}

	@Override
	public final void surfaceDestroyed(final SurfaceHolder holder) {
		Logger.log("set running2");
		this.paused = true;

		if (listener != null)
			listener.onPausedChanged(paused);
		// Clearing running ends the render loop at its next check. The thread reference is dropped
		// without waiting for the thread to end.
		this.running = false;
		if (this.game != null) {
			this.game.deskInfo.suspended = true;
			this.game.updateCountdown();
		}
		this.renderThread = null;
	}
}
