/*
 * Robolectric tests that open PayHallActivity against the services that StandIns starts, click
 * rows of its goods list and check the dialogs, logs and orders that result. The static helpers
 * are shared with other test classes. open waits for the goods to load, pick clicks a row by its
 * text prefix, dialog waits for a titled alert, and lastOrder reads the newest order that
 * StandInState recorded. Payment requests finish on other threads, so every check that depends on
 * them goes through waitFor.
 */
package com.evrevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import java.util.function.BooleanSupplier;

import net.cyberix.pk.mahjong.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import standin.StandInState;
import standin.StandIns;

/** The pay hall on the billing stand-ins: the goods of gameshop_91 and each payment method's flow. */
@RunWith(RobolectricTestRunner.class)
public class PayHallTest {

	@BeforeClass
	public static void startStandIns() {
		// Started once per class, before any activity sends requests.
		StandIns.start();
	}

	/** Runs the main looper until c holds (the flows' requests run on other threads), at most 15 s. */
	public static void waitFor(BooleanSupplier c) throws InterruptedException {
		for (int i = 0; i < 750 && !c.getAsBoolean(); i++) {
			// Idling the main looper runs posted UI work, such as results delivered through
			// runOnUiThread, that Robolectric would otherwise leave queued.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// Checked again after the loop, so a timeout fails the test instead of returning quietly.
		assertTrue(c.getAsBoolean());
	}

	public static PayHallActivity open() throws InterruptedException {
		// These extras are the account the activity reads at start: the user name, the coins as a
		// string and the grade as an int.
		Intent i = new Intent().putExtra("uname", "tester").putExtra("playercoin", "1200").putExtra("grade", 2);
		PayHallActivity a = Robolectric.buildActivity(PayHallActivity.class, i).setup().get();
		waitFor(() -> !a.rowItems.isEmpty());
		return a;
	}

	/** Clicks the first goods row that starts with text. */
	public static void pick(PayHallActivity a, String text) {
		ListView goods = a.findViewById(R.id.payhall_goods);
		for (int p = 0; p < goods.getCount(); p++)
			if (goods.getItemAtPosition(p).toString().startsWith(text)) {
				// The view argument is null; the click reaches the list's item-click listener with
				// the row position as both position and id.
				goods.performItemClick(null, p, p);
				return;
			}
		// No row matched; the failure message is the text that was searched for.
		fail(text);
	}

	/** The latest dialog, once its title is title. */
	public static AlertDialog dialog(String title) throws InterruptedException {
		// The title must match too, so an earlier dialog that is still the latest is not taken for
		// the awaited one.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& title.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	public static String message(AlertDialog d) {
		return shadowOf(d).getMessage().toString();
	}

	public static StandInState.Order lastOrder() {
		// Assumes at least one order exists; orders are appended, so the last entry is the newest.
		return StandInState.orders.get(StandInState.orders.size() - 1);
	}

	@Test
	public void aSecondLoadListsEachMethodsGoodsOnce() throws Exception {
		// The first open loads the goods once, so the second shows whether loading again
		// duplicates rows.
		open();
		PayHallActivity a = open();
		ListView goods = a.findViewById(R.id.payhall_goods);
		// The groups add up to 18 rows. Row 0 is the card row, row 1 starts the four phone-bill
		// rows at 1..4, row 5 starts the next group, and row 17 is the last row.
		assertEquals(1 + 4 + 3 + 6 + 4, goods.getCount());
		assertEquals("充值卡    75万金币    30元", goods.getItemAtPosition(0));
		assertEquals("话费支付    12万金币    5元", goods.getItemAtPosition(1));
		assertEquals("短信支付    25万金币    10元", goods.getItemAtPosition(5));
		assertEquals("商城    125万金币    50元", goods.getItemAtPosition(17));
	}

	@Test
	public void cardNeedsBothFieldsThenTheStandInDeclinesWithItsReason() throws Exception {
		PayHallActivity a = open();
		int orders = StandInState.orders.size();
		pick(a, "充值卡");
		assertEquals("充值卡卡号", String.valueOf(a.cardNo.getError()));
		a.cardNo.setText("1234567890");
		pick(a, "充值卡");
		assertEquals("充值卡密码", String.valueOf(a.cardPwd.getError()));
		// Both clicks with a missing field must stop before any order is recorded.
		assertEquals(orders, StandInState.orders.size());
		a.cardPwd.setText("654321");
		pick(a, "充值卡");
		AlertDialog d = dialog("充值异常");
		assertEquals("充值卡余额不足", message(d));
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Dismissing the decline dialog keeps the user in the pay hall.
		assertFalse(a.isFinishing());
	}

	@Test
	public void umpayTakesTheStandInsOrderAndTheSdkReportsUnpaid() throws Exception {
		PayHallActivity a = open();
		pick(a, "话费支付    25万金币");
		assertEquals("支付未完成", message(dialog("商户提示")));
		assertTrue(lastOrder().no.startsWith("U"));
		assertEquals("1000", lastOrder().money);
		assertFalse(a.isFinishing());
	}

	@Test
	public void alipayMemberAndShopOrdersEndAtTheirOrderNumber() throws Exception {
		PayHallActivity a = open();
		String[][] cases = { { "支付宝    50万金币", "A", "20" }, { "支付宝    会员3个月", "M", "30" },
				{ "商城    125万金币", "S", "50" } };
		for (String[] c : cases) {
			int n = StandInState.orders.size();
			pick(a, c[0]);
			waitFor(() -> StandInState.orders.size() > n && ShadowLog.getLogsForTag("lagtz").stream()
					.anyMatch(l -> l.msg.equals("PayHallActivity 订单号: " + StandInState.orders.get(n).no)));
			assertTrue(lastOrder().no.startsWith(c[1]));
			assertEquals(c[2], lastOrder().money);
		}
		assertFalse(a.isFinishing());
	}
}
