/*
 * Does the progress dialog's UI work for ProgressHelper on the thread whose looper the handler was
 * bound to. Message 1 builds and shows a dialog using the helper's current activity and message,
 * and message 2 dismisses it. Any exception is caught and printed, so a failed show or dismiss
 * never reaches the looper.
 */
package net.cyberix.pk.verifycode;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

final class ProgressHandler extends Handler {
	final ProgressHelper owner;
	ProgressHandler(ProgressHelper progressHelper) {
		super();
		this.owner = progressHelper;
	}

	@Override
	public final void handleMessage(Message msg) {
		try {
			
			switch (msg.what) {
            case 1:
                owner.dialog = new ProgressDialog(owner.activity);
                owner.dialog.setMessage(owner.message);
                owner.dialog.setCanceledOnTouchOutside(false);
                owner.dialog.show();
                break;
            case 2:
                owner.dismissDialog();
                break;
        }
			
		} catch (Exception e) {
			System.out.println("ProgressShow err " + e.toString());
		}
		
	}
	
}
