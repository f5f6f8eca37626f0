/*
 * Click listener for the exchange list that decides whether the tapped item can be afforded. It
 * looks up the item at the clicked position and checks each recognised requirement in the item's
 * entries against the balances held in ExchangeActivity. When all checks pass it toggles the
 * exchange popup; otherwise it sends a message with what = 9 to the activity's handler.
 */
package net.cyberix.pk.exchange;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import net.cyberix.pk.util.Logger;

final class ItemClickHandler implements AdapterView.OnItemClickListener {
	final ExchangeActivity activity;

	ItemClickHandler(ExchangeActivity exchangeactivity) {
		activity = exchangeactivity;
	}

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
		ExchangeData exchangedata = ExchangeDataCollection.getInstance(null)
				.getItem(i);
		// Missing items and items whose kind is -1 leave the click without effect.
		if (exchangedata == null || -1 == exchangedata.getKind())
			return;
		// Starts true and is ANDed with each check, so one unmet requirement blocks the exchange;
		// a jadeAmount of 50 against an entry value of 80 makes it false. Keys matching none of
		// the six literals leave it unchanged.
		boolean flag = true;
		if (exchangedata != null && -1 != exchangedata.getKind()) {
			for (int j = 0; j < exchangedata.getSize(); j++)
				if ("\u7FE1\u7FE0" == exchangedata.getKey(j)) {
					Logger.log((new StringBuilder(
							"ExchangeActivity \u7FE1\u7FE0\u6570\u76EE:"))
							.append(exchangedata.getValue(j)).toString());
					flag &= activity.jadeAmount >= exchangedata.getValue(j);
				} else if ("10\u624b\u673A\u5145\u503C\u5361" == exchangedata.getKey(j)) {
					Logger.log((new StringBuilder(
							"ExchangeActivity 10\u624B\u673A\u5145\u503C\u5361:"))
							.append(exchangedata.getValue(j)).toString());
					flag &= activity.priceValue >= exchangedata.getValue(j);
				} else if ("2500\u5143\u4EAC\u4E1C\u5546\u57CE\u793C\u54C1\u5361" == exchangedata
						.getKey(j)) {
					Logger.log((new StringBuilder(
							"ExchangeActivity 2500\u5143\u4EAC\u4E1C\u5546\u57CE\u793C\u54C1\u5361:"))
							.append(exchangedata.getValue(j)).toString());
					flag &= activity.extraA >= exchangedata.getValue(j);
				} else if ("88\u5143\u5C0F\u80E1\u9E2D\u793C\u5305" == exchangedata.getKey(j)) {
					Logger.log((new StringBuilder(
							"ExchangeActivity 88\u5143\u5C0F\u80E1\u9E2D\u793C\u5305:"))
							.append(exchangedata.getValue(j)).toString());
					// The pairing is not in field order: this key is checked against extraD, and
					// the next two against extraB and extraC.
					flag &= activity.extraD >= exchangedata.getValue(j);
				} else if ("\u8054\u60F3\u5E73\u677F\u7535\u8111" == exchangedata.getKey(j)) {
					Logger.log((new StringBuilder(
							"ExchangeActivity \u8054\u60F3\u5E73\u677F\u7535\u8111:"))
							.append(exchangedata.getValue(j)).toString());
					flag &= activity.extraB >= exchangedata.getValue(j);
				} else if ("238\u5143\u5C0F\u80E1\u9E2D\u793C\u76D2" == exchangedata.getKey(j)) {
					Logger.log((new StringBuilder(
							"ExchangeActivity 238\u5143\u5C0F\u80E1\u9E2D\u793C\u76D2:"))
							.append(exchangedata.getValue(j)).toString());
					flag &= activity.extraC >= exchangedata.getValue(j);
				}

		}
		if (flag) {
			// Nothing happens when the popup or its anchor is null; a click while the popup is
			// already showing dismisses it instead.
			if (activity.exchangePopup != null
					&& activity.exchangePopup.getAnchor() != null)
				if (!activity.exchangePopup.getPopupWindow().isShowing()) {
					// Gravity 17 is CENTER (CENTER_HORIZONTAL 1 plus CENTER_VERTICAL 16), so the
					// popup is centred in the anchor's window; show then receives the position and
					// all balances, with extraD passed before extraC.
					activity.exchangePopup.getPopupWindow().showAtLocation(
							activity.exchangePopup.getAnchor(), 17, 0, 0);
					activity.exchangePopup.show(i, activity.jadeAmount,
							activity.priceValue, activity.extraA,
							activity.extraB, activity.extraD, activity.extraC);
				} else {
					activity.exchangePopup.getPopupWindow().dismiss();
				}
		} else {
			Message message = new Message();
			message.what = 9;
			activity.handler.sendMessage(message);
		}
	}
}
