/*
 * Runs on its own thread to post the manager's random number to the code endpoint, then splits the
 * reply into number and code, decodes both into the shared CodeManager fields and reports to the
 * manager's listener. Each failure path clears number and code before calling back with null. On
 * success the decoded number is passed to the listener first, and only then is the expiry timer
 * started.
 */
package net.cyberix.pk.verifycode;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import net.cyberix.pk.account.crypto.CryptoUtil;

final class CodeFetchThread extends Thread {

	CodeFetchThread(CodeManager manager) {
		super();
		this.manager = manager;
	}

	final CodeManager manager;

	@Override
	public final void run() {
		InputStream is = null;
		Map<String, String> map = new HashMap<String, String>();
		// The random number is read once here, so requestCode must set it before the thread
		// starts.
		map.put("randnum", Integer.toString(this.manager.randNum));
		int i = 0;
		
		// At most seven posts: on the seventh null reply i becomes 7, which is more than 6, and
		// the loop breaks.
		do {
			is = HttpUtil.getInstance().postForm("http://func.pkgame.example:81/reg/mobile_reg_recv_code.php", map, "UTF-8");
			i++;
			if(i > 6){
				break;
			}
		} while(is == null);
		
		if(is == null) { // 多次重试仍无数据
			manager.number = null;
			manager.code = null;
			this.manager.listener.onCodeFetched(null);
		} else {
			String result = HttpUtil.getInstance().readResponse(is);
			System.out.println("getNetCode-- " + result);
			// A reply of exactly "0" or "1" is treated as a failure code, not as data.
			if((0 == result.compareTo("0")) || (0 == result.compareTo("1"))){
				
				manager.number = null;
				manager.code = null;
				manager.listener.onCodeFetched(null);
			}else{
				// The bar is written as a character class because split takes a regex, so "a|b"
				// gives the two parts "a" and "b".
				String[] temp = result.split("[|]");
				if(temp.length < 2){
					manager.number = null;
					manager.code = null;
					manager.listener.onCodeFetched(null);
					return;
				}
				manager.number = CryptoUtil.decode(temp[0], CryptoUtil.DECODE_KEY);
				manager.code = CryptoUtil.decode(temp[1], CryptoUtil.DECODE_KEY);
				System.out.println("getNetCode--number=" + manager.number);
				manager.listener.onCodeFetched(manager.number);
				
				manager.startExpiryTimer();
			}
		}
	}
	
}
