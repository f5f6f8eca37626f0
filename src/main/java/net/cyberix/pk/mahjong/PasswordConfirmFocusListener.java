/*
 * Validates the repeat-password field when it loses focus, and acts only when both password fields
 * are non-blank. A short password or a mismatch shows a toast and hides both secondCheck and
 * thirdCheck. A match shows the valid icon in thirdCheck and leaves secondCheck as
 * PasswordFocusListener set it.
 */
package net.cyberix.pk.mahjong;

import android.view.View;

import net.cyberix.pk.util.BitmapLoader;

final class PasswordConfirmFocusListener
    implements android.view.View.OnFocusChangeListener
{
    final ModifyActivity activity;

    PasswordConfirmFocusListener(ModifyActivity modifyactivity)
    {
        activity = modifyactivity;
    }

    public final void onFocusChange(View view, boolean flag)
    {
        if(view.hasFocus())
            return;
        String s = activity.passwordEdit.getText().toString();
        String s1 = activity.repeatPasswordEdit.getText().toString();
        if(s.trim().compareTo("") != 0 && s1.trim().compareTo("") != 0)
        {
            // Length is counted after trimming, so "12345 " has 5 characters and is rejected.
            if(s.trim().length() < 6)
            {
                BitmapLoader.showToast(activity, "\u7528\u6237\u5BC6\u7801\u8FC7\u4E8E\u7B80\u5355", 0, false);
                activity.secondCheck.setVisibility(View.INVISIBLE);
                activity.thirdCheck.setVisibility(View.INVISIBLE);
            } else
            if(s.trim().compareTo(s1.trim()) != 0)
            {
                BitmapLoader.showToast(activity, "2\u6B21\u8F93\u5165\u5BC6\u7801\u4E0D\u4E00\u81F4", 0, false);
                activity.secondCheck.setVisibility(View.INVISIBLE);
                activity.thirdCheck.setVisibility(View.INVISIBLE);
            } else
            {
                activity.thirdCheck.setImageBitmap(BitmapLoader.load(activity.getApplicationContext().getResources(), R.drawable.valid));
                activity.thirdCheck.setVisibility(View.VISIBLE);
            }
        }
    }
}
