/*
 * Button listener for the recharge error dialog; it does nothing, so the dialog closes and no
 * message reaches the handler.
 */
package com.evrevan.szx;

import android.content.DialogInterface;

final class ErrorDismissListener implements DialogInterface.OnClickListener {
	final RechargeResultHandler owner;

	ErrorDismissListener(RechargeResultHandler rechargeResultHandler) {
		owner = rechargeResultHandler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
