package com.eldafen.nog_sdk.callback;

import com.eldafen.nog_sdk.NOGEnumerate;

/**
 * Receives an SDK result: its NOGEnumerate tag, a message and the result data.
 */
public interface NOGCallbackListener<T> {

    void callback(NOGEnumerate nogEnumerate, String msg, T data);
}
