/*
 * OK-button listener for the recharge success dialog that passes the confirmation on as message 1
 * to the handler given to RechargeResultHandler.
 */
package com.evrevan.szx;

import android.content.DialogInterface;

final class ReturnClickListener implements DialogInterface.OnClickListener {
	final RechargeResultHandler owner;

	ReturnClickListener(RechargeResultHandler rechargeResultHandler) {
		owner = rechargeResultHandler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.handler.obtainMessage(1).sendToTarget();
	}
}
