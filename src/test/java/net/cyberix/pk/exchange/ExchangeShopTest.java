/*
 * Robolectric tests of ExchangeActivity and its ExchangePopup. Each test opens the shop for an
 * account known to StandInState, taps prize cells by kind, and checks the popup's fields, the
 * validity mark on each field, the toasts and the exchange request the server records. The
 * activity controller is kept in a field so that each test's shop is destroyed afterwards. Prize
 * kinds are looked up in ExchangeDataCollection's item order, so tap does not depend on fixed grid
 * positions.
 */
package net.cyberix.pk.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import net.cyberix.pk.mahjong.Flows;
import net.cyberix.pk.mahjong.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInState;
import standin.StandIns;

/** The prize shop on the web stand-in (its tester has 25000 jade, two phone cards and one 238 gift box); the hall's button: mahjong.ExchangeButtonTest. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeShopTest {
	/**
	 * Set by open; each test must call open before leave runs, since leave destroys it.
	 */
	private ActivityController<ExchangeActivity> shop;

	@After
	public void leave() {
		shop.destroy();
	}

	/** The shop of this stand-in account, once its balances have arrived. */
	private ExchangeActivity open(String uname) {
		// Started before the activity sends its first request.
		StandIns.start();
		shop = Robolectric.buildActivity(ExchangeActivity.class, new Intent().putExtra("uname", uname)).setup();
		ExchangeActivity a = shop.get();
		// The jade text fills only after the balance reply, so an empty field means the data has
		// not arrived yet.
		assertTrue(Flows.await(() -> a.jadeNumText.getText().length() > 0));
		return a;
	}

	/** Taps the grid cell of this prize kind. */
	private static ExchangePopup tap(ExchangeActivity a, int kind) {
		int i = 0;
		// Scans the collection's items until the kind matches; the index it stops at is the grid
		// position that is clicked.
		while (ExchangeDataCollection.getInstance(null).getItem(i).getKind() != kind)
			i++;
		((GridView) a.findViewById(R.id.exchangeList)).performItemClick(null, i, 0);
		Flows.await(() -> true);
		return a.exchangePopup;
	}

	/** Types text into the field and moves the focus away. */
	private static void type(EditText field, String text) {
		// The field must gain focus first so that clearFocus counts as losing focus, which is when
		// the field is checked.
		assertTrue(field.requestFocus());
		field.setText(text);
		field.clearFocus();
	}

	private static void assertMark(boolean valid, String hint, ImageView icon, TextView hintView) {
		assertEquals(View.VISIBLE, icon.getVisibility());
		// Drawables are compared by constant state because getDrawable returns a new instance on
		// each call.
		assertEquals(icon.getContext().getDrawable(valid ? R.drawable.valid : R.drawable.invalid).getConstantState(),
				icon.getBackground().getConstantState());
		assertEquals(hint, hintView.getText().toString());
	}

	@Test
	public void affordablePrizeOpensPopupWithItsFieldsOtherwiseToast() {
		ExchangeActivity a = open("tester");
		ExchangePopup p = tap(a, 1); // phone credit, 20000 jade: the phone twice
		assertTrue(p.getPopupWindow().isShowing());
		assertEquals("奖品名称：手机话费 - 10元", ((TextView) p.getAnchor().findViewById(R.id.exchange_txt_jiangpin)).getText().toString());
		assertEquals(View.VISIBLE, p.againPhoneEdit.getVisibility());
		assertEquals(View.INVISIBLE, p.nameEdit.getVisibility());
		p.getPopupWindow().dismiss();
		p = tap(a, 45); // the 238 gift box: phone, address, identity card and name
		assertEquals(View.INVISIBLE, p.againPhoneEdit.getVisibility());
		for (View v : new View[] { p.phoneEdit, p.addressEdit, p.idCardEdit, p.nameEdit })
			assertEquals(View.VISIBLE, v.getVisibility());
		p.getPopupWindow().dismiss();
		tap(a, 33); // 10600000 jade
		// p is the popup from the previous tap. The 10600000-jade prize costs far more than the
		// 25000 held, so only the toast appears.
		assertFalse(p.getPopupWindow().isShowing());
		assertTrue(Flows.toast("您的翡翠或道具不够,无法兑换物品，请购买使用香烟获得翡翠！"));
		tap(a, -1); // the empty cell closing the grid
		assertFalse(p.getPopupWindow().isShowing());
	}

	@Test
	public void eachFieldIsMarkedWhenItLosesFocus() {
		ExchangeActivity a = open("tester");
		ExchangePopup p = tap(a, 1);
		// Ten digits fail the 11-digit rule, and the 11 digits on the next try pass.
		type(p.phoneEdit, "1380000000");
		assertMark(false, "领奖电话为11位", p.phoneIcon, p.phoneHint);
		type(p.phoneEdit, "13800000000");
		assertMark(true, "", p.phoneIcon, p.phoneHint);
		// The second entry is checked against the first; a different last digit is enough to mark
		// it.
		type(p.againPhoneEdit, "13800000001");
		assertMark(false, "两次输入不一致", p.againPhoneIcon, p.againPhoneHint);
		type(p.againPhoneEdit, "13800000000");
		assertMark(true, "", p.againPhoneIcon, p.againPhoneHint);
		p.getPopupWindow().dismiss();
		p = tap(a, 49);
		// An address with a space is rejected and one without passes; twenty repeats, 160
		// characters in all, still pass.
		type(p.addressEdit, "北京市 海淀区");
		assertMark(false, "输入正确的地址", p.addressIcon, p.addressHint);
		type(p.addressEdit, "北京市海淀区1号");
		assertMark(true, "", p.addressIcon, p.addressHint);
		type(p.addressEdit, "北京市海淀区1号".repeat(20));
		assertMark(true, "", p.addressIcon, p.addressHint);
		// Four digits fail and 18 digits pass.
		type(p.idCardEdit, "1101");
		assertMark(false, "输入正确的号码", p.idCardIcon, p.idCardHint);
		type(p.idCardEdit, "110101199001011234");
		assertMark(true, "", p.idCardIcon, p.idCardHint);
		// Latin letters fail the name check, while two Chinese characters pass.
		type(p.nameEdit, "Tom");
		assertMark(false, "输入正确姓名", p.nameIcon, p.nameHint);
		type(p.nameEdit, "张三");
		assertMark(true, "", p.nameIcon, p.nameHint);
	}

	@Test
	public void exchangeSendsRequestAndShowsReplyAndNewBalanceUnlessAFieldIsEmptyOrWrong() {
		// A new account, so the balance and the exchange list checked below change only through
		// this test.
		StandInState.Account buyer = StandInState.addAccount("shopper", "123456", "兑换者");
		ExchangeActivity a = open("shopper");
		ExchangePopup p = tap(a, 1);
		p.getAnchor().findViewById(R.id.exchange_image_duihuan).performClick();
		// An empty phone number stops the request on the client with a toast.
		assertTrue(Flows.toast("手机号码不能为空"));
		p.phoneEdit.setText("13800000000");
		p.againPhoneEdit.setText("13800000000");
		p.getAnchor().findViewById(R.id.exchange_image_duihuan).performClick();
		// The success toast appears only after the reply, so the test waits for it.
		assertTrue(Flows.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("兑换成功!")));
		assertEquals("5000", a.jadeNumText.getText().toString());
		assertEquals(5000, buyer.jade);
		// The record joins the user name, the prize kind and the phone number with '|' and leaves
		// the last two fields empty.
		assertEquals("shopper|1|13800000000||", StandInState.exchanges.get(StandInState.exchanges.size() - 1));
		assertTrue(Flows.await(() -> !ShadowDialog.getLatestDialog().isShowing()));
		// The count after the successful exchange; the invalid attempt below must not add to it.
		int sent = StandInState.exchanges.size();
		p.getPopupWindow().dismiss();
		p = tap(a, 45);
		p.phoneEdit.setText("13800000000");
		p.addressEdit.setText("北京市海淀区1号");
		p.idCardEdit.setText("110101199001011234");
		p.nameEdit.setText("Tom");
		p.getAnchor().findViewById(R.id.exchange_image_duihuan).performClick();
		// The click checks every field again and marks the bad name without sending anything.
		assertEquals("输入正确姓名", p.nameHint.getText().toString());
		Flows.await(() -> true);
		// A null progress dialog shows that no request was started.
		assertNull(a.progressDialog);
		assertEquals(sent, StandInState.exchanges.size());
	}

	@Test
	public void closeDismissesPopupAndBackLeavesShop() {
		ExchangeActivity a = open("tester");
		ExchangePopup p = tap(a, 39);
		// The delete button closes the popup, and the back key then finishes the activity.
		p.getAnchor().findViewById(R.id.exchange_image_delete).performClick();
		assertFalse(p.getPopupWindow().isShowing());
		a.findViewById(R.id.backKey).performClick();
		assertTrue(a.isFinishing());
	}
}
