/*
 * Reacts to a LoginFragment's password visibility toggle. The checked state picks one of two input
 * types for passwordInput, and the cursor is then moved after the last character so typing
 * continues at the end.
 */
package app.login.ui;

import android.widget.CompoundButton;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final LoginFragment form;

    public PasswordVisibilityListener(LoginFragment form) {
        this.form = form;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (!PatchProxy.proxy(new Object[]{compoundButton, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1244, new Class[]{CompoundButton.class, Boolean.TYPE}, void.class).isSupported) {
            this.form.passwordInput.setInputType(isChecked ? 129 : 144);
            // Uses the text length read after the input type change, so the caret lands at the end
            // even when the field is empty (position 0).
            this.form.passwordInput.setSelection(this.form.passwordInput.getText().length());
        }
    }
}
