/*
 * Sends the game's login and captcha requests and applies the server replies to shared static
 * state in GameConfig and ChannelHelper. Each request method builds a parameter list in a fixed
 * order: game id, its own fields, common fields, then the signature. It renders the list to a body
 * and posts it on a new thread, since Android does not allow network calls on the main thread.
 * Successful logins store the user id, token, timestamps and profile fields, then drive the login
 * panel, splash screen and web view, or answer JavaScript callbacks through JsCallbacks with
 * status 1, 0 or -1. requestImageCaptcha must run before sendSmsCaptcha, which sends back the
 * ticket it stored.
 */
package app.login2;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import app.bridge.GameWebHelper;
import app.bridge.JsCallbacks;
import app.bridge2.GameConfig;
import app.core.SplashScreen;
import app.dialog.PatchPrepper;
import app.login.InputCodeDialog;
import app.login.LoginPanel;
import app.net.HttpUtil;
import app.raldetor.ChannelHelper;
import app.support.Logger;
import app.util.StringUtil2;
import device.info.DeviceUtils;

import com.dortetix.h5game.MainActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequests {
   /**
    * True until the first successful login in this process; deviceLogin, loginWithPhoneChecked and
    * WxLoginTask each clear it, and it decides between reporting startup and the later-login
    * paths.
    */
   public static boolean firstLogin = true;
   /**
    * Patch hook passed to every PatchProxy.proxy call below with a method number; when the
    * returned result reports isSupported, the patched code has handled the call and the method
    * body is skipped.
    */
   public static ChangeQuickRedirect changeQuickRedirect;

   public static void resetLoginState() {
      if (!PatchProxy.proxy(new Object[0], (Object)null, changeQuickRedirect, true, 1210, new Class[0], Void.TYPE).isSupported) {
         // The web view is reloaded on every call; only closing the panel depends on state.
         GameWebHelper.reloadWebView();
         // The panel closes only after an earlier error code or during a pending relogin; the
         // login paths call this before they clear reloginPending, so a relogin still reaches the
         // dismiss.
         if (GameConfig.lastErrorCode != 0 || GameConfig.reloginPending) {
            LoginPanel panel = LoginPanel.getInstance();
            if (panel.isShowing()) {
               LoginPanel.getInstance().dismiss();
            }

         }
      }
   }

   public static void deviceLogin(Context context) {
      if (!PatchProxy.proxy(new Object[]{context}, (Object)null, changeQuickRedirect, true, 1203, new Class[]{Context.class}, Void.TYPE).isSupported) {
         ArrayList params = new ArrayList();
         int gameId = GameConfig.gameId;
         RequestParams.add("game_id", "49", params);
         String deviceId = DeviceUtils.getDeviceId(context);
         // With randomDeviceId set, a generated id stored under random_device_id replaces the
         // hardware id, so later launches and the phone and WeChat logins send the same value.
         if (GameConfig.randomDeviceId) {
            deviceId = ChannelHelper.getInstance().getString("random_device_id");
            if (TextUtils.isEmpty(deviceId)) {
               // no stored id yet: derive one from the current time and a random number
               deviceId = ChannelHelper.md5(StringUtil2.newBuilder(deviceId).append(System.currentTimeMillis()).append(Math.random()).toString(), false);
               ChannelHelper.getInstance().putString("random_device_id", deviceId);
            }
         }

         RequestParams.add("device_id", deviceId, params);
         // Sends back the token that a previous successful login stored; the success branch below
         // overwrites it.
         RequestParams.add("", ChannelHelper.getInstance().getString("device_register_token"), params);
         RequestParams.add("channel_id", ChannelHelper.getInstance().getMainChannel(), params);
         RequestParams.add("channel_sub", ChannelHelper.getInstance().getSubChannel(), params);
         // Each of the three login requests sends os_type 1.
         RequestParams.add("os_type", "1", params);
         String brand = ChannelHelper.getInstance().getString("device_manufacturer");
         RequestParams.add("device_brand", brand, params);
         String model = ChannelHelper.getInstance().getString("device_model");
         RequestParams.add("device_model", model, params);
         String osVersion = ChannelHelper.getInstance().getString("os_version");
         RequestParams.add("", osVersion, params);
         String network = DeviceUtils.getNetworkType(context);
         RequestParams.add("device_network", network, params);
         RequestParams.add("device_operator", "" + DeviceUtils.getCarrierType(context), params);
         String resolution = ChannelHelper.getInstance().getString("resolution");
         RequestParams.add("device_resolution", resolution, params);
         RequestParams.add("app_version", "" + DeviceUtils.getAppVersionCode(context), params);
         // device_info joins brand, model and OS version with underscores; for example brand b,
         // model m and version 11 give b_m_11.
         StringBuilder deviceInfo = StringUtil2.newBuilder("");
         deviceInfo = deviceInfo.append(brand).append("_").append(model).append("_");
         deviceInfo.append(osVersion);
         RequestParams.add("device_info", deviceInfo.toString(), params);
         // Common fields go in before addSign and build runs last; the finished string is captured
         // by the thread below.
         RequestParams.addCommonParams(params);
         RequestParams.addSign(params);
         final String body = RequestParams.build(params);
         (new Thread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
               if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1211, new Class[0], Void.TYPE).isSupported) {
                  // Runs on the worker thread; a reply that is not JSON, or that has no integer
                  // code, throws JSONException and goes to the catch below.
                  String response = HttpUtil.post("dortetixBet/deviceLogin", body, "utf-8");

                  try {
                     JSONObject result = new JSONObject(response);
                     int code = result.getInt("code");
                     if (code == 0) {
                        // Every getString, getLong and getInt below throws JSONException on a
                        // missing key, so an incomplete reply stops partway, keeps the fields
                        // already stored and lands in the catch.
                        JSONObject data = result.getJSONObject("data");
                        String token = data.getString("");
                        ChannelHelper.getInstance().putString("device_register_token", token);
                        GameConfig.userId = data.getString("user_id");
                        // Server timestamps are multiplied by 1000, for example 1500 becomes
                        // 1500000, and localTimeBase records the device clock at the moment the
                        // reply is handled.
                        GameConfig.lastSyncTime = data.getLong("user_reg_ts") * 1000L;
                        GameConfig.serverTimeOffset = data.getLong("server_ts") * 1000L;
                        GameConfig.localTimeBase = System.currentTimeMillis();
                        GameConfig.pendingOrderId = data.getString("avatar_url");
                        GameConfig.pendingProductId = data.getString("nick_name");
                        // A successful device login clears any pending relogin.
                        GameConfig.reloginPending = false;
                        GameConfig.userInfoJson = data;
                        // The channel ids change only when the reply carries them; otherwise the
                        // values that were sent stay in place.
                        if (data.has("channel_id")) {
                           ChannelHelper.getInstance().setMainChannel(data.getString("channel_id"));
                        }

                        if (data.has("channel_sub")) {
                           ChannelHelper.getInstance().setSubChannel(data.getString("channel_sub"));
                        }

                        String title = GameConfig.shareTitle;
                        TextUtils.isEmpty("");
                        data.getInt("newbie_state");
                        GameConfig.channelId = data.getString("wx_open_id");
                        GameConfig.cachedText = data.getString("phone_num");
                        // The first success in the process reports startup; every later device
                        // login reloads the web view instead.
                        if (LoginRequests.firstLogin) {
                           LoginRequests.firstLogin = false;
                           MainActivity.reportStartup();
                        } else {
                           GameWebHelper.reloadWebView();
                        }

                        GameConfig.channelId = data.getString("wx_open_id");
                     } else if (code != 10501 && code != 10502 && code != 10503) {
                        String message = result.getString("msg");
                        Logger.showToast("" + message);
                        String report = "" + code + "" + message + "";
                        if (GameConfig.authStateCode != 1) {
                           DebugLog.show(report);
                        }
                     } else {
                        String title = GameConfig.shareTitle;
                        TextUtils.isEmpty("");
                        // This worker thread has no Looper, so one is prepared before the panel is
                        // shown; Looper.loop then blocks the thread, and the log line below is not
                        // reached while the loop runs.
                        Looper.prepare();
                        SplashScreen.setSplashVisible(false);
                        LoginPanel.getInstance().show2();
                        Looper.loop();
                     }
                  } catch (JSONException e) {
                     // A reply that cannot be parsed shows the exception as a toast and, unless
                     // authStateCode is 1, reports the raw response together with the error.
                     Logger.showToast(StringUtil2.newBuilder("").append(e.toString()).toString());
                     String report = "" + response + "\nerr: " + e.toString() + "";
                     if (GameConfig.authStateCode != 1) {
                        DebugLog.show(report);
                     }
                  }

                  Log.w("msginfo", "deviceLogin response received");
               }
            }
         })).start();
      }
   }

   public static void loginWithPhone(String phone, String smsCaptcha) {
      if (!PatchProxy.proxy(new Object[]{phone, smsCaptcha}, (Object)null, changeQuickRedirect, true, 1205, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
         // Passes false, so whatever account the server returns is accepted.
         loginWithPhoneChecked(phone, smsCaptcha, false);
      }
   }

   /**
    * With checkSameUser, the reply's user_id must equal GameConfig.userId; otherwise nothing is
    * stored and phoneLogin is answered with code 10505.
    */
   public static void loginWithPhoneChecked(String phone, String smsCaptcha, boolean checkSameUser) {
      if (!PatchProxy.proxy(new Object[]{phone, smsCaptcha, new Byte((byte)(checkSameUser ? 1 : 0))}, (Object)null, changeQuickRedirect, true, 1206, new Class[]{String.class, String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
         ArrayList params = new ArrayList();
         int gameId = GameConfig.gameId;
         RequestParams.add("game_id", "49", params);
         // Uses the stored random id when randomDeviceId is set; unlike deviceLogin, it never
         // creates one and sends whatever value was stored.
         String deviceId = GameConfig.randomDeviceId ? ChannelHelper.getInstance().getString("random_device_id") : DeviceUtils.getDeviceId(ChannelHelper.getInstance().context);
         RequestParams.add("device_id", deviceId, params);
         StringBuilder phoneText = StringUtil2.newBuilder("");
         RequestParams.add("phone_num", phoneText.append(phone).toString(), params);
         RequestParams.add("sms_captcha", smsCaptcha, params);
         RequestParams.add("channel_id", ChannelHelper.getInstance().getMainChannel(), params);
         RequestParams.add("channel_sub", ChannelHelper.getInstance().getSubChannel(), params);
         RequestParams.add("os_type", "1", params);
         RequestParams.addCommonParams(params);
         RequestParams.addSign(params);
         final String body = RequestParams.build(params);
         (new Thread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
               if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1213, new Class[0], Void.TYPE).isSupported) {
                  // callbackName is chosen only after the reply arrives, so it reflects
                  // loggingEnabled and lastErrorCode at that moment.
                  String response = HttpUtil.post("dortetixBet/phoneLogin", body, "utf-8");
                  // the JS callback to answer; empty once a login result has been delivered
                  final String callbackName;
                  // Example: loggingEnabled false with lastErrorCode 0 gives wxLoginObj, a nonzero
                  // error code gives phoneLoginObj, and loggingEnabled true gives an empty name,
                  // so no per-object callback is sent.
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
                        // A mismatch returns before any state is written and before the phoneLogin
                        // success callback.
                        if (checkSameUser && !userId.equals(GameConfig.userId)) {
                           JsCallbacks.invokeCallback("phoneLogin", 0, "{\"code\":10505}", true);
                           return;
                        }

                        GameConfig.userId = userId;
                        String token = data.getString("");
                        ChannelHelper.getInstance().putString("device_register_token", token);
                        GameConfig.lastSyncTime = data.getLong("user_reg_ts") * 1000L;
                        GameConfig.serverTimeOffset = data.getLong("server_ts") * 1000L;
                        GameConfig.userInfoJson = data;
                        GameConfig.channelId = data.getString("wx_open_id");
                        GameConfig.pendingOrderId = data.getString("avatar_url");
                        GameConfig.pendingProductId = data.getString("nick_name");
                        if (data.has("channel_id")) {
                           ChannelHelper.getInstance().setMainChannel(data.getString("channel_id"));
                        }

                        if (data.has("channel_sub")) {
                           ChannelHelper.getInstance().setSubChannel(data.getString("channel_sub"));
                        }

                        // Order: a pending relogin resets state; otherwise the first login
                        // prepares, reports startup and shows the splash; otherwise a named
                        // callback is answered and loggingEnabled is set, so the next login gets
                        // an empty name; otherwise resetLoginState runs.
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
                              LoginPanel.getInstance().dismiss();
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

                        // reloginPending is cleared only after the branch above, because
                        // resetLoginState reads it to decide whether to dismiss the panel;
                        // phoneLogin is then answered with status 1.
                        GameConfig.reloginPending = false;
                        JsCallbacks.invokeCallback("phoneLogin", 1, data.toString(), true);
                     } else {
                        // On a nonzero code the per-object callback, when named, gets 0 with a
                        // fixed text, and phoneLogin gets 0 with the code as JSON, for example
                        // {"code":10505}.
                        if (!TextUtils.isEmpty(callbackName)) {
                           JsCallbacks.invokeCallback(callbackName, 0, "phoneLogin fail", true);
                        }

                        // 10505 shows a fixed message that the number is not the one bound to this
                        // game; other codes show the server msg, or only the code when msg is
                        // missing.
                        if (code == 10505) {
                           Logger.showToast("此手机号非本游戏绑定手机号，请更换回后登录");
                        } else {
                           try {
                              Logger.showToast("手机登录失败：" + result.getString("msg"));
                           } catch (JSONException e) {
                              Logger.showToast("手机登录失败：" + code);
                           }
                        }

                        JsCallbacks.invokeCallback("phoneLogin", 0, "{\"code\":" + code + "}", true);
                     }
                  } catch (JSONException e) {
                     // Parse errors send status -1 with the exception message to phoneLogin, after
                     // the named callback gets 0.
                     if (!TextUtils.isEmpty(callbackName)) {
                        JsCallbacks.invokeCallback(callbackName, 0, "phoneLogin fail", true);
                     }

                     JsCallbacks.invokeCallback("phoneLogin", -1, StringUtil2.newBuilder("").append(e.getMessage()).toString(), true);
                  }

                  Log.w("msginfo", "phoneLogin response received");
               }
            }
         })).start();
      }
   }

   /**
    * Logs in with the code WeChat returned to WXEntryActivity (WxHelper.handleAuthResponse);
    * with checkSameUser the login must give the current user (WxLoginTask).
    */
   public static void wxLogin(String code, boolean checkSameUser) {
      // Sends the same device and channel fields as the phone login, with the WeChat code in place
      // of the phone fields; WxLoginTask receives the finished body together with the flag.
      ArrayList<String> params = new ArrayList<>();
      RequestParams.add("game_id", "49", params);
      String deviceId = GameConfig.randomDeviceId ? ChannelHelper.getInstance().getString("random_device_id") : DeviceUtils.getDeviceId(ChannelHelper.getInstance().context);
      RequestParams.add("device_id", deviceId, params);
      RequestParams.add("code", code, params);
      RequestParams.add("channel_id", ChannelHelper.getInstance().getMainChannel(), params);
      RequestParams.add("channel_sub", ChannelHelper.getInstance().getSubChannel(), params);
      RequestParams.add("os_type", "1", params);
      RequestParams.addCommonParams(params);
      RequestParams.addSign(params);
      (new Thread(new WxLoginTask(RequestParams.build(params), checkSameUser))).start();
   }

   public static void requestImageCaptcha() {
      if (!PatchProxy.proxy(new Object[0], (Object)null, changeQuickRedirect, true, 1208, new Class[0], Void.TYPE).isSupported) {
         ChannelHelper.getInstance();
         // The ticket is the MD5 of a random whole number, kept as a double, followed by
         // imgcaptcha; for example Math.random() 0.5 gives 444444444.0, which prints as
         // 4.44444444E8 before the suffix.
         String ticket = ChannelHelper.md5(Math.floor(Math.random() * 8.88888888E08) + "imgcaptcha", false);
         ArrayList<String> params = new ArrayList<>();
         int gameId = GameConfig.gameId;
         RequestParams.add("game_id", "49", params);
         RequestParams.add("ticket", ticket, params);
         RequestParams.addCommonParams(params);
         RequestParams.addSign(params);
         final String body = RequestParams.build(params);
         (new Thread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
               if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1216, new Class[0], Void.TYPE).isSupported) {
                  String response = HttpUtil.post("dortetixBet/imageCaptcha", body, "utf-8");

                  try {
                     JSONObject result = new JSONObject(response);
                     int code = result.getInt("code");
                     if (code == 0) {
                        JSONObject data = result.getJSONObject("data");
                        String imageData = data.getString("base64_data");
                        // The server's ticket replaces GameConfig.sessionId, and sendSmsCaptcha
                        // sends it as image_ticket, so the SMS request carries the ticket from the
                        // latest captcha reply.
                        GameConfig.sessionId = data.getString("ticket");
                        // The image reaches the dialog only when one exists and is visible; the
                        // JavaScript callback gets the data either way.
                        if (InputCodeDialog.hasInstance()) {
                           InputCodeDialog.getInstance();
                           if (InputCodeDialog.isVisible()) {
                              InputCodeDialog.getInstance().showCaptcha(imageData);
                           }
                        }

                        JsCallbacks.invokeCallback("phoneImageCaptcha", 1, data.toString(), true);
                     } else {
                        // A nonzero code reports status 0 with the code as JSON, and a parse error
                        // reports -1 with the exception message.
                        Logger.showToast("");
                        JsCallbacks.invokeCallback("phoneImageCaptcha", 0, "{\"code\":" + code + "}", true);
                     }
                  } catch (JSONException e) {
                     Logger.showToast("");
                     JsCallbacks.invokeCallback("phoneImageCaptcha", -1, "" + e.getMessage(), true);
                  }

                  Log.w("msginfo", response);
               }
            }
         })).start();
      }
   }

   public static void sendSmsCaptcha(String phone, String imageCaptcha) {
      if (!PatchProxy.proxy(new Object[]{phone, imageCaptcha}, (Object)null, changeQuickRedirect, true, 1207, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
         ArrayList params = new ArrayList();
         int gameId = GameConfig.gameId;
         RequestParams.add("game_id", "49", params);
         StringBuilder phoneText = StringUtil2.newBuilder("");
         RequestParams.add("phone_num", phoneText.append(phone).toString(), params);
         RequestParams.add("image_captcha", imageCaptcha, params);
         // Carries the ticket stored by the last successful requestImageCaptcha reply.
         RequestParams.add("image_ticket", GameConfig.sessionId, params);
         RequestParams.addCommonParams(params);
         RequestParams.addSign(params);
         final String body = RequestParams.build(params);
         (new Thread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
               if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1214, new Class[0], Void.TYPE).isSupported) {
                  String response = HttpUtil.post("dortetixBet/smsCaptcha", body, "utf-8");

                  try {
                     JSONObject result = new JSONObject(response);
                     int code = result.getInt("code");
                     if (code == 0) {
                        JSONObject data = result.getJSONObject("data");
                        // On success the captcha dialog closes and, if the login panel is open,
                        // its countdown starts from cd_time; for example cd_time 60 sets countdown
                        // to 60 before the first tick.
                        if (InputCodeDialog.hasInstance()) {
                           InputCodeDialog.getInstance();
                           if (InputCodeDialog.isVisible()) {
                              InputCodeDialog.getInstance().dismiss();
                           }
                        }

                        if (LoginPanel.getInstance().isShowing()) {
                           LoginPanel panel = LoginPanel.getInstance();
                           int cooldown = data.getInt("cd_time");
                           // This LoginPanel step runs only when no patch for that method reports
                           // isSupported.
                           if (!PatchProxy.proxy(new Object[]{new Integer(cooldown)}, panel, app.login.LoginPanel.changeQuickRedirect, false, 1113, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                              panel.countdown = cooldown;
                              panel.tickCountdown();
                           }
                        }

                        Logger.showToast("验证码发送成功");
                        JsCallbacks.invokeCallback("phoneSmsCaptcha", 1, data.toString(), true);
                     } else {
                        Logger.showToast("验证码发送失败");
                        ((Activity)MainActivity.appContext).runOnUiThread(new Runnable() {
                           public static ChangeQuickRedirect changeQuickRedirect;

                           public void run() {
                              if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1215, new Class[0], Void.TYPE).isSupported) {
                                 if (InputCodeDialog.hasInstance()) {
                                    InputCodeDialog.getInstance();
                                    if (InputCodeDialog.isVisible()) {
                                       InputCodeDialog.getInstance().setSubmitEnabled(true);
                                    }
                                 }

                              }
                           }
                        });
                        JsCallbacks.invokeCallback("phoneSmsCaptcha", 0, "{\"code\":" + code + "}", true);
                     }
                  } catch (JSONException e) {
                     // Parse errors report status -1 to phoneSmsCaptcha and show no toast.
                     JsCallbacks.invokeCallback("phoneSmsCaptcha", -1, StringUtil2.newBuilder("").append(e.getMessage()).toString(), true);
                  }

                  Log.w("msginfo", response);
               }
            }
         })).start();
      }
   }
}
