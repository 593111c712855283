/*
 * Puts a full-screen loading animation over the activity: eight dots and three labels, each pulsed
 * by its own java.util.Timer. show posts to the UI thread and either creates the single static
 * instance or increments showCount. The constructor attaches the view and starts the timers. Each
 * timer tick runs an AnimationTask, which hops to the UI thread and plays an animator on its view,
 * and dismiss cancels every timer, detaches the view and clears instance.
 */
package app.anim;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.AnimatorRes;

import app.game.sdk.LoginManager;

import com.dortetix.h5game.MainActivity;
import com.dortetix.h5game.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Timer;
import java.util.TimerTask;

public class LoadingOverlay {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static volatile LoadingOverlay instance;
    public ImageView[] dots;
    public TextView[] labels;
    public View overlayView;
    /**
     * Counts show calls since creation; dismiss removes the overlay on its first call without
     * consulting it.
     */
    public int showCount;
    /**
     * One timer per animated view, dots first and then labels: 8 + 3 = 11 entries.
     */
    public Timer[] timers;

    /**
     * Timer runs tasks on its own background thread, so each tick posts to the UI thread before
     * touching the view. A fresh AnimatorSet is inflated on every tick, so successive runs share
     * no animator state.
     */
    public class AnimationTask extends TimerTask {
        public static ChangeQuickRedirect changeQuickRedirect;

        public View target;

        @AnimatorRes
        public int animatorRes;

        public AnimationTask(View view, @AnimatorRes int animatorRes) {
            this.target = view;
            this.animatorRes = animatorRes;
        }

        @Override
        public void run() {
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1465, new Class[0], Void.TYPE).isSupported && LoginManager.instance().isActive()) {
                ((Activity) MainActivity.appContext).runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1466, new Class[0], Void.TYPE).isSupported && LoginManager.instance().isActive()) {
                            AnimatorSet animatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(MainActivity.appContext, AnimationTask.this.animatorRes);
                            animatorSet.setTarget(AnimationTask.this.target);
                            animatorSet.start();
                        }
                    }
                });
            }
        }
    }

    public LoadingOverlay() {
        // Without an active LoginManager nothing is built and overlayView stays null.
        if (LoginManager.instance().isActive()) {
            Activity activity = (Activity) MainActivity.appContext;
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            this.overlayView = LayoutInflater.from(activity).inflate(R.layout.loading_ui, null);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            activity.addContentView(this.overlayView, layoutParams);
            // The views and timers are set up only when PatchProxy.proxy does not report
            // isSupported; otherwise timers stays null.
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1463, new Class[0], Void.TYPE).isSupported) {
                this.dots = new ImageView[8];
                this.dots[0] = this.overlayView.findViewById(R.id.progress_dot_1);
                this.dots[1] = this.overlayView.findViewById(R.id.progress_dot_2);
                this.dots[2] = this.overlayView.findViewById(R.id.progress_dot_3);
                this.dots[3] = this.overlayView.findViewById(R.id.progress_dot_4);
                this.dots[4] = this.overlayView.findViewById(R.id.progress_dot_5);
                this.dots[5] = this.overlayView.findViewById(R.id.progress_dot_6);
                this.dots[6] = this.overlayView.findViewById(R.id.progress_dot_7);
                this.dots[7] = this.overlayView.findViewById(R.id.progress_dot_8);
                this.labels = new TextView[3];
                this.labels[0] = this.overlayView.findViewById(R.id.progress_l1);
                this.labels[1] = this.overlayView.findViewById(R.id.progress_l2);
                this.labels[2] = this.overlayView.findViewById(R.id.progress_l3);
                this.timers = new Timer[(this.dots.length + this.labels.length)];
                int length = this.dots.length;
                for (int i = 0; i < length; i++) {
                    // Dots start at 60% scale before their first tick.
                    this.dots[i].setScaleX(0.6f);
                    this.dots[i].setScaleY(0.6f);
                    Timer timer = new Timer();
                    // Dot i first fires after i × 125 ms and then every 1000 ms, so the eight dots
                    // ripple across one second: dot 0 at 0 ms, dot 7 at 875 ms.
                    timer.schedule(new AnimationTask(this.dots[i], R.animator.loading_dot_anim), (long) (i * 125), 1000);
                    this.timers[i] = timer;
                }
                int length2 = this.labels.length;
                int length3 = this.dots.length;
                for (int j = 0; j < length2; j++) {
                    Timer labelTimer = new Timer();
                    // Labels reuse the 125 ms stagger (0, 125 and 250 ms) and follow the dots in
                    // timers, at indexes 8 to 10.
                    labelTimer.schedule(new AnimationTask(this.labels[j], R.animator.loading_label_anim), (long) (j * 125), 1000);
                    this.timers[j + length3] = labelTimer;
                }
            }
        }
    }

    public static void show() {
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1460, new Class[0], Void.TYPE).isSupported && LoginManager.instance().isActive()) {
            ((Activity) MainActivity.appContext).runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1464, new Class[0], Void.TYPE).isSupported && LoginManager.instance().isActive()) {
                        // The creation check runs on the UI thread, after the post, so callers may
                        // be on any thread.
                        if (LoadingOverlay.instance == null) {
                            // Creation is double-checked under LoadingOverlay.class. Later calls
                            // only increase showCount.
                            synchronized (LoadingOverlay.class) {
                                if (LoadingOverlay.instance == null) {
                                    LoadingOverlay.instance = new LoadingOverlay();
                                    LoadingOverlay.instance.showCount = 1;
                                }
                            }
                        } else {
                            // A repeated show only raises the count; the attached overlay keeps
                            // animating.
                            LoadingOverlay.instance.showCount = LoadingOverlay.instance.showCount + 1;
                        }
                    }
                }
            });
        }
    }

    /**
     * Unlike show, this runs on the calling thread, and views may only be removed on the thread
     * that owns them, so it has to be called from the UI thread.
     */
    public static void dismiss() {
        int i = 0;
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1462, new Class[0], Void.TYPE).isSupported && instance != null) {
            int length = instance.timers.length;
            while (i < length) {
                // A cancelled timer schedules no further ticks, but a tick already posted to the
                // UI thread can still play once on the detached view.
                instance.timers[i].cancel();
                i++;
            }
            ViewGroup viewGroup = (ViewGroup) instance.overlayView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(instance.overlayView);
            }
            instance = null;
        }
    }
}
