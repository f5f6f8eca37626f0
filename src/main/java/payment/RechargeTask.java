/*
 * Posts a recharge request in the background and reports the outcome to a RechargeCallback. fetch
 * encodes the outcome as a one-digit code prefixed to a message, and onResult splits it back into
 * that code and the text.
 */
package payment;

import android.content.Context;

import com.evrevan.SmsSender;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import net.cyberix.pk.util.Logger;

/** 发起充值操作的异步任务 */
public final class RechargeTask extends ProgressAsyncTask {

	/** 结果回调 */
	RechargeCallback callback;

	/**
	 * 构造函数给出调用的屏幕上下文、结果回调接口
	 */
	public RechargeTask(Context x, RechargeCallback c) {
		super(x);
		callback = c;
	}

	@Override
	protected final String fetch(String[] params) {
		publishProgress("正在支付,请稍候...");

		// 创建接入点需要提交的数据
		Map<String, String> map = new HashMap<String, String>();
		map.put("userid", params[0]);
		map.put("goodsid", params[1]);
		map.put("cardinfo", params[2]);
		map.put("msg", params[3]);
		InputStream inputstream = SmsSender.openPostStream(
				"http://func.cardgame.example:81/androidinterface/dopostdata.php",
				map, "UTF-8");

		if (inputstream != null) {
			String regResult = SmsSender.readStream(inputstream);
			Logger.log("regstr = " + regResult);
			// The reply is read as status|message; status 0 maps to code 1 and status 1 to code 0,
			// so "0|done" becomes "1done" and "1|low balance" becomes "0low balance".
			String regstate[] = regResult.split("[|]");
			if (regstate != null && regstate.length >= 2) {
				if (Integer.parseInt(regstate[0]) == 0) {
					return "1" + regstate[1];
				} else if (1 == Integer.parseInt(regstate[0])) {
					Logger.log("regstate[1] = " + regstate[1]);
					return "0" + regstate[1];
				}
			}
		}
		// Any other status, a reply without a "|" part, or a null stream ends here with code 0 and
		// a network-failure message.
		return "0充值失败,请检查网络重试!";
	}

	@Override
	protected final void onResult(String result) {
		if (callback != null) {
			callback.onRechargeResult(Integer.valueOf(result.substring(0, 1)),
					result.substring(1));
		}
	}
}
