/*
 * Validates RegisterFragment's password field after each edit. It asks the SDK's checkPassword for
 * a verdict message and shows that message as the hint when it is not the pass message. When the
 * password passes, it compares the password with the confirmation to set passwordsMatch and the
 * submit button's gray state.
 */
package app.login.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.eldafen.nog_sdk.NumberOneGameSDK;

public class RegisterPasswordWatcher implements TextWatcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final RegisterFragment owner;

    public RegisterPasswordWatcher(RegisterFragment registerFragment) {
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
        if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 1259, new Class[]{Editable.class}, Void.TYPE).isSupported) {
            return;
        }
        String inputText = s.toString();
        String message = NumberOneGameSDK.defaultSDK().checkPassword(inputText);
        // Any message other than the exact pass string counts as a failure, and the message is
        // shown after the hint prefix.
        if (!"密码校验通过".equals(message)) {
            this.owner.passwordHint.setText("提示：" + message);
            this.owner.passwordsMatch = false;
            this.owner.submitButton.setGray(true);
            return;
        }
        this.owner.passwordHint.setText("");
        // A valid password that differs from the confirmation clears passwordsMatch and disables
        // the button.
        if (!inputText.equals(this.owner.confirmInput.getText().toString())) {
            this.owner.passwordsMatch = false;
            this.owner.submitButton.setGray(true);
            return;
        }
        // The confirmation hint is cleared as well, because editing this field can resolve a
        // mismatch shown there.
        this.owner.confirmHint.setText("");
        RegisterFragment registerFragment = this.owner;
        registerFragment.passwordsMatch = true;
        if (registerFragment.agreementChecked) {
            this.owner.submitButton.setGray(false);
        }

    }
}
