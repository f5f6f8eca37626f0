/*
 * Runs on the UI thread and turns messages from the exchange screen's popup and worker threads
 * into UI changes on ExchangeActivity. what values 1 to 6 and 9 show fixed toasts. what 7 copies a
 * space-separated request into the activity's fields, shows a progress dialog and starts an
 * ExchangeThread. what 8 and 10 report exchange and user-info results: arg1 1 only shows the
 * message text, and arg1 2 updates the jade display and numbers. It reads and writes the
 * activity's fields directly, so it must be created with the activity whose fields those threads
 * fill.
 */
package net.cyberix.pk.exchange;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import net.cyberix.pk.util.BitmapLoader;
import net.cyberix.pk.util.Logger;

final class ExchangeHandler extends Handler {
	
	/**
	 * The activity whose package-visible fields this handler reads and writes.
	 */
	final ExchangeActivity activity;
	
	ExchangeHandler(ExchangeActivity activity2) {
		this.activity = activity2;
	}

	@Override
	public final void handleMessage(Message message) {
		// Any what value other than 1 to 10 is ignored.
		switch (message.what) {

		// Cases 1 to 6 show short, non-centred toasts that report which recipient field failed
		// validation.
		case 1:
			BitmapLoader.showToast(this.activity, "手机号码不能为空", 0, false);
			break;
		case 2:
			BitmapLoader.showToast(this.activity, "两次输入手机号不一致,请重新输入手机号码", 0, false);
			break;
		case 3:
			BitmapLoader.showToast(this.activity, "领奖地址不能为空", 0, false);
			break;
		case 4:
			BitmapLoader.showToast(this.activity, "身份证号不能为空", 0, false);
			break;
		case 5:
			BitmapLoader.showToast(this.activity, "领奖姓名不能为空", 0, false);
			break;
		case 6:
			BitmapLoader.showToast(this.activity, "请输入正确的姓名", 0, false);
			break;
		case 7:
			// obj must be a String and is split on single spaces, so a value that contains a space
			// shifts every later field, and too few parts throw ArrayIndexOutOfBoundsException.
			String infostr = (String) message.obj;
			String[] strarr = infostr.split(" ");
			// arg1 picks the request form: 1 uses three parts (item, phone, phone again), 2 and 3
			// use five (item, phone, address, id, name), and 4 uses the item name alone. Other
			// arg1 values do nothing.
			switch (message.arg1) {

			case 1:
				// For example, obj "card 123 123" with arg1 1 sets the item name to "card" and
				// both phone fields to "123", and clears address, id and name.
				this.activity.itemName = strarr[0];
				this.activity.telNo = strarr[1];
				this.activity.telConfirm = strarr[2];
				this.activity.address = "";
				this.activity.idNo = "";
				this.activity.recipientName = "";
				Logger.log("商品兑换1--> " + this.activity.itemName+ " telstr = " + this.activity.telNo + " telagin = "+ this.activity.telConfirm + " address = "+ this.activity.address + " idstr = "+ this.activity.idNo + " namestr = "+ this.activity.recipientName);
				
				//通知用户从服务器拿兑换物品信息
				if(this.activity.progressDialog!=null){
					this.activity.progressDialog.cancel();
					this.activity.progressDialog.dismiss();
					this.activity.progressDialog = null;
				}
				this.activity.progressDialog = new ProgressDialog(this.activity);
				// The dialog is shown before the worker thread starts, and touching outside it
				// does not cancel it.
				this.activity.progressDialog.setCanceledOnTouchOutside(false);
				this.activity.progressDialog.setMessage("正在获取兑换信息,请稍等...");
				this.activity.progressDialog.show();

				try {
					Logger.log("duihuanInfo-->requestExchangeNum");
					// If starting the thread fails, the error is only logged and the dialog stays
					// on screen.
					new ExchangeThread(this.activity).start();
				} catch (Exception e) {
					Logger.log("in duihuanInfo thread err " + e.toString());
				}
				break;

			case 2:
				this.activity.itemName = strarr[0];
				this.activity.telNo = strarr[1];
				this.activity.telConfirm = "";
				this.activity.address = strarr[2];
				this.activity.idNo = strarr[3];
				this.activity.recipientName = strarr[4];

				Logger.log("商品兑换2--> " + this.activity.itemName+ " telstr = " + this.activity.telNo + " telagin = "+ this.activity.telConfirm + " address = "+ this.activity.address + " idstr = "+ this.activity.idNo + " namestr = "+ this.activity.recipientName);
				
				//通知用户从服务器拿兑换物品信息
				if(this.activity.progressDialog!=null){
					this.activity.progressDialog.cancel();
					this.activity.progressDialog.dismiss();
					this.activity.progressDialog = null;
				}
				this.activity.progressDialog = new ProgressDialog(this.activity);
				this.activity.progressDialog.setCanceledOnTouchOutside(false);
				this.activity.progressDialog.setMessage("正在获取兑换信息,请稍等...");
				this.activity.progressDialog.show();

				try {
					Logger.log("duihuanInfo-->requestExchangeNum");
					new ExchangeThread(this.activity).start();
				} catch (Exception e) {
					Logger.log("in duihuanInfo thread err " + e.toString());
				}
				break;

			case 3:
				this.activity.itemName = strarr[0];
				this.activity.telNo = strarr[1];
				this.activity.telConfirm = "";
				this.activity.address = strarr[2];
				this.activity.idNo = strarr[3];
				this.activity.recipientName = strarr[4];
				Logger.log("商品兑换3--> " + this.activity.itemName+ " telstr = " + this.activity.telNo + " telagin = "+ this.activity.telConfirm + " address = "+ this.activity.address + " idstr = "+ this.activity.idNo + " namestr = "+ this.activity.recipientName);
				
				//通知用户从服务器拿兑换物品信息
				if(this.activity.progressDialog!=null){
					this.activity.progressDialog.cancel();
					this.activity.progressDialog.dismiss();
					this.activity.progressDialog = null;
				}
				this.activity.progressDialog = new ProgressDialog(this.activity);
				this.activity.progressDialog.setCanceledOnTouchOutside(false);
				this.activity.progressDialog.setMessage("正在获取兑换信息,请稍等...");
				this.activity.progressDialog.show();

				try {
					Logger.log("duihuanInfo-->requestExchangeNum");
					new ExchangeThread(this.activity).start();
				} catch (Exception e) {
					Logger.log("in duihuanInfo thread err " + e.toString());
				}
				break;

			case 4:
				// The phone, address, id and name fields keep whatever an earlier request left in
				// them.
				this.activity.itemName = strarr[0];

				//通知用户从服务器拿兑换物品信息
				if(this.activity.progressDialog!=null){
					this.activity.progressDialog.cancel();
					this.activity.progressDialog.dismiss();
					this.activity.progressDialog = null;
				}
				this.activity.progressDialog = new ProgressDialog(this.activity);
				this.activity.progressDialog.setCanceledOnTouchOutside(false);
				this.activity.progressDialog.setMessage("正在获取兑换信息,请稍等...");
				this.activity.progressDialog.show();

				try {
					Logger.log("duihuanInfo-->requestExchangeNum");
					new ExchangeThread(this.activity).start();
				} catch (Exception e) {
					Logger.log("in duihuanInfo thread err " + e.toString());
				}
				break;

			}

			break;
		case 8:
			// arg1 1 reports the server text only; arg1 2 also refreshes the jade display and the
			// popup.
			switch (message.arg1) {
			case 1:
				BitmapLoader.showToast(this.activity, (String) message.obj, 1,
						true);
				break;

			case 2:
				Logger.log("兑换物品之后的翡翠数目case 8 :"+ this.activity.jadeCount);
				BitmapLoader.showToast(this.activity, (String) message.obj, 1,
						true);
				// A blank jadeCount is shown as "0" instead of an empty label.
				if(this.activity.jadeCount.trim().compareTo("")==0){
					this.activity.jadeNumText.setText("0");
				}else{
					this.activity.jadeNumText.setText(""+this.activity.jadeCount);
				}
				//刷新弹出层中玩家拥有的翡翠数值
				this.activity.exchangePopup.refreshOwnedText(activity.jadeAmount,activity.priceValue,activity.itemCode, activity.extraA, activity.extraB, activity.extraC, activity.extraD);
				break;
			}

			break;
		case 9:
			// Long, centred toast telling the player they lack jade or props for the exchange.
			BitmapLoader.showToast(this.activity, "您的翡翠或道具不够,无法兑换物品，请购买使用香烟获得翡翠！", 1,
					true);
			break;

		case 10:
			switch (message.arg1) {
			case 1:
				BitmapLoader.showToast(this.activity, (String) message.obj, 1,
						true);
				break;

			case 2:
				Logger.log("请求的翡翠数目case 10 :"+activity.jadeCount);
				if(this.activity.jadeCount.trim().compareTo("")==0){
					this.activity.jadeNumText.setText("0");
				}else{
					this.activity.jadeNumText.setText(""+activity.jadeCount);
				}
				
				// parseInt throws NumberFormatException on non-numeric text, and nothing here
				// catches it; blank text leaves jadeAmount unchanged.
				if(activity.jadeCount.trim().compareTo("")!=0){
					activity.jadeAmount =Integer.parseInt(activity.jadeCount);
				}
				
				// priceValue follows the same rule: updated only for non-blank text that must
				// parse as an int.
				if(activity.priceText.trim().compareTo("")!=0){
					activity.priceValue = Integer.parseInt(activity.priceText);
			 	}
				break;
			}

			break;
		}
	}
}
