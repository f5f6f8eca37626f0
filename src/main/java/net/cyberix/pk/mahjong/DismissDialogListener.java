/*
 * Dialog button listener that only dismisses its dialog; the stored activity is never read here.
 */
package net.cyberix.pk.mahjong;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
	final PhoneMajiongActivity activity;
	
	DismissDialogListener(PhoneMajiongActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
