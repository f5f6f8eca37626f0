/*
 * Lazily built singleton holding a popup inflated from the bigprize layout, sized from 790x450
 * design pixels. show fills it from the MatchPriceList singleton and centres it. release drops the
 * static instance, so the next getInstance inflates anew with that call's activity.
 */
package net.cyberix.pk.match;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import net.cyberix.pk.mahjong.R;
import net.cyberix.pk.util.GameConfig;

/**
 * 大奖列表弹窗
 * */
public final class ChatDialogManager {

    /**
     * Built once; the activity passed to later getInstance calls is ignored until release.
     */
    private static ChatDialogManager instance = null;
    private PopupWindow popupWindow = null;

    private View rootView = null;
    private TextView contentText = null;

    private ChatDialogManager(Activity activity) {
        super();

        rootView = activity.getLayoutInflater().inflate(R.layout.bigprize, null);
        // Sizes are scaled and truncated: scaleX 1.5 gives a width of 1185 pixels.
        popupWindow = new PopupWindow(rootView, (int) (790 * GameConfig.scaleX), (int) (450 * GameConfig.scaleY));
        contentText = (TextView) rootView.findViewById(R.id.bigprize_content);
    }

    public static synchronized ChatDialogManager getInstance(Activity activity) {
        if (instance == null) instance = new ChatDialogManager(activity);
        return instance;
    }

    public static void release() {
        // Only the static reference is cleared; the popup object itself is left as it is.
        if (instance != null) instance = null;
    }

    public final PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public final View getView() {
        return rootView;
    }

    /**
     * 按大奖列表填写内容并显示; 分数为 0 的节点是空位, 不列出
     */
    public final void show() {
        StringBuilder text = new StringBuilder();
        MatchPriceList list = MatchPriceList.getInstance();
        for (int i = 0; i < list.getMatchPriceNodeNum(); i++) {
            MatchPriceNode node = list.getMatchPriceNode(i);
            // Nodes with a negative price are skipped as well as zero ones.
            if (node == null || node.getPrice() <= 0) continue;
            // Each line reads amount, nickname, description and price, then one "namexcount" per
            // rule, all joined by two spaces, such as "... 500  goldx2".
            text.append(node.formatAmount()).append("  ").append(node.getNickName()).append("  ")
                    .append(node.getDescription()).append("  ").append(node.getPrice());
            for (int k = 0; k < node.getRuleCount(); k++) {
                text.append("  ").append(node.getItemName(k)).append("x").append(node.getItemNum(k));
            }
            text.append("\n");
        }
        contentText.setText(text.toString());
        // The text is refreshed even when the popup is already showing; it is only shown once.
        if (!popupWindow.isShowing()) popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, -20);
    }
}
