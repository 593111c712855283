/*
 * Detaches the current AgreementDialog's root view from its parent and then clears
 * AgreementDialog.instance; as a view change it must run on the UI thread.
 */
package app.login.ui;

import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

final public class ViewRemover implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1280, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // AgreementDialog.instance must be non-null when this runs; a null parent means the view
        // is already detached, and instance is cleared in either case.
        ViewGroup viewGroup = (ViewGroup) AgreementDialog.instance.rootView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(AgreementDialog.instance.rootView);
        }
        AgreementDialog.instance = null;
    }
}
