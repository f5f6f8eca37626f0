/*
 * Handles a click in the verification-code dialog. When CodeManager already holds a code, the
 * cached bitmap becomes the background of the activity's decorImage. Otherwise RegisterController
 * is asked to request a code, using the dialog's activity.
 */
package net.cyberix.pk.mahjong;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import net.cyberix.pk.verifycode.BitmapCache;
import net.cyberix.pk.verifycode.CodeManager;
import net.cyberix.pk.verifycode.RegisterController;

final class BackgroundClickListener
    implements android.view.View.OnClickListener
{
    final VerifyCodeDialog dialog;

    BackgroundClickListener(VerifyCodeDialog verifycodedialog)
    {
        dialog = verifycodedialog;
    }

    public final void onClick(View view)
    {
        if(CodeManager.getInstance().hasCode())
        {
            dialog.activity.decorImage.setBackgroundDrawable(new BitmapDrawable(BitmapCache.getInstance().getBitmap()));
        } else
        {
            RegisterController.getInstance(dialog.activity).requestVerifyCode();
        }
    }
}
