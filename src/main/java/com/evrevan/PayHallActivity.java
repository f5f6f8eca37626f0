/*
 * Builds one list row for each catalog item, grouped in the order of the 1, 2, 4, 8 and 16 flag
 * lists, and sends a tapped row into the payment flow of its group. showGoods must fill rowMethods
 * and rowItems before any click, because onItemClick reads both at the row position. Flows that
 * report through handler close the activity with a result. Order-number callbacks only log.
 */
package com.evrevan;

import payment.AlipayMemberOrderTask;
import payment.AlipayOrderTask;
import payment.MemberOrderCallback;
import payment.PlayerTable;
import payment.ShopController;
import payment.ShopOrderCallback;
import payment.ShopOrderTask;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evrevan.huajian.SmsPayment;
import com.evrevan.szx.RechargeResultHandler;
import com.evrevan.umpay.UmpayOrderPayment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.cyberix.pk.mahjong.R;
import net.cyberix.pk.util.Logger;

/**
 * 充值大厅: 显示用户和金币, 按支付方式列出商品, 用户选中商品后进入该支付方式的流程.
 * 支付流程报告已支付 (handler what=1) 时返回 result 0, 报告未支付 (what=0) 时返回 result 1;
 * 直接返回时不带结果.
 */
public class PayHallActivity extends Activity implements AdapterView.OnItemClickListener,
		Handler.Callback, PlayerTable, MemberOrderCallback, ShopOrderCallback {

	/** 支付方式名称, 依次对应 GoodsCatalog 的 1、2、4、8、16 号标识列表 */
	private static final String[] METHODS = { "充值卡", "话费支付", "短信支付", "支付宝", "商城" };

	String uname;
	String grade;
	EditText cardNo;
	EditText cardPwd;
	/** 支付流程的结果: what 1 已支付, 0 未支付 */
	final Handler handler = new Handler(Looper.getMainLooper(), this);
	/** 商品列表每一行的支付方式和商品 */
	final List<Integer> rowMethods = new ArrayList<Integer>();
	final List<ShopItem> rowItems = new ArrayList<ShopItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payhall);
		uname = getIntent().getStringExtra("uname");
		grade = String.valueOf(getIntent().getExtras().get("grade"));
		((TextView) findViewById(R.id.payhall_user)).setText("用户: " + uname + "    金币: "
				+ getIntent().getStringExtra("playercoin"));
		cardNo = (EditText) findViewById(R.id.payhall_cardno);
		cardPwd = (EditText) findViewById(R.id.payhall_cardpwd);
		new ShopController(this).loadShops(new String[0]);
	}

	/** 商品列表载入并分类之后, 按支付方式列出商品 */
	public final void showGoods() {
		// The order of these lists ties a row's index m to METHODS[m] and to the switch cases in
		// onItemClick.
		List<List<ShopItem>> lists = Arrays.asList(GoodsCatalog.flagOneItems, GoodsCatalog.flagTwoItems,
				GoodsCatalog.flagFourItems, GoodsCatalog.flagEightItems, GoodsCatalog.flagSixteenItems);
		List<String> rows = new ArrayList<String>();
		// Cleared so a repeat call does not duplicate entries; positions in these lists must match
		// the adapter rows one to one.
		rowMethods.clear();
		rowItems.clear();
		for (int m = 0; m < lists.size(); m++) {
			for (ShopItem item : lists.get(m)) {
				rowMethods.add(m);
				rowItems.add(item);
				// For example, a 10-yuan item named A in the first group reads "充值卡    A    10元".
				rows.add(METHODS[m] + "    " + item.name + "    " + item.prize + "元");
			}
		}
		ListView goods = (ListView) findViewById(R.id.payhall_goods);
		goods.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		goods.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ShopItem item = rowItems.get(position);
		String money = String.valueOf(item.prize);
		// Cases use the group index, not the flag: 1 is the flag-2 list, 2 the flag-4 list and 3
		// the flag-8 list, while 4 falls to default.
		switch (rowMethods.get(position)) {
		case 0: // 充值卡: 卡号和密码
			// Short-circuits: when the card number is empty, only that field is flagged and the
			// password is not checked.
			if (!isEmpty(cardNo) && !isEmpty(cardPwd)) {
				new RechargeResultHandler(this, uname, handler, cardNo.getText().toString().trim(),
						cardPwd.getText().toString().trim()).submitRecharge();
			}
			break;
		case 1:
			// indexOf matches by identity, since ShopItem keeps Object.equals, and gives the
			// position inside this group; with three flag-1 items, the fifth row is index 1 here.
			new UmpayOrderPayment(this, uname, GoodsCatalog.flagTwoItems.indexOf(item)).startGetOrderId();
			break;
		case 2:
			new SmsPayment(this, uname, handler, GoodsCatalog.flagFourItems.indexOf(item)).requestOrderId();
			break;
		case 3: // 支付宝: 会员 (vip_月数_标识) 或金币
			if (item.itemId.startsWith("vip_")) {
				// An id such as "vip_3_8" passes "3" as the third argument.
				new AlipayMemberOrderTask(this, this).execute(uname, money, item.itemId.split("_")[1], grade);
			} else {
				new AlipayOrderTask(this, this).execute(uname, money);
			}
			break;
		default:
			new ShopOrderTask(this, this).execute(uname, money, "1");
			break;
		}
	}

	/** 输入框为空时提示应填写的内容 */
	private static boolean isEmpty(EditText field) {
		if (field.getText().toString().trim().length() > 0) {
			return false;
		}
		field.setError(field.getHint());
		field.requestFocus();
		return true;
	}

	/** 支付宝、会员、商城订单号取回之后, 后续的支付不在本程序中 */
	@Override
	public void onResult(String orderNumber) {
		Logger.log("PayHallActivity 订单号: " + orderNumber);
	}

	@Override
	public boolean handleMessage(Message msg) {
		Intent data = new Intent();
		// Any what other than 1, not just 0, gives result 1.
		data.putExtra("result", msg.what == 1 ? 0 : 1);
		setResult(RESULT_OK, data);
		finish();
		return true;
	}
}
