/*
 * Process-wide holder of one verification session. requestCode picks a random number and starts a
 * fetch thread, which fills number and code; startExpiryTimer later nulls the code after a fixed
 * delay. The fields are package-visible, so the fetch thread and the expiry task write them
 * directly. clear resets all of it and drops the singleton, so the next getInstance builds a fresh
 * one.
 */
package net.cyberix.pk.verifycode;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 统一管理验证码
 */
public final class CodeManager {
	
	public static CodeManager instance = null;
	public static synchronized CodeManager getInstance(){
		if(instance == null) {
			instance = new CodeManager();
		}
		return instance;
	}
	
	public CodeListener listener;
	
	public final void requestCode(){
		// Milliseconds modulo one million, so the value is in the range 0..999999.
		randNum = (int)(System.currentTimeMillis() % 1000000L);
		CodeFetchThread fetchThread = new CodeFetchThread(this);
		fetchThread.start();
	}
	
	Timer timer = null;
	TimerTask expireTask = null;
	
	protected final void startExpiryTimer(){  //14分钟过期
		// Any earlier timer and task are cancelled and set to null first. A cancelled Timer or
		// TimerTask cannot be scheduled again, so both are then rebuilt.
		stopTimers();
		
		if(timer == null){
			timer = new Timer();
		}
		if(expireTask == null){
			expireTask = new ExpireTask(this);
		}
		if(timer != null && expireTask!= null){
			// 6000 × 14 × 10 = 840000 ms, which is 14 minutes.
			timer.schedule(expireTask, 6000 * 14 * 10);
		}
	}
	
	private void stopTimers(){
		if(timer != null){
			timer.cancel();
			timer = null;
		}
		if(expireTask != null){
			expireTask.cancel();
			expireTask = null;
		}
	}
	
	public final int getRandNum(){
		return randNum;
	}
	
	public final String getNumber(){
		return number;
	}
	
	public final String getCode() {
		return code;
	}
	
	public final boolean hasCode(){
		return code != null;
	}
	
	public final void clear(){
	    	code = null;
	    	number = null;
	    	randNum = 0;
	    	stopTimers();
	    	instance = null;
	}
	
	private final String url = "http://func.pkgame.example:81/reg/mobile_reg_recv_code.php";
	int randNum = 0;
	String number = null;
	String code = null;
	
}
