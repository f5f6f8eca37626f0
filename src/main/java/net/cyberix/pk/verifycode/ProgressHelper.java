/*
 * Singleton that lets worker threads show and hide a progress dialog. showProgress and
 * hideProgress only post messages, and ProgressHandler touches the dialog on its own thread. Each
 * getInstance call swaps in the caller's activity, which the next shown dialog uses.
 */
package net.cyberix.pk.verifycode;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;

/**
 * 负责显示注册提示窗的小帮手
 */
public final class ProgressHelper {
	
    String message;
    Activity activity;
    private static ProgressHelper instance = null;
    /**
     * The handler is created along with the first instance, so it binds to the looper of the
     * thread that first calls getInstance.
     */
    private Handler mHandler = new ProgressHandler(this);
    ProgressDialog dialog;

    public static synchronized ProgressHelper getInstance(Activity act){
	    	if(instance != null){
	    		instance.activity = act;
	    		return instance;
	    	}else{
	    		instance = new ProgressHelper();
	    		instance.activity = act;
	    		return instance;
	    	}
    }

    final void dismissDialog() {
        if (this.dialog != null) {
            this.dialog.cancel();
            this.dialog.dismiss();
            this.dialog = null;
        }
    }

    public final void hideProgress() {
        this.mHandler.sendEmptyMessage(2);
    }

    public final void showProgress(String content) {
        // Runs on the caller's thread and closes any open dialog before the new message is stored
        // and posted.
        dismissDialog();
        this.message = content;
        this.mHandler.sendEmptyMessage(1);
    }
}
