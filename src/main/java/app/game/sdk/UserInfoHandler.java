/*
 * Finishes every SDK login. onLoginSuccess copies the user into GameConfig and the channel store
 * and records the whole user as JSON through objectToJson. It then reports startup and reopens the
 * SDK floating button on the UI thread. Half a second later it runs ViewRemover if an agreement
 * dialog exists and LoginManager is active. handleWxBindResult drives a WeChat login through the
 * SDK and answers the page's wxLoginObj callback, reusing onLoginSuccess so a WeChat login ends in
 * the same state as any other.
 */
package app.game.sdk;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import app.bridge.JsCallbacks;
import app.bridge2.GameConfig;
import app.login.ui.AgreementDialog;
import app.login.ui.ViewRemover;
import app.pay.SdkSession;
import app.raldetor.ChannelHelper;
import app.support.Logger;

import com.dortetix.h5game.MainActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.NumberOneGameSDK;
import com.eldafen.nog_sdk.bean.gameuse.UserInfo;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 登录成功回调
 */
public class UserInfoHandler {
    public static boolean isFirstLogin = true;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void onLoginSuccess(UserInfo paramUserInfo) {
        if (!PatchProxy.proxy(new Object[]{paramUserInfo}, null, changeQuickRedirect, true, 1084, new Class[]{UserInfo.class}, Void.TYPE).isSupported) {
            // For a null user everything below is skipped except the debug log of the userId
            // already stored.
            if (paramUserInfo != null) {
                ChannelHelper.getInstance().putString("device_register_token", paramUserInfo.code);
                GameConfig.userId = String.valueOf(paramUserInfo.userGameId);
                GameConfig.lastSyncTime = paramUserInfo.regTime;
                // Both time fields take the same wall-clock instant of this login.
                GameConfig.localTimeBase = System.currentTimeMillis();
                GameConfig.serverTimeOffset = GameConfig.localTimeBase;
                // A user who bound WeChat gets the WeChat avatar and nickname here. Any other user
                // gets the account's own.
                GameConfig.pendingOrderId = paramUserInfo.bindWeixin ? paramUserInfo.wxHeadimageurl : paramUserInfo.avatarUrl;
                GameConfig.pendingProductId = paramUserInfo.bindWeixin ? paramUserInfo.wxNickname : paramUserInfo.nickname;
                // The user's verifyStatus seeds TimeOutHandler, so the timeout mapping has an auth
                // state before the first server time reply.
                TimeOutHandler.timeOutType = paramUserInfo.verifyStatus;
                GameConfig.reloginPending = false;
                // This snapshot of every UserInfo field is what handleWxBindResult later sends
                // back to the page.
                GameConfig.userInfoJson = objectToJson(paramUserInfo);
                // A negative channelId leaves the main channel unchanged; 0 and above replace it.
                if (paramUserInfo.channelId >= 0) {
                    String mainChannelId = String.valueOf(paramUserInfo.channelId);
                    Log.d("--", "主渠道=" + mainChannelId);
                    ChannelHelper.getInstance().setMainChannel(mainChannelId);
                }
                GameConfig.cachedText = paramUserInfo.phone;
                String finalName = GameConfig.shareTitle;
                TextUtils.isEmpty("");
                GameConfig.cachedText = paramUserInfo.phone;
                if (isFirstLogin) {
                    isFirstLogin = false;
                }
                MainActivity.reportStartup();
                // the floating account button (account info, recharge record) for this user
                ((Activity) MainActivity.appContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NumberOneGameSDK.defaultSDK().closeFloat();
                        NumberOneGameSDK.defaultSDK().openFloat((AppCompatActivity) MainActivity.appContext);
                    }
                });
                Logger.logElapsed("open web view");
                // The timer exists for this one delayed task only.
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        // The task cancels its own timer first, so the timer's thread ends after
                        // this single run.
                        timer.cancel();
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1090, new Class[0], Void.TYPE).isSupported)
                            if (!PatchProxy.proxy(new Object[0], null, AgreementDialog.changeQuickRedirect, true, 1276, new Class[0], Void.TYPE).isSupported)
                                if (AgreementDialog.instance != null) {
                                    // ViewRemover is posted to the UI thread because it touches
                                    // views, and it runs only while an agreement dialog instance
                                    // exists and LoginManager reports itself active.
                                    if (LoginManager.instance().isActive())
                                        ((Activity) MainActivity.appContext).runOnUiThread(new ViewRemover());
                                }
                    }
                }, 500L);
            }
            Logger.logDebug("userinfo", String.valueOf(GameConfig.userId));
            return;
        }
    }

    /**
     * Only the runtime class's own declared fields are read, not inherited ones. setAccessible
     * lets private fields through, and null values become "" so every field name still appears.
     * Any exception ends the loop and returns the fields collected so far; a null argument yields
     * an empty object.
     */
    public static JSONObject objectToJson(Object paramObject) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{paramObject}, null, changeQuickRedirect, true, 1088, new Class[]{Object.class}, JSONObject.class);
        if (result.isSupported)
            return (JSONObject) result.result;
        JSONObject json = new JSONObject();
        try {
            Field[] declaredFields = paramObject.getClass().getDeclaredFields();
            for (Field f : declaredFields) {
                f.setAccessible(true);
                Object value = f.get(paramObject);
                if (value == null)
                    value = "";
                json.put(f.getName(), value);
            }
        } catch (Exception exception) {
        }
        return json;
    }

    /**
     * The SDK build's answer to WeChat's login (WxHelper.handleAuthResponse, after the code was
     * exchanged for openId): logs in with that WeChat through the SDK, whose server binds it to
     * the device's account, then as every SDK login (onLoginSuccess) and answers the page's
     * wxLoginObj with the user. A bind (isBind) must keep the current user, as the own server's
     * WeChat login checks it (WxLoginTask): another user is answered with code 10504.
     */
    public static void handleWxBindResult(String code, String openId, final boolean isBind) {
        // The uid is captured before the WeChat login starts, so the callback can compare the
        // account before and after it.
        final int uid = SdkSession.getInstance().getUid();
        NumberOneGameSDK.defaultSDK().startWXLogin(openId, new NOGCallbackListener<UserInfo>() {
            @Override
            public void callback(NOGEnumerate type, String msg, UserInfo userInfo) {
                // Every non-success result answers code -1 and leaves GameConfig untouched.
                if (type != NOGEnumerate.NOG_SDK_WX_LOGIN_SUCCESS) {
                    JsCallbacks.invokeCallback("wxLoginObj", 0, "{\"code\":-1,\"msg\":\"微信登录失败\"}", true);
                } else if (isBind && SdkSession.getInstance().getUid() != uid) {
                    JsCallbacks.invokeCallback("wxLoginObj", 0, "{\"code\":10504}", true);
                } else {
                    onLoginSuccess(userInfo);
                    // The reply body is the JSON snapshot that onLoginSuccess has just stored.
                    JsCallbacks.invokeCallback("wxLoginObj", 1, GameConfig.userInfoJson.toString(), true);
                }
            }
        });
    }
}
