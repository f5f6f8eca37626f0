/*
 * On focus loss, checks the repeat-phone field against phoneEdit and shows the result on
 * againPhoneIcon and againPhoneHint. Blank repeat text fails first. An exact match with phoneEdit
 * whose trimmed length is 11 passes with a cleared hint. Differing text and equal text of the
 * wrong length each fail with their own hint. The check runs only when this view loses focus.
 */
package net.cyberix.pk.exchange;

import android.view.View;

import net.cyberix.pk.mahjong.R;

final class RepeatPhoneFocusListener implements View.OnFocusChangeListener {
	final ExchangePopup owner;

	RepeatPhoneFocusListener(ExchangePopup owner) {
		this.owner = owner;
	}

	@Override
	public final void onFocusChange(View view, boolean flag) {
		String s1;
		String s2;
		if(!view.hasFocus()) {
			s1 = owner.againPhoneEdit.getText().toString();
			s2 = owner.phoneEdit.getText().toString();
			if(s1.trim().compareTo("") == 0) {
				owner.againPhoneIcon.setBackgroundResource(R.drawable.invalid);
				owner.againPhoneIcon.setVisibility(View.VISIBLE);
				owner.againPhoneHint.setText("\u8F93\u5165\u4E3A\u7A7A");
			} else if(s1.compareTo(s2) == 0 && s2.trim().length() == 11) {
				owner.againPhoneIcon.setBackgroundResource(R.drawable.valid);
				owner.againPhoneIcon.setVisibility(View.VISIBLE);
				owner.againPhoneHint.setText("");
			} else if(s1.compareTo(s2) != 0) {
				owner.againPhoneIcon.setBackgroundResource(R.drawable.invalid);
				owner.againPhoneIcon.setVisibility(View.VISIBLE);
				owner.againPhoneHint.setText("\u4E24\u6B21\u8F93\u5165\u4E0D\u4E00\u81F4");
			} else {
				owner.againPhoneIcon.setBackgroundResource(R.drawable.invalid);
				owner.againPhoneIcon.setVisibility(View.VISIBLE);
				owner.againPhoneHint.setText("\u8F93\u5165\u4FE1\u606F\u6709\u8BEF");
			}
		}
	}
}
