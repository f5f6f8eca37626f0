/*
 * Timer task that, once its delay has passed, nulls the manager's code so that hasCode turns
 * false, then cancels the manager's timer and itself.
 */
package net.cyberix.pk.verifycode;

import java.util.TimerTask;

final class ExpireTask extends TimerTask {

	ExpireTask(CodeManager manager) {
		super();
		this.manager = manager;
	}
	
	final CodeManager manager;

	
	@Override
	public final void run() {
		manager.code = null;
		System.out.println("验证码过期");
		manager.timer.cancel();
		manager.expireTask.cancel();
	}
	
}
