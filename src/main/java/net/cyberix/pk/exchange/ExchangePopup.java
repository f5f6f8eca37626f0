/*
 * Builds and drives the prize-exchange popup. The constructor inflates the exchange layout into a
 * PopupWindow, wires both buttons to this listener, and scales the size or position of every view
 * it looks up by GameConfig.scaleX and scaleY. show must run before the exchange button does
 * anything: it loads the chosen item from ExchangeDataCollection into goodsType and goodsId, fills
 * the prize, need and owned texts, and picks which input rows are visible for item types 1 to 4.
 * refreshOwnedText rebuilds only the owned line, for an item found by id. onClick then checks the
 * visible inputs for the current goodsType and reports results to the supplied Handler as
 * Messages, where what 7 carries the space-separated request.
 */
package net.cyberix.pk.exchange;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.cyberix.pk.mahjong.R;
import net.cyberix.pk.util.GameConfig;
import net.cyberix.pk.util.Logger;

/**
 * 兑换界面操作类
 * 
 * */
public final class ExchangePopup implements View.OnClickListener {
     /**
      * Created once in the constructor with rootView as its content. The close button dismisses it
      * and getPopupWindow hands it out, so callers share this single instance.
      */
     private PopupWindow popupWindow;
     // 关闭按钮
     private ImageButton deleteButton;
     // 兑换按钮
     private ImageButton exchangeButton;
     // 奖品名称
     private TextView prizeNameText;

     // 需要 (多少个兑换卷或翡翠)
     private TextView needText;
     // 已有 (多少个兑换卷或翡翠)
     private TextView ownedText;
     // 领取手机号
     private TextView phoneLabel;

     /**
      * Package-private, like the other edit, hint and icon fields, so classes in the same package
      * can reach it. Each input row is made of a label, an edit box, a hint text and an icon. show
      * clears the edits and hides the icons, and onClick may later reveal an icon with the valid
      * or invalid drawable.
      */
     EditText phoneEdit;

     /**
      * show sets this to the required marker for types 1, 2 and 3, and nothing in this class
      * clears it.
      */
     TextView phoneHint;
     
     /**
      * Hidden by show and never revealed by any branch of onClick.
      */
     ImageView phoneIcon;

     // 确认领取手机号 :
     private TextView againPhoneLabel;

     /**
      * Read only for type 1, where its text must equal phoneEdit character for character before
      * the request is sent.
      */
     EditText againPhoneEdit;

     /**
      * Emptied by onClick once both phone numbers match at 11 characters, and reset to the
      * required marker by the next type-1 show.
      */
     TextView againPhoneHint;
     
     /**
      * Gets the valid drawable when the two numbers match. No branch here gives it the invalid
      * drawable.
      */
     ImageView againPhoneIcon;

     // 领取地址 :
     private TextView addressLabel;

     /**
      * Read for types 2 and 3. Its text must pass isValidText and must differ from the phone
      * number.
      */
     EditText addressEdit;

     TextView addressHint;
     
     /**
      * Like phoneIcon, this icon is hidden by show and never revealed by onClick.
      */
     ImageView addressIcon;

     // 领奖人身份证 :
     private TextView idCardLabel;

     /**
      * Its trimmed text must be exactly 18 characters long before a type 2 or 3 request is sent.
      */
     EditText idCardEdit;

     TextView idCardHint;
     
     /**
      * Hidden by show, and onClick never reveals it.
      */
     ImageView idCardIcon;

     // 领取姓名 :
     private TextView nameLabel;

     /**
      * Its trimmed text must be 2 to 4 characters long, and every character of the untrimmed text
      * must lie in the CJK range that onClick checks.
      */
     EditText nameEdit;

     TextView nameHint;
     
     /**
      * The only icon that onClick marks invalid, which happens when the name fails its length or
      * character check.
      */
     ImageView nameIcon;

     // 选中的条目的索引
     private int selectedIndex = -1;

     // 物品类型
     private int goodsType = -1;
     // 商品id
     private int goodsId = -1;

     // 界面组件
     private View rootView = null;

     // 翡翠数量
     private int jadeCount = -1;
     // 兑换卷数量
     private int cardCount = -1;

     /**
      * Application context taken from the parent Activity. The constructor uses it only to reach
      * the dimension resources.
      */
     private Context context;

     // 消息处理句柄
     private Handler handler;

     /**
      * 构造函数
      * 
      * @param parent
      *        激活活动
      * */
     public ExchangePopup(Activity parent, Handler handler) {
          // Receives every Message sent by onClick. It must be non-null before the exchange button
          // is pressed, or sendMessage throws NullPointerException.
          this.handler = handler;
          // Storing the application context rather than the Activity means this field holds no
          // reference to the Activity.
          this.context = parent.getApplicationContext();
          // Inflating with a null root drops the root view's own layout params, so the popup size
          // passed below is what counts. Width is 850 scaled by GameConfig.scaleX and height is
          // 650 scaled by GameConfig.scaleY, both truncated by the cast. For example, scaleX
          // 0.75 gives a width of 637 from 637.5.
          LayoutInflater inflater = parent.getLayoutInflater();
          // 加载布局
          rootView = inflater.inflate(R.layout.exchange, null);
          // 实例弹出界面
          this.popupWindow = new PopupWindow(rootView,
                  (int) (850 * GameConfig.scaleX), (int) (650 * GameConfig.scaleY));
          // =========退出界面按钮==================
          deleteButton = (ImageButton) this.rootView.findViewById(R.id.exchange_image_delete);
          // Both buttons share this listener, and onClick tells them apart by view id.
          deleteButton.setOnClickListener(this);
          // =========退出界面按钮==================

          // ==========兑换按钮===================
          this.exchangeButton = (ImageButton) this.rootView.findViewById(R.id.exchange_image_duihuan);
          exchangeButton.setOnClickListener(this);
          // ==========兑换按钮===================

          this.prizeNameText = (TextView) this.rootView.findViewById(R.id.exchange_txt_jiangpin);

          // needText shows the item's getFactor value, and ownedText shows the holdings built by
          // show or refreshOwnedText. onClick changes neither.
          this.needText = (TextView) this.rootView.findViewById(R.id.exchange_txt_xuyao);

          this.ownedText = (TextView) this.rootView.findViewById(R.id.exchange_txt_have);

          this.phoneLabel = (TextView) this.rootView.findViewById(R.id.exchange_txt_phone);

          this.phoneEdit = (EditText) this.rootView.findViewById(R.id.exchange_Edit_phone);

          this.phoneHint = (TextView) this.rootView.findViewById(R.id.exchange_txt_phoneLater);
          
          this.phoneIcon = (ImageView) this.rootView.findViewById(R.id.exchange_img_phone);

          this.againPhoneLabel = (TextView) this.rootView.findViewById(R.id.exchange_txt_againPhone);

          this.againPhoneEdit = (EditText) this.rootView.findViewById(R.id.exchange_Edit_againPhone);

          this.againPhoneHint = (TextView) this.rootView.findViewById(R.id.exchange_txt_againPhoneLater);
          
          this.againPhoneIcon = (ImageView) this.rootView.findViewById(R.id.exchange_img_againPhone);

          this.addressLabel = (TextView) this.rootView.findViewById(R.id.exchange_txt_address);

          this.addressEdit = (EditText) this.rootView.findViewById(R.id.exchange_Edit_address);

          this.addressHint = (TextView) this.rootView.findViewById(R.id.exchange_txt_addressLater);
          
          this.addressIcon = (ImageView) this.rootView.findViewById(R.id.exchange_img_address);

          this.idCardLabel = (TextView) this.rootView.findViewById(R.id.exchange_txt_identityCard);

          this.idCardEdit = (EditText) this.rootView.findViewById(R.id.exchange_Edit_identityCard);

          this.idCardHint = (TextView) this.rootView.findViewById(R.id.exchange_txt_identityCardLater);
          
          this.idCardIcon = (ImageView) this.rootView.findViewById(R.id.exchange_img_identityCard);

          this.nameLabel = (TextView) this.rootView.findViewById(R.id.exchange_txt_name);

          this.nameEdit = (EditText) this.rootView.findViewById(R.id.exchange_Edit_name);

          this.nameHint = (TextView) this.rootView.findViewById(R.id.exchange_txt_nameLater);
          
          this.nameIcon = (ImageView) this.rootView.findViewById(R.id.exchange_img_name);

          // Every placement below follows one rule. Widths and left margins multiply a dimension
          // by GameConfig.scaleX, heights and top margins multiply it by GameConfig.scaleY,
          // and the result is truncated to int. The casts require each view's parent in the layout
          // to be a RelativeLayout, or they throw ClassCastException.
          Resources resources = context.getResources();

          // 通用图元间距
          int imgWDistance = 0;
          // These scaled sizes are declared once and overwritten row by row. setMargins and the
          // width and height assignments copy the ints into the params, so a later reassignment
          // does not move a view that was already placed.
          int imgHDistance = 0;
          // 输入框组件
          int editWDistance = 0;
          int editHDistance = 0;
          // 标签组件
          int hintWDistance = 0;
          int hintHDistance = 0;
          // 编辑框入的文字
          int textWDistance = 0;

          // The prize, need and owned texts share the left margin dh_txtJiangpin_left and differ
          // only in their top margins, which stacks them into three lines.
          RelativeLayout.LayoutParams prizeNameLayoutParams =
                  (RelativeLayout.LayoutParams) prizeNameText.getLayoutParams();

          textWDistance = (int) (GameConfig.scaleX * resources
                  .getDimension(R.dimen.dh_txtJiangpin_left));
          hintHDistance = (int) (GameConfig.scaleY * resources
                  .getDimension(R.dimen.dh_txtJiangpin_top));

          prizeNameLayoutParams.setMargins(textWDistance, hintHDistance, 0, 0);

          RelativeLayout.LayoutParams needTextLayoutParams =
                  (RelativeLayout.LayoutParams) needText.getLayoutParams();
          textWDistance = (int) (GameConfig.scaleX * resources
                  .getDimension(R.dimen.dh_txtJiangpin_left));
          hintHDistance = (int) (GameConfig.scaleY * resources
                  .getDimension(R.dimen.dh_txtxuyao_top));

          needTextLayoutParams.setMargins(textWDistance, hintHDistance, 0, 0);

          RelativeLayout.LayoutParams ownedLayoutParams =
                  (RelativeLayout.LayoutParams) ownedText.getLayoutParams();
          textWDistance = (int) (GameConfig.scaleX * resources
                  .getDimension(R.dimen.dh_txtJiangpin_left));
          hintHDistance = (int) (GameConfig.scaleY * resources
                  .getDimension(R.dimen.dh_txthave_top));

          ownedLayoutParams.setMargins(textWDistance, hintHDistance, 0, 0);

          RelativeLayout.LayoutParams phoneLayoutParams =
                  (RelativeLayout.LayoutParams) phoneLabel.getLayoutParams();

          // Labels get margins only, so their size stays as the layout file defines it.
          phoneLayoutParams.setMargins(
                  (int) (GameConfig.scaleX * resources.getDimension(R.dimen.dh_txtPhone_left)),
                  (int) (GameConfig.scaleY * resources.getDimension(R.dimen.dh_txtPhone_top)),
                  0, 0);

          RelativeLayout.LayoutParams phoneEditLayoutParams =
                  (RelativeLayout.LayoutParams) phoneEdit.getLayoutParams();

          editWDistance = (int) (GameConfig.scaleX * resources
                  .getDimension(R.dimen.dh_editPhone_width));
          editHDistance = (int) (GameConfig.scaleY * resources
                  .getDimension(R.dimen.dh_editPhone_height));

          // The width and height are overwritten in pixels and replace whatever the layout file
          // gave the edit box.
          phoneEditLayoutParams.width = editWDistance;
          phoneEditLayoutParams.height = editHDistance;
          
           // hintHDistance is reused here as the edit box's top margin, not as a hint's.
           hintHDistance = (int) (GameConfig.scaleY * resources
                  .getDimension(R.dimen.dh_editPhone_top));

          phoneEditLayoutParams.setMargins(
                  (int) (GameConfig.scaleX * resources.getDimension(R.dimen.dh_editPhone_left)),
                  hintHDistance,
                  0, 0);

          RelativeLayout.LayoutParams phoneLaterLayoutParams =
                  (RelativeLayout.LayoutParams) phoneHint.getLayoutParams();
          // Hints are positioned only. show fills in their text later.
          phoneLaterLayoutParams.setMargins(
                  (int) (GameConfig.scaleX * resources
                          .getDimension(R.dimen.dh_txtPhoneLater_left)),
                  (int) (GameConfig.scaleY * resources
                          .getDimension(R.dimen.dh_txtPhoneLater_top)),
                  0, 0);
          
          RelativeLayout.LayoutParams phoneImgLayoutParams =
                  (RelativeLayout.LayoutParams) phoneIcon.getLayoutParams();
          // The status icon gets an explicit scaled size and a position beside the phone box.
          imgWDistance = (int) (GameConfig.scaleX * resources
                  .getDimension(R.dimen.dh_imgPhone_width));
          imgHDistance = (int) (GameConfig.scaleY * resources
                  .getDimension(R.dimen.dh_imgPhone_height));
          phoneImgLayoutParams.width = imgWDistance;
          phoneImgLayoutParams.height = imgHDistance;
          phoneImgLayoutParams.setMargins(
                  (int) (GameConfig.scaleX * resources
                          .getDimension(R.dimen.dh_imgPhone_left)),
                  (int) (GameConfig.scaleY * resources
                          .getDimension(R.dimen.dh_imgPhone_top)),
                  0, 0);
          

          RelativeLayout.LayoutParams againPhoneLayoutParams =
                  (RelativeLayout.LayoutParams) againPhoneLabel.getLayoutParams();

          // The confirm-phone row follows the phone row's pattern but uses its own AgainPhone
          // dimensions.
          againPhoneLayoutParams.setMargins(
                  (int) (GameConfig.scaleX * resources
                          .getDimension(R.dimen.dh_txtAgainPhone_left)),
                  (int) (GameConfig.scaleY * resources
                          .getDimension(R.dimen.dh_txtAgainPhone_top)),
                  0, 0);

          RelativeLayout.LayoutParams againPhoneEditLayoutParams =
                  (RelativeLayout.LayoutParams) againPhoneEdit.getLayoutParams();

          
          // The confirm-phone box has its own width and height dimensions, and the address box
          // below reuses them.
          editWDistance = (int) (GameConfig.scaleX * resources
                  .getDimension(R.dimen.dh_editAgainPhone_width));
          editHDistance = (int) (GameConfig.scaleY * resources
                  .getDimension(R.dimen.dh_editAgainPhone_height));

          againPhoneEditLayoutParams.width = editWDistance;
          againPhoneEditLayoutParams.height = editHDistance;

          againPhoneEditLayoutParams.setMargins(
                  (int) (GameConfig.scaleX * resources
                          .getDimension(R.dimen.dh_editAgainPhone_left)),
                  (int) (GameConfig.scaleY * resources
                          .getDimension(R.dimen.dh_editAgainPhone_top)),
                  0, 0);

          RelativeLayout.LayoutParams againPhoneLaterLayoutParams =
                  (RelativeLayout.LayoutParams) againPhoneHint
                          .getLayoutParams();
          againPhoneLaterLayoutParams.setMargins(
                  (int) (GameConfig.scaleX * resources
                          .getDimension(R.dimen.dh_txtAgainPhoneLater_left)),
                  (int) (GameConfig.scaleY * resources
                          .getDimension(R.dimen.dh_txtAgainPhoneLater_top)),
                  0, 0);
          
          RelativeLayout.LayoutParams againPhoneImgLayoutParams =
                  (RelativeLayout.LayoutParams) againPhoneIcon.getLayoutParams();
          imgWDistance = (int) (GameConfig.scaleX * resources
                  .getDimension(R.dimen.dh_imgAgainPhone_width));
          imgHDistance = (int) (GameConfig.scaleY * resources
                  .getDimension(R.dimen.dh_imgAgainPhone_height));
          againPhoneImgLayoutParams.width = imgWDistance;
          againPhoneImgLayoutParams.height = imgHDistance;
          againPhoneImgLayoutParams.setMargins(
                  (int) (GameConfig.scaleX * resources
                          .getDimension(R.dimen.dh_imgAgainPhone_left)),
                  (int) (GameConfig.scaleY * resources
                          .getDimension(R.dimen.dh_imgAgainPhone_top)),
                  0, 0);
          
          // The address row takes the confirm-phone row's top margin and, below, its edit, hint
          // and icon dimensions, so both rows occupy the same place. show never shows
          // both at once: type 1 shows the confirm-phone row, types 2 and 3 show the address row.
          RelativeLayout.LayoutParams addressLayoutParams =
                  (RelativeLayout.LayoutParams) addressLabel.getLayoutParams();

          // Its left margin comes from the phone label's dimension and its top margin from the
          // confirm-phone label, so the address label lines up under the phone label.
          addressLayoutParams.setMargins(
                  (int) (GameConfig.scaleX * resources
                          .getDimension(R.dimen.dh_txtPhone_left)),
                  (int) (GameConfig.scaleY * resources
                          .getDimension(R.dimen.dh_txtAgainPhone_top)),
                  0, 0);

          RelativeLayout.LayoutParams addressEditLayoutParams =
                  (RelativeLayout.LayoutParams) addressEdit.getLayoutParams();

          
          editWDistance = (int) (GameConfig.scaleX * resources
                  .getDimension(R.dimen.dh_editAgainPhone_width));
          editHDistance = (int) (GameConfig.scaleY * resources
                  .getDimension(R.dimen.dh_editAgainPhone_height));

          addressEditLayoutParams.width = editWDistance;
          addressEditLayoutParams.height = editHDistance;

          addressEditLayoutParams.setMargins(
                  (int) (GameConfig.scaleX * resources
                          .getDimension(R.dimen.dh_editAgainPhone_left)),
                  (int) (GameConfig.scaleY * resources
                          .getDimension(R.dimen.dh_editAgainPhone_top)),
                  0, 0);

          RelativeLayout.LayoutParams addressLaterLayoutParams =
                  (RelativeLayout.LayoutParams) addressHint
                          .getLayoutParams();
          addressLaterLayoutParams.setMargins(
                  (int) (GameConfig.scaleX * resources
                          .getDimension(R.dimen.dh_txtAgainPhoneLater_left)),
                  (int) (GameConfig.scaleY * resources
                          .getDimension(R.dimen.dh_txtAgainPhoneLater_top)),
                  0, 0);
          
          RelativeLayout.LayoutParams addressImgLayoutParams =
                  (RelativeLayout.LayoutParams) addressIcon.getLayoutParams();
          imgWDistance = (int) (GameConfig.scaleX * resources
                  .getDimension(R.dimen.dh_imgAgainPhone_width));
          imgHDistance = (int) (GameConfig.scaleY * resources
                  .getDimension(R.dimen.dh_imgAgainPhone_height));
          addressImgLayoutParams.width = imgWDistance;
          addressImgLayoutParams.height = imgHDistance;
          addressImgLayoutParams.setMargins(
                  (int) (GameConfig.scaleX * resources
                          .getDimension(R.dimen.dh_imgAgainPhone_left)),
                  (int) (GameConfig.scaleY * resources
                          .getDimension(R.dimen.dh_imgAgainPhone_top)),
                  0, 0);
          
          RelativeLayout.LayoutParams idCardLayoutParams =
                  (RelativeLayout.LayoutParams) idCardLabel.getLayoutParams();

          // The identity-card and name rows use their own dimensions for label, edit, hint and
          // icon, so changing one row's resources leaves the other rows in place.
          idCardLayoutParams.setMargins(
                  (int) (GameConfig.scaleX * resources
                          .getDimension(R.dimen.dh_txtIdentityCard_left)),
                  (int) (GameConfig.scaleY * resources
                          .getDimension(R.dimen.dh_txtIdentityCard_top)),
                  0, 0);

          RelativeLayout.LayoutParams idCardEditLayoutParams =
                  (RelativeLayout.LayoutParams) idCardEdit.getLayoutParams();

          
          editWDistance = (int) (GameConfig.scaleX * resources
                  .getDimension(R.dimen.dh_editIdentityCard_width));
          editHDistance = (int) (GameConfig.scaleY * resources
                  .getDimension(R.dimen.dh_editIdentityCard_height));

          idCardEditLayoutParams.width = editWDistance;
          idCardEditLayoutParams.height = editHDistance;

          idCardEditLayoutParams.setMargins(
                  (int) (GameConfig.scaleX * resources
                          .getDimension(R.dimen.dh_editIdentityCard_left)),
                  (int) (GameConfig.scaleY * resources
                          .getDimension(R.dimen.dh_editIdentityCard_top)),
                  0, 0);

          RelativeLayout.LayoutParams idCardLaterLayoutParams =
                  (RelativeLayout.LayoutParams) idCardHint
                          .getLayoutParams();
          idCardLaterLayoutParams.setMargins(
                  (int) (GameConfig.scaleX * resources
                          .getDimension(R.dimen.dh_txtIdentityCardLater_left)),
                  (int) (GameConfig.scaleY * resources
                          .getDimension(R.dimen.dh_txtIdentityCardLater_top)),
                  0, 0);
          
          RelativeLayout.LayoutParams idCardImgLayoutParams =
                  (RelativeLayout.LayoutParams) idCardIcon.getLayoutParams();
          imgWDistance = (int) (GameConfig.scaleX * resources
                  .getDimension(R.dimen.dh_imgIdentityCard_width));
          imgHDistance = (int) (GameConfig.scaleY * resources
                  .getDimension(R.dimen.dh_imgIdentityCard_height));
          idCardImgLayoutParams.width = imgWDistance;
          idCardImgLayoutParams.height = imgHDistance;
          idCardImgLayoutParams.setMargins(
                  (int) (GameConfig.scaleX * resources
                          .getDimension(R.dimen.dh_imgIdentityCard_left)),
                  (int) (GameConfig.scaleY * resources
                          .getDimension(R.dimen.dh_imgIdentityCard_top)),
                  0, 0);
          
          RelativeLayout.LayoutParams nameLayoutParams =
                  (RelativeLayout.LayoutParams) nameLabel.getLayoutParams();

          nameLayoutParams.setMargins(
                  (int) (GameConfig.scaleX * resources
                          .getDimension(R.dimen.dh_txtName_left)),
                  (int) (GameConfig.scaleY * resources
                          .getDimension(R.dimen.dh_txtName_top)),
                  0, 0);

          RelativeLayout.LayoutParams nameEditLayoutParams =
                  (RelativeLayout.LayoutParams) nameEdit.getLayoutParams();

          editWDistance = (int) (GameConfig.scaleX * resources
                  .getDimension(R.dimen.dh_editName_width));
          editHDistance = (int) (GameConfig.scaleY * resources
                  .getDimension(R.dimen.dh_editName_height));

          nameEditLayoutParams.width = editWDistance;
          nameEditLayoutParams.height = editHDistance;
          nameEditLayoutParams.setMargins(
                  (int) (GameConfig.scaleX * resources
                          .getDimension(R.dimen.dh_editName_left)),
                  (int) (GameConfig.scaleY * resources
                          .getDimension(R.dimen.dh_editName_top)),
                  0, 0);

          RelativeLayout.LayoutParams nameLaterLayoutParams =
                  (RelativeLayout.LayoutParams) nameHint.getLayoutParams();
          nameLaterLayoutParams.setMargins(
                  (int) (GameConfig.scaleX * resources
                          .getDimension(R.dimen.dh_txtNameLater_left)),
                  (int) (GameConfig.scaleY * resources
                          .getDimension(R.dimen.dh_txtNameLater_top)),
                  0, 0);
          
          RelativeLayout.LayoutParams nameImgLayoutParams =
                  (RelativeLayout.LayoutParams) nameIcon.getLayoutParams();
          imgWDistance = (int) (GameConfig.scaleX * resources
                  .getDimension(R.dimen.dh_imgName_width));
          imgHDistance = (int) (GameConfig.scaleY * resources
                  .getDimension(R.dimen.dh_imgName_height));
          nameImgLayoutParams.width = imgWDistance;
          nameImgLayoutParams.height = imgHDistance;
          nameImgLayoutParams.setMargins(
                  (int) (GameConfig.scaleX * resources
                          .getDimension(R.dimen.dh_imgName_left)),
                  (int) (GameConfig.scaleY * resources
                          .getDimension(R.dimen.dh_imgName_top)),
                  0, 0);

          RelativeLayout.LayoutParams imageDeleteLayoutParams =
                  (RelativeLayout.LayoutParams) deleteButton
                          .getLayoutParams();

          // 图片w,h距离
          imgWDistance = (int) (GameConfig.scaleX * resources
                  .getDimension(R.dimen.dh_imageDelete_width));
          // 高度与宽度按同一比例缩放
          imgHDistance = (int) (GameConfig.scaleX * resources
                  .getDimension(R.dimen.dh_imageDelete_height));

          imageDeleteLayoutParams.width = imgWDistance;
          imageDeleteLayoutParams.height = imgHDistance;
          // The close button's height was scaled by scaleX like its width, but its top margin
          // still uses scaleY like every other top margin.
          hintWDistance = (int) (GameConfig.scaleX * resources
                  .getDimension(R.dimen.dh_imageDelete_left));
          hintHDistance = (int) (GameConfig.scaleY * resources
                  .getDimension(R.dimen.dh_imageDelete_top));
          imageDeleteLayoutParams.setMargins(hintWDistance, hintHDistance, 0, 0);

          RelativeLayout.LayoutParams imageDuihuanLayoutParams =
                  (RelativeLayout.LayoutParams) exchangeButton
                          .getLayoutParams();

          // 图片w,h距离
          imgWDistance = (int) (GameConfig.scaleX * resources
                  .getDimension(R.dimen.dh_imageDuihuan_width));
          // 高度与宽度按同一比例缩放
          imgHDistance = (int) (GameConfig.scaleX * resources
                  .getDimension(R.dimen.dh_imageDuihuan_height));

          imageDuihuanLayoutParams.width = imgWDistance;
          imageDuihuanLayoutParams.height = imgHDistance;
          // Same scaling split as the close button: size by scaleX only, left by scaleX, top
          // by scaleY.
          hintWDistance = (int) (GameConfig.scaleX * resources
                  .getDimension(R.dimen.dh_imageDuihuan_left));
          hintHDistance = (int) (GameConfig.scaleY * resources
                  .getDimension(R.dimen.dh_imageDuihuan_top));
          imageDuihuanLayoutParams
                  .setMargins(hintWDistance, hintHDistance, 0, 0);
     }

     /**
      * 判断文本是否有效，即 输入的信息都为 汉字、字母和数字的各类组合
      * 
      * @param text
      *        输入的文本。
      * @return true 有效；false无效
      * */
     public static boolean isValidText(String text) {
          // isValid stays false unless the loop reaches a character count equal to the string
          // length.
          boolean isValid = false;
          // Null, empty and whitespace-only input are all rejected before the loop runs.
          if (text == null || text.trim().length() <= 0) {
               return isValid;
          }

          // count grows by one for each accepted character. The loop stops at the first rejected
          // one, so count equals text.length() only when every character passes. For example,
          // "ab1" reaches count 3 at its last character and returns true, while "a b" stops at the
          // space with count 1 and returns false.
          int count = 0;
          for (int i = 0; i < text.length(); i++) {

               // 判断汉字
               if (text.charAt(i) >= 0x4E00 && text.charAt(i) <= 0x9FA5) {
                    count++;
                    // The same count check appears in all three branches, so whichever class the
                    // last character belongs to still triggers the true return.
                    if (count == text.length()) {
                         isValid = true;
                         return isValid;
                    }
               }
               // 判断26个大小写英文字母
               else if ((text.charAt(i) >= 0x61 && text.charAt(i) <= 0x7A)
                       || (text.charAt(i) >= 0x41 && text.charAt(i) <= 0x5A)) {
                    count++;
                    if (count == text.length()) {
                         isValid = true;
                         return isValid;
                    }
               }
               // 判断0~9数字
               else if (text.charAt(i) >= 0x30 && text.charAt(i) <= 0x39) {
                    count++;
                    if (count == text.length()) {
                         isValid = true;
                         return isValid;
                    }
               } else {
                    // Any other character, including a space or punctuation, ends the scan.
                    // Leading or trailing spaces therefore make otherwise valid text fail, even
                    // though the trim check above passed.
                    break;
               }
          }

          // Reached only after a break, so this always returns false.
          return isValid;
     }

     /**
      * 获取弹出窗口
      * 
      * @return PopupWindow
      * */
     public PopupWindow getPopupWindow() {
          // Returns the window created in the constructor without showing it, so the caller
          // decides when and where it appears.
          return this.popupWindow;
     }

     /**
      * 显示弹出窗口的设置
      * */
     public void show(int i, int jade, int card, int jdCard, int notePlatCard,
             int gift88, int gift238) {
          // 清除原有数据
          this.phoneEdit.setText("");
          this.againPhoneEdit.setText("");
          this.addressEdit.setText("");
          this.idCardEdit.setText("");
          this.nameEdit.setText("");
          // selectedIndex is stored before the range check. An out-of-range index still clears the
          // inputs and replaces selectedIndex, but goodsType, goodsId, the texts and the row
          // visibility keep their previous values.
          this.selectedIndex = i;

          Logger.log("索引是1： " + selectedIndex + " 索引上限值是："
                  + ExchangeDataCollection.getInstance(null).size());
          // 索引有效
          if (this.selectedIndex >= 0
                  && this.selectedIndex < ExchangeDataCollection.getInstance(null).size()) {
               // 设置翡翠，兑换卷数
               this.jadeCount = jade;
               // jade and card are also kept in fields. jdCard, notePlatCard, gift88 and gift238
               // are used only for the owned text below.
               this.cardCount = card;

               // 设置奖品名
               this.prizeNameText.setText("奖品名称："
                       + ExchangeDataCollection.getInstance(null).getItem(selectedIndex).getPrice());

               // 设置需要
               this.needText
                       .setText("需要：" + ExchangeDataCollection.getInstance(null).getItem(this.selectedIndex)
                               .getFactor());
               // goodsType, read from getState, selects the visible input rows below and the
               // validation branch in onClick. It is also sent as arg1 of the request message.
               this.goodsType =
                       ExchangeDataCollection.getInstance(null).getItem(this.selectedIndex)
                               .getState();
               // 第selectedIndex个商品的id
               this.goodsId =
                       ExchangeDataCollection.getInstance(null).getItem(this.selectedIndex)
                               .getKind();
               // goodsId, read from getKind, is written first into every request string that
               // onClick builds.
               Logger.log("获取兑换的物品类型 ： " + goodsType + "  商品id = " + goodsId);

               // 设置已有
               ExchangeData exData = ExchangeDataCollection.getInstance(null).getItem(selectedIndex);

               // 按包含的物品取或
               int data = 0x0000;
               // Each recognised key sets one bit: jade 0x0001, phone card 0x0002, the 2500 gift
               // card 0x0004, the 88 gift pack 0x0008, the tablet 0x0010 and the 238 gift box
               // 0x0020. For example, an item whose keys are jade and the 2500 gift card gives
               // 0x0001 | 0x0004 = 0x0005.
               if (null != exData) {
                    // Unrecognised keys set no bit, and a repeated key sets the same bit again, so
                    // duplicates do not change the mask.
                    for (int index = 0; index < exData.getSize(); index++) {
                         // 包含翡翠
                         if ("翡翠" == exData.getKey(index)) {
                              data |= 0x0001;
                         }
                         // 包含10元手机充值卡
                         else if ("10手机充值卡" == exData.getKey(index)) {
                              data |= 0x0002;
                         }
                         // 包含2500元京东商城礼品卡
                         else if ("2500元京东商城礼品卡" == exData.getKey(index)) {
                              data |= 0x0004;
                         }
                         // 包含88元小胡鸭礼包
                         else if ("88元小胡鸭礼包" == exData.getKey(index)) {
                              data |= 0x0008;
                         }
                         // 包含联想平板电脑
                         else if ("联想平板电脑" == exData.getKey(index)) {
                              data |= 0x0010;
                         }
                         // 包含238元小胡鸭礼盒
                         else if ("238元小胡鸭礼盒" == exData.getKey(index)) {
                              data |= 0x0020;
                         }
                    }
               }

               // Only jade alone, or jade combined with exactly one other item, produces text. The
               // count shown for the other item is the matching argument; for example, 0x0009
               // shows gift88 beside jade.
               switch (data) {
               // 1代表显示的是只有翡翠的情况
               case 0x0001:
                    this.ownedText.setText("已有：" + "翡翠：" + jade);
                    break;
               // An item that holds only the phone card leaves the owned text as the previous show
               // left it.
               case 0x0002:
                    break;
               // 翡翠和10元手机充值卡
               case 0x0003:
                    this.ownedText.setText("已有：" + "10元手机充值卡：" + card + " 翡翠：" + jade);
                    break;
               // 翡翠和2500元京东卡
               case 0x0005:
                    this.ownedText.setText("已有：" + "2500元京东卡：" + jdCard + " 翡翠：" + jade);
                    break;
               // 显示是88元小胡鸭
               case 0x0009:
                    this.ownedText.setText("已有：" + "88元小胡鸭礼包：" + gift88 + " 翡翠：" + jade);
                    break;
               // 显示联想平板电脑
               case 0x0011:
                    this.ownedText.setText("已有：" + "联想平板电脑：" + notePlatCard + " 翡翠：" + jade);
                    break;
               // 显示是238元小胡鸭
               case 0x0021:
                    this.ownedText.setText("已有：" + "238元小胡鸭礼盒：" + gift238 + " 翡翠：" + jade);
                    break;
               // Any other mask, such as 0 for an item with no recognised keys or 0x0007 for three
               // items, only logs and leaves the previous owned text on screen.
               default:
                    Logger.log("类型不正确!");
                    break;
               }

               // 只需填写手机号的类型
               if (1 == this.goodsType) {
                    // Type 1 shows the phone and confirm-phone rows. The address, identity-card
                    // and name rows are set INVISIBLE, which keeps their space in the layout.
                    phoneLabel.setVisibility(View.VISIBLE);

                    phoneEdit.setVisibility(View.VISIBLE);

                    phoneHint.setVisibility(View.VISIBLE);
                    
                    // Each show hides every icon, which removes valid or invalid marks left by an
                    // earlier onClick.
                    phoneIcon.setVisibility(View.INVISIBLE);

                    againPhoneLabel.setVisibility(View.VISIBLE);

                    againPhoneEdit.setVisibility(View.VISIBLE);

                    againPhoneHint.setVisibility(View.VISIBLE);
                    
                    againPhoneIcon.setVisibility(View.INVISIBLE);

                    addressLabel.setVisibility(View.INVISIBLE);

                    addressEdit.setVisibility(View.INVISIBLE);

                    addressHint.setVisibility(View.INVISIBLE);
                    
                    addressIcon.setVisibility(View.INVISIBLE);

                    idCardLabel.setVisibility(View.INVISIBLE);

                    idCardEdit.setVisibility(View.INVISIBLE);

                    idCardHint.setVisibility(View.INVISIBLE);
                    
                    idCardIcon.setVisibility(View.INVISIBLE);

                    nameLabel.setVisibility(View.INVISIBLE);

                    nameEdit.setVisibility(View.INVISIBLE);

                    nameHint.setVisibility(View.INVISIBLE);
                    
                    nameIcon.setVisibility(View.INVISIBLE);

                    // Labels and hints are rewritten on each show because onClick may have emptied
                    // a hint.
                    phoneLabel.setText("领奖电话：");

                    phoneHint.setText("必填");

                    againPhoneLabel.setText("确认领奖电话：");

                    againPhoneHint.setText("必填");

                    // Focus listeners are set anew on each show. For type 1 only the two phone
                    // boxes get one, and listeners attached by an earlier type 2 or 3 show stay on
                    // the now hidden fields.
                    phoneEdit.setOnFocusChangeListener(new PhoneInputFocusListener(this));
        
                    this.againPhoneEdit.setOnFocusChangeListener(new RepeatPhoneFocusListener(this));
               }
               // 需填写手机号、地址、身份证和姓名的类型
               else if (2 == goodsType || 3 == goodsType) {
                    // Types 2 and 3 share one form with phone, address, identity card and name.
                    // The confirm-phone row is hidden so the address row can sit in its place.
                    phoneLabel.setVisibility(View.VISIBLE);

                    phoneEdit.setVisibility(View.VISIBLE);

                    phoneHint.setVisibility(View.VISIBLE);
                    
                    phoneIcon.setVisibility(View.INVISIBLE);

                    againPhoneLabel.setVisibility(View.INVISIBLE);

                    againPhoneEdit.setVisibility(View.INVISIBLE);

                    againPhoneHint.setVisibility(View.INVISIBLE);
                    
                    againPhoneIcon.setVisibility(View.INVISIBLE);

                    addressLabel.setVisibility(View.VISIBLE);

                    addressEdit.setVisibility(View.VISIBLE);

                    addressHint.setVisibility(View.VISIBLE);
                    
                    addressIcon.setVisibility(View.INVISIBLE);

                    idCardLabel.setVisibility(View.VISIBLE);

                    idCardEdit.setVisibility(View.VISIBLE);

                    idCardHint.setVisibility(View.VISIBLE);
                    
                    idCardIcon.setVisibility(View.INVISIBLE);

                    nameLabel.setVisibility(View.VISIBLE);

                    nameEdit.setVisibility(View.VISIBLE);

                    nameHint.setVisibility(View.VISIBLE);
                    
                    nameIcon.setVisibility(View.INVISIBLE);

                    phoneLabel.setText("领奖电话：");

                    phoneHint.setText("必填");

                    addressLabel.setText("领奖地址：");

                    addressHint.setText("必填");

                    idCardLabel.setText("领奖人身份证：");

                    idCardHint.setText("必填");

                    nameLabel.setText("领奖姓名：");

                    nameHint.setText("必填");

                    // phoneEdit gets a different listener class here than for type 1, which
                    // replaces whichever listener was set before.
                    phoneEdit.setOnFocusChangeListener(new PhoneFieldFocusListener(this));
                    
                    this.addressEdit.setOnFocusChangeListener(new AddressFocusListener(this));

                    this.idCardEdit.setOnFocusChangeListener(new IdNumberFocusListener(this));

                    this.nameEdit.setOnFocusChangeListener(new NameFocusListener(this));
               }
               // 无需填写信息的类型
               else if (4 == goodsType) {
                    // Type 4 hides all five rows, so the exchange button sends the request without
                    // reading any input.
                    phoneLabel.setVisibility(View.INVISIBLE);

                    phoneEdit.setVisibility(View.INVISIBLE);

                    phoneHint.setVisibility(View.INVISIBLE);
                    
                    phoneIcon.setVisibility(View.INVISIBLE);

                    againPhoneLabel.setVisibility(View.INVISIBLE);

                    againPhoneEdit.setVisibility(View.INVISIBLE);

                    againPhoneHint.setVisibility(View.INVISIBLE);
                    
                    againPhoneIcon.setVisibility(View.INVISIBLE);

                    addressLabel.setVisibility(View.INVISIBLE);

                    addressEdit.setVisibility(View.INVISIBLE);

                    addressHint.setVisibility(View.INVISIBLE);
                    
                    addressIcon.setVisibility(View.INVISIBLE);

                    idCardLabel.setVisibility(View.INVISIBLE);

                    idCardEdit.setVisibility(View.INVISIBLE);

                    idCardHint.setVisibility(View.INVISIBLE);
                    
                    idCardIcon.setVisibility(View.INVISIBLE);

                    nameLabel.setVisibility(View.INVISIBLE);

                    nameEdit.setVisibility(View.INVISIBLE);

                    nameHint.setVisibility(View.INVISIBLE);
                    
                    nameIcon.setVisibility(View.INVISIBLE);
               } else {
                    // Any other type leaves every row in the state the previous show left it.
                    System.out.println("类型出现错误");
               }
          }
     }

     /**
      * @param jade
      *        翡翠
      * @param card
      *        兑换卷
      * @param clazz
      *        得到的兑换物品
      * */
     public void refreshOwnedText(int jade, int card, String clazz, int jdCard, int notePlatCard,
             int gift238, int gift88) {
          // This recomputes the owned text with the same key bits as show, but the
          // item is looked up by id instead of by index. Note the last two arguments are gift238
          // then gift88, the reverse of show. Integer.parseInt throws
          // NumberFormatException when clazz is null or not a decimal integer.
          int data = 0x0000;
          // findById replaces the index lookup that show uses. selectedIndex and goodsType are not
          // touched, so the form stays as show set it up.
          ExchangeData exData = ExchangeDataCollection.getInstance(null).findById(Integer.parseInt(clazz));
          // When no item matches the id, data stays 0 and the default branch below only logs,
          // which leaves the owned text unchanged.
          if (null!=exData) {
               for (int index = 0; index < exData.getSize(); index++) {
                    // 包含翡翠
                    if ("翡翠" == exData.getKey(index)) {
                         data |= 0x0001;
                    }
                    // 包含10元手机充值卡
                    else if ("10手机充值卡" == exData.getKey(index)) {
                         data |= 0x0002;
                    }
                    // 包含2500元京东商城礼品卡
                    else if ("2500元京东商城礼品卡" == exData.getKey(index)) {
                         data |= 0x0004;
                    }
                    // 包含88元小胡鸭礼包
                    else if ("88元小胡鸭礼包" == exData.getKey(index)) {
                         data |= 0x0008;
                    }
                    // 包含联想平板电脑
                    else if ("联想平板电脑" == exData.getKey(index)) {
                         data |= 0x0010;
                    }
                    // 包含238元小胡鸭礼盒
                    else if ("238元小胡鸭礼盒" == exData.getKey(index)) {
                         data |= 0x0020;
                    }
               }
          }

          // Same mask-to-text mapping as show. For example, an id whose item holds jade and the
          // tablet yields 0x0011 and shows notePlatCard beside jade.
          switch (data) {
          // 1代表显示的是只有翡翠的情况
          case 0x0001:
               this.ownedText.setText("已有：" + "翡翠：" + jade);
               break;
          case 0x0002:
               break;
          // 翡翠和10元手机充值卡
          case 0x0003:
               this.ownedText.setText("已有：" + "10元手机充值卡：" + card + " 翡翠：" + jade);
               break;
          // 翡翠和2500元京东卡
          case 0x0005:
               this.ownedText.setText("已有：" + "2500元京东卡：" + jdCard + " 翡翠：" + jade);
               break;
          // 显示是88元小胡鸭
          case 0x0009:
               this.ownedText.setText("已有：" + "88元小胡鸭礼包：" + gift88 + " 翡翠：" + jade);
               break;
          // 显示联想平板电脑
          case 0x0011:
               this.ownedText.setText("已有：" + "联想平板电脑：" + notePlatCard + " 翡翠：" + jade);
               break;
          case 0x0021:
               this.ownedText.setText("已有：" + "238元小胡鸭礼盒：" + gift238 + " 翡翠：" + jade);
               break;
          default:
               Logger.log("类型不正确!");
               break;
          }
     }

     /**
      * 获取布局
      * 
      * @return 界面布局组件对象
      * */
     public View getAnchor() {
          // Returns the inflated root view, which is the view the popup window holds as its
          // content.
          return this.rootView;
     }

     @Override
     public void onClick(View v) {

          // Only the type-1 branch sets valid, and only when both phone numbers match at 11
          // characters.
          boolean valid = false;
          Message message;
          String phone;
          String address;
          String name;
          String id;

          // Clicks from any other view match no case and do nothing.
          switch (v.getId()) {
          // 点击删除按钮
          case R.id.exchange_image_delete:
               // 消失
               if (null != this.popupWindow) {
                    // Dismissing only hides the popup. The typed fields are cleared the next time
                    // show runs.
                    this.popupWindow.dismiss();
               }
               break;
               // 点击兑换按钮
          case R.id.exchange_image_duihuan:
               Logger.log("点击兑换按钮！");
               // goodsType is whatever the last in-range show stored. At its initial -1 no branch
               // matches, and the exchange button does nothing.
               if (1 == goodsType) {
                    // Type 1 has four outcomes. Either box empty sends what 1. Both longer than
                    // one character and different sends what 2. Both identical at 11 characters
                    // sends what 7. Anything else, such as matching 10-digit numbers, sends
                    // nothing.
                    phone = phoneEdit.getText().toString();
                    String againPhone = againPhoneEdit.getText().toString();

                    // 两个手机号都已填写
                    if (phone.length() > 0 && againPhone.length() > 0) {
                         // 两次输入的手机号不一致
                         if (phone.length() > 1 && againPhone.length() > 1
                                 && 0 != phone.compareTo(againPhone)) {
                              // A mismatch is reported without marking either icon, and the method
                              // returns before any request can be built.
                              message = new Message();
                              message.what = 2;
                              handler.sendMessage(message);
                              return;
                         } else if (11 == phone.length() && 11 == againPhone.length()
                                 && 0 == phone.compareTo(againPhone)) {
                              // Only this branch marks the confirm-phone row as valid.
                              againPhoneIcon.setBackgroundResource(R.drawable.valid);
                              againPhoneIcon.setVisibility(View.VISIBLE);
                              againPhoneHint.setText("");
                              valid = true;
                         }

                         Logger.log("获取兑换的物品类型" + " 1： " + goodsType + "  商品id = " + goodsId);
                         if (valid) {
                              message = new Message();
                              message.what = 7;
                              message.arg1 = goodsType;
                              // obj joins goodsId, the phone and the confirmation with single
                              // spaces and ends with a trailing space. For example, goodsId 5
                              // gives "5 13800000000 13800000000 ".
                              message.obj =
                                      "" + goodsId + " " + phone + " " + againPhone + " ";
                              handler.sendMessage(message);
                         }
                    }
                    // 手机号未填写
                    else {
                         // what 1 is also the code that the type 2 and 3 branch sends for an empty
                         // phone box.
                         message = new Message();
                         message.what = 1;
                         handler.sendMessage(message);
                    }
               }
               // 需填写手机号、地址、身份证和姓名的类型
               else if (2 == goodsType || 3 == goodsType) {
                    // Required fields are checked in a fixed order: phone, address, identity card,
                    // name. The first empty one sends what 1, 3, 4 or 5 respectively and stops the
                    // method.
                    phone = phoneEdit.getText().toString();
                    // Phone and address are tested for emptiness untrimmed, so spaces alone count
                    // as filled. The identity card and name are trimmed first, so a name of only
                    // spaces sends what 5.
                    address = addressEdit.getText().toString();
                    id = idCardEdit.getText().toString();
                    name = nameEdit.getText().toString();

                    // nameIsValid gates the final checks and becomes true only after the name
                    // passes both the length test and the character test.
                    boolean nameIsValid = false;
                    // 手机号未填写
                    if (phone.length() <= 0) {
                         message = new Message();
                         message.what = 1;
                         handler.sendMessage(message);
                         return;
                    }

                    // 地址未填写
                    if (address.length() <= 0) {
                         message = new Message();
                         message.what = 3;
                         handler.sendMessage(message);
                         return;
                    }

                    // 身份证未填写
                    if (id.trim().length() <= 0) {
                         message = new Message();
                         message.what = 4;
                         handler.sendMessage(message);
                         return;
                    }
                    // 姓名未填写
                    if (name.trim().length() <= 0) {
                         message = new Message();
                         message.what = 5;
                         handler.sendMessage(message);
                         return;
                    }

                    // 判断名称。
                    // 汉字并且2到4个字
                    Logger.log("领奖人姓名长度--> " + name.length());
                    // The length test uses the trimmed name, while the character loop below walks
                    // the untrimmed text. " 张三" passes here with length 2 but fails on its leading
                    // space.
                    if (name.trim().length() > 4 || name.trim().length() < 2) {
                         nameIcon.setBackgroundResource(R.drawable.invalid);
                         nameIcon.setVisibility(View.VISIBLE);
                         nameHint.setText("输入正确姓名");
                         return;
                    }
                    else{
                    
                         Logger.log("领奖人姓名长度--> " + name.length());
                         // isYiGe ends true only when count reaches name.length(), that is, when
                         // every character is in the CJK range. The loop returns early at the
                         // first other character.
                         boolean isYiGe = false;
                         byte count = 0;
                         for (byte i = 0; i < name.length(); i++) {
                              if (name.charAt(i) >= 0x4E00 && name.charAt(i) <= 0x9FA5) {
                                   count++;
                                   if (count == name.length()) {
                                        isYiGe = true;
                                        // 正确字符串
                                   }
                              }
                              // 看有没有非法字符串
                              else {
                                   // An invalid name gets the invalid icon and a prompt in its
                                   // hint, but no Message is sent to the handler.
                                   nameIcon.setBackgroundResource(R.drawable.invalid);
                                   nameIcon.setVisibility(View.VISIBLE);
                                   nameHint.setText("输入正确姓名");
                                   return;
                              }
                         }
                    
                         // 输入姓名合法且全是汉字
                         if (name.trim().length() <= 4 && name.trim().length() >= 2 && isYiGe) {
                              // The trimmed-length test repeats the one already enforced above, so
                              // in practice isYiGe decides this branch.
                              nameIcon.setBackgroundResource(R.drawable.valid);
                              nameIcon.setVisibility(View.VISIBLE);
                              nameHint.setText("");
                              nameIsValid = true;
                         }
                         Logger.log("获取兑换的物品类型" + " 2： " + goodsType + " 商品 id= " + goodsId);
                         // The remaining checks are nested and silent. The request goes out only
                         // if the phone trims to 11 characters and differs from the address, the
                         // address passes isValidText, and the identity card trims to 18
                         // characters. Any failure sends no Message and marks no icon.
                         if (nameIsValid) {
                              // 手机号为11位且与地址不同
                              if (11 == phone.trim().length()
                                      && 0 != phone.compareTo(address)) {
                                   // 地址为合法字符
                                   if (isValidText(address)) {
                                        // 身份证为18位
                                        if (18 == id.trim().length()) {
                                             // obj joins goodsId, phone, address, identity card
                                             // and name with single spaces and ends with a
                                             // trailing space. The fields are sent untrimmed, and
                                             // the address cannot contain a space because
                                             // isValidText rejects one.
                                             message = new Message();
                                             message.what = 7;
                                             message.arg1 = goodsType;
                                             message.obj =
                                                     "" + goodsId + " " + phone + " "
                                                             + address + " " + id + " " + name
                                                             + " ";
                                             handler.sendMessage(message);
                                        }
                                   }
                              }
                         }
                    }
               }
               // 无需填写信息的类型
               else if (4 == goodsType) {
                    // Type 4 sends what 7 with only goodsId and a trailing space in obj.
                    message = new Message();
                    message.what = 7;
                    message.arg1 = goodsType;
                    message.obj = "" + goodsId + " ";
                    handler.sendMessage(message);
               }
               break;
          }

     }

}
