/*
 * Shows a full-screen agreement popup over the main activity while LoginManager is active.
 * showOnUiThread moves to the UI thread and creates at most one AgreementDialog, which it keeps in
 * the static instance. The constructor inflates popup_duck_moral, adds it over the content, looks
 * up its buttons and texts, and then calls initListeners to give each clickable view a listener.
 * Both entry points check LoginManager.isActive first, so nothing is built for an inactive
 * manager.
 */
package app.login.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.anim.ScaleAnimations;
import app.game.sdk.LoginManager;
import com.dortetix.h5game.MainActivity;
import com.dortetix.h5game.R;
import com.dortetix.manager.ui.GrayRelativeLayout;
import com.dortetix.manager.ui.StrokeTextView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AgreementDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * volatile pairs with the double check in showOnUiThread, so the unlocked null test sees a
     * fully written reference.
     */
    public static volatile AgreementDialog instance;
    public View rootView;
    public ImageView closeButton;
    public GrayRelativeLayout confirmButton;
    public StrokeTextView userAgreementText;
    public CheckBox agreeCheckBox;
    public StrokeTextView privacyText;
    public StrokeTextView serviceText;

    public static synchronized void showOnUiThread() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1275, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The manager check runs on the caller's thread. The dialog is built in a runnable posted
        // to the UI thread, because views must be created and added there, so this can return
        // before the dialog exists.
        if (!LoginManager.instance().isActive()) {
            return;
        }
        ((Activity) MainActivity.appContext).runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1279, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // The runnable may run after showOnUiThread has returned and released its lock, so
                // it re-checks instance under its own lock on the class. Once instance is set,
                // later calls build no second popup.
                if (AgreementDialog.instance == null) {
                    synchronized (AgreementDialog.class) {
                        if (AgreementDialog.instance == null) {
                            AgreementDialog.instance = new AgreementDialog();
                        }
                    }
                }
            }
        });
    }

    public AgreementDialog() {
        // An inactive manager returns before inflating, and every view field stays null.
        if (!LoginManager.instance().isActive()) {
            return;
        }
        Activity activity = (Activity) MainActivity.appContext;
        this.rootView = LayoutInflater.from(activity).inflate(R.layout.popup_duck_moral, null);
        // The popup covers the whole content area.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // addContentView places the popup above the activity's existing content, sized by the
        // MATCH_PARENT params.
        activity.addContentView(this.rootView, layoutParams);
        this.closeButton = this.rootView.findViewById(R.id.id_image_cricket);
        this.confirmButton = this.rootView.findViewById(R.id.id_button_arena);
        this.userAgreementText = this.rootView.findViewById(R.id.id_text_ice);
        this.agreeCheckBox = this.rootView.findViewById(R.id.id_checkbox_corner);
        this.privacyText = this.rootView.findViewById(R.id.id_text_what);
        this.serviceText = this.rootView.findViewById(R.id.id_text_alert);

        initListeners();
    }

    private void initListeners() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1278, new Class[0], Void.TYPE).isSupported) {
            return;
        }


        // confirmButton gets ScaleAnimations' press feedback in addition to the click listener set
        // below.
        ScaleAnimations.attachPressAnimation(this.confirmButton);

        // Each listener is constructed with this dialog.
        confirmButton.setOnClickListener(new GuestLoginListener(this));
        userAgreementText.setOnClickListener(new UiTaskClickListener(this));
        privacyText.setOnClickListener(new ServiceStartClickListener(this));
        serviceText.setOnClickListener(new ServiceAltClickListener(this));
    }
}
