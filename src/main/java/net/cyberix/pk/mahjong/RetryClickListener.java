/*
 * Dialog button handler that opens the wireless settings through the login activity, whichever
 * button was pressed.
 */
package net.cyberix.pk.mahjong;

import android.content.DialogInterface;

/**
 * 重试点击监听器
 *
 */
final class RetryClickListener implements
		DialogInterface.OnClickListener {
	final LoginActivity activity;

	RetryClickListener(final LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		activity.openWirelessSettings();
	}
}
