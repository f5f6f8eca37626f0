package com.evrevan.umpay;

import android.content.DialogInterface;

final class ErrorClickListener implements DialogInterface.OnClickListener {
	final UmpayOrderPayment owner;

	ErrorClickListener(UmpayOrderPayment umpayOrderPayment) {
		owner = umpayOrderPayment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
