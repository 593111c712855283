/*
 * Tests the SDK's recharge path end to end against the in-process server, with PayTask answering
 * through a function each test can set and recording every order string it is handed. Each test
 * logs in through the base class, opens the recharge center, clicks its views and waits with
 * until. It then checks which dialogs are shown, the orders the server stored, the session's pay
 * method and the results reported to the recharge listener.
 */
package app.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import app.sdk.dialog.ExitRechargeDialog;
import app.sdk.dialog.RealNameDialog;
import app.sdk.dialog.RechargeCenterDialog;
import app.sdk.dialog.RechargeQrDialog;
import app.sdk.dialog.RechargeRecordDialog;
import app.zalrevan.PopupManager;
import app.zalrevan.ShowDialogClickListener;

import com.alipay.sdk.app.PayTask;
import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.R;
import com.eldafen.nog_sdk.bean.gameuse.ProductInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.server.PayEndpoints;

/**
 * The SDK mode's recharge (NumberOneGameSDK.recharge, which JS pay reaches through PayDispatcher)
 * and its dialogs, against the server stand-in in-process; Alipay's PayTask is the billing
 * stand-in on the test class path (src/test/java/com/alipay/sdk/app).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkRechargeTest extends PayTestBase {
    @Test
    public void aZeroFeeOrAnEmptySubjectIsRefusedBeforeAnyRequest() {
        // This is a baseline, because the server's request log is shared by every test in the
        // class.
        int asked = requests("GET /api/config/getPayConfigByGameId/");
        recharge(0, "60 钻石");
        recharge(600, "");
        // These checks run right after the calls with no wait, so both refusals are reported
        // during recharge itself, in call order.
        assertEquals(NOGEnumerate.NOG_SDK_RECHARGE_INFO_PROMPT, results.get(0)[0]);
        assertEquals("充值金额不能小于等于0", results.get(0)[1]);
        assertEquals("subject 不能为null", results.get(1)[1]);
        // An unchanged count shows that neither call asked the server for the pay config.
        assertEquals(asked, requests("GET /api/config/getPayConfigByGameId/"));
    }

    @Test
    public void theRechargeCenterOffersThePayMethodsThePayConfigEnables() {
        verified();
        // With WeChat and Alipay scan turned off, the WeChat row hides. The QR row stays visible
        // because WeChat scan is still on.
        PayEndpoints.payConfig.put("wxWithdrawal", 0);
        PayEndpoints.payConfig.put("aliScanWithdrawal", 0);
        RechargeCenterDialog center = center();
        assertEquals(View.GONE, center.wechatClickLayout.getVisibility());
        assertEquals(View.VISIBLE, center.alipayClickLayout.getVisibility());
        assertEquals(View.VISIBLE, center.qrCodeClickLayout.getVisibility());
        assertEquals("60 钻石", center.rechargeView.gameNameText.getText().toString());
        // Alipay is the method selected when the center opens.
        assertEquals("支付宝", center.rechargeView.payTypeText.getText().toString());
        center.dismissAllowingStateLoss();

        // With no method enabled, recharge reports a prompt to the listener and never opens the
        // center.
        for (String key : new String[] {"aliWithdrawal", "wxWithdrawal", "aliScanWithdrawal", "wxScanWithdrawal"}) {
            PayEndpoints.payConfig.put(key, 0);
        }
        recharge(600, "60 钻石");
        until(() -> !results.isEmpty());
        assertEquals("请配置充值方式", results.get(0)[1]);
        assertNull(shown(RechargeCenterDialog.class));
    }

    @Test
    public void anUnverifiedUserIsSentToRealNameUnlessThePayConfigWaivesIt() {
        // No verified() call here, so with unAuth 0 the recharge goes to the real-name dialog and
        // shows a toast instead of the center.
        recharge(600, "60 钻石");
        until(() -> shown(RealNameDialog.class) != null);
        assertEquals("实名之后才能充值", ShadowToast.getTextOfLatestToast());
        assertNull(shown(RechargeCenterDialog.class));
        shown(RealNameDialog.class).dismissAllowingStateLoss();

        // Waiving real-name lets the same unverified user reach the center.
        PayEndpoints.payConfig.put("unAuth", 1);
        assertNotNull(center());
    }

    @Test
    public void theRechargeCenterComesBackWithItsOrderWhenTheActivityIsRecreated() {
        verified();
        center();
        controller.recreate();
        // shown() searches the activity field, so it must point at the recreated activity.
        activity = controller.get();
        assertEquals("60 钻石", shownCenter().rechargeView.gameNameText.getText().toString());
    }

    @Test
    public void aCenterRecreatedAfterGoingBackToTheFormShowsTheForm() {
        verified();
        RechargeCenterDialog center = center();
        // The test treats this answer as paid at billing, but the server never records the
        // payment, so the checks end on the back-to-pay view.
        PayTask.answer = order -> "9000";
        pay(center);
        until(() -> center.backPayView.isShown());
        // Returning to the form before recreation must leave the recreated center on the form, not
        // on the undone page.
        center.backPayView.performClick();
        controller.recreate();
        activity = controller.get();
        RechargeCenterDialog again = shownCenter();
        assertEquals(View.VISIBLE, again.rechargeView.getVisibility());
        assertEquals(View.GONE, again.undoneLayout.getVisibility());
    }

    @Test
    public void alipayCreatesTheOrderHandsItsStringToPayTaskAndEndsUnpaid() {
        verified();
        RechargeCenterDialog center = center();
        pay(center);
        // The undone page appears and no result reaches the game, because the order is unpaid.
        until(() -> center.undoneLayout.getVisibility() == View.VISIBLE);
        assertEquals(1, PayTask.orders.size());
        // The order id inside the one string handed to PayTask is the key of the order the server
        // stored.
        String oid = oidOf(PayTask.orders.get(0));
        assertEquals("60 钻石", PayEndpoints.orders.get(oid).get("subject"));
        assertEquals("支付宝支付", PayEndpoints.orders.get(oid).get("payType"));
        assertEquals(View.GONE, center.successLayout.getVisibility());
        assertTrue(results.isEmpty());
    }

    @Test
    public void weChatPayNeedsWeChatThenCreatesTheOrderAndKeepsItsIdForWeChatsAnswer() {
        verified();
        RechargeCenterDialog center = center();
        // Selects the WeChat row before paying.
        center.wechatClickLayout.performClick();
        pay(center);
        // Without the WeChat package, paying only shows a prompt, and the empty order map shows no
        // order was created.
        until(() -> "请先安装微信".contentEquals(center.promptView.toastText.getText()));
        assertTrue(PayEndpoints.orders.isEmpty());
        center.dismissAllowingStateLoss();

        installWeChat();
        RechargeCenterDialog again = center();
        again.wechatClickLayout.performClick();
        pay(again);
        IntentFilter oid = new IntentFilter("com.dortetix.leshusdk_new.wecha_pay_oid");
        // Registering a null receiver returns the current sticky broadcast for the filter, so this
        // waits until the order id has been broadcast as sticky.
        until(() -> activity.registerReceiver(null, oid) != null);
        String sent = activity.registerReceiver(null, oid).getStringExtra("wechat_oid");
        // The broadcast id is the server's WeChat order. The undone page stays hidden while
        // WeChat's answer is awaited.
        assertEquals("微信支付", PayEndpoints.orders.get(sent).get("payType"));
        assertEquals(View.GONE, again.undoneLayout.getVisibility());
    }

    @Test
    public void aReportedPaymentIsCheckedAtTheServerUntilPaidOrThreeTries() {
        verified();
        RechargeCenterDialog center = center();
        // Alipay says paid but the server never hears of it: three queries, then "check later".
        PayTask.answer = order -> "9000";
        pay(center);
        until(() -> center.backPayView.isShown());
        String unpaid = oidOf(PayTask.orders.get(0));
        // Exactly three status queries are made for the order before the center gives up.
        assertEquals(3, requests("GET /api/order/" + unpaid + "?"));
        assertEquals(View.GONE, center.successLayout.getVisibility());

        // Paid at the server as well (the test's own billing answer): the success page, and
        // closing it reports the order to the game.
        center.backPayView.performClick();
        // Marking the order paid inside the billing answer means the server already reports it
        // paid when the center queries.
        PayTask.answer = order -> {
            PayEndpoints.markPaid(oidOf(order));
            return "9000";
        };
        pay(center);
        until(() -> center.successLayout.getVisibility() == View.VISIBLE);
        assertEquals("本次充值金额为6.00", center.priceText.getText().toString());
        // Alipay records pay method 1, and QR pay records 3 further down.
        assertEquals(1, SdkSession.getInstance().getPayMethod());
        // The success page's back button is what reports the order to the game.
        center.getView().findViewById(R.id.ls_sdk_gtv_back_game).performClick();
        until(() -> !results.isEmpty());
        assertEquals(NOGEnumerate.NOG_SDK_RECHARGE_BACK_INFO, results.get(0)[0]);
        ProductInfo product = (ProductInfo) results.get(0)[2];
        // The second order string, from the retried payment, is the one reported.
        assertEquals(oidOf(PayTask.orders.get(1)), product.oid);
        assertEquals(600, product.realFee);
    }

    @Test
    public void qrPayShowsTheCodeAndPollsTheOrderUntilItIsPaid() {
        verified();
        RechargeCenterDialog center = center();
        center.qrCodeClickLayout.performClick();
        pay(center);
        // The QR dialog is shown before its order arrives, so the wait is for orderId as well.
        until(() -> shown(RechargeQrDialog.class) != null && shown(RechargeQrDialog.class).orderId != null);
        RechargeQrDialog qr = shown(RechargeQrDialog.class);
        String oid = qr.orderId;
        assertTrue(((BitmapDrawable) qr.qrImage.getDrawable()).getBitmap().getWidth() > 0);
        // Waits until the order has been polled at least three times. An unpaid order keeps the
        // dialog open and the refresh button hidden.
        until(() -> requests("GET /api/order/" + oid + "?") >= 3);
        assertNotNull(shown(RechargeQrDialog.class));
        assertTrue(qr.refreshButton.getVisibility() != View.VISIBLE);

        PayEndpoints.markPaid(oid);
        // After the server marks the order paid, the next poll closes the QR dialog and the center
        // moves to its success page.
        until(() -> shown(RechargeQrDialog.class) == null);
        until(() -> center.successLayout.getVisibility() == View.VISIBLE);
        assertEquals(3, SdkSession.getInstance().getPayMethod());
    }

    @Test
    public void anExpiredQrCodeOffersARefreshThatBringsANewOrder() {
        verified();
        // Every new order is already expired, so the QR dialog offers a refresh.
        PayEndpoints.expiryMillis = -1;
        RechargeCenterDialog center = center();
        center.qrCodeClickLayout.performClick();
        pay(center);
        until(() -> shown(RechargeQrDialog.class) != null && shown(RechargeQrDialog.class).refreshButton.getVisibility() == View.VISIBLE);
        RechargeQrDialog qr = shown(RechargeQrDialog.class);
        String expired = qr.orderId;

        // Orders made after this point are valid again. The refresh must replace the expired order
        // id and hide the button with INVISIBLE.
        PayEndpoints.expiryMillis = 5 * 60 * 1000;
        qr.refreshButton.performClick();
        until(() -> !expired.equals(qr.orderId) && qr.refreshButton.getVisibility() == View.INVISIBLE);
    }

    @Test
    public void theRechargeRecordListsTheUsersOrdersFourAPage() {
        verified();
        // The listener is clicked with a null view. With no orders yet, the record shows its
        // no-data text.
        new ShowDialogClickListener(PopupManager.getInstance(), activity).onClick(null);
        until(() -> shown(RechargeRecordDialog.class) != null && shown(RechargeRecordDialog.class).noDataText.getVisibility() == View.VISIBLE);
        shown(RechargeRecordDialog.class).dismissAllowingStateLoss();

        RechargeCenterDialog center = center();
        pay(center);
        // Each pass waits for n-1 order strings with the cancel view shown, then clicks cancel,
        // which leads to one more order. Passes n = 2…5 start from 1 order and end with 5.
        for (int n = 2; n <= 5; n++) {
            int made = n;
            until(() -> PayTask.orders.size() == made - 1 && center.alipayCancelLayout.isShown());
            center.alipayCancelLayout.performClick();
        }
        until(() -> PayTask.orders.size() == 5);
        center.dismissAllowingStateLoss();

        new ShowDialogClickListener(PopupManager.getInstance(), activity).onClick(null);
        // The first page holds four orders. Position 0 is the most recent order, which is the
        // fifth string handed to PayTask.
        until(() -> shown(RechargeRecordDialog.class) != null && shown(RechargeRecordDialog.class).adapter.orders.size() == 4);
        RechargeRecordDialog record = shown(RechargeRecordDialog.class);
        assertEquals("支付宝支付", record.adapter.orders.get(0).payType);
        assertEquals(oidOf(PayTask.orders.get(4)), record.adapter.orders.get(0).orderId);
        record.lookMoreButton.performClick();
        // The second page adds the fifth order and disables the look-more button with its no-more
        // text.
        until(() -> record.adapter.orders.size() == 5 && !record.lookMoreButton.isEnabled());
        assertEquals("没有更多了", record.lookMoreButton.getText().toString());
    }

    @Test
    public void closingTheRechargeCenterAsksFirstAndOnlyExitCloses() {
        verified();
        RechargeCenterDialog center = center();
        // The close button asks first through the exit dialog. The first button keeps the center,
        // and the exit button closes both dialogs without reporting anything to the game.
        center.mBarRight.performClick();
        until(() -> shown(ExitRechargeDialog.class) != null);
        shown(ExitRechargeDialog.class).getView().findViewById(R.id.tv_ls_recharge).performClick();
        until(() -> shown(ExitRechargeDialog.class) == null);
        assertNotNull(shown(RechargeCenterDialog.class));

        center.mBarRight.performClick();
        until(() -> shown(ExitRechargeDialog.class) != null);
        shown(ExitRechargeDialog.class).getView().findViewById(R.id.tv_ls_exit_recharge_exit).performClick();
        until(() -> shown(ExitRechargeDialog.class) == null && shown(RechargeCenterDialog.class) == null);
        assertTrue(results.isEmpty());
    }
}
