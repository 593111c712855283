/*
 * Passes the batch event upload reply on to the listener through TextReplyCallback, under its own
 * label.
 */
package app.sdk.impl;

import com.eldafen.nog_sdk.callback.NOGCallbackListener;

/**
 * Reply of /api/event/batch/e0.
 */
public class BatchNonComputeEventUploadCallback extends TextReplyCallback {

    public BatchNonComputeEventUploadCallback(NOGCallbackListener listener) {
        super(listener, "批量非计算事件上报");
    }
}
