/*
 * Prompt callback in which sure must be implemented, while cancle defaults to doing nothing;
 * PromptDialog calls one of them after dismissing.
 */
package com.eldafen.nog_sdk.callback;

public interface PromptCallback {

    void sure();

    default void cancle() {}
}
