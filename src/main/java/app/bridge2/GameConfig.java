package app.bridge2;

import android.content.res.Resources;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * App and SDK flags: the build's own settings (read from the app's resources at start), the
 * login state and the anti-addiction state. Paths and the game list are in app.core.GameConfig.
 */
public class GameConfig {
    /** Package of the app's resources (com.dortetix.zww.R). */
    private static final String RES_PACKAGE = "com.dortetix.zww";

    // Values the code names as constants.
    public static String apiBaseUrl = app.config.ServerSettings.url("gameapi", "https://gameapi.example") + "/api/v1/";
    public static int lobbyGameId = 49;
    public static int reportPageId = 202;
    public static boolean defaultTrue = true;

    // Settings of the build, each overridable by a resource of the field's name (loadResourceConfig).
    public static int gameId = 49;
    /** 1: login, pay and config go through the NOG SDK; otherwise through the own server. */
    public static int authStateCode;
    public static int runMode;
    public static String wxAppId = "";
    /** Template of the WeChat subscribe message (JS wxOnceSubscribe). */
    public static String wxTemplateId = "";
    /** Umeng statistics are on only when this is set. */
    public static String shareUrl = "";
    public static String shareTitle = "";
    /** Share title of an image list sent without one. */
    public static String shareText = "点击微信图标，分享给好友";
    /** Resource "platformId". */
    public static String platformId = "";
    public static String agreementUrl = "";
    public static String privacyUrl = "";
    public static String thirdPartyAppId = "";
    public static String appIdPrimary = "";
    public static String appIdSecondary = "";
    /** Comma-separated permission names without the "android.permission." prefix. */
    public static String REQUEST_PERMISSIONS = "";
    /** Chat on. */
    public static boolean showAgreement;
    public static boolean isRewarded;
    public static boolean enabledAd;
    /** Main channel ids checked at start (isNetworkOk). */
    public static int[] defaultSizes;

    // State of the running app.
    /** Offline mode: no game list from the server; the bundled login page is used. */
    public static boolean debugMode;
    /** Id of the current game (main game of the list, or 50). */
    public static int gameState;
    public static float densityScale;
    public static boolean hasSplash;
    public static boolean isNetworkOk;
    /** Device login uses a stored random device id (config app_random_device_id). */
    public static boolean randomDeviceId;
    public static String cachedName;
    /** Chat server version; 1 in a release build. */
    public static int maxRetryCount;
    /** Extra info of a WeChat launch, handed once to the game page. */
    public static String extraInfo = "";
    /** Play-time state sent to the game page: 0 not timed out, else by time-out type (TimeOutHandler). */
    public static int fcmState;
    public static AuthStatus authStatus;
    /** Login entry: 0 WeChat, 1 phone. */
    public static int lastErrorCode;
    /** Logged out: the next login closes the login panel. */
    public static boolean reloginPending;
    /** Reload the page after login ("reload" of the JS login call). */
    public static boolean loggingEnabled;
    public static String userId;
    /** WeChat open id of the user. */
    public static String channelId;
    /** Phone number of the user. */
    public static String cachedText;
    /** Avatar URL of the user. */
    public static String pendingOrderId;
    /** Nick name of the user. */
    public static String pendingProductId;
    /** Ticket of the image captcha. */
    public static String sessionId;
    /** Registration time of the user (ms). */
    public static long lastSyncTime;
    /** Server time at login (ms). */
    public static long serverTimeOffset;
    /** Local time at login (ms). */
    public static long localTimeBase;
    public static JSONObject userInfoJson;
    /** Ad platform codes. */
    public static int[] screenBreakpoints;

    /** Anti-addiction (real-name) state of the user. */
    public static class AuthStatus {
        public int reportState;
        public int baseLimit;
        /** Verify status: 0 not verified. */
        public int authState;
        public Boolean timeOut;
        public String regInfo;
        /** Comma-separated curfew hours (start, end), as the play-time notice says them. */
        public String curfewHours = "22,8";
    }

    /** The auth status as JSON text for the game page. */
    public static String buildAuthJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("reportState", authStatus.reportState);
            json.put("baseLimit", authStatus.baseLimit);
            json.put("authState", authStatus.authState);
            json.put("timeOut", authStatus.timeOut);
            json.put("regInfo", authStatus.regInfo);
            json.put("curfewHours", authStatus.curfewHours);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Reads the build's settings from the app's resources, each by its field's name (platformId,
     * forceChannelId as app.core.GameConfig.mainChannelOverride); a setting without a resource keeps
     * its value.
     */
    public static void loadResourceConfig(Resources res) {
        gameId = integer(res, "gameId", gameId);
        authStateCode = integer(res, "authStateCode", authStateCode);
        // The other build (login SDK) as a setting: -Dzww.authStateCode=1.
        authStateCode = Integer.getInteger("zww.authStateCode", authStateCode);
        runMode = integer(res, "runMode", runMode);
        wxAppId = string(res, "wxAppId", wxAppId);
        wxTemplateId = string(res, "wxTemplateId", wxTemplateId);
        shareUrl = string(res, "shareUrl", shareUrl);
        shareTitle = string(res, "shareTitle", shareTitle);
        platformId = string(res, "platformId", platformId);
        agreementUrl = string(res, "agreementUrl", agreementUrl);
        privacyUrl = string(res, "privacyUrl", privacyUrl);
        thirdPartyAppId = string(res, "thirdPartyAppId", thirdPartyAppId);
        appIdPrimary = string(res, "appIdPrimary", appIdPrimary);
        appIdSecondary = string(res, "appIdSecondary", appIdSecondary);
        REQUEST_PERMISSIONS = string(res, "REQUEST_PERMISSIONS", REQUEST_PERMISSIONS);
        showAgreement = bool(res, "showAgreement", showAgreement);
        showAgreement = Boolean.parseBoolean(System.getProperty("zww.showAgreement", String.valueOf(showAgreement)));
        isRewarded = bool(res, "isRewarded", isRewarded);
        enabledAd = bool(res, "enabledAd", enabledAd);
        int id = res.getIdentifier("defaultSizes", "array", RES_PACKAGE);
        if (id != 0) {
            defaultSizes = res.getIntArray(id);
        }
        app.core.GameConfig.mainChannelOverride = string(res, "forceChannelId", app.core.GameConfig.mainChannelOverride);
        app.core.GameConfig.channelFixed = bool(res, "channelFixed", app.core.GameConfig.channelFixed);
        app.core.GameConfig.channelPreset = bool(res, "channelPreset", app.core.GameConfig.channelPreset);
    }

    private static String string(Resources res, String name, String value) {
        int id = res.getIdentifier(name, "string", RES_PACKAGE);
        return id != 0 ? res.getString(id) : value;
    }

    private static int integer(Resources res, String name, int value) {
        int id = res.getIdentifier(name, "integer", RES_PACKAGE);
        return id != 0 ? res.getInteger(id) : value;
    }

    private static boolean bool(Resources res, String name, boolean value) {
        int id = res.getIdentifier(name, "bool", RES_PACKAGE);
        return id != 0 ? res.getBoolean(id) : value;
    }
}
