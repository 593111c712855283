/*
 * Listener that receives an NOGEnumerate with typed data; the JSON-string variant defaults to
 * doing nothing.
 */
package com.eldafen.nog_sdk.callback;

import com.eldafen.nog_sdk.NOGEnumerate;

public interface NOGValueCallbackListener<T> {

    void callback(NOGEnumerate nogEnumerate, T data);

    default void valueCallback(NOGEnumerate nogEnumerate, String jsonString) {}
}
