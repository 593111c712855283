/*
 * Tests JS pay from the page's pay callback to the answer the page gets. In SDK mode this goes
 * through RechargeCenterDialog; in own-server mode it goes through WeChat or Alipay orders on the
 * in-process server. Each test registers the pay callback with JsAnswers, fills PayDispatcher's
 * static parameters and calls submitRecharge. Orders are read back from PayEndpoints, and Alipay
 * is driven through PayTask.answer. WeChat's result is delivered by creating WXPayEntryActivity
 * with a PayResp in its intent. A last test covers a payment held behind the real-name form.
 */
package app.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import app.bridge.JsCallbacks;
import app.bridge2.GameConfig;
import app.bridge2.PayDispatcher;
import app.dialog.InputDialog;
import app.game.sdk.LoginManager;
import app.raldetor.ChannelHelper;
import app.raldetor.WxHelper;
import app.sdk.dialog.RechargeCenterDialog;

import com.alipay.sdk.app.PayTask;
import com.dortetix.DortetixApplication;
import com.dortetix.h5game.MainActivity;
import com.dortetix.zww.wxapi.WXPayEntryActivity;
import com.eldafen.nog_sdk.R;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

import stubs.device.JsAnswers;
import stubs.server.PayEndpoints;
import stubs.server.StartEndpoints;

/**
 * JS pay as the page's "pay" handler runs it (PayDispatcher's parameters, then
 * LoginManager.submitRecharge): the SDK's recharge center, or in own-server mode PaymentHelper's
 * WeChat / Alipay orders; WeChat's answer as WeChat delivers it to WXPayEntryActivity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayDispatchTest extends PayTestBase {
    private JsAnswers page;

    @Before
    public void app() {
        // The activity comes from PayTestBase; the app's contexts and channel prefs are set up
        // before any pay call.
        MainActivity.appContext = activity;
        DortetixApplication.appContext = RuntimeEnvironment.getApplication();
        ChannelHelper channel = ChannelHelper.getInstance();
        channel.context = RuntimeEnvironment.getApplication();
        channel.prefs = channel.context.getSharedPreferences("applogstates", 0);
        JsCallbacks.callbacks.clear();
        // as MainActivity starts WeChat
        WxHelper.api = WXAPIFactory.createWXAPI(channel.context, GameConfig.wxAppId, true);
        // payType is static: tests set it, and finished pays leave it at -1, so it is reset to 0
        // for each test.
        PayDispatcher.payType = 0;
    }

    /** The page's pay call: its callback registered, then the handler's parameters and submit. */
    private void jsPay(Runnable parameters) {
        // The callback is registered before the parameters are set and submitRecharge runs, so no
        // answer can be missed.
        page = JsAnswers.register("pay");
        parameters.run();
        LoginManager.instance().submitRecharge();
    }

    /** Own-server JS pay of 6.00 for goods 101 with the function list's pay methods. */
    private void ownServerPay(int... payMethods) {
        GameConfig.authStateCode = 0;
        jsPay(() -> {
            // actionCodes lists the pay methods: in the tests below, 1 gives a WeChat order and 2
            // an Alipay one. Per the Alipay test, payType 101 becomes goods_id, productName
            // becomes role_id, and goods_name is 60 钻石.
            PayDispatcher.actionCodes = payMethods;
            PayDispatcher.payType = 101;
            PayDispatcher.channelType = 1;
            // The amount is in fen: 600 is 6.00.
            PayDispatcher.amountFen = 600;
            PayDispatcher.productName = "role9";
            PayDispatcher.quantity = 2;
            PayDispatcher.orderNo = "1_" + GameConfig.userId + "_role9";
            PayDispatcher.callbackUrl = "60 钻石";
            PayDispatcher.extraParams = "60 钻石";
        });
    }

    private void ownServerUser() {
        StartEndpoints.User user = StartEndpoints.user("pay-test-device");
        // Storing this server user's token makes the own-server pay requests run as that user.
        ChannelHelper.getInstance().putString("device_register_token", user.token);
    }

    /** WeChat's answer to the pay request, as WeChat delivers it to WXPayEntryActivity. */
    private static void weChatAnswers(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle extras = new Bundle();
        // Only errCode is set on the response; toBundle writes it into the extras the entry
        // activity is created with.
        resp.toBundle(extras);
        String content = "weixin://sendresp";
        int sdkVersion = 0x28000000;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a(content, sdkVersion, "com.tencent.mm"));
        // Creating the activity is enough to deliver the answer; it is never started or resumed.
        Robolectric.buildActivity(WXPayEntryActivity.class, intent).create();
    }

    private Map<String, Object> onlyOrder() {
        // Returns the single order once the server holds exactly one.
        until(() -> PayEndpoints.orders.size() == 1);
        return PayEndpoints.orders.values().iterator().next();
    }

    @Test
    public void sdkModeJsPayOpensTheRechargeCenterAndAnswersThePaidOrder() throws Exception {
        verified();
        GameConfig.authStateCode = 1;
        // The fourth argument, the amount, is 0 here; it is refused with code -1, and no order is
        // made, since the later onlyOrder finds exactly one.
        jsPay(() -> PayDispatcher.setPayParams("60 diamonds", "ext", "go-1", 0, 7, 3, "60 钻石"));
        until(() -> !page.answers.isEmpty());
        assertEquals(-1, page.last().getInt("code"));
        assertEquals("充值金额不能小于等于0", page.last().getString("msg"));

        // With 600 the center opens, and the call's arguments show up on the order as productId
        // go-1, roleId 7 and serverId 3.
        jsPay(() -> PayDispatcher.setPayParams("60 diamonds", "ext", "go-1", 600, 7, 3, "60 钻石"));
        RechargeCenterDialog center = shownCenter();
        // The Alipay answer marks the order paid on the server, by its oid, before returning 9000.
        PayTask.answer = order -> {
            PayEndpoints.markPaid(oidOf(order));
            return "9000";
        };
        pay(center);
        until(() -> center.successLayout.getVisibility() == View.VISIBLE);
        Map<String, Object> order = onlyOrder();
        assertEquals("go-1", order.get("productId"));
        assertEquals(7, order.get("roleId"));
        assertEquals(3, order.get("serverId"));
        // Tapping back to the game is what sends the paid order to the page: code 1, with the oid
        // and orderFee 600.
        center.getView().findViewById(R.id.ls_sdk_gtv_back_game).performClick();
        until(() -> !page.answers.isEmpty());
        assertEquals(1, page.last().getInt("code"));
        JSONObject paid = new JSONObject(page.last().getString("msg"));
        assertEquals(order.get("oid"), paid.getString("oid"));
        assertEquals(600, paid.getInt("orderFee"));
    }

    @Test
    public void sdkModeWeChatPayEndsUnpaidWhenWeChatAnswersCancel() throws Exception {
        verified();
        installWeChat();
        GameConfig.authStateCode = 1;
        jsPay(() -> PayDispatcher.setPayParams("60 diamonds", "ext", "go-2", 600, 7, 3, "60 钻石"));
        RechargeCenterDialog center = shownCenter();
        center.wechatClickLayout.performClick();
        pay(center);
        IntentFilter oid = new IntentFilter("com.dortetix.leshusdk_new.wecha_pay_oid");
        // registerReceiver with a null receiver returns the current sticky intent for the action,
        // so this waits until the pay flow has broadcast the order's oid.
        until(() -> activity.registerReceiver(null, oid) != null);

        // The cancel arrives through WXPayEntryActivity; the center then shows its undone layout,
        // and the page gets code 2.
        weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL);
        until(() -> center.undoneLayout.getVisibility() == View.VISIBLE);
        assertEquals("{\"code\":2,\"msg\":\"cancel\"}", page.last().getString("msg"));
    }

    @Test
    public void ownServerAlipayOrdersThroughPaymentHelperAndAnswersCancelOrPaid() throws Exception {
        ownServerUser();
        ownServerPay(2);
        until(() -> !page.answers.isEmpty());
        Map<String, Object> order = onlyOrder();
        assertEquals("101", order.get("goods_id"));
        assertEquals("60 钻石", order.get("goods_name"));
        assertEquals("role9", order.get("role_id"));
        // PayTask.orders keeps the Alipay order strings, and the oid taken from the first one
        // matches the server's order.
        assertEquals(oidOf(PayTask.orders.get(0)), order.get("oid"));
        // PayTask's default answer ends as a cancel: code 0 with a cancel message.
        assertEquals(0, page.last().getInt("code"));
        assertEquals("{\"code\":2,\"msg\":\"cancel\"}", page.last().getString("msg"));

        // A second pay, with Alipay answering 9000, is reported as paid.
        PayTask.answer = orderString -> "9000";
        ownServerPay(2);
        until(() -> !page.answers.isEmpty());
        assertEquals(1, page.last().getInt("code"));
        assertEquals("{\"payType\":2}", page.last().getString("msg"));
        // the pay thread clears payType just after it answers the page
        until(() -> PayDispatcher.payType == -1);
    }

    @Test
    public void ownServerPayFailsWhenTheOrderReplyDoesNotParse() throws Exception {
        ownServerUser();
        // the game API cannot be reached, so the order reply is ""
        System.setProperty("zww.server.api", "http://127.0.0.1:1");
        try {
            ownServerPay(1);
            until(() -> !page.answers.isEmpty());
        } finally {
            // The property is cleared in finally, so later tests reach the normal server even if
            // this pay fails.
            System.clearProperty("zww.server.api");
        }
        assertEquals(-1, page.last().getInt("code"));
        // The failure message names the pay method tried: payType 1 here, from ownServerPay(1).
        assertEquals("订单生成失败，payType: 1", page.last().getString("msg"));
    }

    @Test
    public void ownServerWeChatIsTriedFirstAndEndsUnpaidWhenWeChatAnswersCancel() throws Exception {
        ownServerUser();
        ownServerPay(1, 2);
        // With methods 1 and 2, WeChat goes first: a single unified-order request and one WeChat
        // order come before anything else.
        until(() -> WxHelper.cachedData != null);
        assertEquals("微信支付", onlyOrder().get("payType"));
        assertEquals(1, requests("POST /api/v1/weixin/payUnifiedOrder"));

        weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL);
        assertEquals("{\"code\":2,\"msg\":\"cancel\"}", page.last().getString("msg"));
        // After the cancel, cachedData is cleared and Alipay is not tried, since PayTask saw no
        // order.
        assertNull(WxHelper.cachedData);
        assertTrue(PayTask.orders.isEmpty());
    }

    @Test
    public void aPaymentWaitingForRealNameFailsWhenTheFormIsCancelled() throws Exception {
        GameConfig.authStatus = new GameConfig.AuthStatus();
        GameConfig.authStatus.regInfo = "{}";
        page = JsAnswers.register("pay");
        // payType 101 marks the payment as pending while the real-name form is shown.
        PayDispatcher.payType = 101;
        InputDialog.showDialog(true);
        until(() -> InputDialog.instance != null);
        // The side button cancels the form, and the waiting payment then fails with code 3, with
        // payType reset to -1.
        InputDialog.instance.sideButton.performClick();
        assertEquals("{\"code\":3,\"msg\":\"fcm cancel\"}", page.last().getString("msg"));
        assertEquals(-1, PayDispatcher.payType);
    }
}
