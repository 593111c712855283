package app.bridge2;

import android.os.Handler;
import android.os.Message;

import app.raldetor.ChannelHelper;

import com.dortetix.h5game.MainActivity;

/**
 * Answer of the permission prompt (app.dialog.PermissionPromptRunnable): message 1 (agree) asks
 * for the permissions through the callback; message 0 (refuse) stores the time (prefs
 * permission_time, so the prompt waits two days) and starts the app without them.
 */
public class PermissionTimeHandler implements Handler.Callback {
    public final Handler.Callback callback;
    public final MainActivity activity;

    public PermissionTimeHandler(Handler.Callback callback, MainActivity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what == 1) {
            return callback.handleMessage(message);
        }
        ChannelHelper.getInstance().putLong("permission_time", System.currentTimeMillis());
        activity.startApp();
        return false;
    }
}
