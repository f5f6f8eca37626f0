package net.cyberix.pk.mahjong;

/**
 * Calls a game screen makes on its host. The onGame methods report start, stop, pause and resume.
 */
public interface GameViewCallback {
	void reset();
	void setState(byte state);
	void updateValue(int type, int value, Object data);
	void showText(String title);
	void setScore(short score);
	void updateStats(short count, long first, long second);
	void applyPacket(byte[] packet);
	void showLines(StringBuffer[] lines, int count);
	void clear();
	void setTitleText(String s);
	void onGameStart();
	void onGameStop();
	void onGamePause();
	void onGameResume();
}
