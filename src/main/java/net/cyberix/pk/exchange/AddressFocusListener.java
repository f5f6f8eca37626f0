/*
 * On focus loss, judges the owning popup's address field: blank text (after trimming) gets the
 * invalid icon and one hint, text ExchangePopup.isValidText accepts gets the valid icon and a
 * cleared hint, and anything else gets the invalid icon and another hint; the icon is shown in
 * every branch.
 */
package net.cyberix.pk.exchange;

import android.view.View;

import net.cyberix.pk.mahjong.R;

final class AddressFocusListener implements View.OnFocusChangeListener {
	final ExchangePopup owner;

	AddressFocusListener(ExchangePopup owner) {
		this.owner = owner;
	}

	@Override
	public final void onFocusChange(View view, boolean b) {
		if(!view.hasFocus()) {
			String s = owner.addressEdit.getText().toString();
			if(s.trim().compareTo("") == 0) {
				owner.addressIcon.setBackgroundResource(R.drawable.invalid);
				owner.addressIcon.setVisibility(View.VISIBLE);
				owner.addressHint.setText("\u8F93\u5165\u4E3A\u7A7A");
			}else if(s.trim().compareTo("") != 0 && ExchangePopup.isValidText(s)) {
				owner.addressIcon.setBackgroundResource(R.drawable.valid);
				owner.addressIcon.setVisibility(View.VISIBLE);
				owner.addressHint.setText("");
			} else {
				owner.addressIcon.setBackgroundResource(R.drawable.invalid);
				owner.addressIcon.setVisibility(View.VISIBLE);
				owner.addressHint.setText("\u8F93\u5165\u6B63\u786E\u7684\u5730\u5740");
			}
		}
	}
}
