/*
 * Pays for an item from flagTwoItems through Huafubao. startGetOrderId maps the item's price to a
 * goods code and description, then runs UmpayOrderTask with the merchant id, user id, goods code
 * and price in cents. The task answers through onOrderNumber, which builds the payment parameter
 * map and hands it to umpay. amount, goodsCode and goodsInfo are set in startGetOrderId and read
 * again in onOrderNumber, so the two must run in that order. a(int, String) turns a result code
 * into true or false and shows a dialog for the false case.
 */
package com.evrevan.umpay;

import payment.OrderCallback;
import payment.UmpayOrderTask;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.location.GpsStatus;

import com.umpay.huafubao.Huafubao;
import com.umpay.huafubao.HuafubaoListener;
import com.evrevan.GoodsCatalog;
import com.evrevan.ShopItem;

import net.cyberix.pk.util.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 开发商开发支付网关的流程如下：
 * 
 * 1.程序调用开始执行startGetOrderId（）方法获取订单号，该方法的逻辑指定了将
 * 	 UmpayOrderPayment这个类实现的接口OrderCallback作为callback参数传递给UmpayOrderTask执行
 * 
 * 2.获取订单号成功后服务器返回订单号，调用该实现接口的onOrderNumber方法,UmpayOrderPayment实现了该
 *   接口所定义的方法onOrderNumber(String orderNumber),在该方法中将订单号接收过来
 *   {@link #onOrderNumber(String orderNumber)},并将需要调用的参数传递给umpay
 */
public final class UmpayOrderPayment implements OrderCallback, GpsStatus.Listener, HuafubaoListener {

	private String merchantId = "MERCHANT_ID"; // 商家编号
	private String orderId; // 订单号
	private String userId;
	private int goodsIndex; // 商品索引
	private String goodsCode ; // 商品编号
	private String goodsInfo ; // 商品信息
	private Context context;
	Huafubao umpay = null;
	String merDate = ""; // 交易时间


	/**
	 * The third argument is stored as an index into flagTwoItems, not as a price. ctx must be an
	 * Activity, or the cast below throws ClassCastException.
	 */
	public UmpayOrderPayment(Context ctx, String userId, int prize) {
		this.context = ctx;
		this.userId = userId;
		this.goodsIndex = prize;
		// 初始化话付宝
		umpay = new Huafubao((Activity) context, this);
	}

	public final void startGetOrderId() {
		Logger.log("进入startGetOrderId 中了！"); // 调试
		// 商品价格
		amount = ((ShopItem) GoodsCatalog.flagTwoItems.get(goodsIndex)).prize;
		
		// Only prices 5, 10, 20 and 30 set a goods code. Any other price leaves goodsCode and
		// goodsInfo null, or as an earlier call left them.
		if(5 == amount){
			goodsCode = "050";
			goodsInfo = "购买12万星光金币";
		}else if(10 == amount){
			goodsCode = "101";
			goodsInfo = "购买25万星光金币";
		}else if(20 == amount){
			goodsCode = "202";
			goodsInfo = "购买50万星光金币";
		}else if(30 == amount){
			goodsCode = "300";
			goodsInfo = "购买75万星光金币";
		}
		// 获取订单号
		UmpayOrderTask task = new UmpayOrderTask(context,this);
		// The price is sent in cents; for example, amount 20 is sent as "2000".
		String[] data = { merchantId, userId, goodsCode,
				String.valueOf(amount * 100) };
		Logger.log("发送获得订单号的参数");// 调试
		Logger.log(data[0] + "=data[0]\t" + data[1] + "=data[1]\t" + data[2]+ "=data[2]\t" + data[3] +"=data[3]");// 调试
		task.execute(data);
	}


	/**
	 * Price in whole units, set by startGetOrderId and reused by onOrderNumber.
	 */
	private int amount;
	// 运营商订单处理回调
	@Override
	public final void onOrderNumber(String orderNumber) {
		try {
			// "0" from the task means failure. A null order number throws here and ends in the
			// catch with the same dialog.
			if (orderNumber.compareTo("0") == 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("");
				builder.setMessage("获取订单号失败,请检查网络重试!");
				builder.setPositiveButton("确定", new OkClickListener(this)).show();
			} else {
				Logger.log("获得订单号！"); // 调试
				// 获得订单号
				this.orderId = orderNumber;

				// 设置交易日期
				SimpleDateFormat sd = new SimpleDateFormat("yyyyMMdd");
				// Eight digits: year, then month, then day, taken from the device clock.
				merDate = sd.format(new Date());

				// 充值参数
				Map<String, String> po = new HashMap<String, String>();
				po.put("merId", merchantId); // 商家编号

				po.put("goodsId", goodsCode); // 商品编号

				po.put("orderId", orderId); // 订单号
				po.put("merDate", merDate); // 交易日期

				// Same cents value that was sent when requesting the order number.
				po.put("amount", String.valueOf(amount * 100)); // 商品价格,以分为单位

				po.put("merPriv", "mobile");
				
				po.put("expand", "示例公司"); // 扩展属性
				
				po.put("goodsInf", goodsInfo); // 商品信息

				// 调用华付宝的方法支付
				umpay.a(po);
			}
		} catch (Exception e) {
			Logger.log("err in MobilePay onFinished!");
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("");
			builder.setMessage("获取订单号失败,请检查网络重试!");
			builder.setPositiveButton("确定", new OkClickListener(this)).show();
		}
	}

	/**
	 * Required by GpsStatus.Listener; GPS events are ignored.
	 */
	@Override
	public final void onGpsStatusChanged(int event) {
	}
	

	// 支付回执: 5、6、7 视为成功, 其余结果弹出提示
	@Override
	public final boolean a(int resultCode, String resultInfo) {
		
		boolean rtn = true;
		
		switch(resultCode){
		case 7:
		case 6:
		case 5:
			break;
		default:
			rtn = false;
			break;
		}
		
		if (!rtn) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("商户提示").setMessage(resultInfo)
					.setPositiveButton("确定", null);
			builder.create().show();
		}
		
		return rtn;
	}


}
