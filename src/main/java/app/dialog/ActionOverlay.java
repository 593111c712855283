/*
 * Full-screen overlay with two image buttons laid over the main activity; dismiss hides it and
 * passes the chosen action string to a registered callback. The constructor inflates and attaches
 * the views, then wires the root and button click listeners; the right button's listener records
 * "enter" and calls dismiss. dismiss works on the shared static instance, not on whichever object
 * is at hand.
 */
package app.dialog;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.game.sdk.LoginManager;
import com.dortetix.h5game.MainActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ActionOverlay {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared instance that dismiss acts on; volatile, so a write from one thread is visible to
     * others.
     */
    public static volatile ActionOverlay instance;
    /**
     * Action reported on dismiss; it stays empty until a listener sets one, such as "enter".
     */
    public String action = "";
    public Handler.Callback callback;
    public ImageView leftButton;
    public ImageView rightButton;
    public View rootView;

    /**
     * An inactive session leaves every view unset.
     */
    public ActionOverlay() {
        if (!LoginManager.instance().isActive()) {
            return;
        }
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1564, new Class[0], Void.TYPE).isSupported) {
            Activity activity = (Activity) MainActivity.appContext;
            this.rootView = LayoutInflater.from(activity).inflate(2131427388, null);
            this.leftButton = this.rootView.findViewById(2131231015);
            this.rightButton = this.rootView.findViewById(2131231019);
            this.rootView.setOnClickListener(new OverlayClickListener(this));
            // Added as an extra content view that fills the activity, so it sits above the
            // existing content.
            activity.addContentView(this.rootView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1565, new Class[0], Void.TYPE).isSupported) {
            this.leftButton.setOnClickListener(new LeftButtonClickListener(this));
            this.rightButton.setOnClickListener(new EnterClickListener(this));
        }
    }

    public static void dismiss() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1562, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (instance == null) {
            return;
        }
        // Hidden rather than removed, so the views stay attached and can be shown again.
        instance.rootView.setVisibility(View.INVISIBLE);
        Message msg = new Message();
        msg.obj = instance.action;
        if (instance.callback != null) {
            // The callback is called directly on the current thread, not posted through a Handler;
            // with no callback the overlay still hides.
            instance.callback.handleMessage(msg);
        }
    }
}
