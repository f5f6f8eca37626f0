/*
 * Drives an SMS-billed purchase. requestOrderId asks the server for an order number with the
 * item's price and id, and the task answers through onHuajianOrderResult. On success, a
 * confirmation dialog hands over to SendSmsListener, which sends the SMS and starts
 * PollOrderThread. On "0" or an exception, an error dialog is shown instead. The package-private
 * fields are the state those helpers read and write, and resultHandler receives the final outcome.
 */
package com.evrevan.huajian;

import payment.HuajianOrderCallback;
import payment.HuajianOrderTask;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import com.evrevan.GoodsCatalog;
import com.evrevan.ShopItem;

public final class SmsPayment implements HuajianOrderCallback {
	
	Context context;
	String userId;
	Handler resultHandler;
	private int goodsIndex;
	String orderNumber;
	String amountText;
	Handler progressHandler;
	private String goodsName;
	ProgressDialog progressDialog;
	
	boolean polling;
	/**
	 * Poll timeout in milliseconds, measured from startTime.
	 */
	long timeoutMillis = 60000L;
	//--初始化为0,以便判断更新交易用的时间
	long startTime = 0L;
	
	
	public SmsPayment(Context context, String userId,
			Handler handler, int index) {
		this.context = context;
		this.userId = userId;
		this.resultHandler = handler;
		this.goodsIndex = index;
		this.polling = false;
		// Created with no looper argument, so it is bound to the constructing thread's looper;
		// PollOrderThread posts to it from the background.
		this.progressHandler = new CloseProgressHandler(this);
	}

	public final void requestOrderId() {
		//--获取订单号
		HuajianOrderTask task = new HuajianOrderTask(this.context, this);
		// goodsIndex selects an entry of flagFourItems; its price becomes amountText, which
		// SendSmsListener later parses.
		amountText = String.valueOf(((ShopItem) GoodsCatalog.flagFourItems.get(goodsIndex)).prize);
		goodsName = ((ShopItem) GoodsCatalog.flagFourItems.get(goodsIndex)).itemId;
		// Task arguments are a leading "1", the user id, the price and the item id.
		String[] data = {"1", userId, amountText, goodsName };
		task.execute(data);
	}
	
	@Override
	public final void onHuajianOrderResult(String aOrderId) {
		try {
			// When can not get order id at network error
			// show info to user.
			if (aOrderId.compareTo("0") == 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("星光游戏中心");
				builder.setMessage("获取订单号失败,请检查网络重试!");

				builder.setCancelable(false);
				builder.setPositiveButton("确定", new CancelListener(this)).show();
			} else {
				// 获得订单号
				this.orderNumber = aOrderId;

				AlertDialog.Builder alert = new AlertDialog.Builder(this.context);
				alert.setTitle("扣费确认");
				alert.setMessage("获取订单号成功，订单号为:" + this.orderNumber + ",即将进行扣费充值，请确认！");
				alert.setPositiveButton("确定", new SendSmsListener(this));
				alert.setNegativeButton("取消", new CancelListener(this));

				alert.create().show();
			}
		} catch (Exception e) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("星光游戏中心");
			builder.setMessage("获取订单号失败,请检查网络重试!");

			builder.setCancelable(false);
			builder.setPositiveButton("确定", new CancelListener(this)).show();
		}
	}

	
}
