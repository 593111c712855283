package com.dortetix.h5game.web;

import android.app.Activity;
import android.content.Intent;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import common.app.base.AdStats;
import app.core.ExitDialogListener;
import common.app.base.GameConfig;
import common.app.base.bridge.BridgeHandler;
import common.app.base.bridge.ResponseCallback;
import app.bridge.JsCallbacks;
import app.update.DownloadHelper;
import app.update.DownloadListener2;
import app.bridge2.NativeBridge;
import common.app.platform.SdkConfig;
import app.config.GlobalAppConfig;
import app.support.Logger;
import app.login2.ActionLogger;
import app.login2.PlayTimeReporter;
import app.game.sdk.EventBridge;
import app.game.sdk.ExitGameCallback;
import app.game.sdk.GameSdkHelper;
import app.game.sdk.LoginManager;
import common.app.platform.util.CacheSizeUtil;
import app.raldetor.ChannelHelper;
import app.raldetor.ResDownloader;
import common.text.builder.util.StringUtil2;

import com.dortetix.DortetixApplication;
import com.dortetix.h5game.MainActivity;
import com.dortetix.h5game.jsbridge.BridgeWebView;
import com.dortetix.photoAlbum.PhotoActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSBridge  {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static BridgeWebView mWebView;

    //-------------------------downOwnerAPk start-------------------------

    /**
     * 下载自有游戏，安装
     */
    public static void downOwnerAPk() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 229, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mWebView.registerHandler("downOwnerAPk", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // common.app.base.bridge.ResponseCallback
            public void handle(String str, final BridgeHandler bridgeHandler) {
                if (PatchProxy.proxy(new Object[]{str, bridgeHandler}, this, changeQuickRedirect, false, 363, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                    return;
                }
                JsCallbacks.register("downOwnerAPk", bridgeHandler);
                final String config = GlobalAppConfig.getConfig("down_owner_apk");
                if (config == null || config.isEmpty()) {
                    JsCallbacks.sendResponse(bridgeHandler, 0, "fail:没有获取到下载地址", true);
                    return;
                }
                String appPkg = DortetixApplication.appContext.getPackageName();
                //安装包名称
                String pkgName = appPkg + "_game";
                try {
                    pkgName = config.substring(config.lastIndexOf("/") + 1, config.lastIndexOf(".apk"));
                } catch (Exception ignore) {
                }
                int ret = 0;
                if (new File(StringUtil2.joinToString(new StringBuilder(), GameConfig.userToken, pkgName, ".apk")).exists()) { //检查apk存不存在
                    String tmpNa = StringUtil2.joinToString(new StringBuilder().append(GameConfig.userToken) //是否存在.properties
                            .append(File.separator).append("temp"), File.separator, pkgName, ".properties");
                    if (new File(tmpNa).exists()) {//存在，未安装完
                        ret = 2;
                    } else {//不存在，已安装完
                        ret = 1;
                    }
                } else { // 不存在，从未下载
                    ret = 0;
                }

                if (ret == 1) { //1，安装
                    JsCallbacks.sendResponse(bridgeHandler, 1, "{\"onComplete\":true}", true);
                    DownloadHelper.installByName(pkgName + ".apk");
                    return;
                }
                int gameId = SdkConfig.gameId;
                String userActionState = String.valueOf(50);
                if (SdkConfig.gameState != 0) {
                    userActionState = StringUtil2.appendIntToString(new StringBuilder(), SdkConfig.gameState, "");
                }
                DownloadHelper downloadHelper = DownloadHelper.get(config);
                if (downloadHelper == null) {//没有下载任务，执行下载任务
                    if (SdkConfig.authStateCode == 1)
                        EventBridge.forwardIntPair(2000, 2);
                    else
                        ActionLogger.logAction("2000", ActionLogger.ActType.DownStart, userActionState);
                    final long[] currTime = {System.currentTimeMillis()};
                    final String finalUserActionState = userActionState;
                    DownloadHelper task = DownloadHelper.create().setUrl(config);
                    task.listener = new DownloadListener2() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override // app.update.DownloadListener2
                        public void onProgress(long downLoadedSize, long totalSize) {
                            if (PatchProxy.proxy(new Object[]{new Long(downLoadedSize), new Long(totalSize)}, this, changeQuickRedirect, false, 364, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
                                return;
                            }
                            long progressTime = System.currentTimeMillis();
                            if (progressTime - currTime[0] > 200) {
                                currTime[0] = progressTime;
                                String json = StringUtil2.builderWithLong("{\"currentLocation\":", downLoadedSize, ",\"fileSize\":")
                                        .append(totalSize).append("}").toString();
                                JsCallbacks.sendResponse(bridgeHandler, 1, json, false);
                            }
                        }

                        @Override // app.update.DownloadListener2
                        public void onDownloaded(File file) {
                            if (PatchProxy.proxy(new Object[]{file}, this, changeQuickRedirect, false, 365, new Class[]{File.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            JsCallbacks.sendResponse(bridgeHandler, 1, "{\"onComplete\":true}", true);
                            //安装app
                            DownloadHelper.installApkFile(file);
                            if (SdkConfig.authStateCode == 1) {
                                EventBridge.forwardIntPair(2000, 3);
                                EventBridge.forwardIntPair(2000, 4);
                            } else {
                                ActionLogger.logAction("2000", ActionLogger.ActType.DownComplete, finalUserActionState);
                                ActionLogger.logAction("2000", ActionLogger.ActType.InstallStart, finalUserActionState);
                            }
                        }
                    };
                    task.start();
                    return;
                }

            }
        });
    }

    /*========================================数据类======================================*/

    public static void downRes() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 231, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mWebView.registerHandler("downRes", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // common.app.base.bridge.ResponseCallback
            public void handle(String str, BridgeHandler bridgeHandler) {
                if (PatchProxy.proxy(new Object[]{str, bridgeHandler}, this, changeQuickRedirect, false, 369, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                    return;
                }
                JsCallbacks.register("downRes", bridgeHandler);
                try {
                    JSONObject jSONObject = new JSONObject(str);
                    JSONArray jSONArray = jSONObject.getJSONArray("param");
                    ArrayList<String> arrayList = new ArrayList<>();
                    for (int i = 0; i < jSONArray.length(); i++) {
                        Object recycch = jSONArray.get(i);
                        if (recycch != null)
                            arrayList.add(recycch.toString());
                    }
                    ResDownloader.getInstance().setUrls(arrayList);
                } catch (JSONException e) {
                    JsCallbacks.invokeCallback("downRes", -1, e.getMessage(), true);
                    e.printStackTrace();
                }
            }
        });
    }

    //-------------游戏退出相关接口-----------

    public static void exitGame() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 240, new Class[0], Void.TYPE).isSupported)
            return;
        mWebView.registerHandler("exitGame", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // common.app.base.bridge.ResponseCallback
            public void handle(String str, BridgeHandler bridgeHandler) {
                if (PatchProxy.proxy(new Object[]{str, bridgeHandler}, this, changeQuickRedirect, false, 380, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported)
                    return;
                boolean appCanExit = false;
                LoginManager loginManager = LoginManager.getInstance();
                PatchProxyResult activeResult = PatchProxy.proxy(new Object[0], loginManager, LoginManager.changeQuickRedirect, false, 1001, new Class[0], Boolean.TYPE);
                if (activeResult.isSupported) {
                    ((Boolean) activeResult.result).booleanValue();
                } else if (loginManager.isActive()) {
                    MainActivity mainActivity = (MainActivity) MainActivity.appContext;
                    if (mainActivity == null) {
                        throw null;
                    }
                    PatchProxyResult exitResult = PatchProxy.proxy(new Object[0], mainActivity, MainActivity.changeQuickRedirect, false, 66, new Class[0], Boolean.TYPE);
                    if (exitResult.isSupported) {
                        appCanExit = ((Boolean) exitResult.result).booleanValue();
                    } else {
                        int pageIndex = GameConfig.pageIndex;
                        if (pageIndex == 0) { //程序主页
                            if (SdkConfig.authStateCode == 1) {
                                if (!PatchProxy.proxy(new Object[0], null, GameSdkHelper.changeQuickRedirect, true, 1022, new Class[0], Void.TYPE).isSupported) {
                                    GameSdkHelper.sdk.exitGame((AppCompatActivity) MainActivity.appContext, 0, new ExitGameCallback());
                                }
                            } else if (LoginManager.getInstance().isActive()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.appContext)
                                        .setTitle("提示").setMessage("是否退出游戏？")
                                        .setPositiveButton("是", new ExitDialogListener(mainActivity));
                                builder.setNegativeButton("否", new AdStats(mainActivity)).show();
                            }
                        } else if (mainActivity.messagePending) {//如果消息池有退出消息
                            if (SdkConfig.authStateCode == 1)
                                GameSdkHelper.reportGameTime(false);
                            appCanExit = true;
                        } else {
                            Logger.showToast("再按一次退出应用。");
                            mainActivity.uiHandler.sendEmptyMessageDelayed(1, 2000L);
                            mainActivity.messagePending = true;
                        }
                    }
                    if (appCanExit) {
                        DownloadHelper.cancelAll();//所有下载任务无法继续
                        ((Activity) MainActivity.appContext).finish();
                    }
                }
            }
        });
    }

    /*========================================平台类======================================*/

    public static void fcmGetAuthInfo() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 249, new Class[0], Void.TYPE).isSupported)
            return;
        mWebView.registerHandler("fcmGetAuthInfo", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // common.app.base.bridge.ResponseCallback
            public void handle(String str, BridgeHandler bridgeHandler) {
                if (PatchProxy.proxy(new Object[]{str, bridgeHandler}, this, changeQuickRedirect, false, 391, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported)
                    return;
                JsCallbacks.register("fcmGetAuthInfo", bridgeHandler);
                Logger.logDebug("fcmGetAuthInfo", str);
                if (SdkConfig.debugMode) {
                    JsCallbacks.sendResponse(bridgeHandler, 0, "当前是离线模式", true);
                    return;
                }
                if (SdkConfig.authStatus != null) {
                    JsCallbacks.invokeCallback("fcmGetAuthInfo", 1, SdkConfig.buildAuthJson(), true);
                } else if (!PlayTimeReporter.requesting) {
                    if (SdkConfig.authStateCode == 1) {
                        GameSdkHelper.reportGameTime(true);
                    } else {
                        PlayTimeReporter.request();
                    }
                }
            }
        });
    }

    public static void gameCanExit() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 241, new Class[0], Void.TYPE).isSupported)
            return;
        mWebView.registerHandler("gameCanExit", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // common.app.base.bridge.ResponseCallback
            public void handle(String str, BridgeHandler bridgeHandler) {
                if (PatchProxy.proxy(new Object[]{str, bridgeHandler}, this, changeQuickRedirect, false, 381, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) return;
                //程序主页多于一个游戏的情况下可以返回到程序主页
                boolean canExit = GameConfig.gamesById.size() > 1;
                JsCallbacks.sendResponse(bridgeHandler, 1, canExit, true);
            }
        });
    }

    public static void gameLogin() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 199, new Class[0], Void.TYPE).isSupported)
            return;
        mWebView.registerHandler("gameLogin", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // common.app.base.bridge.ResponseCallback
            public void handle(String str, BridgeHandler bridgeHandler) {
                if (PatchProxy.proxy(new Object[]{str, bridgeHandler}, this, changeQuickRedirect, false, 330, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) return;
                JsCallbacks.register("gameLogin", bridgeHandler);
                int gameId = SdkConfig.gameId;
                int loginGameId = 50;
                try {
                    loginGameId = new JSONObject(str).getInt("gameId");
                } catch (JSONException ignore) {
                }
                GameSdkHelper.gameLogin(loginGameId);
            }
        });
    }

    public static void getAlbum() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 298, new Class[0], Void.TYPE).isSupported)
            return;
        mWebView.registerHandler("getAlbum", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // common.app.base.bridge.ResponseCallback
            public void handle(String str, BridgeHandler bridgeHandler) {
                if (PatchProxy.proxy(new Object[]{str, bridgeHandler}, this, changeQuickRedirect, false, 321, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported)
                    return;
                JsCallbacks.register("getAlbum", bridgeHandler);
                Intent intent = new Intent(MainActivity.appContext, PhotoActivity.class);
                intent.putExtra("isOnes", true);
                MainActivity.appContext.startActivity(intent);
            }
        });
    }

    //绑定手机发送验证码
    public static void getAuthCode() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 282, new Class[0], Void.TYPE).isSupported)
            return;
        mWebView.registerHandler("getAuthCode", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // common.app.base.bridge.ResponseCallback
            public void handle(String str, BridgeHandler bridgeHandler) {
                if (PatchProxy.proxy(new Object[]{str, bridgeHandler}, this, changeQuickRedirect, false, 430, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported)
                    return;
                JsCallbacks.register("getAuthCode", bridgeHandler);
                Logger.logDebug("getAuthCode", str);
                if (SdkConfig.authStateCode == 1) {
                    try {
                        JSONObject jSONObject = new JSONObject(str);
                        String string = jSONObject.getString("phone");
                        if (string == null || string.isEmpty()) {
                            JsCallbacks.invokeCallback("getAuthCode", 0, "{\"code\":0,\"msg\":\"手机号为空\"}", true);
                            return;
                        }
                        GameSdkHelper.sendPhoneCode(string, "bindPhone", (!jSONObject.has("uuid") || jSONObject.isNull("uuid")) ? "" : jSONObject.getString("uuid"), (!jSONObject.has("code") || jSONObject.isNull("code")) ? "" : jSONObject.getString("code"), "getAuthCode", null);
                    } catch (JSONException e) {
                        StringUtil2.reportException(e, "getAuthCode", -1, true);
                    }
                }
            }
        });
    }

    public static int baseImgNum;

    public static void getBase64Img() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 300, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mWebView.registerHandler("getBase64Img", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // common.app.base.bridge.ResponseCallback
            public void handle(String str, BridgeHandler bridgeHandler) {
                if (PatchProxy.proxy(new Object[]{str, bridgeHandler}, this, changeQuickRedirect, false, 323, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                    return;
                }
                String msgLabel = StringUtil2.builderOf("getBase64Img").append(++baseImgNum).toString();
                JsCallbacks.register(msgLabel, bridgeHandler);
                try {
                    JSONObject jSONObject = new JSONObject(str);
                    ChannelHelper channelHelper = ChannelHelper.getInstance();
                    String param = jSONObject.getString("param");
                    if (!PatchProxy.proxy(new Object[]{msgLabel, param}, channelHelper, ChannelHelper.changeQuickRedirect, false, 1738, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                        channelHelper.sendImageBase64(msgLabel, param, null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void getCacheSizeObj() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 214, new Class[0], Void.TYPE).isSupported)
            return;
        mWebView.registerHandler("getCacheSizeObj", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void handle(String str, BridgeHandler bridgeHandler) {
                if (PatchProxy.proxy(new Object[]{str, bridgeHandler}, this, changeQuickRedirect, false, 347, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                    return;
                }
                JsCallbacks.register("getCacheSizeObj", bridgeHandler);
                NativeBridge nativeBridge = NativeBridge.getInstance();
                if (!PatchProxy.proxy(new Object[0], nativeBridge, NativeBridge.changeQuickRedirect, false, 541, new Class[0], Void.TYPE).isSupported) {
                    try {
                        JsCallbacks.invokeCallback("getCacheSizeObj", 1, CacheSizeUtil.getSizeJson(nativeBridge.cacheDir), true);
                    } catch (Exception e) {
                        JsCallbacks.invokeCallback("getCacheSizeObj", 0, "fail", true);
                    }
                }
            }
        });
    }

}
