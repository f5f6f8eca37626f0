/*
 * Checks the ID card field when it loses focus, marking the popup's icon valid or invalid and
 * setting its hint text; an 18-character trimmed entry passes without its characters being
 * checked.
 */
package net.cyberix.pk.exchange;

import android.view.View;
import android.widget.ImageView;

import net.cyberix.pk.mahjong.R;

/**
 * 身份证号码 焦点选中事件
 */
final  class IdNumberFocusListener implements View.OnFocusChangeListener {
	final ExchangePopup panel;
	/**
	 * 构造函数
	 */
	IdNumberFocusListener(ExchangePopup popup) {
		super();
		this.panel = popup;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		// Reads the view's focus rather than the hasFocus argument, so it runs only after focus
		// has left the field.
		if (!view.hasFocus()) {
			String idNumber = panel.idCardEdit.getText().toString();
			// Whitespace-only input counts as empty because the text is trimmed first.
			if (idNumber.trim().compareTo("") == 0) {
				panel.idCardIcon.setBackgroundResource(R.drawable.invalid);
				panel.idCardIcon.setVisibility(ImageView.VISIBLE);
				panel.idCardHint.setText("输入为空");
			} else if (idNumber.trim().length() == 18) {
				//身份证号码输入正确
				panel.idCardIcon.setBackgroundResource(R.drawable.valid);
				panel.idCardIcon.setVisibility(ImageView.VISIBLE);
				panel.idCardHint.setText("");
			} else {
				panel.idCardIcon.setBackgroundResource(R.drawable.invalid);
				panel.idCardIcon.setVisibility(ImageView.VISIBLE);
				panel.idCardHint.setText("输入正确的号码");
			}
		}
	}
}
