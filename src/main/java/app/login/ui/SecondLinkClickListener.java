/*
 * Click handler for RegisterFragment's second link text; it opens the privacy policy through
 * NativeBridge.
 */
package app.login.ui;

import android.view.View;

import app.bridge2.NativeBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SecondLinkClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final RegisterFragment owner;

    public SecondLinkClickListener(RegisterFragment registerFragment) {
        this.owner = registerFragment;
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1264, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // This runs on every click, regardless of the fragment's form state.
        NativeBridge.getInstance().showPrivacyPolicy();
    }
}
