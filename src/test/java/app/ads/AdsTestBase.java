package app.ads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import app.ad.core.AdVideoManager;
import app.ad.express.ExpressAdManager;
import app.ad.express.feed.ExpressFeedAd;
import app.ad.express.feed.GdtExpressAd;
import app.ad.express.feed.KsExpressAd;
import app.ad.fullscreen.FullExpressManager;
import app.ad.fullscreen2.AdChannelRegistry;
import app.ad.interaction.InteractionAdChannelRegistry;
import app.ads.banner.BannerManager;
import app.bridge.JsCallbacks;
import app.bridge2.GameConfig;
import app.core.SplashScreen;
import app.game.sdk.ConfigStore;
import app.game.sdk.GameSdkHelper;
import app.game.sdk.LogConfig;
import app.raldetor.ChannelHelper;
import app.raldetor.ScreenConfig;

import com.dortetix.DortetixApplication;
import com.dortetix.h5game.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.device.StandInServer;
import stubs.device.Wait;
import stubs.server.AdEndpoints;
import stubs.server.GameServer;
import stubs.server.StartEndpoints;

import java.util.ArrayList;
import java.util.List;

/**
 * The app as the ads find it after login: an activity, the SDK started as the application starts
 * it in SDK mode (GameSdkHelper.init), the SDK-mode config (ConfigStore) and the ad config chain
 * (GameSdkHelper.queryAdResources) run against the server stand-in's ad tables, which starts
 * AdController.initAds. The page's JS callbacks are recorded as "name code msg" (with " end" when
 * finished). The ad log goes to the server stand-in.
 */
public abstract class AdsTestBase {
    /** Position details: TT (1), GDT (2) and KS (20) with an id for each format. */
    static final String POSITIONS = "[{\"id\":\"p1\",\"ad_platform\":1,\"splash\":\"tt-splash\",\"banner\":\"tt-banner\","
            + "\"flow_1\":\"tt-flow\",\"flow_bottom\":\"tt-bottom\",\"ad_five_seconds\":\"tt-full\",\"screen\":\"tt-screen\",\"video\":\"tt-v1,tt-v2\"},"
            + "{\"id\":\"p2\",\"ad_platform\":2,\"splash\":\"gdt-splash\",\"banner\":\"gdt-banner\",\"flow_1\":\"gdt-flow\",\"screen\":\"gdt-screen\",\"video\":\"\"},"
            + "{\"id\":\"p20\",\"ad_platform\":20,\"flow_1\":\"2001\",\"ad_five_seconds\":\"2002\",\"video\":\"2003\"}]";

    protected Activity activity;
    protected final List<String> replies = new ArrayList<>();

    @Before
    public void startApp() throws Exception {
        StandInServer.startOnDalvik();
        LogConfig.logUrl = GameServer.base() + "/log/";
        StartEndpoints.sdkApiSecret = "";
        AdEndpoints.adDetails.clear();
        AdEndpoints.positions.clear();
        AdEndpoints.weights.clear();
        AdEndpoints.adEvents.clear();
        Application app = RuntimeEnvironment.getApplication();
        DortetixApplication.appContext = app;
        GameSdkHelper.init(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        MainActivity.appContext = activity;
        ChannelHelper helper = ChannelHelper.getInstance();
        helper.context = app;
        helper.prefs = app.getSharedPreferences("applogstates", 0);
        helper.prefs.edit().clear().commit();
        GameConfig.authStateCode = 1;
        // registered 3 days ago; the login sets serverTimeOffset to its own time (UserInfoHandler.onLoginSuccess)
        long now = System.currentTimeMillis();
        GameConfig.lastSyncTime = now - 3 * 86400000L;
        GameConfig.serverTimeOffset = now;
        ConfigStore.configs.clear();
        ScreenConfig.getInstance().currentEntry = null;
        SplashScreen.resetSplash();
        SplashScreen.showSplash();
        JsCallbacks.callbacks.clear();
        AdController.contentLayout = null;
        AdController.adWeights = null;
        AdController.ttConfig = AdController.gdtConfig = null;
        AdController.rotationIndex = 0;
        AdController.adConfigs.clear();
        AdController.splashIds = AdController.interstitialIds = AdController.rewardIds = null;
        AdController.feedIds = AdController.drawIds = AdController.bannerIds = null;
        AdJsonConfig.configs.clear();
        AdVideoManager.loadedVideos.clear();
        AdVideoManager.reusePool.clear();
        AdVideoManager.readyQueue.clear();
        AdVideoManager.lastRequestTime = 0;
        AdVideoManager.currentPlatform = 0;
        BannerManager.bannerCache.clear();
        BannerManager.current = null;
        ExpressAdManager.adCache.clear();
        ExpressAdManager.currentAd = null;
        ExpressAdManager.adViews.clear();
        ExpressFeedAd.expressAd = null;
        GdtExpressAd.adData = null;
        KsExpressAd.feedAd = null;
        FullExpressManager.current = null;
        AdChannelRegistry.channels.clear();
        InteractionAdChannelRegistry.channels.clear();
    }

    /**
     * Opens each "key=value" config (ConfigStore, as FilterConfigCallback2 stores them), serves the
     * positions p1, p2, p20 as the channel's ad tables and runs the ad config chain until
     * AdController.initAds has run.
     */
    protected void configure(String... keyValues) throws Exception {
        JSONArray configs = new JSONArray();
        for (String keyValue : keyValues) {
            String[] kv = keyValue.split("=", 2);
            configs.put(new JSONObject().put("type", Integer.parseInt(kv[0])).put("is_open", 1).put("func_params", kv[1]));
        }
        ConfigStore.storeConfigs(configs);
        AdEndpoints.adDetails.put("0", "tt:p1,gdt:p2,ks:p20");
        AdEndpoints.positions.addAll((List<?>) GameServer.parseJson(POSITIONS));
        GameSdkHelper.queryAdResources();
        Wait.until(() -> AdController.contentLayout != null);
    }

    /** Records the page's answers to the JS call name. */
    protected void listen(final String name) {
        JsCallbacks.register(name, (data, finished) -> {
            try {
                JSONObject reply = new JSONObject(data);
                replies.add(name + " " + reply.getInt("code") + " " + reply.optString("msg") + (finished ? " end" : ""));
            } catch (org.json.JSONException e) {
                throw new AssertionError(data, e);
            }
        });
    }

    /** Lets the ad SDKs answer (they answer on the main thread). */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static View lastChild(android.view.ViewGroup group) {
        return group.getChildAt(group.getChildCount() - 1);
    }
}
