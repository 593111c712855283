/*
 * Touch handler for RegisterFragment's submit button. A press hides the keyboard and, unless the
 * button is gray, shrinks it to 0.9; a release or cancel restores 1.0. On an active button, a
 * release that ScaleAnimations.isInside accepts sends the account, password and confirmation to
 * the SDK's accountRegister. Its callback hands the new user to LoginPanel or shows the error.
 */
package app.login.ui;

import android.view.MotionEvent;
import android.view.View;

import app.anim.ScaleAnimations;
import app.support.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.NumberOneGameSDK;
import com.eldafen.nog_sdk.bean.gameuse.UserInfo;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;

public class RegisterTouchListener implements View.OnTouchListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final RegisterFragment owner;

    public RegisterTouchListener(RegisterFragment registerFragment) {
        this.owner = registerFragment;
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View view, MotionEvent motionEvent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, 1261, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        int action = motionEvent.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // The keyboard is hidden on every press, whether the button is gray or not, before any
            // scaling.
            this.owner.hideKeyboard();
            if (this.owner.submitButton.getGray()) {
                return true;
            }
            this.owner.submitButton.setScaleX(0.9f);
            this.owner.submitButton.setScaleY(0.9f);
            return true;
        } else if (action == MotionEvent.ACTION_UP) {
            this.owner.submitButton.setScaleX(1.0f);
            this.owner.submitButton.setScaleY(1.0f);
            // The gray state is read again at release, so a button that was grayed during the
            // press sends nothing.
            if (!this.owner.submitButton.getGray() && ScaleAnimations.isInside(view, motionEvent)) {
                NumberOneGameSDK manager = NumberOneGameSDK.defaultSDK();
                String account = this.owner.accountInput.getText().toString();
                String password = this.owner.passwordInput.getText().toString();
                // The fields are read as text at release time. The SDK callback runs later, and
                // this method returns true without waiting for it.
                manager.accountRegister(account, password, this.owner.confirmInput.getText().toString(), new NOGCallbackListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void callback(NOGEnumerate enumerate, String message, Object data) {
                        // data is cast before the patch check, so it must be a UserInfo or null
                        // for the callback to continue.
                        UserInfo info = (UserInfo) data;
                        if (PatchProxy.proxy(new Object[]{enumerate, message, info}, this, changeQuickRedirect, false, 1262, new Class[]{NOGEnumerate.class, String.class, UserInfo.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Success hands the new user to LoginPanel and an error shows the SDK
                        // message as a toast. Any other result code is ignored.
                        if (enumerate == NOGEnumerate.NOG_SDK_REGISTER_ACCOUNT_REGISTER_SUCCESS) {
                            LoginPanel.onUserLoggedIn(info);
                        } else if (enumerate == NOGEnumerate.NOG_SDK_REGISTER_ACCOUNT_REGISTER_ERROR) {
                            Logger.showToast(message);
                        }
                    }
                });
                return true;
            }
            return true;
        } else if (action != MotionEvent.ACTION_CANCEL) {
            return true;
        } else {
            // A cancel only restores the scale and sends no registration.
            this.owner.submitButton.setScaleX(1.0f);
            this.owner.submitButton.setScaleY(1.0f);
            return true;
        }
    }
}
