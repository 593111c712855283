/*
 * Delivers WeChat's answers to WXEntryActivity after the app has made its own request, against the
 * in-process server. setUp fills the static state that the bridge code reads (GameConfig,
 * ChannelHelper, WxHelper, JsCallbacks), registers a fresh device user on the server and installs
 * WeChatHost as the WeChat app. Each test makes a request through NativeBridge or JSBridge and
 * calls deliver with the matching answer. It then checks what the page callback (a JsAnswers)
 * received and what the server or the static config recorded. Robust patches on MainActivity and
 * GameWebHelper are static, so tearDown removes them to keep one test's hooks out of the next.
 */
package com.dortetix.zww.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import app.bridge.GameWebHelper;
import app.bridge.JsCallbacks;
import app.bridge.WebGameController;
import app.bridge2.GameConfig;
import app.bridge2.NativeBridge;
import app.game.sdk.GameSdkHelper;
import app.login2.LoginRequests;
import app.pay.SdkSession;
import app.raldetor.ChannelHelper;
import app.raldetor.WxHelper;

import com.dortetix.DortetixApplication;
import com.dortetix.h5game.MainActivity;
import com.dortetix.h5game.jsbridge.BridgeWebView;
import com.dortetix.h5game.web.JSBridge;
import com.dortetix.launcher.WeChatHost;
import com.meituan.robust.ChangeQuickRedirect;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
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

import stubs.device.JsAnswers;
import stubs.device.StandInServer;
import stubs.device.Wait;
import stubs.server.GameServer;
import stubs.server.StartEndpoints;
import stubs.server.WxEndpoints;

/**
 * WeChat's answers to the app, delivered to WXEntryActivity as WeChat sends them (the launcher's
 * WeChatHost, installed as WeChat): login in both builds, share, subscribe message, and a launch
 * from a message in WeChat, each answering the app's own request where it makes one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeChatAnswersTest {
    /**
     * Static because JUnit creates a new instance for each test, so the counter keeps device ids
     * distinct across the whole class.
     */
    private static int devices;
    private Activity activity;
    /**
     * Server-side record for this test's device; the login tests compare its uid and wxOpenId with
     * what the app ends up holding.
     */
    private StartEndpoints.User user;

    @Before
    public void setUp() throws Exception {
        StandInServer.startOnDalvik();
        StartEndpoints.sdkApiSecret = "";
        GameConfig.loadResourceConfig(RuntimeEnvironment.getApplication().getResources());
        // A plain AppCompatActivity stands in as MainActivity.appContext, so intents the app
        // starts land on it, where deliver can read them through shadowOf.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MainActivity.appContext = activity;
        DortetixApplication.appContext = RuntimeEnvironment.getApplication();
        ChannelHelper channel = ChannelHelper.getInstance();
        channel.context = RuntimeEnvironment.getApplication();
        channel.prefs = channel.context.getSharedPreferences("applogstates", 0);
        // Combining the counter with nanoTime gives every test its own server user, even when
        // several runs share the same server.
        String deviceId = "wx-test-device-" + (++devices) + "-" + System.nanoTime();
        channel.putString("device_id", deviceId);
        user = StartEndpoints.user(deviceId);
        // The user's token is stored as the device registration token, so the app's requests are
        // made as this user.
        channel.putString("device_register_token", user.token);
        // Reset here because earlier tests change these statics; 0 takes the own-server login, and
        // loginAnswerLogsInThroughTheSdk sets 1 to go through the SDK.
        GameConfig.authStateCode = 0;
        GameConfig.loggingEnabled = false;
        GameConfig.lastErrorCode = 0;
        GameConfig.reloginPending = false;
        GameConfig.extraInfo = "";
        WxHelper.sessionState = "";
        LoginRequests.firstLogin = false;
        // Cleared so that a JsAnswers registered by an earlier test cannot take this test's
        // answer.
        JsCallbacks.callbacks.clear();
        // as MainActivity starts WeChat's API, with the WeChat app on the device
        WeChatHost.install(activity);
        // Built on this test's activity, so the requests it sends to WeChat are started from that
        // activity and are passed on by deliver.
        WxHelper.api = WXAPIFactory.createWXAPI(activity, GameConfig.wxAppId, true);
    }

    @After
    public void tearDown() {
        // These patches are static fields and would otherwise stay active in every later test.
        MainActivity.changeQuickRedirect = null;
        GameWebHelper.changeQuickRedirect = null;
        MainActivity.appReady = false;
    }

    @Test
    public void loginAnswerLogsInOnTheOwnServer() throws Exception {
        // The callback name is registered before the request, so the page is ready to receive the
        // answer.
        JsAnswers page = JsAnswers.register("wxLoginObj");
        NativeBridge.getInstance().loginWx(false);

        deliver("auth", "{\"code\":\"wx-code-own\"}");

        // The answer arrives only after a round trip to the server, so the test polls instead of
        // reading it straight away.
        Wait.until(() -> !page.answers.isEmpty());
        JSONObject answer = new JSONObject(page.answers.get(0));
        // Code 1 means success; msg is itself a JSON string, parsed again to read user_id.
        assertEquals(1, answer.getInt("code"));
        assertEquals(String.valueOf(user.uid), new JSONObject(answer.getString("msg")).getString("user_id"));
        // A login on the own server leaves the user's WeChat openId in GameConfig.channelId.
        assertEquals(user.wxOpenId, GameConfig.channelId);
    }

    @Test
    public void loginAnswerLogsInThroughTheSdk() throws Exception {
        GameConfig.authStateCode = 1;
        GameSdkHelper.init(RuntimeEnvironment.getApplication());
        // A one-element array, so the anonymous class below can increment a value the test reads
        // afterwards.
        final int[] startups = {0};
        // the login's end, the game list and page (MainActivity.reportStartup, patch 55), is counted
        MainActivity.changeQuickRedirect = new ChangeQuickRedirect() {
            @Override
            public boolean isSupported(int methodId, Object self, Object[] args) {
                // Only method 55 is claimed, so every other MainActivity method still runs its
                // real code.
                return methodId == 55;
            }

            @Override
            public Object dispatch(int methodId, Object self, Object[] args) {
                // The call is counted and null is returned, so the game list and page are not
                // loaded during the test.
                startups[0]++;
                return null;
            }
        };
        JsAnswers page = JsAnswers.register("wxLoginObj");
        NativeBridge.getInstance().loginWx(false);

        deliver("auth", "{\"code\":\"wx-code-sdk\"}");

        Wait.until(() -> !page.answers.isEmpty());
        JSONObject answer = new JSONObject(page.answers.get(0));
        assertEquals(answer.toString(), 1, answer.getInt("code"));
        // The server keys WeChat users by "wx_" followed by the first 16 characters of the MD5 hex
        // of the auth code, so the same code leads to the user the SDK login created.
        StartEndpoints.User wxUser = WxEndpoints.usersByWx.get("wx_" + GameServer.hash("MD5", "wx-code-sdk").substring(0, 16));
        assertEquals(wxUser.uid, SdkSession.getInstance().getUid());
        assertTrue(new JSONObject(answer.getString("msg")).getBoolean("bindWeixin"));
        // Exactly one call shows the login reached its end once, with no repeat.
        assertEquals(1, startups[0]);
    }

    @Test
    public void shareAnswerReachesThePage() throws Exception {
        JsAnswers page = JsAnswers.register("shareText");
        NativeBridge.getInstance().shareWxText("hello", 0);

        deliver("share", "{\"errCode\":0}");

        assertEquals("{\"code\":1,\"msg\":\"success\"}", page.answers.get(0));
        // An empty lastAction shows that the pending share was consumed by the answer.
        assertEquals("", WxHelper.lastAction);
    }

    @Test
    public void subscribeAnswerSendsTheMessage() throws Exception {
        JsAnswers page = JsAnswers.register("wxOnceSubscribe");
        // The scene 1000 in the request is the same scene the answer below carries, so the two can
        // be matched.
        NativeBridge.subscribeWxMessage("https://example.invalid/act", "", "", 1000, "活动提醒", "活动开始了", "#000000");

        deliver("subscribe", "{\"scene\":1000,\"openId\":\"o-user-1\"}");

        Wait.until(() -> !page.answers.isEmpty());
        assertEquals("{\"code\":1,\"msg\":\"success\"}", page.answers.get(0));
        // The last entry is taken because the messages list is static and may already hold
        // messages from earlier tests.
        Map<String, String> sent = WxEndpoints.messages.get(WxEndpoints.messages.size() - 1);
        assertEquals(String.valueOf(user.uid), sent.get("uid"));
        // The six fields are joined with "|" so that a single assertion compares them all in
        // order.
        assertEquals(GameConfig.wxTemplateId + "|o-user-1|1000|活动提醒|活动开始了|https://example.invalid/act",
                sent.get("template_id") + "|" + sent.get("open_id") + "|" + sent.get("scene") + "|" + sent.get("title")
                        + "|" + sent.get("content") + "|" + sent.get("url"));
    }

    @Test
    public void subscribeAnswerRefusedOrForeignSendsNothing() throws Exception {
        // Counted before the requests because the server's message list is shared across tests.
        int before = WxEndpoints.messages.size();
        JsAnswers page = JsAnswers.register("wxOnceSubscribe");
        NativeBridge.subscribeWxMessage("https://example.invalid/act", "", "", 1000, "活动提醒", "活动开始了", "#000000");

        // the user declines in WeChat
        deliver("subscribe", "{\"scene\":1000,\"openId\":\"o-user-1\",\"action\":\"cancel\"}");
        // A cancel gives code 0, with msg holding {"msg":"cancel"} encoded as a string inside the
        // JSON.
        assertEquals("{\"code\":0,\"msg\":\"{\\\"msg\\\":\\\"cancel\\\"}\"}", page.answers.get(0));

        // an answer the app's request did not sign gets no answer, and ends the wait all the same
        page.answers.clear();
        // The same page is registered again so that it would catch any answer to the second
        // request.
        JsCallbacks.register("wxOnceSubscribe", page);
        NativeBridge.subscribeWxMessage("https://example.invalid/act", "", "", 1000, "活动提醒", "活动开始了", "#000000");
        deliver("subscribe", "{\"scene\":1000,\"openId\":\"o-user-1\",\"reserved\":\"forged\"}");
        assertTrue(page.answers.isEmpty());
        // A null shareInfo shows that the pending request was dropped even though nothing was
        // answered.
        assertEquals(null, WxHelper.shareInfo);
        assertEquals(before, WxEndpoints.messages.size());
    }

    @Test
    public void launchFromWeChatSetsTheExtParamsAndOpensTheSavedPage() throws Exception {
        // Two games on the test server; only the first has a bet_game_type, and game 2 is the one
        // the launch names.
        app.core.GameConfig.loadGameList(new JSONArray("[{\"bet_game_id\":1,\"bet_game_url\":\"" + GameServer.base()
                + "/game/1/index.html\",\"bet_game_type\":1},{\"bet_game_id\":2,\"bet_game_url\":\"" + GameServer.base() + "/game/2/index.html\"}]"));
        final List<String> loads = new ArrayList<>();
        // Handed out by the patched getWebView, so the launch finds a game web view without a page
        // being loaded.
        final BridgeWebView webView = new BridgeWebView(activity);
        // the game web view (getWebView, 456) is there; page loads (startLoad, 466) are recorded
        GameWebHelper.changeQuickRedirect = new ChangeQuickRedirect() {
            @Override
            public boolean isSupported(int methodId, Object self, Object[] args) {
                return methodId == 456 || methodId == 466;
            }

            @Override
            public Object dispatch(int methodId, Object self, Object[] args) {
                // Only startLoad calls are recorded, with the URL as the first argument;
                // getWebView gets the test's web view and startLoad does nothing.
                if (methodId == 466) loads.add((String) args[0]);
                return methodId == 456 ? webView : null;
            }
        };
        // The app is ready and shows page 1, so a launch that names game 2 has to change the page.
        MainActivity.appReady = true;
        WebGameController.pageId = 1;

        // The query "?lsGameId=2&inviter=42" becomes a JSON object of its pairs with the "?"
        // dropped, and lsGameId=2 picks both the saved page and the URL that gets loaded.
        deliver("show", "{\"messageExt\":\"?lsGameId=2&inviter=42\"}");

        assertEquals("{\"lsGameId\":\"2\",\"inviter\":\"42\"}", GameConfig.extraInfo);
        assertEquals(2, WebGameController.savedPageId);
        assertEquals(GameServer.base() + "/game/2/index.html", loads.get(0));

        // before the app is ready the ext info waits for the login's end (MainActivity.reportStartup)
        MainActivity.appReady = false;
        GameConfig.extraInfo = "";
        // While the app is not ready, the raw text is kept in WxHelper.sessionState and extraInfo
        // stays empty.
        deliver("show", "{\"messageExt\":\"inviter=7\"}");
        assertEquals("", GameConfig.extraInfo);
        assertEquals("inviter=7", WxHelper.sessionState);
    }

    @Test
    public void sharedVideoAnswersThePage() throws Exception {
        // userId is used here as the media directory path, which is where shareVideo looks for the
        // named video.
        app.core.GameConfig.userId = activity.getExternalCacheDir() + "/media/";
        new File(app.core.GameConfig.userId).mkdirs();
        // A one-byte file is enough for level1 to exist.
        Files.write(Paths.get(app.core.GameConfig.userId + "level1.mp4"), new byte[] {0});
        JSBridge.mWebView = new BridgeWebView(activity);
        JSBridge.shareVideo();
        JsAnswers page = new JsAnswers();
        // The page's call is handed to the bridge handler directly, with the JsAnswers as the
        // place its answer goes.
        JSBridge.mWebView.responseCallbacks.get("shareVideo").handle("{\"videoName\":\"level1\"}", page);

        deliver("share", "{\"errCode\":0}");

        assertEquals("{\"code\":1,\"msg\":\"success\"}", page.answers.get(0));
    }

    /**
     * WeChat gets the requests the app sent it, then opens WXEntryActivity with its answer; the
     * activity closes once it handled it.
     */
    private void deliver(String kind, String json) throws Exception {
        // Every intent the app started so far, its requests to WeChat, is passed to WeChatHost
        // before the answer is built. This also clears them, so the next deliver sees only new
        // ones.
        for (Intent sent; (sent = shadowOf(activity).getNextStartedActivity()) != null; ) WeChatHost.sent(activity, sent);
        // setup runs create, start and resume, so the activity handles the answer before get
        // returns.
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, WeChatHost.answer(activity, kind, json)).setup().get();
        assertTrue(entry.isFinishing());
    }
}
