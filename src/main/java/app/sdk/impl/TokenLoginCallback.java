package app.sdk.impl;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;

/**
 * Reply of /api/checkLogin for the stored token. The user is saved to the session before the listener hears of it.
 */
public class TokenLoginCallback extends UserReplyCallback {

    public TokenLoginCallback(NOGCallbackListener listener) {
        super(listener, "token登录", NOGEnumerate.NOG_SDK_TOKEN_LOGIN_SUCCESS, NOGEnumerate.NOG_SDK_TOKEN_LOGIN_ERROR);
    }
}
