/*
 * Lazily created singleton that stores the values given by setUserId and setCoin. reportEvent only
 * writes them to the log with the event name. Before any setter runs, it logs userId null and coin
 * 0.
 */
package net.cyberix.pk.stats;

import net.cyberix.pk.util.Logger;

/**
 * 统计上报 (无服务器: 只保存所给的值并记录日志)
 * 
 */
public final class StatsReporter {

	private static StatsReporter instance = null;

	private String userId = null;
	private long coin = 0;

	/**
	 * 获取实例
	 * @return
	 */
	public static synchronized StatsReporter getInstance() {
		if (instance == null) {
			instance = new StatsReporter();
		}
		return instance;
	}

	public final void setUserId(String userId) {
		this.userId = userId;
	}

	public final void setCoin(long coin) {
		this.coin = coin;
	}

	/**
	 * 上报事件
	 * @param event 事件名, 如 "login", "quit"
	 */
	public final void reportEvent(String event) {
		Logger.log("stats event = " + event + " userId = " + userId + " coin = " + coin);
	}
}
