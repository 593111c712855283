/*
 * Clears a LoginFragment's account field and grays its login button on each click, unless
 * PatchProxy reports the call as supported, in which case neither happens.
 */
package app.login.ui;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ClearTextListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final LoginFragment form;

    public ClearTextListener(LoginFragment form) {
        this.form = form;
    }

    @Override
    public void onClick(View v) {
        if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1243, new Class[]{View.class}, void.class).isSupported) {
            this.form.accountInput.setText("");
            this.form.loginButton.setGray(true);
        }
    }
}
