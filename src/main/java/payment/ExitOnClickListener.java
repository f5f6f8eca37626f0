/*
 * Dialog button handler that closes the shop screen by finishing the controller's context, which
 * must be a PayHallActivity or the cast fails.
 */
package payment;

import android.content.DialogInterface;

import com.evrevan.PayHallActivity;

/** 当商品列表获取失败之后退出商城界面 */
final class ExitOnClickListener implements android.content.DialogInterface.OnClickListener {

	/** 商城控制器，它的上下文用于退出商城界面 */
	final ShopController controller;

	/** 构造函数指定商城控制器 */
	ExitOnClickListener(ShopController ctrl) {
		controller = ctrl;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		((PayHallActivity) controller.context).finish();
	}
}
