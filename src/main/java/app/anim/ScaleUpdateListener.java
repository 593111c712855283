/*
 * Update listener for the scale-in animation that applies each animated value to both scale axes
 * of a view; the animator must produce Float values, as the easing evaluators do.
 */
package app.anim;

import android.animation.ValueAnimator;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final View target;

    public ScaleUpdateListener(View target) {
        this.target = target;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 1481, new Class[]{ValueAnimator.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null target turns every update into a no-op instead of throwing.
        if (this.target == null) {
            return;
        }
        float scaleValue = ((Float) animation.getAnimatedValue()).floatValue();
        // Both axes get the same value, so the view scales uniformly about its pivot.
        this.target.setScaleX(scaleValue);
        this.target.setScaleY(scaleValue);
    }
}
