/*
 * Calls the SDK's service methods through the NumberOneGameSDK singleton against the in-process
 * server, reading results through Got listeners borrowed from NumberOneGameSdkTest. The server
 * runs for the whole class. Before each test the SDK is set up again, the server's event list and
 * the stored session are cleared, the play-time clock is dropped and the data directory reports
 * free space. Each test sends a request or a series of them, then checks both the answer's data,
 * usually a JSON string, and what the server recorded. Tests that change static server settings
 * restore them in finally blocks.
 */
package com.eldafen.nog_sdk;

import com.eldafen.nog_sdk.NumberOneGameSdkTest.Got;

import static com.eldafen.nog_sdk.NumberOneGameSdkTest.await;
import static com.eldafen.nog_sdk.NumberOneGameSdkTest.cast;
import static com.eldafen.nog_sdk.NumberOneGameSdkTest.visitorLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import app.pay.GameTimer;
import app.pay.SdkSession;

import com.eldafen.nog_sdk.bean.gameuse.AppUpdataBean;
import com.eldafen.nog_sdk.bean.gameuse.BatchComputeEvent;
import com.eldafen.nog_sdk.bean.gameuse.BatchNonComputeEvent;
import com.eldafen.nog_sdk.bean.gameuse.ComputeEvent;
import com.eldafen.nog_sdk.bean.gameuse.InitParameter;
import com.eldafen.nog_sdk.bean.gameuse.NonComputeEvent;
import com.eldafen.nog_sdk.callback.DownloadListener;
import com.eldafen.nog_sdk.service.CrashHandler;
import com.eldafen.nog_sdk.service.CrashService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubs.device.StandInServer;
import stubs.device.Wait;
import stubs.server.AdEndpoints;
import stubs.server.GameServer;
import stubs.server.StartEndpoints;
import stubs.server.SvcEndpoints;
import stubs.server.UpdateEndpoints;

/**
 * The login SDK's services through its facade NumberOneGameSDK.defaultSDK() (what GameSdkHelper,
 * EventBridge and the config callbacks call): config and filter config, events, ranking, the update
 * and its install report, the real-name status and the crash report, against the server stand-in
 * in-process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkServicesTest {
    /**
     * Set again before each test from the singleton, after initSDK.
     */
    private NumberOneGameSDK sdk;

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
        // Events are kept in a static list on the server; clearing it lets the tests count from
        // zero.
        StartEndpoints.events.clear();
        InitParameter parameter = new InitParameter();
        parameter.keGameId = "49";
        parameter.channelId = 3;
        parameter.apiSecret = "test-secret";
        sdk = NumberOneGameSDK.defaultSDK();
        // No unified callback is needed here, so null is passed.
        sdk.initSDK(RuntimeEnvironment.getApplication(), parameter, null);
        SdkSession.getInstance().clearUserInfo();
        // no play-time clock yet, as at the app's start (an earlier test's may still be running)
        GameTimer.instance = null;
        // a device with room for downloads
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
    }

    private static Got ok(Got got) throws InterruptedException {
        // Waits for the result and fails with the SDK's message unless it is a request success;
        // returns the same Got so its data can be read in the same expression.
        assertEquals(got.msg, NOGEnumerate.NOG_SDK_API_REQUEST_SUCCESS, await(got).type);
        return got;
    }

    @Test
    public void configAndUniversalTablesComeFromTheServer() throws Exception {
        Got config = new Got();
        sdk.nogSdkConfig(cast(config));
        assertEquals("用户协议 (stand-in)", new JSONObject((String) ok(config).data).getString("userAgreement"));

        // Whatever the server holds for table "7" comes back as its JSON text.
        SvcEndpoints.tables.put("7", new ArrayList<Object>(Arrays.asList("a", "b")));
        Got table = new Got();
        sdk.universalConifg(49, "7", cast(table));
        assertEquals("[\"a\",\"b\"]", ok(table).data);
        // 1001: the game list the start falls back to when the filtered one is empty
        Got games = new Got();
        sdk.universalConifg(49, "1001", cast(games));
        // The first entry of table 1001 has bet_game_id 1.
        assertEquals(1, new JSONArray((String) ok(games).data).getJSONObject(0).getInt("bet_game_id"));
    }

    @Test
    public void filterTable1003NamesThePositionsOfUniversalTable1003() throws Exception {
        // Resets the server's ad data, so the filter and the universal table describe the same set
        // of positions.
        AdEndpoints.reset();
        Got filter = new Got();
        sdk.filterConifg(49, "1003", "xiaomi", "0", cast(filter));
        String detail = new JSONArray((String) ok(filter).data).getJSONObject(0).getString("ad_detail");
        Got positions = new Got();
        sdk.universalConifg(49, "1003", cast(positions));
        JSONArray details = new JSONArray((String) ok(positions).data);
        List<String> ids = new ArrayList<>();
        // ad_detail is a comma-separated list of colon pairs whose second part is an id; for
        // example "a:5,b:6" gives the ids 5 and 6.
        for (String entry : detail.split(",")) ids.add(entry.split(":")[1]);
        assertEquals(details.length(), ids.size());
        // Each position of universal table 1003 has to appear among those ids, and the counts must
        // match.
        for (int i = 0; i < details.length(); i++) assertTrue(ids.contains(details.getJSONObject(i).getString("id")));

        // the other tables stay the start's: 1001 is the function list
        StartEndpoints.funList.clear();
        // A single function entry of type 10200, which filter table 1001 has to return as it is.
        StartEndpoints.funList.add(java.util.Collections.<String, Object>singletonMap("type", 10200));
        Got functions = new Got();
        sdk.filterConifg(49, "1001", "1", "0", cast(functions));
        assertEquals(10200, new JSONArray((String) ok(functions).data).getJSONObject(0).getInt("type"));
    }

    @Test
    public void eventsReachTheServerOnlyWhenLoggedIn() throws Exception {
        Got refused = new Got();
        sdk.nonComputeEventUpload(new NonComputeEvent(6000, "80"), cast(refused));
        // Without a login the upload is refused before any request, so the result is already
        // there.
        assertEquals(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, refused.type);

        visitorLogin(sdk);
        int uid = SdkSession.getInstance().getUid();
        // A ComputeEvent goes to /api/event/e1 and a NonComputeEvent to /api/event/e0, one server
        // record each.
        ok(upload(true, new ComputeEvent(2000, 3)));
        ok(upload(false, new NonComputeEvent(6000, "83")));
        assertEquals(2, StartEndpoints.events.size());
        Map<String, String> compute = StartEndpoints.events.get(0);
        // The numeric event carries the user's uid and channel 3 from initSDK.
        assertEquals("/api/event/e1 2000 3 " + uid + " 3", compute.get("path") + " " + compute.get("eventId") + " "
                + compute.get("eventValue") + " " + compute.get("uid") + " " + compute.get("channelId"));
        Map<String, String> text = StartEndpoints.events.get(1);
        assertEquals("/api/event/e0 6000 83", text.get("path") + " " + text.get("eventId") + " " + text.get("eventValue"));
    }

    private Got upload(boolean compute, Object event) {
        Got got = new Got();
        if (compute) sdk.computeEventUpload((ComputeEvent) event, cast(got));
        else sdk.nonComputeEventUpload((NonComputeEvent) event, cast(got));
        return got;
    }

    @Test
    public void batchEventsArriveOneByOne() throws Exception {
        visitorLogin(sdk);
        int uid = SdkSession.getInstance().getUid();
        BatchComputeEvent numbers = new BatchComputeEvent();
        numbers.events.add(new ComputeEvent(2000, 2));
        numbers.events.add(new ComputeEvent(2000, 4));
        Got got = new Got();
        sdk.batchComputeEventUpload(numbers, cast(got));
        ok(got);
        BatchNonComputeEvent texts = new BatchNonComputeEvent();
        texts.events.add(new NonComputeEvent(5000, "splash"));
        Got got2 = new Got();
        sdk.batchNonComputeEventUpload(texts, cast(got2));
        ok(got2);
        List<String> seen = new ArrayList<>();
        for (Map<String, String> e : StartEndpoints.events) {
            seen.add(e.get("path") + " " + e.get("eventId") + " " + e.get("eventValue") + " " + e.get("uid"));
        }
        // A batch is sent as one request per event, in order: the two numeric ones under
        // /batch/e1, then the text one under /batch/e0, each with the uid.
        assertEquals(Arrays.asList("/api/event/batch/e1 2000 2 " + uid, "/api/event/batch/e1 2000 4 " + uid,
                "/api/event/batch/e0 5000 splash " + uid), seen);
    }

    @Test
    public void rankingListsTheSavedScoresBestFirstAndGivesAUsersRank() throws Exception {
        // Rankings are static on the server and cleared so that only these two scores are listed.
        SvcEndpoints.rankings.clear();
        ok(save(101, 50));
        ok(save(102, 80));
        Got list = new Got();
        sdk.getRankingList(49, 1, 1, 10, cast(list));
        JSONArray ranking = new JSONArray((String) ok(list).data);
        // Sorted best first: 102 with 80 comes before 101 with 50.
        assertEquals("102:80 101:50", ranking.getJSONObject(0).getInt("uid") + ":" + ranking.getJSONObject(0).getInt("score")
                + " " + ranking.getJSONObject(1).getInt("uid") + ":" + ranking.getJSONObject(1).getInt("score"));
        Got rank = new Got();
        sdk.getRank(49, 101, 1, cast(rank));
        // With 80 above 50, user 101 is second.
        assertEquals(2, new JSONObject((String) ok(rank).data).getInt("rank"));
    }

    private Got save(int uid, int score) {
        Got got = new Got();
        sdk.addRankingList(49, 1, score, uid, "player" + uid, "", 0, cast(got));
        return got;
    }

    @Test
    public void playTimeIsReportedEveryMinuteAndTheAnswerSaysWhenItRunsOut() throws Exception {
        visitorLogin(sdk);
        int limit = StartEndpoints.playLimitMinutes;
        // A one-minute limit makes the second report the one that runs out; finally restores the
        // server's limit.
        StartEndpoints.playLimitMinutes = 1;
        try {
            Got got = new Got();
            sdk.statisticsGameTime(Robolectric.buildActivity(AppCompatActivity.class).setup().get(), true, cast(got));
            JSONObject start = new JSONObject((String) ok(got).data);
            // The first answer reports gameTime 1 and not yet timed out.
            assertEquals("1 false", start.getInt("gameTime") + " " + start.getBoolean("isTimeOut"));
            // type is reset so that ok waits for the next report instead of reading the first one
            // again.
            got.type = null;
            // Moving the main looper clock one minute ahead triggers the next report, which says
            // the time ran out.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
            assertTrue(new JSONObject((String) ok(got).data).getBoolean("isTimeOut"));
            // false stops the clock, so it does not keep reporting into later tests.
            sdk.statisticsGameTime(Robolectric.buildActivity(AppCompatActivity.class).setup().get(), false, cast(new Got()));
        } finally {
            StartEndpoints.playLimitMinutes = limit;
        }
    }

    /** What a download told its listener: "start", "done <path>" or "error <message>". */
    static class Download implements DownloadListener {
        /**
         * Filled on the download's thread; await polls until it holds a start and one ending,
         * either done or error.
         */
        final List<String> said = new ArrayList<>();

        @Override
        public void onStart() {
            said.add("start");
        }

        @Override
        public void onProgress(float progress) {
        }

        @Override
        public void onCompleted(String filePath) {
            said.add("done " + filePath);
        }

        @Override
        public void onError(String message) {
            said.add("error " + message);
        }

        Download await() {
            Wait.until(() -> said.size() >= 2);
            return this;
        }
    }

    @Test
    public void aNewerVersionIsDownloadedCheckedAndHandedToTheInstaller() throws Exception {
        // The server offers version 121 against the caller's 120; finally sets it back to 0 so
        // other tests get no offer.
        UpdateEndpoints.version = 121;
        try {
            Got check = new Got();
            sdk.appUpdataCheck(120, 3, cast(check));
            AppUpdataBean offer = (AppUpdataBean) ok(check).data;
            // The offer carries the device's register uuid as deviceId.
            assertEquals("121 " + SdkSession.getInstance().getRegisterUuid(), offer.majorVersion + " " + offer.deviceId);
            AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            // Allowing install requests lets the SDK start the installer intent.
            shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
            Download download = new Download();
            // the URL's port and query are kept
            sdk.appDownload(activity, offer.packageUrl + "?channel=3", UpdateEndpoints.apkName(), offer.packageHash, download);
            // The file lands under the activity's files directory in download/ with the given
            // name.
            File file = new File(activity.getFilesDir(), "download/" + UpdateEndpoints.apkName());
            assertEquals(Arrays.asList("start", "done " + file.getAbsolutePath()), download.await().said);
            // The server's request log shows that the appended query reached the server unchanged.
            assertTrue(GameServer.requests.contains("GET /app/apk/" + UpdateEndpoints.apkName() + "?channel=3"));
            // the installer is asked right after the caller heard of the download, on the download's thread
            Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
            Intent install = shadowOf(activity).getNextStartedActivity();
            // The installer gets a FileProvider content URI under nog_download, with read
            // permission granted to it.
            assertEquals("content://com.dortetix.zww.fileProvider/nog_download/" + UpdateEndpoints.apkName() + " "
                    + Intent.FLAG_GRANT_READ_URI_PERMISSION, install.getData() + " " + (install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION));
        } finally {
            UpdateEndpoints.version = 0;
        }
    }

    @Test
    public void anInstallReportIsCountedForItsVersion() throws Exception {
        UpdateEndpoints.installs.clear();
        Got installed = new Got();
        sdk.updataVersionInstallCount(121, 0, cast(installed));
        // The answer is the install count for that version, 1 after clearing; installs are keyed
        // by the two numbers joined with a dot, "121.0".
        assertEquals("1", ok(installed).data);
        assertEquals(SdkSession.getInstance().getRegisterUuid(), UpdateEndpoints.installs.get("121.0").iterator().next());
    }

    @Test
    public void validUserAnswersTheUsersRealNameStatus() throws Exception {
        visitorLogin(sdk);
        Got got = new Got();
        sdk.validUser(49, cast(got));
        JSONObject status = new JSONObject((String) ok(got).data);
        // A new visitor has verifyStatus 0.
        assertEquals(SdkSession.getInstance().getUid() + " 0", status.getInt("uid") + " " + status.getInt("verifyStatus"));
    }

    @Test
    public void aDownloadThatDoesNotMatchTheHashIsDeleted() throws Exception {
        UpdateEndpoints.version = 122;
        // corrupt makes the server send a package that does not match the offered hash; finally
        // resets both settings.
        UpdateEndpoints.corrupt = true;
        try {
            Got check = new Got();
            sdk.appUpdataCheck(120, 3, cast(check));
            AppUpdataBean offer = (AppUpdataBean) ok(check).data;
            AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            Download download = new Download();
            sdk.appDownload(activity, offer.packageUrl, UpdateEndpoints.apkName(), offer.packageHash, download);
            // The hash mismatch ends in onError with the check-failed message.
            assertEquals(Arrays.asList("start", "error 文件校验失败"), download.await().said);
            // The failed file is deleted and no installer is started.
            assertTrue(!new File(activity.getFilesDir(), "download/" + UpdateEndpoints.apkName()).exists());
            assertEquals(null, shadowOf(activity).getNextStartedActivity());
        } finally {
            UpdateEndpoints.version = 0;
            UpdateEndpoints.corrupt = false;
        }
    }

    @Test
    public void crashGoesToTheCrashServiceWhichReportsItWithTheSession() throws Exception {
        // the SDK's start puts its handler first (here with nothing after it, as the test runs on)
        Thread.setDefaultUncaughtExceptionHandler(null);
        // initSDK runs again after the handler was cleared, so the CrashHandler it installs has no
        // earlier handler behind it and calling it below does not pass the exception on.
        initSdk();
        visitorLogin(sdk);
        int uid = SdkSession.getInstance().getUid();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof CrashHandler);
        SvcEndpoints.crashReports.clear();
        // The handler is called directly with an exception, so nothing is really thrown on the
        // test thread.
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(CrashService.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records started services, so the service is built from the recorded
        // intent and its command run by hand.
        Robolectric.buildService(CrashService.class, intent).create().startCommand(0, 1);
        Wait.until(() -> !SvcEndpoints.crashReports.isEmpty());
        assertEquals(1, SvcEndpoints.crashReports.size());
        Map<String, String> report = SvcEndpoints.crashReports.get(0);
        assertTrue(report.get("content").contains("IllegalStateException: boom"));
        // The report carries the logged-in uid and game id 49 from initSDK.
        assertEquals(uid + " 49", report.get("uid") + " " + report.get("gid"));
    }
}
