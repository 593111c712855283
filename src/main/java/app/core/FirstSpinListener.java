/*
 * Animation listener that chains the splash logo animations: when the animation it listens to
 * ends, it starts the rotation it was built with on the shared logo layout, unless a patch takes
 * over the step.
 */
package app.core;

import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FirstSpinListener implements Animation.AnimationListener {

    public final RotateAnimation spinAnimation;
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAnimationStart(Animation animation) {
    }

    public FirstSpinListener(RotateAnimation rotateAnimation) {
        this.spinAnimation = rotateAnimation;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 40, new Class[]{Animation.class}, Void.TYPE).isSupported) {
            return;
        }
        // SplashScreen.layoutSplash must have run first, because both static views stay null until
        // it assigns them.
        SplashScreen.logoLayout.startAnimation(spinAnimation);
        SplashScreen.logoImage.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
