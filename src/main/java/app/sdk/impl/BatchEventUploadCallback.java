/*
 * Forwards the outcome of a batch event upload to an optional listener, with a fixed message
 * prefix. Success passes the String body, failure passes the server's result text, and an
 * exception passes an empty string.
 */
package app.sdk.impl;

import app.net2.callback.ApiCallback;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;

/**
 * 批量事件上传回调
 */
public class BatchEventUploadCallback extends ApiCallback {

    private final NOGCallbackListener listener;

    public BatchEventUploadCallback(NOGCallbackListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(Object result, int code, String msg){
        // The cast assumes a String body and throws ClassCastException for any other type, even
        // when no listener is set.
        String r = (String)result;

        if(listener != null){
            listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_SUCCESS, "批量计算型事件上传成功: " + msg, r);
        }
    }

    @Override
    public void onFailure(int code, String msg, String result){

        if(listener != null){
            listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, "批量计算型事件上传失败: " + msg, result);
        }
    }

    @Override
    public void onError(Throwable throwable){

        if(listener != null){
            // On an exception the data argument is an empty string rather than null, so a listener
            // can use it without a null check.
            listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, "批量计算型事件上传失败: " + throwable.toString(), "");
        }
    }
}
