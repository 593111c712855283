/*
 * After an edit in any field it watches, recomputes the login form's button state, graying the
 * login button while either the account or the password field is empty.
 */
package app.login.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LoginButtonWatcher implements TextWatcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final LoginFragment form;

    public LoginButtonWatcher(LoginFragment form) {
        this.form = form;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 1245, new Class[]{Editable.class}, Void.TYPE).isSupported) return;
        // enabled is true when either field is empty, and that value is passed as the gray flag.
        // For example, account "abc" with an empty password gives gray, and both filled gives not
        // gray.
        boolean enabled = TextUtils.isEmpty(form.accountInput.getText()) || TextUtils.isEmpty(form.passwordInput.getText());
        form.loginButton.setGray(enabled);
    }
}
