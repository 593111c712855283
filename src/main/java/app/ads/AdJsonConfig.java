package app.ads;

import app.ad.express.BaseExpressAd;
import app.ad.fullscreen.FullExpressAd;
import app.ads.banner.BaseBanner;
import app.ads.splash.SplashAd;
import app.bridge2.GameConfig;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The ad position details (AdPositionCallback), one JSON per platform: its code ("ad_platform")
 * fills GameConfig.screenBreakpoints at the position's index, and each format reads its ids from
 * it with its own parser ("splash", "banner", "flow_1"/"flow_2"/"flow_bottom", "ad_five_seconds",
 * "screen", "video").
 */
public class AdJsonConfig {
    public static HashMap<Integer, JSONObject> configs = new HashMap<>();
    /** Platform codes whose position has a full-screen video ("ad_five_seconds"), in position order. */
    public static String[] fullScreenVideoOrder;
    /** Platform codes whose position has an interstitial ("screen"), in position order. */
    public static String[] interactionOrder;

    public static void storeAdItem(JSONObject item, int index) {
        int platform = item.optInt("ad_platform");
        GameConfig.screenBreakpoints[index] = platform;
        configs.put(platform, item);
        if (platform == 1) {
            AdController.ttConfig = item;
        } else if (platform == 2) {
            AdController.gdtConfig = item;
        }
        fullScreenVideoOrder = order("ad_five_seconds");
        interactionOrder = order("screen");
    }

    private static String[] order(String key) {
        List<String> codes = new ArrayList<>();
        for (int platform : GameConfig.screenBreakpoints) {
            JSONObject config = configs.get(platform);
            if (config != null && config.has(key) && !codes.contains("" + platform)) {
                codes.add("" + platform);
            }
        }
        return codes.toArray(new String[0]);
    }

    /** The platform's JSON; an empty one when it has none, so the parsers leave their lists empty. */
    public static JSONObject getConfig(int platform) {
        JSONObject config = configs.get(platform);
        return config != null ? config : new JSONObject();
    }

    /** The platform's reward video ids, a comma list ("" when none). */
    public static String getVideoIds(int platform) {
        return getConfig(platform).optString("video", "");
    }

    public static void parseAdConfig(BaseExpressAd ad) {
        ad.parseConfig(getConfig(ad.channel));
    }

    public static void parseFullExpressFlow(FullExpressAd ad) {
        ad.parseFlow(getConfig(ad.channel));
    }

    public static void getBanner(BaseBanner banner) {
        banner.parseBanners(getConfig(banner.channel));
    }

    public static void parseSplashConfig(SplashAd ad) {
        ad.parseConfig(getConfig(ad.adType));
    }
}
