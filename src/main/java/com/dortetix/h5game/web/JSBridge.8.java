package com.dortetix.h5game.web;
import android.content.Context;
import android.os.Vibrator;
import android.text.TextUtils;

import app.base.util.common.StringUtil2;
import app.game.bridge.handler.BridgeHandler;
import app.game.bridge.handler.ResponseCallback;
import app.update.ApkUpdateHelper;
import app.bridge.GameWebHelper;
import app.bridge.JsCallbacks;
import app.bridge.ShowLogoRunnable;
import app.bridge.WebGameController;
import app.bridge2.GameConfig;
import app.bridge2.NativeBridge;
import app.ad.core.AdVideoManager;
import device.info.DeviceUtils;
import app.game.sdk.EventBridge;
import app.game.sdk.LoginManager;
import app.support.Logger;
import app.anim.InputDialog;
import app.anim.LoadingOverlay;
import com.dortetix.h5game.jsbridge.BridgeWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers the native handlers that the page calls by name through BridgeWebView. Each static
 * method adds one handler, so mWebView must be set before any of them runs. Handlers that call
 * JsCallbacks.register first keep the page's callback under that name, so a later
 * JsCallbacks.invokeCallback or sendResponse can reach the page.
 */
public class JSBridge {

    /**
     * PatchProxy reads this field. When it hands a call to a patch, isSupported is true and the
     * method body below is skipped. Every method and handler here starts with the same guard.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by every register method. If it is still null when one of them runs, that method
     * throws a NullPointerException.
     */
    public static BridgeWebView mWebView;

    public static void showLoadingUI() {
         // The same PatchProxy guard opens every method in this class. If a patch handles the
         // call, the handler is never registered.
         if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 287, new Class[0], Void.TYPE).isSupported) {
             return;
         }
         mWebView.registerHandler("showLoadingUI", new ResponseCallback() {
             public static ChangeQuickRedirect changeQuickRedirect;

             @Override
             public void handle(String str, BridgeHandler bridgeHandler) {
                 if (PatchProxy.proxy(new Object[]{str, bridgeHandler}, this, changeQuickRedirect, false, 309, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                     return;
                 }
                 LoadingOverlay.show();
             }
         });
    }

    public static void showPtRewardVideoObj() {
         if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 204, new Class[0], Void.TYPE).isSupported) {
             return;
         }
         mWebView.registerHandler("showPtRewardVideoObj", new ResponseCallback() {
             public static ChangeQuickRedirect changeQuickRedirect;

             @Override
             public void handle(String str, BridgeHandler bridgeHandler) {
                 int i;
                 if (PatchProxy.proxy(new Object[]{str, bridgeHandler}, this, changeQuickRedirect, false, 336, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                     return;
                 }
                 // Registered before parsing, so the page keeps a callback even when the payload
                 // is bad.
                 JsCallbacks.register("showPtRewardVideoObj", bridgeHandler);
                 int i2 = 0;
                 // Both ids default to 0. If parsing fails after reportid was read, i2 keeps that
                 // value while ptid falls back to 0.
                 try {
                     JSONObject jSONObject = new JSONObject(str);
                     i2 = jSONObject.has("reportid") ? jSONObject.getInt("reportid") : 0;
                     i = jSONObject.has("ptid") ? jSONObject.getInt("ptid") : 0;
                 } catch (JSONException e) {
                     e.printStackTrace();
                     i = 0;
                 }
                 // Only a positive ptid plays a video. For example, {"ptid":3,"reportid":7} calls
                 // playVideo(3, 7), while {"reportid":7} or bad JSON goes to
                 // reportPtRewardVideo(0, 1, 0).
                 if (i > 0) {
                     NativeBridge instance = NativeBridge.getInstance();
                     if (instance == null) {
                         // throw null raises a NullPointerException, so the handler fails if
                         // NativeBridge has no instance.
                         throw null;
                     } else if (!PatchProxy.proxy(new Object[]{new Integer(i), new Integer(i2)}, instance, NativeBridge.changeQuickRedirect, false, 529, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                         AdVideoManager.playVideo(i, i2);
                     }
                 } else {
                     NativeBridge.getInstance().reportPtRewardVideo(i, 1, 0);
                 }
             }
         });
    }

    public static void showRewardVideoObj() {
         if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 205, new Class[0], Void.TYPE).isSupported) {
             return;
         }
         mWebView.registerHandler("showRewardVideoObj", new ResponseCallback() {
             public static ChangeQuickRedirect changeQuickRedirect;

             @Override
             public void handle(String str, BridgeHandler bridgeHandler) {
                 int i;
                 if (PatchProxy.proxy(new Object[]{str, bridgeHandler}, this, changeQuickRedirect, false, 337, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                     return;
                 }
                 JsCallbacks.register("showRewardVideoObj", bridgeHandler);
                 // A missing reportid or unreadable JSON gives reportid 0. The video is still
                 // requested.
                 try {
                     JSONObject jSONObject = new JSONObject(str);
                     i = jSONObject.has("reportid") ? jSONObject.getInt("reportid") : 0;
                 } catch (JSONException e) {
                     e.printStackTrace();
                     i = 0;
                 }
                 NativeBridge instance = NativeBridge.getInstance();
                 if (instance == null) {
                     throw null;
                 } else if (!PatchProxy.proxy(new Object[]{new Integer(i)}, instance, NativeBridge.changeQuickRedirect, false, 528, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                     LoginManager.getInstance();
                     AdVideoManager.selectPlatform(i, true);
                 }
             }
         });
    }

    public static void showWebBackBtn() {
         if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 238, new Class[0], Void.TYPE).isSupported) {
             return;
         }
         mWebView.registerHandler("showWebBackBtn", new ResponseCallback() {
             public static ChangeQuickRedirect changeQuickRedirect;

             @Override
             public void handle(String str, BridgeHandler bridgeHandler) {
                 if (PatchProxy.proxy(new Object[]{str, bridgeHandler}, this, changeQuickRedirect, false, 378, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                     return;
                 }
                 // Runs only when no patch handles the WebGameController call and logoView exists.
                 // The view work is posted with runOnUiThread, because Android views may only be
                 // changed on the UI thread.
                 if (!PatchProxy.proxy(new Object[0], null, WebGameController.changeQuickRedirect, true, 439, new Class[0], Void.TYPE).isSupported && WebGameController.logoView != null) {
                     WebGameController.activity.runOnUiThread(new ShowLogoRunnable());
                 }
             }
         });
    }

    public static void startApkDownLoad() {
         if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 247, new Class[0], Void.TYPE).isSupported) {
             return;
         }
         mWebView.registerHandler("startApkDownLoad", new ResponseCallback() {
             public static ChangeQuickRedirect changeQuickRedirect;

             @Override
             public void handle(String str, BridgeHandler bridgeHandler) {
                 if (PatchProxy.proxy(new Object[]{str, bridgeHandler}, this, changeQuickRedirect, false, 389, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                     return;
                 }
                 JsCallbacks.register("startApkDownLoad", bridgeHandler);
                 ApkUpdateHelper instance = ApkUpdateHelper.getInstance();
                 // The flag is cleared before startDownload, so repeated calls start at most one
                 // download for each time the flag is set. If nothing is pending, the page gets no
                 // reply here.
                 if (ApkUpdateHelper.getInstance().pendingDownload) {
                     instance.pendingDownload = false;
                     instance.startDownload();
                 }
             }
         });
    }

    public static void startApkUpdate() {
         if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 248, new Class[0], Void.TYPE).isSupported) {
             return;
         }
         mWebView.registerHandler("startApkUpdate", new ResponseCallback() {
             public static ChangeQuickRedirect changeQuickRedirect;

             @Override
             public void handle(String str, BridgeHandler bridgeHandler) {
                 if (PatchProxy.proxy(new Object[]{str, bridgeHandler}, this, changeQuickRedirect, false, 390, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                     return;
                 }
                 // Installs only after the package is marked ready. Otherwise the call does
                 // nothing and sends no response.
                 if (ApkUpdateHelper.getInstance().installReady) {
                     ApkUpdateHelper.getInstance().installApk();
                 }
             }
         });
    }

    public static void toast() {
         if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 297, new Class[0], Void.TYPE).isSupported) {
             return;
         }
         mWebView.registerHandler("toast", new ResponseCallback() {
             public static ChangeQuickRedirect changeQuickRedirect;

             @Override
             public void handle(String str, BridgeHandler bridgeHandler) {
                 if (PatchProxy.proxy(new Object[]{str, bridgeHandler}, this, changeQuickRedirect, false, 320, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                     return;
                 }
                 try {
                     JSONObject jSONObject = new JSONObject(str);
                     String str2 = "";
                     // isNull is also true when "param" is missing, so a missing or null param
                     // leaves the text empty and no toast is shown.
                     if (!jSONObject.isNull("param")) {
                         str2 = jSONObject.getString("param");
                     }
                     if (!TextUtils.isEmpty(str2)) {
                         Logger.showToastCentered(str2);
                     }
                 } catch (JSONException e) {
                     e.printStackTrace();
                 }
             }
         });
    }

    public static void umCalSend() {
         if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 233, new Class[0], Void.TYPE).isSupported) {
             return;
         }
         mWebView.registerHandler("umCalSend", new ResponseCallback() {
             public static ChangeQuickRedirect changeQuickRedirect;

             @Override
             public void handle(String str, BridgeHandler bridgeHandler) {
                 if (PatchProxy.proxy(new Object[]{str, bridgeHandler}, this, changeQuickRedirect, false, 372, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                     return;
                 }
                 try {
                     // "param" is required. Without it the JSONException is only logged, no event
                     // is sent and the page gets no reply.
                     NativeBridge.getInstance().reportEvent(new JSONObject(str).getString("param"));
                 } catch (JSONException e) {
                     e.printStackTrace();
                 }
             }
         });
    }

    public static void upLoadComputeAct() {
         if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 295, new Class[0], Void.TYPE).isSupported) {
             return;
         }
         mWebView.registerHandler("upLoadComputeAct", new ResponseCallback() {
             public static ChangeQuickRedirect changeQuickRedirect;

             @Override
             public void handle(String str, BridgeHandler bridgeHandler) {
                 if (PatchProxy.proxy(new Object[]{str, bridgeHandler}, this, changeQuickRedirect, false, 318, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                     return;
                 }
                 JsCallbacks.register("upLoadComputeAct", bridgeHandler);
                 try {
                     Logger.logDebug("upLoadComputeAct", str);
                     // "param" is itself a JSON string holding one entry with a numeric key and an
                     // int value. For example, {"param":"{\"12\":3}"} calls forwardIntPair(12, 3).
                     JSONObject jSONObject = new JSONObject(new JSONObject(str).getString("param"));
                     // Only the first key the iterator returns is used. The object must have at
                     // least one key, and that key must parse as a decimal int.
                     String str2 = (String) jSONObject.keys().next();
                     EventBridge.forwardIntPair(Integer.parseInt(str2), jSONObject.getInt(str2));
                 } catch (JSONException e) {
                     e.printStackTrace();
                     // A parse failure answers the page with code -1 and the exception message.
                     JsCallbacks.sendResponse(bridgeHandler, -1, e.getMessage(), true);
                 }
             }
         });
    }

    public static void uploadAct() {
         if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 294, new Class[0], Void.TYPE).isSupported) {
             return;
         }
         mWebView.registerHandler("uploadAct", new ResponseCallback() {
             public static ChangeQuickRedirect changeQuickRedirect;

             @Override
             public void handle(String str, BridgeHandler bridgeHandler) {
                 if (PatchProxy.proxy(new Object[]{str, bridgeHandler}, this, changeQuickRedirect, false, 317, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                     return;
                 }
                 JsCallbacks.register("uploadAct", bridgeHandler);
                 try {
                     Logger.logDebug("uploadAct", str);
                     // Same layout as upLoadComputeAct, but the value is read as a string. For
                     // example, {"param":"{\"5\":\"abc\"}"} calls forwardStringEvent(5, "abc").
                     JSONObject jSONObject = new JSONObject(new JSONObject(str).getString("param"));
                     String str2 = (String) jSONObject.keys().next();
                     EventBridge.forwardStringEvent(Integer.parseInt(str2), jSONObject.getString(str2));
                 } catch (JSONException e) {
                     e.printStackTrace();
                     JsCallbacks.sendResponse(bridgeHandler, -1, e.getMessage(), true);
                 }
             }
         });
    }

    public static void useInputText() {
         if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 276, new Class[0], Void.TYPE).isSupported) {
             return;
         }
         mWebView.registerHandler("useInputText", new ResponseCallback() {
             public static ChangeQuickRedirect changeQuickRedirect;

             @Override
             public void handle(String str, BridgeHandler bridgeHandler) {
                 if (PatchProxy.proxy(new Object[]{str, bridgeHandler}, this, changeQuickRedirect, false, 424, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                     return;
                 }
                 JsCallbacks.register("useInputText", bridgeHandler);
                 try {
                     // The whole payload goes to InputConfig. A parse failure is reported under
                     // this handler's name with code -1.
                     InputDialog.showWithConfig(new InputDialog.InputConfig(new JSONObject(str)));
                 } catch (JSONException e) {
                     StringUtil2.reportException(e, "useInputText", -1, true);
                 }
             }
         });
    }

    public static void useInputText2() {
         if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 277, new Class[0], Void.TYPE).isSupported) {
             return;
         }
         mWebView.registerHandler("useInputText2", new ResponseCallback() {
             public static ChangeQuickRedirect changeQuickRedirect;

             @Override
             public void handle(String str, BridgeHandler bridgeHandler) {
                 if (PatchProxy.proxy(new Object[]{str, bridgeHandler}, this, changeQuickRedirect, false, 425, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                     return;
                 }
                 JsCallbacks.register("useInputText2", bridgeHandler);
                 try {
                     // Same as useInputText, but errors are reported under "useInputText2".
                     InputDialog.showWithConfig(new InputDialog.InputConfig(new JSONObject(str)));
                 } catch (JSONException e) {
                     StringUtil2.reportException(e, "useInputText2", -1, true);
                 }
             }
         });
    }

    public static void vibrateCancel() {
         if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 193, new Class[0], Void.TYPE).isSupported) {
             return;
         }
         mWebView.registerHandler("vibrateCancel", new ResponseCallback() {
             public static ChangeQuickRedirect changeQuickRedirect;

             @Override
             public void handle(String str, BridgeHandler bridgeHandler) {
                 if (PatchProxy.proxy(new Object[]{str, bridgeHandler}, this, changeQuickRedirect, false, 304, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                     return;
                 }
                 JsCallbacks.register("vibrateCancel", bridgeHandler);
                 NativeBridge instance = NativeBridge.getInstance();
                 if (instance == null) {
                     throw null;
                 } else if (!PatchProxy.proxy(new Object[0], instance, NativeBridge.changeQuickRedirect, false, 512, new Class[0], Void.TYPE).isSupported) {
                     // The context comes from NativeBridge, so the vibrator service is looked up
                     // through that context.
                     Context context = instance.context;
                     // This inlines DeviceUtils' patch guard. A patch can replace the cancel, but
                     // the success callback below still runs.
                     if (!PatchProxy.proxy(new Object[]{context}, null, DeviceUtils.changeQuickRedirect, true, 948, new Class[]{Context.class}, Void.TYPE).isSupported) {
                         Vibrator vibrator = (Vibrator) context.getSystemService("vibrator");
                         // cancel is called only when the device has a vibrator.
                         if (vibrator.hasVibrator()) {
                             vibrator.cancel();
                         }
                     }
                     // Success code 1 is reported whether or not a vibrator was found or
                     // cancelled.
                     JsCallbacks.invokeCallback("vibrateCancle", 1, "cancle success", true);
                 }
             }
         });
    }

    public static void vibrateLong() {
         if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 191, new Class[0], Void.TYPE).isSupported) {
             return;
         }
         mWebView.registerHandler("vibrateLong", new ResponseCallback() {
             public static ChangeQuickRedirect changeQuickRedirect;

             @Override
             public void handle(String str, BridgeHandler bridgeHandler) {
                 if (PatchProxy.proxy(new Object[]{str, bridgeHandler}, this, changeQuickRedirect, false, 408, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                     return;
                 }
                 JsCallbacks.register("vibrateLong", bridgeHandler);
                 NativeBridge instance = NativeBridge.getInstance();
                 if (instance == null) {
                     throw null;
                 } else if (!PatchProxy.proxy(new Object[0], instance, NativeBridge.changeQuickRedirect, false, 510, new Class[0], Void.TYPE).isSupported) {
                     // 400 passed to vibrate here, against 50 in vibrateShort. On success the page
                     // gets 1 with an empty message. Otherwise it gets 0 with "hasVibrator".
                     int i = DeviceUtils.vibrate(400, -1, instance.context) ? 1 : 0;
                     String str2 = i != 0 ? "" : "hasVibrator";
                     JsCallbacks.invokeCallback("vibrateLong", i, str2, true);
                 }
             }
         });
    }

    public static void vibrateObj() {
         if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 192, new Class[0], Void.TYPE).isSupported) {
             return;
         }
         mWebView.registerHandler("vibrateObj", new ResponseCallback() {
             public static ChangeQuickRedirect changeQuickRedirect;

             @Override
             public void handle(String str, BridgeHandler bridgeHandler) {
                 if (PatchProxy.proxy(new Object[]{str, bridgeHandler}, this, changeQuickRedirect, false, 419, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                     return;
                 }
                 JsCallbacks.register("vibrateObj", bridgeHandler);
                 try {
                     // "time" is required. A missing or non-numeric value answers -1 with the
                     // exception text.
                     NativeBridge.getInstance().vibrateTime(new JSONObject(str).getInt("time"));
                 } catch (JSONException e) {
                     JsCallbacks.invokeCallback("vibrateObj", -1, e.toString(), true);
                 }
             }
         });
    }

    public static void vibrateShort() {
         if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 190, new Class[0], Void.TYPE).isSupported) {
             return;
         }
         mWebView.registerHandler("vibrateShort", new ResponseCallback() {
             public static ChangeQuickRedirect changeQuickRedirect;

             @Override
             public void handle(String str, BridgeHandler bridgeHandler) {
                 if (PatchProxy.proxy(new Object[]{str, bridgeHandler}, this, changeQuickRedirect, false, 395, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                     return;
                 }
                 JsCallbacks.register("vibrateShort", bridgeHandler);
                 NativeBridge instance = NativeBridge.getInstance();
                 if (instance == null) {
                     throw null;
                 } else if (!PatchProxy.proxy(new Object[0], instance, NativeBridge.changeQuickRedirect, false, 509, new Class[0], Void.TYPE).isSupported) {
                     // Same as vibrateLong but with 50 instead of 400. On success the page gets 1
                     // with an empty message. Otherwise it gets 0 with "hasVibrator".
                     int i = DeviceUtils.vibrate(50, -1, instance.context) ? 1 : 0;
                     String str2 = i != 0 ? "" : "hasVibrator";
                     JsCallbacks.invokeCallback("vibrateShort", i, str2, true);
                 }
             }
         });
    }

    public static void webReload() {
         if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 296, new Class[0], Void.TYPE).isSupported) {
             return;
         }
         mWebView.registerHandler("webReload", new ResponseCallback() {
             public static ChangeQuickRedirect changeQuickRedirect;

             @Override
             public void handle(String str, BridgeHandler bridgeHandler) {
                 if (PatchProxy.proxy(new Object[]{str, bridgeHandler}, this, changeQuickRedirect, false, 319, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                     return;
                 }
                 JsCallbacks.register("webReload", bridgeHandler);
                 Logger.logDebug("webReload", str);
                 GameWebHelper.reloadWebView();
                 // The page is answered with 1 and true right after the reload is started.
                 JsCallbacks.sendResponse(bridgeHandler, 1, Boolean.TRUE, true);
             }
         });
    }

    public static void wxLoginObj() {
         if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 200, new Class[0], Void.TYPE).isSupported) {
             return;
         }
         mWebView.registerHandler("wxLoginObj", new ResponseCallback() {
             public static ChangeQuickRedirect changeQuickRedirect;

             @Override
             public void handle(String str, BridgeHandler bridgeHandler) {
                 if (PatchProxy.proxy(new Object[]{str, bridgeHandler}, this, changeQuickRedirect, false, 331, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                     return;
                 }
                 JsCallbacks.register("wxLoginObj", bridgeHandler);
                 Logger.logDebug("wxLoginObj", str);
                 boolean z;
                 boolean reload;
                 try {
                     JSONObject jSONObject = new JSONObject(str);
                     // "reload" is required. If it is missing, the catch below runs, so any isBind
                     // value is ignored as well.
                     int i = jSONObject.getInt("reload");
                     z = jSONObject.has("isBind") ? jSONObject.getBoolean("isBind") : false;
                     // Only 1 means reload. Values such as 0 or 2 leave forcePageReload false.
                     reload = i == 1;
                 } catch (JSONException e) {
                     // unreadable parameters: not bound, and the page is reloaded
                     z = false;
                     reload = true;
                 }
                 // Both GameConfig fields are set before loginWx is called.
                 GameConfig.forcePageReload = reload;
                 GameConfig.lastErrorCode = 0;
                 NativeBridge.getInstance().loginWx(z);
             }
         });
    }

    public static void wxOnceSubscribe() {
         if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 278, new Class[0], Void.TYPE).isSupported) {
             return;
         }
         mWebView.registerHandler("wxOnceSubscribe", new ResponseCallback() {
             public static ChangeQuickRedirect changeQuickRedirect;

             @Override
             public void handle(String str, BridgeHandler bridgeHandler) {
                 String str2;
                 String str3;
                 String str4;
                 if (PatchProxy.proxy(new Object[]{str, bridgeHandler}, this, changeQuickRedirect, false, 426, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                     return;
                 }
                 JsCallbacks.register("wxOnceSubscribe", bridgeHandler);
                 try {
                     JSONObject jSONObject = new JSONObject(str);
                     // str7 must stay empty until wx_url and wx_mp_appid have taken it as their
                     // default. Only after that is it reused for wx_mp_pagepath.
                     String str7 = "";
                     if (jSONObject.has("wx_url")) {
                         str2 = jSONObject.getString("wx_url");
                     } else {
                         str2 = str7;
                     }
                     if (jSONObject.has("wx_mp_appid")) {
                         str3 = jSONObject.getString("wx_mp_appid");
                     } else {
                         str3 = str7;
                     }
                     if (jSONObject.has("wx_mp_pagepath")) {
                         str7 = jSONObject.getString("wx_mp_pagepath");
                     }
                     // The three targets are joined, so the call is refused only when all are
                     // empty or missing. For example, only wx_mp_appid "x" gives "x" and passes.
                     if (TextUtils.isEmpty(str2 + str3 + str7)) {
                         JsCallbacks.invokeCallback("wxOnceSubscribe", -1, "wx_url, wx_mp_appid, wx_mp_pagepath 不可全为空", true);
                         return;
                     }
                     // These three fields are checked after the empty-target test, so that error
                     // is returned first. A missing wx_scene, wx_title or wx_data_value then goes
                     // to reportException.
                     int i = jSONObject.getInt("wx_scene");
                     String string = jSONObject.getString("wx_title");
                     String string2 = jSONObject.getString("wx_data_value");
                     if (jSONObject.has("wx_data_color")) {
                         str4 = jSONObject.getString("wx_data_color");
                     } else {
                         // When wx_data_color is not given, "#000000" is used.
                         str4 = "#000000";
                     }
                     NativeBridge.subscribeWxMessage(str2, str3, str7, i, string, string2, str4);
                 } catch (JSONException e) {
                     StringUtil2.reportException(e, "wxOnceSubscribe", -1, true);
                 }
             }
         });
    }
}
