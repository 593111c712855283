/*
 * Receives the SDK result of an account-and-password login started from the login form. A success
 * event hands the returned user to LoginPanel.onUserLoggedIn, a login error shows the SDK's toast
 * text, and any other event is ignored.
 */
package app.login.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.bean.gameuse.UserInfo;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;

import app.support.Logger;

public class AccountLoginCallback implements NOGCallbackListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final LoginFragment fragment;

    public AccountLoginCallback(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void callback(NOGEnumerate nogEnumerate, String toastMsg, Object result) {
        // The cast runs before the patch check, so result must be a UserInfo or null for every
        // event sent here.
        UserInfo userInfo = (UserInfo) result;
        if (PatchProxy.proxy(new Object[]{nogEnumerate, toastMsg, userInfo}, this, changeQuickRedirect, false, 1247, new Class[]{NOGEnumerate.class, String.class, UserInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        if (nogEnumerate == NOGEnumerate.NOG_SDK_LOGIN_ACCOUNT_LOGIN_SUCCESS) {
            LoginPanel.onUserLoggedIn(userInfo);
        } else if (nogEnumerate == NOGEnumerate.NOG_SDK_LOGIN_ACCOUNT_LOGIN_ERROE) {
            Logger.showToast(toastMsg);
        }
    }
}
