/*
 * Runnable that starts a prepared ValueAnimator when it runs; scaleOutAndRemove posts it to the UI
 * thread. A loaded patch may take over first.
 */
package app.anim;

import android.animation.ValueAnimator;

import app.game.sdk.LoginManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DelayedAnimatorStart implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final ValueAnimator animator;

    public DelayedAnimatorStart(ValueAnimator animator) {
        this.animator = animator;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1486, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Tested when the task runs, not when it was posted, so a session that ended in between
        // leaves the animator unstarted.
        if (!LoginManager.instance().isActive()) {
            return;
        }
        this.animator.start();
    }
}
