/*
 * Passes the result of a global-configuration fetch to an optional listener, with a fixed message
 * prefix. Success passes the String body, failure passes the server's result text, and an
 * exception passes an empty string.
 */
package app.sdk.impl;

import app.net2.callback.ApiCallback;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;

public class GlobalConfigCallback extends ApiCallback {

    private final NOGCallbackListener listener;

    public GlobalConfigCallback(NOGCallbackListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(Object o, int code, String msg){

        // The cast assumes the body is a String; another type throws ClassCastException even with
        // no listener.
        String result = (String) o;

        if(listener != null){
            listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_SUCCESS, "全局配置获取成功: " + msg, result);
        }
    }

    @Override
    public void onFailure(int code, String msg, String result){

        if(listener != null){
            listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, "全局配置获取失败: " + msg, result);
        }
    }

    @Override
    public void onError(Throwable throwable){

        if(listener != null){
            // On an exception the data argument is an empty string rather than null.
            listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, "全局配置获取失败: " + throwable.toString(), "");
        }
    }
}
