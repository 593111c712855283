/*
 * Posts a prepared WeChat login body on its own thread and applies the reply the same way the
 * phone login does. It stores the user id, token, timestamps, profile and channel fields, then
 * reports startup on the first login, answers the pending JavaScript callback, or resets login
 * state. With checkSameUser, a reply for another user is refused with code 10504 and nothing is
 * stored. Unlike the phone path, it sends no separate success callback, and it also calls
 * PatchPrepper.prepare in the callback branch.
 */
package app.login2;

import android.text.TextUtils;
import android.util.Log;

import app.bridge.JsCallbacks;
import app.bridge2.GameConfig;
import app.core.SplashScreen;
import app.dialog.PatchPrepper;
import app.login.LoginPanel;
import app.net.HttpUtil;
import app.raldetor.ChannelHelper;
import app.support.Logger;

import com.dortetix.h5game.MainActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public final class WxLoginTask implements Runnable {
   public static ChangeQuickRedirect changeQuickRedirect;
   /**
    * Signed body built by LoginRequests.wxLogin; it is posted unchanged.
    */
   public final String requestBody;
   public final boolean checkSameUser;

   public WxLoginTask(String requestBody, boolean checkSameUser) {
      this.requestBody = requestBody;
      this.checkSameUser = checkSameUser;
   }

   public void run() {
      if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1212, new Class[0], Void.TYPE).isSupported) {
         String response = HttpUtil.post("dortetixBet/wxLogin", this.requestBody, "utf-8");
         // the JS callback to answer; empty once a login result has been delivered
         final String callbackName;
         // The name is chosen after the reply arrives, from loggingEnabled and lastErrorCode at
         // that moment.
         if (!GameConfig.loggingEnabled) {
            if (GameConfig.lastErrorCode == 0) {
               callbackName = "wxLoginObj";
            } else {
               callbackName = "phoneLoginObj";
            }
         } else {
            callbackName = "";
         }

         try {
            JSONObject result = new JSONObject(response);
            int code = result.getInt("code");
            if (code == 0) {
               JSONObject data = result.getJSONObject("data");
               String userId = data.getString("user_id");
               // A mismatch answers wxLoginObj with 10504 directly, even when callbackName is
               // empty, and returns before any state is written.
               if (this.checkSameUser && !userId.equals(GameConfig.userId)) {
                  JsCallbacks.invokeCallback("wxLoginObj", 0, "{\"code\":10504}", true);
                  return;
               }

               GameConfig.userId = userId;
               String token = data.getString("");
               ChannelHelper.getInstance().putString("device_register_token", token);
               GameConfig.lastSyncTime = data.getLong("user_reg_ts") * 1000L;
               GameConfig.serverTimeOffset = data.getLong("server_ts") * 1000L;
               GameConfig.pendingOrderId = data.getString("avatar_url");
               GameConfig.pendingProductId = data.getString("nick_name");
               GameConfig.userInfoJson = data;
               if (data.has("channel_id")) {
                  ChannelHelper.getInstance().setMainChannel(data.getString("channel_id"));
               }

               if (data.has("channel_sub")) {
                  ChannelHelper.getInstance().setSubChannel(data.getString("channel_sub"));
               }

               GameConfig.channelId = data.getString("wx_open_id");
               Logger.showToast("微信登录成功");
               // Same order as the phone path: a relogin resets first, then the first login, then
               // the callback; reloginPending is cleared only afterwards because resetLoginState
               // reads it.
               if (!GameConfig.reloginPending) {
                  if (LoginRequests.firstLogin) {
                     LoginRequests.firstLogin = false;
                     String title = GameConfig.shareTitle;
                     TextUtils.isEmpty("");
                     PatchPrepper.prepare();
                     MainActivity.reportStartup();
                     if (LoginPanel.getInstance().isShowing()) {
                        LoginPanel.getInstance().dismiss();
                     }

                     SplashScreen.setSplashVisible(true);
                  } else if (!TextUtils.isEmpty(callbackName)) {
                     PatchPrepper.prepare();
                     if (LoginPanel.getInstance().isShowing()) {
                        LoginPanel.getInstance().dismiss();
                     }

                     JsCallbacks.invokeCallback(callbackName, 1, data.toString(), true);
                     if (!GameConfig.loggingEnabled) {
                        GameConfig.loggingEnabled = true;
                     }
                  } else {
                     LoginRequests.resetLoginState();
                  }
               } else {
                  LoginRequests.resetLoginState();
               }

               GameConfig.reloginPending = false;
            } else {
               // Failures answer the named callback with the code as JSON; the toast shows the
               // server msg, or the code when msg is missing.
               if (!TextUtils.isEmpty(callbackName)) {
                  JsCallbacks.invokeCallback(callbackName, 0, "{\"code\":" + code + "}", true);
               }

               if (code == 10504) {
                  Logger.showToast("");
               } else {
                  try {
                     Logger.showToast("" + result.getString("msg"));
                  } catch (JSONException e) {
                     Logger.showToast("" + code);
                  }
               }
            }
         } catch (JSONException e) {
            // Parse errors reach JavaScript only when a callback name is set.
            if (!TextUtils.isEmpty(callbackName)) {
               JsCallbacks.invokeCallback(callbackName, -1, e.getMessage(), true);
            }
         }

         Log.w("msginfo", "wxLogin response received");
      }
   }
}
