/*
 * Drives the app's whole start under Robolectric with a paused main looper. Each test resets the
 * app's static state as a new process would and runs DortetixApplication.onCreate. It then
 * launches the manifest's launcher activity and steps the looper in 10 ms slices, so background
 * requests to the server in stubs.server can complete. Tests shape the server's answers through
 * StartEndpoints before launching, then read GameServer.requests, toasts, dialogs and the web
 * views' last loaded URLs. accept() comes after launch() and before any wait on requests, since a
 * declined dialog sends none.
 */
package com.dortetix.h5game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.bridge.GameWebHelper;
import app.bridge.WebGameController;
import app.config.GlobalAppConfig;
import app.core.SplashScreen;
import app.dialog.PrivacyDialog;
import app.login2.LoginRequests;
import app.raldetor.ChannelHelper;

import com.dortetix.DortetixApplication;
import com.dortetix.h5game.jsbridge.BridgeWebView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stubs.device.StandInServer;
import stubs.server.GameServer;
import stubs.server.StartEndpoints;

/** The start as the manifest runs it: DortetixApplication, then the launcher activity, against the server stand-in (own-server mode). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartTest {
    /**
     * Set again by freshProcess before each test to the application Robolectric built; launch()
     * checks that it is a DortetixApplication.
     */
    private Application application;
    /**
     * Set by launch() and finished in finish(); stays null if a test fails before launching.
     */
    private MainActivity activity;

    @Before
    public void freshProcess() throws Exception {
        // The server is started first because the steps below read GameServer.base() to form the
        // hall's address.
        StandInServer.start();
        // Each test starts from an empty request log, a device login that succeeds (code 0) and a
        // list of exactly one game; tests that want otherwise change these before launch().
        GameServer.requests.clear();
        StartEndpoints.deviceLoginCode = 0;
        StartEndpoints.games.clear();
        StartEndpoints.games.add(new StartEndpoints.Game(1, "game 1", 1));
        // App statics outlive Robolectric's reset between tests: start them as a new process would.
        ChannelHelper.inited = false;
        ChannelHelper.instance = null;
        GlobalAppConfig.configs = null;
        PrivacyDialog.instance = null;
        LoginRequests.firstLogin = true;
        SplashScreen.splashView = null;
        SplashScreen.resetSplash();
        app.core.GameConfig.gamesById.clear();
        app.bridge2.GameConfig.debugMode = false;
        // the hall's address was formed when Robolectric created the first test's application, before the stand-in ran
        app.core.GameConfig.hallIndexUrl = GameServer.base() + "/app/wzq/hall/index.html";
        // Dropping the previous test's web views means GameWebHelper.instance and
        // WebGameController.webView hold only what this start creates, which the tests assert on
        // (a null hall with one game).
        GameWebHelper.instance = null;
        WebGameController.webView = null;
        WebGameController.activity = null;
        application = RuntimeEnvironment.getApplication();
        // a device always has the package's signing certificate; Robolectric installs none
        shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName()).signatures =
                new Signature[]{new Signature("host signing certificate".getBytes())};
        // Robolectric already ran onCreate while building the application, before the statics
        // above were reset; calling it again runs the app's start against this test's state and
        // signature.
        application.onCreate();
        // The two permissions are granted after onCreate and before launch(), so the activity
        // finds them already held.
        shadowOf(application).grantPermissions("android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    @After
    public void finish() {
        // The null check covers a test that failed before launch() set the activity.
        if (activity != null) activity.finish();
    }

    /** Launches the manifest's launcher activity, then delivers the system's sticky connectivity broadcast. */
    private void launch() throws Exception {
        // The start must run under the manifest's application class, unlike the resource test's
        // plain Application.
        assertTrue(application instanceof DortetixApplication);
        Intent intent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        // The activity class comes from the launcher intent's component, so the cast fails if the
        // manifest's launcher is not a MainActivity; setup() takes it through create, start and
        // resume.
        activity = (MainActivity) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(MainActivity.class), intent).setup().get();
        // The broadcast goes out after setup, so receivers registered during create can see it;
        // run(100) then gives the looper 100 ms.
        application.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        run(100);
    }

    /** Runs the main looper with its clock and lets the background requests run. */
    private void run(long ms) throws InterruptedException {
        // Each slice sleeps 10 ms of real time so the threads talking to the server progress, then
        // advances the paused looper's clock by the same 10 ms. run(100) is 10 slices. A ms that
        // is not a multiple of 10 rounds up (25 gives 3 slices), and 0 runs none.
        for (long t = 0; t < ms; t += 10) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    private void runUntilRequested(String request) throws InterruptedException {
        // Polls every 50 ms for at most 100 rounds, about 5 s, matching request as a substring of
        // the log's string form. A timeout does not fail here; the test's own assertions do.
        for (int i = 0; i < 100 && !GameServer.requests.toString().contains(request); i++) run(50);
        // The extra 300 ms lets the app handle the answer to the matched request before the test
        // looks.
        run(300);
    }

    private void accept() {
        PrivacyDialog dialog = PrivacyDialog.instance;
        // The app keeps the shown dialog in PrivacyDialog.instance; clicking its accept button is
        // what lets the start go on to its requests.
        assertNotNull("privacy dialog", dialog);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.accept).performClick();
    }

    /** The last URL loaded into the X5 view's system web view (X5 runs on it when no X5 core is present). */
    private static String lastUrl(BridgeWebView view) {
        // Robolectric's WebView shadow records each loadUrl, so this is the address last handed to
        // the view, not proof that a page rendered.
        return shadowOf((android.webkit.WebView) view.getView()).getLastLoadedUrl();
    }

    private static boolean shows(View view, String text) {
        // Depth-first search of the view tree: a TextView matches on a substring of its text, a
        // ViewGroup matches if any child does, and any other view never matches.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void startRunsFromSplashAndConsentToDeviceLoginAndTheGamePage() throws Exception {
        launch();
        // The splash's logo view is present right after launch and gone at the end, which marks
        // when the splash closes.
        assertNotNull("splash", activity.findViewById(R.id.logoImage));
        accept();
        // The game list is the last of the start's requests, so once it appears the config fetch
        // and the device login before it have been sent, as the next asserts check.
        runUntilRequested("/api/v1/betLobby/gameList");
        String requests = GameServer.requests.toString();
        assertTrue(requests, requests.contains("GET /api/v1/game/appConfig"));
        assertTrue(requests, requests.contains("POST /api/v1/dortetixBet/deviceLogin"));
        // The test expects the yxsy flag to be set in ChannelHelper's prefs once the device login
        // has succeeded.
        assertTrue(ChannelHelper.getInstance().getBoolean("yxsy"));
        // Two more seconds let the game page be created and its URL loaded.
        run(2000);
        String game = StartEndpoints.gameUrl(GameServer.base(), StartEndpoints.games.get(0));
        // into the game web view, in R.id.wvRoot; one game opens no hall
        BridgeWebView gameView = GameWebHelper.instance.webView;
        assertEquals(activity.findViewById(R.id.wvRoot), gameView.getParent());
        assertEquals(game, lastUrl(gameView));
        assertNull(WebGameController.webView);
        // the web engine tells the game view's client the page finished: the splash closes
        android.webkit.WebView engine = (android.webkit.WebView) gameView.getView();
        // Robolectric runs no real page, so the test calls the client's onPageFinished itself with
        // the game URL.
        shadowOf(engine).getWebViewClient().onPageFinished(engine, game);
        run(100);
        assertNull("splash", activity.findViewById(R.id.logoImage));
    }

    @Test
    public void refusedConsentKeepsTheDialogAndStartsNothing() throws Exception {
        launch();
        // Declining is the only user action; the test then runs the looper for a second.
        PrivacyDialog.instance.findViewById(R.id.decline).performClick();
        run(1000);
        assertTrue(PrivacyDialog.instance.isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请您同意授权"));
        // No request under /api/v1/ may go out, not even the app config fetch.
        assertFalse(GameServer.requests.toString().contains("/api/v1/"));
    }

    @Test
    public void failedDeviceLoginShowsTheServerMessageAndLoadsNoGame() throws Exception {
        // A non-zero code makes the device login answer as failed; 0 is the success that
        // freshProcess sets.
        StartEndpoints.deviceLoginCode = 1001;
        launch();
        accept();
        runUntilRequested("/api/v1/dortetixBet/deviceLogin");
        assertEquals("登录失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        // Without a login, the start stops before fetching the game list.
        assertFalse(GameServer.requests.toString().contains("betLobby/gameList"));
    }

    @Test
    public void twoGamesOpenTheHallInsteadOfTheGame() throws Exception {
        // With two listed games the start shows the hall instead of the game page alone.
        StartEndpoints.games.add(new StartEndpoints.Game(2, "game 2", 0));
        launch();
        accept();
        runUntilRequested("/api/v1/betLobby/gameList");
        run(2000);
        // the hall is shown over the game view, where the main game loads behind it
        ViewGroup root = activity.findViewById(R.id.wvRoot);
        // The last child of wvRoot is drawn on top, so the hall web view must be that child and
        // visible.
        View top = root.getChildAt(root.getChildCount() - 1);
        assertTrue(top == WebGameController.webView && top.getVisibility() == View.VISIBLE);
        assertEquals(GameServer.base() + "/app/wzq/hall/index.html", lastUrl(WebGameController.webView));
        // The first listed game still loads in the game view under the hall.
        assertEquals(StartEndpoints.gameUrl(GameServer.base(), StartEndpoints.games.get(0)), lastUrl(GameWebHelper.instance.webView));
    }

    @Test
    public void networkDownShowsTheNetworkDialogAndLogsInOnceItComesBack() throws Exception {
        ConnectivityManager connectivity = application.getSystemService(ConnectivityManager.class);
        // A null active network reads as offline to the app at launch.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        launch();
        accept();
        run(1000);
        // The latest dialog is taken as the network dialog; the check for its connect-failed text
        // confirms it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shows(dialog.getWindow().getDecorView(), "连接失败，请检查网络"));
        // While offline, the start stops before the device login.
        assertFalse(GameServer.requests.toString().contains("dortetixBet/deviceLogin"));

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The broadcast is sent by hand after the network changes so that the app's receiver sees
        // the change and resumes the start.
        application.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        runUntilRequested("/api/v1/betLobby/gameList");
        assertFalse(dialog.isShowing());
        assertTrue(GameServer.requests.toString().contains("dortetixBet/deviceLogin"));
        // The resumed start shows no disconnected toast along the way.
        assertFalse(ShadowToast.showedToast("您的网络已断开，请联网后重试!"));
    }
}
