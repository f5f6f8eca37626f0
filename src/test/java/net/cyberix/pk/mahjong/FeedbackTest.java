package net.cyberix.pk.mahjong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInState;

/** Feedback on the web stand-in (issue 9, jobs 1 and 2). */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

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

		int sent = StandInState.feedback.size();
		f.contentEdit.setText("   ");
		f.findViewById(R.id.fankui_commitButton).performClick();
		assertTrue(Flows.toast("反馈内容不能为空,请输入反馈信息"));
		assertEquals(sent, StandInState.feedback.size());

		f.contentEdit.setText(" 牌太少了 ");
		f.phoneEdit.setText("13800000000");
		f.findViewById(R.id.fankui_commitButton).performClick();
		assertTrue(Flows.toast("提交成功"));
		assertEquals("tester|13800000000|牌太少了", StandInState.feedback.get(sent));
		assertTrue(Flows.await(f::isFinishing));
		PhoneMajiongActivity.releaseAndFinish(h);
	}

	@Test
	public void aRefusalShowsItsReason() {
		standin.StandIns.start();
		FeedbackActivity f = open(new Intent().putExtra("name", "nobody"));
		f.contentEdit.setText("你好");
		f.findViewById(R.id.fankui_commitButton).performClick();
		assertTrue(Flows.toast("提交失败   失败原因 : 用户不存在"));
		assertTrue(Flows.await(() -> f.progressDialog == null));
		assertFalse(f.isFinishing());
	}
}
