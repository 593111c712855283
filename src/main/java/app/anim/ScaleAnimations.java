/*
 * Scale animations for views: a pop-in from half size to full size with overshoot, a shrink to
 * zero that first swells slightly and can then detach a view, and a touch listener that plays
 * inflated animator sets on press and release. The two evaluators compute back-easing curves from
 * the animator's progress, update listeners copy each value onto scaleX and scaleY, and each start
 * is posted to the activity's UI thread as a Runnable. Every entry point and callback lets a
 * loaded patch replace it through PatchProxy, then acts only while LoginManager reports the
 * session active.
 */
package app.anim;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import app.game.sdk.LoginManager;
import com.dortetix.h5game.MainActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 缩放动画工具类
 */
public class ScaleAnimations {
    public static ChangeQuickRedirect changeQuickRedirect;

    /** Holds the patch redirect for the back-easing formulas used by the evaluators. */
    public static class BackEasing {
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * Ease-in curve that first moves slightly away from the end value, then accelerates onto it;
     * start and end must be Float, and the result is a Float.
     */
    public static class EaseInBackEvaluator implements TypeEvaluator {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Progress is scaled by this value and then divided by it again, so for any nonzero
         * duration the curve depends only on progress.
         */
        public int duration = 300;

        public EaseInBackEvaluator(int duration) {
            this.duration = duration;
        }

        @Override
        public Object evaluate(float fProgress, Object startValue, Object endValue) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Float(fProgress), startValue, endValue}, this, changeQuickRedirect, false, 1487, new Class[]{Float.TYPE, Object.class, Object.class}, Object.class);
            if (result.isSupported) {
                return result.result;
            }
            float time = this.duration * fProgress;
            float startFloat = ((Float) startValue).floatValue();
            float change = ((Float) endValue).floatValue() - startFloat;
            float total = this.duration;
            // Second patch point for the easing formula itself, so a patch can swap the curve
            // while keeping the evaluator.
            PatchProxyResult easeResult = PatchProxy.proxy(new Object[]{new Float(time), new Float(startFloat), new Float(change), new Float(total)}, null, BackEasing.changeQuickRedirect, true, 1489, new Class[]{Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE}, Float.TYPE);
            float value;
            if (easeResult.isSupported) {
                value = ((Float) easeResult.result).floatValue();
            } else {
                float t = time / total;
                // With t as the fraction, value = start + change * t * t * (2.70158 t - 1.70158):
                // t=0 gives start and t=1 gives start + change. For 1 to 0 at t=0.5 this is 1 +
                // (-0.25)(-0.35079) ≈ 1.0877, so the view swells slightly before shrinking.
                value = (t * 2.70158f - 1.70158f) * (change * t * t) + startFloat;
            }
            return Float.valueOf(value);
        }
    }

    /**
     * Ease-out curve that overshoots past the end value and settles back onto it.
     */
    public static class EaseOutBackEvaluator implements TypeEvaluator {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int duration = 300;

        public EaseOutBackEvaluator(int duration) {
            this.duration = duration;
        }

        @Override
        public Object evaluate(float fProgress, Object startValue, Object endValue) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Float(fProgress), startValue, endValue}, this, changeQuickRedirect, false, 1488, new Class[]{Float.TYPE, Object.class, Object.class}, Object.class);
            if (result.isSupported) {
                return result.result;
            }
            float time = this.duration * fProgress;
            float startFloat = ((Float) startValue).floatValue();
            float change = ((Float) endValue).floatValue() - startFloat;
            float total = this.duration;
            PatchProxyResult easeResult = PatchProxy.proxy(new Object[]{new Float(time), new Float(startFloat), new Float(change), new Float(total)}, null, BackEasing.changeQuickRedirect, true, 1490, new Class[]{Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE}, Float.TYPE);
            float value;
            if (easeResult.isSupported) {
                value = ((Float) easeResult.result).floatValue();
            } else {
                float t2 = (time / total) - 1.0f;
                // With u = t - 1, value = start + change * (u * u * (2.70158 u + 1.70158) + 1):
                // u=-1 gives start and u=0 gives end. For 0.5 to 1 at t=0.5, u=-0.5 gives 0.5 +
                // 0.5 * 1.0877 ≈ 1.0438, above full size before settling.
                value = ((t2 * 2.70158f + 1.70158f) * (t2 * t2) + 1.0f) * change + startFloat;
            }
            return Float.valueOf(value);
        }
    }

    /**
     * Pops a view in from half size to full size over 300 ms with overshoot; a null view is
     * ignored.
     */
    public static void scaleInBounce(final View view) {
        if (PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 1476, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        final int duration = 300;
        // Second patch point for the animation step with its concrete values (0.5 to 1.0 over 300
        // ms), so a patch can replace that step alone.
        if (PatchProxy.proxy(new Object[]{view, new Float(0.5f), new Float(1.0f), new Integer(duration)}, null, changeQuickRedirect, true, 1477, new Class[]{View.class, Float.TYPE, Float.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (LoginManager.instance().isActive()) {
            if (view == null) {
                return;
            }
            ValueAnimator animator = ValueAnimator.ofObject(new EaseOutBackEvaluator(duration), Float.valueOf(0.5f), Float.valueOf(1.0f));
            animator.setDuration(duration);
            animator.addUpdateListener(new ScaleUpdateListener(view));
            // The start is posted because ValueAnimator must run on a Looper thread and the scaled
            // view belongs to the UI thread; the task rechecks the session before starting.
            Runnable task = new StartAnimatorTask(animator);
            ((Activity) MainActivity.appContext).runOnUiThread(task);
        }
    }

    /**
     * Shrinks view from full size to zero over 300 ms with an ease-in swell, then detaches remove
     * from its parent when the animation ends; a null remove leaves everything attached.
     */
    public static void scaleOutAndRemove(final View view, final View remove) {
        final int duration = 300;
        if (PatchProxy.proxy(new Object[]{view, remove}, null, changeQuickRedirect, true, 1478, new Class[]{View.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (PatchProxy.proxy(new Object[]{view, new Float(1.0f), new Float(0.0f), new Integer(duration), remove}, null, changeQuickRedirect, true, 1479, new Class[]{View.class, Float.TYPE, Float.TYPE, Integer.TYPE, View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (LoginManager.instance().isActive()) {
            if (view == null) {
                return;
            }
            ValueAnimator animator = ValueAnimator.ofObject(new EaseInBackEvaluator(duration), Float.valueOf(1.0f), Float.valueOf(0.0f));
            animator.setDuration(duration);
            animator.addUpdateListener(new ScaleUpdateListener2(view));
            // Removal is attached only when a view is given, and it runs from the animation's end
            // callback on the UI thread.
            if (remove != null) {
                animator.addListener(new RemoveViewOnEndListener(remove));
            }
            Runnable task = new DelayedAnimatorStart(animator);
            ((Activity) MainActivity.appContext).runOnUiThread(task);
        }
    }

    /**
     * Makes view play one animator set on touch down and another on touch up, inflating a fresh
     * set from resources on each event; a null view is ignored.
     */
    public static void attachPressAnimation(final View view) {
        if (PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 1475, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        } else {
            if (view == null) {
                return;
            }
            view.setOnTouchListener(new View.OnTouchListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    AnimatorSet set;
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, 1480, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                    if (result.isSupported) {
                        return ((Boolean) result.result).booleanValue();
                    }
                    if (!LoginManager.instance().isActive()) {
                        return false;
                    }
                    // Only down and up animate; move, cancel and every other action return without
                    // starting anything.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            set = (AnimatorSet) AnimatorInflater.loadAnimator(MainActivity.appContext, 2130837505);
                            break;
                        case MotionEvent.ACTION_UP:
                            set = (AnimatorSet) AnimatorInflater.loadAnimator(MainActivity.appContext, 2130837506);
                            break;
                        default:
                            return false;
                    }
                    // The set targets the captured view, which is the same view as v because the
                    // listener is installed on it.
                    set.setTarget(view);
                    set.start();
                    // Returns false so the touch is not consumed and the view's own click handling
                    // still receives the events.
                    return false;
                }
            });
        }
    }

    /** Whether the touch event lies inside the view's bounds, e.g. a press released on the button. */
    public static boolean isInside(View view, MotionEvent event) {
        // Event coordinates are relative to the view, so the test is 0 <= x < width and 0 <= y <
        // height; on a view 100 wide, x=100 counts as outside.
        return event.getX() >= 0 && event.getX() < view.getWidth() && event.getY() >= 0 && event.getY() < view.getHeight();
    }
}
