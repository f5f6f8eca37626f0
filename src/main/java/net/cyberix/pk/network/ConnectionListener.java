package net.cyberix.pk.network;

/**
 * 网络连接侦听
 * 
 */
public interface ConnectionListener {
	/**
	 * 当恢复连接时
	 * 
	 * @param result
	 *            - true 重连接成功
	 */
	void onReconnected(boolean result);

	/**
	 * 当连接断开时
	 */
	void onConnectionLost();
}
