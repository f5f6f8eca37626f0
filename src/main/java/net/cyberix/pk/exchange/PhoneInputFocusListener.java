package net.cyberix.pk.exchange;

import android.view.View;

import net.cyberix.pk.mahjong.R;

/**
 * Validates phoneEdit only when it loses focus, and checks the trimmed length only, not whether it
 * is digits. Input of any length other than 11 is marked invalid. The blank branch does not
 * make the icon visible.
 */
final class PhoneInputFocusListener implements View.OnFocusChangeListener {
	final ExchangePopup owner;

	PhoneInputFocusListener(ExchangePopup owner) {
		this.owner = owner;
	}

	@Override
	public final void onFocusChange(View view, boolean b) {
		String s;
		if(!view.hasFocus()) {
			s = owner.phoneEdit.getText().toString();
			if(s.trim().compareTo("") == 0) {
				owner.phoneIcon.setBackgroundResource(R.drawable.invalid);
				owner.phoneHint.setText("\u4E0D\u80FD\u4E3A\u7A7A");
			} else {
				if(s.trim().length() == 11) {
					owner.phoneIcon.setBackgroundResource(R.drawable.valid);
					owner.phoneIcon.setVisibility(View.VISIBLE);
					owner.phoneHint.setText("");
				} else {
					owner.phoneIcon.setBackgroundResource(R.drawable.invalid);
					owner.phoneIcon.setVisibility(View.VISIBLE);
					owner.phoneHint.setText("\u9886\u5956\u7535\u8BDD\u4E3A11\u4F4D");
				}
			}
		}
	}
}
