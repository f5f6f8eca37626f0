package net.cyberix.pk.mahjong;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class ShareSmsClickListener implements View.OnClickListener {
    final PhoneMajiongActivity activity;

    ShareSmsClickListener(PhoneMajiongActivity paramPhoneMajiongActivity)
    {
        this.activity = paramPhoneMajiongActivity;
    }

    /**
     * Opens the messaging app with a prefilled body. startActivity throws
     * ActivityNotFoundException if no installed app handles smsto:.
     */
    public final void onClick(View paramView)
    {
        Intent localIntent = new Intent();
        localIntent.setAction("android.intent.action.SENDTO");
        localIntent.setData(Uri.parse("smsto:"));
        localIntent.putExtra("sms_body", "我在玩免费的手机版《示例棋牌_六安狗腿子》,指尖滑动的超炫感觉, 3D立体仿真游戏界面,更有财富加倍,激情不断!http://download.example/down/example_lagtz.apk");
        this.activity.startActivity(localIntent);
    }
}
