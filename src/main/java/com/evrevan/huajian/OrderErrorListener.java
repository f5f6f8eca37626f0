package com.evrevan.huajian;

import android.content.DialogInterface;

final class OrderErrorListener implements DialogInterface.OnClickListener {
	final SmsPayment owner;

	OrderErrorListener(SmsPayment huajianOrder) {
		owner = huajianOrder;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
