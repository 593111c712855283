/*
 * Starts WeChat and Alipay purchases and requests one-time WeChat subscribe messages. Both payment
 * methods build the same order parameters on the caller's thread. Then, on a new thread, they ask
 * the server to create an order at weixin/payUnifiedOrder or alipay/payUnifiedOrder. For WeChat
 * the signed order fields go to WxHelper.sendPay and the purchase is cached in
 * WxHelper.cachedData. For Alipay the SDK's PayTask runs the payment itself, and the outcome is
 * reported to the JS pay callback through JsCallbacks. Failure to create either order reports -1
 * to that callback.
 */
package app.login2;

import android.app.Activity;
import android.text.TextUtils;

import app.bridge.JsCallbacks;
import app.bridge2.GameConfig;
import app.dialog.LaunchHelper;
import app.net.HttpUtil;
import app.raldetor.ChannelHelper;
import app.raldetor.WxHelper;

import com.alipay.sdk.app.PayTask;
import com.dortetix.h5game.MainActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void startWechatPay(final int goodsId,
            final int buyNum,
            final int payMoney,
            final String roleId,
            final int serverType,
            final String passThrough,
            final String goodsName) {

        // The int arguments are boxed into the Object array the patch receives.
        if (PatchProxy.proxy(new Object[]{new Integer(goodsId), new Integer(buyNum), new Integer(payMoney), roleId,
                new Integer(serverType), passThrough, goodsName}, null, changeQuickRedirect,
                true, 1170, new Class[]{int.class, int.class, int.class,
                String.class, int.class, String.class, String.class},
                Void.TYPE).isSupported) {
            return;
        }

        final ArrayList requestParams = new ArrayList<>();
        int gameId = GameConfig.gameId;
        RequestParams.add("game_id", "49", requestParams);
        // The device token is read once, on the caller's thread, when the order is started.
        RequestParams.add("token", ChannelHelper.getInstance().getString("device_register_token"), requestParams);
        RequestParams.add("goods_id", goodsId + "", requestParams);
        // goods_name is left out when null or empty; every other field is added as given.
        if(!TextUtils.isEmpty(goodsName)) {
            RequestParams.add("goods_name", goodsName, requestParams);
        }
        RequestParams.add("buy_num", buyNum + "", requestParams);
        RequestParams.add("pay_money", payMoney + "", requestParams);
        RequestParams.add("role_id", roleId, requestParams);
        RequestParams.add("server_type", serverType + "", requestParams);
        RequestParams.add("pass_through", passThrough, requestParams);

        // The body is built before the thread starts, so the worker only posts and parses.
        final String params = RequestParams.build(requestParams);
        new Thread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1176,
                        new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                String url = "weixin/payUnifiedOrder";
                // A blocking post, which is why it runs on this worker thread rather than the
                // caller's.
                final String response = HttpUtil.post(url, params, "utf-8");
                try {
                    JSONObject json = new JSONObject(response);
                    if(json.getInt("code") == 0) {
                        JSONObject ret = json.getJSONObject("data");
                        // On success nothing is reported to the pay callback here; the method
                        // hands the order to WeChat and ends.
                        WxHelper.sendPay(
                                ret.getString("appid"), ret.getString("partnerid"), ret.getString("prepayid"),
                                ret.getString("package"), ret.getString("noncestr"),
                                ret.getString("timestamp"), ret.getString("sign")
                        );
                        // A fresh SessionData replaces any earlier one, so only the latest WeChat
                        // purchase is kept: goods name as key, goods id as text in value, count in
                        // count and amount in index.
                        WxHelper.cachedData = new WxHelper.SessionData();
                        WxHelper.cachedData.key = goodsName;
                        WxHelper.cachedData.value = goodsId + "";
                        WxHelper.cachedData.count = buyNum;
                        WxHelper.cachedData.index = payMoney;
                    } else {
                        // payType 1 in the message marks WeChat. If the response does not parse,
                        // the same failure is reported.
                        JsCallbacks.invokeCallback("pay", -1, "订单生成失败，payType: 1", true);
                    }
                } catch (JSONException e) {
                    JsCallbacks.invokeCallback("pay", -1, "订单生成失败，payType: 1", true);
                }
            }
        }).start();
    }

    public static void startAlipayPay(final int goodsId,
            final int buyNum,
            final int payMoney,
            final String roleId,
            final int serverType,
            final String passThrough,
            final String goodsName) {

        if (PatchProxy.proxy(new Object[]{new Integer(goodsId), new Integer(buyNum), new Integer(payMoney), roleId,
                new Integer(serverType), passThrough, goodsName}, null, changeQuickRedirect,
                true, 1171, new Class[]{int.class, int.class, int.class,
                String.class, int.class, String.class, String.class},
                Void.TYPE).isSupported) {
            return;
        }

        // Alipay orders use exactly the same parameters as WeChat ones; only the endpoint and the
        // result handling differ.
        final ArrayList requestParams = new ArrayList<>();
        int gameId = GameConfig.gameId;
        RequestParams.add("game_id", "49", requestParams);
        RequestParams.add("token", ChannelHelper.getInstance().getString("device_register_token"), requestParams);
        RequestParams.add("goods_id", goodsId + "", requestParams);
        if(!TextUtils.isEmpty(goodsName)) {
            RequestParams.add("goods_name", goodsName, requestParams);
        }
        RequestParams.add("buy_num", buyNum + "", requestParams);
        RequestParams.add("pay_money", payMoney + "", requestParams);
        RequestParams.add("role_id", roleId, requestParams);
        RequestParams.add("server_type", serverType + "", requestParams);
        RequestParams.add("pass_through", passThrough, requestParams);

        final String params = RequestParams.build(requestParams);
        new Thread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1177, new
                        Class[0], Void.TYPE).isSupported) {
                    return;
                }
                String url = "alipay/payUnifiedOrder";
                final String response = HttpUtil.post(url, params, "utf-8");
                try {
                    JSONObject json = new JSONObject(response);
                    if(json.getInt("code") == 0) {
                        JSONObject ret = json.getJSONObject("data");
                        String orderInfo = ret.getString("orderInfo");

                        // PayTask needs the Activity behind MainActivity.appContext; payV2 blocks
                        // this worker thread until the Alipay flow returns a result map.
                        PayTask alipay = new PayTask((Activity) MainActivity.appContext);
                        // 调用支付接口，获取支付结果
                        Map<String, String> result = alipay.payV2(orderInfo, true);
                        // Only resultStatus is inspected. 9000 is treated as success, giving
                        // status 1 and LaunchHelper.onPaySuccess, and 6001 as cancel with status
                        // 0. Any other value gives -1 with the status appended, e.g. 4000 yields a
                        // message ending in 4000.
                        switch(result.get("resultStatus")){
                            case "9000":
                                // The payload string is {"payType":2}, built by concatenating the
                                // literal 2.
                                JsCallbacks.invokeCallback("pay", 1, "{\"payType\":" + 2 + "}", true);
                                LaunchHelper.onPaySuccess();
                                break;
                            // Unlike every other pay callback here, the cancel passes false as the
                            // last argument.
                            case "6001":
                                // 支付取消 代码： 0
                                JsCallbacks.invokeCallback("pay", 0, "{\"code\":2,\"msg\":\"cancel\"}", false);
                                break;
                            default:
                                JsCallbacks.invokeCallback("pay", -1, "支付宝：" + result.get("resultStatus"), true);
                        }
                    } else {
                        // payType 2 in the message marks Alipay. If the response does not parse,
                        // the same failure is reported.
                        JsCallbacks.invokeCallback("pay", -1, "订单生成失败，payType: 2", true);
                    }
                } catch (JSONException e) {
                    JsCallbacks.invokeCallback("pay", -1, "订单生成失败，payType: 2", true);
                }
            }
        }).start();
    }

    /**
     * WeChat's consent to one subscribe message (WXEntryActivity): the own server sends the
     * template's message to the user (openId) for the scene; the answer goes to JS
     * wxOnceSubscribe (WeixinSubscribeTask). The message is the page's (JS wxOnceSubscribe: title,
     * content and its colour, a link or a mini program page), kept while WeChat asked the user.
     */
    public static void sendSubscribeTask(String templateId, String title, String content, String url, int scene,
            String mpAppId, String mpPagePath, String color, String openId) {
        // There is no Robust guard here, and unlike the payment methods no field is skipped: all
        // eleven fields are added as given.
        ArrayList requestParams = new ArrayList<>();
        RequestParams.add("game_id", "49", requestParams);
        RequestParams.add("token", ChannelHelper.getInstance().getString("device_register_token"), requestParams);
        RequestParams.add("template_id", templateId, requestParams);
        RequestParams.add("open_id", openId, requestParams);
        RequestParams.add("scene", scene + "", requestParams);
        RequestParams.add("title", title, requestParams);
        RequestParams.add("content", content, requestParams);
        RequestParams.add("color", color, requestParams);
        RequestParams.add("url", url, requestParams);
        RequestParams.add("mp_appid", mpAppId, requestParams);
        RequestParams.add("mp_pagepath", mpPagePath, requestParams);
        // Returns at once; the post runs on a new thread.
        new Thread(new WeixinSubscribeTask(RequestParams.build(requestParams))).start();
    }
}
