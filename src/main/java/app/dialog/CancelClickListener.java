/*
 * Handles the cancel tap of a SpannableOverlay: it stores "cancel" in the overlay's clickAction
 * and then calls the overlay's static dismiss, so a later read of clickAction tells which button
 * closed it.
 */
package app.dialog;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CancelClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final SpannableOverlay dialog;

    public CancelClickListener(SpannableOverlay dialog) {
        this.dialog = dialog;
    }

    public void onClick(View view) {
        if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1585, new Class[]{View.class}, Void.TYPE).isSupported) {
            this.dialog.clickAction = "cancel";
            SpannableOverlay.dismiss();
        }
    }
}
