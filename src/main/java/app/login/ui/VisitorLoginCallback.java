/*
 * Delivers the result of a visitor login that LoginFragment.handleClick starts through the SDK's
 * touristsLogin. Any event other than the visitor success and error events is ignored.
 */
package app.login.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.bean.gameuse.UserInfo;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;

import app.support.Logger;

/**
 * Result of visitor login. Success hands the user to LoginPanel. An error shows a fixed
 * message instead of the SDK's toastMsg.
 */
public class VisitorLoginCallback implements NOGCallbackListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final LoginFragment fragment;

    public VisitorLoginCallback(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void callback(NOGEnumerate nogEnumerate, String toastMsg, Object result) {
        // Casting before the patch check requires result to be a UserInfo or null for every event.
        UserInfo userInfo = (UserInfo) result;
        if (PatchProxy.proxy(new Object[]{nogEnumerate, toastMsg, userInfo}, this, changeQuickRedirect, false, 1246, new Class[]{NOGEnumerate.class, String.class, UserInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        if (nogEnumerate == NOGEnumerate.NOG_SDK_VISITOR_LOGIN_SUCCESS) {
            LoginPanel.onUserLoggedIn(userInfo);
        } else if (nogEnumerate == NOGEnumerate.NOG_SDK_VISITOR_LOGIN_ERROR) {
            Logger.showToast("游客登录失败");
        }
    }
}
