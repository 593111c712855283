/*
 * Runnable that starts a prepared ValueAnimator when run; scaleInBounce posts it to the UI thread
 * to start the pop-in.
 */
package app.anim;

import android.animation.ValueAnimator;

import app.game.sdk.LoginManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class StartAnimatorTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final ValueAnimator animator;

    public StartAnimatorTask(ValueAnimator animator) {
        this.animator = animator;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1482, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Tested when the task runs, so a session that ended after posting leaves the animator
        // unstarted.
        if (!LoginManager.instance().isActive()) {
            return;
        }
        this.animator.start();
    }
}
