package payment;

/** 取回商城订单号之后的回调接口 */
public interface ShopOrderCallback {
	/**
	 * 取回商城订单号之后的回调方法
	 * 
	 * @param orderNumber
	 *            接入点返回的订单号, 失败时为 "0"
	 */
	void onResult(String orderNumber);
}
