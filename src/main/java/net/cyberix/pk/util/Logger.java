package net.cyberix.pk.util;

import android.util.Log;

/**
 * 日志
 * 
 */
public final class Logger {

	private static final String TAG = "lagtz";

	/**
	 * 输出到 logcat, 任何线程均可调用
	 * @param msg
	 */
	public static void log(String msg) {
		Log.d(TAG, msg);
	}

	/**
	 * 释放日志资源; 日志只写 logcat, 无需释放, 之后 log 仍可用
	 */
	public static void release() {
	}
}
