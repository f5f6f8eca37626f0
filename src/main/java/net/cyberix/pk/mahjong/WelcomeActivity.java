/*
 * Full-screen landscape splash that posts WelcomeToLoginTask to a main-looper handler with a 2000
 * ms delay. onDestroy removes the pending task, so leaving early does not run it.
 */
package net.cyberix.pk.mahjong;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;

/**
 * 欢迎界面: 显示片刻后进入登录界面
 */
public class WelcomeActivity extends Activity {
	private Handler handler;
	private WelcomeToLoginTask task;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.welcome);
		handler = new Handler(Looper.getMainLooper());
		task = new WelcomeToLoginTask(this);
		handler.postDelayed(task, 2000);
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(task);
		super.onDestroy();
	}
}
