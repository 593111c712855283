/*
 * Callback with a single method that receives an error message string.
 */
package com.eldafen.nog_sdk.callback;

public interface PayCallback {

    void onError(String msg);
}
