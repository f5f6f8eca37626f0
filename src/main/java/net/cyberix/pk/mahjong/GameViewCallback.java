package net.cyberix.pk.mahjong;

/**
 * Calls a game screen makes on its host. onStart, onStop, onPause and onResume report start,
 * stop, pause and resume.
 */
public interface GameViewCallback {
	void reset();
	void setState(byte state);
	void updateValue(int type, int value, Object data);
	void showText(String title);
	void playSound(short soundId);
	void updateStats(short count, long first, long second);
	void applyPacket(byte[] packet);
	void showLines(StringBuffer[] lines, int count);
	void clear();
	void setTitle(String s);
	void onStart();
	void onStop();
	void onPause();
	void onResume();
}
