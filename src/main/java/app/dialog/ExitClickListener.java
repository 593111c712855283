/*
 * Finishes the host activity when the play-time overlay's button is clicked, but only while
 * LoginManager reports active. The dialog passed to the constructor is not kept, and a Robust
 * patch check runs first.
 */
package app.dialog;

import android.app.Activity;
import android.view.View;

import app.game.sdk.LoginManager;

import com.dortetix.h5game.MainActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ExitClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ExitClickListener(PlayTimeDialog dialog) {
    }

    @Override
    public void onClick(View view) {
        if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1530, new Class[]{View.class},
                void.class).isSupported) {
            if (!LoginManager.instance().isActive()) {
            } else {
                ((Activity) MainActivity.appContext).finish();
            }
        }
    }
}
