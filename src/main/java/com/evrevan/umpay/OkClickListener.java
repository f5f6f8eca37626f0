/*
 * Button listener for the order-number error dialog; clicking does nothing beyond the dialog
 * closing.
 */
package com.evrevan.umpay;

import android.content.DialogInterface;

final class OkClickListener implements DialogInterface.OnClickListener {
	final UmpayOrderPayment owner;

	OkClickListener(UmpayOrderPayment umpayOrderPayment) {
		owner = umpayOrderPayment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
