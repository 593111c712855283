// Billing stand-in for Alipay's PayTask (com.alipay.sdk:alipaysdk-android) on the test class path,
// ahead of the real one, for the tests and the start command. The real payV2 needs the Alipay app
// or its web cashier and Alipay's servers, which this machine lacks: under Robolectric it answers
// 5000/4000 after trying Alipay's RPC, and Robolectric cannot instrument the class to shadow it.
// Here payV2 keeps the order string it is handed and answers as a user who cancels (6001),
// unless a test's own call set answer first.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class PayTask {
    /** Order strings handed to payV2, in order. */
    public static final List<String> orders = Collections.synchronizedList(new ArrayList<String>());
    /** A test's own setting: the resultStatus for the next order string (then back to unpaid). */
    public static volatile Function<String, String> answer;

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        orders.add(orderInfo);
        Function<String, String> paid = answer;
        answer = null;
        String status = paid == null ? "6001" : paid.apply(orderInfo);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", "9000".equals(status) ? "" : "用户中途取消");
        return result;
    }
}
