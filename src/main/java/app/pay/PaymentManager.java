/*
 * Starts the SDK's server-backed flows: a captcha request and two recharge orders that hand off to
 * the WeChat or Alipay client. Each method collects its fields, posts message 1 to
 * LoadingManager's handler 500 ms later, builds headers through StringUtil2, configures an
 * HttpRequest and sends it with an ApiCallback. A WeChat order reply becomes a sticky broadcast of
 * the order id plus a PayReq. An Alipay reply starts an AlipayTask thread whose result returns to
 * payHandler, which reports it through NumberOneGameSDK.payNotice. Game id and WeChat app id come
 * from the shared SdkSession, so its initParameter must be set first.
 */
package app.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import common.tools.ToolUtils;
import app.util.StringUtil2;

import app.net.request.HttpRequest;
import app.net2.HttpMethod;
import app.net2.callback.ApiCallback;
import app.loading.LoadingManager;

import com.eldafen.nog_sdk.NumberOneGameSDK;
import com.eldafen.nog_sdk.bean.gameuse.RechargeInfo;
import com.eldafen.nog_sdk.callback.PayCallback;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentManager {

    /**
     * Sends no request body; the fields reach the request only through StringUtil2.buildHeaders,
     * which receives them as data along with the empty params map. The phone goes through
     * ToolUtils.encrypt, userName is always empty and gid is empty until SdkSession has an
     * initParameter. The caller's callback may be null; failures and errors are then only logged.
     */
    public static void sendCaptcha(Context context, String phone, String type, String uuid, String code, final ApiCallback<String> callback) {
        Map map = new WeakHashMap();
        map.put("phone", ToolUtils.encrypt(phone));
        map.put("type", type);
        map.put("uuid", uuid);
        map.put("code", code);
        map.put("userName", "");
        map.put("gid", SdkSession.getInstance().getKeGameId());

        // With a null context the 500 ms message is not scheduled, whereas both payment methods
        // schedule it unconditionally, even with a null activity.
        if (context != null) {
            LoadingManager loading = LoadingManager.getInstance();
            loading.context = context;
            loading.handler.sendEmptyMessageDelayed(1, 500L);
        }

        // data is a copy of map and extra stays empty; buildHeaders returns the header map and
        // also receives params.
        Map data = new WeakHashMap();
        Map extra = new WeakHashMap();
        data.putAll(map);
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        WeakHashMap<String, String> header = StringUtil2.buildHeaders(params, data, extra);

        HttpRequest http = new HttpRequest();
        // Only params and headers are set; the body slot is null, unlike the recharge requests,
        // which pass a JSON body.
        http.configure(
                params
                , header
                , null
                , null, null, 0, 0
                , true);

        // Forwards each outcome to the caller's callback when there is one; onSuccess passes data,
        // type and msg through unchanged.
        ApiCallback<String> callbackObj = new ApiCallback<String>() {

            @Override
            public void onSuccess(String data, int type, String msg) {
                if (callback != null) {
                    callback.onSuccess(data, type, msg);
                }
            }

            @Override
            public void onFailure(int code, String errId, String errMessage) {
                if (callback != null) {
                    // String concatenation turns a null errId into the text "null" rather than
                    // passing null on.
                    callback.onFailure(code, "" + errId, errMessage);
                }
                ToolUtils.log("发送验证码 失败:  " + errId + "   " + errMessage);

            }



            @Override
            public void onError(Throwable e) {
                if (callback != null) {
                    callback.onError(e);
                }
                ToolUtils.log("发送验证码 onError:  " + e.toString());
            }


        };

        http.send(HttpMethod.POST, "/api/sendCaptcha", callbackObj);
    }

    /**
     * Creates a WeChat recharge order on /api/recharge/wx and, on success, opens the WeChat client
     * with the signing fields from the reply. A null rechargeInfo returns at once without calling
     * payCallback, and payCallback is called only from onFailure and onError.
     */
    public static void payWithWechat(Activity activity, RechargeInfo rechargeInfo, final PayCallback payCallback) {

        if (rechargeInfo == null) return;

        // Values are copied from rechargeInfo as they are; only gameId comes from SdkSession
        // instead.
        Map map = new HashMap();
        map.put("content", rechargeInfo.content);
        map.put("extra", rechargeInfo.extra);
        map.put("gameId",  SdkSession.getInstance().getKeGameId());
        map.put("orderFee", rechargeInfo.orderFee);
        map.put("productId", rechargeInfo.productId);
        map.put("roleId", rechargeInfo.roleId);
        map.put("serverId", rechargeInfo.serverId);
        map.put("subject", rechargeInfo.subject);
        map.put("currencyType", rechargeInfo.currencyType);
        map.put("payType", rechargeInfo.payType);

        LoadingManager loading = LoadingManager.getInstance();
        loading.context = activity;
        loading.handler.sendEmptyMessageDelayed(1, 500L);

        // Passes map with the key names nonce, ts and sign to StringUtil2.buildSignedBody; the
        // returned string is sent verbatim as the UTF-8 JSON body.
        String signedBody = StringUtil2.buildSignedBody(map, "nonce", "ts", map, "sign", map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), signedBody);
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        // Headers come from empty maps here, because the order fields travel in the body instead
        // of through buildHeaders as in sendCaptcha.
        WeakHashMap<String, String> header = StringUtil2.buildHeaders(params, new WeakHashMap(), new WeakHashMap());
        HttpRequest http = new HttpRequest();
        http.configure(
                params
                , header
                , body, null
                , null, 0, 0
                , true);


        ApiCallback<String> callback = new ApiCallback<String>() {

            @Override
            public void onSuccess(String data, int type, String msg) {
                // A null or empty reply is dropped silently, with no WeChat request and no
                // payCallback call.
                if (!TextUtils.isEmpty(data)) {
                    // The activity is needed below to create the WeChat API object.
                    if (activity==null) return;
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        // The reply must hold order.oid and a content object with all seven PayReq
                        // fields; any missing key throws JSONException, which is only logged, so
                        // sendReq is never reached and payCallback is not told.
                        String oid = jsonObject.getJSONObject("order").getString("oid");
                        Intent it = new Intent();
                        // The order id goes out as a sticky broadcast restricted to the host
                        // application's package, before the WeChat request, so a receiver
                        // registered afterwards still gets the last wechat_oid value.
                        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        it.setAction("com.dortetix.leshusdk_new.wecha_pay_oid");
                        it.putExtra("wechat_oid", oid);
                        it.setPackage(NumberOneGameSDK.defaultSDK().getApplication().getPackageName());
                        NumberOneGameSDK.defaultSDK().getApplication().sendStickyBroadcast(it);
                        JSONObject content = jsonObject.getJSONObject("content");
                        // The API object is created and registered with the app id from
                        // SdkSession, while request.appId is taken from the server reply.
                        IWXAPI api = WXAPIFactory.createWXAPI(activity, SdkSession.getInstance().getWxAppid());
                        api.registerApp(SdkSession.getInstance().getWxAppid());
                        PayReq request = new PayReq();
                        request.appId = content.getString("appId");
                        request.partnerId = content.getString("partnerId");
                        request.prepayId = content.getString("prepayId");
                        request.nonceStr = content.getString("nonceStr");
                        request.timeStamp = content.getString("timeStamp");
                        request.packageValue = content.getString("packageValue");
                        request.sign = content.getString("sign");
                        // Each PayReq field is copied from content as a string without further
                        // checks.
                        api.sendReq(request);

                    } catch (JSONException e) {
                        ToolUtils.log("try异常:  " + e.toString());

                    }
                }
            }

            // payCallback gets only the error id, as "null" when errId is null; the message text
            // is only logged.
            @Override
            public void onFailure(int code, String errId, String errMessage) {
                if (payCallback != null) {
                    payCallback.onError("" + errId);
                }
                ToolUtils.log("微信支付 onError :  " + errId + "    " + errMessage);
            }


            // Transport errors reach payCallback as the fixed text 网络异常 (network error), not the
            // exception itself.
            @Override
            public void onError(Throwable e) {
                if (payCallback != null) {
                    payCallback.onError("网络异常");
                }
                ToolUtils.log("微信支付:  " + e.toString());
            }
        };

        http.send(HttpMethod.POST_RAW, "/api/recharge/wx", callback);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that first loads PaymentManager,
     * so that thread must have one, typically the main thread, or class initialization fails;
     * AlipayTask posts to it from its worker thread.
     */
    @SuppressLint("HandlerLeak")
    public static Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Only resultStatus and oid are used further; result and memo are read from the
                // map but not passed on.
                Map<String, String> info = (Map<String, String>) msg.obj;
                String resultStatus = null;
                String result = null;
                String memo = null;
                String oid = null;
                if (info != null) {
                    for (String key : info.keySet()) {
                        if (TextUtils.equals(key, "resultStatus")) {
                            resultStatus = info.get(key);
                        } else if (TextUtils.equals(key, "result")) {
                            result = info.get(key);
                        } else if (TextUtils.equals(key, "memo")) {
                            memo = info.get(key);
                        } else if (TextUtils.equals(key, "oid")) {
                            oid = info.get(key);
                        }
                    }
                }
                // resultStatus must be present and numeric for parseInt; payNotice always receives
                // false, then the parsed status code and the order id.
                NumberOneGameSDK.defaultSDK().payNotice(false, Integer.parseInt(resultStatus), oid);
            }

        }
    };

    /**
     * Creates an Alipay recharge order with the same fields, signing and headers as payWithWechat,
     * then hands the returned order string to AlipayTask on a new thread. As there, a null
     * rechargeInfo returns without a callback and payCallback is called only on failure or error;
     * the payment outcome travels through payHandler instead.
     */
    public static void payWithAlipay(Activity activity, RechargeInfo rechargeInfo, final PayCallback payCallback) {

        if (rechargeInfo == null) return;

        Map map = new HashMap();
        map.put("content", rechargeInfo.content);
        map.put("extra", rechargeInfo.extra);
        map.put("gameId",  SdkSession.getInstance().getKeGameId());

        map.put("orderFee", rechargeInfo.orderFee);
        map.put("productId", rechargeInfo.productId);
        map.put("roleId", rechargeInfo.roleId);
        map.put("serverId", rechargeInfo.serverId);
        map.put("subject", rechargeInfo.subject);
        map.put("currencyType", rechargeInfo.currencyType);
        map.put("payType", rechargeInfo.payType);

        LoadingManager loading = LoadingManager.getInstance();
        loading.context = activity;
        loading.handler.sendEmptyMessageDelayed(1, 500L);

        String signedBody = StringUtil2.buildSignedBody(map, "nonce", "ts", map, "sign", map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), signedBody);
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        WeakHashMap<String, String> header = StringUtil2.buildHeaders(params, new WeakHashMap(), new WeakHashMap());
        HttpRequest http = new HttpRequest();
        http.configure(
                params
                , header
                , body, null
                , null, 0, 0
                , true);


        ApiCallback<String> callback = new ApiCallback<String>() {

            @Override
            public void onSuccess(String data, int type, String msg) {
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        // Here content is a plain string passed to payV2 as its order parameters,
                        // whereas the WeChat reply carries content as an object.
                        String content = jsonObject.getString("content");
                        String oid = jsonObject.getJSONObject("order").getString("oid");
                        // One new thread per payment keeps the blocking payV2 call off the
                        // callback's thread; a null activity makes AlipayTask return without
                        // posting any result.
                        Runnable pay = new AlipayTask(activity, content, oid);
                        Thread payThread = new Thread(pay);
                        payThread.start();

                    } catch (JSONException e) {
                        ToolUtils.log("try异常:  " + e.toString());
                    }
                }
            }

            @Override
            public void onFailure(int code, String errId, String errMessage) {
                if (payCallback != null) {
                    payCallback.onError("" + errId);
                }
                ToolUtils.log("支付宝支付 onError: " + errId + "    " + errMessage);
            }


            @Override
            public void onError(Throwable e) {
                if (payCallback != null) {
                    payCallback.onError("网络异常");
                }
                ToolUtils.log("支付宝支付: " + e.toString());

            }
        };

        // Differs from the WeChat request only in path and in how the reply is handled.
        http.send(HttpMethod.POST_RAW, "/api/recharge/ali", callback);
    }

}
