/*
 * Closes the owning ExchangeActivity by calling finish when the clicked view, its back button, is
 * pressed.
 */
package net.cyberix.pk.exchange;

import android.view.View;

final class BackClickListener implements View.OnClickListener{
	
	final ExchangeActivity activity;
	
	BackClickListener(ExchangeActivity activity2) {
		this.activity = activity2;
	}

	@Override
	public final void onClick(View view) {
		this.activity.finish();
	}
}
