/*
 * Tests the SMS payment row. confirm picks the row, waits for the charge confirmation dialog and
 * checks that its message carries the new order's number. Accepting must send one text that holds
 * that number and start a PollOrderThread whose end finishes the pay hall. Cancelling must start
 * no poll. The helpers come from PayHallTest.
 */
package com.evrevan.huajian;

import static com.evrevan.PayHallTest.dialog;
import static com.evrevan.PayHallTest.lastOrder;
import static com.evrevan.PayHallTest.message;
import static com.evrevan.PayHallTest.open;
import static com.evrevan.PayHallTest.pick;
import static com.evrevan.PayHallTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.telephony.SmsManager;

import com.evrevan.PayHallActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSmsManager;

import standin.StandIns;

/** SMS pay on the stand-in, which never confirms a payment. */
@RunWith(RobolectricTestRunner.class)
public class PaySmsTest {

	@BeforeClass
	public static void startStandIns() {
		StandIns.start();
	}

	private static PollOrderThread poll() {
		// Searches all live threads for the polling thread and returns null when none is running.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t instanceof PollOrderThread && t.isAlive())
				return (PollOrderThread) t;
		return null;
	}

	private static AlertDialog confirm(PayHallActivity a) throws Exception {
		pick(a, "短信支付    50万金币");
		AlertDialog d = dialog("扣费确认");
		assertTrue(message(d).contains("订单号为:" + lastOrder().no + ","));
		return d;
	}

	@Test
	public void okSendsTheSmsAndPollsUntilTheTimeThenThePayHallReturnsNotPaid() throws Exception {
		PayHallActivity a = open();
		confirm(a).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("1066916506", sms.getDestinationAddress());
		assertEquals("198#HJ303#" + lastOrder().no, sms.getText());
		poll().owner.timeoutMillis = 4000; // instead of 60 s: one poll, then the time is up
		// The activity finishing shows that the poll gave up once the shortened time ran out.
		waitFor(a::isFinishing);
		assertTrue(ShadowLog.getLogsForTag("lagtz").stream().anyMatch(l -> l.msg.endsWith("reg1=1")));
		// The result extra defaults to 0 here, so 1 proves the activity set it.
		assertEquals(1, shadowOf(a).getResultIntent().getIntExtra("result", 0));
	}

	@Test
	public void cancelStartsNoPoll() throws Exception {
		PayHallActivity a = open();
		confirm(a).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(poll());
		assertFalse(a.isFinishing());
	}
}
