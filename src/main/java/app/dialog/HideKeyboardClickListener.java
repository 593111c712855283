/*
 * Hides the soft keyboard on click, using the SpannableOverlay's root view for the window token,
 * and does nothing while LoginManager is not active.
 */
package app.dialog;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.game.sdk.LoginManager;

import com.dortetix.h5game.MainActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HideKeyboardClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final SpannableOverlay dialog;

    public HideKeyboardClickListener(SpannableOverlay dialog) {
        this.dialog = dialog;
    }

    public void onClick(View view) {
        if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1584, new Class[]{View.class}, Void.TYPE).isSupported && LoginManager.instance().isActive()) {
            InputMethodManager inputMethodManager = (InputMethodManager) MainActivity.appContext.getSystemService("input_method");
            if (inputMethodManager != null) {
                // The root view's window token names the window whose keyboard is closed; flag 2
                // is HIDE_NOT_ALWAYS, so a keyboard forced open with SHOW_FORCED stays up.
                inputMethodManager.hideSoftInputFromWindow(this.dialog.rootView.getWindowToken(), 2);
            }
        }
    }
}
