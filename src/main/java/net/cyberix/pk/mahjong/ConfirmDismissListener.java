/*
 * Confirm button for the verification-code dialog: it runs the activity's doRegister and closes
 * the dialog only when that call returns true.
 */
package net.cyberix.pk.mahjong;

import android.view.View;

final class ConfirmDismissListener implements View.OnClickListener
{
    ConfirmDismissListener(VerifyCodeDialog dialog)
    {
        this.dialog = dialog;
    }

    public final void onClick(View view)
    {
        // A false result leaves the dialog open.
        if(dialog.activity.doRegister())
            dialog.dismiss();
    }

    final VerifyCodeDialog dialog;
}
