/*
 * Confirm-button handler that sends the payment SMS for the current order. It picks the target
 * number and text from the price. It then replaces any open progress dialog with a non-cancelable
 * one, records the start time, sets polling, and starts PollOrderThread to wait for the server's
 * answer.
 */
package com.evrevan.huajian;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.evrevan.SmsSender;

import net.cyberix.pk.util.Logger;

final class SendSmsListener implements DialogInterface.OnClickListener {
	final SmsPayment owner;

	SendSmsListener(SmsPayment huajianOrder) {
		owner = huajianOrder;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String phoneNumber = "";
		String szsText = "";
		Logger.log("szsMoney=" + owner.amountText);
		// amountText must hold a decimal integer, or parseInt throws. A price other than 10, 20 or
		// 30 leaves both the number and the text empty.
		int price = Integer.parseInt(owner.amountText);
		if (price == 10) {
			szsText = "1044#HJ302#" + owner.orderNumber;
			phoneNumber = "1066916504";
		} else if (price == 20) {
			szsText = "198#HJ303#" + owner.orderNumber;
			phoneNumber = "1066916506";
		} else if (price == 30) {
			szsText = "1055#HJ304#" + owner.orderNumber;
			phoneNumber = "1066916508";
		}
		Logger.log("phoneNumber = " + phoneNumber + " msgContent = " + szsText);

		SmsSender.sendSms(phoneNumber.trim(), szsText.trim());
		
		//--重新实例化等待框
		if (owner.progressDialog != null) {
			owner.progressDialog.cancel();
			owner.progressDialog.dismiss();
			owner.progressDialog = null;
		}
		owner.progressDialog = new ProgressDialog(owner.context);
		owner.progressDialog.setCanceledOnTouchOutside(false);
		owner.progressDialog.setCancelable(false);
		owner.progressDialog.setMessage("正在充值,请稍候(最终充值状态以运营商的短信为准,如果收到短信金币未到账,请重新登录游戏或者联系客服)...");
		owner.progressDialog.show();

		// 记录请求的开始时间
		owner.startTime = System.currentTimeMillis();
		owner.polling = true;

		// 开始询问服务器是否充值成功
		new PollOrderThread(owner, owner.orderNumber).start();
	}
}
