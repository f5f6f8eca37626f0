/*
 * Posts a membership order request to a remote endpoint in the background and passes the returned
 * order number to a MemberOrderCallback on the UI thread, while the inherited progress dialog is
 * shown.
 */
package payment;

import android.content.Context;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import net.cyberix.pk.util.BitmapLoader;
import net.cyberix.pk.util.Logger;

/** 获取支付宝订单号 */
public final class AlipayMemberOrderTask extends ProgressAsyncTask {
	MemberOrderCallback callback;

	/**
	 * 构造函数给出调用的屏幕上下文、需要实现的相应回调接口
	 */
	public AlipayMemberOrderTask(Context x, MemberOrderCallback c) {
		super(x);
		callback = c;
	}

	@Override
	protected final String fetch(String[] urls) {
		publishProgress("正在获取订单号,请稍候...");

		// 创建接入点需要提交的数据
		Map<String, String> params = new HashMap<String, String>();
		// The strings given to execute are read by position: user id, money, month, grade; fewer
		// than four throws here.
		params.put("userid", urls[0]);
		params.put("money", urls[1]);
		params.put("month", urls[2]);
		params.put("grade", urls[3]);

		// 向接入点提交数据
		String ALIPAY_URL = "http://func.cardgame.example:81/alipay_member/getorder.php";
		InputStream is = BitmapLoader.post(ALIPAY_URL, params,
				"UTF-8");
		// "0" is the result when the post yields no stream.
		String orderNumber = "0";
		if (is != null) {
			String temp = BitmapLoader.readString(is);
			Logger.log("订单号为：" + temp);
			orderNumber = temp;
		}
		return orderNumber;
	}

	@Override
	protected final void onResult(String result) {		
		if (callback != null) {
			callback.onResult(result);
		}
	}
}
