/*
 * Singleton that drives registration for the UI. requestVerifyCode shows a progress dialog and
 * asks CodeManager for a code, with itself as listener. register starts a RegisterThread that
 * posts the user's details to verifyUrl. Both results come back on worker threads through
 * callback, which must be set before either call.
 */
package net.cyberix.pk.verifycode;

import android.app.Activity;

public final class RegisterController implements CodeListener {
	
	public static RegisterController instance = null;
	
	public static synchronized RegisterController getInstance(Activity activity){
		if(instance == null){
			instance = new RegisterController();
			// The activity is stored only when the instance is first built, so later calls keep
			// the first activity.
			instance.activity = activity;
		}
		return instance;
	}
	
	public Activity activity;
	
	public RegisterCallback callback;
	
	public final void requestVerifyCode(){
		ProgressHelper.getInstance(activity).showProgress("正在获取验证码");
		CodeManager.getInstance().listener = this;
		CodeManager.getInstance().requestCode();
	}
	
	public String verifyUrl = "http://func.pkgame.example:81/reg/mobile_reg_recv_androidnewmode.php";
	
	@Override
	public final void onCodeFetched(String number) {
		// Called on the fetch thread; hiding goes through the helper's handler rather than
		// touching the dialog here.
		ProgressHelper.getInstance(activity).hideProgress();
		if(number == null){
			callback.onCodeResult(false);
		} else {
			registered = true;
			callback.onCodeResult(true);
		}
	}
	
	public final void register(String userId, String userName, String userPwd, String game, String spid, String actId){
		ProgressHelper.getInstance(activity).showProgress("正在注册中");
		new RegisterThread(this, userId, userName, userPwd, game, spid, actId).start();
	}
	
	private boolean registered = false;
	
	public final boolean isCodeExpired(){
		return registered;
	}
	
}
