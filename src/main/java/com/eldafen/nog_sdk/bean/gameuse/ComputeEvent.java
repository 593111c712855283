package com.eldafen.nog_sdk.bean.gameuse;

/**
 * An event the game uploads through NumberOneGameSDK (ComputeEventUpload); sent as its JSON form.
 * Compute events carry a number the server adds up per event id (EventBridge.forwardIntPair).
 */
public class ComputeEvent {
	public int eventId;
	public int eventValue;

	public ComputeEvent(int eventId, int eventValue) {
		this.eventId = eventId;
		this.eventValue = eventValue;
	}
}
