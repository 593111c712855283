package app.login2;

import app.bridge.JsCallbacks;
import app.bridge2.GameConfig;
import app.dialog.InputDialog;
import app.game.sdk.TimeOutHandler;
import app.net.HttpUtil;
import app.raldetor.ChannelHelper;
import app.support.Logger;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Anti-addiction of the own server (the twin of GameSdkHelper.reportGameTime in SDK mode): the
 * user's play time (POST fcm/gameTime, reply {gameTime, isTimeOut} to TimeOutHandler) and the
 * real-name registration (POST fcm/realName).
 */
public class PlayTimeReporter {
    /** An auth-info request for the page (JS fcmGetAuthInfo) is on its way. */
    public static boolean requesting;

    /** Reports the start of play (the splash has closed). */
    public static void report() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetchGameTime();
            }
        }).start();
    }

    /** Fetches the play-time state and answers the page's fcmGetAuthInfo with the auth status. */
    public static void request() {
        requesting = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetchGameTime();
                requesting = false;
                if (GameConfig.authStatus != null) {
                    JsCallbacks.invokeCallback("fcmGetAuthInfo", 1, GameConfig.buildAuthJson(), true);
                } else {
                    JsCallbacks.invokeCallback("fcmGetAuthInfo", 0, "", true);
                }
            }
        }).start();
    }

    /** Sends the user's name and ID card number; on success the real-name dialog closes. */
    public static void reportRealName(String idCard, String name) {
        ArrayList<String> params = userParams();
        RequestParams.add("id_card", idCard, params);
        RequestParams.add("real_name", name, params);
        final String body = sign(params);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject(HttpUtil.post("fcm/realName", body, "utf-8"));
                    if (json.getInt("code") != 0) {
                        Logger.showToast(json.optString("msg"));
                        return;
                    }
                    TimeOutHandler.handleTimeOutInfo(json.getJSONObject("data"));
                    InputDialog.dismiss();
                    JsCallbacks.invokeCallback("openFcmRegDlg", 1, GameConfig.buildAuthJson(), true);
                } catch (JSONException e) {
                    Logger.showToast("实名认证失败，请稍后重试");
                }
            }
        }).start();
    }

    private static void fetchGameTime() {
        try {
            JSONObject json = new JSONObject(HttpUtil.post("fcm/gameTime", sign(userParams()), "utf-8"));
            if (json.getInt("code") == 0) {
                JSONObject data = json.getJSONObject("data");
                TimeOutHandler.handleTimeOutInfo(data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static ArrayList<String> userParams() {
        ArrayList<String> params = new ArrayList<>();
        RequestParams.add("game_id", String.valueOf(GameConfig.gameId), params);
        RequestParams.add("user_id", String.valueOf(GameConfig.userId), params);
        RequestParams.add("token", ChannelHelper.getInstance().getString("device_register_token"), params);
        return params;
    }

    private static String sign(ArrayList<String> params) {
        RequestParams.addCommonParams(params);
        RequestParams.addSign(params);
        return RequestParams.build(params);
    }
}
