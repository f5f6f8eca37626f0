/*
 * Handler that, on message 1, closes the progress dialog held by the SmsPayment owner and clears
 * the field. Any other message code is ignored.
 */
package com.evrevan.huajian;

import android.os.Handler;
import android.os.Message;

import net.cyberix.pk.util.Logger;

final class CloseProgressHandler extends Handler {
	final SmsPayment owner;

	CloseProgressHandler(SmsPayment huajianOrder) {
		owner = huajianOrder;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			Logger.log("closeProgress");
			if (owner.progressDialog != null) {
				owner.progressDialog.cancel();
				owner.progressDialog.dismiss();
				// Setting the field to null lets SendSmsListener's null check skip a dialog that
				// is already closed.
				owner.progressDialog = null;
			}

			break;
		}
	}
}
