/*
 * Handles a tap on the guest login control of AgreementDialog. Once the user has ticked the
 * agreement box, it starts guest login through NumberOneGameSDK. On success it greys the confirm
 * button, passes the user info to UserInfoHandler and starts the splash sequence if the splash is
 * not already shown.
 */
package app.login.ui;

import android.view.View;

import app.game.sdk.UserInfoHandler;
import app.support.Logger;
import app.core.SplashScreen;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.NumberOneGameSDK;
import com.eldafen.nog_sdk.bean.gameuse.UserInfo;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;

//点击游客登录
public class GuestLoginListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final AgreementDialog host;

    public void onClick(View view) {
        // A grey confirm button, which a successful login below sets, makes every later tap do
        // nothing.
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1281, new Class[]{View.class}, Void.TYPE).isSupported || this.host.confirmButton.getGray()) {
            return;
        }
        if (!this.host.agreeCheckBox.isChecked()) {
            Logger.showToast("需要同意用户协议及隐私政策才可登入");
            return;
        }
        NumberOneGameSDK.defaultSDK().touristsLogin(new NOGCallbackListener(){
            public static ChangeQuickRedirect changeQuickRedirect;

            public void callback(NOGEnumerate nogEnumerate, String method, Object data) {
                // The cast runs before any check, so data must be a UserInfo or null for every
                // event delivered here.
                UserInfo userInfo = (UserInfo) data;
                if (PatchProxy.proxy(new Object[]{nogEnumerate, method, userInfo}, this, changeQuickRedirect, false, 1282, new Class[]{NOGEnumerate.class, String.class, UserInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (nogEnumerate == NOGEnumerate.NOG_SDK_VISITOR_LOGIN_SUCCESS) {
                    // Greying the button blocks a second guest login from later taps.
                    GuestLoginListener.this.host.confirmButton.setGray(true);
                    UserInfoHandler.onLoginSuccess(userInfo);
                    // The splash sequence starts only when the splash is not already showing, so a
                    // repeated success event does not restart it.
                    if (!SplashScreen.isSplashShown()) {
                        SplashScreen.resetSplash();
                        SplashScreen.showSplash();
                        SplashScreen.lobbyShown = true;
                        SplashScreen.startDelayThread();
                    }
                } else if (nogEnumerate == NOGEnumerate.NOG_SDK_VISITOR_LOGIN_ERROR) {
                    Logger.showToast("游客登录失败");
                }
            }
        });
    }

    public GuestLoginListener(AgreementDialog host2) {
        this.host = host2;
    }
}
