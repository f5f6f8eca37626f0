/*
 * Full-screen landscape shop screen. onCreate computes the global scale factors if they are unset,
 * then creates an ExchangeHandler, starts a user-info thread, loads item data, wires the item grid
 * and back button, scales each view, and builds an ExchangePopup that shares the same handler. The
 * package-visible fields hold the player's jade count, item price, item code and recipient
 * details, which ExchangeHandler reads and writes directly. onDestroy releases the item data
 * collection and drops the references to the handler, popup, dialog and views.
 */
package net.cyberix.pk.exchange;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.cyberix.pk.mahjong.R;
import net.cyberix.pk.util.GameConfig;
import net.cyberix.pk.util.Logger;

/**
 * Fields without private are read and written by ExchangeHandler in the same package.
 */
public class ExchangeActivity extends Activity {
	
	private ImageView titleImage;
	private TextView headTipText;
	
	
	private ImageView topImage;
	
	private GridView exchangeGrid;
	private ExchangeAdapter gridAdapter;

	private Button backButton;
	ExchangePopup exchangePopup;

	/**
	 * ExchangeHandler writes the jade count here, showing "0" when the count string is blank.
	 */
	TextView jadeNumText;
	private TextView jadeNameText;
	/**
	 * Raw jade count text; ExchangeHandler parses it into jadeAmount only when it is not blank, so
	 * a blank value keeps the previous number.
	 */
	String jadeCount = "";
	int jadeAmount=0;
	
	/**
	 * Raw price text; ExchangeHandler parses it into priceValue under the same blank rule as
	 * jadeCount.
	 */
	String priceText = "";
	int priceValue =0;
	/**
	 * extraA to extraD and itemCode go, together with jadeAmount and priceValue, into
	 * ExchangePopup.refreshOwnedText after an exchange.
	 */
	int extraA=0;
	int extraB=0;
	int extraC=0;
	int extraD=0;
	String itemCode = "";
	
	/**
	 * Item and recipient details filled by ExchangeHandler from a space-separated message; fields
	 * that a message form leaves out are cleared or kept unchanged, depending on that form.
	 */
	String itemName = "";
	String telNo = "";
	String telConfirm = "";
	String address ="";
	String idNo = "";
	String recipientName ="";
	/**
	 * Taken from the "uname" intent extra; it is null when the extra is missing.
	 */
	String uname;
	
	Handler handler;
	/**
	 * Replaced by ExchangeHandler each time exchange info is requested; any earlier dialog is
	 * cancelled first.
	 */
	ProgressDialog progressDialog;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Any exception below is only logged, and the remaining setup is skipped, so later fields
		// such as exchangePopup can stay null.
		try {
			super.onCreate(savedInstanceState);
			Logger.log("ExchangeActivity Create");
			// Android requires window features to be requested before setContentView, so these
			// calls must keep their order.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			setContentView(R.layout.exchangeshop); // 设置布局文件

			// Runs only when both factors are still 0, so values already set elsewhere are kept as
			// they are.
			if ((0.0f == GameConfig.scaleX)&& (0.0f == GameConfig.scaleY)) {
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);

				int lowvalue = dm.widthPixels;
				int highvalue = dm.heightPixels;

				// The swap makes highvalue the long side even if the display reports portrait
				// metrics.
				if (highvalue < lowvalue) {

					int value = lowvalue;
					lowvalue = highvalue;
					highvalue = value;

				}
				// scaleX = long side / 1280 and scaleY = short side / 720. For example,
				// 1920x1080 gives 1.5 and 1.5, and 1280x800 gives 1.0 and about 1.11.
				GameConfig.scaleX = (float) (highvalue / 1280.0);
				GameConfig.scaleY = (float) (lowvalue / 720.0);
			}
			
			
			Intent intent = getIntent();
			// The user name is read before the handler and the user-info thread are created.
			uname= intent.getStringExtra("uname");
			
			try {
				// The handler exists before the user-info thread starts, which replies through it.
				this.handler = new ExchangeHandler(this);
			} catch (Exception e) {
				Logger.log("Exception err in duihuan inithandler "+ e.toString());
			}
			/**
			 * 请求玩家翡翠
			 */
			try {
				Logger.log("duihuan-->requestExchangeNum");
				new UserInfoThread(this).start();
			} catch (Exception e) {
				Logger.log("in requestFeicuiNum thread err " + e.toString());
			}
			
			// 加载图片数据
			ExchangeDataCollection duihuanDataCollection = ExchangeDataCollection.getInstance(this);
			// Item data is loaded before the grid adapter is created.
			duihuanDataCollection.loadItems();
		
			titleImage = (ImageView)findViewById(R.id.exchange_img_title);
			headTipText = (TextView)findViewById(R.id.exchange_txt_headtip);
			
			jadeNumText = (TextView) findViewById(R.id.feicuinum);
			jadeNameText = (TextView) findViewById(R.id.feicuitxt); 
			topImage = (ImageView) findViewById(R.id.exchange_imgTop);
			backButton = (Button) findViewById(R.id.backKey);
			backButton.setOnClickListener(new BackClickListener(this));
		
			exchangeGrid = (GridView) findViewById(R.id.exchangeList);
			gridAdapter = new ExchangeAdapter(ExchangeActivity.this);
			exchangeGrid.setAdapter(gridAdapter);
			exchangeGrid.setOnItemClickListener(new ItemClickHandler(this));

			MarginLayoutParams mParams;
			Resources rs = this.getResources();
			
			//----------------------------------------------------------------------------标题
			
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleImage.getLayoutParams();
			params.width = (int) (rs.getDimension(R.dimen.dh_title_width) * GameConfig.scaleX);
			params.height = (int) (rs.getDimension(R.dimen.dh_title_height)	* GameConfig.scaleY);
			
			int topMargin = (int) (rs.getDimension(R.dimen.dh_title_top)* GameConfig.scaleY);
			int leftMargin = (int) (rs.getDimension(R.dimen.dh_title_left)* GameConfig.scaleX);
			mParams = (MarginLayoutParams) params;
			mParams.setMargins(leftMargin, topMargin, 0, 0);
			
			//----------------------------------------------------------------------------返回键
			params = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
			topMargin = (int) (rs.getDimension(R.dimen.back_margintop)* GameConfig.scaleY);
			leftMargin = (int) (rs.getDimension(R.dimen.back_marginleft)* GameConfig.scaleX);
			params.width = (int) (rs.getDimension(R.dimen.back_width)	* GameConfig.scaleX);
			params.height = (int) (rs.getDimension(R.dimen.back_height)	* GameConfig.scaleY);
			mParams = (MarginLayoutParams) params;
			mParams.setMargins(leftMargin, topMargin, 0, 0);
			
			//-------------------------------------------------------------------------------------------列表移动
		
			params = (RelativeLayout.LayoutParams) exchangeGrid.getLayoutParams();
			// The grid gets all four margins scaled and keeps the width and height from its
			// layout.
			params.topMargin = (int) (rs.getDimension(R.dimen.exchangeList_top)	* GameConfig.scaleY);
			params.leftMargin = (int) (rs.getDimension(R.dimen.exchangeList_left)* GameConfig.scaleX);
			params.bottomMargin  = (int) (rs.getDimension(R.dimen.exchangeList_marginbottom)	* GameConfig.scaleY);
			params.rightMargin= (int) (rs.getDimension(R.dimen.exchangeList_marginright)* GameConfig.scaleX);
			
			//--------------------------------------------------------------------------------------------翡翠数量
			
			params = (RelativeLayout.LayoutParams) jadeNumText.getLayoutParams();
			topMargin = (int) (rs.getDimension(R.dimen.feicuinum_margintop)* GameConfig.scaleY);
			leftMargin = (int) (rs.getDimension(R.dimen.feicuinum_marginleft)* GameConfig.scaleX);
			mParams = (MarginLayoutParams) params;
			mParams.setMargins(leftMargin, topMargin, 0, 0);
			
			// --------------------------------------------------------------------------------------翡翠名称
			params = (RelativeLayout.LayoutParams) jadeNameText	.getLayoutParams();
			topMargin = (int) (rs.getDimension(R.dimen.feicuiname_margintop)* GameConfig.scaleY);
			leftMargin = (int) (rs.getDimension(R.dimen.feicuiname_marginleft)* GameConfig.scaleX);
			mParams = (MarginLayoutParams) params;
			mParams.setMargins(leftMargin, topMargin, 0, 0);
			
			//--------------------------------------------------------------------------------------顶部图片
			params = (RelativeLayout.LayoutParams) topImage.getLayoutParams();
			topMargin = (int) (rs.getDimension(R.dimen.exchangtop_top)* GameConfig.scaleY);
			leftMargin = (int) (rs.getDimension(R.dimen.exchangtop_left)* GameConfig.scaleX);
			params.width = (int) (rs.getDimension(R.dimen.exchangtop_width)	* GameConfig.scaleX);
			params.height = (int) (rs.getDimension(R.dimen.exchangtop_height)* GameConfig.scaleY);
			mParams = (MarginLayoutParams) params;
			mParams.setMargins(leftMargin, topMargin, 0, 0);
			
			//---------------------------------------------------------------------------标题栏
			
			params  = (RelativeLayout.LayoutParams)headTipText.getLayoutParams();
			// Only the width of the header tip is scaled; its height stays as the layout gives it.
			params.width = (int)(rs.getDimension(R.dimen.exchange_headtip_width)*GameConfig.scaleX);
			
			topMargin =(int)(rs.getDimension(R.dimen.exchange_headtip_top)*GameConfig.scaleY);
			leftMargin = (int)(rs.getDimension(R.dimen.exchange_headtip_left)*GameConfig.scaleX);
			
			mParams =(MarginLayoutParams)params;
			mParams.setMargins(leftMargin, topMargin, 0, 0);
			
			// The popup gets this.handler, which is null if creating the handler failed above.
			exchangePopup =new ExchangePopup(this,this.handler);
			exchangePopup.getPopupWindow().setFocusable(true);
			exchangePopup.getPopupWindow().setOutsideTouchable(true);
			// An empty BitmapDrawable background, together with outside-touchable and focusable,
			// lets a touch outside the popup dismiss it.
			BitmapDrawable bg = new BitmapDrawable(this.getResources());
			exchangePopup.getPopupWindow().setBackgroundDrawable(bg);
		} catch (Exception e) {
			Logger.log("Exception err in duihuan  oncreate "+e.toString());
		}

	}

	/**
	 * Only drops the reference; the dialog itself is neither cancelled nor dismissed here.
	 */
	void releaseProgressDialog() {
		this.progressDialog = null;
	}

	@Override
	protected void onDestroy() {
		try {
			Logger.log("销毁兑换图片");
			// Item data resources are released before the references below are cleared.
			ExchangeDataCollection.getInstance(null).release();//释放图片资源
			
			// Clearing the reference does not remove messages already queued on the handler.
			if(this.handler!=null){
				this.handler=null;
			}
			
			if(this.exchangePopup!=null){
				this.exchangePopup =null;
			}
			
			try{
			this.topImage = null;
			this.backButton = null;
			this.exchangeGrid = null;
			this.jadeNumText = null;	
			this.progressDialog =null;
			}catch(Exception e){
				Logger.log("Exception in releaseExchangeControls err:"+e.toString());
			}
			
			// super.onDestroy runs inside the same try, so an exception earlier in this method
			// skips it and is only logged.
			super.onDestroy();
			Logger.log("销毁兑换图片1");
		} catch (Exception e) {
			Logger.log("Exception in exchangeActivity ondestroy() err:" + e.toString());
		}
	}

}
