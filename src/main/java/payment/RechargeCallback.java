/*
 * Receives the outcome of a recharge as a numeric code and a message.
 */
package payment;

/**
 * 操作充值的回调
 */
public interface RechargeCallback{
	void onRechargeResult(int code, String info);
}
