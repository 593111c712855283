/*
 * Passes the archive read reply on to the listener through TextReplyCallback, with its data as
 * JSON text.
 */
package app.sdk.impl;

import com.eldafen.nog_sdk.callback.NOGCallbackListener;

/**
 * Reply of /api/dataArchiving/getDataArchivingByDataId.
 */
public class ReadArchiveCallback extends TextReplyCallback {

    public ReadArchiveCallback(NOGCallbackListener listener) {
        super(listener, "读档");
    }
}
