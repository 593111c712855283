package app.ad.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.ads.AdsTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import device.info.DeviceUtils;
import stubs.device.Wait;
import stubs.server.AdEndpoints;

/** JS showRewardVideoObj / showPtRewardVideoObj, as their handlers call AdVideoManager. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RewardVideoTest extends AdsTestBase {

    @Test
    public void videoPlaysAndThePageGetsPlayingThenRewarded() throws Exception {
        configure("10102=1");
        listen("showRewardVideoObj");
        AdVideoManager.selectPlatform(7, true);
        idle();
        assertEquals(Arrays.asList("showRewardVideoObj 1 {\"state\":1,\"channel\":1}",
                "showRewardVideoObj 1 {\"state\":2,\"channel\":1} end"), replies);
        Wait.until(() -> AdEndpoints.adEvents.stream().anyMatch(e -> e.contains("\"event\":\"10\"")));
        assertTrue(AdEndpoints.adEvents.toString(), AdEndpoints.adEvents.stream().anyMatch(e -> e.contains("tt-v1") && e.contains("\"event\":\"10\"")));
    }

    @Test
    public void platformWithoutVideoFallsBackToTheNext() throws Exception {
        configure("10102=2,1");
        listen("showRewardVideoObj");
        AdVideoManager.selectPlatform(7, true);
        idle();
        assertEquals("showRewardVideoObj 1 {\"state\":2,\"channel\":1} end", replies.get(replies.size() - 1));
    }

    @Test
    public void secondRequestWithinFiveSecondsIsRefused() throws Exception {
        configure("10102=1");
        AdVideoManager.selectPlatform(7, true);
        listen("showRewardVideoObj");
        AdVideoManager.selectPlatform(7, true);
        assertEquals(Arrays.asList("showRewardVideoObj 0 {\"state\":1,\"channel\":1} end"), replies);
    }

    @Test
    public void blockedVersionEndsAsRewardedWithoutVideo() throws Exception {
        configure("10102=1", "10213=0;x|" + DeviceUtils.getAppVersionCode(activity) + ";");
        listen("showRewardVideoObj");
        AdVideoManager.selectPlatform(7, true);
        idle();
        assertEquals(Arrays.asList("showRewardVideoObj 1 {\"state\":2,\"channel\":0} end"), replies);
        assertTrue(AdVideoManager.loadedVideos.isEmpty());
    }

    @Test
    public void playModeTwoPlaysOneAndQueuesTheOther() throws Exception {
        configure("10102=1", "10051=1,2,1,0");
        listen("showRewardVideoObj");
        AdVideoManager.selectPlatform(7, true);
        idle();
        assertEquals(1, AdVideoManager.readyQueue.get(1).size());
        AdVideoManager.lastRequestTime = 0;
        listen("showRewardVideoObj");
        replies.clear();
        AdVideoManager.selectPlatform(7, true);
        idle();
        assertEquals("showRewardVideoObj 1 {\"state\":2,\"channel\":1} end", replies.get(replies.size() - 1));
    }

    @Test
    public void silentVideoAnswersShowPtRewardVideo() throws Exception {
        configure("10102=20");
        listen("showPtRewardVideoObj");
        AdVideoManager.playVideo(20, 7);
        idle();
        assertEquals(Arrays.asList("showPtRewardVideoObj 1 {\"state\":2,\"channel\":20} end"), replies);
    }
}
