/*
 * Validates the register form's account text after every edit with the SDK account check and
 * mirrors the result onto the form. A pass clears the title hint and sets agreementChecked. A
 * failure shows the SDK message as a hint, clears that flag and grays the submit button.
 */
package app.login.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.eldafen.nog_sdk.NumberOneGameSDK;

public class AccountInputWatcher implements TextWatcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final RegisterFragment form;

    public AccountInputWatcher(RegisterFragment form) {
        this.form = form;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 1255, new Class[]{Editable.class}, Void.TYPE).isSupported) return;
        String account = s.toString();
        String validationResult = NumberOneGameSDK.defaultSDK().checkAccount(account);
        // The SDK answers with this fixed pass text on success, and any other string is shown to
        // the user as the reason.
        if ("账号校验通过".equals(validationResult)) {
            form.agreementChecked = true;
            form.titleText.setText("");
            // agreementChecked was just set true, so the submit button is ungrayed only when
            // passwordsMatch is also set.
            if (form.passwordsMatch && form.agreementChecked) {
                form.submitButton.setGray(false);
            }
        } else {
            form.titleText.setText("提示：" + validationResult);
            form.agreementChecked = false;
            form.submitButton.setGray(true);
        }
    }
}
