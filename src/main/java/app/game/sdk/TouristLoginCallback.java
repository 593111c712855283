/*
 * Handles the SDK's visitor-login result: success hands the UserInfo to
 * UserInfoHandler.onLoginSuccess, an error shows a toast and reopens the agreement dialog on the
 * UI thread, and any other result only logs elapsed time. The LoginCallback given to the
 * constructor is not kept.
 */
package app.game.sdk;

import app.login.ui.AgreementDialog;
import app.support.Logger;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.bean.gameuse.UserInfo;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;

public class TouristLoginCallback implements NOGCallbackListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public  TouristLoginCallback(LoginCallback loginCallback) {
    }

    @Override
    public void callback(NOGEnumerate nogEnumerate, String method, Object data) {
        // data must be a UserInfo or null for every result, because the cast comes before any
        // check.
        UserInfo userInfo = (UserInfo) data;
        if (PatchProxy.proxy(new Object[]{nogEnumerate, method, userInfo}, this, changeQuickRedirect, false, 1060, new Class[]{NOGEnumerate.class, String.class, UserInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        if (nogEnumerate == NOGEnumerate.NOG_SDK_VISITOR_LOGIN_SUCCESS) {
            UserInfoHandler.onLoginSuccess(userInfo);
        } else if (nogEnumerate == NOGEnumerate.NOG_SDK_VISITOR_LOGIN_ERROR) {
            Logger.showToast("游客登录失败");
            AgreementDialog.showOnUiThread();
        }
        // Logged on every non-patched call, whatever the result.
        Logger.logElapsed("nogSdk.touristsLogin finish");
    }
}
