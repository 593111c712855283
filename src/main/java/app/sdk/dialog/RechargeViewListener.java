/*
 * Implements RechargeView.Listener while holding a RechargeCenterDialog reference; it declares no
 * further members.
 */
package app.sdk.dialog;

import com.eldafen.nog_sdk.view.RechargeView;

public class RechargeViewListener implements RechargeView.Listener {
    public final RechargeCenterDialog dialog;

    public RechargeViewListener(RechargeCenterDialog dialog) {
        this.dialog = dialog;
    }

}
