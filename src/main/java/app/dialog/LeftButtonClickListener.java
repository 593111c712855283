package app.dialog;

import android.view.View;

/**
 * The action overlay's left button: reports "cancel" (as CancelClickListener does for
 * SpannableOverlay).
 */
public class LeftButtonClickListener implements View.OnClickListener {
    public final ActionOverlay overlay;

    public LeftButtonClickListener(ActionOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onClick(View v) {
        this.overlay.action = "cancel";
        ActionOverlay.dismiss();
    }
}
