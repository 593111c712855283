/*
 * Drives each ad format through the call that starts it in the app (a NativeBridge or JSBridge
 * handler, a manager, a channel object or the splash chain), after AdsTestBase.configure has run
 * the ad config chain for the given key=value configs. The test SDKs answer on the main thread, so
 * idle() runs before asserting anything they produce. Errors for a missing platform come back
 * within the starting call. Each listen(name) collects the page's replies as "name code msg", with
 * " end" on the last one, and the assertions compare the whole list in order.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import app.ad.express.ExpressAdManager;
import app.ad.fullscreen.FullExpressManager;
import app.ad.fullscreen.channel.TtFullScreenAd;
import app.ads.banner.BannerManager;
import app.ads.interaction.GdtInteractionAd;
import app.ads.splash.SplashManager;
import app.bridge.JsCallbacks;
import app.bridge2.NativeBridge;
import app.core.SplashScreen;
import app.raldetor.ChannelHelper;

import com.dortetix.h5game.R;
import com.dortetix.h5game.jsbridge.BridgeWebView;
import com.dortetix.h5game.web.JSBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** Each ad format, started as its JS handler or the start-up chain starts it, with the stand-in SDKs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdFormatsTest extends AdsTestBase {

    @Test
    public void splashAdShowsInTheSplashAndDismissesIt() throws Exception {
        configure("10106=1", "10212=");
        // The view is taken before idle(), because the dismiss below clears
        // SplashScreen.splashView and the later assertions still need the view itself.
        View splash = SplashScreen.splashView;
        idle();
        // Once the splash ad has shown, the splash view is detached from its parent and a splash
        // time is stored in the prefs that startApp cleared.
        assertNull(splash.getParent());
        assertTrue(ChannelHelper.getInstance().getLong("splash_time") > 0);
        // the splash's own timeout closes it later, the ad having detached it
        SplashScreen.dismissSplash(true);
        idle();
        assertNull(SplashScreen.splashView);
    }

    @Test
    public void gdtSplashWithoutAnAdIsNotTakenAsShown() throws Exception {
        configure("10212=");
        // as SplashTask starts it, for a position GDT has no ad for
        SplashManager.createAd(2).loadAd("");
        idle();
        // startApp clears the prefs, so 0 here means the load with no ad stored no splash time.
        assertEquals(0, ChannelHelper.getInstance().getLong("splash_time"));
    }

    @Test
    public void bannerShowsReportsItsClickAndCloses() throws Exception {
        configure("10104=1");
        listen("showBanner");
        NativeBridge.getInstance().showToast("bottom");
        idle();
        View banner = BannerManager.container;
        // The banner sits directly in the content layout that AdController.initAds set up.
        assertEquals(AdController.contentLayout, banner.getParent());
        banner.performClick();
        // Closing needs no idle(): the banner is detached within this call.
        NativeBridge.getInstance().closeFloatingAd();
        assertNull(banner.getParent());
        // The show reply carries a yRate whose value is not fixed by the test, so only its prefix
        // is compared; the reply itself serves as the failure message.
        assertTrue(replies.get(0), replies.get(0).startsWith("showBanner 1 {\"msg\":\"show\",\"channel\":1,\"yRate\":"));
        assertEquals("showBanner 1 {\"msg\":\"clicked\",\"channel\":1}", replies.get(1));
    }

    @Test
    public void bannerWithoutPlatformAnswersTheError() throws Exception {
        configure("10102=1");
        listen("showBanner");
        NativeBridge.getInstance().showToast("bottom");
        // Only 10102 is set here, not the 10104 the showing test sets, and the error arrives
        // within showToast, before any idle().
        assertEquals(Arrays.asList("showBanner 0 没有配置此平台广告序列"), replies);
    }

    @Test
    public void bannerOfAPlatformWithoutBannersAnswersTheError() throws Exception {
        // 20 matches position p20, the only entry in POSITIONS without a banner id.
        configure("10104=20");
        listen("showBanner");
        NativeBridge.getInstance().showToast("bottom");
        assertEquals(Arrays.asList("showBanner 0 没有配置此平台广告序列"), replies);
    }

    @Test
    public void expressAdShowsAtItsPlaceAndReportsItsClick() throws Exception {
        configure("10103=2");
        listen("showExpress");
        NativeBridge.getInstance().showOverlay(120f, 1334f, "top", 1, 0);
        idle();
        // The first view in adViews is the one showOverlay placed.
        View ad = ExpressAdManager.adViews.get(0);
        assertEquals(AdController.contentLayout, ad.getParent());
        ad.performClick();
        assertEquals(Arrays.asList("showExpress 1 {\"msg\":\"show\",\"channel\":2}",
                "showExpress 1 {\"msg\":\"clicked\",\"channel\":2}"), replies);
    }

    @Test
    public void expressAdOnAPlatformWithoutExpressAdsAnswersTheError() throws Exception {
        configure("10103=2");
        // Replacing the order configure produced with the single entry "6" leaves showOverlay
        // without an express channel, so it answers code 0 at once.
        AdController.interstitialIds = new String[]{"6"};
        listen("showExpress");
        NativeBridge.getInstance().showOverlay(120f, 1334f, "top", 1, 0);
        assertEquals(Arrays.asList("showExpress 0 没有配置此平台广告序列"), replies);
    }

    @Test
    public void fullExpressShowsTheCoinsAroundTheAdAndCloses() throws Exception {
        configure("10103=1");
        listen("showFullExpress");
        FullExpressManager.show("金币", "元", "100", "0", "今日", "", 0, "1");
        idle();
        // The third argument to show, "100", appears in txt_value, and the close button both
        // detaches the root view and ends the reply sequence.
        View root = FullExpressManager.current.rootView;
        assertEquals("100", ((TextView) root.findViewById(R.id.txt_value)).getText().toString());
        root.findViewById(R.id.close_button).performClick();
        assertNull(root.getParent());
        assertEquals(Arrays.asList("showFullExpress 1 {\"msg\":\"show\",\"channel\":1}",
                "showFullExpress 1 {\"msg\":\"close\",\"channel\":1} end"), replies);
    }

    @Test
    public void fullScreenVideoPlaysToTheEnd() throws Exception {
        configure("10102=1");
        listen("showFullScreenVideo");
        // The channel is built from the first entry of the full-screen order and the TT config,
        // then shows its first ad id; the video plays to the end, giving show, complete and a
        // finishing close.
        TtFullScreenAd channel = new TtFullScreenAd(Integer.parseInt(AdJsonConfig.fullScreenVideoOrder[0]));
        channel.parseFromJson(AdController.ttConfig);
        channel.showAd(channel.adIds.get(0));
        idle();
        assertEquals(Arrays.asList("showFullScreenVideo 1 {\"msg\":\"show\",\"channel\":1}",
                "showFullScreenVideo 1 {\"msg\":\"complete\",\"channel\":1}",
                "showFullScreenVideo 1 {\"msg\":\"close\",\"channel\":1} end"), replies);
    }

    @Test
    public void fullScreenVideoOfAPlatformWithoutAChannelAnswersTheError() throws Exception {
        configure("10102=1");
        AdJsonConfig.fullScreenVideoOrder = new String[]{"5"};
        listen("showFullScreenVideo");
        // JSBridge.showFullScreenVideo registers its handler on mWebView, so a fresh BridgeWebView
        // is set first; the handler is then called with "{}" and the recorded callback, as a call
        // from the page arrives.
        JSBridge.mWebView = new BridgeWebView(activity);
        JSBridge.showFullScreenVideo();
        JSBridge.mWebView.responseCallbacks.get("showFullScreenVideo").handle("{}", JsCallbacks.callbacks.get("showFullScreenVideo"));
        assertEquals(Arrays.asList("showFullScreenVideo 0 没有配置此平台广告序列"), replies);
    }

    @Test
    public void interstitialShowsAndCloses() throws Exception {
        configure("10102=2");
        listen("showInteraction");
        // The second entry of the interaction order is used here; both replies report channel 2,
        // the GDT platform of position p2.
        GdtInteractionAd channel = new GdtInteractionAd(Integer.parseInt(AdJsonConfig.interactionOrder[1]));
        channel.parseFromJson(AdController.gdtConfig);
        channel.showAd(channel.adIds.get(0));
        idle();
        assertEquals(Arrays.asList("showInteraction 1 {\"msg\":\"show\",\"channel\":2}",
                "showInteraction 1 {\"msg\":\"close\",\"channel\":2} end"), replies);
    }
}
