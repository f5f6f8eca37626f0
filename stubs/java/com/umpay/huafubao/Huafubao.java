// Stands in for the Umpay phone-bill payment SDK (com.umpay.huafubao), of which the app calls only
// these members. No payment is ever made here: every payment reports "not completed" to its
// listener.
package com.umpay.huafubao;

import java.util.Map;

import android.app.Activity;

public class Huafubao {

	private final Activity activity;
	private final HuafubaoListener listener;

	public Huafubao(Activity activity, HuafubaoListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	/** Starts the payment the order describes; its result goes to the listener on the UI thread. */
	public boolean a(Map<String, String> order) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				listener.a(0, "支付未完成");
			}
		});
		return true;
	}
}
