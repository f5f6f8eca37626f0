/*
 * Runs feedback screen UI updates on the handler's thread. Only messages with what 4 do anything,
 * and arg1 picks the action: 1 shows a progress dialog, 2 to 4 show obj as a toast.
 */
package net.cyberix.pk.mahjong;

import android.os.Handler;
import android.os.Message;

import net.cyberix.pk.util.BitmapLoader;

final class FeedbackHandler extends Handler {
    final FeedbackActivity activity;

    FeedbackHandler(FeedbackActivity paramFeedbackActivity)
    {
        this.activity = paramFeedbackActivity;
    }

    public final void handleMessage(Message paramMessage)
    {
        switch (paramMessage.what)
        {
        case 4:
            // For cases 2 to 4, obj must be a String or the cast throws ClassCastException; other
            // arg1 values are ignored.
            switch (paramMessage.arg1)
            {
            case 1:
                this.activity.showProgressDialog("正在提交,请稍候...");
                break;
            case 2:
                String str1 = (String)paramMessage.obj;
                BitmapLoader.showToast(this.activity, str1, 0, true);
                // Case 2 clears the content field and refocuses it; case 3 does the same for the
                // phone field; case 4 only shows the toast.
                this.activity.contentEdit.setText("");
                this.activity.contentEdit.requestFocus();
                break;
            case 3:
                String str3 = (String)paramMessage.obj;
                BitmapLoader.showToast(this.activity, str3, 0, true);
                this.activity.phoneEdit.setText("");
                this.activity.phoneEdit.requestFocus();
                break;
            case 4:
                String str2 = (String)paramMessage.obj;
                BitmapLoader.showToast(this.activity, str2, 0, true);
                break;
            default:
                break;
            }
            break;
        default:
            break;
        }
    }
}
