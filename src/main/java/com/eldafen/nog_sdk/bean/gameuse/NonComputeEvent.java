package com.eldafen.nog_sdk.bean.gameuse;

/**
 * An event the game uploads through NumberOneGameSDK (NonComputeEventUpload); sent as its JSON form.
 */
public class NonComputeEvent {
}
