package net.cyberix.pk.mahjong;

import android.view.View;

final class DismissWindowDialogListener implements View.OnClickListener {
    final PhoneMajiongActivity activity;

    DismissWindowDialogListener(PhoneMajiongActivity paramPhoneMajiongActivity)
    {
        this.activity = paramPhoneMajiongActivity;
    }

    /**
     * zhanjiPopup may be null if it was never created. The click is then ignored.
     */
    public final void onClick(View paramView)
    {
        if (this.activity.zhanjiPopup != null)
            this.activity.zhanjiPopup.dismiss();
    }
}
