/*
 * Fetches an order number in the background and delivers it to a HuajianOrderCallback on the UI
 * thread. A request is made only when the first argument is "1"; any other value returns "0" at
 * once without a progress message.
 */
package payment;

import android.content.Context;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import net.cyberix.pk.util.Logger;

/** 获取华兼订单号的操作 */
public final class HuajianOrderTask extends ProgressAsyncTask {
	/** 取回订单号之后执行的回调 */
	private HuajianOrderCallback callback;

	/**
	 * 构造函数给出调用的屏幕上下文、取回订单号之后执行的回调
	 */
	public HuajianOrderTask(Context x, HuajianOrderCallback c) {
		super(x);
		callback = c;
	}

	@Override
	protected final String fetch(String[] urls) {
		String orderNumber = "0";
		// urls[0] is a mode flag; when it equals "1", indexes 1 to 3 must hold user id, money and
		// product id.
		if (urls[0].compareTo("1") == 0) {
			publishProgress("正在获取订单号,请稍候...");

			// 创建接入点需要提交的数据
			Map<String, String> params = new HashMap<String, String>();
			params.put("action", "1");
			params.put("userid", urls[1]);
			params.put("money", urls[2]);
			params.put("proid", urls[3]);

			// 向接入点提交数据
			InputStream is = net.cyberix.pk.util.BitmapLoader.post(
					"http://func.cardgame.example:81/huajian/getorder.php", params,
					"UTF-8");
			// A null stream leaves the result at "0".
			if (is != null) {
				String temp = net.cyberix.pk.util.BitmapLoader.readString(is);
				Logger.log("订单号为：" + temp);
				orderNumber = temp;
				if (orderNumber.compareTo("0") == 0) {
					orderNumber = "0";
				}
			}
		}

		return orderNumber;
	}

	@Override
	protected final void onResult(String result) {
		if (callback != null) {
			callback.onHuajianOrderResult(result);
		}
	}
}
