/*
 * Click handler for RegisterFragment's first link text; it opens the user agreement through
 * NativeBridge.
 */
package app.login.ui;

import android.view.View;

import app.bridge2.NativeBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FirstLinkClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final RegisterFragment owner;

    public FirstLinkClickListener(RegisterFragment registerFragment) {
        this.owner = registerFragment;
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1263, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // This runs on every click, with no check of the fragment's form state.
        NativeBridge.getInstance().showUserAgreement();
    }
}
