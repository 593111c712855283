/*
 * Checks the web ad path. The h5_url config gives WebAdManager a position and a default page, and
 * AdRedirectTask asks the test server for that position's page. The close listener then takes the
 * container down and answers the page's openWebAd callback. The view state that showing would
 * build is assembled by hand here.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import ad.web.AdCloseListener;
import ad.web.AdRedirectTask;
import ad.web.WebAdManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import stubs.server.GameServer;

/** JS openWebAd: the ad page from the ad server for the configured position, and its close. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebAdTest extends AdsTestBase {

    @Test
    public void webAdOpensTheServersPageAndItsCloseAnswersThePage() throws Exception {
        WebAdManager.parseH5Url(new JSONObject().put("h5_url", "7," + GameServer.base() + "/ad/web/default"));
        CountDownLatch latch = new CountDownLatch(1);
        // The task runs on this thread, so redirectUrl is already set when run returns; the server
        // answers with the page for position 7.
        new AdRedirectTask("position=" + WebAdManager.position, latch).run();
        assertEquals(GameServer.base() + "/ad/web/7", WebAdManager.redirectUrl);

        listen("openWebAd");
        WebAdManager.container = new RelativeLayout(activity);
        activity.addContentView(WebAdManager.container, new RelativeLayout.LayoutParams(-1, -1));
        WebAdManager.webView = new WebView(activity);
        WebAdManager.container.addView(WebAdManager.webView);
        WebAdManager.skipButton = new ImageView(activity);
        WebAdManager.showing = true;
        // With the countdown at zero and the open time now, the single skip click below is
        // expected to close the ad.
        WebAdManager.countdownMillis = 0;
        WebAdManager.openTime = System.currentTimeMillis();
        WebAdManager.webView.loadUrl(WebAdManager.redirectUrl);
        new AdCloseListener().onClick(WebAdManager.skipButton);
        assertNull(WebAdManager.container.getParent());
        assertEquals(Arrays.asList("openWebAd 1 {\"msg\":\"close\",\"channel\":11,\"success\":0} end"), replies);
    }

    @Test
    public void h5UrlWithoutAPositionKeepsTheLastOne() throws Exception {
        WebAdManager.parseH5Url(new JSONObject().put("h5_url", "7," + GameServer.base() + "/ad/web/default"));
        WebAdManager.parseH5Url(new JSONObject().put("h5_url", GameServer.base() + "/ad/web/default"));
        // The second h5_url has no comma-separated position, so the earlier position 7 stays in
        // place.
        assertEquals("7", WebAdManager.position);
    }
}
