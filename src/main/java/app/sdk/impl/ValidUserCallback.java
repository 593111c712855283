package app.sdk.impl;

import com.eldafen.nog_sdk.callback.NOGCallbackListener;

/**
 * Reply of /api/validUser (the anti-addiction switch).
 */
public class ValidUserCallback extends TextReplyCallback {

    public ValidUserCallback(NOGCallbackListener listener) {
        super(listener, "防沉迷验证");
    }
}
