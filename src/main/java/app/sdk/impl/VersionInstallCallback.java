package app.sdk.impl;

import com.eldafen.nog_sdk.callback.NOGCallbackListener;

/**
 * Reply of the version install report (PUT /api/game/version).
 */
public class VersionInstallCallback extends TextReplyCallback {

    public VersionInstallCallback(NOGCallbackListener listener) {
        super(listener, "版本安装上报");
    }
}
