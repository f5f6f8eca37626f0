package net.cyberix.pk.stats;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import net.cyberix.pk.util.Logger;

/**
 * 设备信息 (统计用)
 * There is no statistics host: the device data only go to the log.
 */
public final class DeviceInfo {

	/**
	 * 收集机型, 系统版本和屏幕大小
	 * @param context
	 */
	public static void init(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		Logger.log("device: " + Build.MODEL + " android " + Build.VERSION.RELEASE + " screen "
				+ dm.widthPixels + "x" + dm.heightPixels);
	}
}
