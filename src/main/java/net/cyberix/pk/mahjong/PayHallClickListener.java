/*
 * Click listener that opens PayHallActivity and waits for its result. It passes the user name, the
 * coin balance and resultMessage.valueB under the key grade.
 */
package net.cyberix.pk.mahjong;

import android.content.Intent;
import android.view.View;

import com.evrevan.PayHallActivity;

final class PayHallClickListener implements View.OnClickListener {
	final PhoneMajiongActivity activity;
	
	PayHallClickListener(PhoneMajiongActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		Intent intent = new Intent();	    			
		intent.setClass(activity, PayHallActivity.class);		    			
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("uname", activity.userName);
		// resultMessage must be non-null here. Coins are sent as a decimal string.
		intent.putExtra("playercoin", Long.toString(activity.resultMessage.coin));
		intent.putExtra("grade", activity.resultMessage.valueB);
		// Android hands request code 1000 back to onActivityResult when the pay screen returns.
		activity.startActivityForResult(intent, 1000);
	}
}
