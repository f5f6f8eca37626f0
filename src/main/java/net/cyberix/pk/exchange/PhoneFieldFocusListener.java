/*
 * On focus loss, grades the owning popup's phone field by trimmed character count alone: blank
 * text is invalid, exactly 11 characters is valid with a cleared hint, and any other count is
 * invalid with another hint. Letters count as well, so "abcdefghijk" and " 12345678901 " are both
 * marked valid.
 */
package net.cyberix.pk.exchange;

import android.view.View;

import net.cyberix.pk.mahjong.R;

/**
 * Like PhoneInputFocusListener, but the icon is shown in every branch and a blank entry gets its
 * own hint.
 */
final class PhoneFieldFocusListener implements View.OnFocusChangeListener {
	final ExchangePopup owner;

	PhoneFieldFocusListener(ExchangePopup owner) {
		this.owner = owner;
	}

	@Override
	public final void onFocusChange(View view, boolean b) {
		if(!view.hasFocus()) {
			String s = owner.phoneEdit.getText().toString();
			if(s.trim().compareTo("") == 0) {
				owner.phoneIcon.setBackgroundResource(R.drawable.invalid);
				owner.phoneIcon.setVisibility(View.VISIBLE);
				owner.phoneHint.setText("\u8F93\u5165\u4E3A\u7A7A");
			} else if(s.trim().length() == 11) {
				owner.phoneIcon.setBackgroundResource(R.drawable.valid);
				owner.phoneIcon.setVisibility(View.VISIBLE);
				owner.phoneHint.setText("");
			} else{
				owner.phoneIcon.setBackgroundResource(R.drawable.invalid);
				owner.phoneIcon.setVisibility(View.VISIBLE);
				owner.phoneHint.setText("\u9886\u5956\u7535\u8BDD\u4E3A11\u4F4D");
			}
		}
	}
}
