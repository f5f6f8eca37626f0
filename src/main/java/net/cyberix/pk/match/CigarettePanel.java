/*
 * Shows a single shared popup where the player buys cigarettes with coins and bets cigarettes from
 * stock. Callers feed balance, unit price and stock through the setters. Button clicks arrive in
 * onClick, and the two text watchers write the same package-visible count fields, so clicked and
 * typed values share one state. Every setText on a count field re-runs its watcher, which may
 * clamp the value again. Purchases go to MatchPricePool, and confirmed buys and bets are posted to
 * the handler as messages with what 500 and an arg1 naming the action.
 */
package net.cyberix.pk.match;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.cyberix.pk.mahjong.R;
import net.cyberix.pk.util.GameConfig;
import net.cyberix.pk.util.Logger;

/**
 * 香烟面板
 */
public final class CigarettePanel implements View.OnClickListener
{
	/**
	 * Root of the inflated layout; every view below is looked up inside it.
	 */
	private View view = null;
	private Object extra = null;
	/**
	 * Set by getInstance and cleared by release.
	 */
	private static CigarettePanel instance = null;	
	private PopupWindow popup;
	/**
	 * Application context, used here only to read resources.
	 */
	private Context context;
	private ImageButton addButton;    
	private ImageButton reduceButton;    
	private ImageButton buyButton;
	private ImageButton betReduceButton;
	private ImageButton betAddButton;
	private ImageButton betButton;
	private ImageButton closeButton;
	private ImageButton add50Button;
	private ImageButton bet50Button;
	private ImageButton helpButton;
	/**
	 * buyCount starts at 1. setUnitPrice recomputes totalCost as buyCount*unitPrice.
	 */
	long buyCount = 1;//购买香烟的数量
	/**
	 * Holds 200 until setUnitPrice, a count button or BuyCountWatcher recomputes it as
	 * buyCount*unitPrice.
	 */
	long totalCost = 200;
	/**
	 * Changed only by setBalance; buying does not lower it here.
	 */
	long balance = 0;//玩家的余额
	/**
	 * At 0 the +50 buy button does nothing and BuyCountWatcher skips its balance cap, which avoids
	 * dividing by zero.
	 */
	short unitPrice = 0; //单价
	/**
	 * Upper bound for betCount in the bet buttons and BetCountWatcher; set by setStock.
	 */
	long stock = 0;//香烟的库存
	/**
	 * Writers clamp parsed text to at most Short.MAX_VALUE before casting to short; the add, +50
	 * and bet paths also cap it by the pool's bet threshold.
	 */
	short betCount = 0;//投注香烟的数量
	/**
	 * Receives buy and bet messages; when null, onClick sends none.
	 */
	private Handler handler = null;

	private TextView balanceText;
	/**
	 * Package-visible, as are totalText and betCountText, so the watchers can read and write them.
	 */
	EditText buyCountText;
	TextView totalText;
	EditText betCountText;
	private TextView usableText;	
	
	/**
	 * Builds the popup once: inflates the layout, wires every button to onClick and each count
	 * field to its watcher, then scales each control's size and margins by GameConfig's factors.
	 */
	private CigarettePanel(Activity activity , Handler handle)
	{
		this.handler = handle;
		// The activity is used only for its inflater here; the application context is what the
		// panel keeps.
		this.context = activity.getApplicationContext();
        // Inflate the cigarette layout
		LayoutInflater inflater = activity.getLayoutInflater();
        // The layout is inflated without a parent. The popup size comes from the constructor
        // below: 1100 is scaled by scaleX and 600 by scaleY. For example, a scaleX of 0.5
        // gives a width of 550.
        view = inflater.inflate(R.layout.cigarette, null);
        if(view != null)
        	popup = new PopupWindow(view, (int)(1100*GameConfig.scaleX), (int)(600*GameConfig.scaleY), true);
        
        // With outside touch enabled, the non-null background drawable lets a touch outside the
        // popup dismiss it.
        popup.setFocusable(true);
        popup.setOutsideTouchable(true); 
        popup.setBackgroundDrawable(new BitmapDrawable(this.context.getResources()));
        
        // All ten buttons share this panel as click listener; onClick tells them apart by view id.
        addButton = (ImageButton)view.findViewById(R.id.add_cigarette);//+
        addButton.setOnClickListener(this);
        
        reduceButton = (ImageButton)view.findViewById(R.id.reduce_cigarette);//-
        reduceButton.setOnClickListener(this);
        
        buyButton = (ImageButton)view.findViewById(R.id.imgbutton_buy_cigarette);//购买
        buyButton.setOnClickListener(this);
        
        betReduceButton = (ImageButton)view.findViewById(R.id.bet_reduce_cigarette);//下注减号      
        betReduceButton.setOnClickListener(this);
        
        betAddButton = (ImageButton)view.findViewById(R.id.bet_add_cigarette);//下注加号
        betAddButton.setOnClickListener(this);
        
        betButton = (ImageButton)view.findViewById(R.id.imgbutton_bet_cigarette);//下注
        betButton.setOnClickListener(this);
        
        closeButton = (ImageButton)view.findViewById(R.id.cigarette_close);
        closeButton.setOnClickListener(this);
        
        add50Button = (ImageButton)view.findViewById(R.id.add_cigarette_50);
        add50Button.setOnClickListener(this);
        
        bet50Button = (ImageButton)view.findViewById(R.id.bet_cigarette_50);
        bet50Button.setOnClickListener(this);
        
        helpButton = (ImageButton)view.findViewById(R.id.imgbutton_prizehelp);
        helpButton.setOnClickListener(this);
        
        buyCountText = (EditText)view.findViewById(R.id.text_buy_cigaretteNum);
        // Each watcher gets this panel and writes its count fields directly, so typing and button
        // clicks update the same state.
        buyCountText.addTextChangedListener(new BuyCountWatcher(this));
        
        totalText = (TextView)view.findViewById(R.id.cigarette_totalNum);
        
        balanceText = (TextView)view.findViewById(R.id.txt_availmoney);
        
        betCountText = (EditText)view.findViewById(R.id.bet_cigarettenum);
        betCountText.addTextChangedListener(new BetCountWatcher(this));
       
        usableText = (TextView)view.findViewById(R.id.cigarette_usablenum);
        
        // Horizontal sizes and margins are scaled by scaleX and vertical ones by scaleY. The
        // int cast truncates, so 101px * 1.25 gives 126, not 126.25.
        Resources res = this.context.getResources();        
        // Each cast below holds only while the view's parent in the layout is a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = null;
        //关闭按钮的布局参数
        layoutParams = (RelativeLayout.LayoutParams)closeButton.getLayoutParams();
        layoutParams.width = (int)(GameConfig.scaleX * res.getDimension(R.dimen.cigarette_close_width));
        layoutParams.height = (int)(GameConfig.scaleY * res.getDimension(R.dimen.cigarette_close_heigh));
        // Margins are set for left and top only; right and bottom are forced to 0.
        layoutParams.setMargins((int)(GameConfig.scaleX * res.getDimension(R.dimen.cigarette_close_left)),
        		(int)(GameConfig.scaleY * res.getDimension(R.dimen.cigarette_close_top)), 0, 0);
       
        
        //+号按钮布局
        layoutParams = (RelativeLayout.LayoutParams)addButton.getLayoutParams();
        layoutParams.width = (int)(GameConfig.scaleX * res.getDimension(R.dimen.add_cigarette_width));
        layoutParams.height = (int)(GameConfig.scaleY * res.getDimension(R.dimen.add_cigarette_height));
        layoutParams.setMargins((int)(GameConfig.scaleX * res.getDimension(R.dimen.add_cigarette_left)),
        		(int)(GameConfig.scaleY * res.getDimension(R.dimen.add_cigarette_top)), 0, 0);
        //-号按钮布局
        layoutParams = (RelativeLayout.LayoutParams)reduceButton.getLayoutParams();
        layoutParams.width = (int)(GameConfig.scaleX * res.getDimension(R.dimen.reduce_cigarette_width));
        layoutParams.height = (int)(GameConfig.scaleY * res.getDimension(R.dimen.reduce_cigarette_height));
        layoutParams.setMargins((int)(GameConfig.scaleX * res.getDimension(R.dimen.reduce_cigarette_left)),
        		(int)(GameConfig.scaleY * res.getDimension(R.dimen.reduce_cigarette_top)), 0, 0);
        //购买按钮布局
        layoutParams = (RelativeLayout.LayoutParams)buyButton.getLayoutParams();
        layoutParams.width = (int)(GameConfig.scaleX * res.getDimension(R.dimen.buy_cigarette_width));
        layoutParams.height = (int)(GameConfig.scaleY * res.getDimension(R.dimen.buy_cigarette_height));
        layoutParams.setMargins((int)(GameConfig.scaleX * res.getDimension(R.dimen.buy_cigarette_left)),
        		(int)(GameConfig.scaleY * res.getDimension(R.dimen.buy_cigarette_top)), 0, 0);
        //下注减号按钮布局
        layoutParams = (RelativeLayout.LayoutParams)betReduceButton.getLayoutParams();
        layoutParams.width = (int)(GameConfig.scaleX * res.getDimension(R.dimen.bet_reduce_cigarette_width));
        layoutParams.height = (int)(GameConfig.scaleY * res.getDimension(R.dimen.bet_reduce_cigarette_height));
        layoutParams.setMargins((int)(GameConfig.scaleX * res.getDimension(R.dimen.bet_reduce_cigarette_left)),
        		(int)(GameConfig.scaleY * res.getDimension(R.dimen.bet_reduce_cigarette_top)), 0, 0);
        //下注加号按钮布局
        layoutParams = (RelativeLayout.LayoutParams)betAddButton.getLayoutParams();
        layoutParams.width = (int)(GameConfig.scaleX * res.getDimension(R.dimen.bet_add_cigarette_width));
        layoutParams.height = (int)(GameConfig.scaleY * res.getDimension(R.dimen.bet_add_cigarette_height));
        layoutParams.setMargins((int)(GameConfig.scaleX * res.getDimension(R.dimen.bet_add_cigarette_left)),
        		(int)(GameConfig.scaleY * res.getDimension(R.dimen.bet_add_cigarette_top)), 0, 0);
        //下注按钮布局
        layoutParams = (RelativeLayout.LayoutParams)betButton.getLayoutParams();
        layoutParams.width = (int)(GameConfig.scaleX * res.getDimension(R.dimen.bet_cigarette_width));
        layoutParams.height = (int)(GameConfig.scaleY * res.getDimension(R.dimen.bet_cigarette_height));
        layoutParams.setMargins((int)(GameConfig.scaleX * res.getDimension(R.dimen.bet_cigarette_left)),
        		(int)(GameConfig.scaleY * res.getDimension(R.dimen.bet_cigarette_top)), 0, 0); 
        
      //购买数量布局
        layoutParams = (RelativeLayout.LayoutParams)buyCountText.getLayoutParams();
        layoutParams.width = (int)(GameConfig.scaleX * res.getDimension(R.dimen.buy_cigaretteNum_width));
        layoutParams.height = (int)(GameConfig.scaleY * res.getDimension(R.dimen.buy_cigaretteNum_height));
        layoutParams.setMargins((int)(GameConfig.scaleX * res.getDimension(R.dimen.buy_cigaretteNum_left)),
        		(int)(GameConfig.scaleY * res.getDimension(R.dimen.buy_cigaretteNum_top)), 0, 0);
        //总金额布局
        layoutParams = (RelativeLayout.LayoutParams)totalText.getLayoutParams();
        // The total, balance and usable labels keep their own size; only their margins are scaled.
        layoutParams.setMargins((int)(GameConfig.scaleX * res.getDimension(R.dimen.cigarette_totalNum_left)),
        		(int)(GameConfig.scaleY * res.getDimension(R.dimen.cigarette_totalNum_top)), 0, 0);
        //余额
        layoutParams = (RelativeLayout.LayoutParams)balanceText.getLayoutParams();
        layoutParams.setMargins((int)(GameConfig.scaleX * res.getDimension(R.dimen.availmoney_left)),
        		(int)(GameConfig.scaleY * res.getDimension(R.dimen.availmoney_top)), 0, 0);
        //下注数量
        layoutParams = (RelativeLayout.LayoutParams)betCountText.getLayoutParams();
        layoutParams.width = (int)(GameConfig.scaleX * res.getDimension(R.dimen.bet_cigarettenum_width));
        layoutParams.height = (int)(GameConfig.scaleY * res.getDimension(R.dimen.bet_cigarettenum_height));
        layoutParams.setMargins((int)(GameConfig.scaleX * res.getDimension(R.dimen.bet_cigarettenum_left)),
        		(int)(GameConfig.scaleY * res.getDimension(R.dimen.bet_cigarettenum_top)), 0, 0);
        //可用数量
        layoutParams = (RelativeLayout.LayoutParams)usableText.getLayoutParams();
        layoutParams.setMargins((int)(GameConfig.scaleX * res.getDimension(R.dimen.cigarette_usablenum_left)),
        		(int)(GameConfig.scaleY * res.getDimension(R.dimen.cigarette_usablenum_top)), 0, 0);
        
        //50号按钮布局
        layoutParams = (RelativeLayout.LayoutParams)add50Button.getLayoutParams();
        layoutParams.width = (int)(GameConfig.scaleX * res.getDimension(R.dimen.add_cigarette50_width));
        layoutParams.height = (int)(GameConfig.scaleY * res.getDimension(R.dimen.add_cigarette50_height));
        layoutParams.setMargins((int)(GameConfig.scaleX * res.getDimension(R.dimen.add_cigarette50_left)),
        		(int)(GameConfig.scaleY * res.getDimension(R.dimen.add_cigarette50_top)), 0, 0);
        
        //下注号按钮布局
        layoutParams = (RelativeLayout.LayoutParams)bet50Button.getLayoutParams();
        layoutParams.width = (int)(GameConfig.scaleX * res.getDimension(R.dimen.bet_cigarette50_width));
        layoutParams.height = (int)(GameConfig.scaleY * res.getDimension(R.dimen.bet_cigarette50_height));
        layoutParams.setMargins((int)(GameConfig.scaleX * res.getDimension(R.dimen.bet_cigarette50_left)),
        		(int)(GameConfig.scaleY * res.getDimension(R.dimen.bet_cigarette50_top)), 0, 0);
        
        //香烟面板帮助按钮
        layoutParams = (RelativeLayout.LayoutParams)helpButton.getLayoutParams();
        layoutParams.width = (int)(GameConfig.scaleX * res.getDimension(R.dimen.imgbn_prizehelp_width));
        layoutParams.height = (int)(GameConfig.scaleY * res.getDimension(R.dimen.imgbn_prizehelp_height));
        layoutParams.setMargins((int)(GameConfig.scaleX * res.getDimension(R.dimen.imgbn_prizehelp_left)),
        		(int)(GameConfig.scaleY * res.getDimension(R.dimen.imgbn_prizehelp_top)), 0, 0);
        
	}
	
	/**
	 * 获取香烟面板单例
	 */
	public synchronized static CigarettePanel getInstance(Activity activity , Handler handle)
	{
		// The arguments are used only on the first call; later calls return the existing panel and
		// ignore a new activity or handler until release is called.
		if(instance == null)
			instance = new CigarettePanel(activity,handle);
		return instance;
	}
	
	/**
	 * 释放香烟面板单例
	 */
	public static void release()
	{
		// Only drops the reference and does not dismiss the popup; the next getInstance builds a
		// new panel with new views.
		if(instance != null)
			instance = null;
	}
	
	/**
	 * 香烟面板的下注按钮控制
	 * @param state 状态  1 : 可选 , 2 : 不可选
	 */
	public final void setBetButtonState(byte state)
	{
		// Any value other than 1 or 2 leaves the button as it is.
		switch(state)
		{
			case 1:
				betButton.setClickable(true);
				betButton.setBackgroundResource(R.drawable.bet_cigarette_select);
				break;
			case 2:
				betButton.setClickable(false);
				betButton.setBackgroundResource(R.drawable.bet_cigarette_disable);
				break;
			default:
				break;
		}
	}
	
	/**
	 * 设置余额
	 */
	public final void setBalance(long b)
	{
		// Does not recheck buyCount; the next count change compares against the new balance.
		this.balance = b;
		this.balanceText.setText(Long.toString(this.balance) + "金币");
	}
	
	/**
	 * 设置下注的数量
	 */
	public final void setBetCountText(String s)
	{
		// Setting the text fires BetCountWatcher, so betCount is recomputed and clamped as if the
		// user had typed it.
		this.betCountText.setText(s);
	}
	
	/**
	 * 设置香烟的单价
	 */
	public final void setUnitPrice(short p)
	{
		// buyCount is not rechecked against the balance here.
		this.unitPrice = p;
		// totalCost becomes buyCount*unitPrice, matching the displayed total, and the next
		// count change recomputes totalCost as buyCount*unitPrice.
		this.totalCost = unitPrice*buyCount;
		Logger.log("单价 = "+this.unitPrice);
		// The product is computed as a long because buyCount is long.
		this.totalText.setText(Long.toString(this.unitPrice*this.buyCount)+"金币");
	}
	
	public final void dismiss2() {
		
		// Does nothing when the popup is absent or already hidden.
		if(popup != null&&popup.isShowing())
		  {
			popup.dismiss(); 		
		  }
	}
	
	/**
	 * 设置香烟的库存
	 */
	public final void setStock(short s)
	{
		// The short parameter widens into the long field; an existing betCount above the new stock
		// is not lowered here.
		this.stock = s;
		Logger.log("香烟数量 = "+this.stock);
		this.usableText.setText(Long.toString(stock));
	}
	
	public final PopupWindow getPopup() {
		return popup;

	}

	public final View getView() {
		return view;
	}

	@Override
	public final void onClick(View v) {
		// Dispatches by the clicked view's id; each count case rereads its field's text, updates
		// the count and writes it back, which re-runs that field's watcher.
		switch(v.getId())
		{
			case R.id.cigarette_close:
				if(popup != null)
					popup.dismiss();
				break;
			// Setting the empty field to 1 fires BuyCountWatcher first, which sets buyCount to 1
			// and totalCost to one unit price before the check below.
			case R.id.add_cigarette:
				if(buyCountText.getText().toString().length() <= 0)
					buyCountText.setText("1");
				// The count grows only if one more item still leaves at least one item's price.
				// With balance 1000, price 200 and total 400: 1000-400-200=400 >= 200, so it grows.
				// With a total of 800: 0 >= 200 is false, so the count resets to 1.
				if((balance - totalCost - unitPrice) >= unitPrice)
				{
					this.buyCount = Integer.parseInt(buyCountText.getText().toString());
					buyCount += 1;
				}
				else
					this.buyCount = 1;
				// Writing the new count fires BuyCountWatcher, which may lower it again when the
				// balance runs short.
				totalCost = buyCount*unitPrice;
				buyCountText.setText(Long.toString(buyCount));	
				totalText.setText( Long.toString(totalCost)+"金币");
				break;
			case R.id.add_cigarette_50:
				// Unlike the +1 button, an empty field starts from 0, so one click gives 50 before
				// the cap when the balance test passes.
				if(buyCountText.getText().toString().length() <= 0)
					buyCountText.setText("0");
				// The unitPrice > 0 test keeps the divisions below from dividing by zero; when the
				// test fails, the count is left as it was and only rewritten.
				if((balance - totalCost > unitPrice) && unitPrice > 0)
				{
					this.buyCount = Integer.parseInt(buyCountText.getText().toString());
					buyCount += 50;
					// Caps the count so one unit price stays spare: balance 5000 and price 200 cap
					// it at 4800/200 = 24, so 1+50 becomes 24 with a total of 4800.
					if(buyCount > (balance - unitPrice)/unitPrice)
						buyCount = (balance - unitPrice)/unitPrice;
					totalCost = buyCount*unitPrice;
				}
				buyCountText.setText(Long.toString(buyCount));	
				totalText.setText(Long.toString(totalCost)+"金币");
				break;
			case R.id.reduce_cigarette:
				if(buyCountText.getText().toString().length() <= 0)
					buyCountText.setText("1");
				// The guard reads buyCount rather than the text, and the value written back is
				// floored at 1 by BuyCountWatcher.
				if(buyCount > 1)
				{
					this.buyCount = Integer.parseInt(buyCountText.getText().toString());
					buyCount -= 1;
				}
				else
					this.buyCount = 1;
				totalCost = buyCount*unitPrice;
				buyCountText.setText(Long.toString(buyCount));
				totalText.setText( Long.toString(totalCost)+"金币");
				break;
			case R.id.imgbutton_buy_cigarette:
				// Needs one unit price left over beyond totalCost, the same margin the add buttons
				// keep.
				if(buyCount > 0 && (balance - totalCost  >= unitPrice))
				{
					// A false result shows a notice that the order takes effect when the game
					// ends; only a true result updates the label and notifies the handler.
					if(!MatchPricePool.getInstance(null).buyCigarettes(buyCount))//购买香烟
					{
						SystemMessage.getInstance().showMessage("您提交购买"+ Integer.toString((int) buyCount) + "根香烟的订单，游戏结束时交易生效!");	
					}
					else
					{
						// Refreshes the label with the current balance field, which this case does
						// not reduce.
						balanceText.setText(Long.toString(balance) + "金币");
					    //通知处理购买 (what 500 : 香烟消息, arg1 1 : 购买)
						if(this.handler != null)
					    {
							Message msg = new Message();
							msg.what = 500;
							msg.arg1 = 1;
							// Boxed as Long, so the handler must cast obj to Long.
							msg.obj = (Long)this.buyCount;
							this.handler.sendMessage(msg);
					    }						
						// Resetting the field fires BuyCountWatcher, which sets buyCount to 1 and
						// totalCost to one unit price.
						buyCountText.setText("1");
					}
				}
				else
				{
					SystemMessage.getInstance().showMessage("你的金币无法支付你所购买的香烟");
				}
				break;
			case R.id.bet_add_cigarette:
				if(betCountText.getText().toString().length() <= 0)
				{
					betCountText.setText("0");
					betCount = 0;
				}
				else
					betCount = (short)Math.min(Integer.parseInt(betCountText.getText().toString()), Short.MAX_VALUE);
				// The count is capped at stock first, so the increment below can never lift it
				// past stock.
				if(betCount > stock)
					betCount = (short)stock;
				if(stock > 0 && betCount < stock && betCount >=0)
				{
					betCount += 1;
					Logger.log("香烟下注房间门槛 "+ MatchPricePool.getInstance(null).getBetThreshold());
					// Example with stock 10 and threshold 5: text 5 is below stock, becomes 6, and
					// the threshold pulls it back to 5.
					if(betCount > MatchPricePool.getInstance(null).getBetThreshold()) betCount = (short)MatchPricePool.getInstance(null).getBetThreshold();
				}
				if(betCount <= 0)//如果数量小于0，变成0
					betCount = 0;
				// Writing the text re-runs BetCountWatcher, which caps again only when the value
				// reaches stock.
				betCountText.setText(Long.toString(betCount));	
				break;
			case R.id.bet_reduce_cigarette:
				if(betCountText.getText().toString().length() <= 0)
				{
					betCountText.setText("0");
					betCount = 0;
				}
				else
					betCount = (short)Math.min(Integer.parseInt(betCountText.getText().toString()), Short.MAX_VALUE);
				// Only floors at 0; any stock cap comes from BetCountWatcher when the new text
				// reaches stock.
				if(betCount <= 0)//如果数量小于0，变成0
					betCount = 0;
				else
					betCount -= 1;
				betCountText.setText(Long.toString(betCount));	
			    break;
			case R.id.bet_cigarette_50:
				if(betCountText.getText().toString().length() <= 0)
				{
					betCountText.setText("0");
					betCount = 0;
				}
				else
					betCount = (short)Math.min(Integer.parseInt(betCountText.getText().toString()), Short.MAX_VALUE);
				// Adds 50 only while below stock; a count already at or above stock is written
				// back unchanged, and BetCountWatcher then caps it. With stock 30 and threshold
				// 100, 0 becomes 50 and then 30.
				if(stock > 0 && betCount < stock && betCount >=0)
				{
					betCount += 50;
					if(betCount > stock)
						betCount = (short)stock;
					if(betCount > MatchPricePool.getInstance(null).getBetThreshold()) betCount = (short)MatchPricePool.getInstance(null).getBetThreshold();
				}
				betCountText.setText(Long.toString(betCount));	
				break;
			case R.id.imgbutton_bet_cigarette:
				// A zero count sends nothing and shows no notice.
				if(betCount > 0)
				{
					if(betCount > MatchPricePool.getInstance(null).getBetThreshold()) betCount = (short)MatchPricePool.getInstance(null).getBetThreshold();
					// Writing the capped value re-runs BetCountWatcher before the messages are
					// sent.
					betCountText.setText(Short.toString(betCount));	//按房间门槛限制下注数量
					
					if(this.handler != null)
					{
					    // When the pool requires a pre-bet, an arg1 2 message is sent before the
					    // arg1 3 bet message, and both carry betCount boxed as Short.
					    if(MatchPricePool.getInstance(null).isPreBetRequired())
					    {
						    Message msg = new Message();
						    msg.what = 500;
						    msg.arg1 = 2;
						    msg.obj = (Short)betCount;
						    this.handler.sendMessage(msg);
					    }

						Message msg = new Message();
						msg.what = 500;
						msg.arg1 = 3;//下注
						msg.obj = (Short)betCount;
						this.handler.sendMessage(msg);
					}
			        else 
					{
						// Reached only when handler is null; the notice is shown without sending
						// any message.
						SystemMessage.getInstance().showMessage("你已经下注过,不能再下注");
					}
				}
				break;
			// Toggles the shared help popup: it is shown centered on its own root view when
			// hidden, dismissed when showing, and ignored when that root view is null.
			case R.id.imgbutton_prizehelp:
			{
				if((PrizeHelpPopup.getInstance(null)).getRootView() != null)
				{
					Logger.log("香烟面板帮助按钮响应事件！1");
					if(!((PrizeHelpPopup.getInstance(null)).getPopupWindow().isShowing()))
					{
						Logger.log("香烟面板帮助按钮响应事件！2");
						(PrizeHelpPopup.getInstance(null)).getPopupWindow().showAtLocation(
								(PrizeHelpPopup.getInstance(null)).getRootView(), Gravity.CENTER, 0, 0); 
						Logger.log("香烟面板帮助按钮响应事件！3");
					}
					else
					{
						(PrizeHelpPopup.getInstance(null)).getPopupWindow().dismiss(); 
					}
				}
			}
				break;
			default:
				break;
		}
	}
}
