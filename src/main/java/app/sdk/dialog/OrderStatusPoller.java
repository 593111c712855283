/*
 * Polls the server for one order's status on behalf of RechargeCenterDialog and gives up after
 * three attempts. Each run bumps the dialog's retryCount, shows a toast with the attempt number
 * and sends a GET for the order. A status of 1 hides the loading indicator and hands the order to
 * showOrder. A null body, any other status, an error or a failure all schedule another attempt
 * through queryOrderDelayed. retryCount lives on the dialog and is not reset here, so it has to be
 * zero before polling a new order.
 */
package app.sdk.dialog;

import android.widget.Toast;

import app.model.Order;
import app.net.request.HttpRequest;
import app.net2.HttpMethod;
import app.net2.callback.ApiCallback;
import app.loading.LoadingManager;

import app.util.StringUtil2;
import common.tools.ToolUtils;

import java.util.WeakHashMap;

public class OrderStatusPoller implements Runnable {

    public final RechargeCenterDialog fragment;
    public final String orderId;

    @Override
    public void run() {
        // The counter is stored on the dialog, so the count carries across every poller instance
        // that queryOrderDelayed schedules.
        fragment.retryCount++;
        // Runs 1, 2 and 3 send a query. The run after the third sees a count of 4, shows view
        // state 5, hides the loading indicator and sends nothing.
        if (fragment.retryCount > 3) {
            fragment.showView(5);
            LoadingManager.getInstance().hide();
            return;
        }
        Toast.makeText(fragment.getActivity(), "查询订单状态第" + fragment.retryCount + "次", Toast.LENGTH_SHORT).show();
        // Only oid goes into the parameter map. buildHeaders derives the headers from it, and
        // signatureParam is the map later passed to configure.
        WeakHashMap params = new WeakHashMap();
        WeakHashMap head = new WeakHashMap();
        params.put("oid", orderId);
        WeakHashMap<String, Object> signatureParam = new WeakHashMap<>();
        WeakHashMap headers = StringUtil2.buildHeaders(signatureParam, params, head);
        HttpRequest request = new HttpRequest();
        request.configure(signatureParam, headers, null, null, null, 0, 0, false);
        request.send(HttpMethod.GET, "/api/order/" + orderId, new ApiCallback<Order>() {
            @Override
            public void onSuccess(Order obj, int id, String source) {
                Order order = (Order) obj;
                if (order == null) {
                    // On the third attempt the delay is 0, so the give-up branch runs at once
                    // instead of after another two seconds. Earlier attempts wait 2000 ms.
                    RechargeCenterDialog.queryOrderDelayed(fragment, orderId, fragment.retryCount == 3 ? 0 : 2000);
                    ToolUtils.log("查询订单状态responses是null ");
                } else if (order.status == 1) {
                    LoadingManager.getInstance().hide();
                    RechargeCenterDialog.showOrder(fragment, order);
                } else {
                    RechargeCenterDialog.queryOrderDelayed(fragment, orderId, fragment.retryCount == 3 ? 0 : 2000);
                }
            }

            @Override
            public void onError(Throwable exception) {
                RechargeCenterDialog.queryOrderDelayed(fragment, orderId, fragment.retryCount == 3 ? 0 : 2000);
                ToolUtils.log("查询订单状态错误: " + exception.toString());
            }

            @Override
            public void onFailure(int code, String message, String data) {
                RechargeCenterDialog.queryOrderDelayed(fragment, orderId, fragment.retryCount == 3 ? 0 : 2000);
                ToolUtils.log("查询订单状态错误: message: " + message + "   data: " + data + "  code: " + code);
            }
        });
    }

    public OrderStatusPoller(RechargeCenterDialog dialog, String orderId) {
        this.fragment = dialog;
        this.orderId = orderId;
    }
}
