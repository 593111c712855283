package app.dialog;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.game.sdk.LoginManager;

import com.dortetix.h5game.MainActivity;

/**
 * Taps on the action overlay's backdrop: they stop there and close the soft keyboard (as
 * HideKeyboardClickListener does for SpannableOverlay).
 */
public class OverlayClickListener implements View.OnClickListener {
    public final ActionOverlay overlay;

    public OverlayClickListener(ActionOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onClick(View view) {
        if (LoginManager.instance().isActive()) {
            InputMethodManager inputMethodManager = (InputMethodManager) MainActivity.appContext.getSystemService("input_method");
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(this.overlay.rootView.getWindowToken(), 2);
            }
        }
    }
}
