/*
 * Checks the nickname field when it loses focus. A blank field is ignored. A nickname under 6 by
 * BitmapLoader.byteLength gets a toast and the invalid icon right away. Anything longer goes to
 * NicknameCheckThread, whose answer arrives later through the activity's handler.
 */
package net.cyberix.pk.mahjong;

import android.view.View;

import net.cyberix.pk.util.BitmapLoader;

final class NicknameFocusListener
    implements android.view.View.OnFocusChangeListener
{
    final ModifyActivity activity;

    NicknameFocusListener(ModifyActivity modifyactivity)
    {
        activity = modifyactivity;
    }

    public final void onFocusChange(View view, boolean flag)
    {
        // Only a loss of focus triggers the check; the flag argument is not used.
        if(view.hasFocus())
            return;
        String s = activity.nicknameEdit.getText().toString().trim();
        if(s.compareTo("") != 0)
        {
            int i = BitmapLoader.byteLength(s);
            if(i < 6)
            {
                BitmapLoader.showToast(activity, "\u7528\u6237\u6635\u79F0\u4E0D\u80FD\u5C11\u4E8E6\u4F4D", 0, false);
                activity.firstCheck.setImageBitmap(BitmapLoader.load(activity.getApplicationContext().getResources(), R.drawable.invalid));
                activity.firstCheck.setVisibility(View.VISIBLE);
            } else
            {
                (new NicknameCheckThread(this, s)).start();
            }
        }
    }
}
