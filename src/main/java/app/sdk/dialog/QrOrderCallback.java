/*
 * Handles one order-status response for RechargeQrDialog. Status 0 (while the overlay view exists)
 * stops the refresh countdown, shows the refresh overlay and keeps polling. Status 1 closes the
 * dialog and reports QR payment success with the order. Errors and failures restart the poll
 * timer. A null order or any other status restarts nothing, so polling stops.
 */
package app.sdk.dialog;

import android.view.View;

import app.model.Order;
import app.net2.callback.ApiCallback;

import common.tools.ToolUtils;

import com.eldafen.nog_sdk.NOGEnumerate;

public class QrOrderCallback extends ApiCallback<Order> {

	public final RechargeQrDialog dialog;

	@Override
	public void onSuccess( Order obj, int id, String source) {
		Order order = (Order) obj;
		if (order != null) {
			ToolUtils.log("二维码订单信息： " + order.status + "  \n  " + ToolUtils.toJson(order));
			// qrBackground is null until initView binds it, so status 0 is ignored before the view
			// exists.
			if (order.status == 0 && dialog.qrBackground != null) {

				if (dialog.refreshTimer != null) {
					dialog.refreshTimer.cancel();
				}

				dialog.countdownText.setText("");
				dialog.qrBackground.setVisibility(View.VISIBLE);
				dialog.refreshButton.setVisibility(View.VISIBLE);
				dialog.promptText.setVisibility(View.VISIBLE);


				// Polling continues while the overlay is shown, so a payment made on the old code
				// is still detected.
				RechargeQrDialog.restartPollTimer(dialog);
			} else if (order.status == 1) {
				dialog.dismissAllowingStateLoss();
				if (dialog.callbackListener != null) {
					dialog.callbackListener.callback(NOGEnumerate.NOG_SDK_QR_PAY_SUCCESS, order);
				}
			}
		}
	}

	@Override
	public void onError( Throwable exception) {
		ToolUtils.log("二维码订单信息错误Throwable： " + exception.toString());
		RechargeQrDialog.restartPollTimer(dialog);
	}

	@Override
	public void onFailure( int code, String message, String data) {
		ToolUtils.log("二维码订单信息错误：" + message + "    data: " + data);
		RechargeQrDialog.restartPollTimer(dialog);
	}

	public QrOrderCallback(RechargeQrDialog dialog) {
		this.dialog = dialog;
	}
}
