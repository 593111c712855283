/*
 * Tests the app's self-update and hot-fix patch flows against the in-process server, which is
 * started before each test. offer sets the GameConfig fields the version check would set: the
 * version, force level, download URL and expected MD5. Tests then call LoginManager.refresh for an
 * optional update, or UpdateMessageHandler for a forced one, and watch JS answers, DownloadDialog
 * panels, files in the download directory and the server's APK request count. start clears the
 * static helper, dialog and callback state, and withdraw takes the offer back after each test.
 */
package app.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.View;

import app.bridge.GameWebHelper;
import app.bridge.JsCallbacks;
import app.core.GameConfig;
import app.core.UpdateMessageHandler;
import app.dialog.DownloadDialog;
import app.game.sdk.LoginManager;
import app.raldetor.ChannelHelper;
import app.update.patch.PatchUpdater;

import com.dortetix.h5game.MainActivity;
import com.dortetix.h5game.R;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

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
import stubs.server.UpdateEndpoints;

/**
 * The self-update from the version check's result (GameConfig: storagePath, logPath, accessToken,
 * forceUpdateLevel, as the start's version check sets them from the stand-in's offer) through
 * LoginManager.refresh / UpdateMessageHandler, and the page's downloads through DownloadHelper,
 * as the JS handlers call them; and the hot-fix patch that the start's patch check offers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateFlowTest {
    MainActivity activity;
    String apkPath;

    @Before
    public void start() throws Exception {
        StandInServer.start();
        activity = Robolectric.buildActivity(MainActivity.class).get();
        MainActivity.appContext = activity;
        // GameConfig.userToken is used as the APK download directory, and it must exist before any
        // download.
        GameConfig.userToken = activity.getExternalCacheDir() + File.separator + "apkDownload" + File.separator;
        new File(GameConfig.userToken).mkdirs();
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The installed version is 120, so an offer of 120 is not newer and 121 or above is.
        shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName()).versionCode = 120;
        shadowOf(application.getPackageManager()).setCanRequestPackageInstalls(true);
        JsCallbacks.callbacks.clear();
        // Clears the static singletons so no download or dialog from an earlier test is reused.
        ApkUpdateHelper.instance = null;
        DownloadDialog.instance = null;
        app.bridge2.GameConfig.authStateCode = 0;
        GameConfig.platformType = 0;
        UpdateEndpoints.corrupt = false;
    }

    @After
    public void withdraw() {
        UpdateEndpoints.version = 0;
        UpdateEndpoints.corrupt = false;
    }

    /** The stand-in offers a version; the start's version check hands its offer to GameConfig. */
    void offer(int version, int force) {
        UpdateEndpoints.version = version;
        UpdateEndpoints.forceUpdate = force;
        // accessToken carries the offered version, storagePath the APK's URL, and logPath the MD5
        // of the bytes the server will send.
        GameConfig.accessToken = String.valueOf(version);
        GameConfig.forceUpdateLevel = force;
        GameConfig.storagePath = GameServer.base() + "/app/apk/" + UpdateEndpoints.apkName();
        GameConfig.logPath = UpdateEndpoints.md5(UpdateEndpoints.apk(UpdateEndpoints.apkName()));
        apkPath = "/app/apk/" + UpdateEndpoints.apkName();
    }

    static JSONObject last(BlockingQueue<JSONObject> replies) throws Exception {
        JSONObject reply;
        do {
            // Skips intermediate replies until one has finished set to true. It fails if any
            // single wait exceeds 30 s.
            reply = replies.poll(30, TimeUnit.SECONDS);
            if (reply == null) throw new AssertionError("no final reply");
        } while (!reply.getBoolean("finished"));
        return reply;
    }

    int downloads() {
        int count = 0;
        synchronized (GameServer.requests) {
            // Counts only exact GET lines for this APK's path, read under the log's lock because
            // server threads append to it.
            for (String request : GameServer.requests) if (request.equals("GET " + apkPath)) count++;
        }
        return count;
    }

    @Test
    public void aDownloadedPatchIsTheVersionTheCheckSendsAfterARestart() throws Exception {
        ChannelHelper.getInstance().context = activity.getApplication();
        ChannelHelper.getInstance().prefs = activity.getSharedPreferences("applogstates", 0);
        GameWebHelper.instance = null;
        // Offers patch version 3 at the start's patch check. The finally block withdraws the offer
        // so later tests see none.
        StartEndpoints.patchMode = 1;
        StartEndpoints.patchVer = "3";
        StartEndpoints.patchUrl = "{base}/app/patch/patch_3.jar";
        try {
            Robolectric.buildActivity(MainActivity.class).create();
            // the privacy dialog's accept: the patch check, then the patch's download and take-over
            MainActivity.startGameSequence();
            // GameConfig.sessionId holds the patch version once the patch is downloaded and taken
            // over.
            Wait.until(() -> "3".equals(GameConfig.sessionId));
            // the start goes on to log in and load the game page: that ends here, not in the next test
            Wait.until(() -> GameWebHelper.instance != null
                    && shadowOf((android.webkit.WebView) GameWebHelper.instance.webView.getView()).getLastLoadedUrl() != null);
            // the process ends; the next start reads the kept version and is offered no patch
            GameConfig.sessionId = "";
            Robolectric.buildActivity(MainActivity.class).create();
            PatchUpdater.checkVersionDefault();
            // Mode 0 means the second start, reading the kept version, was offered no patch.
            assertEquals(0, GameConfig.patchMode);
        } finally {
            StartEndpoints.patchMode = 0;
        }
    }

    @Test
    public void aVersionNotAboveTheAppsOffersNothing() throws Exception {
        offer(120, 0);
        BlockingQueue<JSONObject> pending = JsAnswers.queue("onApkDownload");
        LoginManager.instance().refresh();
        // Gives refresh time to act. An empty queue, no pending download and no APK request show
        // the offer was ignored.
        Thread.sleep(500);
        assertNull(pending.poll());
        assertFalse(ApkUpdateHelper.getInstance().pendingDownload);
        assertEquals(0, downloads());
    }

    @Test
    public void anOptionalUpdateWaitsForThePageThenDownloadsChecksAndIsReady() throws Exception {
        offer(121, 0);
        BlockingQueue<JSONObject> pending = JsAnswers.queue("onApkDownload");
        LoginManager.instance().refresh();
        // The page is only asked first, with msg "true", and nothing is downloaded until it
        // answers.
        assertTrue(pending.poll(30, TimeUnit.SECONDS).getString("msg").equals("true"));
        assertEquals(0, downloads());

        // JS startApkDownLoad, then onApkReady
        BlockingQueue<JSONObject> progress = JsAnswers.queue("startApkDownLoad");
        BlockingQueue<JSONObject> ready = JsAnswers.queue("onApkReady");
        ApkUpdateHelper helper = ApkUpdateHelper.getInstance();
        // Clears the pending flag first, as the page's start call does.
        helper.pendingDownload = false;
        helper.startDownload();
        // Progress replies nest their own JSON in msg, and the last one says "finish".
        assertEquals("progress", new JSONObject(progress.poll(30, TimeUnit.SECONDS).getString("msg")).getString("msg"));
        assertEquals("finish", new JSONObject(last(progress).getString("msg")).getString("msg"));
        assertEquals("true", last(ready).getString("msg"));
        assertTrue(helper.installReady);
        // The saved file's MD5 must equal the offered one.
        assertEquals(GameConfig.logPath, UpdateEndpoints.md5(Files.readAllBytes(new File(GameConfig.userToken + helper.fileName).toPath())));
    }

    @Test
    public void anApkOfTheStoredVersionWithItsMd5IsReadyWithoutADownload() throws Exception {
        offer(125, 0);
        // Places the offered APK and a version file reading ver=125 in the download directory.
        // Matching the offer's version and MD5, it is reported ready with no request.
        Files.write(new File(GameConfig.userToken + UpdateEndpoints.apkName()).toPath(), UpdateEndpoints.apk(UpdateEndpoints.apkName()));
        Files.write(new File(GameConfig.userToken + "apkVer.ini").toPath(), "ver=125\n".getBytes());
        BlockingQueue<JSONObject> ready = JsAnswers.queue("onApkReady");
        LoginManager.instance().refresh();
        assertEquals("true", last(ready).getString("msg"));
        assertEquals(0, downloads());
    }

    @Test
    public void aNewForcedCheckStopsTheDownloadInProgress() throws Exception {
        app.bridge2.GameConfig.authStateCode = 1;
        offer(126, 1);
        ApkUpdateHelper running = ApkUpdateHelper.getInstance();
        // A forced check while a download is running cancels that download and replaces the helper
        // instance. The new download still reaches the install panel.
        running.startDownload();
        new UpdateMessageHandler(activity).handleMessage(Message.obtain());
        assertTrue(running.downloader.cancelled);
        assertNotSame(running, ApkUpdateHelper.getInstance());
        Wait.until(30000, () -> DownloadDialog.instance.normalPanel.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aForcedUpdateShowsProgressThenAsksToInstall() throws Exception {
        app.bridge2.GameConfig.authStateCode = 1;
        offer(122, 1);
        new UpdateMessageHandler(activity).handleMessage(Message.obtain());
        // A forced update shows the progress panel first, then the normal panel with the install
        // message, after exactly one download.
        Wait.until(30000, () -> DownloadDialog.instance != null && DownloadDialog.instance.progressPanel.getVisibility() == View.VISIBLE);
        Wait.until(30000, () -> DownloadDialog.instance.normalPanel.getVisibility() == View.VISIBLE);
        assertEquals("新版本已经准备完毕，点击开始安装。", DownloadDialog.instance.messageView.getText().toString());
        assertEquals(1, downloads());

        // installing unknown apps is allowed first (MainActivity installs on its result, 2029)
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(false);
        DownloadDialog.instance.rootView.findViewById(R.id.normal_panel).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        assertEquals("package:com.dortetix.zww", settings.getDataString());
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        DownloadDialog.instance.rootView.findViewById(R.id.normal_panel).performClick();
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.dortetix.zww.APKUpdateFileProvider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void aFileNotMatchingItsMd5IsDownloadedTwiceMoreThenGivenUp() throws Exception {
        app.bridge2.GameConfig.authStateCode = 1;
        UpdateEndpoints.corrupt = true;
        offer(123, 1);
        new UpdateMessageHandler(activity).handleMessage(Message.obtain());
        // An APK that never matches its MD5 is fetched three times in all, the first try plus two
        // retries.
        Wait.until(30000, () -> downloads() == 3);
        // Waits and drains the main looper to show that no fourth download starts and no install
        // panel appears.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, downloads());
        assertFalse(DownloadDialog.instance.normalPanel.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aPageDownloadReportsProgressAndTheFile() throws Exception {
        String url = GameServer.base() + "/app/apk/other_game.apk";
        BlockingQueue<String> heard = new LinkedBlockingQueue<>();
        DownloadHelper download = DownloadHelper.create().setUrl(url);
        download.listener = new DownloadListener2() {
            @Override
            public void onProgress(long downloaded, long total) {
                heard.add("progress");
            }

            @Override
            public void onDownloaded(File file) {
                heard.add(file.getPath());
            }
        };
        download.start();
        // DownloadHelper keeps each running download under its URL and drops it once done, so get
        // returns null afterwards.
        assertEquals(download, DownloadHelper.get(url));
        assertEquals("progress", heard.poll(30, TimeUnit.SECONDS));
        String path;
        do {
            path = heard.poll(30, TimeUnit.SECONDS);
        } while ("progress".equals(path));
        // The file is saved in the download directory under the URL's file name, with the server's
        // exact bytes.
        assertEquals(GameConfig.userToken + "other_game.apk", path);
        assertArrayEquals(UpdateEndpoints.apk("other_game.apk"), Files.readAllBytes(new File(path).toPath()));
        assertNull(DownloadHelper.get(url));
        // Checks the package manager: the app's own package is installed and an unknown one is
        // not.
        assertTrue(DownloadHelper.isAppInstalled("com.dortetix.zww"));
        assertFalse(DownloadHelper.isAppInstalled("com.example.none"));
    }
}
