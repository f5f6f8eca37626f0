package net.cyberix.pk.util;

/**
 * 计时器回调 (在计时线程上调用)
 * 
 */
public interface TimerListener {

	/**
	 * 倒计时到 0
	 * @param code 计时器的 timeoutValue
	 */
	void onTimeout(byte code);

	/**
	 * 倒计时每秒一次
	 * @param value 剩余秒数
	 */
	void onTick(byte value);

	/**
	 * running 为 true 时周期调用 (心跳)
	 */
	void onHeartbeat();
}
