package com.dortetix.h5game.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.bridge2.GameConfig;
import app.game.sdk.ConfigStore;
import app.game.sdk.GameSdkHelper;
import app.game.sdk.TimeOutHandler;
import app.pay.SdkSession;
import app.sdk.dialog.RealNameDialog;

import com.dortetix.h5game.MainActivity;
import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.NumberOneGameSdkTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubs.device.JsAnswers;
import stubs.device.StandInServer;
import stubs.device.Wait;
import stubs.server.GameServer;
import stubs.server.StartEndpoints;
import stubs.server.SvcEndpoints;

/**
 * The page's calls to the login SDK's services in SDK mode (authStateCode 1), logged in as a
 * visitor: events (uploadAct, upLoadComputeAct), the archive (saveConfig, then payTimes reading
 * the same key), the universal config (getGameConfig), the function config (getFunctionOpen) and
 * the real-name state (fcmGetAuthInfo, openFcmRegDlg), against the server stand-in in-process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkServiceHandlersTest extends HandlerTestBase {

    /**
     * Runs once per class, so all four tests share one server until stopServer ends it after the
     * last test.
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
    public void logIn() throws Exception {
        // Static fields keep their values between tests, so the mode, the secret and the recorded
        // events are reset here. Clearing events means each test sees only its own uploads.
        GameConfig.authStateCode = 1;
        StartEndpoints.sdkApiSecret = "";
        StartEndpoints.events.clear();
        GameSdkHelper.init(application);
        // Clearing the session before logging in means the uid read later comes from this visitor
        // login.
        SdkSession.getInstance().clearUserInfo();
        // The one-element array lets the callback lambda record the login result type. Wait.until
        // polls until the callback has set it, whatever the result was.
        final NOGEnumerate[] login = new NOGEnumerate[1];
        GameSdkHelper.sdk.touristsLogin((type, msg, data) -> login[0] = type);
        Wait.until(() -> login[0] != null);
    }

    /**
     * The answer can arrive after call returns, so this waits for at least one answer and then
     * gives the latest, parsed as JSON.
     */
    private static JSONObject answer(JsAnswers page) throws Exception {
        Wait.until(() -> !page.answers.isEmpty());
        return page.last();
    }

    @Test
    public void eventsOfThePageReachTheServerAndAreAnswered() throws Exception {
        // The param is itself a JSON string holding one eventId-to-value pair: 6000 to the text
        // "83" here, and 2000 to the number 4 in the next call.
        JsAnswers text = call("uploadAct", "{\"param\":\"{\\\"6000\\\":\\\"83\\\"}\"}");
        JsAnswers number = call("upLoadComputeAct", "{\"param\":\"{\\\"2000\\\":4}\"}");
        assertEquals(1, answer(text).getInt("code"));
        assertEquals(1, answer(number).getInt("code"));
        List<String> seen = new ArrayList<>();
        // Each recorded event is flattened to "path eventId eventValue", so one containsAll checks
        // both. uploadAct is expected at /api/event/e0 and upLoadComputeAct at /api/event/e1, and
        // the list is printed if the check fails.
        for (Map<String, String> e : StartEndpoints.events) seen.add(e.get("path") + " " + e.get("eventId") + " " + e.get("eventValue"));
        assertTrue(seen.toString(), seen.containsAll(Arrays.asList("/api/event/e0 6000 83", "/api/event/e1 2000 4")));
    }

    @Test
    public void payTimesReadsWhatSaveConfigSavedUnderItsKey() throws Exception {
        // The archive key is "payTimes_" + gameState + "_" + userId, here "payTimes_2_" followed
        // by the visitor's uid. payTimes must find the value under the same key, so both statics
        // are set before saveConfig.
        GameConfig.gameState = 2;
        GameConfig.userId = "" + SdkSession.getInstance().getUid();
        String key = "payTimes_2_" + GameConfig.userId;
        JsAnswers saved = call("saveConfig", "{\"saveName\":\"" + key + "\",\"saveData\":\"5\"}");
        assertEquals(1, answer(saved).getInt("code"));
        JsAnswers read = call("payTimes", "{}");
        // The answer's msg is itself a JSON string whose own msg holds the saved "5".
        assertEquals("5", new JSONObject(answer(read).getString("msg")).getString("msg"));
    }

    @Test
    public void authInfoIsAnsweredFromThePlayTimeAndARealNameChangesIt() throws Exception {
        // A set-up activity is used as MainActivity.appContext, and the real-name dialog is later
        // looked up on this same activity.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MainActivity.appContext = activity;
        GameConfig.debugMode = false;
        // With no auth status and timeOutType 0, the first fcmGetAuthInfo is expected to report
        // authState 0.
        GameConfig.authStatus = null;
        TimeOutHandler.timeOutType = 0;
        assertEquals(0, new JSONObject(answer(call("fcmGetAuthInfo", "{}")).getString("msg")).getInt("authState"));

        JsAnswers form = call("openFcmRegDlg", "{}");
        // The dialog shown on the activity is found, then filled and verified the way a user would
        // do it.
        RealNameDialog dialog = NumberOneGameSdkTest.shown(activity, RealNameDialog.class);
        dialog.nameInput.setText("张三");
        dialog.idCardInput.setText("11010519900307123X");
        dialog.verifyButton.performClick();
        Wait.until(() -> dialog.successLayout.getVisibility() == View.VISIBLE);
        // Advancing the main looper by 1100 ms lets delayed main-thread work after the success
        // view run. The answer to openFcmRegDlg and authState 2 are then awaited together, and a
        // fresh fcmGetAuthInfo must report 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Wait.until(() -> !form.answers.isEmpty() && GameConfig.authStatus.authState == 2);
        assertEquals(2, new JSONObject(answer(call("fcmGetAuthInfo", "{}")).getString("msg")).getInt("authState"));
    }

    @Test
    public void gameConfigAndFunctionConfigAnswerFromTheServersTables() throws Exception {
        SvcEndpoints.tables.put("8", new ArrayList<Object>(Arrays.asList("x")));
        JsAnswers table = call("getGameConfig", "{\"param\":\"8\"}");
        assertEquals("[\"x\"]", answer(table).getString("msg"));

        // The configs are cleared and filled with one open entry of type 10200. Id 10200 then
        // finds it, while the absent 10201 answers code 0 with the text "null".
        ConfigStore.configs.clear();
        ConfigStore.storeConfigs(new JSONArray("[{\"type\":10200,\"is_open\":1,\"func_params\":\"1\"}]"));
        // No wait is used here, so getFunctionOpen is expected to answer before call returns.
        assertEquals(10200, new JSONObject(call("getFunctionOpen", "{\"id\":10200}").last().getString("msg")).getInt("type"));
        assertEquals("{\"code\":0,\"msg\":\"null\"}", call("getFunctionOpen", "{\"id\":10201}").answers.get(0));
    }
}
