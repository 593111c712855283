/*
 * A countdown that closes the manager's popup when it runs out and then schedules the floating
 * icon's half-hide; its ticks do nothing.
 */
package app.zalrevan;

import android.os.CountDownTimer;

public class CaptchaDialog extends CountDownTimer {
    public final PopupManager manager;

    public CaptchaDialog(PopupManager manager, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.manager = manager;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        PopupManager.dismissPopup(manager, true);
    }
}
