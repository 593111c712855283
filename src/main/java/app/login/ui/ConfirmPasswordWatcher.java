/*
 * Keeps RegisterFragment's confirmation field in step with its password field. After every edit of
 * the confirmation it compares the two texts, shows or clears the mismatch hint, updates the
 * shared passwordsMatch flag, and grays or ungrays the submit button.
 */
package app.login.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ConfirmPasswordWatcher implements TextWatcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final RegisterFragment owner;

    public ConfirmPasswordWatcher(RegisterFragment registerFragment) {
        this.owner = registerFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 1260, new Class[]{Editable.class}, Void.TYPE).isSupported) {
            return;
        }
        String inputText = s.toString();
        // The comparison is exact text equality, so two empty fields count as matching. Example:
        // password "abc1" with confirmation "abc" shows the hint and grays the button; typing "1"
        // clears the hint.
        if (!inputText.equals(this.owner.passwordInput.getText().toString())) {
            this.owner.confirmHint.setText("提示：两次输入的密码不一致");
            this.owner.passwordsMatch = false;
            this.owner.submitButton.setGray(true);
            return;
        }
        this.owner.confirmHint.setText("");
        RegisterFragment registerFragment = this.owner;
        registerFragment.passwordsMatch = true;
        // The button turns active only when agreementChecked is also set; otherwise it keeps its
        // current gray state.
        if (registerFragment.agreementChecked && 1 != 0) {
            this.owner.submitButton.setGray(false);
        }

    }
}
