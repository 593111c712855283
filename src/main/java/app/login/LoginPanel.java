/*
 * Shows and hides a phone-number login panel laid over the main activity, shared through one
 * lazily created instance. show2 creates a full-screen container and inflates the layout into it
 * on first use. On every call it looks the views up again, focuses the phone field, asks for the
 * keyboard and sets the click listeners for SMS login, code requests, WeChat login, closing and
 * the terms links. dismiss hides the views, clears both inputs and resets the countdown label.
 * tickCountdown, the handler's handleMessage and resetCountdownText together drive a
 * once-per-second countdown label. Each method first offers its call to PatchProxy, and a
 * supported patch result replaces the body.
 */
package app.login;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ads.banner.BannerManager;
import app.bridge2.GameConfig;
import app.bridge2.NativeBridge;
import app.config.GlobalAppConfig;
import app.core.HashUtil;
import app.dialog.SingleButtonDialog;
import app.dialog.WebViewDialog;
import app.game.sdk.LoginManager;
import app.login2.LoginRequests;
import app.raldetor.ChannelHelper;
import app.support.Logger;

import com.dortetix.DortetixApplication;
import com.dortetix.h5game.MainActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class LoginPanel {
    /**
     * Patch redirect passed to every PatchProxy.proxy call of this class, including the ones in
     * its anonymous inner classes, which each declare their own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Handler created by show2 on the calling thread's looper; dismiss removes its pending
     * messages and sets it to null, so the next show2 builds a new one.
     */
    public Handler handler;
    /**
     * Looper of the thread that last called show2; dismiss quits it unless it is the main looper.
     */
    public Looper looper;
    /**
     * Epoch milliseconds of the last accepted SMS-login tap, and of the last WeChat tap below; at
     * 0 the difference from the current time is far above 3000, so the first tap always passes.
     */
    public long lastSmsClickTime = 0L;
    public long lastWechatClickTime = 0L;
    public RelativeLayout.LayoutParams layoutParams;
    public RelativeLayout container;
    public View smsButton;
    public View wechatButton;
    public View closeView;
    public TextView phoneInput;
    public TextView codeInput;
    public TextView countdownText;
    /**
     * Seconds left before another code may be requested; the countdown label's click handler acts
     * only while this is 0 or less, and tickCountdown lowers it by one per step.
     */
    public int countdown;
    /**
     * Cleared by show2 when the config key app_sms_ignore_image_captcha is exactly "1"; nothing in
     * this class sets it back to true, so once cleared it stays cleared for this instance.
     */
    public boolean imageCaptchaEnabled = true;
    /**
     * Set by the layout listener when the keyboard appears while BannerManager.loading is true, so
     * the keyboard-hidden branch runs once per hide and not on every layout pass.
     */
    public boolean keyboardShown = false;
    /**
     * Because show2 inflates with the container as root, this ends up referring to the container
     * itself.
     */
    public View panelView;
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed panel.
     */
    public volatile static LoginPanel instance;

    /**
     * Hides the soft keyboard using phoneInput's window token; it does nothing if the input
     * service is unavailable or show2 has not yet bound phoneInput.
     */
    public static void hideKeyboard(final LoginPanel _this) {
        if (PatchProxy.proxy(new Object[0], _this, changeQuickRedirect, false, 1111, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        InputMethodManager manager = (InputMethodManager)MainActivity.appContext.getSystemService("input_method");
        if (manager != null && _this.phoneInput != null) {
            manager.hideSoftInputFromWindow(_this.phoneInput.getWindowToken(), 0);
        }
    }


    /**
     * Double-checked lazy creation: the unlocked null test skips the lock once the panel exists,
     * and the second test inside the lock stops two threads that both saw null from creating two
     * panels.
     */
    public static LoginPanel getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1109, new Class[0], LoginPanel.class);
        if (result.isSupported) {
            return (LoginPanel) result.result;
        }
        if (instance == null) {
            synchronized (LoginPanel.class) {
                if (instance == null) {
                    instance = new LoginPanel();
                }
            }
        }

        return instance;
    }

    /**
     * The view work is posted to the UI thread, while the handler and looper cleanup below runs at
     * once on the calling thread, so from a background thread the cleanup can finish before the
     * panel is hidden.
     */
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1116, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ((Activity)MainActivity.appContext).runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1130, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                LoginPanel.hideKeyboard(LoginPanel.this);
                if (LoginPanel.this.container != null) {
                    // The container stays attached, so isShowing turns false and
                    // show2 can make it visible again.
                    LoginPanel.this.container.setVisibility(View.GONE);
                    if (LoginPanel.this.panelView != null) {
                        LoginPanel.this.panelView.setVisibility(View.GONE);
                    }
                }

                if (LoginPanel.this.phoneInput != null) {
                    LoginPanel.this.phoneInput.setText("");
                }

                if (LoginPanel.this.codeInput != null) {
                    LoginPanel.this.codeInput.setText("");
                }

                // Posts the default countdown label once more, from inside this runnable.
                LoginPanel.this.resetCountdownText();
            }
        });
        if (this.handler != null) {
            // A null token removes every pending callback and message, so no queued countdown tick
            // fires after dismissal.
            this.handler.removeCallbacksAndMessages((Object)null);
            this.handler = null;
        }

        // The main looper is left running because the platform does not allow it to quit; a worker
        // thread's looper that was recorded by show2 is stopped.
        if (this.looper != null && this.looper != Looper.getMainLooper()) {
            this.looper.quit();
        }
    }

    /**
     * True only when the container exists, is attached to a parent and is VISIBLE; after dismiss
     * it stays attached but GONE, so this reads false.
     */
    public boolean isShowing() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1112, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else {
            return this.container != null && this.container.getParent() != null && this.container.getVisibility() == View.VISIBLE;
        }
    }

    /**
     * Does nothing while LoginManager reports the session inactive. Synchronized on the panel, so
     * concurrent callers create the handler one at a time; all view work runs in the posted
     * runnable below.
     */
    public synchronized void show2() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1110, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (LoginManager.instance().isActive()) {
            // On a thread without a looper this is null and no handler is made.
            Looper looper = this.looper = Looper.myLooper();
            if (this.handler == null && looper != null) {
                // The no-argument Handler binds to the current thread's looper and cannot be built
                // without one, hence the null check above.
                this.handler = new Handler() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void handleMessage(Message msg) {
                        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 1117, new Class[]{Message.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Ticks that arrive after the session turns inactive are dropped, and
                        // because tickCountdown is not called the countdown stops there.
                        if (!LoginManager.instance().isActive()) {
                            return;
                        }

                        ((Activity)MainActivity.appContext).runOnUiThread(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1118, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                if (LoginManager.instance().isActive()) {
                                    if (LoginPanel.this.countdownText != null) {
                                        // For a count of 3 the label reads "3s"; at 0 the default
                                        // label immediately replaces "0s" in the same pass.
                                        LoginPanel.this.countdownText.setText(LoginPanel.this.countdown + "s");
                                        if (LoginPanel.this.countdown <= 0) {
                                            LoginPanel.this.countdownText.setText(MainActivity.appContext.getString(2131689601));
                                        }
                                    }

                                }
                            }
                        });
                        // If this handler runs on the UI thread, runOnUiThread has already run the
                        // label update, before this decrement; from another thread the update is
                        // queued and may read the decremented value.
                        LoginPanel.this.tickCountdown();
                    }
                };
            }

            // A zero countdown on each show lets the countdown label's click handler request a
            // code at once.
            this.countdown = 0;
            ((Activity)MainActivity.appContext).runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1119, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // The container and its MATCH_PARENT params are created only once and reused
                    // by later calls.
                    if (LoginPanel.this.container == null) {
                        LoginPanel.this.container = new RelativeLayout(MainActivity.appContext);
                    }

                    if (LoginPanel.this.layoutParams == null) {
                        LoginPanel.this.layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    }

                    ViewGroup parent = (ViewGroup)LoginPanel.this.container.getParent();
                    // The container is added to the activity's content only the first time; one
                    // that is still attached, as after dismiss, is only made VISIBLE again.
                    if (null == parent) {
                        ((Activity)MainActivity.appContext).addContentView(LoginPanel.this.container, LoginPanel.this.layoutParams);
                    } else {
                        LoginPanel.this.container.setVisibility(View.VISIBLE);
                    }

                    // v holds the panel from an earlier call; only when it is null is the layout
                    // inflated and the layout listener added, so repeated shows do not stack
                    // listeners.
                    View v = LoginPanel.this.panelView;
                    if (null != v) {
                        v.setVisibility(View.VISIBLE);
                    } else {
                        // View.inflate with a root attaches the layout to that root and returns
                        // the root, so panelView becomes the container.
                        LoginPanel.this.panelView = View.inflate(MainActivity.appContext, 2131427385, LoginPanel.this.container);
                        if (LoginPanel.this.panelView == null) {
                            return;
                        }
                    }

                    // The listener runs on every global layout pass of the panel, checking each
                    // time how much of the screen bottom is covered.
                    if (v == null) LoginPanel.this.panelView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onGlobalLayout() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1120, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            // r receives the visible part of the window; with a display height of
                            // 2340 and r.bottom at 1500, 840 px are covered and the keyboard
                            // counts as shown.
                            Rect r = new Rect();
                            LoginPanel.this.panelView.getWindowVisibleDisplayFrame(r);
                            // More than 500px hidden at the bottom means the soft keyboard is up
                            if (DortetixApplication.appContext.getResources().getDisplayMetrics().heightPixels - r.bottom > 500) {
                                // The keyboard state is recorded, and the floating ad closed, only
                                // while BannerManager.loading is true; otherwise keyboardShown
                                // stays false and the next branch does nothing.
                                if (BannerManager.loading) {
                                    LoginPanel.this.keyboardShown = true;
                                    NativeBridge.getInstance().closeFloatingAd();
                                }
                            } else if (LoginPanel.this.keyboardShown) {
                                // Clearing the flag first makes the call below run once per
                                // keyboard hide.
                                LoginPanel.this.keyboardShown = false;
                                NativeBridge.getInstance().showToast("");
                            }
                        }
                    });
                    DisplayMetrics dm = new DisplayMetrics();
                    ((Activity)MainActivity.appContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
                    // This view only hides the keyboard; closeBtn below is the one that dismisses
                    // the panel.
                    LoginPanel.this.closeView = LoginPanel.this.panelView.findViewById(2131230916);
                    LoginPanel.this.closeView.setOnClickListener(new View.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(View view) {
                            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1121, new Class[]{View.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            LoginPanel.hideKeyboard(LoginPanel.this);
                        }
                    });
                    ChannelHelper.getInstance().getInt("notchHeight");
                    ImageView closeBtn = LoginPanel.this.panelView.findViewById(2131230815);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)closeBtn.getLayoutParams();
                    closeBtn.setOnClickListener(new View.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(View view) {
                            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1122, new Class[]{View.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            LoginPanel.this.dismiss();
                        }
                    });
                    // The close button is hidden when GameConfig.lastErrorCode is -1 and shown for
                    // every other value.
                    if (GameConfig.lastErrorCode == -1) {
                        closeBtn.setVisibility(View.GONE);
                    } else {
                        closeBtn.setVisibility(View.VISIBLE);
                    }

                    LoginPanel.this.panelView.findViewById(2131231959);
                    EditText phoneText = LoginPanel.this.panelView.findViewById(2131231785);
                    phoneText.setFocusable(true);
                    phoneText.setFocusableInTouchMode(true);
                    // The phone field takes focus and the keyboard is requested for it; flag 2 is
                    // InputMethodManager.SHOW_FORCED.
                    phoneText.requestFocus();
                    InputMethodManager imm = (InputMethodManager)MainActivity.appContext.getSystemService("input_method");
                    imm.showSoftInput(phoneText, 2);
                    // The fields set from here on are what dismiss, hideKeyboard and the click
                    // handlers read; before the first show2 they are null.
                    LoginPanel.this.phoneInput = phoneText;
                    LoginPanel.this.codeInput = (EditText)LoginPanel.this.panelView.findViewById(2131232284);
                    LoginPanel.this.wechatButton = LoginPanel.this.panelView.findViewById(2131232307);
                    TextView mVoiceLogin = LoginPanel.this.panelView.findViewById(2131232306);
                    // The label text depends on whether GameConfig.channelId is empty, the same
                    // test that enables the WeChat button below.
                    mVoiceLogin.setText(TextUtils.isEmpty(GameConfig.channelId) ? 2131689947 : 2131689690);
                    LoginPanel.this.smsButton = LoginPanel.this.panelView.findViewById(2131231790);
                    RelativeLayout.LayoutParams smsParams = (RelativeLayout.LayoutParams)LoginPanel.this.smsButton.getLayoutParams();
                    LoginPanel.this.countdownText = LoginPanel.this.panelView.findViewById(2131230870);
                    TextView loginTermsPrivacy = LoginPanel.this.panelView.findViewById(2131231960);
                    loginTermsPrivacy.setOnClickListener(new View.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(View view) {
                            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1123, new Class[]{View.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            SingleButtonDialog.getInstance().show();
                        }
                    });
                    TextView userTerms = LoginPanel.this.panelView.findViewById(2131230951);
                    userTerms.setOnClickListener(new View.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(View view) {
                            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1124, new Class[]{View.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            WebViewDialog webDialog = WebViewDialog.getInstance();
                            String agreementUrl = GameConfig.agreementUrl;
                            // The dialog's url is set before show, so it opens the user-agreement
                            // page built from ServerSettings.url for the "app" key plus
                            // /protocolUser.html.
                            webDialog.url = app.config.ServerSettings.url("app", "http://app.example") + "/protocolUser.html";
                            WebViewDialog.getInstance().show();
                        }
                    });
                    TextView privacyTerms = LoginPanel.this.panelView.findViewById(2131230915);
                    TextView closeTerms = LoginPanel.this.panelView.findViewById(2131232320);
                    // Tapping closeTerms opens the privacy page, built like the agreement URL
                    // above but ending in /protocolPrivacy.html.
                    closeTerms.setOnClickListener(new View.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(View view) {
                            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1125, new Class[]{View.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            WebViewDialog webDialog = WebViewDialog.getInstance();
                            String privacyUrl = GameConfig.privacyUrl;
                            webDialog.url = app.config.ServerSettings.url("app", "http://app.example") + "/protocolPrivacy.html";
                            WebViewDialog.getInstance().show();
                        }
                    });
                    // WeChat login is enabled only when no channel id is set.
                    if (TextUtils.isEmpty(GameConfig.channelId)) {
                        LoginPanel.this.wechatButton.setEnabled(true);
                    } else {
                        LoginPanel.this.wechatButton.setEnabled(false);
                    }

                    LoginPanel.this.wechatButton.setOnClickListener(new View.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(View view) {
                            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1126, new Class[]{View.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // A failure while hiding the keyboard, such as a null phoneInput, is
                            // printed and the tap still goes on to the checks below.
                            try {
                                ((InputMethodManager)MainActivity.appContext.getSystemService("input_method")).hideSoftInputFromWindow(LoginPanel.this.phoneInput.getWindowToken(), 0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Ignore repeated taps within 3 seconds
                            if (System.currentTimeMillis() - LoginPanel.this.lastWechatClickTime >= 3000L) {
                                // The timestamp changes only on accepted taps, so a tap 2.5 s
                                // after the last accepted one is dropped and one at 3.1 s goes
                                // through.
                                LoginPanel.this.lastWechatClickTime = System.currentTimeMillis();
                                AnimatorSet set = (AnimatorSet)AnimatorInflater.loadAnimator(MainActivity.appContext, 2130837504);
                                set.setTarget(LoginPanel.this.wechatButton);
                                set.start();
                                NativeBridge sdkManager = NativeBridge.getInstance();
                                // PatchProxy is consulted here for NativeBridge.loginWx, so a patch
                                // for that method replaces the call. A false result means WeChat
                                // could not be launched, and the install prompt is shown.
                                PatchProxyResult result = PatchProxy.proxy(new Object[0], sdkManager, NativeBridge.changeQuickRedirect, false, 519, new Class[0], Boolean.TYPE);
                                if (result.isSupported ? !((Boolean) result.result) : !sdkManager.loginWx(false)) {
                                    Logger.showToast("您的手机没有微信，请安装后再试！");
                                }
                            }
                        }
                    });
                    LoginPanel.this.smsButton.setEnabled(true);
                    LoginPanel.this.smsButton.setOnClickListener(new View.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(View view) {
                            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1127, new Class[]{View.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            try {
                                ((InputMethodManager)MainActivity.appContext.getSystemService("input_method")).hideSoftInputFromWindow(LoginPanel.this.phoneInput.getWindowToken(), 0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Ignore repeated taps within 3 seconds
                            if (System.currentTimeMillis() - LoginPanel.this.lastSmsClickTime >= 3000L) {
                                LoginPanel.this.lastSmsClickTime = System.currentTimeMillis();
                                AnimatorSet set = (AnimatorSet)AnimatorInflater.loadAnimator(MainActivity.appContext, 2130837504);
                                set.setTarget(LoginPanel.this.smsButton);
                                set.start();
                                // The number is checked before the code; a failed check shows an
                                // error toast and sends no request.
                                if (!HashUtil.isPhoneNumber(LoginPanel.this.phoneInput.getText().toString())) {
                                    Logger.showToast("手机号码错误");
                                    return;
                                }

                                // A code counts as entered only when it is non-empty and differs
                                // from the field's hint text; only then does loginWithPhone
                                // receive the number and the code.
                                if (!TextUtils.isEmpty(LoginPanel.this.codeInput.getText().toString()) && !LoginPanel.this.codeInput.getText().toString().equals(LoginPanel.this.codeInput.getHint().toString())) {
                                    LoginRequests.loginWithPhone(LoginPanel.this.phoneInput.getText().toString(), LoginPanel.this.codeInput.getText().toString());
                                } else {
                                    Logger.showToast("请输入短信验证码");
                                    return;
                                }
                            }
                        }
                    });
                    // The config value is compared as a string, so only the exact text "1" turns
                    // the image captcha off.
                    if ("1".equals(GlobalAppConfig.getConfig("app_sms_ignore_image_captcha"))) {
                        LoginPanel.this.imageCaptchaEnabled = false;
                    }

                    LoginPanel.this.countdownText.setOnClickListener(new View.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(View view) {
                            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1128, new Class[]{View.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            try {
                                ((InputMethodManager)MainActivity.appContext.getSystemService("input_method")).hideSoftInputFromWindow(LoginPanel.this.phoneInput.getWindowToken(), 0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // While the countdown is above 0, taps on the label do nothing.
                            if (LoginPanel.this.countdown <= 0) {
                                if (HashUtil.isPhoneNumber(LoginPanel.this.phoneInput.getText().toString())) {
                                    // With the image captcha on, the phone number is handed to
                                    // InputCodeDialog as captchaId. Otherwise the SMS request is
                                    // sent with an empty captcha string.
                                    if (LoginPanel.this.imageCaptchaEnabled) {
                                        InputCodeDialog.getInstance().captchaId = LoginPanel.this.phoneInput.getText().toString();
                                        InputCodeDialog.getInstance().show();
                                    } else {
                                        LoginRequests.sendSmsCaptcha(LoginPanel.this.phoneInput.getText().toString(), "");
                                    }
                                } else {
                                    Logger.showToast("手机号码错误");
                                }

                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Needs the handler built by show2. Above zero it decrements and posts a message delayed by
     * 1000 ms whose handling updates the label and calls back here; at zero it resets the label.
     * From 3 the label reads 2s and 1s a second apart, then the default text.
     */
    public void tickCountdown() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1114, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.countdown > 0) {
            --this.countdown;
            // The message's what carries the new count, but handleMessage reads the countdown
            // field instead.
            this.handler.sendEmptyMessageDelayed(this.countdown, 1000L);
        } else {
            this.resetCountdownText();
        }
    }

    /**
     * The label is reset on the UI thread; before show2 has bound countdownText the posted
     * runnable does nothing.
     */
    public void resetCountdownText() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1115, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ((Activity)MainActivity.appContext).runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1129, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (LoginPanel.this.countdownText != null) {
                    LoginPanel.this.countdownText.setText(MainActivity.appContext.getString(2131689601));
                }
            }
        });
    }
}
