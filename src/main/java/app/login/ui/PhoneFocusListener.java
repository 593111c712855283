/*
 * Reacts to focus changes for a phone edit view. Gaining focus sets the view's code select index
 * to the code length. It then moves the caret to the end of the code text 500 ms later on the UI
 * thread, using a one-shot Timer. Losing focus sets the index to -1.
 */
package app.login.ui;

import android.app.Activity;
import android.view.View;

import com.dortetix.h5game.MainActivity;
import com.dortetix.manager.numberOneUi.NumberOnePhoneEditView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Timer;
import java.util.TimerTask;

public class PhoneFocusListener implements View.OnFocusChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final NumberOnePhoneEditView view;

    public PhoneFocusListener(NumberOnePhoneEditView view) {
        this.view = view;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (PatchProxy.proxy(new Object[]{v, Byte.valueOf(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1318, new Class[]{View.class, Boolean.TYPE}, Void.TYPE).isSupported) return;
        if (hasFocus) {
            NumberOnePhoneEditView.setCodeSelectIndexFor(view, view.codeInput.getText().toString().length());
            //设置了要执行的任务task、执行第一次的延迟时间delay
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Cancelling inside the task ends the Timer's thread once this run returns, so
                    // each focus gain leaves no thread behind. It runs before the patch check, so
                    // cancellation happens either way.
                    timer.cancel();
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1319, new Class[0], Void.TYPE).isSupported) return;
                    // TimerTask runs on the Timer's background thread, so the selection change is
                    // posted with runOnUiThread; appContext must be an Activity for this cast to
                    // succeed.
                    Activity activity = (Activity) MainActivity.appContext;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1320, new Class[0], Void.TYPE).isSupported) return;
                            view.codeInput.setSelection(view.codeInput.getText().toString().length());
                        }
                    });
                }
            }, 500);
        } else {
            NumberOnePhoneEditView.setCodeSelectIndexFor(view, -1);
        }
    }
}
