package com.eldafen.nog_sdk.bean.gameuse;

import java.util.ArrayList;
import java.util.List;

/**
 * Compute events the game uploads at once through NumberOneGameSDK (BatchComputeEventUpload); sent
 * as its JSON form.
 */
public class BatchComputeEvent {
	public List<ComputeEvent> events = new ArrayList<>();
}
