package net.cyberix.pk.mahjong;

import android.view.View;

final class DismissAdDialogListener implements View.OnClickListener {
    final PhoneMajiongActivity activity;

    DismissAdDialogListener(PhoneMajiongActivity paramPhoneMajiongActivity)
    {
        this.activity = paramPhoneMajiongActivity;
    }

    /**
     * tuiguangPopup may be null if it was never shown. In that case the click does nothing.
     */
    public final void onClick(View paramView)
    {
        if (this.activity.tuiguangPopup != null)
            this.activity.tuiguangPopup.dismiss();
    }
}
