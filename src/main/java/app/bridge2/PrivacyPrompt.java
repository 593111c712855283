package app.bridge2;

import android.os.Handler;
import android.os.Message;

import app.dialog.PrivacyDialog;
import app.raldetor.ChannelHelper;

import com.dortetix.h5game.MainActivity;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * The consent step of the start: with consent stored (prefs "yxsy", written by PrivacyDialog's
 * accept) the start goes on at once; without it the privacy dialog opens, and its accept goes on
 * with the start (MainActivity.startGameSequence).
 */
public class PrivacyPrompt {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void showPrivacyDialog(MainActivity activity, Handler.Callback callback) {
        if (ChannelHelper.getInstance().getBoolean("yxsy")) {
            callback.handleMessage(Message.obtain());
            return;
        }
        PrivacyDialog.getInstance().show();
    }
}
