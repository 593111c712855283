package app.game.sdk;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import app.bridge.JsCallbacks;
import app.bridge2.GameConfig;
import app.config.GlobalAppConfig;
import app.raldetor.ChannelHelper;

import com.dortetix.h5game.MainActivity;
import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.NumberOneGameSDK;
import com.eldafen.nog_sdk.bean.gameuse.ComputeEvent;
import com.eldafen.nog_sdk.bean.gameuse.InitParameter;
import com.eldafen.nog_sdk.bean.gameuse.NonComputeEvent;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;
import com.meituan.robust.ChangeQuickRedirect;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's side of the login SDK (SDK mode, GameConfig.authStateCode 1): starts it, logs in, and
 * runs the game's SDK requests for this game (GameConfig.gameId), answering the page's JS
 * callbacks by name where the page asked.
 */
public class GameSdkHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /** The SDK. */
    public static NumberOneGameSDK sdk = NumberOneGameSDK.defaultSDK();

    /** Starts the SDK for this game and its WeChat app id. */
    public static void init(Application application) {
        InitParameter parameter = new InitParameter();
        parameter.keGameId = String.valueOf(GameConfig.gameId);
        parameter.wxAppid = GameConfig.wxAppId;
        parameter.isLoginWx = !TextUtils.isEmpty(GameConfig.wxAppId);
        sdk.initSDK(application, parameter, null);
    }

    /**
     * Logs in with the stored token (LoginCallback; without one, a visitor login or the agreement
     * dialog follows), then runs onSent (may be null) on the main thread.
     */
    public static void login(Handler.Callback onSent) {
        sdk.tokenLogin(new LoginCallback());
        if (onSent != null) {
            new Handler(Looper.getMainLooper(), onSent).sendEmptyMessage(0);
        }
    }

    /**
     * The login switches of the global config "app_need_login" ("a|b"): [0] "1" shows the
     * agreement dialog after a logout instead of logging in again, [1] "1" shows the login overlay
     * (with its switch-account button) after a token login. A missing part is "0".
     */
    public static String[] loadLoginConfig() {
        String[] config = {"0", "0"};
        String value = GlobalAppConfig.getConfig("app_need_login");
        if (!TextUtils.isEmpty(value)) {
            String[] parts = value.split("\\|");
            for (int i = 0; i < parts.length && i < config.length; i++) {
                config[i] = parts[i].trim();
            }
        }
        return config;
    }

    /** Logs the user into the sub game gameId; answers JS gameLogin. */
    public static void gameLogin(int gameId) {
        sdk.childGameLogin(gameId, new JsReply("gameLogin"));
    }

    /**
     * Starts (isLaunch) or stops the play-time report; the SDK's replies go to TimeOutHandler (their
     * verifyStatus as the auth state) and to a waiting JS fcmGetAuthInfo.
     */
    public static void reportGameTime(boolean isLaunch) {
        sdk.statisticsGameTime((AppCompatActivity) MainActivity.appContext, isLaunch, new NOGCallbackListener() {
            @Override
            public void callback(NOGEnumerate result, String msg, Object data) {
                if (result == NOGEnumerate.NOG_SDK_API_REQUEST_SUCCESS && data instanceof String) {
                    try {
                        JSONObject json = new JSONObject((String) data);
                        TimeOutHandler.handleTimeOutInfo(json);
                        JsCallbacks.invokeCallback("fcmGetAuthInfo", 1, GameConfig.buildAuthJson(), true);
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                JsCallbacks.invokeCallback("fcmGetAuthInfo", 0, msg, true);
            }
        });
    }

    /** The filter config of table tableId for this game, filtered by filter (defaultFilter when nothing matches). */
    public static void queryFilterConfig(String tableId, String filter, String defaultFilter, NOGCallbackListener listener) {
        sdk.filterConifg(GameConfig.gameId, tableId, filter, defaultFilter, listener);
    }

    /**
     * The ad config chain: the channel's ad positions (filter table 1003, AdConfigCallback), then
     * their details (AdPositionCallback), then AdController.initAds.
     */
    public static void queryAdResources() {
        queryFilterConfig("1003", ChannelHelper.getInstance().getMainChannel(), "0", new AdConfigCallback());
    }

    /** The game's global config values for the comma-separated keys. */
    public static void fetchConfig(String keys, int gameId, NOGCallbackListener listener) {
        List<Object> names = new ArrayList<>(Arrays.asList((Object[]) keys.split(",")));
        sdk.overallSituationConfig(names, gameId, listener);
    }

    /** The universal config of table tableId (the game list, for UniversalConfigCallback). */
    public static void requestUniversalConfig(String tableId) {
        sdk.universalConifg(GameConfig.gameId, tableId, new UniversalConfigCallback());
    }

    /** The universal config of table tableId for the page; answers JS getGameConfig. */
    public static void fetchGameConfig(int tableId) {
        sdk.universalConifg(GameConfig.gameId, String.valueOf(tableId), new JsReply("getGameConfig"));
    }

    /**
     * Sends an SMS code for type ("login", "bindPhone"), with the image captcha (uuid and the
     * typed code, both "" when none was asked). The result goes to listener, or when that is null
     * to the JS callback callbackName.
     */
    public static void sendPhoneCode(String phone, String type, String uuid, String code, String callbackName, NOGCallbackListener listener) {
        sdk.phoneVerificationCode(phone, type, uuid, code, listener != null ? listener : new JsReply(callbackName));
    }

    /** A new image captcha. */
    public static void fetchPictureCode(NOGCallbackListener listener) {
        sdk.pictureVerificationCode(listener);
    }

    /** Binds phone to the user with the SMS code; answers the JS callback callbackName. */
    public static void bindPhone(String code, String phone, String callbackName) {
        sdk.bindPhoneCode(code, phone, new JsReply(callbackName));
    }

    /** Opens the SDK's real-name page; answers the JS callback callbackName (VerifyReply). */
    public static void startVerification(String callbackName) {
        sdk.goVerification((AppCompatActivity) MainActivity.appContext, new VerifyReply(callbackName));
    }

    /** Opens the SDK's real-name form; answers the JS callback callbackName (VerifyReply). */
    public static void verify(String callbackName) {
        sdk.verification((AppCompatActivity) MainActivity.appContext, new VerifyReply(callbackName));
    }

    /** Reads the user's archive entry key of this game. */
    public static void readArchive(String key, NOGCallbackListener listener) {
        sdk.readDataArchive(GameConfig.gameId, key, listener);
    }

    /** Saves data as the user's archive entry key of this game; answers the JS callback callbackName. */
    public static void saveArchive(String callbackName, String key, String data) {
        sdk.saveDataArchive(GameConfig.gameId, key, data, new JsReply(callbackName));
    }

    /** Uploads the compute event eventId with the number value; answers JS upLoadComputeAct. */
    public static void uploadComputeEvent(int eventId, int value) {
        sdk.computeEventUpload(new ComputeEvent(eventId, value), new JsReply("upLoadComputeAct"));
    }

    /** Uploads the non-compute event eventId with the text value; answers JS uploadAct. */
    public static void uploadNonComputeEvent(int eventId, String value) {
        sdk.nonComputeEventUpload(new NonComputeEvent(eventId, value), new JsReply("uploadAct"));
    }

    /**
     * Answers a JS callback with an SDK result: 1 and the data (text as it is, an object as JSON)
     * for a success result, else 0 and the SDK's message.
     */
    public static class JsReply implements NOGCallbackListener {
        public final String callbackName;

        public JsReply(String callbackName) {
            this.callbackName = callbackName;
        }

        @Override
        public void callback(NOGEnumerate result, String msg, Object data) {
            if (result != null && result.name().endsWith("_SUCCESS")) {
                Object payload = data == null ? msg : data instanceof String ? data : UserInfoHandler.objectToJson(data);
                JsCallbacks.invokeCallback(callbackName, 1, payload, true);
            } else {
                JsCallbacks.invokeCallback(callbackName, 0, msg, true);
            }
        }
    }

    /** A real-name result: to the page, then the play-time report, whose reply sets the new auth state. */
    public static class VerifyReply extends JsReply {
        public VerifyReply(String callbackName) {
            super(callbackName);
        }

        @Override
        public void callback(NOGEnumerate result, String msg, Object data) {
            super.callback(result, msg, data);
            reportGameTime(true);
        }
    }
}
