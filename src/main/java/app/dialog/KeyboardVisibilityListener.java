/*
 * Watches every layout pass of the input dialog's root to judge whether the soft keyboard is open,
 * from how far the visible window frame ends above the bottom of the screen. The open state is
 * recorded in dialog.keyboardShown, so the close branch runs once per close.
 */
package app.dialog;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

import app.ads.banner.BannerManager;
import app.bridge2.NativeBridge;

import com.dortetix.DortetixApplication;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final InputDialog dialog;

    public KeyboardVisibilityListener(InputDialog dialog) {
        this.dialog = dialog;
    }

    public void onGlobalLayout() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1506, new Class[0], Void.TYPE).isSupported) {
            Rect rect = new Rect();
            this.dialog.rootView.getWindowVisibleDisplayFrame(rect);
            // The threshold is 500 raw pixels: with a 2340 px screen and the visible bottom at
            // 1500 the gap is 840, counted as open, while a 130 px navigation bar alone stays
            // under it.
            if (DortetixApplication.appContext.getResources().getDisplayMetrics().heightPixels - rect.bottom > 500) {
                // The open state is recorded, and the floating ad closed, only while
                // BannerManager.loading is true.
                if (BannerManager.loading) {
                    this.dialog.keyboardShown = true;
                    NativeBridge.getInstance().closeFloatingAd();
                }
            } else if (this.dialog.keyboardShown) {
                this.dialog.keyboardShown = false;
                NativeBridge.getInstance().showToast("");
            }
        }
    }
}
