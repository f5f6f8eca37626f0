/*
 * Click listener that, once logged in and when the promotion popup exists, toggles the popup. A
 * hidden popup is shown centred over tuiguangView, and a showing one is dismissed. Before login,
 * or with no popup, a click does nothing.
 */
package net.cyberix.pk.mahjong;

import android.view.Gravity;
import android.view.View;

import net.cyberix.pk.util.Logger;

final class PromotionClickListener implements View.OnClickListener {
	final PhoneMajiongActivity activity;
	
	PromotionClickListener(PhoneMajiongActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		if (activity.loggedIn && (activity.tuiguangPopup != null)) {
	        if(!activity.tuiguangPopup.isShowing() ) {    
	        	Logger.log("推广按钮！");
	        	activity.tuiguangPopup.showAtLocation(activity.tuiguangView, Gravity.CENTER, 0, 0);
	        } else {
		        activity.tuiguangPopup.dismiss();		        
	        }
		}
	}
}
