/*
 * Opens the privacy policy through NativeBridge when its view is clicked; the dialog passed to the
 * constructor is not kept.
 */
package app.login.ui;

import android.view.View;

import app.bridge2.NativeBridge;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ServiceAltClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1285, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NativeBridge.getInstance().showPrivacyPolicy();
    }

    public ServiceAltClickListener(AgreementDialog agreementDialog) {
    }
}
