/*
 * Shows a dimmed dialog whose text counts down in whole seconds. Each tick is a one-shot
 * CountdownTask run on its own Timer one second after startTimer. The tick lowers seconds off the
 * UI thread and posts the new value to handler. handleMessage writes the value as text and calls
 * startTimer for the next tick, so the count advances only through this chain. When a tick finds
 * no seconds left it calls stopTimer instead. dismiss also cancels the pending tick and clears the
 * static instance.
 */
package app.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import app.dialog.BaseDialog;

import com.dortetix.h5game.MainActivity;
import com.dortetix.h5game.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Timer;
import java.util.TimerTask;

public class CountdownDialog extends BaseDialog {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static volatile CountdownDialog instance;

    @Override
    public void onClick(View v) {
        // When a loaded Robust patch supports this method, the patch runs and the original body is
        // skipped; the same guard opens most methods in these files.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1138, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (v.getId()) {
        }
    }

    @Override
    public float getDimAmount() {
        return 0.5f;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_login_countdown;
    }

    public TextView countdownView;
    /**
     * Remaining count, lowered by CountdownTask; starting from 3 the label shows 2s, 1s, 0s, and
     * the tick one second after 0s stops the timer.
     */
    public int seconds;

    public Timer timer = null;
    public TimerTask task = null;

    public void stopTimer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1136, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // startTimer always assigns timer and task together, so task is non-null whenever timer
        // is.
        if (timer != null) {
            timer.cancel();
            timer = null;
            task.cancel();
            task = null;
        }
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1137, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        stopTimer();
        instance = null;
        super.dismiss();
    }

    @Override
    public void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1133, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) MainActivity.appContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        countdownView = findViewById(R.id.countdown_text);
    }

    class StarterHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, this.changeQuickRedirect, false, 1143, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            CountdownDialog.this.countdownView.setText(msg.arg1 + "s");
            CountdownDialog.this.startTimer();
        }
    }

    // Shows each remaining second on the main thread and schedules the next tick
    public Handler handler = new StarterHandler();

    /**
     * Creates a new Timer for every tick and schedules the task once, 1000 ms later, rather than
     * at a fixed rate.
     */
    private void startTimer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1135, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        timer = new Timer();
        task = new CountdownTask(this);
        timer.schedule(task, 1000);
    }
}
