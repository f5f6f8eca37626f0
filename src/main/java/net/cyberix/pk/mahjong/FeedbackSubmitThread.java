/*
 * Submits the user's feedback to a server off the UI thread and reports each stage to
 * FeedbackActivity's handler as message 4. In that message, arg1 is 2 for empty input, 1 to show
 * progress and 4 for the final result text. Only a validateContent result of 0 leads to the POST;
 * a result of 1 reports empty input, and any other value ends without a message. The request
 * carries an MD5 signature over the game alias, user name, content and a fixed suffix. The first
 * character of the reply decides success ('1') or failure, and on success the activity finishes
 * two seconds after the result is shown.
 */
package net.cyberix.pk.mahjong;

import android.os.Message;

import java.io.InputStream;
import java.util.HashMap;

import net.cyberix.pk.util.BitmapLoader;
import net.cyberix.pk.util.GameConfig;
import net.cyberix.pk.util.Logger;
import net.cyberix.pk.util.Md5Util;

/**
 * 反馈提交线程
 */
final class FeedbackSubmitThread extends Thread {
	
	/**
	 * 反馈界面
	 */
	final FeedbackActivity activity;
	
	/**
	 * 含参构造器，创建对象
	 * @param activity 反馈界面
	 */
	FeedbackSubmitThread(final FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// 获得反馈内容
		String feedback = this.activity.contentEdit.getText().toString();
        
		// 获得用户昵称
        String postName = this.activity.name;
        
        // 去掉反馈内容首尾空白字符
        feedback = feedback.trim();
        
        // 获得用户联系电话
        String tel = this.activity.phoneEdit.getText().toString().trim();

        // 创建消息
        Message msg = new Message();
        // One Message is built here and reused for whichever outcome is reached. Each path below
        // sends it at most once, since a Message cannot be sent twice.
        msg.what = 4;
        
        // 检验反馈结果
        byte result = FeedbackActivity.validateContent(feedback);
        
        if (1 == result) {
			msg.obj = "反馈内容不能为空,请输入反馈信息";
			msg.arg1 = 2;
			this.activity.handler.sendMessage(msg);
			return;
		}
        
        // 如果检验没有错误
        if (result == 0) {
        	// 构建POST请求参数键值对
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("game", GameConfig.gameNameAlias);
			params.put("uid", postName);
			params.put("cont", feedback);
			// 生成加密串
			String encode = GameConfig.gameNameAlias + postName + feedback
					+ "YOUR_FEEDBACK_SALT";
			// 加密串MD5加密
			encode = Md5Util.md5(encode);
			params.put("msg", encode);
			params.put("tel", tel);
			
			Logger.log("加密后的msg =" + encode + "用户名" + postName);
			Logger.log("内容" + feedback);

			// This separate message has arg1 1, which asks the handler to show progress before the
			// blocking network calls start.
			Message progressMsg = new Message();
			progressMsg.arg1 =1;
			progressMsg.what=4;
			this.activity.handler.sendMessage(progressMsg);
			String url = "http://m.cardgame.example/feedback/feedback.php";

			// 尝试向服务器POST请求
			InputStream response = BitmapLoader.post(url, params, "UTF-8");
			byte count = 0;
			// There are six retries after the first POST, seven attempts in all, because count is
			// compared before it is incremented.
			while (response == null && count++ <= 5) {
				response = BitmapLoader.post(url, params, "UTF-8");
			}

			// 重试次数超过5次，提示失败并关闭进度框
			if (response == null) {
				msg.obj = "提交失败   失败原因 : 网络连接失败";
				msg.arg1 = 4;
				this.activity.handler.sendMessage(msg);
				if (this.activity.progressDialog != null) {
					this.activity.progressDialog.cancel();
					this.activity.progressDialog
							.dismiss();
					// onSubmitFinished runs only when a progress dialog exists to close.
					this.activity.onSubmitFinished();
				}

				return;
			}

			String result1 = BitmapLoader.readString(response);
			if (result1 == null) {
				result1 = "";
			}

			Logger.log("反馈收到信息！" + result1);
			// An empty or null reply counts as '0', which is a failure. For example, "1" succeeds,
			// while "0,timeout" fails with the reason "timeout". A reply of two characters or
			// fewer gives an empty reason, because the substring starts at min(2, length).
			char stateResult = result1.length() == 0 ? '0' : result1.charAt(0);
			Logger.log("regstate = " + stateResult);
			if ('1' != stateResult) {
				try {
					// The three-second pause comes before the result is posted, so on both paths
					// the progress dialog stays up at least that long.
					sleep(3 * 1000); // 延迟3秒
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				msg.obj = "提交失败   失败原因 : " + result1.substring(Math.min(2, result1.length()));
				msg.arg1 = 4;
				this.activity.handler.sendMessage(msg);
				if (this.activity.progressDialog != null) {
					this.activity.progressDialog.cancel();
					this.activity.progressDialog
							.dismiss();
					this.activity.onSubmitFinished();
				}
			} else if ('1' == stateResult){
				try {
					sleep(3 * 1000); // 延迟3(3000ms)秒
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				msg.obj = "提交成功";
				msg.arg1 = 4;
				this.activity.handler.sendMessage(msg);
				if (this.activity.progressDialog != null) {
					this.activity.progressDialog.cancel();
					this.activity.progressDialog
							.dismiss();
					this.activity.onSubmitFinished();
				}
				// The extra two seconds keep the success text on screen before finish() closes the
				// activity.
				try {
					sleep(2 * 1000); // 延迟2秒
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				this.activity.finish();

			}
        }

	}

}
