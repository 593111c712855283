package com.dortetix.h5game.web;

import android.util.Log;

import app.apk.ChannelApkReader;
import app.analytics.AnalyticsHelper;
import app.bridge.JsCallbacks;
import app.bridge2.GameConfig;
import app.bridge2.NativeBridge;
import app.chat.request.ChatJoinRequest;
import app.chat.request.ChatLoginRequest;
import app.chat.request.ChatQuitRequest;
import app.chat.request.ChatRecordListRequest;
import app.chat.request.ChatSendRequest;
import app.core.AppPaths;
import app.core.bridge.BridgeHandler;
import app.core.bridge.ResponseCallback;
import app.game.sdk.EventBridge;
import app.game.sdk.GameSdkHelper;
import app.login2.ActionLogger;
import app.net.WebSocketHelper;
import app.raldetor.CacheUtils;
import app.raldetor.ChannelHelper;
import app.support.Logger;
import app.update.DownloadHelper;
import app.update.DownloadListener2;
import app.util.StringUtil2;
import com.dortetix.h5game.jsbridge.BridgeWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import org.json.JSONException;
import org.json.JSONObject;

public class JSBridge {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static BridgeWebView mWebView;
    public static int baseImgNum;

    public static void calendarObj() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 194, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mWebView.registerHandler("calendarObj", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handle(String parms, BridgeHandler handler) {
                if (PatchProxy.proxy(new Object[]{parms, handler}, this, changeQuickRedirect, false, 315, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                    return;
                }
                JsCallbacks.register("calendarObj", handler);
                try {
                    JSONObject json = new JSONObject(parms);
                    String title = json.getString("title");
                    String description = json.getString("description");
                    int hour = json.getInt("hour");
                    int minutes = json.getInt("minutes");
                    int preminutes = json.getInt("preminutes");
                    boolean isOnce = json.has("isOnce") ? json.getBoolean("isOnce") : false;
                    String date = json.has("date") ? json.getString("date") : "";
                    NativeBridge.getInstance().addCalendarEvent(title, description, hour, minutes, preminutes, isOnce, date);
                } catch (JSONException e) {
                    Log.w("信息错误", e.toString());
                    JsCallbacks.invokeCallback("calendarObj", -1, e.toString(), true);
                }
            }
        });
    }

    public static void calendarDel() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 195, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mWebView.registerHandler("calendarDel", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handle(String parms, BridgeHandler handler) {
                if (PatchProxy.proxy(new Object[]{parms, handler}, this, changeQuickRedirect, false, 326, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                    return;
                }
                JsCallbacks.register("calendarDel", handler);
                try {
                    JSONObject json = new JSONObject(parms);
                    String title = json.getString("title");
                    NativeBridge.getInstance().deleteCalendarEvent(title);
                } catch (JSONException e) {
                    Log.w("信息错误", e.toString());
                    JsCallbacks.invokeCallback("calendarDel", -1, e.toString(), true);
                }
            }
        });
    }

    public static void chatLogin() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 260, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mWebView.registerHandler("chatLogin", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handle(String parms, BridgeHandler handler) {
                if (PatchProxy.proxy(new Object[]{parms, handler}, this, changeQuickRedirect, false, 405, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                    return;
                }
                JsCallbacks.cancel("chatLogin");
                JsCallbacks.register("chatLogin", handler);
                if (!GameConfig.showAgreement) {
                    JsCallbacks.invokeCallback("chatLogin", 0, "{\"msg\":\"can not use chat server by config.\"}", true);
                    return;
                }
                try {
                    JSONObject json = new JSONObject(parms);
                    ChatLoginRequest request = new ChatLoginRequest();
                    request.gameId = json.getInt("gameId");
                    request.talkerId = json.getLong("talkerId");
                    request.name = json.getString("name");
                    request.avatar = json.getString("avatar");
                    request.sex = (byte) json.getInt("sex");
                    request.extend = json.getString("extend");
                    ChannelApkReader.chatUser = request;
                    if (WebSocketHelper.isConnected()) {
                        AnalyticsHelper.login(ChannelApkReader.chatUser);
                    } else {
                        AnalyticsHelper.logout(AnalyticsHelper.defaultUser);
                    }
                } catch (JSONException e) {
                    StringUtil2.reportError(e, "chatLogin", -1, false);
                }
            }
        });
    }

    public static void chatJoin() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 261, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mWebView.registerHandler("chatJoin", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handle(String parms, BridgeHandler handler) {
                if (PatchProxy.proxy(new Object[]{parms, handler}, this, changeQuickRedirect, false, 406, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                    return;
                }
                JsCallbacks.cancel("chatJoin");
                JsCallbacks.register("chatJoin", handler);
                if (!GameConfig.showAgreement) {
                    JsCallbacks.invokeCallback("chatJoin", 0, "{\"msg\":\"can not use chat server by config.\"}", true);
                    return;
                }
                try {
                    JSONObject json = new JSONObject(parms);
                    ChatJoinRequest request = new ChatJoinRequest();
                    request.gameId = json.getInt("gameId");
                    request.talkerId = json.getLong("talkerId");
                    request.chatType = (byte) json.getInt("chatType");
                    request.targetId = json.getLong("targetId");
                    if (!ChannelApkReader.sendChatRequest(request)) {
                        JsCallbacks.invokeCallback("chatJoin", 0, "聊天服务器已掉线！！", false);
                    }
                } catch (JSONException e) {
                    StringUtil2.reportError(e, "chatJoin", -1, true);
                }
            }
        });
    }

    public static void chatSendContent() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 262, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mWebView.registerHandler("chatSendContent", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handle(String parms, BridgeHandler handler) {
                if (PatchProxy.proxy(new Object[]{parms, handler}, this, changeQuickRedirect, false, 407, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                    return;
                }
                JsCallbacks.register("chatSendContent", handler);
                if (!GameConfig.showAgreement) {
                    JsCallbacks.invokeCallback("chatSendContent", 0, "{\"msg\":\"can not use chat server by config.\"}", true);
                    return;
                }
                try {
                    JSONObject json = new JSONObject(parms);
                    ChatSendRequest request = new ChatSendRequest();
                    request.gameId = json.getInt("gameId");
                    request.talkerId = json.getLong("talkerId");
                    request.chatType = (byte) json.getInt("chatType");
                    request.targetId = json.getLong("targetId");
                    request.content = json.getString("content");
                    if (!ChannelApkReader.sendChatRequest(request)) {
                        JsCallbacks.invokeCallback("chatSendContent", 0, "聊天服务器已掉线！！", true);
                    } else {
                        JsCallbacks.invokeCallback("chatSendContent", 1, "success", true);
                    }
                } catch (JSONException e) {
                    StringUtil2.reportError(e, "chatSendContent", -1, true);
                }
            }
        });
    }

    public static void chatQuit() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 263, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mWebView.registerHandler("chatQuit", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handle(String parms, BridgeHandler handler) {
                if (PatchProxy.proxy(new Object[]{parms, handler}, this, changeQuickRedirect, false, 409, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                    return;
                }
                JsCallbacks.register("chatQuit", handler);
                if (!GameConfig.showAgreement) {
                    JsCallbacks.invokeCallback("chatQuit", 0, "{\"msg\":\"can not use chat server by config.\"}", true);
                    return;
                }
                try {
                    JSONObject json = new JSONObject(parms);
                    ChatQuitRequest request = new ChatQuitRequest();
                    request.gameId = json.getInt("gameId");
                    request.talkerId = json.getLong("talkerId");
                    request.chatType = (byte) json.getInt("chatType");
                    request.targetId = json.getLong("targetId");
                    if (!ChannelApkReader.sendChatRequest(request)) {
                        JsCallbacks.invokeCallback("chatQuit", 0, "聊天服务器已掉线！！", true);
                    }
                    JsCallbacks.cancel("chatJoin");
                } catch (JSONException e) {
                    StringUtil2.reportError(e, "chatQuit", -1, true);
                }
            }
        });
    }

    public static void chatRecordList() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 264, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mWebView.registerHandler("chatRecordList", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handle(String parms, BridgeHandler handler) {
                if (PatchProxy.proxy(new Object[]{parms, handler}, this, changeQuickRedirect, false, 410, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                    return;
                }
                JsCallbacks.register("chatRecordList", handler);
                if (!GameConfig.showAgreement) {
                    JsCallbacks.invokeCallback("chatRecordList", 0, "{\"msg\":\"can not use chat server by config.\"}", true);
                    return;
                }
                try {
                    JSONObject json = new JSONObject(parms);
                    ChatRecordListRequest request = new ChatRecordListRequest();
                    request.gameId = json.getInt("gameId");
                    request.talkerId = json.getLong("talkerId");
                    request.chatType = (byte) json.getInt("chatType");
                    request.targetId = json.getLong("targetId");
                    request.pageId = (byte) json.getInt("pageId");
                    if (!ChannelApkReader.sendChatRequest(request)) {
                        JsCallbacks.invokeCallback("chatRecordList", 0, "聊天服务器已掉线！！", true);
                    }
                } catch (JSONException e) {
                    StringUtil2.reportError(e, "chatRecordList", -1, true);
                }
            }
        });
    }

    public static void downFile() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 230, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mWebView.registerHandler("downFile", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handle(String parms, BridgeHandler handler) {
                if (PatchProxy.proxy(new Object[]{parms, handler}, this, changeQuickRedirect, false, 366, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(parms);
                    final String url = json.getString("url");
                    json.getString("packageName");
                    final String params = json.has("params") ? json.getString("params") : "";
                    final String gameId = json.getString("gameId");
                    if (DownloadHelper.get(url) == null) {
                        if (GameConfig.authStateCode == 1) {
                            EventBridge.forwardIntPair(2000, 2);
                        } else {
                            ActionLogger.logAction("2000", ActionLogger.ActType.DownStart, gameId);
                        }
                        final long[] lastTime = {System.currentTimeMillis()};
                        DownloadHelper download = DownloadHelper.create().setUrl(url);
                        download.listener = new DownloadListener2() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onProgress(long currentLocation, long fileSize) {
                                Object[] objArr = {new Long(currentLocation), new Long(fileSize)};
                                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                                Class[] clsArr = new Class[2];
                                clsArr[0] = Long.TYPE;
                                clsArr[1] = Long.TYPE;
                                if (PatchProxy.proxy(objArr, this, changeQuickRedirect2, false, 367, clsArr, Void.TYPE).isSupported) {
                                    return;
                                }
                                // Report progress at most once every 200 ms
                                long now = System.currentTimeMillis();
                                if (now - lastTime[0] > 200) {
                                    lastTime[0] = now;
                                    JsCallbacks.sendResponse(handler, 1, StringUtil2.wrapParams(StringUtil2.progressPrefix("{\"currentLocation\":", currentLocation, ",\"fileSize\":")
                                            .append(fileSize)
                                            .append(",\"params\":\""), params, "\"}"), false);
                                }
                            }

                            @Override
                            public void onDownloaded(File file) {
                                if (PatchProxy.proxy(new Object[]{file}, this, changeQuickRedirect, false, 368, new Class[]{File.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                JsCallbacks.sendResponse(handler, 1, StringUtil2.wrapParams(StringUtil2.completePrefix("{\"onComplete\":true,\"params\":\""), params, "\"}"), true);
                                DownloadHelper.installApkFile(file);
                                if (GameConfig.authStateCode == 1) {
                                    EventBridge.forwardIntPair(2000, 3);
                                    EventBridge.forwardIntPair(2000, 4);
                                    return;
                                }
                                ActionLogger.logAction("2000", ActionLogger.ActType.DownComplete, gameId);
                                ActionLogger.logAction("2000", ActionLogger.ActType.InstallStart, gameId);
                            }
                        };
                        download.start();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JsCallbacks.sendResponse(handler, 0, "fail:" + e.getMessage(), true);
                }
            }
        });
    }

    public static void checkBlockWords() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 289, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mWebView.registerHandler("checkBlockWords", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handle(String parms, BridgeHandler handler) {
                if (PatchProxy.proxy(new Object[]{parms, handler}, this, changeQuickRedirect, false, 311, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(parms);
                    String content = json.getString("content");
                    String ex = json.has("replace") ? json.getString("replace") : "**";
                    String newWords = NativeBridge.filterBlockWords(content, ex);
                    JSONObject newObj = new JSONObject();
                    newObj.put("content", newWords);
                    JsCallbacks.sendResponse(handler, 1, newObj, true);
                } catch (JSONException e) {
                    e.printStackTrace();
                    JsCallbacks.sendResponse(handler, -1, e.getMessage(), true);
                }
            }
        });
    }

    public static void bindPhone() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 281, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mWebView.registerHandler("bindPhone", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handle(String parms, BridgeHandler handler) {
                if (PatchProxy.proxy(new Object[]{parms, handler}, this, changeQuickRedirect, false, 429, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                    return;
                }
                JsCallbacks.register("bindPhone", handler);
                Logger.logDebug("bindPhone", parms);
                if (GameConfig.authStateCode == 1) {
                    try {
                        JSONObject json = new JSONObject(parms);
                        String phone = json.getString("phone");
                        String code = json.getString("captcha");
                        if (phone != null && !phone.isEmpty() && ChannelHelper.isPhoneNumber(phone)) {
                            GameSdkHelper.bindPhone(code, phone, "bindPhone");
                        } else {
                            JsCallbacks.invokeCallback("bindPhone", 0, "手机号格式不正确", true);
                        }
                    } catch (JSONException e) {
                        StringUtil2.reportError(e, "bindPhone", -1, true);
                    }
                }
            }
        });
    }

    public static void checkVideoExists() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 271, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mWebView.registerHandler("checkVideoExists", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handle(String parms, BridgeHandler handler) {
                if (PatchProxy.proxy(new Object[]{parms, handler}, this, changeQuickRedirect, false, 417, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(parms);
                    String videoName = json.getString("videoName");
                    File file = new File(AppPaths.videoDir + videoName + ".mp4");
                    JsCallbacks.sendResponse(handler, 1, file.exists(), true);
                } catch (JSONException e) {
                    e.printStackTrace();
                    JsCallbacks.sendResponse(handler, -1, e.getMessage(), true);
                }
            }
        });
    }

    public static void cleanCacheObj() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 215, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mWebView.registerHandler("cleanCacheObj", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handle(String parms, BridgeHandler handler) {
                if (PatchProxy.proxy(new Object[]{parms, handler}, this, changeQuickRedirect, false, 348, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                    return;
                }
                JsCallbacks.register("cleanCacheObj", handler);
                NativeBridge bridge = NativeBridge.getInstance();
                if (!PatchProxy.proxy(new Object[0], bridge, NativeBridge.changeQuickRedirect, false, 542, new Class[0], Void.TYPE).isSupported) {
                    CacheUtils.clearCache(bridge.context);
                    JsCallbacks.invokeCallback("cleanCacheObj", 1, "success", true);
                    Logger.showToast("缓存清理成功");
                }
            }
        });
    }
}
