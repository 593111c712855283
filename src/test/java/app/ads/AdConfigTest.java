package app.ads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.bridge2.GameConfig;
import app.raldetor.ChannelHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The ad config chain (position details, then AdController.initAds) and the rules it sets. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdConfigTest extends AdsTestBase {

    @Test
    public void positionsGivePlatformsAndSlotListsKeepTheConfiguredOnes() throws Exception {
        configure("10102=20,1,5", "10106=1");
        // 5 has no position; 2 is in no slot list, so it is dropped
        assertArrayEquals(new String[]{"20", "1"}, AdController.splashIds);
        assertArrayEquals(new String[]{"1"}, AdController.drawIds);
        assertArrayEquals(new int[]{1, -1, 20}, GameConfig.screenBreakpoints);
        assertArrayEquals(new String[]{"1", "20"}, AdJsonConfig.fullScreenVideoOrder);
        assertArrayEquals(new String[]{"1", "2"}, AdJsonConfig.interactionOrder);
        assertEquals("tt-v1,tt-v2", AdJsonConfig.getVideoIds(1));
    }

    @Test
    public void lockOfTodayHoldsItsPlatformWithoutFallback() throws Exception {
        // the lock's date is the registration day (todayDate), 3 days ago; its 3 days run to today
        String today = ChannelHelper.getDateString(GameConfig.lastSyncTime, "yyyyMMdd");
        configure("10102=1,2", "10001=19990101:3:a", "10002=" + today + ":3:x:y");
        assertEquals(2, AdController.lockedPlatform);
        assertEquals("x,y", AdController.lockedIds);
        assertEquals(2, AdController.getAvailablePlatformId());
        assertEquals(0, AdController.nextAvailablePlatform(2));
    }

    @Test
    public void playModeIntervalAndProbability() throws Exception {
        configure("10102=1,2", "10051=1,3,5,0", "10052=2,2,50000,100");
        assertEquals(3, AdController.getPlayMode(1, true));
        assertEquals(300000L, AdController.getShowInterval(1));
        assertEquals(50000L * 60000L, AdController.getShowInterval(2));
        assertEquals(2, AdController.getPlayMode(2, false));
        boolean forced = false;
        for (int i = 0; i < 20 && !forced; i++) {
            forced = AdController.getPlayMode(2, true) == 1;
        }
        assertTrue(forced);
        assertEquals(1, AdController.getPlayMode(20, true));
    }

    @Test
    public void rewardPlatformsRotateAndTheFallbackSkipsTheCurrent() throws Exception {
        configure("10102=2,1,20");
        assertEquals(2, AdController.getAvailablePlatformId());
        assertEquals(1, AdController.getAvailablePlatformId());
        assertEquals(20, AdController.getAvailablePlatformId());
        assertEquals(2, AdController.getAvailablePlatformId());
        assertEquals(20, AdController.nextAvailablePlatform(1));
    }
}
