/*
 * Process-wide static configuration: URLs, paths, tokens, update and cache settings, and the table
 * of games. loadGameList fills gamesById from a server JSON array and picks the main game.
 * getGameUrl and decodeGameSecret then look up entries by id and fall back to the main game when
 * the id is unknown. setBaseUrl splits a game URL into origin and path prefix. All state sits in
 * static fields with no synchronization, so the order of writes and reads is up to the callers.
 */
package app.core;

import android.text.TextUtils;
import android.util.Log;

import app.bridge2.NativeBridge;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Game entries keyed by bet_game_id; loadGameList replaces the whole table.
     */
    public static Map<Integer, GameEntry> gamesById = new HashMap<>();
    /**
     * Id of the last type-1 entry seen by loadGameList. It stays 0 until then and is the fallback
     * key for the lookups.
     */
    public static int mainGameId = 0;

    public static boolean splashLogoReady;
    public static String hallIndexUrl = app.config.ServerSettings.url("files", "https://files.example") + "/app/wzq/hall/index.html";

    public static String gameUrl = "";
    public static String pathPrefix;
    public static String origin;
    public static String cdnRoot = "";
    public static String resourcePath = "";
    public static String[] resourceExtensions = {
            "html", "png", "jpg", "jpeg", "gif", "svg", "js", "json", "cer",
            "obj", "dae", "fbx", "mtl", "stl", "3ds", "mp3",
            "pvr", "wav", "plist", "ttf", "fnt", "gz", "ccz",
            "m4a", "mp4", "bmp", "atlas", "swf", "ani", "part", "proto", "bin", "sk", "mipmaps",
            "wasm", "css", "txt", "zip", "tt", "map", "ogg","silk","dbbin","dbmv",
            "etc","lmat","lm","ls","lh","lani","lav","lsani","ltc","pkm","pvr"
    };
    public static String updateMessage = "";
    public static int minVersion = 0;
    public static int forceUpdateLevel = 0;
    public static boolean cacheEnabled = true;
    public static String pendingUrl = "";

    /** Resource cache directory (files/resCache/). */
    public static String appChannel;
    public static String deviceId;
    public static String appName = "";
    /** URL, MD5 and version of the new APK. */
    public static String storagePath = "";
    public static String logPath = "";
    public static String accessToken = "";
    /** Patch version to take over at start, and the patch version in use. */
    public static String refreshToken = "";
    public static String sessionId = "";
    public static String userName;
    /** APK download directory (external cache apkDownload/). */
    public static String userToken;
    /** Media (screen recording) directory (external cache media/). */
    public static String userId;
    public static int retryCount = 0;
    public static Map<String, String> settingsMap = new HashMap<>();
    public static int pageIndex = 0;
    public static int platformType = 1;
    /**
     * 50 * 1024 * 1024 = 52,428,800 bytes, i.e. 50 MiB.
     */
    public static long maxCacheBytes = 50 * 1024 * 1024;
    public static String robustDir;
    public static String blockWordsDir;
    public static int patchMode;
    public static String patchUrl;
    public static String indexUrl;
    public static String debugIndexUrl;
    public static boolean channelFixed;
    public static boolean channelPreset;
    /** Channel forced by the build (resource forceChannelId); "" or "0" means none. */
    public static String mainChannelOverride;

    /**
     * 取出游戏 secret
     */
    public static String decodeGameSecret(int gameId) {
        // PatchProxy lets a hot-fix patch take over: when isSupported is set, the patch's result
        // is returned and the body below is skipped. Each static method here starts this way.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(gameId)}, null, changeQuickRedirect, true, 20, new Class[]{Integer.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // In debug mode nothing is decoded and the result is the empty string.
        if (app.bridge2.GameConfig.debugMode) {
            return "";
        }
        GameEntry gameEntry = gamesById.get(gameId);
        // An unknown id falls back to the main game's secret; if that entry is missing too, the
        // result is the empty string.
        if (gameEntry == null) {
            Log.e("GameConfig", "decodeGameSecret null, id: " + gameId);
            gameEntry = gamesById.get(mainGameId);
            if (gameEntry == null) {
                return "";
            }
        }
        // NativeBridge.decodeSecret produces the returned string from the entry's stored secret,
        // which may be null if the JSON had no bet_game_secret.
        return NativeBridge.getInstance().decodeSecret(gameEntry.secret);
    }

    public static void loadGameList(JSONArray jsonArray) throws JSONException {
        if (PatchProxy.proxy(new Object[]{jsonArray}, null, changeQuickRedirect, true, 18, new Class[]{JSONArray.class}, Void.TYPE).isSupported) {
            return;
        }
        // Clearing first drops games absent from the new list, but mainGameId keeps its old value
        // if no new entry has type 1.
        gamesById.clear();
        int size = jsonArray.length();
        for (int i = 0; i < size; i++) {
            GameEntry gameEntry = new GameEntry(jsonArray.getJSONObject(i));
            // If several entries have type 1, the last one wins; its id is also mirrored into
            // bridge2 GameConfig.gameState.
            if (gameEntry.type == 1) {
                mainGameId = gameEntry.id;
                app.bridge2.GameConfig.gameState = mainGameId;
            }
            // A repeated id overwrites the earlier entry.
            gamesById.put(gameEntry.id, gameEntry);
        }
    }
    
    public static String getGameUrl(int gameId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(gameId)}, null, changeQuickRedirect, true, 19, new Class[]{Integer.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        GameEntry gameEntry = gamesById.get(gameId);
        // Same fallback as decodeGameSecret: an unknown id gives the main game's URL, and with no
        // main game the result is the empty string. The URL itself is null if the entry had no
        // bet_game_url.
        if (gameEntry == null) {
            Log.e("GameConfig", "getGameUrlById null, id: " + gameId);
            gameEntry = gamesById.get(mainGameId);
            if (gameEntry == null) {
                Log.e("GameConfig", "lobby gameList null or mainGameId null" + gameId);
                return "";
            }
        }
        return gameEntry.url;
    }

    public static void setBaseUrl(String baseUrl) {
        if (PatchProxy.proxy(new Object[]{baseUrl}, null, changeQuickRedirect, true, 15, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null or empty input leaves gameUrl, pathPrefix and origin unchanged.
        if (TextUtils.isEmpty(baseUrl)) {
            return;
        }
        gameUrl = baseUrl;
        String[] split = baseUrl.split("/");
        pathPrefix = "/";
        for (int i = 3; i < split.length - 1; i++) {
            pathPrefix += split[i] + "/";
        }
        origin = split[0] + "//" + split[2];
    }

    /**
     * One game from the server list. Keys missing from the JSON leave id and type at 0 and url and
     * secret null.
     */
    public static class GameEntry {
        public int id;
        public String url;
        public int type;
        public String secret;

        public GameEntry(JSONObject jsonObject) throws JSONException {
            if (jsonObject.has("bet_game_id")) {
                this.id = jsonObject.getInt("bet_game_id");
            }
            if (jsonObject.has("bet_game_name")) {
                String unused = jsonObject.getString("bet_game_name");
            }
            if (jsonObject.has("bet_game_banner")) {
                String unused2 = jsonObject.getString("bet_game_banner");
            }
            if (jsonObject.has("bet_game_url")) {
                this.url = jsonObject.getString("bet_game_url");
            }
            if (jsonObject.has("bet_game_type")) {
                this.type = jsonObject.getInt("bet_game_type");
            }
            if (jsonObject.has("bet_game_secret")) {
                this.secret = jsonObject.getString("bet_game_secret");
            }
            if (jsonObject.has("uuid")) {
                String unused3 = jsonObject.getString("uuid");
            }
        }
    }
}
