package com.dortetix.h5game.web;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;
import app.core.AppConfig;
import app.core.PopupHolder;
import app.core.bridge.CallbackFunction;
import app.core.bridge.ResponseCallback;
import app.update.ApkUpdateHelper;
import app.update.DownloadHelper;
import app.bridge.JsCallbacks;
import app.bridge.WebGameController;
import app.sdk.GameConfig;
import app.sdk.OpenAgreementRunnable;
import app.sdk.SdkManager;
import app.sdk.account.AccountLogout;
import app.login2.ActionLogger;
import app.login2.LogoutTask;
import app.sdk.account.RequestParams;
import app.game.sdk.EventBridge;
import app.game.sdk.GameSdkHelper;
import app.sdk.channel.LogoutListener;
import app.sdk.channel.PayManager;
import app.sdk.device.DeviceIdHelper;
import app.support.Logger;
import app.net.HttpUtil;
import app.dialog.DownloadDialog;
import app.dialog.InputDialog;
import app.dialog.PlayTimeDialog;
import app.raldetor.ChannelHelper;
import app.text.StringHelper;
import com.dortetix.h5game.MainActivity;
import com.dortetix.h5game.jsbridge.BridgeWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import java.util.ArrayList;
import java.util.Iterator;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the static JavaScript bridge handlers that the web view exposes to the page.
 */
public class JSBridge {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static BridgeWebView mWebView;

    public static void loginOutObj() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 202, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mWebView.registerHandler("loginOutObj", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handle(String data, CallbackFunction callback) {
                if (PatchProxy.proxy(new Object[]{data, callback}, this, changeQuickRedirect, false, 333, new Class[]{String.class, CallbackFunction.class}, Void.TYPE).isSupported) {
                    return;
                }
                JsCallbacks.register("loginOutObj", callback);
                SdkManager sdkManager = SdkManager.getInstance();
                if (!PatchProxy.proxy(new Object[0], sdkManager, SdkManager.changeQuickRedirect, false, 522, new Class[0], Void.TYPE).isSupported) {
                    if (GameConfig.authStateCode == 1) {
                        if (!PatchProxy.proxy(new Object[0], null, GameSdkHelper.changeQuickRedirect, true, 1018, new Class[0], Void.TYPE).isSupported) {
                            GameSdkHelper.sdk.logout(new LogoutListener());
                        }
                    } else if (!PatchProxy.proxy(new Object[0], null, AccountLogout.changeQuickRedirect, true, 1209, new Class[0], Void.TYPE).isSupported) {
                        ChannelHelper.getInstance();
                        ChannelHelper.setCaptcha(Math.floor(Math.random() * 8.88888888E08) + "imgcaptcha", false);
                        ArrayList<String> logoutParams = new ArrayList<>();
                        int channelCode = GameConfig.channelCode;
                        RequestParams.addParam("game_id", "49", logoutParams);
                        RequestParams.addParam("device_id", DeviceIdHelper.getDeviceId(ChannelHelper.getInstance().context), logoutParams);
                        RequestParams.addTimestamp(logoutParams);
                        RequestParams.addSign(logoutParams);
                        String body = RequestParams.build(logoutParams);
                        new Thread(new LogoutTask(body)).start();
                    }
                }
            }
        });
    }

    public static void mggfPost() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 235, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mWebView.registerHandler("mggfPost", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handle(String data, CallbackFunction callback) {
                if (PatchProxy.proxy(new Object[]{data, callback}, this, changeQuickRedirect, false, 374, new Class[]{String.class, CallbackFunction.class}, Void.TYPE).isSupported) {
                    return;
                }
                JsCallbacks.register("mggfPost", callback);
                try {
                    ArrayList<String> postParams = new ArrayList<>();
                    JSONObject json = new JSONObject(data);
                    Iterator<String> keys = json.getJSONObject("params").keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // values are read from the top-level object, not from "params"
                        RequestParams.addParam(key, json.getString(key), postParams);
                    }
                    if (json.has("needTime") && json.getBoolean("needTime")) {
                        RequestParams.addTimestamp(postParams);
                    }
                    if (json.has("needSign") && json.getBoolean("needSign")) {
                        RequestParams.addSign(postParams);
                    }
                    final String sign = RequestParams.build(postParams);
                    final String mggfCmd = json.getString("mggfCmd");
                    new Thread(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 375, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            JsCallbacks.invokeCallback("mggfPost", 1, HttpUtil.post(mggfCmd, sign, "utf-8"), true);
                        }
                    }).start();
                } catch (JSONException e) {
                    e.printStackTrace();
                    JsCallbacks.invokeCallback("mggfPost", 0, "error: " + e.toString(), true);
                }
            }
        });
    }

    public static void obtainPay() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 290, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mWebView.registerHandler("obtainPay", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handle(String data, CallbackFunction callback) {
                if (PatchProxy.proxy(new Object[]{data, callback}, this, changeQuickRedirect, false, 312, new Class[]{String.class, CallbackFunction.class}, Void.TYPE).isSupported) {
                    return;
                }
                PayManager payManager = PayManager.getInstance();
                if (!PatchProxy.proxy(new Object[0], payManager, PayManager.changeQuickRedirect, false, 1002, new Class[0], Void.TYPE).isSupported) {
                    JsCallbacks.invokeCallback("obtainPay", 1, "{\"code\":1,\"msg\":\"success\"}", true);
                }
            }
        });
    }

    public static void onAntiAddiction() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 256, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mWebView.registerHandler("onAntiAddiction", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handle(String data, CallbackFunction callback) {
                if (PatchProxy.proxy(new Object[]{data, callback}, this, changeQuickRedirect, false, 399, new Class[]{String.class, CallbackFunction.class}, Void.TYPE).isSupported) {
                    return;
                }
                JsCallbacks.register("onAntiAddiction", callback);
            }
        });
    }

    public static void onApkDownload() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 245, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mWebView.registerHandler("onApkDownload", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handle(String data, CallbackFunction callback) {
                if (PatchProxy.proxy(new Object[]{data, callback}, this, changeQuickRedirect, false, 386, new Class[]{String.class, CallbackFunction.class}, Void.TYPE).isSupported) {
                    return;
                }
                JsCallbacks.register("onApkDownload", callback);
                JsCallbacks.invokeCallback("onApkDownload", 1, Boolean.valueOf(ApkUpdateHelper.getInstance().pendingDownload), false);
            }
        });
    }

    public static void onApkReady() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 246, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mWebView.registerHandler("onApkReady", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handle(String data, CallbackFunction callback) {
                boolean needDialog;
                if (PatchProxy.proxy(new Object[]{data, callback}, this, changeQuickRedirect, false, 387, new Class[]{String.class, CallbackFunction.class}, Void.TYPE).isSupported) {
                    return;
                }
                JsCallbacks.register("onApkReady", callback);
                ApkUpdateHelper instance = ApkUpdateHelper.getInstance();
                JsCallbacks.invokeCallback("onApkReady", 1, Boolean.valueOf(instance.installReady), false);
                try {
                    JSONObject json = new JSONObject(data);
                    needDialog = !json.isNull("needDialog") ? json.getBoolean("needDialog") : false;
                } catch (JSONException unused) {
                    needDialog = false;
                }
                if (AppConfig.cacheEnabled && instance.pendingDownload) {
                    if (needDialog) {
                        AppConfig.forceUpdateLevel = 1;
                    }
                    instance.pendingDownload = false;
                    instance.startDownload();
                    return;
                }
                if (AppConfig.minVersion < 1 || GameConfig.authStateCode != 1 || !needDialog) {
                    return;
                }
                DownloadDialog.show("更新", "新版本已经准备完毕，\n点击开始安装。", new DownloadDialog.ActionCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onAction(DownloadDialog downloadDialog) {
                        if (PatchProxy.proxy(new Object[]{downloadDialog}, this, changeQuickRedirect, false, 388, new Class[]{DownloadDialog.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        ApkUpdateHelper.getInstance().installApk();
                    }
                });
            }
        });
    }

    public static void onBackgroundChange() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 237, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mWebView.registerHandler("onBackgroundChange", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handle(String data, CallbackFunction callback) {
                if (PatchProxy.proxy(new Object[]{data, callback}, this, changeQuickRedirect, false, 377, new Class[]{String.class, CallbackFunction.class}, Void.TYPE).isSupported) {
                    return;
                }
                JsCallbacks.register("onBackgroundChange", callback);
                PatchProxyResult result = PatchProxy.proxy(new Object[0], null, WebGameController.changeQuickRedirect, true, 436, new Class[0], Boolean.TYPE);
                boolean splashIsShowing;
                if (result.isSupported) {
                    splashIsShowing = ((Boolean) result.result).booleanValue();
                } else {
                    FrameLayout splashLayout = WebGameController.splashLayout;
                    splashIsShowing = splashLayout != null && splashLayout.getVisibility() == 0;
                }
                boolean isBackground = splashIsShowing || PopupHolder.current != null;
                Log.w("isBackground：", isBackground + "");
                JsCallbacks.invokeCallback("onBackgroundChange", 1, "{\"isBackground\":" + isBackground + "}", false);
            }
        });
    }

    public static void onFcmInfo() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 184, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mWebView.registerHandler("onFcmInfo", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handle(String data, CallbackFunction callback) {
                if (PatchProxy.proxy(new Object[]{data, callback}, this, changeQuickRedirect, false, 303, new Class[]{String.class, CallbackFunction.class}, Void.TYPE).isSupported) {
                    return;
                }
                JsCallbacks.register("onFcmInfo", callback);
            }
        });
    }

    public static void onFcmTimeChange() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 253, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mWebView.registerHandler("onFcmTimeChange", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handle(String data, CallbackFunction callback) {
                if (PatchProxy.proxy(new Object[]{data, callback}, this, changeQuickRedirect, false, 396, new Class[]{String.class, CallbackFunction.class}, Void.TYPE).isSupported) {
                    return;
                }
                JsCallbacks.register("onFcmTimeChange", callback);
                Logger.logDebug("onFcmTimeChange", data);
                if (SdkManager.isFeatureEnabled()) {
                    JsCallbacks.invokeCallback("onFcmTimeChange", 0, "大厅自动打开防沉迷弹窗（在funlist里配置10202）", false);
                    return;
                }
                JsCallbacks.invokeCallback("onFcmTimeChange", 1, StringHelper.finish(StringHelper.start("{\"timeState\":"), GameConfig.fcmState, "}"), false);
            }
        });
    }

    public static void onHide() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 188, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mWebView.registerHandler("onHide", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handle(String data, CallbackFunction callback) {
                if (PatchProxy.proxy(new Object[]{data, callback}, this, changeQuickRedirect, false, 371, new Class[]{String.class, CallbackFunction.class}, Void.TYPE).isSupported) {
                    return;
                }
                JsCallbacks.register("onHide", callback);
            }
        });
    }

    public static void onKeyBack() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 187, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mWebView.registerHandler("onKeyBack", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handle(String data, CallbackFunction callback) {
                if (PatchProxy.proxy(new Object[]{data, callback}, this, changeQuickRedirect, false, 356, new Class[]{String.class, CallbackFunction.class}, Void.TYPE).isSupported) {
                    return;
                }
                JsCallbacks.register("onKeyBack", callback);
            }
        });
    }

    public static void onNetObj() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 185, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mWebView.registerHandler("onNetObj", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handle(String data, CallbackFunction callback) {
                if (PatchProxy.proxy(new Object[]{data, callback}, this, changeQuickRedirect, false, 334, new Class[]{String.class, CallbackFunction.class}, Void.TYPE).isSupported) {
                    return;
                }
                JsCallbacks.register("onNetObj", callback);
            }
        });
    }

    public static void onShow() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 186, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mWebView.registerHandler("onShow", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handle(String data, CallbackFunction callback) {
                if (PatchProxy.proxy(new Object[]{data, callback}, this, changeQuickRedirect, false, 345, new Class[]{String.class, CallbackFunction.class}, Void.TYPE).isSupported) {
                    return;
                }
                JsCallbacks.register("onShow", callback);
                Log.w("onShow", data);
            }
        });
    }

    public static void openAgreement() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 217, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mWebView.registerHandler("openAgreement", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handle(String data, CallbackFunction callback) {
                if (PatchProxy.proxy(new Object[]{data, callback}, this, changeQuickRedirect, false, 350, new Class[]{String.class, CallbackFunction.class}, Void.TYPE).isSupported) {
                    return;
                }
                JsCallbacks.register("openAgreement", callback);
                SdkManager sdkManager = SdkManager.getInstance();
                if (!PatchProxy.proxy(new Object[]{"openAgreement"}, sdkManager, SdkManager.changeQuickRedirect, false, 545, new Class[]{String.class}, Void.TYPE).isSupported) {
                    if (!ChannelHelper.getInstance().isChannel("yxsy")) {
                        ((Activity) MainActivity.appContext).runOnUiThread(new OpenAgreementRunnable(sdkManager, "openAgreement"));
                    } else if (!TextUtils.isEmpty("openAgreement")) {
                        JsCallbacks.invokeCallback("openAgreement", 1, "success", true);
                    }
                }
            }
        });
    }

    public static void openFcmInfoDlg() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 254, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mWebView.registerHandler("openFcmInfoDlg", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handle(String data, CallbackFunction callback) {
                if (PatchProxy.proxy(new Object[]{data, callback}, this, changeQuickRedirect, false, 397, new Class[]{String.class, CallbackFunction.class}, Void.TYPE).isSupported) {
                    return;
                }
                JsCallbacks.register("openFcmInfoDlg", callback);
                Logger.logDebug("openFcmInfoDlg", data);
                boolean fcmLimited = GameConfig.fcmState == 2;
                if (GameConfig.authStatus != null) {
                    if (GameConfig.authStatus.authState == 0) {
                        if (GameConfig.authStateCode == 1) {
                            GameSdkHelper.startVerification("openFcmInfoDlg");
                            return;
                        } else {
                            InputDialog.showDialog(false);
                            return;
                        }
                    }
                    if (GameConfig.authStatus.authState == 1) {
                        PlayTimeDialog.showForState(fcmLimited ? 1 : 0);
                    }
                }
            }
        });
    }

    public static void openFcmRegDlg() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 250, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mWebView.registerHandler("openFcmRegDlg", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handle(String data, CallbackFunction callback) {
                if (PatchProxy.proxy(new Object[]{data, callback}, this, changeQuickRedirect, false, 392, new Class[]{String.class, CallbackFunction.class}, Void.TYPE).isSupported) {
                    return;
                }
                JsCallbacks.register("openFcmRegDlg", callback);
                Logger.logDebug("openFcmRegDlg", data);
                if (GameConfig.authStatus != null) {
                    int authState = GameConfig.authStatus.authState;
                    if (authState == 0) {
                        if (GameConfig.authStateCode == 1) {
                            GameSdkHelper.verify("openFcmRegDlg");
                            return;
                        } else {
                            InputDialog.showDialog(true);
                            return;
                        }
                    }
                    JsCallbacks.invokeCallback("openFcmRegDlg", 1, Integer.valueOf(authState), true);
                }
            }
        });
    }

    public static void openFile() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 227, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mWebView.registerHandler("openFile", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handle(String data, CallbackFunction callback) {
                if (PatchProxy.proxy(new Object[]{data, callback}, this, changeQuickRedirect, false, 361, new Class[]{String.class, CallbackFunction.class}, Void.TYPE).isSupported) {
                    return;
                }
                JsCallbacks.register("openFile", callback);
                try {
                    JSONObject json = new JSONObject(data);
                    String packageName = json.getString("packageName");
                    String apkName = json.getString("apkName");
                    String gameId = json.getString("gameId");
                    String result = "success";
                    if (DownloadHelper.isAppInstalled(packageName)) {
                        Intent launchIntentForPackage = MainActivity.appContext.getPackageManager().getLaunchIntentForPackage(packageName);
                        if (launchIntentForPackage != null) {
                            MainActivity.appContext.startActivity(launchIntentForPackage);
                        }
                        result = "install";
                    } else {
                        DownloadHelper.installByName(apkName);
                    }
                    JsCallbacks.invokeCallback("openFile", 1, result, true);
                    if (GameConfig.authStateCode == 1) {
                        EventBridge.forwardIntPair(2000, 6);
                    } else {
                        ActionLogger.logAction("2000", ActionLogger.ActType.Open, gameId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JsCallbacks.invokeCallback("openFile", 0, "fail: " + e.getMessage(), true);
                }
            }
        });
    }

}
