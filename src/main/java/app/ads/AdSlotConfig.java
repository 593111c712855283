package app.ads;

import org.json.JSONObject;

/** One value of a platform's ad position details (AdJsonConfig), e.g. "splash" or "video". */
public class AdSlotConfig {
    /** The value of key for the platform, or null when the platform or the key is absent. */
    public static String getSlotValue(int platform, String key) {
        JSONObject config = AdJsonConfig.configs.get(platform);
        return config != null && config.has(key) ? config.optString(key) : null;
    }
}
