package net.cyberix.pk.util;

/**
 * 摇动监听 (桌面实现它; 没有回调被调用)
 * 
 */
public interface ShakeListener {
}
