/*
 * Callback contract through which GameView hands game events to its host: refreshes, state bytes,
 * text lines, notifications, sounds, score data, outgoing packets and lifecycle signals. Only
 * onRefresh has a doc comment; the meaning of each argument is set by whoever implements it.
 */
package net.cyberix.pk.mahjong;

/**
 * 游戏视图监听器
 */
public interface GameListener {
	
	/**
	 * 游戏视图刷新操作
	 */
	void onRefresh();
	void onEvent(int i, int id, Object arg2);
	void onByteEvent(byte state);
	void showNotification(String msg);
	void onPausedChanged(boolean paused);
	void onScoreEvent(short ip, long count, long result);
	void onExit();
	void onFinish();
	void onUpdate();
	void onReset();
	void sendPacket(byte[] data);
	void onTextLines(StringBuffer[] lines, int lineIndex);
	void onPlayerAction(short soundId);
	void onBegin();
}
