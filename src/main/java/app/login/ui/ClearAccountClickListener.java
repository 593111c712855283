/*
 * On click, empties the register form's account field, clears its agreementChecked flag and grays
 * the submit button.
 */
package app.login.ui;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ClearAccountClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final RegisterFragment form;

    public ClearAccountClickListener(RegisterFragment form) {
        this.form = form;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1256, new Class[]{View.class}, Void.TYPE).isSupported) return;
        // Any text watcher on accountInput runs inside this setText call, before the two
        // assignments below set the final state.
        form.accountInput.setText("");
        form.agreementChecked = false;
        form.submitButton.setGray(true);
    }
}
