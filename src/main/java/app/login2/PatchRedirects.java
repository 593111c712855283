package app.login2;

import app.game.sdk.LogFetchTask;

import com.meituan.robust.ChangeQuickRedirect;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Holds the Robust redirect field, which a loaded patch may set, and the reward videos' package
 * report.
 */
public class PatchRedirects {

    public static ChangeQuickRedirect changeQuickRedirect;

    /** Sends the loaded reward videos' packages of a platform, "pkg:flag,..." (flag 1: may play), to log endpoint 1202. */
    public static void reportBanPackage(int type, int platform, String packages) {
        try {
            String data = new JSONObject().put("type", type).put("platform", platform).put("packages", packages).toString();
            new Thread(new LogFetchTask(URLEncoder.encode(data, "utf-8"))).start();
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
