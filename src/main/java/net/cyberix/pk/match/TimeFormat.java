/*
 * Static helpers that turn a count of seconds into Chinese duration text or a formatted clock or
 * date in a fixed time zone. Each helper catches its own exceptions, logs them and returns an
 * empty string rather than throwing.
 */
package net.cyberix.pk.match;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import net.cyberix.pk.util.Logger;

/**
 * 时间格式化工具类
 * 
 */
public final class TimeFormat {

	/**
	 * 将秒数以 xx天xx小时xx分xx秒 格式表示
	 */
	public static String formatDuration(int milliSec) {
		String sValue = "";
		try {
			final int fDay = milliSec / 86400;
			final int fTime1 = milliSec % 86400;
			// A remainder of 0 gives "0秒", so whole days come out as, for example, "1天0秒" for
			// 86400. Negative input also gives "0秒", because its remainder is not positive and the
			// day count is 0.
			if (fTime1 > 0) {

				if (fTime1 >= 3600) {
					// For example, 90061 is 1 day with 3661 left, giving "1小时1分1秒" and finally
					// "1天1小时1分1秒".
					sValue = Integer.toString(fTime1 / 3600) + "小时";
					final int fTime2 = fTime1 % 3600;
					if (fTime2 >= 60)
						sValue += Integer.toString(fTime2 / 60) + "分";
					final int fTime3 = fTime2 % 60;

					if (fTime3 > 0)
						sValue += Integer.toString(fTime3) + "秒";
				} else {
					if (fTime1 >= 60)
						sValue = Integer.toString(fTime1 / 60) + "分";
					int fTime2 = fTime1 % 60;
					if (fTime2 > 0)
						sValue += Integer.toString(fTime2) + "秒";
				}
			} else
				sValue = "0秒";

			if (fDay > 0)
				sValue = Integer.toString(fDay) + "天" + sValue;
			Logger.log("TimeNumToStr  tmptime = " + milliSec + " str = "
					+ sValue);
		} catch (final Exception err) {
			Logger.log("Exception in TimeNumToStr2 err:" + err.toString());
			sValue = "";
		}
		return sValue;
	}

	/**
	 * 将秒数以 HH:mm:ss（类型为1时）或 MM-dd HH:mm:ss 格式表示
	 */
	public static String formatTime(long milliSec, byte matchType) {
		String result = "";
		try {
			// The seconds are multiplied by 1000 because Date takes milliseconds since the epoch.
			final Date dateTime = new Date(milliSec * 1000);
			if(1 == matchType){
				
				final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
				
				// Fixing GMT makes the output independent of the device zone. For example, 3661
				// gives "01:01:01", or "01-01 01:01:01" for other match types.
				sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
				
				result = sdf.format(dateTime);
			}else {
				
				final SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
				
				sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
				
				result = sdf.format(dateTime);
			}
			Logger.log("TimeNumToStr  tmptime = " + milliSec +" str = "+result);
		}catch ( final Exception err ) 	{
			Logger.log("Exception in TimeNumToStr1 err:"+err.toString());
			result = "";
		}
		
		return result;
	}

	/** 将秒数以 MM-dd HH:mm 格式表示（GMT+8）*/
	public static String formatDateTime(long second){
		String result = "";
		try
		{
			final Date dateTime = new Date(second * 1000);
			final SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
			// This helper uses GMT+8 instead, so 0 gives "01-01 08:00". Unlike the other two
			// helpers, it does not log on success.
			sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
			result = sdf.format(dateTime);
		}catch ( final Exception err )
		{
			Logger.log("Exception MatchFunc TimeNumToStr Err:"+err.toString());
		}
		
		return result;
	}
}
