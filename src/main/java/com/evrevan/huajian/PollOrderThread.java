/*
 * Background thread that asks the order-status URL about one order every 3 s. It stops when the
 * server reports success, when the owner's polling flag is cleared, or when the timeout runs out.
 * It then closes the progress dialog and reports the outcome. It shares polling, startTime and
 * timeoutMillis with SmsPayment, and SendSmsListener sets those just before it starts this thread.
 */
package com.evrevan.huajian;

import com.evrevan.SmsSender;

import net.cyberix.pk.util.Logger;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

final class PollOrderThread extends Thread {
	final SmsPayment owner;
	private final String orderId;
	
	PollOrderThread(SmsPayment huajianOrder,String orderId) {
		owner = huajianOrder;
		this.orderId = orderId;
	}

	@Override
	public final void run() {
		// Sleep a while to wait server response
		try {
			Thread.sleep(3000);
		} catch (Exception e) {
		}

		// 查询URL判断是否充值成功
		Map<String, String> parms = new HashMap<String, String>();
		parms.put("action", "2");
		parms.put("userid", owner.userId);
		parms.put("orderid", this.orderId);

		while (owner.polling) {
			//-- 超过设置的超出时间自动结束循环
			long d = System.currentTimeMillis() - owner.startTime;
			// With timeoutMillis at 60000 and startTime set right before start, the loop ends
			// about a minute after the SMS and leaves polling true.
			if (d >= owner.timeoutMillis) {
				break;
			}

			Logger.log("startHuajian-->come in while()"); // 调试代码
			

			// When no stream comes back, the loop only waits 3 s and tries again.
			final InputStream is = SmsSender
					.openPostStream("http://pay.example:81/huajian/getorder.php", parms, "UTF-8");
			if (is != null) {
				String res = SmsSender.readStream(is);
				Logger.log("startHuajiang-->order-->reg1=" + res);
				// A reply counts as confirmed only if it is non-empty, starts with '0' and is not
				// exactly "1". For example, "0" ends the loop, while "1" or "" keeps polling.
				if (res.compareTo("1") != 0 && res.length() > 0 && '0' == res.charAt(0)) {
					owner.polling = false;
				}

				try {
					Thread.sleep(3000);
				} catch (Exception e) {
					Logger.log("err int getorder" + e.toString());
				}
			} else {
				try {
					Thread.sleep(3000);
				} catch (Exception e) {
					Logger.log("err int getorder" + e.toString());
				}
			}
		}

		// 关闭等待界面
		owner.progressHandler.sendEmptyMessage(1);

		// 返回充值结果
		Logger.log("running_coinThread = " + owner.polling);
		// A polling flag that is still true means the loop ended without confirmation, reported as
		// message 0; false means the server confirmed, reported as message 1.
		if (owner.polling) {
			owner.resultHandler.obtainMessage(0).sendToTarget();
		} else {
			owner.resultHandler.obtainMessage(1).sendToTarget();
		}
	}

}
