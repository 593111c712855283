/*
 * Handles the cancel action of the real-name input dialog. It hides the soft keyboard, reports
 * through the openFcmRegDlg JavaScript callback with the stored registration info, fails any
 * pending payment, and then dismisses the dialog.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.bridge.JsCallbacks;
import app.bridge2.GameConfig;
import app.bridge2.PayDispatcher;

import com.dortetix.h5game.MainActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FcmCancelListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final InputDialog dialog;

    public FcmCancelListener(InputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1513, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) MainActivity.appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the dialog's root view window token, so the keyboard opened for its inputs is
            // closed.
            imm.hideSoftInputFromWindow(dialog.rootView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        JsCallbacks.invokeCallback("openFcmRegDlg", 1, GameConfig.authStatus.regInfo, true);
        // A positive payType marks a payment in progress. It is reset to -1 before code 3 is
        // reported, so a second cancel does not report it again.
        if (PayDispatcher.payType > 0) {
            PayDispatcher.payType = -1;
            JsCallbacks.invokeCallback("pay", 0, "{\"code\":3,\"msg\":\"fcm cancel\"}", false);
        }
        // The static dismiss runs last, after both callbacks have been sent.
        InputDialog.dismiss();
    }
}
