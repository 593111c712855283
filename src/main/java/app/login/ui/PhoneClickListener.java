/*
 * Click handler tied to one NumberOnePhoneEditView, fixed at construction. Each click passes that
 * view to NumberOnePhoneEditView.hideKeyboardFor, unless PatchProxy reports the call as supported.
 * One listener therefore serves exactly one field.
 */
package app.login.ui;

import android.view.View;

import com.dortetix.manager.numberOneUi.NumberOnePhoneEditView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PhoneClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final NumberOnePhoneEditView phoneEditView;

    public PhoneClickListener(NumberOnePhoneEditView numberOnePhoneEditView) {
        this.phoneEditView = numberOnePhoneEditView;
    }

    @Override
    public void onClick(View view) {
        if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1308, new Class[]{View.class}, void.class).isSupported) {
            NumberOnePhoneEditView.hideKeyboardFor(this.phoneEditView);
        }
    }
}
