/*
 * Dialog click handler for the main activity: on any button press, it cancels all downloads and
 * finishes the app-context activity, but only while LoginManager reports itself active. Otherwise
 * the click does nothing.
 */
package app.core;

import android.app.Activity;
import android.content.DialogInterface;

import app.game.sdk.LoginManager;
import app.update.DownloadHelper;

import com.dortetix.h5game.MainActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ExitDialogListener implements DialogInterface.OnClickListener {

    public final MainActivity mainActivity;
    public static ChangeQuickRedirect changeQuickRedirect;

    public ExitDialogListener(final MainActivity activity) {

        mainActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        if (!PatchProxy.proxy(new Object[]{dialog,new Integer(which)}, this, changeQuickRedirect, false, 76, new Class[]{DialogInterface.class,Integer.TYPE}, Void.TYPE).isSupported) {
            // The which argument is never read, so every button of the dialog acts the same.
            if (LoginManager.instance().isActive()) {
                DownloadHelper.cancelAll();
                ((Activity) MainActivity.appContext).finish();
            }
        }
    }


}
