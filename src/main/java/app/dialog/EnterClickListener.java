/*
 * Click listener for the overlay's right button that records "enter" as the action and then
 * dismisses the overlay, so the callback receives it.
 */
package app.dialog;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EnterClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final ActionOverlay overlay;

    public EnterClickListener(ActionOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1569, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Set before dismiss, which reads the static instance; the action reaches the callback
        // only when this overlay is that instance.
        this.overlay.action = "enter";
        ActionOverlay.dismiss();
    }
}
