/*
 * Handles touches on LoginOverlay's login button. A press shrinks the button to 0.9 unless it is
 * gray, and a release or cancel restores it to 1.0. On an active button, a release that
 * ScaleAnimations.isInside accepts stops the overlay's timer, dismisses the overlay and asks
 * AgreementDialog to show.
 */
package app.login.ui;

import android.view.MotionEvent;
import android.view.View;

import app.anim.ScaleAnimations;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class LoginButtonTouchListener implements View.OnTouchListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final LoginOverlay owner;

    public LoginButtonTouchListener(LoginOverlay loginOverlay) {
        this.owner = loginOverlay;
    }

    @Override //android.view.View.OnTouchListener
    public boolean onTouch(View view, MotionEvent motionEvent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, 1331, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Every path returns true so the
        // UP and CANCEL of the gesture still arrive.
        int action = motionEvent.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // A gray button gets no press feedback, but the gesture is still consumed.
            if (this.owner.loginButton.getGray()) {
                return true;
            }
            this.owner.loginButton.setScaleX(0.9f);
            this.owner.loginButton.setScaleY(0.9f);
            return true;
        } else if (action == MotionEvent.ACTION_UP) {
            this.owner.loginButton.setScaleX(1.0f);
            this.owner.loginButton.setScaleY(1.0f);
            if (!this.owner.loginButton.getGray() && ScaleAnimations.isInside(view, motionEvent)) {
                // Cancelling the timer drops the pending hide task if it has not fired yet, so the
                // scheduled login report never follows.
                this.owner.timer.cancel();
                LoginOverlay.dismissInstance();
                AgreementDialog.showOnUiThread();
                return true;
            }
            return true;
        } else if (action != MotionEvent.ACTION_CANCEL) {
            return true;
        } else {
            this.owner.loginButton.setScaleX(1.0f);
            this.owner.loginButton.setScaleY(1.0f);
            return true;
        }
    }
}
