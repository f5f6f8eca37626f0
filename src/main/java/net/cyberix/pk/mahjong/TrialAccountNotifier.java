/*
 * Tells the user about a trial account by writing a message holding the name and password into the
 * device SMS store, then posting a notification with the same text. The row is inserted at the
 * sent-box URI, with the app name as its address. Tapping the notification opens the system
 * messaging conversation list. Each call recreates the channel and reuses notification id 0, so a
 * newer notice replaces an older one.
 */
package net.cyberix.pk.mahjong;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 试玩账号通知
 */
public final class TrialAccountNotifier {
	/**
	 * 应用名称
	 */
	private static String APP_NAME = "星河娱乐";
	
	/**
	 * Write the trial account into the sent SMS box and show a notification.
	 * @param ctx the application context
	 * @param name account name
	 * @param password account password
	 */
	public static void sendTrialCredentials(final Context ctx, final String name, final String password) {

		// SMS内容
		ContentValues values = new ContentValues();
		
		// 发送方说明是应用名称
		values.put("address", APP_NAME);
		// 收件时间
		values.put("date", System.currentTimeMillis());
		// 设置为已读
		values.put("read", 1);
		// In the SMS provider's columns, status -1 means no status and type 1 is the
		// received-message type.
		values.put("status", -1);
		values.put("type", 1);
		
		// 信息内容：试玩账号和密码
    	String content = "您本次登录的试玩账号是：" + name + "   密码是:" + password
    					+ "  如果您想拥有个性账号，请您自己注册游戏账号!";
    	
		// The body repeats the name and password in plain text, and the same text becomes the
		// notification content.
		values.put("body", content);
		
		// 写入已发送短信
		ctx.getContentResolver().insert(Uri.parse("content://sms/sent"), values);
		
		// 显示通知
		NotificationManager nm = (NotificationManager)ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		// The app name serves as both the channel id and the channel name; creating an existing
		// channel again is allowed.
		nm.createNotificationChannel(new NotificationChannel(APP_NAME, APP_NAME, NotificationManager.IMPORTANCE_DEFAULT));
		Notification.Builder n = new Notification.Builder(ctx, APP_NAME);
		n.setDefaults(Notification.DEFAULT_SOUND);
		// The LED is green (ARGB 0xff00ff00), on for 300 ms and off for 1000 ms.
		n.setLights(0xff00ff00, 300, 1000);
		long[] vibrate = { 0, 100, 200, 300 };
		n.setVibrate(vibrate);
		n.setSmallIcon(android.R.drawable.ic_menu_send);
		n.setTicker(APP_NAME + ":" + content);
		n.setAutoCancel(true);
		
		// 点击通知后打开短信会话列表
	    Intent intent = new Intent();
	    intent.setComponent(new ComponentName("com.android.mms", "com.android.mms.ui.ConversationList"));
	    intent.setAction(Intent.ACTION_VIEW);
	    // FLAG_ONE_SHOT lets this pending intent fire only once; FLAG_IMMUTABLE stops other apps
	    // from filling in its fields.
	    PendingIntent pi = PendingIntent.getActivity(ctx, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
	    n.setContentTitle(APP_NAME).setContentText(content).setContentIntent(pi);
	    
		// The fixed id 0 replaces any earlier trial notification.
		nm.notify(0, n.build());
		
	}
}
