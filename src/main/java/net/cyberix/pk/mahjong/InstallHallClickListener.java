/*
 * Click listener that launches the com.cyberix.hall package when it is installed and otherwise
 * shows an install prompt.
 */
package net.cyberix.pk.mahjong;

import android.view.View;

import com.installer.AppInstaller;

final class InstallHallClickListener implements View.OnClickListener {
	final PhoneMajiongActivity activity;
	
	InstallHallClickListener(PhoneMajiongActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		// The AppInstaller is created on the first click and kept on the activity, so later clicks
		// reuse it.
		if (activity.installer == null) {
	    	activity.installer = new AppInstaller(activity);
	    }
		if (activity.installer.isInstalled("com.cyberix.hall")) {
			activity.installer.launch("com.cyberix.hall");
		} else {
			PhoneMajiongActivity.showInstallDialog(activity, "您还未安装赖子大厅手机版,本次安装不用耗费流量,是否安装？", activity);
		}
	}
}
