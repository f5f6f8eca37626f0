package net.cyberix.pk.util;

/**
 * 摇动检测: 桌面只在销毁时注销它, 没有代码创建或注册它
 * 
 */
public final class ShakeDetector {

	/**
	 * 注销 (未注册任何传感器, 无事可做)
	 */
	public final void unregister() {
	}
}
