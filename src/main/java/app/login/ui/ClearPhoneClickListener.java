/*
 * Empties the phone number field of the phone edit view it was built with whenever its click
 * target is tapped.
 */
package app.login.ui;

import android.view.View;

import com.dortetix.manager.numberOneUi.NumberOnePhoneEditView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ClearPhoneClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final NumberOnePhoneEditView view;

    public ClearPhoneClickListener(NumberOnePhoneEditView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1316, new Class[]{View.class}, Void.TYPE).isSupported) return;
        // Setting empty text runs the field's text watchers, which then see a zero-length string.
        view.phoneInput.setText("");
    }
}
