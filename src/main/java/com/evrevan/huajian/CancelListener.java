/*
 * Button listener that does nothing on click, so pressing the button only lets the dialog close
 * itself.
 */
package com.evrevan.huajian;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnClickListener {
	final SmsPayment owner;

	CancelListener(SmsPayment huajianOrder) {
		owner = huajianOrder;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
