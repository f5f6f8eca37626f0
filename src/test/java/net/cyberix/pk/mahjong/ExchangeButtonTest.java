/*
 * Checks that the hall's exchange button starts the shop with the user name, and that a shop built
 * from that same intent shows the account's jade count from StandInState and fills its prize grid.
 */
package net.cyberix.pk.mahjong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import net.cyberix.pk.exchange.ExchangeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.StandInState;

/** The hall's exchange button (the shop's own jobs: exchange.ExchangeShopTest). */
@RunWith(RobolectricTestRunner.class)
public class ExchangeButtonTest {
	@Test
	public void hallButtonOpensShopWithJadeBalanceAndPrizeGrid() {
		PhoneMajiongActivity h = Flows.enterHall("tester", "123456");
		assertTrue(Flows.await(() -> h.exchangeButton != null));
		h.exchangeButton.performClick();
		Intent intent = shadowOf(h).getNextStartedActivity();
		// The intent is captured before the hall is released, so the shop is built from it with no
		// hall left running.
		PhoneMajiongActivity.releaseAndFinish(h);
		assertEquals("tester", intent.getStringExtra("uname"));
		ActivityController<ExchangeActivity> shop = Robolectric.buildActivity(ExchangeActivity.class, intent).setup();
		TextView jade = shop.get().findViewById(R.id.feicuinum);
		// The balance arrives asynchronously, so the test waits for any text before comparing it
		// with StandInState's jade value.
		assertTrue(Flows.await(() -> jade.getText().length() > 0));
		assertEquals(String.valueOf(StandInState.find("tester").jade), jade.getText().toString());
		GridView grid = shop.get().findViewById(R.id.exchangeList);
		assertEquals(33, grid.getAdapter().getCount());
		// A nonzero child count shows that the grid laid out item views, not only that its adapter
		// holds the 33 entries.
		assertTrue(grid.getChildCount() > 0);
		shop.destroy();
	}
}
