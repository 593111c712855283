/*
 * Shared fixture for the recharge tests. One in-process server runs per test class. Before each
 * test it resets the server's pay config and orders and the billing class's recorded orders, then
 * re-inits the SDK, logs a visitor in and builds a fresh activity. Subclasses open the recharge
 * center with recharge or center, click its pay button with pay, and let until pump the main
 * looper while HTTP replies arrive on other threads. Results come back through the listener's
 * results list, the order id parsed by oidOf, and request counts from requests, which serve as
 * before/after baselines because the server's request log is never cleared.
 */
package app.pay;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.sdk.dialog.RechargeCenterDialog;

import com.alipay.sdk.app.PayTask;
import com.eldafen.nog_sdk.NumberOneGameSDK;
import com.eldafen.nog_sdk.NumberOneGameSdkTest;
import com.eldafen.nog_sdk.R;
import com.eldafen.nog_sdk.bean.gameuse.InitParameter;
import com.eldafen.nog_sdk.bean.gameuse.ProductInfo;
import com.eldafen.nog_sdk.bean.gameuse.RechargeInfo;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.device.StandInServer;
import stubs.server.GameServer;
import stubs.server.PayEndpoints;
import stubs.server.StartEndpoints;

/**
 * Test helper of the pay tests: the server stand-in in-process, the SDK started and a visitor
 * logged in (unverified), an activity, and the recharge center opened as the SDK opens it.
 */
public abstract class PayTestBase {
    protected NumberOneGameSDK sdk;
    protected AppCompatActivity activity;
    protected ActivityController<AppCompatActivity> controller;
    /** The recharge listener's results: type, message, data. */
    protected final List<Object[]> results = new ArrayList<>();

    /**
     * Runs once per test class. The request log and server-side users therefore carry over between
     * tests, and loggedIn resets only the state the tests depend on.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.startOnDalvik();
    }

    @AfterClass
    public static void stopServer() {
        GameServer.stop();
    }

    @Before
    public void loggedIn() {
        // All four pay methods are on. unAuth 0 keeps real-name verification required, and a test
        // sets it to 1 to waive that.
        StartEndpoints.sdkApiSecret = "test-secret";
        for (String key : new String[] {"aliWithdrawal", "wxWithdrawal", "aliScanWithdrawal", "wxScanWithdrawal"}) {
            PayEndpoints.payConfig.put(key, 1);
        }
        PayEndpoints.payConfig.put("unAuth", 0);
        // Orders expire after 5 × 60 × 1000 = 300000 ms. One test sets -1 so each new order is
        // already expired.
        PayEndpoints.expiryMillis = 5 * 60 * 1000;
        PayEndpoints.orders.clear();
        // Both order stores are cleared, so index 0 in PayTask.orders is always the first order
        // string made in the current test.
        PayTask.orders.clear();
        // Visitors created by earlier tests in the class are made unverified again, so each test
        // starts as an unverified user.
        for (StartEndpoints.User user : StartEndpoints.usersByToken.values()) user.verifyStatus = 0;
        InitParameter parameter = new InitParameter();
        parameter.keGameId = "49";
        parameter.apiSecret = "test-secret";
        sdk = NumberOneGameSDK.defaultSDK();
        sdk.initSDK(RuntimeEnvironment.getApplication(), parameter, (type, msg, data) -> { });
        // Clearing the session makes touristsLogin log in from scratch. Resetting the pay method
        // means a test that checks getPayMethod sees only what its own payment set.
        SdkSession.getInstance().clearUserInfo();
        SdkSession.getInstance().setPayMethod(0);
        List<Object> login = new ArrayList<>();
        sdk.touristsLogin((type, msg, data) -> login.add(type));
        // The login callback is the only sign the login finished. The activity is built only after
        // that.
        until(() -> !login.isEmpty());
        controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        activity = controller.get();
    }

    /** Runs the main looper with the clock moving on until done (HTTP replies come from other threads). */
    protected static void until(BooleanSupplier done) {
        // Allows at most 1000 rounds. Each round moves the main looper's clock 100 ms and sleeps
        // 10 ms of real time, letting background threads deliver. That gives about 100 s of looper
        // time before the final assertion fails with "timed out".
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being ignored and looping on.
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    protected <T extends Fragment> T shown(Class<T> type) {
        // Returns null when no fragment of that type is shown, and the tests rely on that null
        // check.
        return NumberOneGameSdkTest.shown(activity, type);
    }

    /** The user verified as an adult at the server, logged in again. */
    protected void verified() {
        // Marks the logged-in token's user with status 2 at the server. tokenLogin then re-reads
        // it, and the wait ends only when the session also reports 2.
        StartEndpoints.usersByToken.get(SdkSession.getInstance().getAccessToken()).verifyStatus = 2;
        List<Object> login = new ArrayList<>();
        sdk.tokenLogin((type, msg, data) -> login.add(type));
        until(() -> !login.isEmpty() && SdkSession.getInstance().getVerifyStatus() == 2);
    }

    /** WeChat installed (its package only; the OpenSDK's signature check still fails, as WeChat is absent). */
    protected static void installWeChat() {
        // Only a PackageInfo with the package name is registered, which is enough for an
        // installed-package check.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /**
     * The fee is in hundredths: 600 shows as "本次充值金额为6.00" and comes back as realFee 600.
     */
    protected void recharge(int fee, String subject) {
        RechargeInfo info = new RechargeInfo();
        info.orderFee = fee;
        info.subject = subject;
        info.productId = "p1";
        info.currencyType = "CNY";
        NOGCallbackListener<ProductInfo> listener = (type, msg, data) -> results.add(new Object[] {type, msg, data});
        sdk.recharge(activity, info, listener);
    }

    /** The recharge center shown (by recharge or the JS pay), once its pay rows are bound. */
    protected RechargeCenterDialog shownCenter() {
        // The dialog counts as ready only once its recharge view holds an activity. Clicking
        // earlier could hit unbound rows.
        until(() -> shown(RechargeCenterDialog.class) != null && shown(RechargeCenterDialog.class).rechargeView.activity != null);
        return shown(RechargeCenterDialog.class);
    }

    /** The recharge center for 6.00 of "60 钻石". */
    protected RechargeCenterDialog center() {
        recharge(600, "60 钻石");
        return shownCenter();
    }

    protected static void pay(RechargeCenterDialog center) {
        center.rechargeView.findViewById(R.id.ls_sdk_gtv_recharge_button).performClick();
    }

    protected static String oidOf(String alipayOrder) {
        // Matches the URL-encoded form of out_trade_no":"<digits>", where %22 is a quote and %3A a
        // colon. For example, ...out_trade_no%22%3A%22123%22... yields "123". If there is no
        // match, the order string itself becomes the failure message.
        Matcher m = Pattern.compile("out_trade_no%22%3A%22(\\d+)%22").matcher(alipayOrder);
        assertTrue(alipayOrder, m.find());
        return m.group(1);
    }

    protected static int requests(String line) {
        int n = 0;
        // Server threads append to this list, so it is read under its own lock. Any request
        // starting with the given prefix counts, so query strings after "?" do not matter.
        synchronized (GameServer.requests) {
            for (String request : GameServer.requests) if (request.startsWith(line)) n++;
        }
        return n;
    }
}
