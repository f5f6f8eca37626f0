/*
 * Takes result codes from the background threads of ModifyActivity and applies them to its views.
 * ModifyProbeThread sends codes 1 and 2, ModifySubmitThread sends 3 and 4, and NicknameCheckThread
 * sends 5 and 6. Each case first closes the progress dialog, if one is open, and passes it to
 * ModifyActivity.clearProgressDialog. It then shows a toast, fills the nickname field or sets the
 * firstCheck icon. Codes outside 1 to 6 are ignored.
 */
package net.cyberix.pk.mahjong;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import net.cyberix.pk.util.BitmapLoader;

final class ModifyHandler extends Handler
{
    final ModifyActivity activity;//ModifyActivity对象
	
    ModifyHandler(ModifyActivity modifyactivity)
    {
        activity = modifyactivity;
    }

    public final void handleMessage(Message message)
    {
        switch(message.what)
        {
        // The nickname was fetched. ModifyProbeThread writes pendingText before it sends this
        // code, so the value read here is the new one.
        case 1: // '\001'
            if(activity.progressDialog != null)
            {
                activity.progressDialog.cancel();
                activity.progressDialog.dismiss();
                ModifyActivity.clearProgressDialog(activity);
            }
            BitmapLoader.showToast(activity, "\u83B7\u53D6\u6635\u79F0\u6210\u529F", 0, false);
            activity.nicknameEdit.setText(activity.pendingText);
            break;

        // The fetch failed: there was no stream, the reply was empty, or its first character was
        // not '3'. The nickname field is left as it was.
        case 2: // '\002'
            if(activity.progressDialog != null)
            {
                activity.progressDialog.cancel();
                activity.progressDialog.dismiss();
                ModifyActivity.clearProgressDialog(activity);
            }
            BitmapLoader.showToast(activity, "\u83B7\u53D6\u6635\u79F0\u5931\u8D25,\u8BF7\u91CD\u65B0\u83B7\u53D6", 0, false);
            break;

        // The server accepted the change. ModifySubmitThread itself finishes the activity after a
        // 2 s pause.
        case 3: // '\003'
            if(activity.progressDialog != null)
            {
                activity.progressDialog.cancel();
                activity.progressDialog.dismiss();
                ModifyActivity.clearProgressDialog(activity);
            }
            BitmapLoader.showToast(activity, "\u4FEE\u6539\u6210\u529F", 0, false);
            break;

        // The change was rejected or no reply came. The activity stays open.
        case 4: // '\004'
            if(activity.progressDialog != null)
            {
                activity.progressDialog.cancel();
                activity.progressDialog.dismiss();
                ModifyActivity.clearProgressDialog(activity);
            }
            BitmapLoader.showToast(activity, "\u4FEE\u6539\u5931\u8D25,\u8BF7\u91CD\u65B0\u4FEE\u6539", 0, false);
            break;

        // The nickname is accepted. This is the only case without a toast; it just shows the valid
        // icon.
        case 5: // '\005'
            if(activity.progressDialog != null)
            {
                activity.progressDialog.cancel();
                activity.progressDialog.dismiss();
                ModifyActivity.clearProgressDialog(activity);
            }
            activity.firstCheck.setImageBitmap(BitmapLoader.load(activity.getApplicationContext().getResources(), R.drawable.valid));
            activity.firstCheck.setVisibility(View.VISIBLE);
            break;

        // The server gave any reply other than '1', a blank reply, or no stream. This shows a
        // toast and the invalid icon, the same icon NicknameFocusListener sets for a nickname
        // under 6 bytes.
        case 6: // '\006'
            if(activity.progressDialog != null)
            {
                activity.progressDialog.cancel();
                activity.progressDialog.dismiss();
                ModifyActivity.clearProgressDialog(activity);
            }
            BitmapLoader.showToast(activity, "\u7528\u6237\u6635\u79F0\u5DF2\u7ECF\u88AB\u4EBA\u4F7F\u7528\u4E86,\u8BF7\u6362\u4E2A\u6635\u79F0\u8BD5\u8BD5", 0, false);
            activity.firstCheck.setImageBitmap(BitmapLoader.load(activity.getApplicationContext().getResources(), R.drawable.invalid));
            activity.firstCheck.setVisibility(View.VISIBLE);
            break;
        }
    }
}
