/*
 * Handles the SDK's automatic token login. On success, the second field of the saved login config
 * decides between showing the login overlay and finishing the login directly through
 * UserInfoHandler. On failure, the first_auto_login setting, written as version|flag, decides
 * between showing the agreement dialog and falling back to a tourist login. Any other result type
 * does nothing.
 */
package app.game.sdk;

import android.text.TextUtils;
import android.util.Log;

import app.login.ui.AgreementDialog;
import app.login.ui.LoginOverlay;

import app.config.GlobalAppConfig;
import device.info.DeviceUtils;
import app.support.Logger;

import com.dortetix.h5game.MainActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.NumberOneGameSDK;
import com.eldafen.nog_sdk.bean.gameuse.UserInfo;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;

/**
 * SDK登录回调
 */
public final class LoginCallback implements NOGCallbackListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void callback(NOGEnumerate type, String method, Object data) {
        UserInfo userInfo = (UserInfo) data;
        if (PatchProxy.proxy(new Object[]{type, method, userInfo}, this, changeQuickRedirect, false, 1059, new Class[]{NOGEnumerate.class, String.class, UserInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        if (type == NOGEnumerate.NOG_SDK_TOKEN_LOGIN_SUCCESS) {
            // 自动token登录成功
            Log.d("--", "自动token登录成功");
            // The login config is indexed directly, so it must have at least two fields. A value
            // of "1" routes the user through LoginOverlay instead of completing the login here.
            if (GameSdkHelper.loadLoginConfig()[1].equals("1")) {
                LoginOverlay.show(userInfo);
            } else {
                UserInfoHandler.onLoginSuccess(userInfo);
            }
            Logger.logElapsed("nogSdk.tokenLogin finish");
        } else {
            if (type == NOGEnumerate.NOG_SDK_TOKEN_LOGIN_ERROR) {
                // 自动token登录失败
                boolean needVerify = false;
                String autoLoginConfig = GlobalAppConfig.getConfig("first_auto_login");
                try {
                    if (!TextUtils.isEmpty(autoLoginConfig)) {
                        // The setting reads "version|flag". For "120|1" on app version 125, 125 >=
                        // 120 sets needVerify. A flag other than "1", or a version below 120,
                        // keeps the tourist login.
                        String[] targetVersion = autoLoginConfig.split("\\|");
                        if ("1".equals(targetVersion[1])) {
                            int currVersion = DeviceUtils.getAppVersionCode(MainActivity.appContext);
                            if (currVersion >= Integer.parseInt(targetVersion[0])) {
                                needVerify = true;
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any parse failure leaves needVerify false, so the tourist login runs.
                    // Examples are a value without '|' or a version that is not a number.
                    e.fillInStackTrace();
                }
                if (needVerify) {
                    AgreementDialog.showOnUiThread();
                } else {
                    // 游客登录
                    NumberOneGameSDK.defaultSDK().touristsLogin(new TouristLoginCallback(this));
                }
            }
        }
    }
}
