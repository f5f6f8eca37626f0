/*
 * Click listener that, only when logged in, starts FeedbackActivity with the user name under the
 * key name. This differs from the uname key that the exchange and pay screens receive. Before
 * login a click does nothing.
 */
package net.cyberix.pk.mahjong;

import android.content.Intent;
import android.view.View;

final class FeedbackClickListener implements View.OnClickListener {
	final PhoneMajiongActivity activity;
	
	FeedbackClickListener(PhoneMajiongActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (activity.loggedIn) { 
			Intent intent = new Intent();
		    intent.putExtra("name", activity.userName);
		    intent.setClass(activity.getApplicationContext(), FeedbackActivity.class);
		    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    activity.startActivity(intent);
		}
	}
}
