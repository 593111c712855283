/*
 * Full-screen overlay that tells the user an automatic login is in progress and then completes it.
 * The constructor adds overlay_ffni to the activity, shows the user name, wires the login button
 * and schedules a Timer. After hideDelayMillis, the timer task grays the button, shows the success
 * text and dismisses the overlay; 500 ms later it reports the login through
 * UserInfoHandler.onLoginSuccess on the UI thread. Touching the button before then cancels the
 * timer and shows AgreementDialog instead. The static instance and dismissInstance let both the
 * button and the timer remove the current overlay.
 */
package app.login.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.anim.ScaleAnimations;
import app.game.sdk.UserInfoHandler;
import app.game.sdk.LoginManager;
import app.util.StringUtil2;
import com.dortetix.h5game.MainActivity;
import com.dortetix.h5game.R;
import com.dortetix.manager.ui.GrayRelativeLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.eldafen.nog_sdk.bean.gameuse.UserInfo;

import java.util.Timer;
import java.util.TimerTask;

public class LoginOverlay {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The current overlay. dismissInstance clears it after starting the removal animation.
     */
    public static volatile LoginOverlay instance;
    public View overlayView;
    public GrayRelativeLayout loginButton;
    /**
     * Field initializers run before the constructor body, so the timer reads 2000 here and the
     * first task fires after 2000 ms.
     */
    public int hideDelayMillis = 2000;
    public TextView statusText;
    public Timer timer;

    public LoginOverlay(final UserInfo userInfo) {
        // An inactive manager leaves the overlay with no views and no timer.
        if (!LoginManager.instance().isActive()) {
            return;
        }
        Activity activity = (Activity) MainActivity.appContext;
        overlayView = LayoutInflater.from(activity).inflate(R.layout.overlay_ffni, null);
        // The overlay covers the whole content area.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        activity.addContentView(overlayView, layoutParams);
        statusText = overlayView.findViewById(R.id.id_text_store);
        loginButton = overlayView.findViewById(R.id.id_button_ring_stars);
        statusText.setText(StringUtil2.startText("用户：").append(userInfo.username).append(" 正在登录中...").toString());

        // The button's touch listener is attached only when no patch takes over this step.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1325, new Class[0], Void.TYPE).isSupported) {
            loginButton.setOnTouchListener(new LoginButtonTouchListener(this));
        }

        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1327, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Cancelling from inside its own task makes this the timer's last execution, and
                // its thread ends once the task returns.
                LoginOverlay.this.timer.cancel();
                // The check is repeated on the timer thread because the manager's state can change
                // during the delay, and the UI runnable checks again for the same reason.
                if (!LoginManager.instance().isActive()) {
                    return;
                }

                ((Activity) MainActivity.appContext).runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1328, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        if (!LoginManager.instance().isActive()) {
                            return;
                        }
                        loginButton.setGray(true);
                        statusText.setText("登录成功");
                    }
                });


                ((Activity) MainActivity.appContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // This is posted after the success update, so on the UI thread the button
                        // turns gray and the text changes before the overlay is removed. While the
                        // button is gray, a late tap cannot take the agreement path.
                        dismissInstance();
                    }
                });
                // A separate one-shot Timer is needed because the first one was just cancelled and
                // a cancelled Timer accepts no new tasks.
                final Timer reportTimer = new Timer();
                // Report the successful login shortly after the overlay is dismissed
                TimerTask timerTask = new TimerTask() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1329, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        reportTimer.cancel();
                        ((Activity) MainActivity.appContext).runOnUiThread(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1330, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                // userInfo is the constructor's final argument, captured by the
                                // nested tasks.
                                UserInfoHandler.onLoginSuccess(userInfo);

                            }
                        });

                    }

                };
                long delay = 500;
                reportTimer.schedule(timerTask, delay);
            }
        };
        timer.schedule(timerTask, hideDelayMillis);

        // The entrance animation starts immediately and does not depend on the timer.
        ScaleAnimations.scaleInBounce(overlayView);

    }

    /** Shows the overlay for userInfo (on the UI thread, at most one at a time). */
    public static void show(UserInfo userInfo) {
        ((Activity) MainActivity.appContext).runOnUiThread(new SessionInitTask(userInfo));
    }

    public static void dismissInstance() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1324, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (instance != null) {
            // The same view is passed both as the view to animate and as the view to remove.
            ScaleAnimations.scaleOutAndRemove(instance.overlayView, instance.overlayView);
            // instance is cleared at once, so a second call before the animation ends does
            // nothing.
            instance = null;
        }

    }

}
