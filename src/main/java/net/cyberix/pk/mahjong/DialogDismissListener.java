/*
 * Closes the verification-code dialog on any click, without checking the activity's state.
 */
package net.cyberix.pk.mahjong;

import android.view.View;

final class DialogDismissListener implements View.OnClickListener
{
    DialogDismissListener(VerifyCodeDialog dialog)
    {
        this.dialog = dialog;
    }

    public final void onClick(View view)
    {
        dialog.dismiss();
    }

    final VerifyCodeDialog dialog;
}
