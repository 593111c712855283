package app.loading;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Window;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's loading indicator: a spinner in an undimmed, non-cancelable dialog over context (the
 * current activity). Requests show it through show(Context), or set context and send message 1 to
 * handler (with a delay, so fast replies show nothing); HttpRequest hides it when the reply comes.
 */
public class LoadingManager {
    private static volatile LoadingManager instance;

    /** Where the indicator shows; must be an Activity. */
    public Context context;
    /** The indicator dialogs now showing. */
    public final List<Dialog> activeDialogs = new ArrayList<>();
    /** On the main thread; message 1 shows the indicator over context. */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                showNow();
            }
        }
    };

    public static LoadingManager getInstance() {
        if (instance == null) {
            synchronized (LoadingManager.class) {
                if (instance == null) {
                    instance = new LoadingManager();
                }
            }
        }
        return instance;
    }

    /** Shows the indicator over context at once (on the main thread). */
    public void show(Context context) {
        this.context = context;
        handler.sendEmptyMessage(1);
    }

    /** Cancels a pending show and closes every indicator showing. */
    public void hide() {
        handler.removeMessages(1);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Dialog dialog : activeDialogs) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                activeDialogs.clear();
            }
        });
    }

    private void showNow() {
        if (!(context instanceof Activity) || !activeDialogs.isEmpty()) {
            return;
        }
        Activity activity = (Activity) context;
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(activity));
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0f);
        }
        dialog.show();
        activeDialogs.add(dialog);
    }
}
