/*
 * Shows the privacy-consent dialog as a lazily created singleton on BaseDialog, with a half-dimmed
 * background. The user cannot close it by touching outside or pressing Back. Accept stores the
 * consent flag through ChannelHelper and then either starts the game sequence and the splash
 * dismiss timer, or answers the pending JavaScript event. Decline shows a toast and leaves the
 * dialog open. The two labels open WebViewDialog on fixed portal pages. dismiss clears instance,
 * so getInstance builds a fresh dialog next time.
 */
package app.dialog;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import app.bridge.JsCallbacks;
import app.bridge2.GameConfig;
import app.core.SplashScreen;
import app.raldetor.ChannelHelper;
import app.support.Logger;
import app.util.StringUtil2;

import com.dortetix.h5game.MainActivity;
import com.dortetix.h5game.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class PrivacyDialog extends BaseDialog {

    public static volatile PrivacyDialog instance;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Name of a JavaScript callback to answer on accept; when null or empty, accept starts the
     * game instead.
     */
    public String pendingEvent;

    /**
     * Double-checked lazy creation; a result from an active patch is returned as is.
     */
    public static PrivacyDialog getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1614, new Class[0],
                PrivacyDialog.class);
        if (result.isSupported) {
            return (PrivacyDialog) result.result;
        }
        if (instance == null) {
            synchronized (PrivacyDialog.class) {
                if (instance == null) {
                    instance = new PrivacyDialog();
                }
            }
        }
        return instance;
    }

    @Override
    public void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1616, new Class[0], void.class).isSupported) {
            return;
        }
        // With the Back key swallowed as well, only the buttons close the dialog.
        setCanceledOnTouchOutside(false);
        findViewById(R.id.userLabel).setOnClickListener(this);
        findViewById(R.id.privacyLabel).setOnClickListener(this);
        findViewById(R.id.decline).setOnClickListener(this);
        findViewById(R.id.accept).setOnClickListener(this);
    }

    @Override
    public float getDimAmount() {
        // Dim level that BaseDialog applies behind the dialog.
        return 0.5f;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_privacy;
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1619, new Class[0], void.class).isSupported) {
            return;
        }
        // Cleared before super.dismiss, so a getInstance call after dismissal creates a new
        // dialog.
        instance = null;
        super.dismiss();
    }

    /**
     * For Back, returns false without calling super, so Dialog never tracks the key and the press
     * does not cancel the dialog. Other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect,
                false, 1620, new Class[]{int.class, KeyEvent.class}, boolean.class);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        } else {
            return false;
        }
    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1617, new Class[0], void.class).isSupported) {
            return;
        }
        super.show();
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1618, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        // Clicks on ids other than the four wired in initViews are ignored.
        switch (v.getId()) {
            default:
                return;
            case R.id.accept:
                // The consent flag is stored before the dialog closes.
                ChannelHelper.getInstance().putBoolean("yxsy", true);
                // Dismissing clears instance, but this object's pendingEvent is still read below.
                dismiss();
                if (TextUtils.isEmpty(this.pendingEvent)) {
                    MainActivity.startGameSequence();
                    SplashScreen.startDismissTimer();
                    return;
                }
                // Answers the JavaScript event with code 1 and "success", then resets the field so
                // the event is answered once.
                JsCallbacks.invokeCallback(this.pendingEvent, 1, "success", true);
                this.pendingEvent = "";
                return;
            case R.id.decline:
                // The toast combines a fixed prompt with the configured display name and "app";
                // the dialog stays open.
                Logger.showToastCentered(StringUtil2.newBuilder("请您同意授权,否则您将无法使用")
                        .append(ChannelHelper.getInstance().getString("display_name")).append("app").toString());
                return;
            case R.id.privacyLabel: {
                // the configured URL is read but the fixed page is shown
                String privacyUrl = GameConfig.privacyUrl;
                // The WebViewDialog singleton is given the portal base from ServerSettings plus
                // the privacy page path before show.
                WebViewDialog.getInstance().url = app.config.ServerSettings.url("portal", "http://portal.example") + "/protocolPrivacy.html";
                WebViewDialog.getInstance().show();
                return;
            }
            case R.id.userLabel: {
                // the configured URL is read but the fixed page is shown
                String agreementUrl = GameConfig.agreementUrl;
                // Same as the privacy label, but with the user-agreement page path.
                WebViewDialog.getInstance().url = app.config.ServerSettings.url("portal", "http://portal.example") + "/protocolUser.html";
                WebViewDialog.getInstance().show();
                return;
            }
        }
    }
}
