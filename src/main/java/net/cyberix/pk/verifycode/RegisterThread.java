/*
 * Worker that encodes the session's random number, phone number and code from CodeManager,
 * together with the user's id, name and password. It posts them, along with the plain game, spid
 * and actid values, to the controller's verifyUrl. It retries the same way as the code fetch, maps
 * the first character of the reply to a status passed to the controller's callback, and hides the
 * progress dialog at the end.
 */
package net.cyberix.pk.verifycode;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import net.cyberix.pk.account.crypto.CryptoUtil;
import net.cyberix.pk.util.Logger;

final class RegisterThread extends Thread {
	
	RegisterThread(RegisterController controller, String userId, String userName, String userPwd, String game, String spid, String actId) {
		super();
		this.owner = controller;
		this.userId = userId;
		this.userName = userName;
		this.userPwd = userPwd;
		this.game = game;
		this.spid = spid;
		this.actId = actId;
	}
	
	private final String userId;
	private final String userName;
	private final String userPwd;
	private final String game;
	private final String spid;
	private final String actId;
	
	
	final RegisterController owner;
	
	@Override
	public final void run() {
		
		//开始注册
		Logger.log("开始注册");
		// These three values come from the session that the fetch thread filled, so a code fetch
		// has to have finished first.
		String randNum=CryptoUtil.encode(CodeManager.getInstance().getRandNum()+"",CryptoUtil.ENCODE_KEY);
		String phone=CryptoUtil.encode(CodeManager.getInstance().getNumber(),CryptoUtil.ENCODE_KEY);
		String code=CryptoUtil.encode(CodeManager.getInstance().getCode(),CryptoUtil.ENCODE_KEY);
		String userid=CryptoUtil.encode(userId,CryptoUtil.ENCODE_KEY);
		String username=CryptoUtil.encode(userName,CryptoUtil.ENCODE_KEY);
		String userpwd=CryptoUtil.encode(userPwd,CryptoUtil.ENCODE_KEY);
		Map paramsMap = new HashMap();
		paramsMap.put("randnum", randNum);
		paramsMap.put("number",phone);
		paramsMap.put("code", code);
		paramsMap.put("userid", userid);
		paramsMap.put("username", username);
		paramsMap.put("userpwd", userpwd);
		// The tel field is always sent empty.
		paramsMap.put("tel", "");
		paramsMap.put("game", game);
		paramsMap.put("spid", spid);
		paramsMap.put("actid", actId);
		Logger.log("开始注册--请求返回");
		HttpUtil httpUtil = HttpUtil.getInstance();
		InputStream is = null;
		int i=0;
		// At most seven posts, counted the same way as in CodeFetchThread.
		do{
			is = httpUtil.postForm(owner.verifyUrl, paramsMap, "UTF-8");
			i++;
			if(i > 6){
				break;
			}
		}while (is == null);
		if(is == null){//多次重试仍无数据
			// Getting no reply after all attempts is reported as status 4 with no text.
			owner.callback.onRegisterResult(4, null);
			ProgressHelper.getInstance(owner.activity).hideProgress();
		}else{
			InputStream inputStream =is; 
			String returnStr = httpUtil.readResponse(inputStream);
			Logger.log("开始注册--"+returnStr);
			// A null or empty reply gives the char 0. That matches no branch below, so no callback
			// is made and only the dialog is hidden.
			char d = (returnStr != null && returnStr.length() > 0) ? returnStr.charAt(0) : 0;//返回结果的首字符为状态码
			if('1' == d){
				// Success ends the session: clear drops the number, code and timer, and the
				// CodeManager singleton itself.
				CodeManager.getInstance().clear();
				// For a reply "1|text", temp[1] is "text", which is passed on as the result.
				String[] temp = returnStr.split("[|]");
				try {
					// Waits two seconds before reporting success.
					sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				owner.callback.onRegisterResult(1, temp[1]);
			}else if('2'==d){
				String[] temp = returnStr.split("[|]");
				owner.callback.onRegisterResult(2, temp[1]);
			}else if('3'==d){
				String[] temp = returnStr.split("[|]");
				owner.callback.onRegisterResult(3, temp[1]);
			}else if('4'==d){
				owner.callback.onRegisterResult(4, null);
			}
			// Reached for every reply that arrived, including a first character that matched no
			// status.
			ProgressHelper.getInstance(owner.activity).hideProgress();
		}
	}
	
}
