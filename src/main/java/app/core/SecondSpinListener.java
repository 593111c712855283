/*
 * Listener that, when the first logo rotation ends, replaces it on the shared logo layout with the
 * rotation it was built with. In SplashScreen that is the endless back-and-forth swing.
 */
package app.core;

import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SecondSpinListener implements Animation.AnimationListener {

    public final RotateAnimation nextSpinAnimation;
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAnimationStart(Animation animation) {
    }

    public SecondSpinListener(RotateAnimation rotateAnimation) {
        this.nextSpinAnimation = rotateAnimation;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 41, new Class[]{Animation.class}, Void.TYPE).isSupported) {
            return;
        }
        // The finished rotation, held at its end angle by fill-after, is cleared before the swing
        // takes over.
        SplashScreen.logoLayout.clearAnimation();
        SplashScreen.logoLayout.startAnimation(nextSpinAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
