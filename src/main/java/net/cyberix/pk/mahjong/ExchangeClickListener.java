/*
 * Click listener that shows a loading progress dialog, then starts ExchangeActivity with the user
 * name under the key uname. With FLAG_ACTIVITY_CLEAR_TOP, an ExchangeActivity already in the task
 * has the activities above it cleared rather than a second copy being stacked.
 */
package net.cyberix.pk.mahjong;

import android.content.Intent;
import android.view.View;

import net.cyberix.pk.exchange.ExchangeActivity;

final class ExchangeClickListener implements View.OnClickListener {
	final PhoneMajiongActivity activity;
	
	ExchangeClickListener(PhoneMajiongActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		activity.showProgressDialog("正在加载中...");	
		final Intent intent = new Intent();
		intent.setClass(activity, ExchangeActivity.class);   
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("uname", activity.userName);
		activity.startActivity(intent);			
	}
}
