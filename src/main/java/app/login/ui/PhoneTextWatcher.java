/*
 * Keeps a LoginFragment's login button state in step with its account and password fields; only
 * afterTextChanged does any work.
 */
package app.login.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PhoneTextWatcher implements TextWatcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final LoginFragment form;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public PhoneTextWatcher(LoginFragment form) {
        this.form = form;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (!PatchProxy.proxy(new Object[]{editable}, this, changeQuickRedirect, false, 1242, new Class[]{Editable.class}, void.class).isSupported) {
            // The button is gray unless both fields hold text. Both fields are read, not just the
            // edited one, so the result is the same whichever field fired. Example: account filled
            // and password empty gives setGray(true).
            this.form.loginButton.setGray(!(!TextUtils.isEmpty(this.form.accountInput.getText()) && !TextUtils.isEmpty(this.form.passwordInput.getText())));
        }
    }
}
