/*
 * Static helpers that decide whether a splash ad may show, pick the ad id for it and build the ad
 * object. isShowable reads rules from ScreenConfig and counters from ChannelHelper, and dismisses
 * the splash itself whenever it answers false. getChannel rotates through AdController.drawIds
 * with a persisted index. createAd maps a channel number to a splash ad and lets AdJsonConfig fill
 * its ids.
 */
package app.ads.splash;

import app.ad.splash.GdtSplashAd;
import app.ad.splash.TtSplashAd;
import app.ads.AdController;
import app.ads.AdJsonConfig;
import app.bridge2.GameConfig;
import app.core.SplashScreen;
import app.raldetor.ChannelHelper;
import app.raldetor.ScreenConfig;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Calendar;

public class SplashManager
{
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 配置开屏广告
     */
    public static SplashAd createAd(int type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(type)}, null, changeQuickRedirect, true, 804, new Class[]{Integer.TYPE}, SplashAd.class);
        if (result.isSupported) {
            return (SplashAd) result.result;
        }
        SplashAd ad = null;
        // Types 1 and 2 pick the two channel classes; any other value returns null without parsing
        // a config.
        switch (type) {
            case 1://频道1
                ad = new TtSplashAd(1);
                break;
            case 2://频道2
                ad = new GdtSplashAd(2);
                break;
            default:
                break;
        }
        if (ad != null) {
            AdJsonConfig.parseSplashConfig(ad);
        }
        return ad;
    }

    /**
     * 开屏频道控制
     */
    public static String getChannel() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 807, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String drawIds[] = AdController.drawIds;
        if (drawIds != null && drawIds.length > 0) {
            int currentIndex = ChannelHelper.getInstance().getInt("splashChannelIndex");
            // Example: with three ids and a stored value of 4, index is 1, drawIds[1] is returned
            // and 2 is stored, so the next call returns drawIds[2].
            int index = currentIndex % drawIds.length;
            ChannelHelper.getInstance().putInt("splashChannelIndex", index + 1);
            return drawIds[index];
        }
        return "";
    }


    /**
     * 条件控制显示开屏广告
     */
    public static boolean isShowable()
    {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 808, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        ScreenConfig.Entry entry = ScreenConfig.getInstance().getCurrentEntry();
        // Defaults used when no config entry exists; as the code uses them, slot 0 is a minimum
        // day count, slot 1 the daily allowance, slot 2 the show type and slot 3 a minimum open
        // count.
        int[] vector = new int[4];
        vector[0] = 3;
        vector[1] = 100;
        vector[2] = 1;
        vector[3] = 3;
        if (entry != null) {
            vector[0] = entry.enabled;
            vector[1] = entry.probability;
            vector[2] = entry.showType;
            vector[3] = entry.times;
        }

        Calendar instalDate = Calendar.getInstance();
        long installTime = GameConfig.lastSyncTime;
        instalDate.setTimeInMillis(installTime);
        Calendar nowDate = Calendar.getInstance();

        int totalTimes = ChannelHelper.getInstance().getInt("splash_show_times");
        long lastTime = ChannelHelper.getInstance().getLong("splash_last_time");
        // A zero last time means nothing was recorded yet, so the full allowance from slot 1
        // applies.
        if (lastTime == 0) {
            totalTimes = vector[1];
        }
        long openAppTimes = ChannelHelper.getInstance().getLong("open_app_times");
        long nowTime = nowDate.getTimeInMillis();
        // Show type 2 gates on the app open count and type 1 on days since
        // GameConfig.lastSyncTime; any other type skips both checks.
        if (vector[2] == 2) {
            if (openAppTimes < vector[3]) {
                SplashScreen.dismissSplashNow();
                return false;
            }
        } else if (vector[2] == 1) {
            // Whole days since lastSyncTime: 2.5 days gives 2, which is below the default minimum
            // of 3 and hides the splash.
            double days = Math.floor((nowTime - instalDate.getTimeInMillis()) / (1000 * 60 * 60 * 24d));
            if (days < vector[0]) {
                SplashScreen.dismissSplashNow();
                return false;
            }
        }

        Calendar lastTimeDate = Calendar.getInstance();
        lastTimeDate.setTimeInMillis(lastTime);
        // Truncating to the start of that day makes the check below count calendar days: last
        // shown at 23:00 yesterday and now 01:00 gives 25 hours, so 1 day, and the allowance
        // resets.
        lastTimeDate.set(Calendar.HOUR_OF_DAY, 0);
        lastTimeDate.set(Calendar.MINUTE, 0);
        lastTimeDate.set(Calendar.SECOND, 0);
        long lastDayBeginTime = lastTimeDate.getTimeInMillis();
        long days = (nowTime - lastDayBeginTime) / (1000 * 60 * 60 * 24);
        if (days >= 1) {
            totalTimes = vector[1];
        }
        // This method only reads the counters; nothing here decrements splash_show_times or
        // updates splash_last_time.
        if (totalTimes <= 0) {
            SplashScreen.dismissSplashNow();
            return false;
        }
        return true;
    }

}
