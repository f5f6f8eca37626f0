package com.evrevan.huajian;

import android.content.DialogInterface;

final class OrderFailedListener implements DialogInterface.OnClickListener {
	final SmsPayment owner;

	OrderFailedListener(SmsPayment huajianOrder) {
		owner = huajianOrder;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
