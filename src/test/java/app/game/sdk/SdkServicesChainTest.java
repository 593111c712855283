/*
 * Runs one start-up chain in SDK mode against the in-process server: a filter-config query for
 * table 1001 with FilterConfigCallback2 must end with ad weights set on AdController. Before each
 * test, the app's static contexts, channel prefs, splash view, the server's recorded events and
 * the JS callbacks are reset, and then GameSdkHelper is initialised. The test seeds the server's
 * function list and one ad weight, and clears every cache the chain fills. It then waits for the
 * last step before checking the page index, an open function, two ad positions and the weight.
 */
package app.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.AdController;
import app.ads.AdJsonConfig;
import app.bridge.JsCallbacks;
import app.bridge2.GameConfig;
import app.core.SplashScreen;
import app.pay.SdkSession;
import app.raldetor.ChannelHelper;

import com.dortetix.DortetixApplication;
import com.dortetix.h5game.MainActivity;

import device.info.DeviceUtils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.LinkedHashMap;
import java.util.Map;

import stubs.device.StandInServer;
import stubs.device.Wait;
import stubs.server.AdEndpoints;
import stubs.server.GameServer;
import stubs.server.StartEndpoints;

/**
 * The app's side of the SDK's config in SDK mode (authStateCode 1), started where MainActivity
 * starts it: the filter config (table 1001 with FilterConfigCallback2) leading through ConfigStore
 * and the ad tables to the ad weights. Against the server stand-in in-process. (The page's calls
 * are in com.dortetix.h5game.web.SdkServiceHandlersTest.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkServicesChainTest {
    @BeforeClass
    public static void startServer() throws Exception {
        // The server is started once for the class and stopped after all tests, so test methods
        // share its state; per-test data is reset in startApp and in the test itself.
        StandInServer.startOnDalvik();
    }

    @AfterClass
    public static void stopServer() {
        GameServer.stop();
    }

    @Before
    public void startApp() {
        Application app = RuntimeEnvironment.getApplication();
        DortetixApplication.appContext = app;
        // A Robolectric activity taken through its setup lifecycle is used, because the splash
        // view is added to its content.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MainActivity.appContext = activity;
        ChannelHelper helper = ChannelHelper.getInstance();
        helper.context = app;
        helper.prefs = app.getSharedPreferences("applogstates", 0);
        // 1 selects SDK mode for every call made in this test.
        GameConfig.authStateCode = 1;
        FrameLayout splash = new FrameLayout(activity);
        activity.addContentView(splash, new FrameLayout.LayoutParams(-1, -1));
        SplashScreen.splashView = splash;
        StartEndpoints.sdkApiSecret = "";
        StartEndpoints.events.clear();
        JsCallbacks.callbacks.clear();
        // Init comes last, once every static above is in place.
        GameSdkHelper.init(app);
        SdkSession.getInstance().clearUserInfo();
    }

    @Test
    public void filterConfigLeadsThroughConfigStoreAndTheAdTablesToTheAdWeights() throws Exception {
        StartEndpoints.funList.clear();
        // Function 10200 listed with "1" is what isConfigOpen(10200) later reports as open.
        StartEndpoints.funList.add(StartEndpoints.fun(10200, "1"));
        // this version is listed under 10211, so the start's update check stays out of the test
        StartEndpoints.funList.add(StartEndpoints.fun(10211, "" + DeviceUtils.getAppVersionCode(MainActivity.appContext)));
        AdEndpoints.reset();
        Map<String, Object> weight = new LinkedHashMap<>();
        weight.put("ad_platform", 1);
        weight.put("ad_flag", "com.example.game");
        weight.put("weight", 5);
        AdEndpoints.weights.add(weight);
        // Every cache the chain fills is emptied and adWeights is nulled, so the wait below can
        // only end once this run has set the weights.
        ConfigStore.configs.clear();
        AdJsonConfig.configs.clear();
        AdController.adWeights = null;
        // pageIndex lives on app.core.GameConfig, a different class from the imported
        // app.bridge2.GameConfig; starting it at 0 means the later 1 can only have come from the
        // chain.
        app.core.GameConfig.pageIndex = 0;

        GameSdkHelper.queryFilterConfig("1001", "1", "0", new FilterConfigCallback2());
        // Wait.until polls until the chain's last step has set adWeights.
        Wait.until(() -> AdController.adWeights != null);
        assertEquals(1, app.core.GameConfig.pageIndex);
        assertTrue(ConfigStore.isConfigOpen(10200));
        // the positions of filter table 1003, detailed by universal table 1003
        assertEquals("1001 1002", AdJsonConfig.configs.get(1).getString("id") + " " + AdJsonConfig.configs.get(2).getString("id"));
        // getAdWeight looks up by flag and platform, matching the seeded entry: ad_flag
        // com.example.game, ad_platform 1, weight 5.
        assertEquals(5, AdController.getAdWeight("com.example.game", 1));
    }
}
