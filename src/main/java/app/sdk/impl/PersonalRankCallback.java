/*
 * Relays a personal ranking query to an optional listener, with a fixed message prefix. Success
 * passes the String body, failure passes the server's result text, and an exception passes null
 * data.
 */
package app.sdk.impl;

import app.net2.callback.ApiCallback;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;

public class PersonalRankCallback extends ApiCallback {

    private final NOGCallbackListener listener;

    public PersonalRankCallback(NOGCallbackListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(Object o, int code, String msg){

        // The cast assumes a String body and throws ClassCastException for any other type, even
        // when no listener is set.
        String result = (String) o;

        if(listener != null){
            listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_SUCCESS, "获取个人排行榜成功: " + msg, result);
        }
    }

    @Override
    public void onFailure(int code, String msg, String result){

        if(listener != null){
            listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, "获取个人排行榜失败: " + msg, result);
        }
    }

    @Override
    public void onError(Throwable throwable){

        if(listener != null){
            // Unlike the event and config callbacks, an exception here sends null data rather than
            // an empty string.
            listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, "获取个人排行榜失败: " + throwable.toString(), null);
        }
    }
}
