/*
 * Checks the receiver name when its field loses focus and marks the popup's name icon valid or
 * invalid with a matching hint. The trimmed name must have 2 to 4 characters. Every character of
 * the untrimmed text must also fall in the CJK range from U+4E00 to U+9FA5.
 */
package net.cyberix.pk.exchange;

import android.view.View;
import android.widget.ImageView;

import net.cyberix.pk.mahjong.R;

/**
 * 姓名  焦点选中事件
 */
final class NameFocusListener implements View.OnFocusChangeListener {
	final ExchangePopup panel;
	/**
	 * 构造函数
	 */
	NameFocusListener(ExchangePopup popup) {
		super();
		this.panel = popup;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		// Becomes true only when every character passes the range test, and only then is the valid
		// icon shown.
		boolean isSelect = false;
		// Acts only once focus has left the field, whatever the hasFocus argument says.
		if (!view.hasFocus()) {
			String receiverName = panel.nameEdit.getText().toString();
			if (receiverName.trim().compareTo("") == 0) {
				panel.nameIcon.setBackgroundResource(R.drawable.invalid);
				panel.nameIcon.setVisibility(ImageView.VISIBLE);
				panel.nameHint.setText("姓名为2-4个汉字");
			} else if (receiverName.trim().length() > 4
					|| receiverName.trim().length() < 2) {
				// Example: a trimmed length of 5 or 1 is rejected here before any character test.
				panel.nameIcon.setBackgroundResource(R.drawable.invalid);
				panel.nameIcon.setVisibility(ImageView.VISIBLE);
				panel.nameHint.setText("输入不是2-4个汉字");
			} else {
				int i, chineseCount = 0;
				// The loop runs over the untrimmed text, so leading or trailing spaces fail the
				// range test even though the length check ignored them.
				for (i = 0; i < receiverName.length(); i++) {
					// 仅接受常用汉字范围内的字符
					if (receiverName.charAt((byte) i) >= '一'
							&& receiverName.charAt((byte) i) <= '龥') {
						chineseCount++;
						chineseCount = (byte) chineseCount;
						// Example: for a two-character Chinese name the count reaches 2 on the
						// last character and equals the length, so the name is accepted.
						if (chineseCount == receiverName.length()) {
							isSelect = true;
						}
					} else {
						// Any failing character keeps the count below the length, so isSelect
						// stays false and this invalid hint remains.
						panel.nameIcon.setBackgroundResource(R.drawable.invalid);
						panel.nameIcon.setVisibility(ImageView.VISIBLE);
						panel.nameHint.setText("输入正确姓名");
					}
				}
				if (isSelect) {
					panel.nameIcon.setBackgroundResource(R.drawable.valid);
					panel.nameIcon.setVisibility(ImageView.VISIBLE);
					panel.nameHint.setText("");
				}
			}
		}
	}
}
