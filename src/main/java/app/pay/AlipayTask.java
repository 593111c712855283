/*
 * Runs an Alipay payment on a worker thread and posts the SDK's result map, tagged with the order
 * id, to PaymentManager.payHandler as message 1.
 */
package app.pay;

import android.app.Activity;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

public class AlipayTask implements Runnable {
	public final Activity callback;
	public final String payParams;
	public final String orderId;

	public AlipayTask(Activity activity, String payParams, String orderId) {
		this.callback = activity;
		this.payParams = payParams;
		this.orderId = orderId;
	}

	@Override
	public void run() {
		if (callback == null)return;

		PayTask alipay = new PayTask(callback);
		Map<String, String> result = alipay.payV2(payParams, true);

		// Adds the order id so payHandler can report which order this result belongs to.
		result.put("oid", orderId);
		Message msg = new Message();
		msg.what = 1;
		msg.obj = result;
		PaymentManager.payHandler.sendMessage(msg);
	}
}
