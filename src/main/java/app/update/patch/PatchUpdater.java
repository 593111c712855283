package app.update.patch;

import android.text.TextUtils;

import app.core.GameConfig;
import app.login2.RequestParams;
import app.net.HttpUtil;
import app.raldetor.ChannelHelper;

import com.dortetix.h5game.MainActivity;

import device.info.DeviceUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hot-fix patch and shell (APK) update reports on the own server: the patch check (POST
 * game/patchVersion, reply {patch_mode, patch_url, patch_ver}) and the update steps (POST
 * log/shellUpdate).
 */
public class PatchUpdater {
    /** Patch version the last check offered. */
    public static String offeredVersion = "";

    /** Patch version in use as a number (0 when none). */
    public static int patchVersion() {
        try {
            return TextUtils.isEmpty(GameConfig.sessionId) ? 0 : Integer.parseInt(GameConfig.sessionId);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Asks for a patch of this version code and patch version; sets GameConfig.patchMode and patchUrl. */
    public static void checkVersionDefault() {
        ArrayList<String> params = new ArrayList<>();
        RequestParams.add("game_id", String.valueOf(app.bridge2.GameConfig.gameId), params);
        RequestParams.add("version_code", String.valueOf(DeviceUtils.getAppVersionCode(MainActivity.appContext)), params);
        RequestParams.add("patch_ver", GameConfig.sessionId, params);
        RequestParams.add("channel_id", ChannelHelper.getInstance().getMainChannel(), params);
        RequestParams.addCommonParams(params);
        RequestParams.addSign(params);
        try {
            JSONObject json = new JSONObject(HttpUtil.post("game/patchVersion", RequestParams.build(params), "utf-8"));
            if (json.getInt("code") == 0) {
                JSONObject data = json.getJSONObject("data");
                GameConfig.patchMode = data.optInt("patch_mode");
                GameConfig.patchUrl = data.optString("patch_url");
                offeredVersion = data.optString("patch_ver");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports a step of the shell update (1 new version found, 2 downloaded) with the version it
     * came from, the new version and the patch versions.
     */
    public static void reportShellUpdate(String step, String source, String version, String patchVer, String curPatchVer) {
        final ArrayList<String> params = new ArrayList<>();
        RequestParams.add("game_id", String.valueOf(app.bridge2.GameConfig.gameId), params);
        RequestParams.add("step", step, params);
        RequestParams.add("source", source, params);
        RequestParams.add("version", version, params);
        RequestParams.add("patch_ver", patchVer, params);
        RequestParams.add("cur_patch_ver", curPatchVer, params);
        RequestParams.addCommonParams(params);
        RequestParams.addSign(params);
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpUtil.post("log/shellUpdate", RequestParams.build(params), "utf-8");
            }
        }).start();
    }
}
