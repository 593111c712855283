/*
 * Builds ad reports as JSON and sends each one on its own new thread, so callers never wait on the
 * network. Events go URL-encoded in the query of a GET to endpoint 1202 through LogFetchTask. Ad
 * details go as a JSON POST body to endpoint 1201 through LogUploadTask.
 */
package app.game.sdk;

import com.meituan.robust.ChangeQuickRedirect;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class LogConfig {
    /**
     * Base address comes from ServerSettings under the key "log", with a fallback host. The
     * trailing slash lets task classes append an endpoint, as in logUrl + "1202".
     */
    public static String logUrl = app.config.ServerSettings.url("log", "http://203.0.113.10:8081") + "/log/";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Sends ad event code of adId on platform (1 loaded, 2 shown, 3 clicked, 4 download started,
     * 5 downloaded, 7 installed, 8 video error, 9 not installed, 10 closed) to endpoint 1202.
     */
    public static void reportAdEvent(int platform, String adId, String code) {
        JSONObject data = new JSONObject();
        try {
            data.put("platform", platform).put("ad_id", adId).put("event", code);
            // The whole JSON object is URL-encoded because it travels as the value of the data
            // query parameter. If building or encoding fails, the error is only printed and no
            // thread starts.
            new Thread(new LogFetchTask(URLEncoder.encode(data.toString(), "utf-8"))).start();
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /** Sends a loaded ad's details and its raw data to endpoint 1201. */
    public static void reportAdInfo(int platform, String adId, String appPkg, String appSize, String appName, String iconUrl, String appUrl, String videoUrl, String videoFileHash, String raw) {
        JSONObject data = new JSONObject();
        try {
            data.put("platform", platform).put("ad_id", adId).put("package_name", appPkg).put("app_size", appSize)
                    .put("app_name", appName).put("icon_url", iconUrl).put("app_url", appUrl).put("video_url", videoUrl)
                    .put("video_hash", videoFileHash).put("raw", raw);
        } catch (JSONException e) {
            e.printStackTrace();
            // A put failure stops here, so no partial report is posted.
            return;
        }
        new Thread(new LogUploadTask(data.toString())).start();
    }
}
