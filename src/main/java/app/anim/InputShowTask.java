/*
 * Opens the input overlay with the settings of one InputDialog.showWithParams call, as a Runnable
 * posted to the UI thread. It creates InputDialog.instance when none exists, or reuses the live
 * one. In both cases it then calls InputDialog.show and InputDialog.focusInput, in that order.
 */
package app.anim;

import android.view.View;

import app.game.sdk.LoginManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class InputShowTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final double bottomRate;
    public final int imeAction;
    public final int inputType;
    public final boolean maskEnabled;
    public final String hint;

    public final String text;

    public InputShowTask(boolean maskEnabled, int imeAction, String text, double bottomRate, int inputType, String hint) {
        this.maskEnabled = maskEnabled;
        this.imeAction = imeAction;
        this.text = text;
        this.bottomRate = bottomRate;
        this.inputType = inputType;
        this.hint = hint;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1454, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!LoginManager.instance().isActive()) {
            return;
        }
        if (InputDialog.instance == null) {
            // Creation is double-checked under InputDialog.class, so two tasks cannot both create
            // an overlay.
            synchronized (InputDialog.class) {
                if (InputDialog.instance == null) {
                    InputDialog.instance = new InputDialog();
                    InputDialog.show(InputDialog.instance, this.maskEnabled, this.imeAction, this.text, this.bottomRate, this.inputType, this.hint);
                    InputDialog.focusInput(InputDialog.instance);
                }
            }
        } else {
            // Reuse makes the root view visible again; show then detaches it and re-adds it with
            // the new settings.
            InputDialog.instance.rootView.setVisibility(View.VISIBLE);
            InputDialog.show(InputDialog.instance, this.maskEnabled, this.imeAction, this.text, this.bottomRate, this.inputType, this.hint);
            InputDialog.focusInput(InputDialog.instance);
        }
    }
}
