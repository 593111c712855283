/*
 * Keeps a dialog's system bars hidden by reapplying a fixed set of visibility flags to its decor
 * view each time the system reports a change.
 */
package app.dialog;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ImmersiveUiListener implements View.OnSystemUiVisibilityChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final BaseDialog dialog;

    public ImmersiveUiListener(BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        if (PatchProxy.proxy(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 1496, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        } else {
            // The reported visibility is ignored; the same flags are set on every change.
            this.dialog.getWindow().getDecorView().setSystemUiVisibility(5894);
        }
    }
}
