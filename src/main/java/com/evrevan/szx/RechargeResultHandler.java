/*
 * Submits a recharge for an item from flagOneItems and shows the result. submitRecharge builds
 * four task arguments: the user id, the item id, an encrypted "price@appId@appKey" string, and an
 * MD5 over the first three plus a fixed suffix. RechargeTask then calls onRechargeResult. Code 1
 * shows a success dialog whose button sends message 1 to handler; any other code shows errMsg.
 */
package com.evrevan.szx;

import payment.RechargeCallback;
import payment.RechargeTask;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;

import com.evrevan.CipherUtil;
import com.evrevan.GoodsCatalog;
import com.evrevan.ShopItem;
import com.evrevan.StringDecoder;

import net.cyberix.pk.util.Logger;
import net.cyberix.pk.util.Md5Util;

public final class RechargeResultHandler implements RechargeCallback {

	Context context;
	private String userId;
	/**
	 * Only ever assigned 0, so the first item of flagOneItems is the one charged.
	 */
	private int index = 0;
	Handler handler;
	private String appId;
	private String appKey;

	public RechargeResultHandler(Context ctx, String userId, Handler handler,
			String strAppId, String strAppKey) {
		this.context = ctx;
		this.userId = userId;
		this.index = 0;
		this.handler = handler;
		this.appId = strAppId;
		this.appKey = strAppKey;
	}

	/**
	 * Joins the three values with '@' and encrypts the result; if encryption throws, it returns a
	 * single space instead.
	 */
	private static String encryptParams(String price, String associateId,
			String gameKey) {
		String str = "";
		try {
			str = CipherUtil.encrypt(price + "@" + associateId + "@" + gameKey,
					StringDecoder.decode("MgSdHwHq1U8="));
		} catch (Exception ex) {
			Logger.log("Exception in SZX_Decode err:" + ex.toString());
			str = " ";
		}
		return str;
	}

	public final void submitRecharge() {
		String[] data = new String[4];
		data[0] = this.userId;
		data[1] = ((ShopItem) GoodsCatalog.flagOneItems.get(index)).itemId;
		data[2] = encryptParams(String.valueOf(((ShopItem) GoodsCatalog.flagOneItems.get(this.index)).prize),
				this.appId, this.appKey);
		// MD5(userId + itemId + encrypted params + salt)
		data[3] = Md5Util.md5(this.userId + data[1] + data[2]
				+ "HASH_SALT");
		RechargeTask rt = new RechargeTask(context, this);
		rt.execute(data);
	}

	@Override
	public final void onRechargeResult(int errCode, String errMsg) {
		// Only errCode 1 counts as success; the player's OK then triggers the handler message.
		if (1 == errCode) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("充值成功");
			builder
					.setMessage("恭喜您充值成功,点击确定后系统会自动帮您领取金币,如果没有领取成功,请重新登录后看金币是否到账,如果没有到账请联系客服:4001234567");
			builder.setPositiveButton("确定", new ReturnClickListener(this));
			builder.create().show();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("充值异常");
			builder.setMessage(errMsg);
			builder.setPositiveButton("确定", new ErrorDismissListener(this));
			builder.create().show();
		}
	}
}
