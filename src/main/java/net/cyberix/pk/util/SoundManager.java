/*
 * Keeps one process-wide sound object that plays background music from raw resources with
 * MediaPlayer and short effect beeps with a ToneGenerator. Every public instance method is
 * synchronized, so calls from the UI and worker threads cannot interleave player creation and
 * release. The last requested track is remembered even while music is off, so turning music back
 * on restarts it. release frees both players and clears the singleton, so the next getInstance
 * builds a fresh one.
 */
package net.cyberix.pk.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.ToneGenerator;

/**
 * 声音: 背景音乐 (MediaPlayer) 与音效 (ToneGenerator, 不需要音效文件)
 * 
 */
public final class SoundManager {

	private static SoundManager instance = null;

	private final Context context;
	private MediaPlayer player = null;
	private ToneGenerator toneGenerator = null;
	private boolean musicEnabled = true;
	private boolean effectEnabled = true;
	/** 音量 0..100 */
	private int volume = ToneGenerator.MAX_VOLUME;
	/** 最近一次要求播放的背景音乐, 打开音乐时重新播放 */
	private int musicId = 0;
	private boolean musicLoop = false;

	private SoundManager(Context context) {
		// The application context is kept so that the long-lived singleton holds no activity.
		this.context = context.getApplicationContext();
	}

	public static synchronized SoundManager getInstance(Context context) {
		if (instance == null) {
			instance = new SoundManager(context);
		}
		return instance;
	}

	/**
	 * 准备音效 (在工作线程调用)
	 */
	public final synchronized void start() {
		if (toneGenerator == null) {
			try {
				// The tone volume is fixed when the generator is built, which is why setVolume
				// rebuilds it.
				toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, volume);
			} catch (RuntimeException e) {
				Logger.log("SoundManager start err: " + e.toString());
			}
		}
	}

	/**
	 * 释放全部声音资源
	 */
	public final synchronized void release() {
		stopBackground();
		if (toneGenerator != null) {
			toneGenerator.release();
			toneGenerator = null;
		}
		// getInstance guards instance with the class lock, so it is cleared under that same lock.
		synchronized (SoundManager.class) {
			instance = null;
		}
	}

	/**
	 * 背景音乐开关; 打开时重新播放最近的背景音乐
	 */
	public final synchronized void setMusicEnabled(boolean enabled) {
		musicEnabled = enabled;
		if (!enabled) {
			stopBackground();
		} else if (musicId != 0 && player == null) {
			play(musicId, musicLoop);
		}
	}

	/**
	 * 音效开关
	 */
	public final synchronized void setEffectEnabled(boolean enabled) {
		effectEnabled = enabled;
	}

	/**
	 * 播放背景音乐 (res/raw); 音乐关闭时只记下
	 */
	public final synchronized void play(int rawId, boolean loop) {
		musicId = rawId;
		musicLoop = loop;
		if (!musicEnabled) {
			return;
		}
		stopBackground();
		try {
			player = MediaPlayer.create(context, rawId);
			if (player != null) {
				player.setLooping(loop);
				// MediaPlayer takes volumes from 0 to 1, so volume 50 becomes 0.5f on each
				// channel.
				player.setVolume(volume / 100f, volume / 100f);
				player.start();
			}
		} catch (Exception e) {
			Logger.log("SoundManager play err: " + e.toString());
		}
	}

	public final synchronized void stopBackground() {
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
	}

	public final synchronized void pauseBackground() {
		if (player != null && player.isPlaying()) {
			player.pause();
		}
	}

	public final synchronized void resumeBackground() {
		if (player != null && !player.isPlaying()) {
			player.start();
		}
	}

	/**
	 * 播放音效: 每个编号一个短音
	 */
	public final synchronized void playEffect(short id) {
		if (effectEnabled && toneGenerator != null) {
			// id % 10 lies in -9..9, and abs folds it to 0..9, which is added to TONE_DTMF_0 to
			// pick a DTMF digit. Ids 13 and -13 both play digit 3, each for 120 ms.
			toneGenerator.startTone(ToneGenerator.TONE_DTMF_0 + Math.abs(id % 10), 120);
		}
	}

	/**
	 * 音量 0..100
	 */
	public final synchronized int getVolume() {
		return volume;
	}

	public final synchronized void setVolume(int volume) {
		this.volume = volume;
		if (player != null) {
			player.setVolume(volume / 100f, volume / 100f);
		}
		if (toneGenerator != null) {
			toneGenerator.release();
			toneGenerator = null;
			start();
		}
	}
}
