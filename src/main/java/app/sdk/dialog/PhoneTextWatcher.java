/*
 * Enables or disables the bind-phone dialog's captcha and confirm buttons as the phone field
 * changes. At 11 or more characters, both buttons get full orange and are enabled. Below that,
 * both are disabled and tinted with the same orange at partial alpha.
 */
package app.sdk.dialog;

import android.graphics.Color;

import com.eldafen.nog_sdk.view.EditTextDeleteOrLook;

/**
 * 文本监听
 */
public class PhoneTextWatcher implements EditTextDeleteOrLook.InputListener {

	/**
	 * 绑定手机弹窗 (dialog)
	 */
	public final BindPhoneDialog dialog;

	/**
	 * 文本监听
	 */
	@Override
	public void onTextChanged (CharSequence s, int start, int before, int count) {
		// Only length is checked, not content: 10 characters keeps both buttons off, while 11 or
		// more turns them on.
		if (s.length() >= 11) {
			dialog.captchaButton.setTextColor(Color.parseColor("#FF9921"));
			dialog.captchaButton.setEnabled(true);
			dialog.sureButton.setBgColor(Color.parseColor("#FF9921"));
			dialog.sureButton.setEnabled(true);
		} else {
			dialog.captchaButton.setTextColor(Color.parseColor("#66FF9921"));
			dialog.sureButton.setBgColor(Color.parseColor("#4dFF9921"));
			dialog.sureButton.setEnabled(false);
			dialog.captchaButton.setEnabled(false);
		}
	}

	/**
	 * 手机文本监听
	 * @param dialog 绑定手机弹窗 (dialog)
	 */
	public PhoneTextWatcher (BindPhoneDialog dialog) {
		this.dialog = dialog;
	}
}
