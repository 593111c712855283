/*
 * Drives the login SDK through the NumberOneGameSDK singleton and its dialogs against the
 * in-process server. The server starts once per class; before each test the SDK is set up again
 * with game 49, channel 3 and the test secret, and the session is cleared, so each test starts
 * logged out. Results arrive through Got listeners: await polls until one arrives, and settle
 * pumps the main looper so that answers posted from background threads and delayed steps run.
 * Dialog tests find fragments with shown, click and type into their views, then check both the
 * callback and SdkSession. SdkServicesTest reuses Got, await, cast and visitorLogin.
 */
package com.eldafen.nog_sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.game.sdk.LogoutCallback;
import app.game.sdk.UserInfoHandler;
import app.login.ui.LoginFragment;
import app.login.ui.RegisterFragment;
import app.pay.LocalStorage;
import app.pay.SdkSession;
import app.raldetor.ChannelHelper;
import app.sdk.dialog.AccountInfoDialog;
import app.sdk.dialog.LoginRegisterDialog;
import app.sdk.dialog.LoginSuccessDialog;
import app.sdk.dialog.RealNameDialog;
import app.zalrevan.FloatView;
import app.zalrevan.PopupManager;

import com.dortetix.h5game.MainActivity;
import com.eldafen.nog_sdk.bean.gameuse.InitParameter;
import com.eldafen.nog_sdk.bean.gameuse.UserInfo;
import com.eldafen.nog_sdk.bean.gameuse.VerifieBean;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;
import com.eldafen.nog_sdk.dialog.PromptDialog;
import com.meituan.robust.ChangeQuickRedirect;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.HashMap;

import stubs.device.StandInServer;
import stubs.device.Wait;
import stubs.server.GameServer;
import stubs.server.SdkEndpoints;
import stubs.server.StartEndpoints;

/**
 * The login SDK's jobs through its facade NumberOneGameSDK.defaultSDK() (what GameSdkHelper and the
 * login UI call) and its dialogs, against the server stand-in in-process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NumberOneGameSdkTest {
    /**
     * The SMS flows use this fixed number, and the server stores the code it sent under it in
     * smsCodes.
     */
    private static final String PHONE = "13800138000";
    private NumberOneGameSDK sdk;
    /**
     * The data passed to the init callback; bindPhoneBindsTheSmsCheckedPhoneToTheUser reads
     * sdkPhone from it.
     */
    private HashMap<String, Object> unified;

    /** One SDK result. */
    static class Got implements NOGCallbackListener<Object> {
        /**
         * Stays null until a callback arrives, which is what await waits on.
         */
        NOGEnumerate type;
        String msg;
        Object data;

        @Override
        public void callback(NOGEnumerate type, String msg, Object data) {
            this.type = type;
            this.msg = msg;
            this.data = data;
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.startOnDalvik();
    }

    @AfterClass
    public static void stopServer() {
        GameServer.stop();
    }

    @Before
    public void initSdk() {
        StartEndpoints.sdkApiSecret = "test-secret";
        // With this set, the first SMS request is refused with a demand for a picture code, the
        // path that smsCode follows.
        SdkEndpoints.smsNeedsImageCode = true;
        InitParameter parameter = new InitParameter();
        parameter.keGameId = "49";
        parameter.channelId = 3;
        parameter.apiSecret = "test-secret";
        sdk = NumberOneGameSDK.defaultSDK();
        unified = null;
        // The listener keeps only the data of the latest unified callback.
        sdk.initSDK(RuntimeEnvironment.getApplication(), parameter, (type, msg, data) -> unified = data);
        // Clearing the stored user makes the tokenLogin refusal and the first-login dialog paths
        // reachable.
        SdkSession.getInstance().clearUserInfo();
    }

    static Got await(Got got) {
        // If the wait ends without a result, the assertion below fails with "no SDK result"
        // instead of a later NullPointerException.
        Wait.until(() -> got.type != null);
        assertNotNull("no SDK result", got.type);
        return got;
    }

    private static void settle(long millis) throws InterruptedException {
        // Thirty rounds of idling with 10 ms real sleeps (about 300 ms) give background threads
        // time to post their results and run them on the main looper.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Then advances the main looper's clock by millis, so posts delayed up to that long run;
        // settle(4100) moves it 4100 ms ahead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static AppCompatActivity activity() {
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /** The activity's fragment of that type that is added (after the main looper ran), else null. */
    public static <T extends Fragment> T shown(AppCompatActivity activity, Class<T> type) {
        // Idling first commits pending fragment transactions, so a dialog shown just before is
        // found.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Fragments still listed but no longer added are skipped.
            if (type.isInstance(fragment) && fragment.isAdded()) return type.cast(fragment);
        }
        return null;
    }

    /** A visitor login through sdk, which succeeds; the user. */
    static UserInfo visitorLogin(NumberOneGameSDK sdk) {
        Got got = new Got();
        sdk.touristsLogin(cast(got));
        // Passing got.msg as the failure text shows the server's reason if the login fails.
        assertEquals(got.msg, NOGEnumerate.NOG_SDK_VISITOR_LOGIN_SUCCESS, await(got).type);
        return (UserInfo) got.data;
    }

    /** The SMS code the stand-in sent, after passing the picture code it asks for first. */
    private String smsCode(String type) throws Exception {
        Got refused = new Got();
        // Empty uuid and picture code: the server refuses with LOGIN_GO_GRAPH_CODE because it
        // wants a picture code first.
        sdk.phoneVerificationCode(PHONE, type, "", "", cast(refused));
        assertEquals(NOGEnumerate.LOGIN_GO_GRAPH_CODE, await(refused).type);
        Got picture = new Got();
        sdk.pictureVerificationCode(cast(picture));
        assertEquals(NOGEnumerate.NOG_SDK_API_REQUEST_SUCCESS, await(picture).type);
        // The picture answer is a JSON string, and its uuid is the key under which the server
        // stored the expected text.
        String uuid = new JSONObject((String) picture.data).getString("uuid");
        Got sent = new Got();
        // The second request sends the uuid with the server's own expected text from imageCodes,
        // so it passes.
        sdk.phoneVerificationCode(PHONE, type, uuid, SdkEndpoints.imageCodes.get(uuid), cast(sent));
        assertEquals(sent.msg, NOGEnumerate.NOG_SDK_API_REQUEST_SUCCESS, await(sent).type);
        return SdkEndpoints.smsCodes.get(PHONE);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static <T> NOGCallbackListener<T> cast(Got got) {
        return (NOGCallbackListener) got;
    }

    @Test
    public void initFetchesTheSdkConfigAndKeepsTheAgreementsAndTheOaid() throws Exception {
        // initSDK fetches the config in the background; the agreement text stored in preferences
        // is the sign that it finished.
        Wait.until(() -> !LocalStorage.preferences.getString("SP_NOG_SDK_USER_AGREEMENT", "").isEmpty());
        assertEquals("用户协议 (stand-in)", LocalStorage.preferences.getString("SP_NOG_SDK_USER_AGREEMENT", ""));
        assertEquals("隐私政策 (stand-in)", LocalStorage.preferences.getString("SP_NOG_SDK_PRIVACY_AGREEMENT", ""));
        assertEquals(36, SdkSession.getInstance().getOaid().length());
    }

    @Test
    public void visitorLoginSavesTheSessionAndTheSameDeviceGetsTheSameUser() throws Exception {
        UserInfo first = visitorLogin(sdk);
        int uid = SdkSession.getInstance().getUid();
        // A positive uid and a non-empty access token show that the session was saved.
        assertTrue(uid > 0);
        assertEquals(1, first.guestTag);
        assertTrue(!SdkSession.getInstance().getAccessToken().isEmpty());
        visitorLogin(sdk);
        // A second visitor login from the same device gets the same uid back.
        assertEquals(uid, SdkSession.getInstance().getUid());
    }

    @Test
    public void tokenLoginUsesTheStoredSessionAndIsRefusedWithoutOne() throws Exception {
        Got none = new Got();
        sdk.tokenLogin(cast(none));
        // Checked without await: with no stored session the refusal arrives before tokenLogin
        // returns.
        assertEquals(NOGEnumerate.NOG_SDK_TOKEN_LOGIN_ERROR, none.type);

        visitorLogin(sdk);
        int uid = SdkSession.getInstance().getUid();
        Got got = new Got();
        sdk.tokenLogin(cast(got));
        assertEquals(got.msg, NOGEnumerate.NOG_SDK_TOKEN_LOGIN_SUCCESS, await(got).type);
        assertEquals(uid, SdkSession.getInstance().getUid());

        // Removing the token from the server's map makes the stored session stale, so the server
        // refuses the next token login.
        StartEndpoints.usersByToken.remove(SdkSession.getInstance().getAccessToken());
        Got stale = new Got();
        sdk.tokenLogin(cast(stale));
        assertEquals(NOGEnumerate.NOG_SDK_TOKEN_LOGIN_ERROR, await(stale).type);
    }

    @Test
    public void loginWithAStoredSessionWelcomesBackAndSwitchAccountOpensTheLoginDialog() throws Exception {
        visitorLogin(sdk);
        AppCompatActivity activity = activity();
        Got got = new Got();
        sdk.login(activity, cast(got));
        Wait.until(() -> shown(activity, LoginSuccessDialog.class) != null);
        // The welcome dialog's button switches account: the login dialog opens and no result is
        // reported yet.
        shown(activity, LoginSuccessDialog.class).loginButton.performClick();
        assertNotNull(shown(activity, LoginRegisterDialog.class));
        assertNull(got.type);

        sdk.login(activity, cast(got));
        Wait.until(() -> shown(activity, LoginSuccessDialog.class) != null);
        // The welcome dialog is left alone this time; moving the clock 4100 ms lets its delayed
        // step run, which reports success.
        settle(4100);
        assertEquals(NOGEnumerate.NOG_SDK_LOGGIN_IN_SUCCESS, got.type);
    }

    @Test
    public void firstLoginShowsTheLoginDialogWhereAnAccountLogsIn() throws Exception {
        Got registered = new Got();
        sdk.accountRegister("dialogUser1", "secret1", "secret1", cast(registered));
        assertEquals(NOGEnumerate.NOG_SDK_REGISTER_ACCOUNT_REGISTER_SUCCESS, await(registered).type);
        // Cleared after registering, so login shows the login dialog instead of the welcome
        // dialog.
        SdkSession.getInstance().clearUserInfo();

        AppCompatActivity activity = activity();
        Got got = new Got();
        sdk.login(activity, cast(got));
        LoginRegisterDialog dialog = shown(activity, LoginRegisterDialog.class);
        // The second tab shows the account and password form.
        dialog.loginView.tabLayout.layoutTwo.performClick();
        assertEquals(View.VISIBLE, dialog.loginView.accountLayout.getVisibility());
        dialog.loginView.accountInput.setText("dialogUser1");
        dialog.loginView.passwordInput.setText("wrong1");
        dialog.loginView.loginButton.performClick();
        // Polls up to 300 settle rounds until the prompt shows the wrong-password message from the
        // server.
        for (int i = 0; i < 300 && !"账号或密码错误".contentEquals(dialog.loginView.promptView.toastText.getText()); i++) settle(0);
        // A wrong password keeps the dialog open and reports nothing to the caller.
        assertNull(got.type);

        dialog.loginView.passwordInput.setText("secret1");
        dialog.loginView.loginButton.performClick();
        assertEquals(NOGEnumerate.NOG_SDK_LOGIN_ACCOUNT_LOGIN_SUCCESS, await(got).type);
        assertEquals("dialogUser1", ((UserInfo) got.data).username);
    }

    @Test
    public void accountLoginChecksThePasswordAtTheServer() throws Exception {
        Got registered = new Got();
        sdk.accountRegister("player01", "secret1", "secret1", cast(registered));
        await(registered);
        Got wrong = new Got();
        sdk.accountLogin("player01", "secret2", cast(wrong));
        assertEquals(NOGEnumerate.NOG_SDK_LOGIN_ACCOUNT_LOGIN_ERROE, await(wrong).type);
        // After a refused login the session stays cleared, and getUid returns -1.
        assertEquals(-1, SdkSession.getInstance().getUid());

        Got got = new Got();
        sdk.accountLogin("player01", "secret1", cast(got));
        assertEquals(NOGEnumerate.NOG_SDK_LOGIN_ACCOUNT_LOGIN_SUCCESS, await(got).type);
        assertEquals("player01", ((UserInfo) got.data).username);
        assertTrue(SdkSession.getInstance().getUid() > 0);
    }

    /** Register requests the server has seen (the SDK's own start may still send its config request meanwhile). */
    private static int registerRequests() {
        // Locked because server threads add to this list while the test reads it.
        synchronized (GameServer.requests) {
            return (int) GameServer.requests.stream().filter(r -> r.contains("/api/deviceRegister")).count();
        }
    }

    @Test
    public void registerAppliesTheAccountRulesBeforeAnyRequest() throws Exception {
        // Each pair is a refused name and the exact message for it: a leading digit, fewer than 6
        // characters, a space, and an underscore.
        String[][] refused = {{"12abcdef", "首字母不能是数字"}, {"abc", "长度为6-20个字符"}, {"abc def", "不能包含空格"},
                {"abc_def", "只能填写字母与数字"}};
        int requests = registerRequests();
        for (String[] c : refused) {
            Got got = new Got();
            sdk.accountRegister(c[0], "secret1", "secret1", cast(got));
            // Read without await, because these refusals are reported before accountRegister
            // returns.
            assertEquals(c[1], got.msg);
            assertEquals(NOGEnumerate.NOG_SDK_REGISTER_ACCOUNT_REGISTER_ERROR, got.type);
        }
        Got mismatch = new Got();
        sdk.accountRegister("newUser1", "secret1", "secret2", cast(mismatch));
        assertEquals("两次密码需一致", mismatch.msg);
        // An unchanged count of register requests shows that all five refusals happened on the
        // device.
        assertEquals(requests, registerRequests());

        Got got = new Got();
        sdk.accountRegister("newUser1", "secret1", "secret1", cast(got));
        assertEquals(NOGEnumerate.NOG_SDK_REGISTER_ACCOUNT_REGISTER_SUCCESS, await(got).type);
        Got again = new Got();
        sdk.accountRegister("newUser1", "secret1", "secret1", cast(again));
        // A second registration of the same name is refused by the server, so this one needs
        // await.
        assertEquals(NOGEnumerate.NOG_SDK_REGISTER_ACCOUNT_REGISTER_ERROR, await(again).type);
    }

    @Test
    public void theRegisterFormShowsWhyItRefusesTheName() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RegisterFragment form = new RegisterFragment();
        // commitNow creates the fragment's views at once, so the fields below exist.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, form).commitNow();
        // Typing a three-letter name shows the length rule in the title and grays out submit.
        form.accountInput.setText("abc");
        assertTrue(form.titleText.isShown());
        assertEquals("提示：长度为6-20个字符", form.titleText.getText().toString());
        assertTrue(form.submitButton.getGray());
    }

    @Test
    public void aFilledLoginFormStillLogsInAfterTheAppComesBack() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        LoginFragment form = new LoginFragment();
        controller.get().getFragmentManager().beginTransaction().add(android.R.id.content, form).commitNow();
        form.accountInput.setText("player01");
        form.passwordInput.setText("secret1");
        // A full pause-to-resume round trip must keep the filled form's login button enabled.
        controller.pause().stop().restart().start().resume();
        assertFalse(form.loginButton.getGray());
    }

    @Test
    public void theRegisterFormLocksSubmitWhenThePasswordNoLongerMatches() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RegisterFragment form = new RegisterFragment();
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, form).commitNow();
        form.accountInput.setText("player1");
        form.passwordInput.setText("secret1");
        form.confirmInput.setText("secret1");
        assertFalse(form.submitButton.getGray());
        // Changing the password after the confirmation matched grays submit out again.
        form.passwordInput.setText("secret2");
        assertTrue(form.submitButton.getGray());
    }

    @Test
    public void phoneLoginTakesThePictureCodeThenTheSmsCode() throws Exception {
        String code = smsCode("login");
        Got wrong = new Got();
        // The wrong code is chosen so it can never equal the real one: "1111" if the sent code is
        // "0000", otherwise "0000".
        sdk.phoneLogin(PHONE, "0000".equals(code) ? "1111" : "0000", cast(wrong));
        assertEquals(NOGEnumerate.NOG_SDK_PHONE_LONGIN_ERROR, await(wrong).type);

        Got got = new Got();
        sdk.phoneLogin(PHONE, code, cast(got));
        assertEquals(got.msg, NOGEnumerate.NOG_SDK_PHONE_LONGIN_SUCCESS, await(got).type);
        assertEquals(PHONE, SdkSession.getInstance().getPhone());
        assertEquals(PHONE, ((UserInfo) got.data).phone);
    }

    @Test
    public void bindPhoneBindsTheSmsCheckedPhoneToTheUser() throws Exception {
        visitorLogin(sdk);
        int uid = SdkSession.getInstance().getUid();
        // The SMS type "bindPhone" asks for a code for binding instead of for login.
        String code = smsCode("bindPhone");
        Got got = new Got();
        sdk.bindPhoneCode(code, PHONE, cast(got));
        assertEquals(got.msg, NOGEnumerate.NOG_SDK_API_REQUEST_SUCCESS, await(got).type);
        assertEquals(uid, SdkSession.getInstance().getUid());
        assertEquals(PHONE, SdkSession.getInstance().getPhone());

        sdk.bindPhone(activity());
        // With the phone already bound, bindPhone reports it through the init callback under
        // sdkPhone.
        assertEquals(PHONE, unified.get("sdkPhone"));
    }

    @Test
    public void realNameThroughThePromptAndTheFormReportsTheVerifiedAdult() throws Exception {
        visitorLogin(sdk);
        AppCompatActivity activity = activity();
        Got got = new Got();
        sdk.goVerification(activity, cast(got));
        // Confirming the prompt opens the real-name form.
        shown(activity, PromptDialog.class).getView().findViewById(R.id.tv_ls_sure).performClick();
        RealNameDialog form = shown(activity, RealNameDialog.class);
        form.nameInput.setText("张三");
        form.idCardInput.setText("11010519900307123X");
        form.verifyButton.performClick();
        // Polls until the form shows its success layout, then moves the clock 1100 ms so the
        // delayed result is reported.
        for (int i = 0; i < 300 && form.successLayout.getVisibility() != View.VISIBLE; i++) settle(0);
        settle(1100);
        assertEquals(NOGEnumerate.NOG_SDK_VERIFY_STATUS_SUCCESS, got.type);
        assertEquals(2, ((VerifieBean) got.data).verifyStatus);
        assertEquals(2, SdkSession.getInstance().getVerifyStatus());

        Got again = new Got();
        sdk.goVerification(activity, cast(again));
        // Once verified, a second call answers straight away without opening the prompt.
        assertEquals(NOGEnumerate.NOG_SDK_VERIFY_STATUS_SUCCESS, again.type);
    }

    @Test
    public void loginOpensTheFloatingButtonWhoseMenuShowsTheAccountAndLogoutClosesIt() throws Exception {
        UserInfo user = visitorLogin(sdk);
        AppCompatActivity activity = activity();
        // The activity and ChannelHelper point at this activity, so the floating button is
        // attached to its window.
        MainActivity.appContext = activity;
        ChannelHelper.getInstance().context = activity;
        ChannelHelper.getInstance().prefs = activity.getSharedPreferences("applogstates", 0);
        // the login's end loads the game (MainActivity.reportStartup, patch 55): not this test's part
        int[] starts = {0};
        ChangeQuickRedirect noGame = new ChangeQuickRedirect() {
            @Override
            public boolean isSupported(int methodId, Object self, Object[] args) {
                return methodId == 55;
            }

            @Override
            public Object dispatch(int methodId, Object self, Object[] args) {
                starts[0]++;
                return null;
            }
        };
        MainActivity.changeQuickRedirect = noGame;
        // The finally block takes the patch off even if the login throws, so later code is not
        // left hooked.
        try {
            UserInfoHandler.onLoginSuccess(user);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            MainActivity.changeQuickRedirect = null;
        }
        FloatView button = PopupManager.getInstance().floatView;
        assertTrue(button.isAttachedToWindow());
        long now = SystemClock.uptimeMillis();
        // A down and an up event at the same point and time make a tap on the icon, which opens
        // the popup menu.
        button.icon.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        button.icon.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        PopupManager.getInstance().popup.getContentView().findViewById(R.id.ll_custom_account_info).performClick();
        AccountInfoDialog panel = shown(activity, AccountInfoDialog.class);
        assertEquals(String.valueOf(SdkSession.getInstance().getUid()),
                ((TextView) panel.getView().findViewById(R.id.ls_sdk_account_info_uid)).getText().toString());

        // LogoutCallback logs in again, up to reportStartup too
        MainActivity.changeQuickRedirect = noGame;
        sdk.logout(new LogoutCallback());
        // The floating button is dropped at once, but it is only detached from the window after
        // the main looper runs.
        assertNull(PopupManager.getInstance().floatView);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(button.isAttachedToWindow());
        // Two calls in total: one from onLoginSuccess above and one from the login after logout.
        Wait.until(() -> starts[0] == 2);
        MainActivity.changeQuickRedirect = null;
    }

    @Test
    public void exitGameReportsTheChosenButton() throws Exception {
        AppCompatActivity activity = activity();
        Got got = new Got();
        sdk.exitGame(activity, 0, cast(got));
        shadowOf(Looper.getMainLooper()).idle();
        // The exit dialog is found by its tag, and its confirm button reports EXIT_GAME_SURE.
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("ExitGameDialog");
        dialog.getView().findViewById(R.id.ls_sdk_exit_game_sure).performClick();
        assertEquals(NOGEnumerate.NOG_SDK_EXIT_GAME_SURE, got.type);
    }
}
