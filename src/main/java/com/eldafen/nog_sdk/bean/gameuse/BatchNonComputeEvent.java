package com.eldafen.nog_sdk.bean.gameuse;

import java.util.ArrayList;
import java.util.List;

/**
 * Non-compute events the game uploads at once through NumberOneGameSDK (BatchNonComputeEventUpload);
 * sent as its JSON form.
 */
public class BatchNonComputeEvent {
	public List<NonComputeEvent> events = new ArrayList<>();
}
