package net.cyberix.pk.play;

/**
 * 动作事件接口
 * 
 */
public interface ActionCallback {
	
	/**
	 * 完成时调用
	 */
	void onFinish();
	/**
	 * 当执行具体操作时
	 * @param playerSeat 玩家的位置
	 * @param mJUtil_customAction - 玩家操作
	 */
	void onAction(byte playerSeat, byte mJUtil_customAction);
}
