/*
 * Animator listener that detaches a given view from its parent once an animation ends; the start,
 * cancel and repeat callbacks do nothing. The removal is posted through MainActivity.appContext,
 * which must be an Activity for the cast to hold.
 */
package app.anim;

import android.animation.Animator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.game.sdk.LoginManager;
import com.dortetix.h5game.MainActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class RemoveViewOnEndListener implements Animator.AnimatorListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The view to detach, which need not be the animated one; scaleOutAndRemove passes its
     * separate remove argument here.
     */
    public final View view;

    public RemoveViewOnEndListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    /**
     * ValueAnimator also calls onAnimationEnd after a cancel, so a cancelled animation still
     * removes the view.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 1484, new Class[]{Animator.class}, Void.TYPE).isSupported) {
            return;
        }
        // The session is tested here and again inside the posted task, since it can end before the
        // UI thread runs it.
        if (!LoginManager.instance().isActive()) {
            return;
        }
        ((Activity) MainActivity.appContext).runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1485, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (!LoginManager.instance().isActive()) {
                    return;
                }
                ViewGroup parent = (ViewGroup) RemoveViewOnEndListener.this.view.getParent();
                // An already detached view has no parent, so a repeated end callback or an earlier
                // removal makes this a no-op.
                if (parent == null) {
                    return;
                }
                parent.removeView(RemoveViewOnEndListener.this.view);
            }
        });
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
