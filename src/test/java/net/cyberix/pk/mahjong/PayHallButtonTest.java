/*
 * Checks the hall's shop button and what the hall does with the pay hall's result, under
 * Robolectric. payHall signs tester into the hall once per test and presses the shop button. It
 * then builds the PayHallActivity from the intent the hall started for result. returnFrom hands
 * that pay hall's result code and intent back to the hall, so each test drives the pay hall first
 * and then asserts on the hall. The paid-card test replaces the WebStandIn and GameStandIn
 * handlers and puts back a declining handler and a silent 854 handler in its finally block.
 */
package net.cyberix.pk.mahjong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evrevan.PayHallActivity;
import com.evrevan.PayHallTest;
import com.sun.net.httpserver.HttpHandler;

import java.util.Map;

import net.cyberix.pk.draw.Packet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.GameStandIn;
import standin.WebStandIn;

/** The hall's shop button and what the hall does with the pay hall's result. */
@RunWith(RobolectricTestRunner.class)
public class PayHallButtonTest {
	/**
	 * Kept across payHall calls within one test, so a second pay hall opens from the same
	 * signed-in hall.
	 */
	private PhoneMajiongActivity h;
	/**
	 * The intent of the last pay hall started; receiveResult needs it to match the result to the
	 * hall's request.
	 */
	private Intent sent;

	@After
	public void leave() {
		// Null means no step signed in; exitApp set means the hall has already left by itself, so
		// it is not released twice.
		if (h != null && !h.exitApp)
			PhoneMajiongActivity.releaseAndFinish(h);
	}

	/** tester's hall; its shop button pressed: the pay hall it starts for request 1000. */
	private PayHallActivity payHall() {
		if (h == null) {
			h = Flows.enterHall("tester", "123456");
			assertTrue(Flows.await(() -> h.shopButton != null));
		}
		// The hall must answer the click with startActivityForResult; the captured request is
		// checked for code 1000 and its intent is reused to build the pay hall.
		h.shopButton.performClick();
		ShadowActivity.IntentForResult started = shadowOf(h).getNextStartedActivityForResult();
		assertEquals(1000, started.requestCode);
		sent = started.intent;
		PayHallActivity p = Robolectric.buildActivity(PayHallActivity.class, sent).setup().get();
		// The goods list can still be empty when setup returns, so the helper polls until it has
		// rows.
		assertTrue(Flows.await(() -> goods(p).getCount() > 0));
		return p;
	}

	private static ListView goods(PayHallActivity p) {
		return p.findViewById(R.id.payhall_goods);
	}

	/** The pay hall's result goes back to the hall. */
	private void returnFrom(PayHallActivity p) {
		// The result code and intent are only final once the pay hall is finishing.
		assertTrue(p.isFinishing());
		shadowOf(h).receiveResult(sent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
	}

	@Test
	public void theShopButtonOpensThePayHallWithUserCoinsAndTheGoods() {
		PayHallActivity p = payHall();
		assertEquals("用户: tester    金币: " + h.resultMessage.coin,
				((TextView) p.findViewById(R.id.payhall_user)).getText().toString());
		assertEquals(18, goods(p).getCount());
		assertEquals("充值卡    75万金币    30元", goods(p).getItemAtPosition(0));
	}

	@Test
	public void backWithoutPurchaseDoesNothingAndAnUnpaidFlowIsToasted() {
		PayHallActivity p = payHall();
		// The toast count before the back press; an unchanged count afterwards shows the hall
		// toasted nothing.
		int toasts = ShadowToast.shownToastCount();
		p.onBackPressed();
		returnFrom(p);
		assertEquals(toasts, ShadowToast.shownToastCount());
		assertEquals(null, h.progressDialog);

		p = payHall();
		p.handleMessage(Message.obtain(null, 0)); // what the SMS poll reports when the time is up
		returnFrom(p);
		assertTrue(Flows.toast("购买失败"));
	}

	@Test
	public void aPaidCardIsClaimedFromTheGameServer() throws Exception {
		String path = "/androidinterface/dopostdata.php";
		// The current handler is saved so the finally block can put it back.
		HttpHandler declines = WebStandIn.handler(path);
		// A one-element array, because the lambda can only capture an effectively final local.
		Map<String, String>[] posted = new Map[1];
		WebStandIn.handle(path, WebStandIn.reply(q -> {
			posted[0] = q;
			return "0|ok";
		}));
		// The 854 reply carries 250000 as a long at offset 0 of its data; the hall should report
		// it and raise moneyText from coins to coins + 250000.
		GameStandIn.on(854, (s, q) -> {
			Packet r = GameStandIn.frame(854, 0, 1, 0);
			GameStandIn.putLong(r.data, 0, 250000);
			s.send(r);
		});
		try {
			PayHallActivity p = payHall();
			long coins = h.resultMessage.coin;
			((EditText) p.findViewById(R.id.payhall_cardno)).setText("1234567890");
			((EditText) p.findViewById(R.id.payhall_cardpwd)).setText("654321");
			goods(p).performItemClick(null, 0, 0);
			PayHallTest.dialog("充值成功").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			assertTrue(Flows.await(p::isFinishing));
			assertEquals("coin_75_31", posted[0].get("goodsid"));
			// The card number typed into the form must not appear as-is in the posted cardinfo.
			assertFalse(posted[0].get("cardinfo").contains("1234567890"));
			returnFrom(p);
			assertTrue(Flows.await(() -> {
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				return d != null && "您购买的250000金币已经成功到账".equals(String.valueOf(shadowOf(d).getMessage()));
			}));
			assertEquals(Long.toString(coins + 250000), h.moneyText.getText().toString());
		} finally {
			WebStandIn.handle(path, declines);
			GameStandIn.on(854, (s, q) -> { });
		}
	}
}
