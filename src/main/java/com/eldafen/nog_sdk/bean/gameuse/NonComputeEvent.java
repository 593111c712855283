package com.eldafen.nog_sdk.bean.gameuse;

/**
 * An event the game uploads through NumberOneGameSDK (NonComputeEventUpload); sent as its JSON form.
 * Non-compute events carry a text the server keeps as it is (EventBridge.forwardStringEvent).
 */
public class NonComputeEvent {
	public int eventId;
	public String eventValue;

	public NonComputeEvent(int eventId, String eventValue) {
		this.eventId = eventId;
		this.eventValue = eventValue;
	}
}
