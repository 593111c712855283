/*
 * Pay callback that shows a payment error message in the owning recharge dialog's prompt view, and
 * does nothing while that view is unbound.
 */
package app.sdk.dialog;

import com.eldafen.nog_sdk.callback.PayCallback;
import com.eldafen.nog_sdk.view.PromptView;

public final class PayErrorCallback implements PayCallback {
   public final RechargeCenterDialog owner;

   public PayErrorCallback(RechargeCenterDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onError(String message) {
        PromptView promptView = this.owner.promptView;
        if (promptView != null) {
            promptView.show(message);
        }

    }
}
