package com.dortetix.h5game.web;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import androidx.appcompat.app.AppCompatActivity;

import app.chat.net.ChannelApkReader;
import app.core.AppCore;
import app.core.callback.BridgeHandler;
import app.core.callback.ResponseCallback;
import app.bridge.GameWebHelper;
import app.bridge.JsCallbacks;
import app.bridge2.BackgroundLooper;
import app.bridge2.GameConfig;
import app.bridge2.SdkManager;
import app.chat.packet.BlackChangeRequest;
import app.chat.packet.BlackListRequest;
import app.chat.packet.InboxListRequest;
import app.chat.packet.RemoveRequest;
import app.game.sdk.GameSdkHelper;
import app.game.sdk.TimeOutHandler;
import app.support.Logger;
import app.login2.LoginRequests;
import app.dialog.PlayTimeDialog;
import app.share.ScreenRecordManager;
import app.raldetor.ChannelHelper;
import app.raldetor.PropertiesStore;
import app.util.StringUtil2;
import com.dortetix.h5game.MainActivity;
import com.dortetix.h5game.jsbridge.BridgeWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.Properties;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each static method here registers one named handler on the shared web view, under the exact name
 * the page calls. mWebView must be assigned before any of them runs, or registerHandler fails with
 * a NullPointerException.
 */
public class JSBridge {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static BridgeWebView mWebView;

    /**
     * 手机验证码登录
     */
    public static void phoneLogin() {
        // When a loaded Robust patch reports isSupported for this call, the patch has handled it
        // and the registration below is skipped. The same guard wraps every method and every
        // handler body in this class.
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 280, new Class[0], Void.TYPE).isSupported) {
            mWebView.registerHandler("phoneLogin", new ResponseCallback() {
                @Override
                public void call(String data, final BridgeHandler handler) {
                    // A patch can take over only this handler body, without touching the
                    // registration around it.
                    if (!PatchProxy.proxy(new Object[]{data, handler}, this, changeQuickRedirect, false, 428, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                        // Register runs before any early return, so the invokeCallback calls
                        // below, which find the handler only by this name, have something to
                        // reach.
                        JsCallbacks.register("phoneLogin", handler);
                        Logger.logDebug("phoneLogin", data);
                        // When authStateCode is 1 the request goes to the SDK bind flow, the JSON
                        // is never read, and no reply is sent from here.
                        if (GameConfig.authStateCode == 1) {
                            if (!PatchProxy.proxy(new Object[0], null, GameSdkHelper.changeQuickRedirect, true, 1014, new Class[0], Void.TYPE).isSupported) {
                                // This cast needs MainActivity.appContext to be an
                                // AppCompatActivity, or it throws ClassCastException.
                                GameSdkHelper.sdkApi.bindPhone((AppCompatActivity) MainActivity.appContext);
                            }
                            return;
                        }
                        try {
                            JSONObject jsonObj = new JSONObject(data);
                            String phoneNum = jsonObj.getString("phone_num");
                            String smsCaptchaCode = jsonObj.getString("sms_captcha");
                            // isBind is optional and defaults to false. A value that is not a
                            // boolean throws JSONException and is reported like a missing
                            // phone_num.
                            boolean isBind = jsonObj.has("isBind") && jsonObj.getBoolean("isBind");
                            if (phoneNum == null || phoneNum.isEmpty() || !ChannelHelper.isPhoneNumber(phoneNum)) {
                                JsCallbacks.invokeCallback("phoneLogin", 0, "手机号格式不正确", true);
                                return;
                            }
                            // Cleared before the phone login starts. phoneLoginObj sets the same
                            // flag from its reload field.
                            GameConfig.loggingEnabled = false;
                            LoginRequests.loginWithPhoneChecked(phoneNum, smsCaptchaCode, isBind);
                        } catch (JSONException ex) {
                            StringUtil2.reportException(ex, "phoneLogin", -1, true);
                        }
                    }
                }
            });
        }
    }

    public static void phoneLoginObj() {
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 201, new Class[0], Void.TYPE).isSupported) {
            mWebView.registerHandler("phoneLoginObj", new ResponseCallback() {
                @Override
                public void call(String data, final BridgeHandler handler) {
                    if (!PatchProxy.proxy(new Object[]{data, handler}, this, changeQuickRedirect, false, 332, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                        JsCallbacks.register("phoneLoginObj", handler);
                        try {
                            // Only reload == 1 gives true, so {"reload":0} gives false. A missing
                            // key or unparsable data throws and falls back to true, so {} gives
                            // true.
                            GameConfig.loggingEnabled = new JSONObject(data).getInt("reload") == 1;
                        } catch (JSONException e) {
                            GameConfig.loggingEnabled = true;
                        }
                        // Set before the background work starts, so that work already sees the
                        // value.
                        GameConfig.lastErrorCode = 1;
                        SdkManager instance = SdkManager.getInstance();
                        if (instance == null) {
                            throw null;
                        }
                        if (!PatchProxy.proxy(new Object[0], instance, SdkManager.changeQuickRedirect, false, 521, new Class[0], Void.TYPE).isSupported) {
                            // Every call starts a new thread, so repeated calls from the page run
                            // the work again in parallel.
                            new Thread(new BackgroundLooper(instance)).start();
                        }
                    }
                }
            });
        }
    }

    public static void phoneSmsCaptcha() {
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 284, new Class[0], Void.TYPE).isSupported) {
            mWebView.registerHandler("phoneSmsCaptcha", new ResponseCallback() {
                @Override
                public void call(String data, final BridgeHandler handler) {
                    if (!PatchProxy.proxy(new Object[]{data, handler}, this, changeQuickRedirect, false, 306, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                        JsCallbacks.register("phoneSmsCaptcha", handler);
                        try {
                            JSONObject jsonObj = new JSONObject(data);
                            // Both phone_num and image_captcha are required. If either is missing,
                            // the error message goes straight back through this handler with code
                            // -1.
                            LoginRequests.sendSmsCaptcha(jsonObj.getString("phone_num"), jsonObj.getString("image_captcha"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            JsCallbacks.sendResponse(handler, -1, e.getMessage(), true);
                        }
                    }
                }
            });
        }
    }

    public static void privateChatBlackChange() {
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 268, new Class[0], Void.TYPE).isSupported) {
            mWebView.registerHandler("privateChatBlackChange", new ResponseCallback() {
                @Override
                public void call(String data, final BridgeHandler handler) {
                    if (!PatchProxy.proxy(new Object[]{data, handler}, this, changeQuickRedirect, false, 414, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                        JsCallbacks.register("privateChatBlackChange", handler);
                        try {
                            JSONObject jsonObj = new JSONObject(data);
                            BlackChangeRequest blackChangeRequest = new BlackChangeRequest();
                            blackChangeRequest.gameId = jsonObj.getInt("gameId");
                            blackChangeRequest.talkerId = jsonObj.getLong("talkerId");
                            blackChangeRequest.targetId = jsonObj.getLong("targetId");
                            // The int is narrowed to a byte, so values outside -128..127 wrap. For
                            // example, 257 becomes 1 and 200 becomes -56.
                            blackChangeRequest.changeType = (byte) jsonObj.getInt("changeType");
                            // A false send replies with code 0 and the offline message. A true
                            // send sends no reply from here.
                            if (!ChannelApkReader.sendChatPacket(blackChangeRequest)) {
                                JsCallbacks.invokeCallback("privateChatBlackChange", 0, "聊天服务器已掉线！！", true);
                            }
                        } catch (JSONException e) {
                            StringUtil2.reportException(e, "privateChatBlackChange", -1, true);
                        }
                    }
                }
            });
        }
    }

    public static void privateChatBlackList() {
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 267, new Class[0], Void.TYPE).isSupported) {
            mWebView.registerHandler("privateChatBlackList", new ResponseCallback() {
                @Override
                public void call(String data, final BridgeHandler handler) {
                    if (!PatchProxy.proxy(new Object[]{data, handler}, this, changeQuickRedirect, false, 413, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                        JsCallbacks.register("privateChatBlackList", handler);
                        try {
                            JSONObject jsonObj = new JSONObject(data);
                            BlackListRequest blackListRequest = new BlackListRequest();
                            blackListRequest.gameId = jsonObj.getInt("gameId");
                            blackListRequest.talkerId = jsonObj.getLong("talkerId");
                            // Same rule as the other chat packets: only a failed send replies
                            // here.
                            if (!ChannelApkReader.sendChatPacket(blackListRequest)) {
                                JsCallbacks.invokeCallback("privateChatBlackList", 0, "聊天服务器已掉线！！", true);
                            }
                        } catch (JSONException e) {
                            StringUtil2.reportException(e, "privateChatBlackList", -1, true);
                        }
                    }
                }
            });
        }
    }

    public static void privateChatInboxList() {
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 265, new Class[0], Void.TYPE).isSupported) {
            mWebView.registerHandler("privateChatInboxList", new ResponseCallback() {
                @Override
                public void call(String data, final BridgeHandler handler) {
                    if (!PatchProxy.proxy(new Object[]{data, handler}, this, changeQuickRedirect, false, 411, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                        JsCallbacks.register("privateChatInboxList", handler);
                        try {
                            JSONObject jsonObj = new JSONObject(data);
                            InboxListRequest inboxRequest = new InboxListRequest();
                            inboxRequest.gameId = jsonObj.getInt("gameId");
                            inboxRequest.talkerId = jsonObj.getLong("talkerId");
                            if (!ChannelApkReader.sendChatPacket(inboxRequest)) {
                                JsCallbacks.invokeCallback("privateChatInboxList", 0, "聊天服务器已掉线！！", true);
                            }
                        } catch (JSONException e) {
                            StringUtil2.reportException(e, "privateChatInboxList", -1, true);
                        }
                    }
                }
            });
        }
    }

    public static void privateChatRemove() {
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 266, new Class[0], Void.TYPE).isSupported) {
            mWebView.registerHandler("privateChatRemove", new ResponseCallback() {
                @Override
                public void call(String data, final BridgeHandler handler) {
                    if (!PatchProxy.proxy(new Object[]{data, handler}, this, changeQuickRedirect, false, 412, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                        JsCallbacks.register("privateChatRemove", handler);
                        try {
                            JSONObject jsonObj = new JSONObject(data);
                            RemoveRequest removeRequest = new RemoveRequest();
                            removeRequest.gameId = jsonObj.getInt("gameId");
                            removeRequest.talkerId = jsonObj.getLong("talkerId");
                            removeRequest.targetId = jsonObj.getLong("targetId");
                            if (!ChannelApkReader.sendChatPacket(removeRequest)) {
                                JsCallbacks.invokeCallback("privateChatRemove", 0, "聊天服务器已掉线！！", true);
                            }
                        } catch (JSONException e) {
                            StringUtil2.reportException(e, "privateChatRemove", -1, true);
                        }
                    }
                }
            });
        }
    }

    public static void reLogin() {
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 216, new Class[0], Void.TYPE).isSupported) {
            mWebView.registerHandler("reLogin", new ResponseCallback() {
                @Override
                public void call(String data, final BridgeHandler handler) {
                    if (!PatchProxy.proxy(new Object[]{data, handler}, this, changeQuickRedirect, false, 349, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                        // This handler never calls JsCallbacks.register and never replies, so the
                        // page gets no callback through it.
                        SdkManager instance = SdkManager.getInstance();
                        if (instance == null) {
                            throw null;
                        }
                        if (!PatchProxy.proxy(new Object[0], instance, SdkManager.changeQuickRedirect, false, 550, new Class[0], Void.TYPE).isSupported) {
                            // Chooses the login path: the SDK login when authStateCode is 1,
                            // otherwise device login.
                            if (GameConfig.authStateCode == 1) {
                                GameSdkHelper.login(null);
                            } else {
                                LoginRequests.deviceLogin(MainActivity.appContext);
                            }
                        }
                    }
                }
            });
        }
    }

    public static void recordVideoStart() {
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 269, new Class[0], Void.TYPE).isSupported) {
            mWebView.registerHandler("recordVideoStart", new ResponseCallback() {
                @Override
                public void call(String data, final BridgeHandler handler) {
                    if (!PatchProxy.proxy(new Object[]{data, handler}, this, changeQuickRedirect, false, 415, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                        JsCallbacks.register("recordVideoStart", handler);
                        try {
                            JSONObject jsonObj = new JSONObject(data);
                            // videoName is optional and defaults to "". The data must still be a
                            // JSON object, or the error is reported instead of recording.
                            ScreenRecordManager.startRecording(jsonObj.has("videoName") ? jsonObj.getString("videoName") : "");
                        } catch (JSONException e) {
                            StringUtil2.reportException(e, "recordVideoStart", -1, true);
                        }
                    }
                }
            });
        }
    }

    public static void recordVideoStop() {
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 270, new Class[0], Void.TYPE).isSupported) {
            mWebView.registerHandler("recordVideoStop", new ResponseCallback() {
                @Override
                public void call(String data, final BridgeHandler handler) {
                    if (!PatchProxy.proxy(new Object[]{data, handler}, this, changeQuickRedirect, false, 416, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                        // The result is read three ways: empty or null means no recording was
                        // running, "-1" means the recording was too short, and anything else is
                        // the video name.
                        String result = ScreenRecordManager.stopRecording();
                        // TextUtils.isEmpty is true for null as well as "".
                        if (TextUtils.isEmpty(result)) {
                            JsCallbacks.sendResponse(handler, 0, "{\"code\":1,\"msg\":\"not recording\"}", true);
                        } else if (result.equals("-1")) {
                            JsCallbacks.sendResponse(handler, 0, "{\"code\":2,\"msg\":\"not enough time\"}", true);
                        } else {
                            // The result is inserted without quoting, so it must already be a JSON
                            // value. For example, "\"a.mp4\"" (with its quotes) gives
                            // {"videoName":"a.mp4"}, while a bare a.mp4 gives invalid JSON.
                            JsCallbacks.sendResponse(handler, 1, StringUtil2.concat("{\"videoName\":", result, "}"), true);
                        }
                    }
                }
            });
        }
    }

    public static void saveConfig() {
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 285, new Class[0], Void.TYPE).isSupported) {
            mWebView.registerHandler("saveConfig", new ResponseCallback() {
                @Override
                public void call(String data, final BridgeHandler handler) {
                    if (!PatchProxy.proxy(new Object[]{data, handler}, this, changeQuickRedirect, false, 307, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                        Logger.logDebug("saveConfig", data);
                        try {
                            JSONObject jsonObj = new JSONObject(data);
                            String saveName = jsonObj.getString("saveName");
                            String saveData = jsonObj.getString("saveData");
                            // On the SDK path the handler is stored first so the archive result
                            // can reply later. The method returns before touching the local file.
                            if (GameConfig.authStateCode == 1) {
                                JsCallbacks.register("saveConfig", handler);
                                GameSdkHelper.saveArchive("saveConfig", saveName, saveData);
                                return;
                            }
                            // No separator is added between the two parts, so appChannel must
                            // already end with one. For example, "/data/x/" + "configSave.ini".
                            File propertiesFile = new File(AppCore.appChannel + "configSave.ini");
                            // The whole file is loaded and rewritten on each save. An existing
                            // saveName is overwritten, and other keys are kept.
                            Properties properties = PropertiesStore.loadProperties(propertiesFile);
                            properties.setProperty(saveName, saveData);
                            PropertiesStore.saveProperties(propertiesFile, properties);
                            // The local path replies right away with code 1. Only a JSONException
                            // is caught here.
                            JsCallbacks.sendResponse(handler, 1, "{\"data\":\"success\"}", true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            JsCallbacks.sendResponse(handler, -1, e.getMessage(), true);
                        }
                    }
                }
            });
        }
    }

    public static void scanObj() {
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 196, new Class[0], Void.TYPE).isSupported) {
            mWebView.registerHandler("scanObj", new ResponseCallback() {
                @Override
                public void call(String data, final BridgeHandler handler) {
                    if (!PatchProxy.proxy(new Object[]{data, handler}, this, changeQuickRedirect, false, 327, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                        JsCallbacks.register("scanObj", handler);
                        // The SdkManager instance is used here without a null check.
                        SdkManager.getInstance().startScan();
                    }
                }
            });
        }
    }

    public static void setClipboardData() {
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 213, new Class[0], Void.TYPE).isSupported) {
            mWebView.registerHandler("setClipboardData", new ResponseCallback() {
                @Override
                public void call(String data, final BridgeHandler handler) {
                    if (!PatchProxy.proxy(new Object[]{data, handler}, this, changeQuickRedirect, false, 346, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                        JsCallbacks.register("setClipboardData", handler);
                        try {
                            // param is required. On success the stored handler gets code 1 and
                            // "success".
                            String clipStr = new JSONObject(data).getString("param");
                            SdkManager.getInstance().copyToClipboard(clipStr);
                            // The reply goes through the name registered above, not through the
                            // handler object directly.
                            JsCallbacks.invokeCallback("setClipboardData", 1, "success", true);
                        } catch (JSONException e) {
                            Log.w("信息错误", e.toString());
                            JsCallbacks.invokeCallback("setClipboardData", 0, e.toString(), true);
                        }
                    }
                }
            });
        }
    }

    public static void setFcmInfo() {
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 251, new Class[0], Void.TYPE).isSupported) {
            mWebView.registerHandler("setFcmInfo", new ResponseCallback() {
                @Override
                public void call(String data, final BridgeHandler handler) {
                    if (!PatchProxy.proxy(new Object[]{data, handler}, this, changeQuickRedirect, false, 393, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                        JsCallbacks.register("setFcmInfo", handler);
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // If isShowDlg is missing or null, timeOutOne keeps its previous value
                            // and no reply is sent.
                            if (!jsonObject.isNull("isShowDlg")) {
                                // Only 1 gives false. Any other int, such as 0 or 2, gives true.
                                TimeOutHandler.timeOutOne = jsonObject.getInt("isShowDlg") != 1;
                                // Hide the play-time cover when the dialog is not to be shown
                                if (TimeOutHandler.timeOutOne
                                        && !PatchProxy.proxy(new Object[0], null, PlayTimeDialog.changeQuickRedirect, true, 1523, new Class[0], Void.TYPE).isSupported
                                        && PlayTimeDialog.instance != null) {
                                    // The cover is hidden only while a dialog instance exists.
                                    // Setting isShowDlg back to 1 does not make it visible again.
                                    PlayTimeDialog.instance.coverView.setVisibility(View.INVISIBLE);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            JsCallbacks.sendResponse(handler, 0, "null", true);
                        }
                    }
                }
            });
        }
    }

    public static void setGameResCDN() {
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 302, new Class[0], Void.TYPE).isSupported) {
            mWebView.registerHandler("setGameResCDN", new ResponseCallback() {
                @Override
                public void call(String data, final BridgeHandler handler) {
                    if (!PatchProxy.proxy(new Object[]{data, handler}, this, changeQuickRedirect, false, 325, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                        JsCallbacks.register("setGameResCDN", handler);
                        Logger.logDebug("setGameResCDN", data);
                        try {
                            AppCore.resourcePath = new JSONObject(data).getString("url");
                            GameWebHelper.basePathLength = AppCore.resourcePath.length();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Code 0 is sent even when parsing failed, and in that case both values
                        // keep their old contents.
                        JsCallbacks.sendResponse(handler, 1, "{\"code\":0}", true);
                    }
                }
            });
        }
    }

    public static void setUserInfo() {
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 292, new Class[0], Void.TYPE).isSupported) {
            mWebView.registerHandler("setUserInfo", new ResponseCallback() {
                @Override
                public void call(String data, final BridgeHandler handler) {
                    if (!PatchProxy.proxy(new Object[]{data, handler}, this, changeQuickRedirect, false, 314, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                        JsCallbacks.register("setUserInfo", handler);
                        Logger.logDebug("setUserInfo", data);
                        try {
                            String param = new JSONObject(data).getString("param");
                            // An empty param saves nothing and sends no reply.
                            if (!TextUtils.isEmpty(param)) {
                                // A gameState of 0 is changed to 50 globally before the key is
                                // built, and it stays 50 for later calls.
                                if (GameConfig.gameState == 0) {
                                    int currentGameId = GameConfig.gameId;
                                    GameConfig.gameState = 50;
                                }
                                // The key has the form uInfo_<gameState>_<userId>. For example,
                                // gameState 50 and userId 123 give "uInfo_50_123".
                                GameSdkHelper.saveArchive("setUserInfo", "uInfo_" + GameConfig.gameState + "_" + GameConfig.userId, param);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            JsCallbacks.sendResponse(handler, -1, e.getMessage(), true);
                        }
                    }
                }
            });
        }
    }

}
