/*
 * Builds the LoginPanel singleton at most once. The instance is checked both outside and inside a
 * lock on AgreementDialog.class, so concurrent runs create only one panel. After dismiss clears
 * the instance, the next run builds a new one.
 */
package app.login.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PreloadTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1297, new Class[0], void.class).isSupported) {
            return;
        }
        // double-checked creation of the login panel singleton
        if (LoginPanel.instance == null) {
            synchronized (AgreementDialog.class) {
                if (LoginPanel.instance == null) {
                    LoginPanel.instance = new LoginPanel();
                }
            }
        }
    }
}
