package app.sdk.impl;

import app.net2.callback.ApiCallback;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;

/**
 * Shared reply handling for SDK calls whose data goes to the listener as its JSON text: label + "成功: " / "失败: " + message.
 */
public class TextReplyCallback extends ApiCallback<String> {

    protected final NOGCallbackListener listener;
    private final String label;

    public TextReplyCallback(NOGCallbackListener listener, String label) {
        // A subclass's superclass is this class, not ApiCallback<String>: the data type is set here.
        dataType = String.class;
        this.listener = listener;
        this.label = label;
    }

    @Override
    public void onSuccess(String result, int code, String msg) {
        if (listener != null) {
            listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_SUCCESS, label + "成功: " + msg, result);
        }
    }

    @Override
    public void onFailure(int code, String msg, String result) {
        if (listener != null) {
            listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, label + "失败: " + msg, result);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        if (listener != null) {
            listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, label + "失败: " + throwable.toString(), null);
        }
    }
}
