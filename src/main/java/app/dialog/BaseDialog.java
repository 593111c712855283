/*
 * Base for dialogs bound to MainActivity.appContext: subclasses supply the layout, the dim amount,
 * view setup and onClick, and this class shows the dialog only while the session is active. On
 * creation it sets the layout and hides the navigation bar, keeping it hidden through
 * ImmersiveUiListener. It then sizes the window either to full screen or as a centred dimmed
 * dialog, and calls initViews last.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;

import app.game.sdk.LoginManager;
import com.dortetix.h5game.MainActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BaseDialog extends Dialog implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read only in onCreate, which runs on the first show, so it must be set before the dialog is
     * first shown.
     */
    public boolean fullScreen = false;

    @LayoutRes
    public abstract int getLayoutId();

    /**
     * Called at the end of onCreate, after setContentView, so views can be looked up here.
     */
    public abstract void initViews();

    public BaseDialog() {
        super(MainActivity.appContext);
    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1491, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Repeated calls while the dialog is visible are ignored.
        if (isShowing()) {
            return;
        }
        if (!LoginManager.instance().isActive()) {
            return;
        }
        super.show();
    }

    public abstract float getDimAmount();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1492, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1493, new Class[0], Void.TYPE).isSupported) {
            // Navigation is hidden before the listener is installed; the listener reapplies its
            // flags whenever the system changes visibility, such as when a swipe brings the bars
            // back.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new ImmersiveUiListener(this));
        }
        // In full screen the decor padding is zeroed and the window matches its parent both ways,
        // with no dim amount set; otherwise the window keeps its size, is centred vertically and
        // dims what is behind it by getDimAmount.
        if (this.fullScreen) {
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1495, new Class[0], Void.TYPE).isSupported) {
                Window window = getWindow();
                if (window != null) {
                    window.getDecorView().setPadding(0, 0, 0, 0);
                    // A transparent background replaces the theme's window background, so only the
                    // layout's own drawing shows.
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    WindowManager.LayoutParams lp = window.getAttributes();
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                    window.setAttributes(lp);
                }
            }
        } else if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1494, new Class[0], Void.TYPE).isSupported) {
            Window window2 = getWindow();
            if (window2 != null) {
                window2.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams lp2 = window2.getAttributes();
                lp2.dimAmount = getDimAmount();
                lp2.gravity = Gravity.CENTER_VERTICAL;
                window2.setAttributes(lp2);
            }
        }
        initViews();
    }
}
