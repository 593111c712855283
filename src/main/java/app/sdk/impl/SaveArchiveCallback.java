/*
 * Passes the archive save reply on to the listener through TextReplyCallback, with its data as
 * JSON text.
 */
package app.sdk.impl;

import com.eldafen.nog_sdk.callback.NOGCallbackListener;

/**
 * Reply of /api/dataArchiving/addOrUpdateDataArchiving.
 */
public class SaveArchiveCallback extends TextReplyCallback {

    public SaveArchiveCallback(NOGCallbackListener listener) {
        super(listener, "存档");
    }
}
