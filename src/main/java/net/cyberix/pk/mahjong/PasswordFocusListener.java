/*
 * Marks the password field valid or invalid when it loses focus, based on its trimmed length.
 * Under 6 characters gives a toast and the invalid icon in secondCheck; 6 or more gives the valid
 * icon. A blank field leaves the icon as it was.
 */
package net.cyberix.pk.mahjong;

import android.view.View;

import net.cyberix.pk.util.BitmapLoader;

final class PasswordFocusListener
    implements android.view.View.OnFocusChangeListener
{
    final ModifyActivity activity;

    PasswordFocusListener(ModifyActivity modifyactivity)
    {
        activity = modifyactivity;
    }

    public final void onFocusChange(View view, boolean flag)
    {
        if(view.hasFocus())
            return;
        String s = activity.passwordEdit.getText().toString();
        if(s.trim().compareTo("") != 0)
        {
            // For example, "12345" is rejected and "123456" is accepted; surrounding spaces are
            // not counted.
            if(s.trim().length() < 6)
            {
                BitmapLoader.showToast(activity, "\u7528\u6237\u5BC6\u7801\u592A\u8FC7\u7B80\u5355", 0, false);
                activity.secondCheck.setImageBitmap(BitmapLoader.load(activity.getApplicationContext().getResources(), R.drawable.invalid));
                activity.secondCheck.setVisibility(View.VISIBLE);
            } else
            {
                activity.secondCheck.setImageBitmap(BitmapLoader.load(activity.getApplicationContext().getResources(), R.drawable.valid));
                activity.secondCheck.setVisibility(View.VISIBLE);
            }
        }
    }
}
