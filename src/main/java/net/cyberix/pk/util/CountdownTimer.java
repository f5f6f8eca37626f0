package net.cyberix.pk.util;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 计时器: 倒计时 (startCountdown) 与心跳 (startTimer)
 * 
 */
public final class CountdownTimer {

	/** 心跳周期 (毫秒), 须小于断线判定的 20 秒 */
	private static final long HEARTBEAT_PERIOD = 5000L;

	/** 倒计时剩余秒数 */
	public volatile int remaining = 0;
	/** 时钟位置 (由调用者设置, 绘制时读取) */
	public byte ticks = 0;
	/** 超时时交给 onTimeout 的值 */
	public byte timeoutValue = 0;
	/** 为 true 时调用 onHeartbeat; 置为 false 即停止心跳 */
	public volatile boolean running = false;

	private TimerListener listener;
	private final Timer timer = new Timer(true);
	private TimerTask countdownTask;

	/**
	 * 设置监听
	 * @param listener
	 */
	public final void setListener(TimerListener listener) {
		this.listener = listener;
	}

	/**
	 * 开始倒计时 (取消上一次): 每秒 remaining 减一并 onTick(remaining), 到 0 时 onTimeout(timeoutValue);
	 * running 为 true 时每秒也调用 onHeartbeat
	 */
	public final synchronized void startCountdown() {
		cancelTask();
		countdownTask = new TimerTask() {
			public void run() {
				if (running) {
					listener.onHeartbeat();
				}
				if (remaining > 0) {
					remaining--;
					listener.onTick((byte) remaining);
					if (remaining == 0) {
						listener.onTimeout(timeoutValue);
					}
				} else if (!running) {
					cancel();
				}
			}
		};
		timer.schedule(countdownTask, 1000L, 1000L);
	}

	/**
	 * 取消倒计时
	 */
	public final synchronized void cancelTask() {
		if (countdownTask != null) {
			countdownTask.cancel();
			countdownTask = null;
		}
	}

	/**
	 * 开始心跳: running 为 true 时每 HEARTBEAT_PERIOD 调用 onHeartbeat
	 */
	public final void startTimer() {
		timer.schedule(new TimerTask() {
			public void run() {
				if (running) {
					listener.onHeartbeat();
				} else {
					cancel();
				}
			}
		}, HEARTBEAT_PERIOD, HEARTBEAT_PERIOD);
	}
}
