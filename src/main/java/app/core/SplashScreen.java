/*
 * Shows, animates and removes the launch splash over the main activity, with a timer that closes
 * it after 60 seconds. showSplash inflates the view, adds it on top of the content, sizes it with
 * layoutSplash and prepares the timer thread, which startDelayThread then starts. dismissSplashNow
 * marks the lobby as shown and asks dismissSplash to close; closing happens only when canDismiss
 * is also set or when forced. All state lives in static fields shared by these methods, the
 * listener classes and the timer thread, and dismissSplash does its view work on the UI thread.
 */
package app.core;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.bridge.WebGameController;
import app.bridge2.GameConfig;
import app.game.sdk.ConfigStore;
import app.game.sdk.EventBridge;
import app.login2.ActionLogger;
import app.login2.AdPlatformProviderLegacy;
import app.login2.PlayTimeReporter;
import app.raldetor.NotchUtil;
import app.support.Logger;

import com.dortetix.h5game.MainActivity;
import com.dortetix.h5game.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SplashScreen {
    /**
     * Auto-dismiss timer. startDismissTimer creates it, startDelayThread starts it, and
     * resetSplash and dismissSplash null it so a stale thread can tell it was replaced.
     */
    public static volatile Thread delayThread;
    public static ImageView logoHint;
    public static ImageView logoImage;
    public static RelativeLayout logoLayout;
    /**
     * lobbyShown and canDismiss must both be true for a non-forced dismissSplash to close the
     * splash; showSplash and resetSplash clear both.
     */
    public static boolean lobbyShown;
    public static boolean canDismiss;
    /**
     * Keeps showSplash from adding a second view; cleared when a dismissal finishes or on reset.
     */
    public static volatile boolean splashShowing;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The inflated splash view. It is null when no splash is present, which is all isSplashShown
     * tests.
     */
    public static View splashView;

    public static void layoutSplash() {
        int statusBarsHeight;
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 31, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ImageView imgLobbyBackground = splashView.findViewById(R.id.imgLobbyBackground);
        logoImage = splashView.findViewById(R.id.logoImage);
        logoHint = splashView.findViewById(R.id.logotop);
        logoLayout = splashView.findViewById(R.id.logoLayout);
        logoLayout.clearAnimation();
        logoImage.clearAnimation();


        // Sizes scale with screenSize[1] divided by 1334. Example: 2668 gives i = 2, so the
        // background and logo layout are 1800 high, the logo image 1190 by 362, and the hint 462
        // by 572.
        int[] screenSize = NotchUtil.getScreenSize(MainActivity.appContext);

        float i = screenSize[1] / 1334.0f;
        int statusBarHeight = (int) (595 * i);
        statusBarsHeight = (int) (900 * i);
        ViewGroup.LayoutParams imageParams = imgLobbyBackground.getLayoutParams();
        imageParams.height = statusBarsHeight;
        imgLobbyBackground.setLayoutParams(imageParams);

        RelativeLayout.LayoutParams logoImageParams = (RelativeLayout.LayoutParams) logoImage.getLayoutParams();
        logoImageParams.height = statusBarHeight;
        logoImageParams.width = (int) (i * 181);
        logoImage.setLayoutParams(logoImageParams);

        RelativeLayout.LayoutParams logoHintParams = (RelativeLayout.LayoutParams) logoHint.getLayoutParams();
        // The hint's top margin is the scaled logo height minus a fixed, unscaled 100 (1090 in the
        // example above).
        logoHintParams.topMargin = statusBarHeight - 100;
        logoHintParams.width = (int) (231 * i);
        logoHintParams.height = (int) (i * 286);
        logoHint.setLayoutParams(logoHintParams);

        RelativeLayout.LayoutParams logoLayoutParams = (RelativeLayout.LayoutParams) logoLayout.getLayoutParams();
        logoLayoutParams.height = statusBarsHeight;
        logoLayoutParams.topMargin = -20;
        logoLayout.setLayoutParams(logoLayoutParams);
        // A second patch check covers only the animation setup, so a patch can replace it while
        // keeping the layout above.
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 32, new Class[0], Void.TYPE).isSupported) {
            // Values are relative to self: the logo drops from ten of its own heights above its
            // place down to rest over 1500 ms.
            TranslateAnimation translateAnimation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, -10.0f, 1, 0.0f);
            translateAnimation.setDuration(1500);
            logoImage.startAnimation(translateAnimation);

            // The hint grows from nothing to full size, pivoting at its horizontal centre and 80%
            // of its height down.
            ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, 1, 0.5f, 1, 0.8f);
            scaleAnimation.setInterpolator(new DecelerateInterpolator());
            scaleAnimation.setDuration(800);
            logoHint.startAnimation(scaleAnimation);

            // Both rotations pivot at the horizontal centre, 10% down from the top. The layout
            // first turns once to −9° and is held there by fill-after, then swings between −8° and
            // 8° with no end (repeat count -1, reversing).
            RotateAnimation rotateAnimation0 = new RotateAnimation(0.0f, -9.0f, 1, 0.5f, 1, 0.1f);
            rotateAnimation0.setInterpolator(new LinearInterpolator());
            rotateAnimation0.setDuration(800);
            rotateAnimation0.setFillAfter(true);

            RotateAnimation rotateAnimation1 = new RotateAnimation(-8.0f, 8.0f, 1, 0.5f, 1, 0.1f);
            rotateAnimation1.setInterpolator(new LinearInterpolator());
            rotateAnimation1.setDuration(1500);
            rotateAnimation1.setRepeatCount(-1);
            rotateAnimation1.setFillAfter(true);
            rotateAnimation1.setRepeatMode(Animation.REVERSE);

            // Chain: the translate ends, so FirstSpinListener starts rotateAnimation0 on
            // logoLayout; when that ends, SecondSpinListener starts the endless swing. Only the
            // translate is started directly.
            FirstSpinListener firstSpinListener = new FirstSpinListener(rotateAnimation0);
            translateAnimation.setAnimationListener(firstSpinListener);

            SecondSpinListener secondSpinListener = new SecondSpinListener(rotateAnimation1);
            rotateAnimation0.setAnimationListener(secondSpinListener);
        }
    }


    public static void startDismissTimer() {

        // 实现线程，当 60s 后，自动执行隐藏操作
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 33, new Class[0], Void.TYPE).isSupported) {
            return;
        } else if (delayThread != null) {
            return;
        } else {

            // 创建线程
            delayThread = new Thread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // dismissSplash clears delayThread before interrupting, so an early wake from
                    // there ends at the identity check below.
                    try {
                        // An interrupt ends the wait early.
                        Thread.sleep(60 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // A timer that a dismissal or a later showing dropped or replaced does nothing.
                    if (delayThread != Thread.currentThread()) {
                        return;
                    }

                    // splash 仍在显示时上报
                    if (isSplashShown()) {
                        // Event 6000/88 goes to EventBridge when authStateCode is 1 and to
                        // ActionLogger otherwise.
                        if (app.bridge2.GameConfig.authStateCode == 1) {
                            EventBridge.forwardStringEvent(6000, "88");
                        } else {
                            ActionLogger.logSimpleAction("6000", "88");
                        }
                    }

                    // 隐藏 splash
                    dismissSplashNow();

                    // 未开启广告时强制关闭 splash
                    if (!GameConfig.enabledAd) {
                        // Both calls can post a close before either runs on the UI thread. The
                        // null check inside the posted runnable keeps the second one from touching
                        // a removed view.
                        dismissSplash(true);
                    }
                }
            });
        }
    }

    /**
     * 判断 splashView 存在方法
     */

    public static boolean isSplashShown() {

        // This only reflects whether splashView is set, not whether it is visible:
        // setSplashVisible can hide the view while this stays true.
        return splashView != null;
    }

    // 重置 splash
    public static void resetSplash() {

        // Does not stop a running timer thread. Dropping the reference lets the next
        // startDismissTimer create a new one, and the old timer does nothing when it wakes.
        lobbyShown = false;
        canDismiss = false;
        splashShowing = false;
        delayThread = null;
    }

    /**
     *    隐藏 splash（根据 force 去执行隐藏方法）
     */


    public static void dismissSplash(boolean force) {
        if(PatchProxy.proxy(new Object[]{force ? (byte) 1 : (byte) 0}, null, changeQuickRedirect, true, 38, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported){
            return;
        } else if (splashView == null) {
            return;
        }else if(force || (lobbyShown && canDismiss)) {

            // 在 UI 线程关闭
             ((Activity) MainActivity.appContext).runOnUiThread(new Runnable() {
                 public static ChangeQuickRedirect changeQuickRedirect;

                 public void run() {
                     if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44, new Class[0], Void.TYPE).isSupported) {
                         return;
                     }
                     Logger.logDebug("关闭logo", "");

                     // 隐藏View
                     if (splashView != null) {
                         Animation outAnimation = AnimationUtils.loadAnimation(MainActivity.appContext, R.anim.fade_out);
                         splashView.startAnimation(outAnimation);
                         // The logo animations include an endless swing; clearing them stops it
                         // before the view is dropped.
                         SplashScreen.logoLayout.clearAnimation();
                         SplashScreen.logoImage.clearAnimation();
                         SplashScreen.logoHint.clearAnimation();
                         // A splash ad (SplashAd.removeSplashView) may have detached it already.
                         ViewGroup parent = (ViewGroup) splashView.getParent();
                         if (parent != null) {
                             parent.removeView(splashView);
                         }
                         splashView = null;

                         // The web view is shown if a saved page id exists, if config 10210 is
                         // closed in ConfigStore while authStateCode is 1, or if it is closed in
                         // AdPlatformProviderLegacy.
                         if (WebGameController.savedPageId > 0 || (app.bridge2.GameConfig.authStateCode == 1 && !ConfigStore.isConfigOpen(10210)) || !AdPlatformProviderLegacy.isConfigOpen(10210)) {
                             WebGameController.showWebView();
                         }

                         // The play-time report and event 6000/85 are sent only when authStateCode
                         // is not 1, and debug mode skips the play-time report.
                         if (app.bridge2.GameConfig.authStateCode != 1) {
                             if (!app.bridge2.GameConfig.debugMode) {
                                 PlayTimeReporter.report();
                             }
                             ActionLogger.logSimpleAction("6000", "85");
                         }
                     }
                     // delayThread is nulled before the interrupt so that the woken timer fails
                     // its identity check and returns, and never closes a splash shown later. This
                     // part runs even when the view was already gone.
                     Thread oldTimer = SplashScreen.delayThread;
                     SplashScreen.delayThread = null;
                     if (oldTimer != null) {
                         oldTimer.interrupt();
                     }
                     // Clearing this lets a later showSplash add a fresh splash.
                     SplashScreen.splashShowing = false;
                 }

             });

        }

    }

    public static void dismissSplashNow() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 37, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        lobbyShown = true;
        // The call is not forced, so the splash closes only when canDismiss is also true.
        dismissSplash(false);
    }

    public static void setSplashVisible(final boolean visible) {
        if (PatchProxy.proxy(new Object[]{visible?(byte)1:(byte)0}, null, changeQuickRedirect, true, 35, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ((Activity) MainActivity.appContext).runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Runs on the UI thread; a null view, whether never shown or already dismissed, is
                // ignored.
                if (visible) {
                    if (SplashScreen.splashView != null) {
                        SplashScreen.splashView.setVisibility(View.VISIBLE);
                    }
                } else if (SplashScreen.splashView != null) {
                    SplashScreen.splashView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     *      显示启动画面
     */

    public static void showSplash() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 30, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The class lock and splashShowing together make concurrent or repeated calls add only one
        // view. Views are touched directly here, so this must be called on the UI thread.
        synchronized (SplashScreen.class) {
            if (splashShowing) {
                return;
            }
            splashShowing = true;
            canDismiss = false;
            lobbyShown = false;
            Activity activity = (Activity) MainActivity.appContext;
            RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // Inflated with no parent, then added over the activity's content at full width and
            // height.
            splashView = LayoutInflater.from(activity).inflate(R.layout.lobby_splash_screen, null);
            activity.addContentView(splashView, rp);
            layoutSplash();
            // This only prepares the 60-second timer, which runs once startDelayThread is called.
            // If an old timer reference is still held, no new timer is made.
            startDismissTimer();
        }
    }

    /**
     * delayThread 当线程存在，但线程的状态不是活动状态的时候，线程会启动
     */

    public static void startDelayThread() {

        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 34, new Class[0], Void.TYPE).isSupported) {
            return;
        } else if (delayThread != null && !delayThread.isAlive() && delayThread.getState() == Thread.State.NEW) {
            delayThread.start();
        }
    }
}
