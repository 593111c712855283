/*
 * Receives the result of the SDK tourist login that LoginFragment2's tourist button starts, and
 * forwards a success to LoginPanel or an error message to a toast.
 */
package app.login.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.bean.gameuse.UserInfo;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;

import app.support.Logger;

public class VisitorLoginCallback2 implements NOGCallbackListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final LoginFragment2 owner;

    public VisitorLoginCallback2(LoginFragment2 loginFragment2) {
        this.owner = loginFragment2;
    }

    @Override
    public void callback(NOGEnumerate enumerate, String message, Object data) {
        // data is cast before the patch check, so it must be a UserInfo or null. On success, info
        // holds the logged-in user.
        UserInfo info = (UserInfo) data;
        if (PatchProxy.proxy(new Object[]{enumerate, message, info}, this, changeQuickRedirect, false, 1270, new Class[]{NOGEnumerate.class, String.class, UserInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // Success passes the user to LoginPanel and an error shows the SDK message as a toast.
        // Any other result code is ignored.
        if (enumerate == NOGEnumerate.NOG_SDK_VISITOR_LOGIN_SUCCESS) {
            LoginPanel.onUserLoggedIn(info);
        } else if (enumerate == NOGEnumerate.NOG_SDK_VISITOR_LOGIN_ERROR) {
            Logger.showToast(message);
        }
    }
}
