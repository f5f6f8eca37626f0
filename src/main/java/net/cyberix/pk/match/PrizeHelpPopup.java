/*
 * Builds, on first request, a single popup that explains the betting and prize-draw rules,
 * inflating its layout from the first Activity passed to getInstance. Later calls return the same
 * instance and ignore their argument until release drops it; the next call then builds a new one.
 * Callers show or dismiss the window through getPopupWindow, and the rule text is set once in the
 * constructor.
 */
package net.cyberix.pk.match;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.cyberix.pk.mahjong.R;
import net.cyberix.pk.util.GameConfig;

/**
 * 下注抽奖说明弹窗
 * */
public final class PrizeHelpPopup {

    private static PrizeHelpPopup instance = null;
    private PopupWindow popupWindow = null;

    private View rootView = null;
    private TextView titleTxt = null;
    private TextView contentText = null;

    private Context context = null;

    private PrizeHelpPopup(Activity activity) {
        super();

        // The application context is kept and used here only to read dimension resources.
        context = activity.getApplicationContext();
        rootView = activity.getLayoutInflater().inflate(R.layout.getprizehelp, null);
        // Width scales by scaleX and height by scaleY. The margins below follow the same
        // rule.
        popupWindow = new PopupWindow(rootView, (int) (790 * GameConfig.scaleX), (int) (450 * GameConfig.scaleY));
        Resources resources = context.getResources();
        titleTxt = (TextView) rootView.findViewById(R.id.prizehelp_title);
        contentText = (TextView) rootView.findViewById(R.id.prizehelp_content);
        contentText.setText("1.系统默认下注为1支香烟，玩家可以更改默认下注数，下局生效;\n2.最小房间最高下注为每局99支香烟，较大房间最高下注为每局499支香烟;\n3.下注后在该局牌局胜利后可抽奖，抽奖次数为该局下注数;\n4.抽奖可以获得金币、翡翠，最高可获得百万翡翠大奖！\n5.每支香烟价值200金币。");

        // Title and content margins come from dimension resources scaled like the window; the
        // casts require both views to sit in a RelativeLayout, or construction fails with a
        // ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleTxt.getLayoutParams();
        layoutParams.setMargins((int) (resources.getDimension(R.dimen.prizehelpTitle_left) * GameConfig.scaleX), (int) (resources.getDimension(R.dimen.prizehelpTitle_top) * GameConfig.scaleY), 0, 0);

        layoutParams = (RelativeLayout.LayoutParams) contentText.getLayoutParams();
        layoutParams.setMargins((int) (resources.getDimension(R.dimen.prizehelpContent_left) * GameConfig.scaleX), (int) (resources.getDimension(R.dimen.prizehelpContent_top) * GameConfig.scaleY), 0, 0);

    }

    public static synchronized PrizeHelpPopup getInstance(Activity activity) {
        if (instance == null) instance = new PrizeHelpPopup(activity);
        return instance;
    }

    public static void release() {
        // Only clears the static reference, so the next getInstance call inflates a fresh layout.
        if (instance != null) instance = null;
    }

    public final PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public final View getRootView() {
        return rootView;
    }
}
