/*
 * Removes a message overlay view from its parent when clicked. The removal is posted to the UI
 * thread, and LoginManager must report active both before posting and when the task runs. The
 * owner argument is not kept.
 */
package app.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.game.sdk.LoginManager;

import com.dortetix.h5game.MainActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RemoveViewClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The view to detach; the clicked view itself is not used.
     */
    public final View overlay;

    public RemoveViewClickListener(MessageOverlay owner, View overlay2) {
        this.overlay = overlay2;
    }

    @Override
    public void onClick(View view) {
        if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1546, new Class[]{View.class},
                void.class).isSupported) {
            if (!LoginManager.instance().isActive()) {
                return;
            }
            ((Activity) MainActivity.appContext).runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1547, new Class[0],
                            void.class).isSupported) {
                        if (!LoginManager.instance().isActive()) { return;}
                        // The parent is null once the overlay is already detached, for example
                        // after a second click. In that case nothing is removed.
                        ViewGroup vg2 = (ViewGroup) RemoveViewClickListener.this.overlay.getParent();
                        if (vg2 != null) {
                            vg2.removeView(RemoveViewClickListener.this.overlay);
                            return;
                        }
                        return;
                    }
                }
            });
        }
    }
}
