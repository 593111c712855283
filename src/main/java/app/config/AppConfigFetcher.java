/*
 * Fetches the app config over HTTP on whatever thread runs it, replaces GlobalAppConfig.configs
 * with the key/value pairs from the response's data object, and then calls the listener's
 * onConfigLoaded. The URL asks for a fixed list of keys for GameConfig.gameId. The map is swapped
 * for a new empty one as soon as any body arrives, before parsing, so a reader calling
 * GlobalAppConfig.getConfig meanwhile sees missing keys rather than a null map. When no body comes
 * back, neither the map nor the listener is touched.
 */
package app.config;

import app.bridge2.GameConfig;
import app.net.HttpUtil;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AppConfigFetcher implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Notified once a response body has been read, whether or not it parsed or reported code 0.
     */
    public final GlobalAppConfig.ConfigListener listener;

    public AppConfigFetcher(GlobalAppConfig.ConfigListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // When a patch handles run, the whole fetch is skipped.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 989, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Builds game_id=<id>&conf_keys=app_index_url,app_index_url_review,…,first_auto_login,down_owner_apk,
        // with keys comma-joined and no spaces. Each returned key becomes a config key unchanged.
        StringBuilder urlBuilder = new StringBuilder();
        // The base comes from ServerSettings.url for "api"; /api/v1/ is appended directly, with no
        // check for a trailing slash.
        urlBuilder.append(ServerSettings.url("api", "https://api.game.example") + "/api/v1/");
        urlBuilder.append("game/appConfig?");
        urlBuilder.append("game_id=");
        urlBuilder.append(GameConfig.gameId);
        urlBuilder.append("&");
        urlBuilder.append("conf_keys=");
        urlBuilder.append("app_index_url");
        urlBuilder.append(",");
        urlBuilder.append("app_index_url_review");
        urlBuilder.append(",");
        urlBuilder.append("app_sms_ignore_image_captcha");
        urlBuilder.append(",");
        urlBuilder.append("app_need_login");
        urlBuilder.append(",");
        urlBuilder.append("app_random_device_id");
        urlBuilder.append(",");
        urlBuilder.append("app_block_words_url");
        urlBuilder.append(",");
        urlBuilder.append("first_auto_login");
        urlBuilder.append(",down_owner_apk");

        // Only a non-null body goes on; null skips both the map reset and the listener.
        String result = HttpUtil.readStream(HttpUtil.openGetStream(urlBuilder.toString()), "utf-8");
        if(result != null){
            // Reset before parsing, so a non-zero code, a JSON error or an empty data object all
            // leave configs as an empty map, not null.
            GlobalAppConfig.configs = new HashMap<>();
            try {
                JSONObject resp = new JSONObject(result);
                // Only code 0 fills the map; any other code still reaches the listener with an
                // empty map.
                if(resp.getInt("code") == 0){
                    JSONObject data = resp.getJSONObject("data");
                    JSONArray keys = data.names();
                    // names() is null when data has no entries
                    if (keys != null) {
                        int len = keys.length();
                        for(int i = 0;i < len;i++){
                            String configKey = keys.get(i).toString();
                            // A JSONException part-way keeps the keys stored so far and jumps to
                            // the catch.
                            String configValue = data.getString(configKey);
                            GlobalAppConfig.configs.put(configKey, configValue);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs even after a JSONException, so the listener must cope with partial or empty
            // configs.
            listener.onConfigLoaded();
        }
    }
}
