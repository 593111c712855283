/*
 * Exercises own-server login against the in-process server, starting each flow through the app's
 * own entry point or UI. setUp gives every test a fresh device id, and with it a fresh server
 * user; it also resets the login statics and dialog singletons and swaps GameWebHelper's page
 * reload for a counter. Helpers drive LoginPanel by setting text and clicking views, then idle the
 * main looper so queued UI work runs. JS callbacks are registered by name, and their answers are
 * collected in js as "code|msg" strings. Most checks poll with Wait.until until the awaited state
 * appears.
 */
package app.login2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import app.bridge.GameWebHelper;
import app.bridge.JsCallbacks;
import app.bridge2.GameConfig;
import app.game.sdk.TimeOutHandler;
import app.config.GlobalAppConfig;
import app.dialog.InputDialog;
import app.dialog.PlayTimeDialog;
import app.dialog.WebViewDialog;
import app.login.CountdownDialog;
import app.login.InputCodeDialog;
import app.login.LoginPanel;
import app.raldetor.ChannelHelper;

import com.dortetix.DortetixApplication;
import com.dortetix.h5game.MainActivity;
import com.dortetix.h5game.R;
import com.meituan.robust.ChangeQuickRedirect;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.device.StandInServer;
import stubs.device.Wait;
import stubs.server.GameServer;
import stubs.server.LoginEndpoints;
import stubs.server.StartEndpoints;

/**
 * Own-server login (GameConfig.authStateCode 0) against the server stand-in: device login, the
 * phone panel with image captcha, SMS code and phone login, WeChat login result, logout, real name
 * and play time, each started where the app starts it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OwnServerLoginTest {
    /**
     * Counts across all tests in the class, so together with System.nanoTime it makes each test's
     * device id new to the server.
     */
    private static int devices;
    private Activity activity;
    private String deviceId;
    /**
     * volatile, so the count bumped in dispatch is seen by the thread polling it in Wait.until.
     */
    private volatile int pageReloads;
    /** JS callback name to the answers it got ("code|msg"). */
    private final Map<String, List<String>> js = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        MainActivity.appContext = activity;
        DortetixApplication.appContext = RuntimeEnvironment.getApplication();
        ChannelHelper channel = ChannelHelper.getInstance();
        channel.context = RuntimeEnvironment.getApplication();
        channel.prefs = channel.context.getSharedPreferences("applogstates", 0);
        // The server looks users up by device id (usersByDevice), so a new id means device login
        // does not reuse a user from an earlier test.
        deviceId = "login-test-device-" + (++devices) + "-" + System.nanoTime();
        channel.putString("device_id", deviceId);
        // Every static that the flows read or assert on is put back to a known starting value, so
        // no test depends on what ran before it.
        GlobalAppConfig.configs = new HashMap<>();
        LoginRequests.firstLogin = false;
        LoginPanel.instance = null;
        InputCodeDialog.instance = null;
        InputDialog.instance = null;
        PlayTimeDialog.instance = null;
        WebViewDialog.instance = null;
        // 0 is own-server mode, the mode every test here uses.
        GameConfig.authStateCode = 0;
        GameConfig.userId = null;
        GameConfig.channelId = "";
        GameConfig.lastErrorCode = 0;
        GameConfig.loggingEnabled = false;
        GameConfig.reloginPending = false;
        GameConfig.randomDeviceId = false;
        GameConfig.authStatus = null;
        GameConfig.fcmState = 0;
        TimeOutHandler.timeOutType = 0;
        JsCallbacks.callbacks.clear();
        // the page's reload (GameWebHelper.reloadWebView, patch 473) is counted instead of run:
        // there is no game page here
        GameWebHelper.changeQuickRedirect = new ChangeQuickRedirect() {
            @Override
            public boolean isSupported(int methodId, Object self, Object[] args) {
                // Only method id 473 is redirected; every other GameWebHelper method runs as
                // usual.
                return methodId == 473;
            }

            @Override
            public Object dispatch(int methodId, Object self, Object[] args) {
                // The redirected call only counts and returns null, so nothing is reloaded.
                pageReloads++;
                return null;
            }
        };
    }

    @After
    public void tearDown() {
        GameWebHelper.changeQuickRedirect = null;
        // The server's config map is shared, and deviceLoginRefusedOpensThePhonePanel sets
        // app_need_login to 1; putting 0 back keeps later device logins from being refused.
        StartEndpoints.config.put("app_need_login", "0");
    }

    @Test
    public void deviceLoginStoresTheSession() {
        LoginRequests.deviceLogin(activity);

        // not the app's first login: the page reloads with the new session
        Wait.until(() -> pageReloads == 1);
        StartEndpoints.User user = StartEndpoints.usersByDevice.get(deviceId);
        // The session is kept in two places: the uid as GameConfig.userId, and the server's token
        // in the channel prefs under device_register_token.
        assertEquals(String.valueOf(user.uid), GameConfig.userId);
        assertEquals(user.token, ChannelHelper.getInstance().getString("device_register_token"));
    }

    @Test
    public void deviceLoginRefusedOpensThePhonePanel() {
        // the server answers 10501 while a login is required and the device's user has none
        StartEndpoints.config.put("app_need_login", "1");

        LoginRequests.deviceLogin(activity);

        Wait.until(() -> LoginPanel.getInstance().isShowing());
        // No user id is set when the server refuses the login.
        assertNull(GameConfig.userId);
    }

    @Test
    public void getCodeShowsTheImageCaptchaOfTheServer() {
        showPanel();
        type(R.id.login_phone_input, "13800000001");

        tap(R.id.login_get_code);

        // The condition also waits for the captcha image to become a BitmapDrawable, not only for
        // the dialog to open.
        Wait.until(() -> InputCodeDialog.isVisible() && GameConfig.sessionId != null
                && ((ImageView) InputCodeDialog.instance.findViewById(R.id.captcha_image)).getDrawable() instanceof BitmapDrawable);
        ImageView image = InputCodeDialog.instance.findViewById(R.id.captcha_image);
        assertTrue(((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() > 0);
        // The session id the app stores is the key under which the server recorded this captcha.
        assertTrue(LoginEndpoints.captchas.containsKey(GameConfig.sessionId));
    }

    @Test
    public void captchaSubmitSendsTheSmsAndStartsTheCountdown() {
        String phone = "13800000002";
        openCaptcha(phone);
        InputCodeDialog dialog = InputCodeDialog.instance;
        ((TextView) dialog.findViewById(R.id.input_code)).setText(LoginEndpoints.captchas.get(GameConfig.sessionId));

        // The code typed is the one the server holds for this session, so the submit must succeed.
        dialog.findViewById(R.id.submit).performClick();

        // The countdown reaching 59 shows the SMS was sent and the panel's countdown has started;
        // the server's smsCodes confirms the send.
        Wait.until(() -> LoginPanel.getInstance().countdown == 59);
        assertTrue(LoginEndpoints.smsCodes.containsKey(phone));
        assertFalse(InputCodeDialog.isVisible());
        // Advancing the main looper by one second lets the button's label catch up with the
        // countdown, so it reads 59s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59s", text(R.id.login_get_code));
    }

    @Test
    public void captchaSubmitRefusesAnEmptyOrWrongCode() {
        String phone = "13800000003";
        openCaptcha(phone);
        InputCodeDialog dialog = InputCodeDialog.instance;

        // Submitting with the field empty is refused at once with a toast, and the button stays
        // enabled.
        dialog.findViewById(R.id.submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入图片验证码", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.findViewById(R.id.submit).isEnabled());

        ((TextView) dialog.findViewById(R.id.input_code)).setText("wrong");
        dialog.findViewById(R.id.submit).performClick();
        // A wrong code goes to the server; the failure toast and the re-enabled button both arrive
        // later, so each one is awaited.
        Wait.until(() -> "验证码发送失败".equals(ShadowToast.getTextOfLatestToast()));
        Wait.until(() -> dialog.findViewById(R.id.submit).isEnabled());
        // No SMS is recorded for the phone, so the wrong code never led to a send.
        assertFalse(LoginEndpoints.smsCodes.containsKey(phone));
    }

    @Test
    public void phoneLoginLogsInAndClosesThePanel() {
        String phone = "13800000004";
        register("phoneLogin");
        showPanel();
        // The SMS code is put on the server directly, which skips the captcha and send steps.
        LoginEndpoints.smsCodes.put(phone, "4321");
        type(R.id.login_phone_input, phone);
        type(R.id.login_code_input, "4321");

        tap(R.id.login_button);

        Wait.until(() -> js.containsKey("phoneLogin") && !LoginPanel.getInstance().isShowing());
        StartEndpoints.User user = LoginEndpoints.usersByPhone.get(phone);
        assertEquals(String.valueOf(user.uid), GameConfig.userId);
        assertEquals(user.token, ChannelHelper.getInstance().getString("device_register_token"));
        // The JS answer's code is 1 for a successful login.
        assertTrue(js.get("phoneLogin").get(0).startsWith("1|"));
    }

    @Test
    public void phoneLoginRefusesBadInputAndOtherUsersPhones() {
        showPanel();
        // Seven digits is rejected as a bad phone number before anything is sent; a well-formed
        // number with no SMS code is rejected next.
        type(R.id.login_phone_input, "1380000");
        tap(R.id.login_button);
        assertEquals("手机号码错误", latestToast());
        type(R.id.login_phone_input, "13800000005");
        tap(R.id.login_button);
        assertEquals("请输入短信验证码", latestToast());

        // binding (JS phoneLogin with isBind) a phone that belongs to another user
        StartEndpoints.User other = StartEndpoints.user(deviceId + "-other");
        other.phone = "13800000006";
        LoginEndpoints.usersByPhone.put(other.phone, other);
        LoginEndpoints.smsCodes.put(other.phone, "1111");
        // The user id is set so the test can check that it stays unchanged after the refused bind.
        GameConfig.userId = "1";
        register("phoneLogin");
        LoginRequests.loginWithPhoneChecked(other.phone, "1111", true);
        Wait.until(() -> js.containsKey("phoneLogin"));
        // The bind answers code 0, with the server's 10505 reply as its message.
        assertEquals("0|{\"code\":10505}", js.get("phoneLogin").get(0));
        assertEquals("1", GameConfig.userId);

        // the server's 10505: this device's user (now the other one) has another phone
        LoginEndpoints.smsCodes.put("13800000008", "2222");
        // This plain call's refusal is checked through its toast, and the user id still stays 1.
        LoginRequests.loginWithPhone("13800000008", "2222");
        Wait.until(() -> "此手机号非本游戏绑定手机号，请更换回后登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", GameConfig.userId);
    }

    @Test
    public void wxLoginBindsTheWeChatAccount() {
        // The code wx-code-1 goes to the server, which binds WeChat to this device's user;
        // channelId then holds that user's open id.
        LoginRequests.wxLogin("wx-code-1", false);

        Wait.until(() -> "微信登录成功".equals(ShadowToast.getTextOfLatestToast()));
        StartEndpoints.User user = StartEndpoints.usersByDevice.get(deviceId);
        assertEquals(user.wxOpenId, GameConfig.channelId);
        assertEquals(String.valueOf(user.uid), GameConfig.userId);
    }

    @Test
    public void logoutShowsThePanelOrLogsInAsANewDevice() {
        LoginRequests.deviceLogin(activity);
        Wait.until(() -> GameConfig.userId != null);
        // The callback is registered after the login, so only the logout's answer is recorded.
        register("loginOutObj");

        logout();

        Wait.until(() -> js.containsKey("loginOutObj") && LoginPanel.getInstance().isShowing());
        // Logout answers code 1 and, with reloginPending set, leaves the panel open for a new
        // login.
        assertEquals("1|{\"code\":1}", js.get("loginOutObj").get(0));
        assertTrue(GameConfig.reloginPending);

        // with random device ids the app logs in again at once, as a new user
        String before = GameConfig.userId;
        GameConfig.randomDeviceId = true;
        logout();
        Wait.until(() -> !before.equals(GameConfig.userId));
        assertNotEquals(before, GameConfig.userId);
    }

    @Test
    public void phoneLoginAfterALogoutClosesThePanel() {
        loginDevice();
        logout();
        Wait.until(() -> LoginPanel.getInstance().isShowing());
        LoginEndpoints.smsCodes.put("13800000009", "9876");
        type(R.id.login_phone_input, "13800000009");
        type(R.id.login_code_input, "9876");

        tap(R.id.login_button);

        Wait.until(() -> !LoginPanel.getInstance().isShowing());
        assertFalse(GameConfig.reloginPending);
    }

    @Test
    public void panelLinkOpensTheUserAgreement() {
        showPanel();

        tap(R.id.login_user_agreement);

        assertTrue(WebViewDialog.getInstance().isShowing());
        // The agreement URL is built on the server's base address, so the dialog loads it from the
        // in-process server.
        assertEquals(GameServer.base() + "/protocolUser.html", WebViewDialog.getInstance().webView.getUrl());
    }

    @Test
    public void realNameFormChecksItsFieldsAndSubmits() throws Exception {
        loginDevice();
        InputDialog.showDialog(true);
        Wait.until(() -> InputDialog.instance != null);
        InputDialog form = InputDialog.instance;

        // Each click on the bottom bar validates the form and shows the first error in tipView,
        // with the name checked before the ID number.
        form.bottomBar.performClick();
        assertEquals("名字不能为空", form.tipView.getText().toString());
        form.nameInput.setText("张三");
        // Fourteen digits fails the 18-character check.
        form.codeInput.setText("11010519491231");
        form.bottomBar.performClick();
        assertEquals("请输入18位身份证", form.tipView.getText().toString());

        // Seventeen digits and a final X are accepted: the dialog closes, the server stores the
        // number under the user id, and authState becomes 1.
        form.codeInput.setText("11010519491231002X");
        form.bottomBar.performClick();
        Wait.until(() -> InputDialog.instance == null);
        assertEquals("11010519491231002X", LoginEndpoints.realNames.get(Integer.valueOf(GameConfig.userId)));
        assertEquals(1, GameConfig.authStatus.authState);
    }

    @Test
    public void playTimeOfATimedOutMinorShowsTheCurfewNotice() throws Exception {
        loginDevice();
        // The server keeps real names and played minutes under the numeric uid.
        int uid = Integer.parseInt(GameConfig.userId);
        LoginEndpoints.realNames.put(uid, minorIdCard());
        // Played time equal to the daily limit is what makes this minor timed out.
        LoginEndpoints.playedMinutes.put(uid, LoginEndpoints.dailyLimit);
        AdPlatformProviderLegacy.storeConfigs(new JSONArray().put(new JSONObject().put("type", 10202).put("is_open", 1).put("func_params", 1)));
        register("fcmGetAuthInfo");

        PlayTimeReporter.request();

        Wait.until(() -> js.containsKey("fcmGetAuthInfo"));
        assertEquals(1, GameConfig.authStatus.authState);
        // fcmState 2 is the state this test maps to notice 1 when it opens PlayTimeDialog below.
        assertEquals(2, GameConfig.fcmState);
        PlayTimeDialog.showForState(GameConfig.fcmState == 2 ? 1 : 0);
        shadowOf(Looper.getMainLooper()).idle();
        TextView tip = PlayTimeDialog.instance.rootView.findViewById(R.id.play_time_tip);
        assertEquals("未成年人在22:00-08:00无法游戏\n请适当休息", tip.getText().toString());
    }

    @Test
    public void countdownDialogShowsTheSecondsLeft() {
        CountdownDialog dialog = new CountdownDialog();
        dialog.seconds = 2;
        dialog.show();
        // The tick carries the seconds in arg1; sending 2 makes the view read 2s once the main
        // looper handles it.
        Message tick = dialog.handler.obtainMessage();
        tick.arg1 = 2;
        dialog.handler.sendMessage(tick);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2s", dialog.countdownView.getText().toString());
        dialog.dismiss();
    }

    // ---- helpers ----

    private void loginDevice() {
        LoginRequests.deviceLogin(activity);
        Wait.until(() -> GameConfig.userId != null);
    }

    /** As JS loginOutObj does in own-server mode. */
    private void logout() {
        // The signature is added after every other parameter, and then the list is built into the
        // request body.
        ArrayList<String> params = new ArrayList<>();
        RequestParams.add("game_id", "49", params);
        RequestParams.add("device_id", deviceId, params);
        RequestParams.addCommonParams(params);
        RequestParams.addSign(params);
        // LogoutTask runs on a new thread and this method returns at once, so each caller waits
        // for the logout's effects.
        new Thread(new LogoutTask(RequestParams.build(params))).start();
    }

    private void showPanel() {
        LoginPanel.getInstance().show2();
        // Idling the main looper runs any main-thread work show2 queued, so the panel is up before
        // its views are used.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void openCaptcha(String phone) {
        showPanel();
        type(R.id.login_phone_input, phone);
        tap(R.id.login_get_code);
        // Waits until the server has recorded a captcha under the app's session id, so callers can
        // read its answer from LoginEndpoints.
        Wait.until(() -> InputCodeDialog.isVisible() && GameConfig.sessionId != null
                && LoginEndpoints.captchas.containsKey(GameConfig.sessionId));
    }

    private void type(int id, String text) {
        ((TextView) LoginPanel.getInstance().panelView.findViewById(id)).setText(text);
    }

    private void tap(int id) {
        LoginPanel panel = LoginPanel.getInstance();
        // the panel ignores a second tap on a button within 3 s
        panel.lastSmsClickTime = 0;
        panel.panelView.findViewById(id).performClick();
        // Idling after the click runs main-thread work the click queued, such as toasts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) LoginPanel.getInstance().panelView.findViewById(id)).getText().toString();
    }

    private String latestToast() {
        // Idles first, so a toast queued by the last action is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private void register(String name) {
        JsCallbacks.register(name, (data, finished) -> {
            try {
                JSONObject answer = new JSONObject(data);
                // Answers are added under the map's lock, and each name's list is created on its
                // first answer.
                synchronized (js) {
                    js.computeIfAbsent(name, k -> new ArrayList<>()).add(answer.getInt("code") + "|" + answer.getString("msg"));
                }
            } catch (Exception e) {
                // A malformed answer becomes an exception instead of being skipped silently.
                throw new IllegalStateException(e);
            }
        });
    }

    /** An ID card number of someone turning 10 this year, with its check digit. */
    private static String minorIdCard() {
        // Six area digits, a birth date of 1 January ten years before the current year, and 001
        // make up the 17 digits the check character is computed over.
        String first = "110105" + (java.time.LocalDate.now().getYear() - 10) + "0101001";
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        // Each digit is multiplied by its position's weight and the sum is taken mod 11; the
        // remainder indexes the check-character string, so a remainder of 2 gives X.
        for (int i = 0; i < 17; i++) sum += (first.charAt(i) - '0') * weights[i];
        return first + "10X98765432".charAt(sum % 11);
    }
}
