/*
 * Builds and drives a popup window for a match screen, kept as one shared instance that
 * getInstance creates and release clears. The constructor inflates R.layout.match and scales each
 * child's size and offsets by GameConfig.scaleX and scaleY. It then hides the ranking views, so
 * the popup opens on the integral view. Taps reach onClick, which switches between the integral
 * and ranking views, closes the popup, or posts messages with what 800 to the handler given at
 * creation, two of them limited by elapsed time. Other classes set button states, fill the ranking
 * columns from MatchOperator's current MatchInfo, and write text through the public view fields.
 */
package net.cyberix.pk.match;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import net.cyberix.pk.mahjong.R;
import net.cyberix.pk.util.GameConfig;
import net.cyberix.pk.util.Logger;

/**
 * The class is its own click listener, and the constructor registers this one object on five
 * buttons, so onClick tells them apart only by view id.
 */
public final class MatchView implements View.OnClickListener
{

        /**
         * Held in a static field, so the popup, its views and the handler stay reachable until
         * release clears this reference.
         */
        private static MatchView instance = null;

        /**
         * The activity's application context, used for resources and for the popup's background
         * drawable.
         */
        private Context context;

        /**
         * Inflated with no parent; it is the popup's content and the value getView returns.
         */
        private View rootView = null;

        /**
         * Sized once in the constructor; the close branch of onClick dismisses it.
         */
        private PopupWindow popupWindow;

        public boolean isShowing = false;

        /**
         * Public so other classes can write into them; the constructor gives sortTxt2 and sortTxt3
         * an initial three-line text.
         */
        public TextView sortTxt2, sortTxt3, integralText;

        /**
         * serverTimeText and the five time texts belong to the integral view; onClick shows and
         * hides the time texts as a group.
         */
        public TextView serverTimeText, timeText1, timeText2, timeText3, timeText4, timeText5;

        public ImageButton applyButton;

        private TextView rankText;

        /**
         * timerImg1 and timerImg2 belong to the integral view and sortTimerImg1 to the ranking
         * view, as the two tab branches of onClick show.
         */
        private ImageView timerImg1, timerImg2, sortTimerImg1;

        /**
         * The three columns of the ranking list that fillRankingList writes; rows line up only if
         * every column gets the same number of lines.
         */
        public TextView sortText1, sortText2, sortText3;

        public ImageView stateImage;

        private ImageButton integralButton, rankingButton, closeButton;

        public Button sortButton;

        /**
         * Shown and hidden together with the other ranking views.
         */
        private ScrollView scrollView;

        /**
         * Receives every message this class sends. It is fixed by the first getInstance call,
         * because later calls return the existing instance.
         */
        private Handler handler;

        public int flag;

        private MatchView(Activity activity, Handler mh)
        {
                // Only the ranking branch of onClick checks this for null before sending.
                this.handler = mh;
                // The application context outlives the activity, so the shared instance does not
                // hold the activity through this field.
                this.context = activity.getApplicationContext();
                LayoutInflater inflater = activity.getLayoutInflater();
                // With a null parent the root keeps no layout params of its own, but its children
                // still get params from their RelativeLayout parents, which the code below edits.
                rootView = inflater.inflate(R.layout.match, null);
                // The design size is 1184 x 605. Width is scaled by GameConfig.scaleX and height
                // by GameConfig.scaleY, and the cast truncates. Example: scaleX 0.5 and
                // scaleY 0.75 give 592 x 453.
                popupWindow = new PopupWindow(rootView,
                                (int) (1184.0F * GameConfig.scaleX),
                                (int) (605.0F * GameConfig.scaleY));
                // Focusable lets the popup take key and touch focus, and outside touches are
                // delivered to it.
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);
                // A background drawable is set so that the outside-touch setting takes effect;
                // this BitmapDrawable holds no bitmap.
                popupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources()));
                // getDimension returns pixels already scaled for screen density, and the code
                // below multiplies them again by the game's own scale factors.
                Resources res = context.getResources();
                integralButton = (ImageButton) rootView.findViewById(R.id.match_integral);
                integralButton.setOnClickListener(this);
                rankingButton = (ImageButton) rootView.findViewById(R.id.match_ranking);
                rankingButton.setOnClickListener(this);
                integralText = (TextView) rootView.findViewById(R.id.match_txt_integral);

                rankText = (TextView) rootView.findViewById(R.id.match_txt_rank);

                serverTimeText = (TextView) rootView.findViewById(R.id.matchservertime);
                // Initial two-line text; the field is public, so other classes can replace it.
                serverTimeText.setText("matchservertime" + "\n" + "matchservertime");
                timerImg1 = (ImageView) rootView.findViewById(R.id.matchtimerimg1);
                timerImg2 = (ImageView) rootView.findViewById(R.id.matchtimerimg2);
                timeText1 = (TextView) rootView.findViewById(R.id.matchtimetxt1);
                timeText1.setText("txt1" + "\n" + "txt1");
                timeText2 = (TextView) rootView.findViewById(R.id.matchtimetxt2);
                // timeText2 starts with five lines, more than the other time texts, so ttlp2 below
                // also gets an explicit width.
                timeText2.setText("txt2" + "\n" + "txt1" + "\n" + "txt1" + "\n" + "txt1" + "\n"
                                + "txt1");
                timeText3 = (TextView) rootView.findViewById(R.id.matchtimetxt3);
                timeText3.setText("txt3" + "\n" + "txt1" + "\n" + "txt1" + "\n" + "txt1");
                timeText4 = (TextView) rootView.findViewById(R.id.matchtimetxt4);
                timeText4.setText("txt4" + "\n" + "txt1" + "\n" + "txt1" + "\n" + "txt1");
                timeText5 = (TextView) rootView.findViewById(R.id.matchtimetxt5);
                // timeText5 starts with six lines.
                timeText5.setText("txt5" + "\n" + "txt1" + "\n" + "txt1" + "\n" + "txt1" + "\n"
                                + "txt1" + "\n" + "txt1");
                stateImage = (ImageView) rootView.findViewById(R.id.matchstate);

                // Its click hides the button and then sends the apply message.
                applyButton = (ImageButton) rootView.findViewById(R.id.match_apply);
                applyButton.setOnClickListener(this);

                closeButton = (ImageButton) rootView.findViewById(R.id.matchclose);
                closeButton.setOnClickListener(this);

                sortTimerImg1 = (ImageView) rootView.findViewById(R.id.matchsorttimerimg1);
                // Holds the ranking area and starts hidden with it.
                scrollView = (ScrollView) rootView.findViewById(R.id.scroll);
                sortText1 = (TextView) rootView.findViewById(R.id.matchsort1);
                sortText2 = (TextView) rootView.findViewById(R.id.matchsort2);
                sortText3 = (TextView) rootView.findViewById(R.id.matchsort3);

                sortTxt2 = (TextView) rootView.findViewById(R.id.matchsorttxt2);
                sortTxt2.setText("txt4" + "\n" + "txt1" + "\n" + "txt1");
                sortTxt3 = (TextView) rootView.findViewById(R.id.matchsorttxt3);
                sortTxt3.setText("txt5" + "\n" + "txt1" + "\n" + "txt1");

                // ScrollingMovementMethod lets each column scroll its own text when it holds more
                // lines than fit its height.
                sortText1.setMovementMethod(ScrollingMovementMethod.getInstance());
                sortText2.setMovementMethod(ScrollingMovementMethod.getInstance());
                sortText3.setMovementMethod(ScrollingMovementMethod.getInstance());

                sortButton = (Button) rootView.findViewById(R.id.matchsortbtn);
                sortButton.setOnClickListener(this);

                // These casts hold only while each view's parent in R.layout.match is a
                // RelativeLayout; any other parent makes the cast throw ClassCastException.
                RelativeLayout.LayoutParams ilp = (RelativeLayout.LayoutParams) integralButton
                                .getLayoutParams();
                // Horizontal values (left margin, width) use scaleX and vertical values (top
                // margin, height) use scaleY. Only left and top margins are set, and right and
                // bottom are always 0, so each view's place comes from these offsets.
                int nleft = (int) (res.getDimension(R.dimen.matchIntegral_left) * GameConfig.scaleX);
                int ntop = (int) (res.getDimension(R.dimen.matchIntegral_top) * GameConfig.scaleY);
                ilp.width = (int) (res.getDimension(R.dimen.matchIntegral_width) * GameConfig.scaleX);
                ilp.height = (int) (res.getDimension(R.dimen.matchIntegral_height) * GameConfig.scaleY);
                ilp.setMargins(nleft, ntop, 0, 0);

                // The text views get only margins; their width and height stay as set in the
                // layout, except timeText2.
                RelativeLayout.LayoutParams itlp = (RelativeLayout.LayoutParams) integralText
                                .getLayoutParams();
                nleft = (int) (res.getDimension(R.dimen.matchtxtintegral_left) * GameConfig.scaleX);
                ntop = (int) (res.getDimension(R.dimen.matchtxtintegral_top) * GameConfig.scaleY);
                itlp.setMargins(nleft, ntop, 0, 0);

                RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) rankingButton
                                .getLayoutParams();
                nleft = (int) (res.getDimension(R.dimen.matchRank_left) * GameConfig.scaleX);
                ntop = (int) (res.getDimension(R.dimen.matchRank_top) * GameConfig.scaleY);
                rlp.width = (int) (res.getDimension(R.dimen.matchRank_width) * GameConfig.scaleX);
                rlp.height = (int) (res.getDimension(R.dimen.matchRank_height) * GameConfig.scaleY);
                rlp.setMargins(nleft, ntop, 0, 0);

                RelativeLayout.LayoutParams rtlp = (RelativeLayout.LayoutParams) rankText
                                .getLayoutParams();
                nleft = (int) (res.getDimension(R.dimen.matchtxtrank_left) * GameConfig.scaleX);
                ntop = (int) (res.getDimension(R.dimen.matchtxtrank_top) * GameConfig.scaleY);
                rtlp.setMargins(nleft, ntop, 0, 0);

                // The server time text keeps its layout size and is moved by scaled offsets only.
                RelativeLayout.LayoutParams stlp = (RelativeLayout.LayoutParams) serverTimeText
                                .getLayoutParams();
                nleft = (int) (res.getDimension(R.dimen.matchservertime_left) * GameConfig.scaleX);
                ntop = (int) (res.getDimension(R.dimen.matchservertime_top) * GameConfig.scaleY);
                stlp.setMargins(nleft, ntop, 0, 0);

                // Both integral timer images get scaled sizes as well as offsets.
                RelativeLayout.LayoutParams timlp1 = (RelativeLayout.LayoutParams) timerImg1
                                .getLayoutParams();
                nleft = (int) (res.getDimension(R.dimen.matchimg1_left) * GameConfig.scaleX);
                ntop = (int) (res.getDimension(R.dimen.matchimg1_top) * GameConfig.scaleY);
                timlp1.width = (int) (res.getDimension(R.dimen.matchimg1_width) * GameConfig.scaleX);
                timlp1.height = (int) (res.getDimension(R.dimen.matchimg1_height) * GameConfig.scaleY);
                timlp1.setMargins(nleft, ntop, 0, 0);
                RelativeLayout.LayoutParams timlp2 = (RelativeLayout.LayoutParams) timerImg2
                                .getLayoutParams();
                nleft = (int) (res.getDimension(R.dimen.matchimg2_left) * GameConfig.scaleX);
                ntop = (int) (res.getDimension(R.dimen.matchimg2_top) * GameConfig.scaleY);
                timlp2.width = (int) (res.getDimension(R.dimen.matchimg2_width) * GameConfig.scaleX);
                timlp2.height = (int) (res.getDimension(R.dimen.matchimg2_height) * GameConfig.scaleY);
                timlp2.setMargins(nleft, ntop, 0, 0);
                // timeText1 has no scaled size, so its wrapped text sets its extent.
                RelativeLayout.LayoutParams ttlp1 = (RelativeLayout.LayoutParams) timeText1
                                .getLayoutParams();
                nleft = (int) (res.getDimension(R.dimen.matchtxt1_left) * GameConfig.scaleX);
                ntop = (int) (res.getDimension(R.dimen.matchtxt1_top) * GameConfig.scaleY);
                ttlp1.setMargins(nleft, ntop, 0, 0);
                RelativeLayout.LayoutParams ttlp2 = (RelativeLayout.LayoutParams) timeText2
                                .getLayoutParams();
                nleft = (int) (res.getDimension(R.dimen.matchtxt2_left) * GameConfig.scaleX);
                ntop = (int) (res.getDimension(R.dimen.matchtxt2_top) * GameConfig.scaleY);
                // The 10 is subtracted from the img2 width before scaling, so the gap shrinks or
                // grows with the screen. Example: a dimension of 200 at scaleX 1.5 gives (200 -
                // 10) * 1.5 = 285 px.
                ttlp2.width = (int) ((res.getDimension(R.dimen.matchimg2_width) - 10) * GameConfig.scaleX);
                ttlp2.setMargins(nleft, ntop, 0, 0);
                RelativeLayout.LayoutParams ttlp3 = (RelativeLayout.LayoutParams) timeText3
                                .getLayoutParams();
                nleft = (int) (res.getDimension(R.dimen.matchtxt3_left) * GameConfig.scaleX);
                ntop = (int) (res.getDimension(R.dimen.matchtxt3_top) * GameConfig.scaleY);
                ttlp3.setMargins(nleft, ntop, 0, 0);
                RelativeLayout.LayoutParams ttlp4 = (RelativeLayout.LayoutParams) timeText4
                                .getLayoutParams();
                nleft = (int) (res.getDimension(R.dimen.matchtxt4_left) * GameConfig.scaleX);
                ntop = (int) (res.getDimension(R.dimen.matchtxt4_top) * GameConfig.scaleY);
                ttlp4.setMargins(nleft, ntop, 0, 0);
                RelativeLayout.LayoutParams ttlp5 = (RelativeLayout.LayoutParams) timeText5
                                .getLayoutParams();
                nleft = (int) (res.getDimension(R.dimen.matchtxt5_left) * GameConfig.scaleX);
                ntop = (int) (res.getDimension(R.dimen.matchtxt5_top) * GameConfig.scaleY);
                ttlp5.setMargins(nleft, ntop, 0, 0);
                // The state image lives in the integral view and is hidden when the ranking view
                // is shown.
                RelativeLayout.LayoutParams slp = (RelativeLayout.LayoutParams) stateImage
                                .getLayoutParams();
                nleft = (int) (res.getDimension(R.dimen.matchstate_left) * GameConfig.scaleX);
                ntop = (int) (res.getDimension(R.dimen.matchstate_top) * GameConfig.scaleY);
                slp.width = (int) (res.getDimension(R.dimen.matchstate_width) * GameConfig.scaleX);
                slp.height = (int) (res.getDimension(R.dimen.matchstate_height) * GameConfig.scaleY);
                slp.setMargins(nleft, ntop, 0, 0);

                RelativeLayout.LayoutParams allp = (RelativeLayout.LayoutParams) applyButton
                                .getLayoutParams();
                nleft = (int) (res.getDimension(R.dimen.matchApply_left) * GameConfig.scaleX);
                ntop = (int) (res.getDimension(R.dimen.matchApply_top) * GameConfig.scaleY);
                allp.width = (int) (res.getDimension(R.dimen.matchApply_width) * GameConfig.scaleX);
                allp.height = (int) (res.getDimension(R.dimen.matchApply_height) * GameConfig.scaleY);
                allp.setMargins(nleft, ntop, 0, 0);

                // The close button keeps the same place in both views, because neither tab branch
                // changes its visibility.
                RelativeLayout.LayoutParams alp = (RelativeLayout.LayoutParams) closeButton
                                .getLayoutParams();
                nleft = (int) (res.getDimension(R.dimen.matchclose_left) * GameConfig.scaleX);
                ntop = (int) (res.getDimension(R.dimen.matchclose_top) * GameConfig.scaleY);
                alp.width = (int) (res.getDimension(R.dimen.matchclose_width) * GameConfig.scaleX);
                alp.height = (int) (res.getDimension(R.dimen.matchclose_height) * GameConfig.scaleY);
                alp.setMargins(nleft, ntop, 0, 0);

                RelativeLayout.LayoutParams s1lp = (RelativeLayout.LayoutParams) sortTimerImg1
                                .getLayoutParams();
                nleft = (int) (res.getDimension(R.dimen.matchsortimg1_left) * GameConfig.scaleX);
                ntop = (int) (res.getDimension(R.dimen.matchsortimg1_top) * GameConfig.scaleY);
                s1lp.width = (int) (res.getDimension(R.dimen.matchsortimg1_width) * GameConfig.scaleX);
                s1lp.height = (int) (res.getDimension(R.dimen.matchsortimg1_height) * GameConfig.scaleY);
                s1lp.setMargins(nleft, ntop, 0, 0);

                // The scroll view's width and height both scale, so the ranking area grows and
                // shrinks with the screen.
                RelativeLayout.LayoutParams srlp = (RelativeLayout.LayoutParams) scrollView
                                .getLayoutParams();
                nleft = (int) (res.getDimension(R.dimen.scrollview_left) * GameConfig.scaleX);
                ntop = (int) (res.getDimension(R.dimen.scrollview_top) * GameConfig.scaleY);
                srlp.width = (int) (res.getDimension(R.dimen.scrollview_width) * GameConfig.scaleX);
                srlp.height = (int) (res.getDimension(R.dimen.scrollview_height) * GameConfig.scaleY);
                srlp.setMargins(nleft, ntop, 0, 0);

                // The three sort columns share matchsort_top and differ only in their left offset,
                // so they sit side by side on one baseline.
                RelativeLayout.LayoutParams stxtlp = (RelativeLayout.LayoutParams) sortText1
                                .getLayoutParams();
                nleft = (int) (res.getDimension(R.dimen.matchsort1_left) * GameConfig.scaleX);
                ntop = (int) (res.getDimension(R.dimen.matchsort_top) * GameConfig.scaleY);
                stxtlp.setMargins(nleft, ntop, 0, 0);

                // The same variable is reused; each assignment edits a different view's own params
                // object.
                stxtlp = (RelativeLayout.LayoutParams) sortText2.getLayoutParams();
                nleft = (int) (res.getDimension(R.dimen.matchsort2_left) * GameConfig.scaleX);
                ntop = (int) (res.getDimension(R.dimen.matchsort_top) * GameConfig.scaleY);
                stxtlp.setMargins(nleft, ntop, 0, 0);

                stxtlp = (RelativeLayout.LayoutParams) sortText3.getLayoutParams();
                nleft = (int) (res.getDimension(R.dimen.matchsort3_left) * GameConfig.scaleX);
                ntop = (int) (res.getDimension(R.dimen.matchsort_top) * GameConfig.scaleY);
                stxtlp.setMargins(nleft, ntop, 0, 0);

                // sortTxt2 and sortTxt3 have their own top offsets, unlike the three sort columns.
                stxtlp = (RelativeLayout.LayoutParams) sortTxt2.getLayoutParams();
                nleft = (int) (res.getDimension(R.dimen.matchsorttxt2_left) * GameConfig.scaleX);
                ntop = (int) (res.getDimension(R.dimen.matchsorttxt2_top) * GameConfig.scaleY);
                stxtlp.setMargins(nleft, ntop, 0, 0);
                stxtlp = (RelativeLayout.LayoutParams) sortTxt3.getLayoutParams();
                nleft = (int) (res.getDimension(R.dimen.matchsorttxt3_left) * GameConfig.scaleX);
                ntop = (int) (res.getDimension(R.dimen.matchsorttxt3_top) * GameConfig.scaleY);
                stxtlp.setMargins(nleft, ntop, 0, 0);

                // The refresh button reuses the apply button's dimensions, so both sit in the same
                // spot. The ranking branch hides applyButton when it shows this one, and the
                // integral branch hides this one.
                RelativeLayout.LayoutParams sblp = (RelativeLayout.LayoutParams) sortButton
                                .getLayoutParams();
                nleft = (int) (res.getDimension(R.dimen.matchApply_left) * GameConfig.scaleX);
                ntop = (int) (res.getDimension(R.dimen.matchApply_top) * GameConfig.scaleY);
                sblp.width = (int) (res.getDimension(R.dimen.matchApply_width) * GameConfig.scaleX);
                sblp.height = (int) (res.getDimension(R.dimen.matchApply_height) * GameConfig.scaleY);
                sblp.setMargins(nleft, ntop, 0, 0);

                // Hiding every ranking view here makes the integral view the first one shown;
                // INVISIBLE keeps their space in the layout.
                sortTimerImg1.setVisibility(View.INVISIBLE);
                sortText1.setVisibility(View.INVISIBLE);
                sortText2.setVisibility(View.INVISIBLE);
                sortText3.setVisibility(View.INVISIBLE);
                sortTxt2.setVisibility(View.INVISIBLE);
                sortTxt3.setVisibility(View.INVISIBLE);
                sortButton.setVisibility(View.INVISIBLE);
                scrollView.setVisibility(View.INVISIBLE);

        }

        /**
         * Synchronized so concurrent first calls build only one instance. The arguments are used
         * only when no instance exists and are ignored on every later call.
         */
        public static synchronized MatchView getInstance(Activity activity, Handler mh)
        {
                if (instance == null)
                {
                        instance = new MatchView(activity, mh);
                }
                return instance;
        }

        /**
         * This only drops the static reference, and the old popup is left as it is. The next
         * getInstance then inflates a new layout with the activity and handler it is given.
         */
        public static void release()
        {
                if (instance != null)
                {
                        instance = null;
                }
        }

        /**
         * State 1 makes the refresh button clickable with the select drawable, and 2 makes it
         * unclickable with the press drawable. Other values change nothing, and visibility is
         * never touched here.
         */
        public final void setSortButtonState(final byte state)
        {
                switch (state)
                {
                case 1:
                        sortButton.setClickable(true);
                        sortButton.setBackgroundResource(R.drawable.matchflush_select);
                        break;
                case 2:
                        sortButton.setClickable(false);
                        sortButton.setBackgroundResource(R.drawable.match_flush_press);
                        break;
                }
        }

        /**
         * State 0 hides the apply button and makes it unclickable, 1 shows it and makes it
         * clickable, and 2 makes it unclickable but leaves visibility unchanged. Any other value
         * does nothing.
         */
        public final void setApplyButtonState(int state)
        {
                switch (state)
                {
                case 0:
                        // Resource id 0 removes the background drawable.
                        applyButton.setBackgroundResource(0);
                        applyButton.setClickable(false);
                        applyButton.setVisibility(View.INVISIBLE);
                        break;
                case 1:
                        applyButton.setBackgroundResource(R.drawable.match_apply_select);
                        applyButton.setClickable(true);
                        applyButton.setVisibility(View.VISIBLE);
                        break;
                // Shows the pressed look and blocks taps while the button stays in view.
                case 2:
                        applyButton.setBackgroundResource(R.drawable.match_apply_press);
                        applyButton.setClickable(false);
                        break;
                }
        }

        /**
         * The close branch of onClick reads the popup through this getter.
         */
        public final PopupWindow getPopupWindow()
        {
                return popupWindow;
        }

        /**
         * Changes only visibility and clickability and keeps the current background. 1 shows the
         * button and 2 hides it; any other value changes nothing.
         */
        public final void setApplyButtonVisible(byte b)
        {
                switch (b)
                {
                case 1:
                        applyButton.setVisibility(View.VISIBLE);
                        applyButton.setClickable(true);
                        break;
                case 2:
                        applyButton.setVisibility(View.INVISIBLE);
                        applyButton.setClickable(false);
                        break;
                default:
                        break;
                }
        }

        /**
         * Rebuilds all three ranking columns from the current MatchInfo. Row i takes its rank from
         * i + 1, its name from entry i of prizeList, and its score from getItemValue(i).
         */
        public final void fillRankingList(int rankNum)
        {
                // When rankNum is zero or negative, or no current match exists, the columns keep
                // their previous text.
                if (rankNum > 0)
                {
                        MatchInfo info = MatchOperator.getInstance().getCurMatchInfo();
                        if (info != null)
                        {
                                // Each column starts with a header line, so a column holds rankNum
                                // + 1 lines.
                                String str1 = "名次", str2 = "昵称";
                                String str3 = "积分";
                                // Example: rankNum 2 makes the first column the header followed by
                                // "\n1\n2", and the other two columns gain two rows each from
                                // entries 0 and 1.
                                for (int i = 0; i < rankNum; i++)
                                {
                                        str1 += "\n" + (i + 1);
                                        // Reads indexes 0 through rankNum - 1, so prizeList must
                                        // hold at least rankNum entries.
                                        str2 += "\n" + ((PrizeItem) info.prizeList.get(i)).name;
                                        str3 += "\n" + info.getItemValue(i);
                                }
                                // The three setText calls run together, so the columns always show
                                // rows from the same loop.
                                sortText1.setText(str1);
                                sortText2.setText(str2);
                                sortText3.setText(str3);
                        }
                }
        }

        /**
         * Returns the inflated root, which is the same view the popup shows.
         */
        public final View getView()
        {
                return this.rootView;
        }

        /**
         * Time of the last sent refresh request, or -1 when none has been sent; only the
         * matchsortbtn branch reads or writes it.
         */
        private long lastSortClickTime = -1;

        /**
         * Every message sent from here uses what 800 and sets arg1 to the action: 1 for apply, 2
         * for refresh and 3 for a ranking request.
         */
        @Override
        public final void onClick(View v)
        {
                Message msg;
                // Read before the switch; only the close branch uses it.
                PopupWindow pw = MatchView.this.getPopupWindow();
                switch (v.getId())
                {
                case R.id.match_apply:
                        // Hiding the button first means a second tap cannot send another apply
                        // message until something shows the button again.
                        setApplyButtonVisible((byte) 2);
                        msg = new Message();
                        msg.what = 800;
                        msg.arg1 = 1;
                        // Sent without a null check on handler.
                        handler.sendMessage(msg);
                        break;
                // Dismissing leaves the shared instance alive, so the next show reuses these views
                // in their current state.
                case R.id.matchclose:
                        if (pw != null)
                        {
                                pw.dismiss();
                        }
                        break;
                // A refresh tap sends at once when no request has been sent yet or 4000 ms have
                // passed since the last one, and then records the time. Taps in between send
                // nothing. Example: taps at 10000, 12000 and 14500 ms send at 10000 and 14500.
                case R.id.matchsortbtn:
                        // A negative stamp means no request has been sent, so this tap sends at
                        // once.
                        long now = System.currentTimeMillis();
                        if (lastSortClickTime < 0 || now - lastSortClickTime >= 40 * 100)
                        {
                                msg = new Message();
                                msg.what = 800;
                                msg.arg1 = 2;
                                handler.sendMessage(msg);
                                // The stamp moves only when a message goes out. Example: taps
                                // every 3000 ms from 0 send at 0, 6000 and 12000, so every second
                                // tap sends.
                                lastSortClickTime = now;
                        }
                        break;
                // Switches to the ranking view. It shows the ranking views and hides the integral
                // views, applyButton included, because sortButton takes its place.
                case R.id.match_ranking:
                        sortTimerImg1.setVisibility(View.VISIBLE);
                        sortText1.setVisibility(View.VISIBLE);
                        sortText2.setVisibility(View.VISIBLE);
                        sortText3.setVisibility(View.VISIBLE);
                        sortTxt2.setVisibility(View.VISIBLE);
                        sortTxt3.setVisibility(View.VISIBLE);
                        scrollView.setVisibility(View.VISIBLE);
                        sortButton.setVisibility(View.VISIBLE);
                        timerImg1.setVisibility(View.INVISIBLE);
                        timerImg2.setVisibility(View.INVISIBLE);
                        timeText1.setVisibility(View.INVISIBLE);
                        timeText2.setVisibility(View.INVISIBLE);
                        timeText3.setVisibility(View.INVISIBLE);
                        timeText4.setVisibility(View.INVISIBLE);
                        timeText5.setVisibility(View.INVISIBLE);
                        stateImage.setVisibility(View.INVISIBLE);
                        applyButton.setVisibility(View.INVISIBLE);
                        long timepoint = System.currentTimeMillis();
                        // Limited to one request per 3000 ms. The last send time lives in
                        // MatchDisplay, so it is kept apart from the refresh button's stamp.
                        // Example: a send at 5000 blocks a tap at 7000, and a tap at 8000 sends
                        // and records 8000.
                        if (timepoint - MatchDisplay.getInstance().getLastSendTime() >= 3 * 1000)
                        {
                                // When handler is null nothing is sent, but the time is still
                                // recorded, so requests stay blocked for the next 3000 ms.
                                if (handler != null)
                                {
                                        msg = new Message();
                                        msg.what = 800;
                                        msg.arg1 = 3;
                                        handler.sendMessage(msg);
                                }
                                // Recording the time inside the if keeps blocked taps from pushing
                                // the window forward.
                                MatchDisplay.getInstance().setLastSendTime(timepoint);
                        }
                        Logger.log(" MatchView 发送请求排名消息 ！");
                        // Runs on every ranking tap, whether or not a request went out.
                        MatchDisplay.getInstance().showSortDetail();
                        break;
                // Switches back to the integral view. This branch does not change applyButton,
                // which stays hidden after the ranking branch unless some other call shows it.
                case R.id.match_integral:
                        sortTimerImg1.setVisibility(View.INVISIBLE);
                        scrollView.setVisibility(View.INVISIBLE);
                        sortText1.setVisibility(View.INVISIBLE);
                        sortText2.setVisibility(View.INVISIBLE);
                        sortText3.setVisibility(View.INVISIBLE);
                        sortTxt2.setVisibility(View.INVISIBLE);
                        sortTxt3.setVisibility(View.INVISIBLE);
                        sortButton.setVisibility(View.INVISIBLE);
                        timerImg1.setVisibility(View.VISIBLE);
                        timerImg2.setVisibility(View.VISIBLE);
                        timeText1.setVisibility(View.VISIBLE);
                        timeText2.setVisibility(View.VISIBLE);
                        timeText3.setVisibility(View.VISIBLE);
                        timeText4.setVisibility(View.VISIBLE);
                        timeText5.setVisibility(View.VISIBLE);
                        stateImage.setVisibility(View.VISIBLE);
                        // Called after the views are switched, so any state change it makes lands
                        // on the integral view that is now showing.
                        MatchDisplay.getInstance().updateRegisterState();
                        break;
                }
        }
}
