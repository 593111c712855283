/*
 * Forwards a QR payment result to the recharge center. On NOG_SDK_QR_PAY_SUCCESS it shows the
 * order in host.dialog. All other events are ignored.
 */
package app.sdk.dialog;

import app.model.Order;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.callback.NOGValueCallbackListener;

public class QrPayCallback implements NOGValueCallbackListener {

    public final RechargeViewListener host;

    @Override
    public void callback(NOGEnumerate e, Object data) {
        // The cast runs before the event check, so data must be an Order or null for every event.
        Order info = (Order) data;
        if (e == NOGEnumerate.NOG_SDK_QR_PAY_SUCCESS) {
            RechargeCenterDialog.showOrder(host.dialog, info);
        }
    }

    public QrPayCallback(RechargeViewListener listener) {
        this.host = listener;
    }

}
