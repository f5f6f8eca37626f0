package payment;

/** 取回订单号之后的回调接口 */
public interface OrderCallback {
	/**
	 * 取回订单号之后的回调方法
	 * 
	 * @param orderNumber
	 *            支持平台返回的订单号
	 */
	void onOrderNumber(String orderNumber);
}
