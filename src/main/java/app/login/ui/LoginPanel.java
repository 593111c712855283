/*
 * Login and registration panel laid over the current activity and kept as one static instance.
 * PreloadTask creates it, dismiss animates it out and clears instance, and selectPage and
 * onUserLoggedIn act on whichever panel exists. A mode and two tab TextViews choose which of four
 * fragments fills R.id.fragment_container. switchTab stores the new mode and tab, restyles the
 * tabs, hides every fragment created so far, then shows or creates the one matching the pair.
 * Fragments are created on first use and afterwards only hidden and shown, so their state lasts as
 * long as the panel.
 */
package app.login.ui;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.GameConfig;
import app.core.SplashScreen;
import app.anim.ScaleAnimations;
import app.game.sdk.UserInfoHandler;

import com.dortetix.h5game.MainActivity;
import com.dortetix.h5game.R;
import com.dortetix.manager.numberOneUi.NumberOnePhoneEditView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.eldafen.nog_sdk.bean.gameuse.UserInfo;

import java.util.Timer;
import java.util.TimerTask;

public class LoginPanel implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so that PreloadTask's double-checked creation sees a fully built panel; null while
     * no panel is up.
     */
    public static volatile LoginPanel instance;
    public AccountSwitchFragment accountFragment;
    public LoginFragment formFragment;
    public FragmentManager fragmentManager;
    /**
     * The value -1, like tab's, means nothing is chosen yet, so the first switchTab with a
     * non-negative value always counts as a change. 0 is login mode; any other value selects
     * registration labels and fragments.
     */
    public int mode = -1;
    public RegisterFragment otherFragment;
    public LoginFragment2 phoneFragment;
    public View rootView;
    public TextView[] tabViews;
    public int tab = -1;
    public ImageView closeButton;

    public LoginPanel() {
        // MainActivity.appContext must be an Activity here, or the cast throws ClassCastException.
        Activity activity = (Activity) MainActivity.appContext;
        // Inflated without a parent, then added over the activity content at full size.
        this.rootView = LayoutInflater.from(activity).inflate(R.layout.activity_login_new, (ViewGroup) null);
        activity.addContentView(this.rootView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        this.fragmentManager = activity.getFragmentManager();
        // The tab views must be found before switchTab runs, because switchTab sets their text and
        // colors; index 0 is tab_acc and index 1 is tab_reg.
        this.tabViews = new TextView[2];
        this.tabViews[0] = this.rootView.findViewById(R.id.tab_acc);
        this.tabViews[1] = this.rootView.findViewById(R.id.tab_reg);
        // Tab 1 is made visible only when splashLogoReady is set; otherwise it keeps whatever
        // visibility the layout gives it.
        if (GameConfig.splashLogoReady) {
            this.tabViews[1].setVisibility(View.VISIBLE);
        }
        // From the initial -1/-1 state this counts as both a mode change and a tab change: login
        // labels are set, tab 0 is selected, and a new LoginFragment2 is added to the container.
        switchTab(0, 0);
        this.closeButton = this.rootView.findViewById(R.id.close_x);
        NumberOnePhoneEditView.savedPhone = "";
        // When PatchProxy reports this step as supported, both the entrance animation and the
        // click wiring are skipped, so the tabs and close button get no listener.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1288, new Class[0], void.class).isSupported) {
            ScaleAnimations.scaleInBounce(this.rootView.findViewById(R.id.panel_root));
            for (int i = 0; i < this.tabViews.length; i++) {
                this.tabViews[i].setOnClickListener(this);
            }
            ScaleAnimations.attachPressAnimation(this.closeButton);
            this.closeButton.setOnClickListener(this);
        }
    }

    /**
     * Does nothing when no panel exists, so repeated calls are harmless. Clearing instance makes
     * the next PreloadTask run build a fresh panel instead of reusing this one.
     */
    public static void dismiss() {
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1287, new Class[0], void.class).isSupported && instance != null) {
            LoginPanel loginPanel = instance;
            ScaleAnimations.scaleOutAndRemove(loginPanel.rootView.findViewById(R.id.panel_root), loginPanel.rootView);
            instance = null;
        }
    }

    /**
     * A negative mode2 or tab2 leaves that value alone. A non-negative one is stored, and counts
     * as a change only if it differs from the current value. Only a change touches the fragments,
     * so selecting the current tab again does nothing. Example: from mode 0, tab 0, the call
     * switchTab(-1, 1) keeps the labels, selects tab 1, hides the phone fragment and shows or
     * creates LoginFragment.
     */
    public final void switchTab(int mode2, int tab2) {
        boolean modeChanged;
        if (!PatchProxy.proxy(new Object[]{Integer.valueOf(mode2), Integer.valueOf(tab2)}, this, changeQuickRedirect, false, 1293, new Class[]{Integer.TYPE, Integer.TYPE}, void.class).isSupported) {
            if (mode2 < 0) {
                modeChanged = false;
            } else {
                // A supported PatchProxy result supplies its own changed flag and skips the label
                // update and the stored mode.
                PatchProxyResult modeResult = PatchProxy.proxy(new Object[]{Integer.valueOf(mode2)}, this, changeQuickRedirect, false, 1290, new Class[]{Integer.TYPE}, boolean.class);
                if (modeResult.isSupported) {
                    modeChanged = (Boolean) modeResult.result;
                } else if (mode2 != this.mode) {
                    this.mode = mode2;
                    // Tab 0 is the phone tab and tab 1 the account tab in both modes; only the
                    // login or registration wording changes.
                    if (mode2 == 0) {
                        this.tabViews[0].setText("手机登录");
                        this.tabViews[1].setText("账号登录");
                    } else {
                        this.tabViews[0].setText("手机注册");
                        this.tabViews[1].setText("账号注册");
                    }
                    modeChanged = true;
                } else {
                    modeChanged = false;
                }
            }
            boolean changed = modeChanged;
            if (tab2 >= 0) {
                PatchProxyResult tabResult = PatchProxy.proxy(new Object[]{Integer.valueOf(tab2)}, this, changeQuickRedirect, false, 1289, new Class[]{Integer.TYPE}, boolean.class);
                boolean tabChanged;
                if (tabResult.isSupported) {
                    tabChanged = (Boolean) tabResult.result;
                } else if (this.tab != tab2) {
                    this.tab = tab2;
                    int i = 0;
                    while (true) {
                        TextView[] textViewArr = this.tabViews;
                        if (i >= textViewArr.length) {
                            break;
                        }
                        // Only the stored tab is selected and given the first color; every other
                        // tab gets the second color. A tab index outside 0..1 leaves no tab
                        // selected.
                        if (i == this.tab) {
                            textViewArr[i].setSelected(true);
                            this.tabViews[i].setTextColor(-6076624);
                        } else {
                            textViewArr[i].setSelected(false);
                            this.tabViews[i].setTextColor(-2700112);
                        }
                        i++;
                    }
                    tabChanged = true;
                } else {
                    tabChanged = false;
                }
                changed = tabChanged || modeChanged;
            }
            if (changed) {
                // Every fragment created so far is hidden first, so afterwards at most the one
                // chosen below is visible.
                FragmentTransaction beginTransaction = this.fragmentManager.beginTransaction();
                if (this.phoneFragment != null) {
                    beginTransaction.hide(this.phoneFragment);
                }
                if (this.accountFragment != null) {
                    beginTransaction.hide(this.accountFragment);
                }
                if (this.formFragment != null) {
                    beginTransaction.hide(this.formFragment);
                }
                if (this.otherFragment != null) {
                    beginTransaction.hide(this.otherFragment);
                }
                // Mode 0 with tab 0 uses LoginFragment2 and mode 0 with any other tab uses
                // LoginFragment. Any other mode with tab 0 uses AccountSwitchFragment, and with
                // any other tab RegisterFragment.
                if (this.mode == 0) {
                    if (this.tab == 0) {
                        if (this.phoneFragment != null) {
                            beginTransaction.show(this.phoneFragment);
                            LoginFragment2 loginFragment = this.phoneFragment;
                            // Only a phone fragment that is shown again restores its phone field;
                            // a newly added one is left as created.
                            if (!PatchProxy.proxy(new Object[0], loginFragment, LoginFragment2.changeQuickRedirect, false, 1269, new Class[0], void.class).isSupported) {
                                loginFragment.phoneEditView.restorePhone();
                            }
                        } else {
                            this.phoneFragment = new LoginFragment2();
                            beginTransaction.add((int) R.id.fragment_container, (Fragment) this.phoneFragment);
                        }
                    } else if (this.formFragment != null) {
                        beginTransaction.show(this.formFragment);
                    } else {
                        this.formFragment = new LoginFragment();
                        beginTransaction.add((int) R.id.fragment_container, (Fragment) this.formFragment);
                    }
                } else if (this.tab == 0) {
                    if (this.accountFragment != null) {
                        beginTransaction.show(this.accountFragment);
                        AccountSwitchFragment accountSwitchFragment = this.accountFragment;
                        if (!PatchProxy.proxy(new Object[0], accountSwitchFragment, AccountSwitchFragment.changeQuickRedirect, false, 1273, new Class[0], void.class).isSupported) {
                            accountSwitchFragment.phoneEditView.restorePhone();
                        }
                    } else {
                        this.accountFragment = new AccountSwitchFragment();
                        beginTransaction.add((int) R.id.fragment_container, (Fragment) this.accountFragment);
                    }
                } else if (this.otherFragment != null) {
                    beginTransaction.show(this.otherFragment);
                } else {
                    this.otherFragment = new RegisterFragment();
                    beginTransaction.add((int) R.id.fragment_container, (Fragment) this.otherFragment);
                }
                // The transaction is applied even after the activity's state has been saved, in
                // which case it can be lost on restore; it runs asynchronously rather than at
                // once.
                beginTransaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Changes only the mode and keeps the current tab, so tab 0 in login mode becomes tab 0 in
     * registration mode. Ignored when no panel exists.
     */
    public static void selectPage(int mode2) {
        if (!PatchProxy.proxy(new Object[]{Integer.valueOf(mode2)}, null, changeQuickRedirect, true, 1291, new Class[]{Integer.TYPE}, void.class).isSupported && instance != null) {
            instance.switchTab(mode2, -1);
        }
    }

    /**
     * AgreementDialog.instance must be set, since its confirm button is grayed without a null
     * check. The panel is dismissed first. UserInfoHandler.onLoginSuccess runs about one second
     * later on the Timer's own thread, not the UI thread.
     */
    public static void onUserLoggedIn(final UserInfo userInfo) {
        if (!PatchProxy.proxy(new Object[]{userInfo}, null, changeQuickRedirect, true, 1296, new Class[]{UserInfo.class}, void.class).isSupported) {
            AgreementDialog.instance.confirmButton.setGray(true);
            dismiss();
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    // Cancelling inside the only scheduled run lets the Timer's thread end once
                    // this task finishes.
                    timer.cancel();
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1298, new Class[0], void.class).isSupported) {
                        UserInfoHandler.onLoginSuccess(userInfo);
                    }
                }
            }, 1000);
            // Starts the splash only when it is not already shown; lobbyShown is set before the
            // delay thread starts.
            if (!SplashScreen.isSplashShown()) {
                SplashScreen.resetSplash();
                SplashScreen.showSplash();
                SplashScreen.lobbyShown = true;
                SplashScreen.startDelayThread();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1294, new Class[]{View.class}, void.class).isSupported) {
            // Tab clicks pass -1 for the mode so that only the tab changes; other views skip
            // straight to the keyboard step.
            switch (v.getId()) {
                case R.id.close_x /*2131230826*/:
                    dismiss();
                    break;
                case R.id.tab_acc /*2131231899*/:
                    switchTab(-1, 0);
                    break;
                case R.id.tab_reg /*2131231900*/:
                    switchTab(-1, 1);
                    break;
            }
            // After any click the soft keyboard is hidden from the panel's window, provided the
            // input method manager is available.
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1295, new Class[0], void.class).isSupported) {
                InputMethodManager inputMethodManager = (InputMethodManager) MainActivity.appContext.getSystemService("input_method");
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(this.rootView.getWindowToken(), 2);
                }
            }
        }
    }
}
