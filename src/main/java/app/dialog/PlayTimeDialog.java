/*
 * Shows a full-screen play-time limit overlay, kept as one shared instance, whose button finishes
 * the activity. showForState posts to the UI thread. It creates the instance on the first call,
 * which inflates the layout, attaches it and wires ExitClickListener; on later calls it shows the
 * existing one again. setStateAndShow then picks the message for the state and passes it to
 * showTip, which writes it to the tip view. Each public path does nothing unless LoginManager
 * reports active, and nothing here ever clears instance.
 */
package app.dialog;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.anim.ScaleAnimations;
import app.bridge2.GameConfig;
import app.core.HashUtil;
import app.game.sdk.LoginManager;

import com.dortetix.h5game.MainActivity;
import com.dortetix.h5game.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PlayTimeDialog {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile for the double-checked creation in showForState; once set, it is reused for every
     * later state.
     */
    public static volatile PlayTimeDialog instance;
    /**
     * Last state given to setStateAndShow; only 0, 1 and 2 change the tip.
     */
    public int state = 0;

    public ViewGroup container;
    public View rootView;

    /**
     * Updates the tip text only if the overlay already exists; before the first showForState, the
     * tip is dropped.
     */
    public static void showTip(final String tip) {
        if (PatchProxy.proxy(new Object[]{tip}, null, changeQuickRedirect, true, 1526, new Class[]{String.class},
                void.class).isSupported) {
            return;
        } else if (!LoginManager.instance().isActive()) {
            return;
        } else {
            if (instance != null) {
                ((Activity) MainActivity.appContext).runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1529, new Class[0],
                                void.class).isSupported) {
                            return;
                        }
                        // Checked again inside the runnable because the login state can change
                        // between posting and running.
                        if (LoginManager.instance().isActive()) {
                            ((TextView) instance.rootView.findViewById(R.id.play_time_tip)).setText(tip);
                        }
                    }
                });
            }
        }
    }

    /**
     * When LoginManager is inactive, it returns at once, leaving rootView null and no views wired.
     * showForState checks the same condition before it constructs.
     */
    public PlayTimeDialog() {
        if (!LoginManager.instance().isActive()) {
            return;
        }
        Activity activity = (Activity) MainActivity.appContext;
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        this.rootView = LayoutInflater.from(activity).inflate(R.layout.layout_play_time_overlay, null);
        // The overlay covers the whole content area.
        activity.addContentView(this.rootView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        initViews();
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1527, new Class[0], void.class).isSupported) {
            return;
        }
        this.container = this.rootView.findViewById(R.id.button_container);
        ScaleAnimations.attachPressAnimation(this.container);
        this.container.setOnClickListener(new ExitClickListener(this));
        ScaleAnimations.scaleInBounce(this.rootView.findViewById(R.id.play_time_background));
    }

    /**
     * Stores the state even when it is unknown, but an unknown state returns before showTip, so
     * the old text stays.
     */
    public void setStateAndShow(int newState) {
        String message;
        if (PatchProxy.proxy(new Object[]{new Integer(newState)}, this, changeQuickRedirect, false, 1525,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        this.state = newState;
        // Case 0 is the daily 1.5-hour limit, case 1 is the 22:00 to 08:00 curfew for minors, and
        // case 2 is the general limit for minors.
        switch (newState) {
            case 0:
                message = "今日游戏时间已达1.5小时\n请合理安排休息";
                break;
            case 1:
                HashUtil.IntArrayParser.toIntArray(GameConfig.authStatus.curfewHours.split(","));
                message = "未成年人在22:00-08:00无法游戏\n请适当休息";
                break;
            case 2:
                message = "未成年人限制游戏时间\n请适当休息";
                break;
            default:
                return;
        }
        // Called from showForState's runnable, which is already on the UI thread, so runOnUiThread
        // sets the text at once.
        showTip(message);
    }

    /**
     * Returns early while LoginManager is inactive. Otherwise it posts the work to the UI thread,
     * where views may be created and changed.
     */
    public static void showForState(final int state) {
        if (PatchProxy.proxy(new Object[]{new Integer(state)}, null, changeQuickRedirect, true, 1522,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        } else if (!LoginManager.instance().isActive()) {
            return;
        } else {
            ((Activity) MainActivity.appContext).runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1528, new Class[0],
                            void.class).isSupported) {
                        return;
                    }
                    if (!LoginManager.instance().isActive()) {
                        return;
                    }
                    // Double-checked creation under a class lock, so two posted runnables build
                    // only one overlay.
                    if (PlayTimeDialog.instance == null) {
                        synchronized (InputDialog.class) {
                            if (PlayTimeDialog.instance == null) {
                                PlayTimeDialog.instance = new PlayTimeDialog();
                                PlayTimeDialog.instance.setStateAndShow(state);
                            }
                        }
                        // The new overlay has already been given its state, so it returns here.
                        return;
                    }
                    // An existing overlay is made visible again and given the new state.
                    PlayTimeDialog.instance.rootView.setVisibility(View.VISIBLE);
                    PlayTimeDialog.instance.setStateAndShow(state);
                }
            });
        }
    }
}
