/*
 * Shows payment error messages in RechargeCenterDialog's promptView.
 */
package app.sdk.dialog;

import com.eldafen.nog_sdk.callback.PayCallback;
import com.eldafen.nog_sdk.view.PromptView;

public final class PromptErrorCallback implements PayCallback {

	public final RechargeCenterDialog fragment;

	/**
	 * 给与提示显示
	 * @param message 显示的提示消息
	 */
	@Override
	public final void onError(String message) {
		PromptView promptView = fragment.promptView;
		// If the prompt view is not bound, the message is dropped silently.
		if (promptView != null) {
			promptView.show(message);
		}

	}

	public PromptErrorCallback(RechargeCenterDialog fragment) {
		this.fragment = fragment;
	}
}
