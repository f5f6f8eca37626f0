/*
 * Drives the feedback screen against the handler WebStandIn serves at PATH. The first test opens
 * the screen from the hall and dials the service number. It then checks that blank content is
 * refused, and that accepted content is recorded with the phone in StandInState.feedback. The
 * second test swaps in failing handlers one at a time. For each one it expects the failure toasted
 * with its reason, the progress dialog dismissed and the screen left open. The finally block puts
 * the served handler back so later tests get the normal reply.
 */
package net.cyberix.pk.mahjong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.sun.net.httpserver.HttpHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInState;
import standin.WebStandIn;

/** Feedback on the web stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
	private static final String PATH = "/feedback/feedback.php";

	private static FeedbackActivity open(Intent intent) {
		return Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
	}

	@Test
	public void theHallOpensFeedbackWhichDialsAndSendsTextAndPhone() {
		PhoneMajiongActivity h = Flows.enterHall("tester", "123456");
		assertTrue(Flows.await(() -> h.feedbackButton != null));
		h.feedbackButton.performClick();
		Intent intent = shadowOf(h).getNextStartedActivity();
		assertEquals("tester", intent.getStringExtra("name"));
		FeedbackActivity f = open(intent);

		f.findViewById(R.id.feedback_servicePhone).performClick();
		Intent dial = shadowOf(f).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());

		// The list size before submitting is the baseline: blank input must add nothing, and the
		// accepted entry is read at that index.
		int sent = StandInState.feedback.size();
		f.contentEdit.setText("   ");
		f.findViewById(R.id.fankui_commitButton).performClick();
		assertTrue(Flows.toast("反馈内容不能为空,请输入反馈信息"));
		assertEquals(sent, StandInState.feedback.size());

		f.contentEdit.setText(" 牌太少了 ");
		f.phoneEdit.setText("13800000000");
		f.findViewById(R.id.fankui_commitButton).performClick();
		assertTrue(Flows.toast("提交成功"));
		// The stored entry is name|phone|content, with the spaces around the content trimmed.
		assertEquals("tester|13800000000|牌太少了", StandInState.feedback.get(sent));
		assertTrue(Flows.await(f::isFinishing));
		PhoneMajiongActivity.releaseAndFinish(h);
	}

	@Test
	public void aRefusalAnEmptyAnswerOrNoAnswerShowsWhyAndClosesTheDialog() {
		standin.StandIns.start();
		HttpHandler served = WebStandIn.handler(PATH);
		// reasons[i] pairs with answers[i]: a 500 with an empty reason, the normal handler
		// refusing the user nobody, and an empty reply.
		String[] reasons = { "网络连接失败", "用户不存在", "" };
		// As on a device, the dialog is up before the first failure comes back (the looper runs only when idled).
		CountDownLatch shown = new CountDownLatch(1);
		HttpHandler[] answers = { ex -> {
			try {
				shown.await(15, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
			}
			// This answer goes out only after the latch is released, with status 500 and no body
			// (length -1).
			ex.sendResponseHeaders(500, -1);
		}, served, WebStandIn.reply(p -> "") };
		try {
			for (int i = 0; i < 3; i++) {
				WebStandIn.handle(PATH, answers[i]);
				FeedbackActivity f = open(new Intent().putExtra("name", "nobody"));
				f.contentEdit.setText("你好");
				f.findViewById(R.id.fankui_commitButton).performClick();
				assertTrue(Flows.await(() -> f.progressDialog != null));
				// Releasing the latch lets the first handler answer; in the later rounds the count
				// is already zero and this does nothing.
				shown.countDown();
				assertTrue(Flows.toast("提交失败   失败原因 : " + reasons[i]));
				assertTrue(Flows.await(() -> f.progressDialog == null));
				assertFalse(f.isFinishing());
			}
		} finally {
			WebStandIn.handle(PATH, served);
		}
	}
}
