package payment;

/** 取回订单号之后执行的回调 */
public interface HuajianOrderCallback {
	/**
	 * 取回订单号之后执行的回调方法
	 * 
	 * @param orderNumber
	 *            取回的订单号
	 */
	void onHuajianOrderResult(String orderNumber);
}
