/*
 * Requests an order number in the background by posting the caller's merchant id, user id, goods
 * id and amount plus fixed game fields, then hands the number to an OrderCallback on the UI
 * thread. Every failure path, including a thrown exception, yields "0".
 */
package payment;

import android.content.Context;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import net.cyberix.pk.util.BitmapLoader;
import net.cyberix.pk.util.GameConfig;
import net.cyberix.pk.util.Logger;

/** 发起联动支付获取订单号的操作 */
public final class UmpayOrderTask extends ProgressAsyncTask {

	/** 取回订单号之后的回调接口 */
	private OrderCallback callback;

	/**
	 * 构造函数给出调用的屏幕上下文、取回订单号之后的回调接口
	 */
	public UmpayOrderTask(Context x, OrderCallback c) {
		super(x);
		callback = c;
	}

	@Override
	protected final String fetch(String[] urls) {
		try {
			String orderNumber = "0";

			publishProgress("正在获取订单号,请稍候...");
			// 创建接入点需要提交的数据
			Map<String, String> params = new HashMap<String, String>();
			params.put("merid", urls[0]);
			params.put("userid", urls[1]);
			params.put("goodsid", urls[2]);
			params.put("money", urls[3]);
			// gamecap comes from GameConfig, while spid and aid are fixed values.
			params.put("gamecap", GameConfig.gameNameAlias);
			params.put("spid", String.valueOf("11"));
			params.put("aid", "0");

			// 向接入点提交数据
			InputStream is = BitmapLoader.post(
					"http://www.cardgame.example/umpay/getorder.php", params,
					"utf-8");
			if (is == null) {
				return orderNumber;
			}
			String temp = BitmapLoader.readString(is);
			// An empty or blank reply, or a reply of exactly "0", leaves the result at "0"; any
			// other text is passed on untrimmed.
			if (is != null && temp.trim().length() > 0) {
				if (temp.compareTo("0") != 0) {
					Logger.log("resultstr = " + temp);
					orderNumber = temp;
				}
			}
			return orderNumber;
		} catch (Exception e) {
			return "0";
		}
	}

	@Override
	protected final void onResult(String result) {
		if (callback != null) {
			callback.onOrderNumber(result);
		}
	}
}
