/*
 * Tracks the play-time limit state the server reports and maps it onto GameConfig.fcmState.
 * handleTimeOutInfo first copies verifyStatus, gameTime and isTimeOut from the reply into the
 * static fields and, through updateTimeState, into GameConfig.authStatus. Then, only when config
 * 10202 has func_params 1, it sets fcmState: 0 when not timed out, 2 for a timeout with auth state
 * 1, and 1 for a timeout with auth state 0. The static fields persist across calls, so a reply
 * missing a key keeps the last known value.
 */
package app.game.sdk;

import app.bridge2.GameConfig;
import app.bridge2.NativeBridge;
import app.login2.AdPlatformProviderLegacy;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeOutHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the last reported game time, which stays 0 until a reply carries gameTime.
     */
    public static int gameTime;
    public static Boolean isTimeOut = false;
    public static int timeOutType;
    /**
     * These flags are set the first time each timeout kind is seen and are never reset in this
     * class.
     */
    public static Boolean timeOutZero = false;
    public static Boolean timeOutOne = false;

    public static void handleTimeOutInfo(JSONObject timeOutInfo) {
        if (!PatchProxy.proxy(new Object[]{timeOutInfo}, null, changeQuickRedirect, true, 1073, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            // A null reply skips this update, but the fcmState step below still runs on the stored
            // values.
            if (!PatchProxy.proxy(new Object[]{timeOutInfo}, null, changeQuickRedirect, true, 1074, new Class[]{JSONObject.class}, Void.TYPE).isSupported && timeOutInfo != null) {
                // the real-name status the reply carries is the auth state; missing, it stays
                timeOutType = timeOutInfo.optInt("verifyStatus", timeOutType);
                try {
                    if (timeOutInfo.has("gameTime") && !timeOutInfo.isNull("gameTime")) {
                        gameTime = timeOutInfo.getInt("gameTime");
                    }
                    // A missing or non-boolean isTimeOut throws into the catch. The gameTime read
                    // above stays applied, and isTimeOut keeps its previous value.
                    isTimeOut = Boolean.valueOf(timeOutInfo.getBoolean("isTimeOut"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                updateTimeState(gameTime, timeOutType, isTimeOut);
            }
            if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1076, new Class[0], Void.TYPE).isSupported) {
                NativeBridge.getInstance();
                // 功能配置10202的func_params是否为1
                PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(1)}, null, NativeBridge.changeQuickRedirect, true, 562, new Class[]{Integer.TYPE}, Boolean.TYPE);
                boolean funcOpen;
                if (result.isSupported) {
                    funcOpen = (Boolean) result.result;
                } else {
                    JSONObject config;
                    // SDK mode (authStateCode 1) reads entry 10202 from ConfigStore. A missing entry
                    // or a non-integer func_params leaves the feature off.
                    if (GameConfig.authStateCode == 1) {
                        config = ConfigStore.getConfigObject(10202);
                    } else {
                        config = AdPlatformProviderLegacy.getConfigObject(10202);
                    }
                    if (config != null) {
                        try {
                            funcOpen = 1 == config.getInt("func_params");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            funcOpen = false;
                        }
                    } else {
                        funcOpen = false;
                    }
                }
                // With the feature off, fcmState is left as it was. A timeout whose auth state is
                // neither 0 nor 1 also leaves it unchanged.
                if (funcOpen) {
                    if (!isTimeOut.booleanValue()) {
                        GameConfig.fcmState = 0;
                    } else if (timeOutType == 1) {
                        GameConfig.fcmState = 2;
                        if (!timeOutOne.booleanValue()) {
                            timeOutOne = true;
                        }
                    } else if (timeOutType == 0) {
                        GameConfig.fcmState = 1;
                        if (!timeOutZero.booleanValue()) {
                            timeOutZero = true;
                        }
                    }
                }
            }
        }
    }

    public static void updateTimeState(int timeLimit, int authState, Boolean timeOut) {
        if (!PatchProxy.proxy(new Object[]{new Integer(timeLimit), new Integer(authState), timeOut}, null, changeQuickRedirect, true, 1075, new Class[]{Integer.TYPE, Integer.TYPE, Boolean.class}, Void.TYPE).isSupported) {
            // authStatus is created lazily on first use, with reportState -1.
            if (GameConfig.authStatus == null) {
                GameConfig.authStatus = new GameConfig.AuthStatus();
                GameConfig.authStatus.reportState = -1;
            }
            // A zero or negative time keeps the previous baseLimit. Because gameTime starts at 0,
            // a reply without gameTime never clears a known limit.
            if (timeLimit > 0) {
                GameConfig.authStatus.baseLimit = timeLimit;
            }
            GameConfig.AuthStatus authStatus = GameConfig.authStatus;
            authStatus.authState = authState;
            authStatus.timeOut = timeOut;
        }
    }
}
