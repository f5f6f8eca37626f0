/*
 * Dialog button handler that closes the login activity, whichever button was pressed.
 */
package net.cyberix.pk.mahjong;

import android.content.DialogInterface;

/**
 * finish clickListener
 *
 */
final class FinishClickListener implements
		DialogInterface.OnClickListener {
	final LoginActivity activity;

	FinishClickListener(final LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		activity.finish();
	}
}
