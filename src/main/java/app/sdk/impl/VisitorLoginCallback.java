package app.sdk.impl;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;

/**
 * Reply of /api/visitorLogin. The user is saved to the session before the listener hears of it.
 */
public class VisitorLoginCallback extends UserReplyCallback {

    public VisitorLoginCallback(NOGCallbackListener listener) {
        super(listener, "游客登录", NOGEnumerate.NOG_SDK_VISITOR_LOGIN_SUCCESS, NOGEnumerate.NOG_SDK_VISITOR_LOGIN_ERROR);
    }
}
