/*
 * Turns JSON requests from the game page into native actions and sends the results back to the
 * page. Each handler gets the page's JSON text and a BridgeHandler, parses the text with org.json,
 * and then does one of two things: it answers at once through JsCallbacks.sendResponse on that
 * handler, or it stores the handler with JsCallbacks.register so that a later
 * JsCallbacks.invokeCallback under the same name can reach it. Several helper calls receive that
 * name as an argument. Many handlers choose a path on GameConfig.authStateCode: an SDK path when
 * it is 1, and a request-based or local path for any other value. State that outlives one call
 * sits in static fields here and in GameConfig, WebAdManager, PayDispatcher, ApkUpdateHelper and
 * the ad channel registries, and mWebView must be assigned before any registering method runs.
 */
package com.dortetix.h5game.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import ad.web.AdBackListener;
import ad.web.AdCloseListener;
import ad.web.AdCountdownTask;
import ad.web.AdRedirectTask;
import ad.web.AdWebViewClient;
import ad.web.WebAdManager;
import app.ad.core.AdVideoManager;
import app.ad.fullscreen.FullExpressManager;
import app.ad.fullscreen.channel.KsFullScreenAd;
import app.ad.fullscreen.channel.TtFullScreenAd;
import app.ad.fullscreen2.AdChannel;
import app.ad.fullscreen2.AdChannelRegistry;
import app.ad.interaction.InteractionAdChannel;
import app.ad.interaction.InteractionAdChannelRegistry;
import app.ads.AdController;
import app.ads.AdJsonConfig;
import app.ads.interaction.GdtInteractionAd;
import app.ads.interaction.TtInteractionAd;
import app.anim.InputDialog;
import app.anim.LoadingOverlay;
import app.apk.ChannelApkReader;
import app.bridge.GameWebHelper;
import app.bridge.JsCallbacks;
import app.bridge.ShowLogoRunnable;
import app.bridge.WebGameController;
import app.bridge2.BackgroundLooper;
import app.bridge2.GameConfig;
import app.bridge2.NativeBridge;
import app.bridge2.PayDispatcher;
import app.chat.AnalyticsHelper;
import app.chat.packet.BlackChangeRequest;
import app.chat.packet.BlackListRequest;
import app.chat.packet.InboxListRequest;
import app.chat.packet.RemoveRequest;
import app.chat.request.ChatJoinRequest;
import app.chat.request.ChatLoginRequest;
import app.chat.request.ChatQuitRequest;
import app.chat.request.ChatRecordListRequest;
import app.chat.request.ChatSendRequest;
import app.config.GlobalAppConfig;
import app.core.ExitDialogListener;
import app.core.HashUtil;
import app.core.PopupHolder;
import app.core.web.jsbridge.BridgeHandler;
import app.core.web.jsbridge.ResponseCallback;
import app.dialog.DownloadDialog;
import app.dialog.PlayTimeDialog;
import app.game.sdk.ConfigStore;
import app.game.sdk.EventBridge;
import app.game.sdk.ExitGameCallback;
import app.game.sdk.GameSdkHelper;
import app.game.sdk.LoginManager;
import app.game.sdk.LogoutCallback;
import app.game.sdk.TimeOutHandler;
import app.game.sdk.platform.PlatformManager;
import app.login2.ActionLogger;
import app.login2.AdPlatformProviderLegacy;
import app.login2.LoginRequests;
import app.login2.LogoutTask;
import app.login2.PlayTimeReporter;
import app.login2.RequestParams;
import app.net.HttpUtil;
import app.net.WebSocketHelper;
import app.raldetor.CacheUtils;
import app.raldetor.ChannelHelper;
import app.raldetor.FileHelper;
import app.raldetor.RaldeTorData;
import app.raldetor.ResDownloader;
import app.sdk.OpenAgreementRunnable;
import app.share.ScreenRecordManager;
import app.support.Logger;
import app.update.ApkUpdateHelper;
import app.update.DownloadHelper;
import app.update.DownloadListener2;
import app.util.StringUtil2;
import common.app.base.AdStats;
import device.info.DeviceUtils;
import lib.game.sdk.util.LocationHelper;

import com.dortetix.DortetixApplication;
import com.dortetix.h5game.MainActivity;
import com.dortetix.h5game.jsbridge.BridgeWebView;
import com.dortetix.photoAlbum.PhotoActivity;
import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.qq.e.comm.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the static JavaScript bridge handlers that the web view exposes to the page. Each static
 * method registers one handler on the shared BridgeWebView under the exact name the page calls,
 * which is also the method name; calling one again registers the same name again. Handlers that
 * call JsCallbacks.register keep the page's BridgeHandler under that name, so a later
 * JsCallbacks.invokeCallback or sendResponse can reach the page. Every method and handler first
 * offers the call to the Robust patch proxy and skips its own body when the proxy reports the
 * call as supported.
 */
public class JSBridge {
    /**
     * PatchProxy reads this field. When it hands a call to a patch, isSupported is true and the
     * method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by every register method and must be set before any of them runs, because each one
     * calls registerHandler on it directly; while it is null they fail with a NullPointerException.
     */
    public static BridgeWebView mWebView;
    /**
     * Counts getBase64Img calls, so each call registers its reply under its own name.
     */
    public static int baseImgNum;

    /**
     * Registers calendarObj. The handler needs title, description, hour, minutes and preminutes in
     * the JSON and passes them, with the optional isOnce and date, to
     * NativeBridge.addCalendarEvent. A success sends no reply from this handler. Only a parse
     * failure answers, by name, with code -1.
     */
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
                // Stored by name before parsing, so the invokeCallback in the catch block below
                // has a handler to reach when the JSON is bad.
                JsCallbacks.register("calendarObj", handler);
                try {
                    JSONObject json = new JSONObject(parms);
                    String title = json.getString("title");
                    String description = json.getString("description");
                    // hour, minutes and preminutes must be numbers or numeric text. getInt turns a
                    // string such as "8" into 8 and throws for text such as "eight", which lands
                    // in the catch.
                    int hour = json.getInt("hour");
                    int minutes = json.getInt("minutes");
                    int preminutes = json.getInt("preminutes");
                    // isOnce defaults to false and date to an empty string when the keys are
                    // absent. A present isOnce that is neither a boolean nor the text true or
                    // false throws, and the whole request fails.
                    boolean isOnce = json.has("isOnce") ? json.getBoolean("isOnce") : false;
                    String date = json.has("date") ? json.getString("date") : "";
                    NativeBridge.getInstance().addCalendarEvent(title, description, hour, minutes, preminutes, isOnce, date);
                } catch (JSONException e) {
                    Log.w("信息错误", e.toString());
                    // The reply carries code -1 and the exception text, which for a missing key
                    // names that key.
                    JsCallbacks.invokeCallback("calendarObj", -1, e.toString(), true);
                }
            }
        });
    }

    /**
     * Registers calendarDel, which needs only a title and hands it to
     * NativeBridge.deleteCalendarEvent. As with calendarObj, only a parse failure is answered from
     * here.
     */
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
                // Registered by name first, so the catch below can answer through invokeCallback.
                JsCallbacks.register("calendarDel", handler);
                try {
                    JSONObject json = new JSONObject(parms);
                    String title = json.getString("title");
                    // The title is the only key read, so any other keys in the payload are
                    // ignored.
                    NativeBridge.getInstance().deleteCalendarEvent(title);
                } catch (JSONException e) {
                    Log.w("信息错误", e.toString());
                    JsCallbacks.invokeCallback("calendarDel", -1, e.toString(), true);
                }
            }
        });
    }

    /**
     * Registers chatLogin. The handler stores the page's chat identity in
     * ChannelApkReader.chatUser and then logs in or out through AnalyticsHelper, depending on the
     * socket state. It sends no success reply itself.
     */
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
                // Any earlier registration under chatLogin is cancelled before the new handler is
                // stored, so the name points at the latest caller.
                JsCallbacks.cancel("chatLogin");
                JsCallbacks.register("chatLogin", handler);
                // When GameConfig.showAgreement is false, the request is refused with code 0 and a
                // JSON message, and the payload is never parsed. chatJoin, chatSendContent,
                // chatQuit and chatRecordList open with the same gate.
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
                    // sex is read as an int and narrowed to a byte, so only -128..127 keep their
                    // value. For example, 1 stays 1 while 300 becomes 44.
                    request.sex = (byte) json.getInt("sex");
                    request.extend = json.getString("extend");
                    // The request object is not sent here. It is kept in
                    // ChannelApkReader.chatUser, which the login call just below reads back.
                    ChannelApkReader.chatUser = request;
                    // With a live socket, the stored user is logged in now. Without one,
                    // AnalyticsHelper.logout runs with defaultUser instead, and the stored user
                    // stays in ChannelApkReader.chatUser.
                    if (WebSocketHelper.isConnected()) {
                        AnalyticsHelper.login(ChannelApkReader.chatUser);
                    } else {
                        AnalyticsHelper.logout(AnalyticsHelper.defaultUser);
                    }
                } catch (JSONException e) {
                    // A parse error is reported under chatLogin with code -1. This handler passes
                    // false as the last flag, where the other chat handlers pass true.
                    StringUtil2.reportError(e, "chatLogin", -1, false);
                }
            }
        });
    }

    /**
     * Registers chatJoin, which sends a ChatJoinRequest built from gameId, talkerId, chatType and
     * targetId. Only a failed send or a parse error is answered from here.
     */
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
                // Cancelled and re-registered like chatLogin, so a new join replaces the previous
                // caller. chatQuit later cancels this same name.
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
                    // When sendChatRequest returns false, the page gets code 0 with the offline
                    // message. This is the only offline reply in the chat handlers that passes
                    // false as the last flag.
                    if (!ChannelApkReader.sendChatRequest(request)) {
                        JsCallbacks.invokeCallback("chatJoin", 0, "聊天服务器已掉线！！", false);
                    }
                } catch (JSONException e) {
                    StringUtil2.reportError(e, "chatJoin", -1, true);
                }
            }
        });
    }

    /**
     * Registers chatSendContent. Unlike the other chat handlers, it answers both outcomes of the
     * send: code 1 and success when sendChatRequest accepts the packet, and code 0 with the
     * offline message when it does not.
     */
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
                // The handler is registered without cancelling any earlier one first, unlike
                // chatLogin and chatJoin.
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
                    // content is required. A missing content key ends in reportError with -1
                    // before anything is sent.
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

    /**
     * Registers chatQuit, which sends a ChatQuitRequest and then drops the chatJoin registration.
     */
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
                    // A failed send is answered with code 0, but execution still continues to the
                    // cancel below.
                    if (!ChannelApkReader.sendChatRequest(request)) {
                        JsCallbacks.invokeCallback("chatQuit", 0, "聊天服务器已掉线！！", true);
                    }
                    // The chatJoin callback is cancelled whether or not the quit packet was
                    // accepted. It is skipped only when parsing throws first.
                    JsCallbacks.cancel("chatJoin");
                } catch (JSONException e) {
                    StringUtil2.reportError(e, "chatQuit", -1, true);
                }
            }
        });
    }

    /**
     * Registers chatRecordList. The record list itself is not returned here, and a successful send
     * gets no reply from this handler.
     */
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
                    // pageId is narrowed to a byte like chatType, so values above 127 wrap to
                    // negative ones. For example, 128 becomes -128.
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

    /**
     * Registers downFile. It downloads a file from url, reports progress and completion straight
     * to the page's handler, and installs the result as an APK. Nothing is registered by name;
     * every reply goes through the handler captured by the listener.
     */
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
                    // The packageName value is not kept, but getString still throws when the key
                    // is missing. Such a request fails with code 0 before any download starts.
                    json.getString("packageName");
                    final String params = json.has("params") ? json.getString("params") : "";
                    // gameId is required. It labels the download and install events on the non-SDK
                    // path.
                    final String gameId = json.getString("gameId");
                    // If DownloadHelper already has a task for the same url, the call does nothing
                    // and sends no reply. Repeated taps therefore create no second task.
                    if (DownloadHelper.get(url) == null) {
                        // On the SDK path the start event goes to EventBridge as the pair 2000, 2.
                        // Otherwise ActionLogger records DownStart labelled with gameId.
                        if (GameConfig.authStateCode == 1) {
                            EventBridge.forwardIntPair(2000, 2);
                        } else {
                            ActionLogger.logAction("2000", ActionLogger.ActType.DownStart, gameId);
                        }
                        // A one-element array holds the last report time. The anonymous listener
                        // can capture only effectively final locals, yet it must update this
                        // value.
                        final long[] lastTime = {System.currentTimeMillis()};
                        DownloadHelper download = DownloadHelper.create().setUrl(url);
                        download.listener = new DownloadListener2() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onProgress(long currentLocation, long fileSize) {
                                // The longs are boxed so the patch proxy can receive them as
                                // Objects, with Long.TYPE describing the original parameter types.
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
                                    // Progress replies pass false as the last flag and the
                                    // completion reply passes true. The JSON carries
                                    // currentLocation, fileSize and the caller's params string in
                                    // quotes. For example, with lastTime at 1000, a callback at
                                    // 1150 is skipped, and one at 1250 is sent and moves lastTime
                                    // to 1250.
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
                                // The completion reply goes out before installation starts, so the
                                // page hears of the finished download before installApkFile runs.
                                JsCallbacks.sendResponse(handler, 1, StringUtil2.wrapParams(StringUtil2.completePrefix("{\"onComplete\":true,\"params\":\""), params, "\"}"), true);
                                DownloadHelper.installApkFile(file);
                                // The SDK path sends two events in order, 2000 with 3 and then
                                // 2000 with 4, and returns. The other path logs DownComplete and
                                // then InstallStart.
                                if (GameConfig.authStateCode == 1) {
                                    EventBridge.forwardIntPair(2000, 3);
                                    EventBridge.forwardIntPair(2000, 4);
                                    return;
                                }
                                ActionLogger.logAction("2000", ActionLogger.ActType.DownComplete, gameId);
                                ActionLogger.logAction("2000", ActionLogger.ActType.InstallStart, gameId);
                            }
                        };
                        // The listener is attached before start is called.
                        download.start();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure replies through the handler with code 0 and "fail:" followed
                    // by the message.
                    JsCallbacks.sendResponse(handler, 0, "fail:" + e.getMessage(), true);
                }
            }
        });
    }

    /**
     * Registers checkBlockWords. The handler filters content through NativeBridge.filterBlockWords
     * and answers on the handler directly with code 1 and a JSON object whose content key holds
     * the filtered text.
     */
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
                    // replace defaults to two asterisks. A caller can pass any other replacement
                    // string, including an empty one.
                    String ex = json.has("replace") ? json.getString("replace") : "**";
                    String newWords = NativeBridge.filterBlockWords(content, ex);
                    JSONObject newObj = new JSONObject();
                    newObj.put("content", newWords);
                    // The reply is a JSONObject rather than a string, so sendResponse receives the
                    // object itself.
                    JsCallbacks.sendResponse(handler, 1, newObj, true);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A missing content or an unparsable payload answers -1 with the exception
                    // message.
                    JsCallbacks.sendResponse(handler, -1, e.getMessage(), true);
                }
            }
        });
    }

    /**
     * Registers bindPhone. It acts only when GameConfig.authStateCode is 1. For any other value
     * the handler stays registered but does nothing and sends no reply.
     */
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
                        // Both phone and captcha are required, so a missing captcha fails the
                        // request even when the phone number is valid.
                        String code = json.getString("captcha");
                        // The number must be non-empty and pass ChannelHelper.isPhoneNumber.
                        // Otherwise the page gets code 0 with a format message and no bind is
                        // attempted.
                        if (phone != null && !phone.isEmpty() && ChannelHelper.isPhoneNumber(phone)) {
                            // The captcha goes first and the phone second, and the callback name
                            // bindPhone is passed as the last argument.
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

    /**
     * Registers checkVideoExists. The answer is code 1 with true or false for whether the
     * recording file exists. Nothing is registered by name.
     */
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
                    // The path is app.core.GameConfig.userId, the name and .mp4 joined with no
                    // separator. For example, user id 42 and name clip give the relative path
                    // 42clip.mp4, which is the same path shareVideo checks.
                    File file = new File(app.core.GameConfig.userId + videoName + ".mp4");
                    JsCallbacks.sendResponse(handler, 1, file.exists(), true);
                } catch (JSONException e) {
                    e.printStackTrace();
                    JsCallbacks.sendResponse(handler, -1, e.getMessage(), true);
                }
            }
        });
    }

    /**
     * Registers cleanCacheObj. It clears the cache through CacheUtils with the NativeBridge
     * context, then answers by name and shows a toast.
     */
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
                // NativeBridge's own patch guard is repeated inline. When a patch takes that call,
                // the clear, the reply and the toast are all skipped here.
                if (!PatchProxy.proxy(new Object[0], bridge, NativeBridge.changeQuickRedirect, false, 542, new Class[0], Void.TYPE).isSupported) {
                    CacheUtils.clearCache(bridge.context);
                    // Once clearCache returns, code 1 and success are sent, and the toast follows
                    // the reply.
                    JsCallbacks.invokeCallback("cleanCacheObj", 1, "success", true);
                    Logger.showToast("缓存清理成功");
                }
            }
        });
    }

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

            @Override // app.core.web.jsbridge.ResponseCallback
            public void handle(String data, final BridgeHandler bridgeHandler) {
                if (PatchProxy.proxy(new Object[]{data, bridgeHandler}, this, changeQuickRedirect, false, 363, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                    return;
                }
                JsCallbacks.register("downOwnerAPk", bridgeHandler);
                // The download url comes from the global config key down_owner_apk. A missing or
                // empty value answers code 0 at once.
                final String config = GlobalAppConfig.getConfig("down_owner_apk");
                if (config == null || config.isEmpty()) {
                    JsCallbacks.sendResponse(bridgeHandler, 0, "fail:没有获取到下载地址", true);
                    return;
                }
                String appPkg = DortetixApplication.appContext.getPackageName();
                //安装包名称
                String pkgName = appPkg + "_game";
                // The name is taken from the url between the last slash and the last .apk, so a
                // url ending in /files/game1.apk gives game1. A url without .apk makes substring
                // throw, and the catch keeps the default package-based name.
                try {
                    pkgName = config.substring(config.lastIndexOf("/") + 1, config.lastIndexOf(".apk"));
                } catch (Exception ignore) {
                }
                int ret = 0;
                // The APK is looked up at a path built from app.core.GameConfig.userToken, the
                // name and .apk. If it is absent, ret stays 0.
                if (new File(StringUtil2.joinToString(new StringBuilder(), app.core.GameConfig.userToken, pkgName, ".apk")).exists()) { //检查apk存不存在
                    // ret becomes 2 when a temp/<name>.properties file remains beside the APK, and
                    // 1 when it does not.
                    String tmpNa = StringUtil2.joinToString(new StringBuilder().append(app.core.GameConfig.userToken) //是否存在.properties
                            .append(File.separator).append("temp"), File.separator, pkgName, ".properties");
                    if (new File(tmpNa).exists()) {//存在，未安装完
                        ret = 2;
                    } else {//不存在，已安装完
                        ret = 1;
                    }
                } else { // 不存在，从未下载
                    ret = 0;
                }

                // Only ret 1 installs the existing file and answers code 1 with onComplete. ret 0
                // and ret 2 both fall through to the download below.
                if (ret == 1) { //1，安装
                    JsCallbacks.sendResponse(bridgeHandler, 1, "{\"onComplete\":true}", true);
                    DownloadHelper.installByName(pkgName + ".apk");
                    return;
                }
                int gameId = GameConfig.gameId;
                // The ActionLogger label defaults to 50 and is rebuilt from GameConfig.gameState
                // whenever that is non-zero.
                String userActionState = String.valueOf(50);
                if (GameConfig.gameState != 0) {
                    userActionState = StringUtil2.appendIntToString(new StringBuilder(), GameConfig.gameState, "");
                }
                // When DownloadHelper already tracks this url, the handler ends with no reply and
                // no second task.
                DownloadHelper downloadHelper = DownloadHelper.get(config);
                if (downloadHelper == null) {//没有下载任务，执行下载任务
                    if (GameConfig.authStateCode == 1)
                        EventBridge.forwardIntPair(2000, 2);
                    else
                        ActionLogger.logAction("2000", ActionLogger.ActType.DownStart, userActionState);
                    // The same 200 ms throttle as downFile, kept in a one-element array so the
                    // listener can update it.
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
                                // These progress messages carry only currentLocation and fileSize,
                                // without the params field that downFile adds, and are sent with
                                // false as the last flag.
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
                            // The completion reply uses the same onComplete body as the ret 1
                            // path, so the page sees one message whether the file was just fetched
                            // or already present.
                            JsCallbacks.sendResponse(bridgeHandler, 1, "{\"onComplete\":true}", true);
                            //安装app
                            DownloadHelper.installApkFile(file);
                            // The events follow downFile: 2000 with 3 and then 4 on the SDK path,
                            // otherwise DownComplete and InstallStart labelled with the game state
                            // text.
                            if (GameConfig.authStateCode == 1) {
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
        // Registers downRes, which hands a list of resource urls from the param array to
        // ResDownloader. Only a parse failure answers here, by name with -1.
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 231, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mWebView.registerHandler("downRes", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // app.core.web.jsbridge.ResponseCallback
            public void handle(String data, BridgeHandler bridgeHandler) {
                if (PatchProxy.proxy(new Object[]{data, bridgeHandler}, this, changeQuickRedirect, false, 369, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                    return;
                }
                JsCallbacks.register("downRes", bridgeHandler);
                try {
                    JSONObject json = new JSONObject(data);
                    // param must be an array. An object or a string under that key throws and is
                    // reported.
                    JSONArray urlArray = json.getJSONArray("param");
                    ArrayList<String> urls = new ArrayList<>();
                    for (int i = 0; i < urlArray.length(); i++) {
                        // Each entry is added by its toString, so a number becomes its text and a
                        // JSON null becomes the text null.
                        Object url = urlArray.get(i);
                        if (url != null)
                            urls.add(url.toString());
                    }
                    // An empty array still reaches setUrls, as an empty list.
                    ResDownloader.getInstance().setUrls(urls);
                } catch (JSONException e) {
                    JsCallbacks.invokeCallback("downRes", -1, e.getMessage(), true);
                    e.printStackTrace();
                }
            }
        });
    }

    //-------------游戏退出相关接口-----------

    public static void exitGame() {
        // Registers exitGame, which decides how an exit request from the page ends: an SDK exit
        // dialog, a confirmation dialog, a press-again toast, or finishing the activity. It never
        // registers a callback and never replies.
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 240, new Class[0], Void.TYPE).isSupported)
            return;
        mWebView.registerHandler("exitGame", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // app.core.web.jsbridge.ResponseCallback
            public void handle(String data, BridgeHandler bridgeHandler) {
                if (PatchProxy.proxy(new Object[]{data, bridgeHandler}, this, changeQuickRedirect, false, 380, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported)
                    return;
                boolean appCanExit = false;
                LoginManager loginManager = LoginManager.instance();
                // When a patch on LoginManager.isActive answers, appCanExit stays false and the
                // rest of the handler is skipped.
                PatchProxyResult activeResult = PatchProxy.proxy(new Object[0], loginManager, LoginManager.changeQuickRedirect, false, 1001, new Class[0], Boolean.TYPE);
                if (activeResult.isSupported) {
                    ((Boolean) activeResult.result).booleanValue();
                } else if (loginManager.isActive()) {
                    // MainActivity.appContext is cast to MainActivity, so it has to hold that
                    // activity whenever the login manager is active.
                    MainActivity mainActivity = (MainActivity) MainActivity.appContext;
                    if (mainActivity == null) {
                        throw null;
                    }
                    // A patch on MainActivity can decide appCanExit directly, which bypasses the
                    // page-index logic below.
                    PatchProxyResult exitResult = PatchProxy.proxy(new Object[0], mainActivity, MainActivity.changeQuickRedirect, false, 66, new Class[0], Boolean.TYPE);
                    if (exitResult.isSupported) {
                        appCanExit = ((Boolean) exitResult.result).booleanValue();
                    } else {
                        // pageIndex 0 is the app's main page. This branch only opens a dialog, and
                        // appCanExit stays false, so the finish below is not reached from it.
                        int pageIndex = app.core.GameConfig.pageIndex;
                        if (pageIndex == 0) { //程序主页
                            if (GameConfig.authStateCode == 1) {
                                if (!PatchProxy.proxy(new Object[0], null, GameSdkHelper.changeQuickRedirect, true, 1022, new Class[0], Void.TYPE).isSupported) {
                                    // The cast requires an AppCompatActivity. The SDK exit gets 0
                                    // and an ExitGameCallback.
                                    GameSdkHelper.sdk.exitGame((AppCompatActivity) MainActivity.appContext, 0, new ExitGameCallback());
                                }
                            } else if (LoginManager.instance().isActive()) {
                                // On the non-SDK path the confirmation dialog appears only while
                                // the login manager is active. ExitDialogListener serves the yes
                                // button and AdStats the no button.
                                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.appContext)
                                        .setTitle("提示").setMessage("是否退出游戏？")
                                        .setPositiveButton("是", new ExitDialogListener(mainActivity));
                                builder.setNegativeButton("否", new AdStats(mainActivity)).show();
                            }
                        } else if (mainActivity.messagePending) {//如果消息池有退出消息
                            if (GameConfig.authStateCode == 1)
                                GameSdkHelper.reportGameTime(false);
                            appCanExit = true;
                        } else {
                            // The first press shows a toast, posts message 1 to uiHandler after
                            // 2000 ms and sets messagePending. The flag stays set until other code
                            // clears it, and until then the next press takes the exit branch
                            // above.
                            Logger.showToast("再按一次退出应用。");
                            mainActivity.uiHandler.sendEmptyMessageDelayed(1, 2000L);
                            mainActivity.messagePending = true;
                        }
                    }
                    if (appCanExit) {
                        // Downloads are cancelled before the activity is finished.
                        DownloadHelper.cancelAll();//所有下载任务无法继续
                        ((Activity) MainActivity.appContext).finish();
                    }
                }
            }
        });
    }

    /*========================================平台类======================================*/

    public static void fcmGetAuthInfo() {
        // Registers fcmGetAuthInfo. It answers at once when auth data is already held or when
        // running offline. Otherwise it starts a fetch and leaves the handler registered under
        // this name.
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 249, new Class[0], Void.TYPE).isSupported)
            return;
        mWebView.registerHandler("fcmGetAuthInfo", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // app.core.web.jsbridge.ResponseCallback
            public void handle(String data, BridgeHandler bridgeHandler) {
                if (PatchProxy.proxy(new Object[]{data, bridgeHandler}, this, changeQuickRedirect, false, 391, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported)
                    return;
                JsCallbacks.register("fcmGetAuthInfo", bridgeHandler);
                Logger.logDebug("fcmGetAuthInfo", data);
                // In debug mode the answer goes straight to the handler with code 0, and no
                // request is made.
                if (GameConfig.debugMode) {
                    JsCallbacks.sendResponse(bridgeHandler, 0, "当前是离线模式", true);
                    return;
                }
                if (GameConfig.authStatus != null) {
                    // Cached status is used first: buildAuthJson is sent by name with code 1 and
                    // no new request is made.
                    JsCallbacks.invokeCallback("fcmGetAuthInfo", 1, GameConfig.buildAuthJson(), true);
                } else if (!PlayTimeReporter.requesting) {
                    // Reached only when no status is cached and no PlayTimeReporter request is
                    // running. A running request makes the call end with no reply. The SDK path
                    // reports game time with true, and the other path calls
                    // PlayTimeReporter.request.
                    if (GameConfig.authStateCode == 1) {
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

            @Override // app.core.web.jsbridge.ResponseCallback
            public void handle(String data, BridgeHandler bridgeHandler) {
                if (PatchProxy.proxy(new Object[]{data, bridgeHandler}, this, changeQuickRedirect, false, 381, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) return;
                //程序主页多于一个游戏的情况下可以返回到程序主页
                boolean canExit = app.core.GameConfig.gamesById.size() > 1;
                // The result is a plain boolean under code 1. With one game in gamesById the page
                // gets false, and with two or more it gets true.
                JsCallbacks.sendResponse(bridgeHandler, 1, canExit, true);
            }
        });
    }

    /**
     * Registers gameLogin, which passes a game id from the payload to GameSdkHelper.gameLogin.
     */
    public static void gameLogin() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 199, new Class[0], Void.TYPE).isSupported)
            return;
        mWebView.registerHandler("gameLogin", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // app.core.web.jsbridge.ResponseCallback
            public void handle(String data, BridgeHandler bridgeHandler) {
                if (PatchProxy.proxy(new Object[]{data, bridgeHandler}, this, changeQuickRedirect, false, 330, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) return;
                JsCallbacks.register("gameLogin", bridgeHandler);
                int gameId = GameConfig.gameId;
                // 50 is used when the payload has no gameId or cannot be parsed. For example,
                // {"gameId":7} logs in with 7 and {} logs in with 50.
                int loginGameId = 50;
                try {
                    loginGameId = new JSONObject(data).getInt("gameId");
                } catch (JSONException ignore) {
                }
                // No reply is sent here. The handler is kept only through the registration above.
                GameSdkHelper.gameLogin(loginGameId);
            }
        });
    }

    /**
     * Registers getAlbum, which opens PhotoActivity with the isOnes extra set to true. Nothing is
     * answered here; only the registration keeps the handler.
     */
    public static void getAlbum() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 298, new Class[0], Void.TYPE).isSupported)
            return;
        mWebView.registerHandler("getAlbum", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // app.core.web.jsbridge.ResponseCallback
            public void handle(String data, BridgeHandler bridgeHandler) {
                if (PatchProxy.proxy(new Object[]{data, bridgeHandler}, this, changeQuickRedirect, false, 321, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported)
                    return;
                JsCallbacks.register("getAlbum", bridgeHandler);
                Intent intent = new Intent(MainActivity.appContext, PhotoActivity.class);
                intent.putExtra("isOnes", true);
                // The activity is started from appContext, so that context must be set at this
                // point.
                MainActivity.appContext.startActivity(intent);
            }
        });
    }

    //绑定手机发送验证码
    public static void getAuthCode() {
        // Registers getAuthCode, which asks the SDK to send a verification code to a phone. Like
        // bindPhone, it does nothing when authStateCode is not 1.
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 282, new Class[0], Void.TYPE).isSupported)
            return;
        mWebView.registerHandler("getAuthCode", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // app.core.web.jsbridge.ResponseCallback
            public void handle(String data, BridgeHandler bridgeHandler) {
                if (PatchProxy.proxy(new Object[]{data, bridgeHandler}, this, changeQuickRedirect, false, 430, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported)
                    return;
                JsCallbacks.register("getAuthCode", bridgeHandler);
                Logger.logDebug("getAuthCode", data);
                if (GameConfig.authStateCode == 1) {
                    try {
                        JSONObject json = new JSONObject(data);
                        String phone = json.getString("phone");
                        // An empty phone is answered by name with code 0 and a JSON body whose own
                        // code is also 0.
                        if (phone == null || phone.isEmpty()) {
                            JsCallbacks.invokeCallback("getAuthCode", 0, "{\"code\":0,\"msg\":\"手机号为空\"}", true);
                            return;
                        }
                        // uuid and code are optional and become empty strings when missing or JSON
                        // null. The scene bindPhone and the callback name getAuthCode are passed
                        // along, with null as the last argument.
                        GameSdkHelper.sendPhoneCode(phone, "bindPhone", (!json.has("uuid") || json.isNull("uuid")) ? "" : json.getString("uuid"), (!json.has("code") || json.isNull("code")) ? "" : json.getString("code"), "getAuthCode", null);
                    } catch (JSONException e) {
                        StringUtil2.reportException(e, "getAuthCode", -1, true);
                    }
                }
            }
        });
    }


    /**
     * Registers getBase64Img, which asks ChannelHelper to produce base64 image data for the param
     * value and keys each request by a fresh name.
     */
    public static void getBase64Img() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 300, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mWebView.registerHandler("getBase64Img", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // app.core.web.jsbridge.ResponseCallback
            public void handle(String data, BridgeHandler bridgeHandler) {
                if (PatchProxy.proxy(new Object[]{data, bridgeHandler}, this, changeQuickRedirect, false, 323, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                    return;
                }
                // baseImgNum is incremented before use, so the first call registers getBase64Img1,
                // the next getBase64Img2, and so on. Requests that overlap each keep their own
                // handler. The counter is never reset in this class.
                String msgLabel = StringUtil2.builderOf("getBase64Img").append(++baseImgNum).toString();
                JsCallbacks.register(msgLabel, bridgeHandler);
                try {
                    JSONObject json = new JSONObject(data);
                    ChannelHelper channelHelper = ChannelHelper.getInstance();
                    String param = json.getString("param");
                    // ChannelHelper's patch guard is repeated inline. When a patch handles
                    // sendImageBase64, the call below is skipped.
                    if (!PatchProxy.proxy(new Object[]{msgLabel, param}, channelHelper, ChannelHelper.changeQuickRedirect, false, 1738, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                        // The numbered label is passed along with param, and null is the third
                        // argument.
                        channelHelper.sendImageBase64(msgLabel, param, null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse error is answered under the same numbered label with code -1.
                    JsCallbacks.invokeCallback(msgLabel, -1, e.getMessage(), true);
                }
            }
        });
    }

    /**
     * Registers getCacheSizeObj, which reads the cache size through CacheUtils with the
     * NativeBridge context and answers by name.
     */
    public static void getCacheSizeObj() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 214, new Class[0], Void.TYPE).isSupported)
            return;
        mWebView.registerHandler("getCacheSizeObj", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void handle(String data, BridgeHandler bridgeHandler) {
                if (PatchProxy.proxy(new Object[]{data, bridgeHandler}, this, changeQuickRedirect, false, 347, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                    return;
                }
                JsCallbacks.register("getCacheSizeObj", bridgeHandler);
                NativeBridge nativeBridge = NativeBridge.getInstance();
                // NativeBridge's patch guard is inlined. A patched call skips the size lookup and
                // sends nothing from here.
                if (!PatchProxy.proxy(new Object[0], nativeBridge, NativeBridge.changeQuickRedirect, false, 541, new Class[0], Void.TYPE).isSupported) {
                    try {
                        // The size is sent as getCacheSize returns it, with code 1. Any exception,
                        // of any type, becomes code 0 with the text fail.
                        JsCallbacks.invokeCallback("getCacheSizeObj", 1, CacheUtils.getCacheSize(nativeBridge.context), true);
                    } catch (Exception e) {
                        JsCallbacks.invokeCallback("getCacheSizeObj", 0, "fail", true);
                    }
                }
            }
        });
    }

    /**
     * Registers getDeviceInfo, which answers by name with a JSONObject holding only the requested
     * device, app and screen fields.
     */
    public static void getDeviceInfo() {
        // Robust hot-patch hook. When a loaded patch takes over this method, isSupported is true
        // and the code below must not run again. Every handler in this class opens with the same
        // check.
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 189, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mWebView.registerHandler("getDeviceInfo", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handle(String data, BridgeHandler bridgeHandler) {
                if (PatchProxy.proxy(new Object[]{data, bridgeHandler}, this, changeQuickRedirect, false, 383, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Registration must come before any invokeCallback("getDeviceInfo", ...) below,
                // since those look the handler up by this name.
                JsCallbacks.register("getDeviceInfo", bridgeHandler);
                Log.w("getDeviceInfo", data);
                NativeBridge sdkManager = NativeBridge.getInstance();
                // NativeBridge's patch guard is inlined with the request text as its argument.
                // When a patch supplies the object, none of the field lookups below run.
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data}, sdkManager, NativeBridge.changeQuickRedirect, false, 508, new Class[]{String.class}, JSONObject.class);
                if (proxyResult.isSupported) {
                    JSONObject patchedInfo = (JSONObject) proxyResult.result;
                } else {
                    // The display metrics are read once from the application resources before the
                    // loop, so every size field in one reply comes from the same snapshot.
                    DisplayMetrics displayMetrics = DortetixApplication.appContext.getResources().getDisplayMetrics();
                    try {
                        // "param" is required. Without it getString throws and the request fails
                        // as a whole.
                        String keyList = new JSONObject(data).getString("param");
                        JSONObject info = new JSONObject();
                        // "param" is a comma-separated list of key names, such as
                        // "screen_width,device_id". The names are not trimmed, so " device_id"
                        // with a leading space matches nothing. Unknown names hit the -1 default
                        // and are simply left out of the reply. A name listed twice writes the
                        // same key twice, with the last value kept.
                        String[] split = keyList.split(",");
                        for (int i = 0; i < split.length; i++) {
                            String key = split[i];
                            // Map each requested key to the index of the value it asks for
                            int c2;
                            switch (key) {
                                case "is_harmony_os":
                                    c2 = 1;
                                    break;
                                case "deviceHasNavigationBar":
                                    c2 = 19;
                                    break;
                                case "express_height":
                                    c2 = 15;
                                    break;
                                case "screen_width":
                                    c2 = 18;
                                    break;
                                case "device_resolution":
                                    c2 = 11;
                                    break;
                                case "os_type":
                                    c2 = 14;
                                    break;
                                case "device_os_ver":
                                    c2 = 9;
                                    break;
                                case "app_version":
                                    c2 = 12;
                                    break;
                                case "device_brand":
                                    c2 = 6;
                                    break;
                                case "device_model":
                                    c2 = 7;
                                    break;
                                case "device_network":
                                    c2 = 8;
                                    break;
                                case "report_id":
                                    c2 = 22;
                                    break;
                                case "game_id":
                                    c2 = 2;
                                    break;
                                case "channel_name":
                                    c2 = 3;
                                    break;
                                case "device_id":
                                    c2 = 5;
                                    break;
                                case "app_version_name":
                                    c2 = 0;
                                    break;
                                case "device_operator":
                                    c2 = 10;
                                    break;
                                case "channel":
                                    c2 = 4;
                                    break;
                                case "express_width":
                                    c2 = 16;
                                    break;
                                case "notchHeight":
                                    c2 = 13;
                                    break;
                                case "screen_height":
                                    c2 = 17;
                                    break;
                                case "platform_id":
                                    c2 = 21;
                                    break;
                                case "current_screen_height":
                                    c2 = 20;
                                    break;
                                default:
                                    c2 = -1;
                                    break;
                            }
                            // Each index writes its value under the same key it was requested by,
                            // so the reply holds exactly the recognised requested keys.
                            switch (c2) {
                                case 0:
                                    String sessionSuffix = "000";
                                    if (!TextUtils.isEmpty(app.core.GameConfig.sessionId) && app.core.GameConfig.sessionId.length() > 3) {
                                        sessionSuffix = app.core.GameConfig.sessionId.substring(app.core.GameConfig.sessionId.length() - 3);
                                    }
                                    // app_version_name is the version code, a dot, then the last
                                    // three characters of app.core.GameConfig.sessionId. For example,
                                    // code 120 with session "ab7f91c2" gives "120.1c2". A null,
                                    // empty or exactly three-character session id falls back to
                                    // "000".
                                    info.put("app_version_name", DeviceUtils.getAppVersionCode(sdkManager.context) + "." + sessionSuffix);
                                    break;
                                case 1:
                                    // Several fields, this one included, are read from
                                    // ChannelHelper's stored values by key rather than computed
                                    // here.
                                    info.put("is_harmony_os", ChannelHelper.getInstance().getBoolean("is_harmony_os"));
                                    break;
                                case 2:
                                    // game_id carries GameConfig.gameState, the same value
                                    // downOwnerAPk, payTimes and setUserInfo use as a game label.
                                    info.put("game_id", GameConfig.gameState);
                                    break;
                                case 3:
                                    info.put("channel_name", ChannelHelper.getInstance().getChannelName());
                                    break;
                                case 4:
                                    // channel joins the main and sub channel with an underscore,
                                    // so main a and sub b give a_b.
                                    info.put("channel", ChannelHelper.getInstance().getMainChannel() + "_" + ChannelHelper.getInstance().getSubChannel());
                                    break;
                                case 5:
                                    info.put("device_id", DeviceUtils.getDeviceId(sdkManager.context));
                                    break;
                                case 6:
                                    info.put("device_brand", ChannelHelper.getInstance().getString("device_manufacturer"));
                                    break;
                                case 7:
                                    info.put("device_model", ChannelHelper.getInstance().getString("device_model"));
                                    break;
                                case 8:
                                    info.put("device_network", DeviceUtils.getNetworkType(sdkManager.context));
                                    break;
                                case 9:
                                    info.put("device_os_ver", ChannelHelper.getInstance().getString("os_version"));
                                    break;
                                case 10:
                                    info.put("device_operator", DeviceUtils.getCarrierType(sdkManager.context));
                                    break;
                                case 11:
                                    info.put("device_resolution", ChannelHelper.getInstance().getString("resolution"));
                                    break;
                                case 12:
                                    // app_version is the bare version code, while app_version_name
                                    // adds the session suffix.
                                    info.put("app_version", DeviceUtils.getAppVersionCode(sdkManager.context));
                                    break;
                                case 13:
                                    info.put("notchHeight", ChannelHelper.getInstance().getInt("notchHeight"));
                                    break;
                                case 14:
                                    // os_type is always 1 in this handler.
                                    info.put("os_type", 1);
                                    break;
                                case 15:
                                    // The ad slot size is given in dp and converted to pixels via
                                    // density, so the result is a float. At density 3.0, 312 dp
                                    // becomes 936.0 and 300 dp becomes 900.0.
                                    info.put("express_height", displayMetrics.density * 312.0f);
                                    break;
                                case 16:
                                    info.put("express_width", displayMetrics.density * 300.0f);
                                    break;
                                case 17:
                                    info.put("screen_height", displayMetrics.heightPixels);
                                    break;
                                case 18:
                                    info.put("screen_width", displayMetrics.widthPixels);
                                    break;
                                case 19:
                                    info.put("deviceHasNavigationBar", ChannelHelper.getInstance().hasNavigationBar());
                                    break;
                                case 20:
                                    // MainActivity.appContext must be a live Activity here. A null
                                    // or non-Activity value throws, and the outer catch turns that
                                    // into the whole request failing.
                                    Display defaultDisplay = ((Activity) MainActivity.appContext).getWindowManager().getDefaultDisplay();
                                    Point point = new Point();
                                    defaultDisplay.getSize(point);
                                    // Display.getSize reports the area left after system
                                    // decorations, so this can be smaller than screen_height,
                                    // which comes from the resource DisplayMetrics.
                                    info.put("current_screen_height", point.y);
                                    break;
                                case 21:
                                    // platform_id is GameConfig.platformId as stored.
                                    info.put("platform_id", GameConfig.platformId);
                                    break;
                                case 22:
                                    String reportId;
                                    // report_id depends only on whether the splash logo is ready.
                                    // It is one of two fixed values and is sent as a string.
                                    if (app.core.GameConfig.splashLogoReady) {
                                        int i2 = GameConfig.lobbyGameId;
                                        reportId = "50";
                                    } else {
                                        int i3 = GameConfig.reportPageId;
                                        reportId = "202";
                                    }
                                    info.put("report_id", reportId);
                                    break;
                                default:
                                    break;
                            }
                        }
                        // The reply is sent by name rather than through bridgeHandler, which is
                        // why the handler was registered under "getDeviceInfo" first.
                        JsCallbacks.invokeCallback("getDeviceInfo", 1, info, true);
                    } catch (Exception unused) {
                        // Any exception, not only JSON errors, ends here. A single bad key drops
                        // the whole reply and sends code 0 with this message instead of partial
                        // data.
                        Log.w("xxxmanager", "get deviceInfo err");
                        JsCallbacks.invokeCallback("getDeviceInfo", 0, "get deviceInfo err", true);
                    }
                }
            }
        });
    }

    public static void getExtParams() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 275, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Registers getExtParams. Nothing is registered by name, and the reply goes straight to
        // the handler.
        mWebView.registerHandler("getExtParams", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handle(String data, BridgeHandler bridgeHandler) {
                if (PatchProxy.proxy(new Object[]{data, bridgeHandler}, this, changeQuickRedirect, false, 423, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(data);
                    ArrayList<String> keys = new ArrayList<>();
                    if (json.has("params")) {
                        // params, when present, must be an array. A string or object under that
                        // key throws and answers -1.
                        JSONArray params = json.getJSONArray("params");
                        for (int i = 0; i < params.length(); i++) {
                            // Array entries are converted with toString, so non-string entries
                            // become their text form and match only if that text equals a key.
                            keys.add(params.get(i).toString());
                        }
                    }
                    // A missing or empty "params" array means all three keys are requested. The
                    // order of this list doesn't matter because each value goes under its own key.
                    if (keys.size() == 0) {
                        keys.add("wx_extInfo");
                        keys.add("clipboard_data");
                        keys.add("enter_params");
                    }
                    JSONObject result = new JSONObject();
                    for (int i = 0; i < keys.size(); i++) {
                        String key = keys.get(i);
                        if (key.equals("wx_extInfo")) {
                            result.put("wx_extInfo", GameConfig.extraInfo);
                            // Each value here is handed out once. Reading wx_extInfo clears
                            // GameConfig.extraInfo, so a second request gets an empty string.
                            GameConfig.extraInfo = "";
                        } else if (key.equals("clipboard_data")) {
                            result.put("clipboard_data", NativeBridge.getInstance().getClipboardText());
                            // The clipboard is emptied by writing an empty string, so
                            // clipboard_data can only be read once per copy.
                            NativeBridge.getInstance().copyToClipboard("");
                        } else if (key.equals("enter_params")) {
                            result.put("enter_params", RaldeTorData.info);
                            // RaldeTorData.info is cleared in the same way, so enter_params is
                            // delivered once.
                            RaldeTorData.info = "";
                        }
                    }
                    // The result holds only recognised keys. A request such as {"params":["x"]}
                    // skips the defaults and gets an empty object.
                    JsCallbacks.sendResponse(bridgeHandler, 1, result, true);
                } catch (JSONException e2) {
                    e2.printStackTrace();
                    // Only a malformed request reaches here, and it replies with -1 and the
                    // parser's message.
                    JsCallbacks.sendResponse(bridgeHandler, -1, e2.getMessage(), true);
                }
            }
        });
    }

    /**
     * Registers getFCMtoXM, which checks that both a name and an identity card number were sent.
     */
    public static void getFCMtoXM() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 255, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mWebView.registerHandler("getFCMtoXM", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handle(String data, BridgeHandler bridgeHandler) {
                if (PatchProxy.proxy(new Object[]{data, bridgeHandler}, this, changeQuickRedirect, false, 398, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The handler is stored by name, but the replies in this method go directly
                // through the handler.
                JsCallbacks.register("getFCMtoXM", bridgeHandler);
                Logger.logDebug("getFCMtoXM", data);
                try {
                    JSONObject json = new JSONObject(data);
                    String name = json.has("name") ? json.getString("name") : "";
                    String idCardNum = json.has("identityCardNum") ? json.getString("identityCardNum") : "";
                    // A missing key is treated like an empty value. Both cases reply with code 0
                    // and the message "参数值为空".
                    if (name.isEmpty() || idCardNum.isEmpty()) {
                        JsCallbacks.sendResponse(bridgeHandler, 0, "参数值为空", true);
                        return;
                    }
                } catch (JSONException e2) {
                    // Malformed JSON is reported under getFCMtoXM with -1.
                    StringUtil2.reportError(e2, "getFCMtoXM", -1, true);
                }
            }
        });
    }

    public static void getFunctionOpen() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 252, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Registers getFunctionOpen. Replies go directly to the handler, and nothing is registered
        // by name.
        mWebView.registerHandler("getFunctionOpen", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handle(String data, BridgeHandler bridgeHandler) {
                if (PatchProxy.proxy(new Object[]{data, bridgeHandler}, this, changeQuickRedirect, false, 394, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                    return;
                }
                try {
                    // id must be an int. For example, {"id":10108} looks up that function's
                    // config.
                    int id = new JSONObject(data).getInt("id");
                    // authStateCode 1 selects ConfigStore and any other value selects
                    // AdPlatformProviderLegacy, both keyed by the same integer id.
                    JSONObject configObject = GameConfig.authStateCode == 1 ? ConfigStore.getConfigObject(id) : AdPlatformProviderLegacy.getConfigObject(id);
                    // A missing config and a bad request both reply with code 0 and the literal
                    // string "null", so the page can't tell them apart.
                    if (configObject == null) {
                        JsCallbacks.sendResponse(bridgeHandler, 0, "null", true);
                    } else {
                        JsCallbacks.sendResponse(bridgeHandler, 1, configObject, true);
                    }
                } catch (JSONException e2) {
                    e2.printStackTrace();
                    JsCallbacks.sendResponse(bridgeHandler, 0, "null", true);
                }
            }
        });
    }

    /**
     * Registers getGameConfig, which starts a fetch of one config table through GameSdkHelper.
     */
    public static void getGameConfig() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 293, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mWebView.registerHandler("getGameConfig", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handle(String data, BridgeHandler bridgeHandler) {
                if (PatchProxy.proxy(new Object[]{data, bridgeHandler}, this, changeQuickRedirect, false, 316, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                    return;
                }
                Logger.logDebug("getGameConfig", data);
                // Registered by name before the fetch starts.
                JsCallbacks.register("getGameConfig", bridgeHandler);
                try {
                    String tableId = new JSONObject(data).getString("param");
                    // An empty "param" returns without any response. The only reply sent from this
                    // method is the -1 on a parse error.
                    if (TextUtils.isEmpty(tableId)) {
                        return;
                    }
                    // param must be a decimal number. Text such as abc makes Integer.parseInt
                    // throw NumberFormatException, which is not a JSONException, so the catch
                    // below does not answer it.
                    GameSdkHelper.fetchGameConfig(Integer.parseInt(tableId));
                } catch (JSONException e2) {
                    e2.printStackTrace();
                    JsCallbacks.sendResponse(bridgeHandler, -1, e2.getMessage(), true);
                }
            }
        });
    }

    /**
     * Registers getGameReqUrl, which answers directly with the game API base address.
     */
    public static void getGameReqUrl() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 279, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mWebView.registerHandler("getGameReqUrl", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handle(String data, BridgeHandler bridgeHandler) {
                if (PatchProxy.proxy(new Object[]{data, bridgeHandler}, this, changeQuickRedirect, false, 427, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                    return;
                }
                String str2 = GameConfig.apiBaseUrl;
                // The base comes from ServerSettings under the key gameapi, with a built-in
                // fallback, and /api/v1/ is appended before it is wrapped as the url field. A base
                // b therefore gives b/api/v1/.
                JsCallbacks.sendResponse(bridgeHandler, 1, "{\"url\":\"" + app.config.ServerSettings.url("gameapi", "https://gameapi.example") + "/api/v1/\"}", true);
            }
        });
    }

    /**
     * Registers getLobbyInfo, which answers directly with lobby and current-game fields as JSON
     * text.
     */
    public static void getLobbyInfo() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 242, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mWebView.registerHandler("getLobbyInfo", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handle(String data, BridgeHandler bridgeHandler) {
                if (PatchProxy.proxy(new Object[]{data, bridgeHandler}, this, changeQuickRedirect, false, 382, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                    return;
                }
                try {
                    // The lobby token is the device_register_token string held by ChannelHelper.
                    String token = ChannelHelper.getInstance().getString("device_register_token");
                    JSONObject lobbyInfo = new JSONObject();
                    int i = GameConfig.lobbyGameId;
                    // lobby_game_id is the fixed value 49.
                    lobbyInfo.put("lobby_game_id", 49);
                    lobbyInfo.put("lobby_token", token);
                    // isOffline mirrors GameConfig.debugMode, the flag fcmGetAuthInfo treats as
                    // offline mode.
                    lobbyInfo.put("isOffline", GameConfig.debugMode);
                    lobbyInfo.put("cur_game_id", WebGameController.pageId);
                    // The secret is derived from the same pageId sent as cur_game_id, so the two
                    // always refer to the same game.
                    lobbyInfo.put("cur_game_secret", app.core.GameConfig.decodeGameSecret(WebGameController.pageId));
                    String str2 = GameConfig.apiBaseUrl;
                    // gameReqUrl is built exactly as in getGameReqUrl.
                    lobbyInfo.put("gameReqUrl", app.config.ServerSettings.url("gameapi", "https://gameapi.example") + "/api/v1/");
                    // The object is sent as its JSON text, not as a JSONObject, unlike
                    // getDeviceInfo.
                    JsCallbacks.sendResponse(bridgeHandler, 1, lobbyInfo.toString(), true);
                } catch (JSONException e2) {
                    // Failures are reported with code 0 and the exception message prefixed with
                    // "error: ".
                    JsCallbacks.sendResponse(bridgeHandler, 0, StringUtil2.builderOf("error: ").append(e2.getMessage()).toString(), true);
                }
            }
        });
    }

    /**
     * Registers getLoc, which answers with JSON text holding address, locality and adminArea for
     * the current position.
     */
    public static void getLoc() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 301, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mWebView.registerHandler("getLoc", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handle(String data, BridgeHandler bridgeHandler) {
                String locationJson;
                if (PatchProxy.proxy(new Object[]{data, bridgeHandler}, this, changeQuickRedirect, false, 324, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                    return;
                }
                JsCallbacks.register("getLoc", bridgeHandler);
                Logger.logDebug("getLoc", data);
                // If a hot patch supplies the whole location JSON, the provider check and
                // geocoding below are skipped and that string is sent as is.
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, LocationHelper.changeQuickRedirect, true, 1694, new Class[0], String.class);
                if (proxyResult.isSupported) {
                    locationJson = (String) proxyResult.result;
                } else {
                    // MainActivity.appContext serves as the context for both the provider check
                    // and the location string.
                    Context context = MainActivity.appContext;
                    PatchProxyResult enabledResult = PatchProxy.proxy(new Object[]{context}, null, LocationHelper.changeQuickRedirect, true, 1693, new Class[]{Context.class}, Boolean.TYPE);
                    boolean locationEnabled;
                    if (enabledResult.isSupported) {
                        locationEnabled = (Boolean) enabledResult.result;
                    } else if (context != null) {
                        // Location counts as available when either the GPS or the network provider is on
                        LocationManager locationManager = (LocationManager) context.getSystemService("location");
                        boolean gpsEnabled;
                        boolean networkEnabled;
                        // If there is no LocationManager, both providers count as off.
                        if (locationManager != null) {
                            gpsEnabled = locationManager.isProviderEnabled("gps");
                            networkEnabled = locationManager.isProviderEnabled("network");
                        } else {
                            networkEnabled = false;
                            gpsEnabled = false;
                        }
                        locationEnabled = gpsEnabled || networkEnabled;
                    } else {
                        locationEnabled = false;
                    }
                    // Location is treated as disabled when the context is null, when there is no
                    // LocationManager, or when neither the GPS nor the network provider is
                    // enabled.
                    if (!locationEnabled) {
                        Logger.logDebug("获取位置失败", "");
                        // This same placeholder JSON is used for every failure: location off, an
                        // empty location string, no geocoder result, or a geocoder IOException.
                        locationJson = "{\"address\":\"未知\",\"locality\":\"未知\",\"adminArea\":\"未知\"}";
                    } else {
                        // DeviceUtils supplies the last position as one string. An empty one skips
                        // geocoding.
                        String locationString = DeviceUtils.getLocationString(MainActivity.appContext);
                        String[] split;
                        if (!StringUtil.isEmpty(locationString) && (split = locationString.split("_")) != null && split.length > 0) {
                            // Locale.CHINA makes the geocoder return place names in Chinese.
                            Geocoder geocoder = new Geocoder(MainActivity.appContext, Locale.CHINA);
                            Logger.logDebug("当前经纬度 = ", locationString);
                            try {
                                // The location string is read as "latitude_longitude": split[0]
                                // goes to latitude and split[1] to longitude. At most one address
                                // is requested.
                                List<Address> fromLocation = geocoder.getFromLocation(Double.valueOf(split[0]).doubleValue(), Double.valueOf(split[1]).doubleValue(), 1);
                                if (fromLocation.size() > 0) {
                                    Address address = fromLocation.get(0);
                                    String addressLine = address.getAddressLine(0);
                                    String countryName = address.getCountryName();
                                    String locality = address.getLocality();
                                    String adminArea = address.getAdminArea();
                                    Logger.logDebug("获取到的地理位置为：", addressLine);
                                    Logger.logDebug("市：", locality);
                                    Logger.logDebug("省份：", adminArea);
                                    // The reply is built by string concatenation, so the three
                                    // values are inserted as they are. locality and adminArea pass
                                    // through LocationHelper.formatPlaceName first, while
                                    // addressLine does not.
                                    locationJson = "{\"address\":\"" + addressLine + "\",\"locality\":\"" + LocationHelper.formatPlaceName(locality) + "\",\"adminArea\":\"" + LocationHelper.formatPlaceName(adminArea) + "\"}";
                                } else {
                                    locationJson = "{\"address\":\"未知\",\"locality\":\"未知\",\"adminArea\":\"未知\"}";
                                }
                            } catch (IOException e2) {
                                e2.printStackTrace();
                                locationJson = "{\"address\":\"未知\",\"locality\":\"未知\",\"adminArea\":\"未知\"}";
                            }
                        } else {
                            Logger.logDebug("获取当前经纬度失败 = ", locationString);
                            locationJson = "{\"address\":\"未知\",\"locality\":\"未知\",\"adminArea\":\"未知\"}";
                        }
                    }
                }
                // Every branch reports code 1, including the fallback where all fields are "未知".
                // The page has to inspect the fields, not the code, to tell a real address from
                // none.
                JsCallbacks.sendResponse(bridgeHandler, 1, locationJson, true);
            }
        });
    }

    /**
     * Registers loginOutObj, which logs out either through the SDK or by posting a signed request
     * on a background thread. No reply is sent from here.
     */
    public static void loginOutObj() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 202, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mWebView.registerHandler("loginOutObj", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handle(String data, BridgeHandler callback) {
                if (PatchProxy.proxy(new Object[]{data, callback}, this, changeQuickRedirect, false, 333, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                    return;
                }
                JsCallbacks.register("loginOutObj", callback);
                NativeBridge sdkManager = NativeBridge.getInstance();
                // NativeBridge's patch guard is inlined, so a patch can replace the whole logout.
                if (!PatchProxy.proxy(new Object[0], sdkManager, NativeBridge.changeQuickRedirect, false, 522, new Class[0], Void.TYPE).isSupported) {
                    if (GameConfig.authStateCode == 1) {
                        if (!PatchProxy.proxy(new Object[0], null, GameSdkHelper.changeQuickRedirect, true, 1018, new Class[0], Void.TYPE).isSupported) {
                            // On the SDK path, a LogoutCallback receives the logout result.
                            GameSdkHelper.sdk.logout(new LogoutCallback());
                        }
                    } else if (!PatchProxy.proxy(new Object[0], null, LoginRequests.changeQuickRedirect, true, 1209, new Class[0], Void.TYPE).isSupported) {
                        ChannelHelper.getInstance();
                        ChannelHelper.md5(Math.floor(Math.random() * 8.88888888E08) + "imgcaptcha", false);
                        // The request body is built in a fixed order: game_id as the fixed text
                        // 49, then device_id, then the common parameters, and the signature last.
                        // build then joins the list into one string.
                        ArrayList<String> logoutParams = new ArrayList<>();
                        int channelCode = GameConfig.gameId;
                        RequestParams.add("game_id", "49", logoutParams);
                        RequestParams.add("device_id", DeviceUtils.getDeviceId(ChannelHelper.getInstance().context), logoutParams);
                        RequestParams.addCommonParams(logoutParams);
                        RequestParams.addSign(logoutParams);
                        String body = RequestParams.build(logoutParams);
                        // The network call runs on a new thread with the built body, off the
                        // calling thread. Each call starts its own thread.
                        new Thread(new LogoutTask(body)).start();
                    }
                }
            }
        });
    }

    /**
     * Registers mggfPost, a general signed POST. The page supplies the parameters, the command and
     * whether to add time and a signature, and it gets the response text by name.
     */
    public static void mggfPost() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 235, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mWebView.registerHandler("mggfPost", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handle(String data, BridgeHandler callback) {
                if (PatchProxy.proxy(new Object[]{data, callback}, this, changeQuickRedirect, false, 374, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                    return;
                }
                JsCallbacks.register("mggfPost", callback);
                try {
                    ArrayList<String> postParams = new ArrayList<>();
                    JSONObject json = new JSONObject(data);
                    // params must be an object. Each entry is copied with getString, which turns
                    // numbers and booleans into their text.
                    Iterator<String> keys = json.getJSONObject("params").keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // getJSONObject is called again for every key and returns the same nested
                        // object each time.
                        RequestParams.add(key, json.getJSONObject("params").getString(key), postParams);
                    }
                    // needTime and needSign are optional and default to false. When both are set,
                    // the common parameters go in before the signature.
                    if (json.has("needTime") && json.getBoolean("needTime")) {
                        RequestParams.addCommonParams(postParams);
                    }
                    if (json.has("needSign") && json.getBoolean("needSign")) {
                        RequestParams.addSign(postParams);
                    }
                    // The body is built before mggfCmd is read. A missing mggfCmd still throws
                    // before the thread starts, so no request is sent and the page gets code 0
                    // with an error text.
                    final String sign = RequestParams.build(postParams);
                    final String mggfCmd = json.getString("mggfCmd");
                    new Thread(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 375, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            // The response text is sent with code 1 whatever HttpUtil.post
                            // returned, using utf-8 as the charset.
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

    /**
     * Registers obtainPay, which answers by name with code 1 and a success JSON, unless a patch on
     * LoginManager takes the call.
     */
    public static void obtainPay() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 290, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mWebView.registerHandler("obtainPay", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handle(String data, BridgeHandler callback) {
                if (PatchProxy.proxy(new Object[]{data, callback}, this, changeQuickRedirect, false, 312, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                    return;
                }
                JsCallbacks.register("obtainPay", callback);
                LoginManager payManager = LoginManager.instance();
                if (!PatchProxy.proxy(new Object[0], payManager, LoginManager.changeQuickRedirect, false, 1002, new Class[0], Void.TYPE).isSupported) {
                    JsCallbacks.invokeCallback("obtainPay", 1, "{\"code\":1,\"msg\":\"success\"}", true);
                }
            }
        });
    }

    /**
     * Registers onAntiAddiction only to keep the page's handler under that name. The handler does
     * nothing else and answers nothing.
     */
    public static void onAntiAddiction() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 256, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mWebView.registerHandler("onAntiAddiction", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handle(String data, BridgeHandler callback) {
                if (PatchProxy.proxy(new Object[]{data, callback}, this, changeQuickRedirect, false, 399, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                    return;
                }
                JsCallbacks.register("onAntiAddiction", callback);
            }
        });
    }

    /**
     * Registers onApkDownload, which answers at once by name with whether ApkUpdateHelper has a
     * pending download.
     */
    public static void onApkDownload() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 245, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mWebView.registerHandler("onApkDownload", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handle(String data, BridgeHandler callback) {
                if (PatchProxy.proxy(new Object[]{data, callback}, this, changeQuickRedirect, false, 386, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                    return;
                }
                JsCallbacks.register("onApkDownload", callback);
                // The flag is sent as a Boolean with false as the last argument, unlike most
                // replies here.
                JsCallbacks.invokeCallback("onApkDownload", 1, Boolean.valueOf(ApkUpdateHelper.getInstance().pendingDownload), false);
            }
        });
    }

    /**
     * Registers onApkReady. It reports installReady and then either starts a pending download or,
     * on the SDK path, offers an install dialog.
     */
    public static void onApkReady() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 246, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mWebView.registerHandler("onApkReady", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handle(String data, BridgeHandler callback) {
                boolean needDialog;
                if (PatchProxy.proxy(new Object[]{data, callback}, this, changeQuickRedirect, false, 387, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                    return;
                }
                JsCallbacks.register("onApkReady", callback);
                ApkUpdateHelper instance = ApkUpdateHelper.getInstance();
                // installReady is reported before the payload is parsed, so the page gets this
                // answer even for bad JSON.
                JsCallbacks.invokeCallback("onApkReady", 1, Boolean.valueOf(instance.installReady), false);
                try {
                    JSONObject json = new JSONObject(data);
                    // needDialog is false when the key is missing, JSON null or unparsable.
                    needDialog = !json.isNull("needDialog") ? json.getBoolean("needDialog") : false;
                } catch (JSONException unused) {
                    needDialog = false;
                }
                // With caching enabled and a download pending, that download starts and the
                // handler returns; needDialog then only sets forceUpdateLevel to 1. The pending
                // flag is cleared first, so the next call does not start another download.
                if (app.core.GameConfig.cacheEnabled && instance.pendingDownload) {
                    if (needDialog) {
                        app.core.GameConfig.forceUpdateLevel = 1;
                    }
                    instance.pendingDownload = false;
                    instance.startDownload();
                    return;
                }
                // The dialog needs all three conditions: minVersion at least 1, authStateCode 1
                // and needDialog true. For example, minVersion 0 returns here even when needDialog
                // is true.
                if (app.core.GameConfig.minVersion < 1 || GameConfig.authStateCode != 1 || !needDialog) {
                    return;
                }
                DownloadDialog.show("更新", "新版本已经准备完毕，\n点击开始安装。", new DownloadDialog.ActionCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onAction(DownloadDialog downloadDialog) {
                        if (PatchProxy.proxy(new Object[]{downloadDialog}, this, changeQuickRedirect, false, 388, new Class[]{DownloadDialog.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The dialog action installs through ApkUpdateHelper.getInstance, the same
                        // accessor that supplied the instance above.
                        ApkUpdateHelper.getInstance().installApk();
                    }
                });
            }
        });
    }

    /**
     * Registers onBackgroundChange, which tells the page whether the game is covered by the splash
     * screen or a popup.
     */
    public static void onBackgroundChange() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 237, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mWebView.registerHandler("onBackgroundChange", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handle(String data, BridgeHandler callback) {
                if (PatchProxy.proxy(new Object[]{data, callback}, this, changeQuickRedirect, false, 377, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                    return;
                }
                JsCallbacks.register("onBackgroundChange", callback);
                // A patch on WebGameController can supply the splash visibility instead of the
                // view check below.
                PatchProxyResult result = PatchProxy.proxy(new Object[0], null, WebGameController.changeQuickRedirect, true, 436, new Class[0], Boolean.TYPE);
                boolean splashIsShowing;
                if (result.isSupported) {
                    splashIsShowing = ((Boolean) result.result).booleanValue();
                } else {
                    View splashLayout = app.core.SplashScreen.splashView;
                    splashIsShowing = splashLayout != null && splashLayout.getVisibility() == View.VISIBLE;
                }
                // The game counts as in the background while the splash view is visible or while
                // PopupHolder.current holds a popup.
                boolean isBackground = splashIsShowing || PopupHolder.current != null;
                Log.w("isBackground：", isBackground + "");
                // The answer is JSON text built by concatenation, such as {"isBackground":true},
                // sent with false as the last flag.
                JsCallbacks.invokeCallback("onBackgroundChange", 1, "{\"isBackground\":" + isBackground + "}", false);
            }
        });
    }

    /**
     * Registers onFcmInfo only to keep the page's handler under that name. Nothing else happens
     * and nothing is answered.
     */
    public static void onFcmInfo() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 184, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mWebView.registerHandler("onFcmInfo", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handle(String data, BridgeHandler callback) {
                if (PatchProxy.proxy(new Object[]{data, callback}, this, changeQuickRedirect, false, 303, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                    return;
                }
                JsCallbacks.register("onFcmInfo", callback);
            }
        });
    }

    /**
     * Registers onFcmTimeChange, which reports GameConfig.fcmState to the page unless
     * NativeBridge.isFeatureEnabled is true, in which case it answers code 0 with a message.
     */
    public static void onFcmTimeChange() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 253, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mWebView.registerHandler("onFcmTimeChange", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handle(String data, BridgeHandler callback) {
                if (PatchProxy.proxy(new Object[]{data, callback}, this, changeQuickRedirect, false, 396, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                    return;
                }
                JsCallbacks.register("onFcmTimeChange", callback);
                Logger.logDebug("onFcmTimeChange", data);
                if (NativeBridge.isFeatureEnabled()) {
                    JsCallbacks.invokeCallback("onFcmTimeChange", 0, "大厅自动打开防沉迷弹窗（在funlist里配置10202）", false);
                    return;
                }
                // The answer is JSON text with fcmState under timeState, sent with code 1 and
                // false as the last flag.
                JsCallbacks.invokeCallback("onFcmTimeChange", 1, StringUtil2.finish(StringUtil2.start("{\"timeState\":"), GameConfig.fcmState, "}"), false);
            }
        });
    }

    /**
     * Registers onHide only to keep the page's handler under that name. It neither acts nor
     * replies.
     */
    public static void onHide() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 188, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mWebView.registerHandler("onHide", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handle(String data, BridgeHandler callback) {
                if (PatchProxy.proxy(new Object[]{data, callback}, this, changeQuickRedirect, false, 371, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                    return;
                }
                JsCallbacks.register("onHide", callback);
            }
        });
    }

    /**
     * Registers onKeyBack only to keep the page's handler under that name. It neither acts nor
     * replies.
     */
    public static void onKeyBack() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 187, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mWebView.registerHandler("onKeyBack", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handle(String data, BridgeHandler callback) {
                if (PatchProxy.proxy(new Object[]{data, callback}, this, changeQuickRedirect, false, 356, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                    return;
                }
                JsCallbacks.register("onKeyBack", callback);
            }
        });
    }

    /**
     * Registers onNetObj only to keep the page's handler under that name. It neither acts nor
     * replies.
     */
    public static void onNetObj() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 185, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mWebView.registerHandler("onNetObj", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handle(String data, BridgeHandler callback) {
                if (PatchProxy.proxy(new Object[]{data, callback}, this, changeQuickRedirect, false, 334, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                    return;
                }
                JsCallbacks.register("onNetObj", callback);
            }
        });
    }

    /**
     * Registers onShow, which keeps the page's handler under that name and logs the payload with
     * Log.w. It sends no reply.
     */
    public static void onShow() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 186, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mWebView.registerHandler("onShow", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handle(String data, BridgeHandler callback) {
                if (PatchProxy.proxy(new Object[]{data, callback}, this, changeQuickRedirect, false, 345, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                    return;
                }
                JsCallbacks.register("onShow", callback);
                Log.w("onShow", data);
            }
        });
    }

    /**
     * Registers openAgreement, which shows the agreement on the UI thread unless the yxsy flag is
     * set. When the flag is set, it answers success at once.
     */
    public static void openAgreement() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 217, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mWebView.registerHandler("openAgreement", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handle(String data, BridgeHandler callback) {
                if (PatchProxy.proxy(new Object[]{data, callback}, this, changeQuickRedirect, false, 350, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                    return;
                }
                JsCallbacks.register("openAgreement", callback);
                NativeBridge sdkManager = NativeBridge.getInstance();
                // NativeBridge's patch guard is inlined with the callback name as its argument.
                if (!PatchProxy.proxy(new Object[]{"openAgreement"}, sdkManager, NativeBridge.changeQuickRedirect, false, 545, new Class[]{String.class}, Void.TYPE).isSupported) {
                    // The runnable gets the NativeBridge instance and the callback name and runs
                    // on the UI thread of the activity in appContext, so appContext must be an
                    // Activity here.
                    if (!ChannelHelper.getInstance().getBoolean("yxsy")) {
                        ((Activity) MainActivity.appContext).runOnUiThread(new OpenAgreementRunnable(sdkManager, "openAgreement"));
                    } else if (!TextUtils.isEmpty("openAgreement")) {
                        // The literal name is never empty, so whenever yxsy is set the page gets
                        // code 1 and success.
                        JsCallbacks.invokeCallback("openAgreement", 1, "success", true);
                    }
                }
            }
        });
    }

    /**
     * Registers openFcmInfoDlg, which picks between a verification flow and a play-time dialog
     * from the stored auth state. With no auth status held, it does nothing.
     */
    public static void openFcmInfoDlg() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 254, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mWebView.registerHandler("openFcmInfoDlg", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handle(String data, BridgeHandler callback) {
                if (PatchProxy.proxy(new Object[]{data, callback}, this, changeQuickRedirect, false, 397, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                    return;
                }
                JsCallbacks.register("openFcmInfoDlg", callback);
                Logger.logDebug("openFcmInfoDlg", data);
                // Only fcmState 2 counts as limited. For example, state 1 opens the play-time
                // dialog in state 0.
                boolean fcmLimited = GameConfig.fcmState == 2;
                if (GameConfig.authStatus != null) {
                    // authState 0 starts verification: SDK verification when authStateCode is 1,
                    // otherwise the input dialog with false.
                    if (GameConfig.authStatus.authState == 0) {
                        if (GameConfig.authStateCode == 1) {
                            GameSdkHelper.startVerification("openFcmInfoDlg");
                            return;
                        } else {
                            app.dialog.InputDialog.showDialog(false);
                            return;
                        }
                    }
                    // authState 1 opens the play-time dialog. Any other authState does nothing.
                    if (GameConfig.authStatus.authState == 1) {
                        PlayTimeDialog.showForState(fcmLimited ? 1 : 0);
                    }
                }
            }
        });
    }

    /**
     * Registers openFcmRegDlg. For authState 0 it opens verification, and for any other state it
     * answers with that state.
     */
    public static void openFcmRegDlg() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 250, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mWebView.registerHandler("openFcmRegDlg", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handle(String data, BridgeHandler callback) {
                if (PatchProxy.proxy(new Object[]{data, callback}, this, changeQuickRedirect, false, 392, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                    return;
                }
                JsCallbacks.register("openFcmRegDlg", callback);
                Logger.logDebug("openFcmRegDlg", data);
                if (GameConfig.authStatus != null) {
                    int authState = GameConfig.authStatus.authState;
                    if (authState == 0) {
                        if (GameConfig.authStateCode == 1) {
                            // GameSdkHelper.verify gets the callback name, so a later answer can
                            // find this handler by name.
                            GameSdkHelper.verify("openFcmRegDlg");
                            return;
                        } else {
                            // The input dialog is opened with true here, while openFcmInfoDlg
                            // passes false.
                            app.dialog.InputDialog.showDialog(true);
                            return;
                        }
                    }
                    // The state goes back as an Integer with code 1, for example 1 or 2.
                    JsCallbacks.invokeCallback("openFcmRegDlg", 1, Integer.valueOf(authState), true);
                }
            }
        });
    }

    /**
     * Registers openFile, which launches an installed package or installs the named APK, then
     * answers by name and logs an open event.
     */
    public static void openFile() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 227, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mWebView.registerHandler("openFile", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handle(String data, BridgeHandler callback) {
                if (PatchProxy.proxy(new Object[]{data, callback}, this, changeQuickRedirect, false, 361, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                    return;
                }
                JsCallbacks.register("openFile", callback);
                try {
                    JSONObject json = new JSONObject(data);
                    String packageName = json.getString("packageName");
                    String apkName = json.getString("apkName");
                    String gameId = json.getString("gameId");
                    String result = "success";
                    // An installed package is launched through its launch intent. A package
                    // without one is not started, but the result is still install.
                    if (DownloadHelper.isAppInstalled(packageName)) {
                        Intent launchIntentForPackage = MainActivity.appContext.getPackageManager().getLaunchIntentForPackage(packageName);
                        if (launchIntentForPackage != null) {
                            MainActivity.appContext.startActivity(launchIntentForPackage);
                        }
                        result = "install";
                    } else {
                        // For a package that is not installed, installByName gets the apk name and
                        // the result stays success.
                        DownloadHelper.installByName(apkName);
                    }
                    JsCallbacks.invokeCallback("openFile", 1, result, true);
                    // The event is sent after the reply: 2000 with 6 on the SDK path, otherwise an
                    // Open action labelled with gameId.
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

    /**
     * Registers openFullWeb, which opens param as a full-screen web page through NativeBridge.
     * This method and its handler use the isSupport and accessDispatchVoid form of the patch
     * check, which runs the patch as a separate step instead of reading isSupported from a single
     * proxy call.
     */
    public static void openFullWeb() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 221, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], null, changeQuickRedirect, true, 221,
                    new Class[0], Void.TYPE);
        } else {
            mWebView.registerHandler("openFullWeb", new ResponseCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void handle(String data, BridgeHandler callback) {
                    if (!PatchProxy.isSupport(new Object[]{data, callback}, this, changeQuickRedirect, false, 354,
                            new Class[]{String.class, BridgeHandler.class}, Void.TYPE)) {
                        try {
                            // A missing param is swallowed: nothing is registered, answered or
                            // logged.
                            NativeBridge.getInstance().showFullScreenWeb(new JSONObject(data).getString("param"));
                        } catch (JSONException e5) {
                        }
                    } else {
                        PatchProxy.accessDispatchVoid(new Object[] { data, callback }, this, changeQuickRedirect,
                            false, 354, new Class[] { String.class, BridgeHandler.class }, Void.TYPE);
                    }
                }
            });
        }
    }

    /**
     * Registers openPrivacyAgreement, which ignores its payload and asks NativeBridge to show the
     * privacy policy. It never replies.
     */
    public static void openPrivacyAgreement() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 219, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], null, changeQuickRedirect, true, 219,
                    new Class[0], Void.TYPE);
        } else {
            mWebView.registerHandler("openPrivacyAgreement", new ResponseCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void handle(String value, BridgeHandler callback) {
                    if (!PatchProxy.isSupport(new Object[]{value, callback}, this, changeQuickRedirect, false, 352,
                            new Class[]{String.class, BridgeHandler.class}, Void.TYPE)) {
                        NativeBridge.getInstance().showPrivacyPolicy();
                    } else {
                        PatchProxy.accessDispatchVoid(new Object[] { value, callback }, this, changeQuickRedirect,
                            false, 352, new Class[] { String.class, BridgeHandler.class }, Void.TYPE);
                    }
                }
            });
        }
    }

    /**
     * Registers openUrl, which opens param in another app through an ACTION_VIEW intent. It never
     * replies.
     */
    public static void openUrl() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 222, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], null, changeQuickRedirect, true, 222,
                    new Class[0], Void.TYPE);
        } else {
            mWebView.registerHandler("openUrl", new ResponseCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void handle(String data, BridgeHandler callback) {
                    if (!PatchProxy.isSupport(new Object[]{data, callback}, this, changeQuickRedirect, false, 355,
                            new Class[]{String.class, BridgeHandler.class}, Void.TYPE)) {
                        String url;
                        try {
                            // A payload without param returns silently.
                            url = new JSONObject(data).getString("param");
                        } catch (JSONException e5) {
                            return;
                        }
                        try {
                            Intent intent = new Intent("android.intent.action.VIEW");
                            intent.setData(Uri.parse(url));
                            // The intent is limited to browsable activities, and component and
                            // selector are cleared, so only the data URI decides which app opens
                            // it.
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setComponent(null);
                            intent.setSelector(null);
                            // Any failure to start, such as no app able to handle the URI, is
                            // printed and swallowed.
                            MainActivity.appContext.startActivity(intent);
                        } catch (Exception e5) {
                            e5.printStackTrace();
                        }
                    } else {
                        PatchProxy.accessDispatchVoid(new Object[] { data, callback }, this, changeQuickRedirect,
                            false, 355, new Class[] { String.class, BridgeHandler.class }, Void.TYPE);
                    }
                }
            });
        }
    }

    /**
     * Registers openUserAgreement, which ignores its payload and asks NativeBridge to show the
     * user agreement. It never replies.
     */
    public static void openUserAgreement() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 218, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], null, changeQuickRedirect, true, 218,
                    new Class[0], Void.TYPE);
        } else {
            mWebView.registerHandler("openUserAgreement", new ResponseCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void handle(String value, BridgeHandler callback) {
                    if (!PatchProxy.isSupport(new Object[]{value, callback}, this, changeQuickRedirect, false, 351,
                            new Class[]{String.class, BridgeHandler.class}, Void.TYPE)) {
                        NativeBridge.getInstance().showUserAgreement();
                    } else {
                        PatchProxy.accessDispatchVoid(new Object[] { value, callback }, this, changeQuickRedirect,
                            false, 351, new Class[] { String.class, BridgeHandler.class }, Void.TYPE);
                    }
                }
            });
        }
    }

    /**
     * Registers openWeb, which shows param through NativeBridge.showWebPage. A parse failure is
     * ignored and gets no reply.
     */
    public static void openWeb() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 220, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], null, changeQuickRedirect, true, 220,
                    new Class[0], Void.TYPE);
        } else {
            mWebView.registerHandler("openWeb", new ResponseCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void handle(String data, BridgeHandler callback) {
                    if (!PatchProxy.isSupport(new Object[]{data, callback}, this, changeQuickRedirect, false, 353,
                            new Class[]{String.class, BridgeHandler.class}, Void.TYPE)) {
                        try {
                            NativeBridge.getInstance().showWebPage(new JSONObject(data).getString("param"));
                        } catch (JSONException e5) {
                        }
                    } else {
                        PatchProxy.accessDispatchVoid(new Object[] { data, callback }, this, changeQuickRedirect,
                            false, 353, new Class[] { String.class, BridgeHandler.class }, Void.TYPE);
                    }
                }
            });
        }
    }

    /**
     * Registers openWebAd, which gets an ad url and shows it in a full-screen web view laid over
     * the activity, with back, skip and countdown controls. The views are kept in static
     * WebAdManager fields and reused across calls.
     */
    public static void openWebAd() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 234, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], null, changeQuickRedirect, true, 234,
                    new Class[0], Void.TYPE);
        } else {
            mWebView.registerHandler("openWebAd", new ResponseCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void handle(String data, final BridgeHandler callback) {
                    if (!PatchProxy.isSupport(new Object[]{data, callback}, this, changeQuickRedirect, false, 373,
                            new Class[]{String.class, BridgeHandler.class}, Void.TYPE)) {
                        JsCallbacks.register("openWebAd", callback);
                        // closeDelayTime defaults to 0 when missing or unparsable. It is stored as
                        // WebAdManager.countdownMillis below, and 0 hides the countdown text.
                        int closeDelayTime = 0;
                        try {
                            JSONObject json = new JSONObject(data);
                            if (json.has("closeDelayTime")) {
                                closeDelayTime = json.getInt("closeDelayTime");
                            }
                        } catch (JSONException e5) {
                            e5.printStackTrace();
                        }
                        // Everything below needs WebAdManager's inlined patch guard to pass and
                        // LoginManager to be active. Otherwise the call ends silently.
                        if (!PatchProxy.proxy(new Object[]{new Integer(closeDelayTime)}, null,
                                WebAdManager.changeQuickRedirect, true, 935, new Class[]{int.class},
                                void.class).isSupported && LoginManager.instance().isActive()) {
                            // showing is set before any url is known, so it is already true when
                            // the no-ad reply below is sent.
                            WebAdManager.showing = true;
                            WebAdManager.countdownMillis = closeDelayTime;
                            // Java's && binds tighter than ||, so this reads as (SDK path and
                            // 10108 open in ConfigStore) or 10108 open in
                            // AdPlatformProviderLegacy. The legacy setting can therefore enable
                            // the ad on the SDK path too.
                            if (GameConfig.authStateCode == 1 && ConfigStore.isConfigOpen(10108)
                                    || AdPlatformProviderLegacy.isFunctionOpen(10108)) {
                                // ConfigStore's object is passed only when the SDK path has 10108
                                // open there. In every other case the legacy object is used.
                                WebAdManager.parseH5Url(GameConfig.authStateCode == 1 && ConfigStore.isConfigOpen(10108)
                                        ? ConfigStore.getConfigObject(10108) : AdPlatformProviderLegacy.getConfigObject(10108));
                                if (!PatchProxy.proxy(new Object[0], null, WebAdManager.changeQuickRedirect, true, 934,
                                        new Class[0], void.class).isSupported
                                        && LoginManager.instance().isActive()) {
                                    // 拼接广告请求参数
                                    ArrayList list = new ArrayList<>();
                                    int gameType = GameConfig.gameId;
                                    // game_id is the fixed text 49, and position is
                                    // WebAdManager.position as it stands at this point.
                                    RequestParams.add("game_id", "49", list);
                                    RequestParams.add("user_id", "" + GameConfig.userId, list);
                                    RequestParams.add("position", WebAdManager.position, list);
                                    String networkType = DeviceUtils.getNetworkType(MainActivity.appContext);
                                    // 网络类型: wifi 为 2, 4g/5g 为 1, 2g/3g 为 0
                                    switch (networkType) {
                                        case "wifi":
                                            RequestParams.add("network", "2", list);
                                            break;
                                        case "2g":
                                        case "3g":
                                            RequestParams.add("network", "0", list);
                                            break;
                                        case "4g":
                                        case "5g":
                                            RequestParams.add("network", "1", list);
                                            break;
                                        // A type outside the listed strings, such as an empty one,
                                        // leaves the network parameter out.
                                        default:
                                            break;
                                    }
                                    if (LoginManager.instance().isActive()) {
                                        String location = DeviceUtils.getLocationString(MainActivity.appContext);
                                        if (!TextUtils.isEmpty(location)) {
                                            String[] parts = location.split("_");
                                            // coordinate is added only when there are two parts
                                            // and neither is 0.0. For example, 30.5_120.1 becomes
                                            // 30.5,120.1, while 0.0_0.0 is skipped.
                                            if (parts.length > 1 && !parts[0].equals("0.0")
                                                    && !parts[1].equals("0.0")) {
                                                RequestParams.add("coordinate", parts[0] + "," + parts[1], list);
                                            }
                                        }
                                        // The common parameters are added before addSign, and then
                                        // build turns the list into the query.
                                        RequestParams.addCommonParams(list);
                                        RequestParams.addSign(list);
                                        String query = RequestParams.build(list);
                                        if (GameConfig.authStateCode == 1) {
                                            // On the SDK path no request is made, and the default
                                            // url is shown.
                                            WebAdManager.redirectUrl = WebAdManager.defaultUrl;
                                        } else {
                                            CountDownLatch latch = new CountDownLatch(1);
                                            // The query and the latch go to AdRedirectTask on a
                                            // new thread, and the wait below lasts at most 3
                                            // seconds.
                                            new Thread(new AdRedirectTask(query, latch)).start();
                                            // This runs on the UI thread: a reply slower than 3 s
                                            // is not waited for, and redirectUrl keeps what it held.
                                            try {
                                                latch.await(3, TimeUnit.SECONDS);
                                            } catch (InterruptedException e5) {
                                                e5.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            } else {
                                // When function 10108 is off in both places, the default url is
                                // used without a request.
                                WebAdManager.redirectUrl = WebAdManager.defaultUrl;
                            }
                            if (TextUtils.isEmpty(WebAdManager.redirectUrl)) {
                                // No url means no ad: code 0 with a message by name, and no view
                                // is created or shown.
                                JsCallbacks.invokeCallback("openWebAd", 0, "\u6ca1\u6709\u5e7f\u544a\u3002", true);
                            } else {
                                RelativeLayout container = WebAdManager.container;
                                // The views are built only on the first show. Later shows reuse
                                // the static container, add it back to the activity if it has no
                                // parent, and make it visible.
                                if (container == null) {
                                    // 首次打开时创建广告视图
                                    if (!PatchProxy.proxy(new Object[0], null, WebAdManager.changeQuickRedirect, true,
                                            937, new Class[0], void.class).isSupported
                                            && LoginManager.instance().isActive()) {
                                        // notchHeight from ChannelHelper is added to the y
                                        // position of the web view and buttons, moving them down
                                        // by that many pixels.
                                        int notchHeight = ChannelHelper.getInstance().getInt("notchHeight");
                                        DisplayMetrics displayMetrics = MainActivity.appContext.getResources()
                                                .getDisplayMetrics();
                                        WebAdManager.layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                                        // The container is built with the application context,
                                        // while the web view and controls below use the activity
                                        // context.
                                        WebAdManager.container = new RelativeLayout(
                                                MainActivity.appContext.getApplicationContext());
                                        WebAdManager.container.setLayoutParams(WebAdManager.layoutParams);
                                        ((MainActivity) MainActivity.appContext).addContentView(WebAdManager.container,
                                                WebAdManager.layoutParams);
                                        WebAdManager.container.setBackgroundColor(Color.BLACK);
                                        // The web view is full width and as tall as the screen,
                                        // and it sits 30 dp plus the notch height from the top. At
                                        // density 3 with notchHeight 80, its y is 170.
                                        WebView webView = WebAdManager.webView = new WebView(MainActivity.appContext);
                                        WebAdManager.container.addView(webView);
                                        WebAdManager.webView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                                displayMetrics.heightPixels));
                                        float notchOffset = notchHeight;
                                        WebAdManager.webView.setY(displayMetrics.density * 30.0F + notchOffset);
                                        WebAdManager.webView.getSettings().setJavaScriptEnabled(true);
                                        WebAdManager.webView.setWebViewClient(new AdWebViewClient());
                                        ImageView closeButton = WebAdManager.skipButton =
                                                new ImageView(MainActivity.appContext);
                                        WebAdManager.container.addView(closeButton);
                                        // The skip and back images are app drawables given by
                                        // resource id.
                                        WebAdManager.skipButton.setImageResource(2131165295);
                                        Drawable drawable = WebAdManager.skipButton.getDrawable();
                                        // The skip button sits 10 dp from the right edge. Width
                                        // 1080, drawable minimum width 72 and density 3 give x
                                        // 978. Its y is 2 dp plus the notch height.
                                        WebAdManager.skipButton.setX(displayMetrics.widthPixels
                                                - drawable.getMinimumWidth() - displayMetrics.density * 10.0F);
                                        WebAdManager.skipButton.setY(displayMetrics.density * 2.0F + notchOffset);
                                        WebAdManager.skipButton.setOnClickListener(new AdCloseListener());
                                        ImageView backButton = WebAdManager.backButton =
                                                new ImageView(MainActivity.appContext);
                                        WebAdManager.container.addView(backButton);
                                        WebAdManager.backButton.setImageResource(2131165282);
                                        // The back button sits 10 dp from the left, at the skip
                                        // button's height, and is drawn 1.3 times larger.
                                        WebAdManager.backButton.setX(displayMetrics.density * 10.0F);
                                        WebAdManager.backButton.setY(WebAdManager.skipButton.getY());
                                        WebAdManager.backButton.setScaleX(1.3F);
                                        WebAdManager.backButton.setScaleY(1.3F);
                                        WebAdManager.backButton.setOnClickListener(new AdBackListener());
                                        TextView countdownText = WebAdManager.countdownText =
                                                new TextView(MainActivity.appContext);
                                        WebAdManager.container.addView(countdownText);
                                        // The countdown is a 24 dp square, 72 px at density 3. It
                                        // is placed at the skip button's x and y, so the two
                                        // overlap, and it starts with the text 10.
                                        int size = (int) (displayMetrics.density * 24.0F);
                                        WebAdManager.countdownText.setLayoutParams(
                                                new RelativeLayout.LayoutParams(size, size));
                                        WebAdManager.countdownText.setText("10");
                                        WebAdManager.countdownText.setTextColor(-2236963);
                                        WebAdManager.countdownText.setTextSize(18.0F);
                                        WebAdManager.countdownText.setGravity(Gravity.CENTER);
                                        WebAdManager.countdownText.setX(WebAdManager.skipButton.getX());
                                        WebAdManager.countdownText.setY(WebAdManager.skipButton.getY());
                                    }
                                } else {
                                    if (container.getParent() == null) {
                                        ((MainActivity) MainActivity.appContext).addContentView(WebAdManager.container,
                                                WebAdManager.layoutParams);
                                    }
                                    WebAdManager.container.setVisibility(View.VISIBLE);
                                }
                                // Every show starts with the skip button hidden. The countdown
                                // text is visible only when countdownMillis is positive.
                                WebAdManager.skipButton.setVisibility(View.INVISIBLE);
                                if (WebAdManager.countdownMillis > 0) {
                                    WebAdManager.countdownText.setVisibility(View.VISIBLE);
                                } else {
                                    WebAdManager.countdownText.setVisibility(View.INVISIBLE);
                                }
                                // The url is loaded, openTime records the show time in
                                // milliseconds, and AdCountdownTask starts on its own thread.
                                WebAdManager.webView.loadUrl(WebAdManager.redirectUrl);
                                WebAdManager.openTime = System.currentTimeMillis();
                                new Thread(new AdCountdownTask()).start();
                            }
                        }
                    } else {
                        PatchProxy.accessDispatchVoid(new Object[]{data, callback}, this, changeQuickRedirect, false,
                                373, new Class[]{String.class, BridgeHandler.class}, Void.TYPE);
                    }
                }
            });
        }
    }

    /**
     * 支付
     */
    public static void pay() {
        // Registers pay. It checks that payment function 10203 is open, reads the order in one of
        // two formats depending on authStateCode, stores it in PayDispatcher, and then either
        // submits the recharge or opens the input dialog.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 274, new Class[0],
                Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], null, changeQuickRedirect, true, 274,
                    new Class[0], Void.TYPE);
        } else {
            mWebView.registerHandler("pay", new ResponseCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void handle(String data, final BridgeHandler callback) {
                    int payType;
                    if (!PatchProxy.isSupport(new Object[]{data, callback}, this, changeQuickRedirect, false, 422,
                            new Class[]{String.class, BridgeHandler.class}, Void.TYPE)) {
                        JsCallbacks.register("pay", callback);
                        Logger.logDebug("pay", data);
                        String configValue = "";
                        if (GameConfig.authStateCode == 1) {
                            // On the SDK path, both the open flag and the parameters of 10203 come
                            // from ConfigStore. A closed function or empty parameters answer code
                            // 0 with a funList close message.
                            configValue = ConfigStore.getConfigParams(10203);
                            if (!ConfigStore.isConfigOpen(10203) || TextUtils.isEmpty(configValue)) {
                                JsCallbacks.invokeCallback("pay", 0, "{\"code\":1,\"msg\":\"funList close\"}", true);
                                return;
                            }
                        } else {
                            // The other path reads the same function from AdPlatformProviderLegacy
                            // and refuses it in the same way.
                            configValue = AdPlatformProviderLegacy.getFunctionParams(10203);
                            if (!AdPlatformProviderLegacy.isFunctionOpen(10203) || TextUtils.isEmpty(configValue)) {
                                JsCallbacks.invokeCallback("pay", 0, "{\"code\":1,\"msg\":\"funList close\"}", true);
                                return;
                            }
                        }
                        // The parameter text is split on commas and converted by
                        // HashUtil.IntArrayParser. The resulting ids are stored only on the
                        // non-SDK path below.
                        int[] chIds = HashUtil.IntArrayParser.toIntArray(configValue.split(","));
                        try {
                            JSONObject json = new JSONObject(data);
                            String extraString;
                            String keyString;
                            int orderAmt;
                            int r_id;
                            int s_id;
                            String gorderId;
                            if (GameConfig.authStateCode == 1) {
                                // On the SDK path every field is optional. isNull is true for a
                                // missing key as well as JSON null, so strings default to empty
                                // and numbers to 0.
                                if (json.isNull("content")) {
                                    extraString = "";
                                } else {
                                    extraString = json.getString("content");
                                }
                                if (json.isNull("extra")) {
                                    keyString = "";
                                } else {
                                    keyString = json.getString("extra");
                                }
                                if (json.isNull("gameOrderId")) {
                                    // configValue is reused here to hold gameOrderId, after its id
                                    // list was parsed above.
                                    configValue = "";
                                } else {
                                    configValue = json.getString("gameOrderId");
                                }
                                if (json.isNull("orderFee")) {
                                    orderAmt = 0;
                                } else {
                                    orderAmt = json.getInt("orderFee");
                                }
                                if (json.isNull("roleId")) {
                                    r_id = 0;
                                } else {
                                    r_id = json.getInt("roleId");
                                }
                                if (json.isNull("serverId")) {
                                    s_id = 0;
                                } else {
                                    s_id = json.getInt("serverId");
                                }
                                String prodName;
                                if (json.isNull("subject")) {
                                    prodName = "";
                                } else {
                                    prodName = json.getString("subject");
                                }
                                // The seven values go to setPayParams in this order: content,
                                // extra, gameOrderId, orderFee, roleId, serverId, subject.
                                PayDispatcher.setPayParams(extraString, keyString, configValue, orderAmt, r_id, s_id,
                                        prodName);
                            } else {
                                // The non-SDK path needs goods_id, goods_name, buy_num, pay_money,
                                // role_id, user_id and server_type. Only goods_dec is optional,
                                // and it falls back to goods_name.
                                payType = json.getInt("goods_id");
                                String productName = json.getString("goods_name");
                                int channelType = json.getInt("buy_num");
                                int amountFen = json.getInt("pay_money");
                                gorderId = json.getString("role_id");
                                String userId = json.getString("user_id");
                                int quantity = json.getInt("server_type");
                                // orderNo joins the current page id, user_id and role_id with
                                // underscores. For example, page 12, user u9 and role r3 give
                                // 12_u9_r3.
                                String orderNo = WebGameController.pageId + "_" + userId + "_" + gorderId;
                                String productDesc = json.has("goods_dec") ? json.getString("goods_dec")
                                        : productName;
                                // The PayDispatcher fields are filled from the request keys
                                // exactly as written here. For example, productName receives
                                // role_id and callbackUrl receives goods_name, so a change on
                                // either side must keep these pairs.
                                PayDispatcher.actionCodes = chIds;
                                PayDispatcher.payType = payType;
                                PayDispatcher.channelType = channelType;
                                PayDispatcher.amountFen = amountFen;
                                PayDispatcher.productName = gorderId;
                                PayDispatcher.quantity = quantity;
                                PayDispatcher.orderNo = orderNo;
                                PayDispatcher.callbackUrl = productName;
                                PayDispatcher.extraParams = productDesc;
                            }
                            // && binds tighter than ||. The recharge is submitted when
                            // authStateCode is 1, or when timeOutType is non-zero and there is no
                            // auth status or authState is not 0. Otherwise the input dialog opens;
                            // for example, authStateCode 0 with authState 0 always opens it.
                            if ((GameConfig.authStatus == null || GameConfig.authStatus.authState != 0)
                                    && TimeOutHandler.timeOutType != 0 || GameConfig.authStateCode == 1) {
                                LoginManager.instance().submitRecharge();
                            } else {
                                app.dialog.InputDialog.showDialog(true);
                            }
                        } catch (JSONException jsonException) {
                            // A missing required key or a wrong type ends in reportError under pay
                            // with -1.
                            StringUtil2.reportError(jsonException, "pay", -1, true);
                        }
                    } else {
                        PatchProxy.accessDispatchVoid(new Object[] { data, callback }, this, changeQuickRedirect, false,
                                422, new Class[] { String.class, BridgeHandler.class }, Void.TYPE);
                    }
                }
            });
        }
    }

    /**
     * 支付
     */
    public static void payTimes() {
        // Registers payTimes, which reads a stored archive value and answers with it by name.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 273, new Class[0],
                Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], null, changeQuickRedirect, true, 273,
                    new Class[0], Void.TYPE);
        } else {
            mWebView.registerHandler("payTimes", new ResponseCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void handle(String conifg, BridgeHandler callback) {
                    if (!PatchProxy.isSupport(new Object[]{conifg, callback}, this, changeQuickRedirect, false, 420,
                            new Class[]{String.class, BridgeHandler.class}, Void.TYPE)) {
                        JsCallbacks.register("payTimes", callback);
                        // The archive key is payTimes_, the game state, an underscore and the user
                        // id. For example, state 50 and user 123 give payTimes_50_123.
                        GameSdkHelper.readArchive(StringUtil2.builder("payTimes_").append(GameConfig.gameState).append("_")
                                .append(GameConfig.userId).toString(), new NOGCallbackListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void callback(NOGEnumerate fun, String key, Object value) {
                                if (!PatchProxy.isSupport(new Object[]{fun, key, value}, this,
                                        changeQuickRedirect, false, 421, new Class[]{NOGEnumerate.class, String.class,
                                                Object.class},
                                        Void.TYPE)) {
                                    // The value's text goes into the msg field of a JSON body
                                    // whose own code is 0, and the outer code is 1.
                                    JsCallbacks.invokeCallback("payTimes", 1,
                                            StringUtil2.concat("{\"code\":0,\"msg\":\"",
                                            TextUtils.isEmpty(value.toString()) ? "" : value.toString(), "\"}"), true);
                                } else {
                                    PatchProxy.accessDispatchVoid(new Object[] { fun, key, value }, this,
                                            changeQuickRedirect, false, 421, new Class[] { NOGEnumerate.class,
                                                    String.class, Object.class },
                                            Void.TYPE);
                                }
                            }
                        });
                    } else {
                        PatchProxy.accessDispatchVoid(new Object[]{conifg, callback}, this, changeQuickRedirect, false,
                                420, new Class[]{String.class, BridgeHandler.class}, Void.TYPE);
                    }
                }
            });
        }
    }

    /**
     * Registers permissionAlertObj, which forwards param to NativeBridge.requestPermission. Only a
     * parse failure is answered here, with code 0 and the exception text.
     */
    public static void permissionAlertObj() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 197, new Class[0],
                Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], null, changeQuickRedirect, true, 197,
                    new Class[0], Void.TYPE);
        } else {
            mWebView.registerHandler("permissionAlertObj", new ResponseCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void handle(String integer, BridgeHandler callback) {
                    if (!PatchProxy.isSupport(new Object[]{integer, callback}, this, changeQuickRedirect, false, 328,
                            new Class[]{String.class, BridgeHandler.class}, Void.TYPE)) {
                        JsCallbacks.register("permissionAlertObj", callback);
                        try {
                            NativeBridge.getInstance().requestPermission(new JSONObject(integer).getString("param"));
                        } catch (JSONException e5) {
                            Log.w("信息错误", e5.toString());
                            JsCallbacks.invokeCallback("permissionAlertObj", 0, e5.toString(), true);
                        }
                    } else {
                        PatchProxy.accessDispatchVoid(new Object[] { integer, callback }, this, changeQuickRedirect,
                            false, 328, new Class[] { String.class, BridgeHandler.class }, Void.TYPE);
                    }
                }
            });
        }
    }

    /**
     * 短信
     */
    public static void phoneImageCaptcha() {
        // Registers phoneImageCaptcha. When the config key app_sms_ignore_image_captcha is 1, it
        // answers at once with an empty ticket and empty base64_data. Otherwise LoginRequests
        // requests an image captcha.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 283, new Class[0],
                Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], null, changeQuickRedirect, true, 283,
                    new Class[0], Void.TYPE);
        } else {
            mWebView.registerHandler("phoneImageCaptcha", new ResponseCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void handle(String phone, BridgeHandler callback) {
                    if (!PatchProxy.isSupport(new Object[]{phone, callback}, this, changeQuickRedirect, false, 305,
                            new Class[]{String.class, BridgeHandler.class}, Void.TYPE)) {
                        JsCallbacks.register("phoneImageCaptcha", callback);
                        // Calling equals on the literal "1" also handles a missing config value,
                        // which then takes the request path.
                        if ("1".equals(GlobalAppConfig.getConfig("app_sms_ignore_image_captcha"))) {
                            JsCallbacks.invokeCallback("phoneImageCaptcha", 1, "{\"ticket\":\"\",\"base64_data\":\"\"}", true);
                        } else {
                            LoginRequests.requestImageCaptcha();
                        }
                    } else {
                        PatchProxy.accessDispatchVoid(new Object[] { phone, callback }, this, changeQuickRedirect, false,
                            305, new Class[] { String.class, BridgeHandler.class }, Void.TYPE);
                    }
                }
            });
        }
    }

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
                public void handle(String data, final BridgeHandler handler) {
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
                                GameSdkHelper.sdk.bindPhone((AppCompatActivity) MainActivity.appContext);
                            }
                            return;
                        }
                        try {
                            JSONObject jsonObj = new JSONObject(data);
                            // phone_num and sms_captcha are both required. If either is missing,
                            // reportException answers with -1.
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

    /**
     * Registers phoneLoginObj. It sets the reload flag from the payload, sets lastErrorCode, and
     * runs BackgroundLooper on a new thread. No reply is sent from here.
     */
    public static void phoneLoginObj() {
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 201, new Class[0], Void.TYPE).isSupported) {
            mWebView.registerHandler("phoneLoginObj", new ResponseCallback() {
                @Override
                public void handle(String data, final BridgeHandler handler) {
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
                        NativeBridge instance = NativeBridge.getInstance();
                        if (instance == null) {
                            throw null;
                        }
                        // NativeBridge's patch guard is inlined, so a patch replaces the thread
                        // start.
                        if (!PatchProxy.proxy(new Object[0], instance, NativeBridge.changeQuickRedirect, false, 521, new Class[0], Void.TYPE).isSupported) {
                            // Every call starts a new thread, so repeated calls from the page run
                            // the work again in parallel.
                            new Thread(new BackgroundLooper(instance)).start();
                        }
                    }
                }
            });
        }
    }

    /**
     * Registers phoneSmsCaptcha, which asks LoginRequests to send an SMS code to phone_num
     * together with the image captcha.
     */
    public static void phoneSmsCaptcha() {
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 284, new Class[0], Void.TYPE).isSupported) {
            mWebView.registerHandler("phoneSmsCaptcha", new ResponseCallback() {
                @Override
                public void handle(String data, final BridgeHandler handler) {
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

    /**
     * Registers privateChatBlackChange, which sends a blacklist change for a target to the chat
     * server. Unlike chatJoin and the handlers next to it, the private chat handlers have no
     * showAgreement gate.
     */
    public static void privateChatBlackChange() {
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 268, new Class[0], Void.TYPE).isSupported) {
            mWebView.registerHandler("privateChatBlackChange", new ResponseCallback() {
                @Override
                public void handle(String data, final BridgeHandler handler) {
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
                            if (!ChannelApkReader.sendChatRequest(blackChangeRequest)) {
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

    /**
     * Registers privateChatBlackList, which requests the blacklist for gameId and talkerId.
     */
    public static void privateChatBlackList() {
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 267, new Class[0], Void.TYPE).isSupported) {
            mWebView.registerHandler("privateChatBlackList", new ResponseCallback() {
                @Override
                public void handle(String data, final BridgeHandler handler) {
                    if (!PatchProxy.proxy(new Object[]{data, handler}, this, changeQuickRedirect, false, 413, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                        JsCallbacks.register("privateChatBlackList", handler);
                        try {
                            JSONObject jsonObj = new JSONObject(data);
                            BlackListRequest blackListRequest = new BlackListRequest();
                            blackListRequest.gameId = jsonObj.getInt("gameId");
                            blackListRequest.talkerId = jsonObj.getLong("talkerId");
                            // Same rule as the other chat packets: only a failed send replies
                            // here.
                            if (!ChannelApkReader.sendChatRequest(blackListRequest)) {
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

    /**
     * Registers privateChatInboxList, which requests the inbox list for gameId and talkerId.
     */
    public static void privateChatInboxList() {
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 265, new Class[0], Void.TYPE).isSupported) {
            mWebView.registerHandler("privateChatInboxList", new ResponseCallback() {
                @Override
                public void handle(String data, final BridgeHandler handler) {
                    if (!PatchProxy.proxy(new Object[]{data, handler}, this, changeQuickRedirect, false, 411, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                        JsCallbacks.register("privateChatInboxList", handler);
                        try {
                            JSONObject jsonObj = new JSONObject(data);
                            InboxListRequest inboxRequest = new InboxListRequest();
                            inboxRequest.gameId = jsonObj.getInt("gameId");
                            inboxRequest.talkerId = jsonObj.getLong("talkerId");
                            // A failed send answers code 0 with the offline message. A request
                            // that was sent gets no reply here.
                            if (!ChannelApkReader.sendChatRequest(inboxRequest)) {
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

    /**
     * Registers privateChatRemove, which sends a RemoveRequest for targetId.
     */
    public static void privateChatRemove() {
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 266, new Class[0], Void.TYPE).isSupported) {
            mWebView.registerHandler("privateChatRemove", new ResponseCallback() {
                @Override
                public void handle(String data, final BridgeHandler handler) {
                    if (!PatchProxy.proxy(new Object[]{data, handler}, this, changeQuickRedirect, false, 412, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                        JsCallbacks.register("privateChatRemove", handler);
                        try {
                            JSONObject jsonObj = new JSONObject(data);
                            RemoveRequest removeRequest = new RemoveRequest();
                            removeRequest.gameId = jsonObj.getInt("gameId");
                            removeRequest.talkerId = jsonObj.getLong("talkerId");
                            removeRequest.targetId = jsonObj.getLong("targetId");
                            // As with the other private chat packets, only a failed send is
                            // answered from here.
                            if (!ChannelApkReader.sendChatRequest(removeRequest)) {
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

    /**
     * Registers reLogin, which ignores its payload and restarts login.
     */
    public static void reLogin() {
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 216, new Class[0], Void.TYPE).isSupported) {
            mWebView.registerHandler("reLogin", new ResponseCallback() {
                @Override
                public void handle(String data, final BridgeHandler handler) {
                    if (!PatchProxy.proxy(new Object[]{data, handler}, this, changeQuickRedirect, false, 349, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                        // This handler never calls JsCallbacks.register and never replies, so the
                        // page gets no callback through it.
                        NativeBridge instance = NativeBridge.getInstance();
                        if (instance == null) {
                            throw null;
                        }
                        if (!PatchProxy.proxy(new Object[0], instance, NativeBridge.changeQuickRedirect, false, 550, new Class[0], Void.TYPE).isSupported) {
                            // Chooses the login path: the SDK login when authStateCode is 1,
                            // otherwise device login.
                            if (GameConfig.authStateCode == 1) {
                                // GameSdkHelper.login is called with null.
                                GameSdkHelper.login(null);
                            } else {
                                // Device login receives MainActivity.appContext.
                                LoginRequests.deviceLogin(MainActivity.appContext);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Registers recordVideoStart, which starts a screen recording under the given video name.
     */
    public static void recordVideoStart() {
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 269, new Class[0], Void.TYPE).isSupported) {
            mWebView.registerHandler("recordVideoStart", new ResponseCallback() {
                @Override
                public void handle(String data, final BridgeHandler handler) {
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

    /**
     * Registers recordVideoStop, which stops the recording and answers directly with one of three
     * outcomes. It does not register by name.
     */
    public static void recordVideoStop() {
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 270, new Class[0], Void.TYPE).isSupported) {
            mWebView.registerHandler("recordVideoStop", new ResponseCallback() {
                @Override
                public void handle(String data, final BridgeHandler handler) {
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

    /**
     * Registers saveConfig, which stores one named value either in the SDK archive or in a local
     * properties file.
     */
    public static void saveConfig() {
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 285, new Class[0], Void.TYPE).isSupported) {
            mWebView.registerHandler("saveConfig", new ResponseCallback() {
                @Override
                public void handle(String data, final BridgeHandler handler) {
                    if (!PatchProxy.proxy(new Object[]{data, handler}, this, changeQuickRedirect, false, 307, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                        Logger.logDebug("saveConfig", data);
                        try {
                            JSONObject jsonObj = new JSONObject(data);
                            // saveName and saveData are required on both paths. A missing one
                            // answers -1 on the handler.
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
                            File propertiesFile = new File(app.core.GameConfig.appChannel + "configSave.ini");
                            // The whole file is loaded and rewritten on each save. An existing
                            // saveName is overwritten, and other keys are kept.
                            Properties properties = FileHelper.loadProperties(propertiesFile);
                            properties.setProperty(saveName, saveData);
                            FileHelper.saveProperties(propertiesFile, properties);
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

    /**
     * Registers scanObj, which starts a scan through NativeBridge and sends no reply here.
     */
    public static void scanObj() {
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 196, new Class[0], Void.TYPE).isSupported) {
            mWebView.registerHandler("scanObj", new ResponseCallback() {
                @Override
                public void handle(String data, final BridgeHandler handler) {
                    if (!PatchProxy.proxy(new Object[]{data, handler}, this, changeQuickRedirect, false, 327, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                        JsCallbacks.register("scanObj", handler);
                        // The NativeBridge instance is used here without a null check.
                        NativeBridge.getInstance().startScan();
                    }
                }
            });
        }
    }

    /**
     * Registers setClipboardData, which copies param to the clipboard through NativeBridge.
     */
    public static void setClipboardData() {
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 213, new Class[0], Void.TYPE).isSupported) {
            mWebView.registerHandler("setClipboardData", new ResponseCallback() {
                @Override
                public void handle(String data, final BridgeHandler handler) {
                    if (!PatchProxy.proxy(new Object[]{data, handler}, this, changeQuickRedirect, false, 346, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                        JsCallbacks.register("setClipboardData", handler);
                        try {
                            // param is required. On success the stored handler gets code 1 and
                            // "success".
                            String clipStr = new JSONObject(data).getString("param");
                            NativeBridge.getInstance().copyToClipboard(clipStr);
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

    /**
     * Registers setFcmInfo, which sets TimeOutHandler.timeOutOne from isShowDlg and hides the
     * play-time dialog's root view when the flag becomes true.
     */
    public static void setFcmInfo() {
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 251, new Class[0], Void.TYPE).isSupported) {
            mWebView.registerHandler("setFcmInfo", new ResponseCallback() {
                @Override
                public void handle(String data, final BridgeHandler handler) {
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
                                    PlayTimeDialog.instance.rootView.setVisibility(View.INVISIBLE);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A parse failure answers 0 with the text null on the handler.
                            JsCallbacks.sendResponse(handler, 0, "null", true);
                        }
                    }
                }
            });
        }
    }

    /**
     * Registers setGameResCDN, which stores the resource base url in
     * app.core.GameConfig.resourcePath and its length in GameWebHelper.basePathLength.
     */
    public static void setGameResCDN() {
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 302, new Class[0], Void.TYPE).isSupported) {
            mWebView.registerHandler("setGameResCDN", new ResponseCallback() {
                @Override
                public void handle(String data, final BridgeHandler handler) {
                    if (!PatchProxy.proxy(new Object[]{data, handler}, this, changeQuickRedirect, false, 325, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                        JsCallbacks.register("setGameResCDN", handler);
                        Logger.logDebug("setGameResCDN", data);
                        try {
                            app.core.GameConfig.resourcePath = new JSONObject(data).getString("url");
                            // basePathLength is recomputed from the new url on each call, so the
                            // two fields agree. For example, a 25-character url gives 25.
                            GameWebHelper.basePathLength = app.core.GameConfig.resourcePath.length();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            JsCallbacks.sendResponse(handler, -1, e.getMessage(), true);
                            return;
                        }
                        // A parse failure replies with -1 above, and in that case both values
                        // keep their old contents.
                        JsCallbacks.sendResponse(handler, 1, "{\"code\":0}", true);
                    }
                }
            });
        }
    }

    /**
     * Registers setUserInfo, which saves param into the SDK archive under a key built from the
     * game state and the user id.
     */
    public static void setUserInfo() {
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 292, new Class[0], Void.TYPE).isSupported) {
            mWebView.registerHandler("setUserInfo", new ResponseCallback() {
                @Override
                public void handle(String data, final BridgeHandler handler) {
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

    /**
     * Registers shareImage, which shares an image given as base64 data or as a path that is loaded
     * first.
     */
    public static void shareImage() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect2, true, 259, new Class[0], void.class).isSupported) {
            return;
        }
        // Payload fields: base64Data or path, which is the image source, and an optional
        // targetScene that defaults to 0. When both are present, base64Data wins and path is
        // ignored.
        mWebView.registerHandler("shareImage", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void handle(final String data, final BridgeHandler bridgeHandler) {
                if (PatchProxy.proxy(new Object[]{data, bridgeHandler}, this, changeQuickRedirect, false, 403,
                        new Class[]{String.class, BridgeHandler.class}, void.class).isSupported) {
                    return;
                }
                JsCallbacks.register("shareImage", bridgeHandler);
                Logger.logDebug("shareImage", data);
                try {
                    String str2 = "";
                    // The payload is parsed again for each key. Every parse reads the same text,
                    // so the values agree.
                    String base64Data = new JSONObject(data).has("base64Data") ? new JSONObject(data).getString("base64Data") : str2;
                    String path = new JSONObject(data).has("path") ? new JSONObject(data).getString("path") : str2;
                    // With neither an image path nor base64 data, the call fails at once with code
                    // -1 and nothing is shared.
                    if (TextUtils.isEmpty(path)) {
                        if (TextUtils.isEmpty(base64Data)) {
                            JsCallbacks.invokeCallback("shareImage", -1, "-1", true);
                            return;
                        }
                    }
                    int targetScene = 0;
                    if (new JSONObject(data).has("targetScene")) {
                        targetScene = new JSONObject(data).getInt("targetScene");
                    }
                    // A path alone means the image must first be loaded as base64. The share then
                    // happens asynchronously in the load callback, not before this handler
                    // returns.
                    if (TextUtils.isEmpty(base64Data) && !TextUtils.isEmpty(path)) {
                        // Copied into a final local so the anonymous callback can capture it.
                        final int scene = targetScene;
                        ChannelHelper.getInstance().loadImageBase64(path, new Handler.Callback() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            public boolean handleMessage(@NonNull Message message) {
                                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 404,
                                        new Class[]{Message.class}, boolean.class);
                                if (proxy.isSupported) {
                                    return ((Boolean) proxy.result).booleanValue();
                                }
                                // An empty loaded result reports code 0 with "-1" rather than the
                                // -1 used for missing input. This lets JavaScript tell a failed
                                // load apart from a bad request.
                                if (TextUtils.isEmpty("" + message.obj)) {
                                    JsCallbacks.invokeCallback("shareImage", 0, "-1", true);
                                } else {
                                    StringBuilder sb = new StringBuilder();
                                    sb.append(message.obj);
                                    sb.append("");
                                    // The loaded data is turned into a string and shared with the
                                    // scene captured above.
                                    NativeBridge.getInstance().shareWxImage(sb.toString(), scene);
                                }
                                return false;
                            }
                        });
                    } else {
                        // When base64Data is present it is shared directly, and any path is
                        // ignored.
                        NativeBridge.getInstance().shareWxImage(base64Data, targetScene);
                    }
                } catch (JSONException e) {
                    // Malformed JSON or a targetScene that is not an int ends here and is reported
                    // with code -1.
                    StringUtil2.handleJsonError(e, "shareImage", -1, true);
                }
            }
        });
    }

    /**
     * Registers shareImageObj, which shares a list of images from the param array with a title.
     */
    public static void shareImageObj() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect2, true, 203, new Class[0], void.class).isSupported) {
            return;
        }
        // Payload needs a param array. When it is missing, only a toast is shown and no callback
        // is invoked.
        mWebView.registerHandler("shareImageObj", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void handle(String data, BridgeHandler bridgeHandler) {
                JSONArray param;
                if (PatchProxy.proxy(new Object[]{data, bridgeHandler}, this, changeQuickRedirect, false, 335,
                        new Class[]{String.class, BridgeHandler.class}, void.class).isSupported) {
                    return;
                }
                JsCallbacks.register("shareImageObj", bridgeHandler);
                try {
                    JSONObject json = new JSONObject(data);
                    if (json.has("param")) {
                        param = json.getJSONArray("param");
                    } else {
                        param = null;
                    }
                    if (param == null) {
                        Logger.showToast("分享信息参数错误，请检查param字段");
                        return;
                    }
                    String title;
                    // Without stitle, the fixed prompt text below is used as the share title.
                    if (json.has("stitle")) {
                        title = json.getString("stitle");
                    } else {
                        String shareText = GameConfig.shareText;
                        title = "点击微信图标，分享给好友";
                    }
                    // The param array is passed on as a JSONArray, unchanged.
                    NativeBridge.getInstance().shareImageList(param, title);
                } catch (JSONException e) {
                    StringUtil2.handleJsonError(e, "shareImageObj", -1, true);
                }
            }
        });
    }

    /**
     * Registers shareText, which shares content as text through NativeBridge.
     */
    public static void shareText() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect2, true, 257, new Class[0], void.class).isSupported) {
            return;
        }
        mWebView.registerHandler("shareText", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void handle(String data, BridgeHandler bridgeHandler) {
                if (PatchProxy.proxy(new Object[]{data, bridgeHandler}, this, changeQuickRedirect, false, 400,
                        new Class[]{String.class, BridgeHandler.class}, void.class).isSupported) {
                    return;
                }
                JsCallbacks.register("shareText", bridgeHandler);
                try {
                    JSONObject json = new JSONObject(data);
                    // content is required. If it is missing, getString throws and the error is
                    // reported with code -1.
                    String content = json.getString("content");
                    // targetScene defaults to 0 when absent.
                    int targetScene = json.has("targetScene") ? json.getInt("targetScene") : 0;
                    NativeBridge.getInstance().shareWxText(content, targetScene);
                } catch (JSONException e) {
                    StringUtil2.handleJsonError(e, "shareText", -1, true);
                }
            }
        });
    }

    /**
     * Registers shareVideo, which shares a recorded video found at the same relative path that
     * checkVideoExists uses.
     */
    public static void shareVideo() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect2, true, 272, new Class[0], void.class).isSupported) {
            return;
        }
        mWebView.registerHandler("shareVideo", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void handle(final String data, BridgeHandler bridgeHandler) {
                if (PatchProxy.proxy(new Object[]{data, bridgeHandler}, this, changeQuickRedirect, false, 418,
                        new Class[]{String.class, BridgeHandler.class}, void.class).isSupported) {
                    return;
                }
                JsCallbacks.register("shareVideo", bridgeHandler);
                try {
                    // videoName is required. The file looked up is the user id, then the name,
                    // then ".mp4", resolved as a relative path.
                    String videoName = new JSONObject(data).getString("videoName");
                    if (new File(app.core.GameConfig.userId + videoName + ".mp4").exists()) {
                        // ScreenRecordManager's patch guard is inlined. When a patch handles the
                        // call, the share is skipped, and in either case no reply is sent for an
                        // existing file.
                        if (!PatchProxy.proxy(new Object[]{videoName}, (Object) null, ScreenRecordManager.changeQuickRedirect, true, 1373,
                                new Class[]{String.class}, void.class).isSupported) {
                            Activity activity = (Activity) MainActivity.appContext;
                            // The share passes the full file path with scene 0.
                            NativeBridge.getInstance().shareWxVideo(app.core.GameConfig.userId + videoName + ".mp4", 0);
                        }
                        return;
                    }
                    // A missing video reports code 0 with a JSON body whose own code is 1.
                    JsCallbacks.invokeCallback("shareVideo", 0, "{\"code\":1,\"msg\":\"file not exists\"}", true);
                } catch (JSONException e) {
                    StringUtil2.handleJsonError(e, "shareVideo", -1, true);
                }
            }
        });
    }

    /**
     * Registers shareWebpageUrl, which shares a link with a title, a description and an optional
     * thumbnail.
     */
    public static void shareWebpageUrl() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect2, true, 258, new Class[0], void.class).isSupported) {
            return;
        }
        mWebView.registerHandler("shareWebpageUrl", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void handle(String data, BridgeHandler bridgeHandler) {
                int targetScene;
                if (PatchProxy.proxy(new Object[]{data, bridgeHandler}, this, changeQuickRedirect, false, 401,
                        new Class[]{String.class, BridgeHandler.class}, void.class).isSupported) {
                    return;
                }
                JsCallbacks.register("shareWebpageUrl", bridgeHandler);
                try {
                    JSONObject json = new JSONObject(data);
                    // url, title and description are required. Any missing one throws and is
                    // reported through handleJsonError with -1.
                    String url = json.getString("url");
                    String title = json.getString("title");
                    String description = json.getString("description");
                    String str2 = "";
                    String base64Data = json.has("base64Data") ? json.getString("base64Data") : str2;
                    String path = json.has("path") ? json.getString("path") : str2;
                    if (json.has("targetScene")) {
                        targetScene = json.getInt("targetScene");
                    } else {
                        targetScene = 0;
                    }
                    // Image selection follows shareImage: base64Data wins, and a path alone is
                    // loaded asynchronously before sharing. Unlike shareImage, having neither is
                    // not an error, and the share goes ahead with an empty image.
                    if (TextUtils.isEmpty(base64Data) && !TextUtils.isEmpty(path)) {
                        // A final copy of targetScene for capture by the anonymous load callback.
                        final int scene = targetScene;
                        ChannelHelper.getInstance().loadImageBase64(path, new Handler.Callback() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            public boolean handleMessage(@NonNull Message message) {
                                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 402,
                                        new Class[]{Message.class}, boolean.class);
                                if (proxy.isSupported) {
                                    return ((Boolean) proxy.result).booleanValue();
                                }
                                if (TextUtils.isEmpty("" + message.obj)) {
                                    // A failed image load reports code 0 with "-1" and skips the
                                    // share.
                                    JsCallbacks.invokeCallback("shareWebpageUrl", 0, "-1", true);
                                } else {
                                    StringBuilder sb = new StringBuilder();
                                    sb.append(message.obj);
                                    sb.append("");
                                    NativeBridge.getInstance().shareWxWebpage(url, title, description, sb.toString(), scene);
                                }
                                return false;
                            }
                        });
                    } else {
                        // base64Data, possibly empty, is passed directly when it is present or
                        // when no path was given.
                        NativeBridge.getInstance().shareWxWebpage(url, title, description, base64Data, targetScene);
                    }
                } catch (JSONException e) {
                    StringUtil2.handleJsonError(e, "shareWebpageUrl", -1, true);
                }
            }
        });
    }

	/**
	 * Registers showBanner, which passes a style, bottom by default, to NativeBridge.showToast.
	 */
	public static void showBanner() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect2, true, 209, new Class[0], void.class).isSupported) {
            return;
        }
        mWebView.registerHandler("showBanner", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void handle(String data, BridgeHandler bridgeHandler) {
                String style;
                if (PatchProxy.proxy(new Object[]{data, bridgeHandler}, this, changeQuickRedirect, false, 341,
                        new Class[]{String.class, BridgeHandler.class}, void.class).isSupported) {
                    return;
                }
                // Any earlier registration under this name is cancelled before the new handler is
                // registered below.
                JsCallbacks.cancel("showBanner");
                try {
                    if (new JSONObject(data).has("style")) {
                        style = new JSONObject(data).getString("style");
                    } else {
                        style = "bottom";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Malformed JSON still leads to the call below, with the bottom style.
                    style = "bottom";
                }
                // Registration comes after parsing here, unlike most handlers, but before
                // NativeBridge is called.
                JsCallbacks.register("showBanner", bridgeHandler);
                NativeBridge.getInstance().showToast(style);
            }
        });
    }

    /**
     * Registers showExpress, which passes y, stageH, a style, a type and a function id from the
     * payload to NativeBridge.showOverlay.
     */
    public static void showExpress() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect2, true, 206, new Class[0], void.class).isSupported) {
            return;
        }
        mWebView.registerHandler("showExpress", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void handle(String data, BridgeHandler bridgeHandler) {
                int funId;
                float f;
                String style;
                int type;
                if (PatchProxy.proxy(new Object[]{data, bridgeHandler}, this, changeQuickRedirect, false, 338,
                        new Class[]{String.class, BridgeHandler.class}, void.class).isSupported) {
                    return;
                }
                JsCallbacks.register("showExpress", bridgeHandler);
                try {
                    JSONObject json = new JSONObject(data);
                    // y and stageH are required ints. If either is missing, the JSON error is only
                    // printed and JavaScript gets no reply.
                    int y = json.getInt("y");
                    // Defaults when absent: style is "top", type is 1 and funid is 0.
                    if (json.has("style")) {
                        style = json.getString("style");
                    } else {
                        style = "top";
                    }
                    float f2 = (float) y;
                    int stageH = json.getInt("stageH");
                    if (json.has("type")) {
                        type = json.getInt("type");
                    } else {
                        type = 1;
                    }
                    if (json.has("funid")) {
                        funId = json.getInt("funid");
                    } else {
                        funId = 0;
                    }
                    f = f2;
                    // y and stageH are passed as floats. Example: y 120 with stageH 1334 becomes
                    // 120.0f and 1334.0f.
                    NativeBridge.getInstance().showOverlay(f, (float) stageH, style, type, funId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Registers showFullExpress, which shows FullExpressManager's full-screen view with resource
     * and cash texts from the payload.
     */
    public static void showFullExpress() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect2, true, 208, new Class[0], void.class).isSupported) {
            return;
        }
        mWebView.registerHandler("showFullExpress", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void handle(String data, BridgeHandler bridgeHandler) {
                String getResNum;
                String totalResCash;
                String getCashNum;
                String totalCash;
                int bgType;
                if (PatchProxy.proxy(new Object[]{data, bridgeHandler}, this, changeQuickRedirect, false, 340,
                        new Class[]{String.class, BridgeHandler.class}, void.class).isSupported) {
                    return;
                }
                // The previous callback under this name is cancelled before the new one is
                // registered, so only the latest caller is tracked.
                JsCallbacks.cancel("showFullExpress");
                JsCallbacks.register("showFullExpress", bridgeHandler);
                try {
                    JSONObject json = new JSONObject(data);
                    // resName, cashName and totalRes are required. The other string fields default
                    // to empty and bgType defaults to 0.
                    String resName = json.getString("resName");
                    String cashName = json.getString("cashName");
                    String str6 = "";
                    if (json.has("getResNum")) {
                        getResNum = json.getString("getResNum");
                    } else {
                        getResNum = str6;
                    }
                    String totalRes = json.getString("totalRes");
                    if (json.has("totalResCash")) {
                        totalResCash = json.getString("totalResCash");
                    } else {
                        totalResCash = str6;
                    }
                    if (json.has("getCashNum")) {
                        getCashNum = json.getString("getCashNum");
                    } else {
                        getCashNum = str6;
                    }
                    if (json.has("totalCash")) {
                        totalCash = json.getString("totalCash");
                    } else {
                        totalCash = str6;
                    }
                    if (json.has("bgType")) {
                        bgType = json.getInt("bgType");
                    } else {
                        bgType = 0;
                    }
                    // Argument order differs from parse order: getCashNum comes before totalRes,
                    // and totalResCash is passed last after bgType. Keep it in step with the show
                    // signature.
                    FullExpressManager.show(resName, cashName, getResNum, getCashNum, totalRes, totalCash, bgType, totalResCash);
                } catch (JSONException e) {
                    // A parse failure is only printed, and the caller receives no reply.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Registers showFullScreenVideo. It picks the next platform in the configured full-screen
     * video order, builds and caches that platform's ad channel on first use, and shows its first
     * ad.
     */
    public static void showFullScreenVideo() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect2, true, 212, new Class[0], void.class).isSupported) {
            return;
        }
        mWebView.registerHandler("showFullScreenVideo", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void handle(String data, BridgeHandler bridgeHandler) {
                if (PatchProxy.proxy(new Object[]{data, bridgeHandler}, this, changeQuickRedirect, false, 344,
                        new Class[]{String.class, BridgeHandler.class}, void.class).isSupported) {
                    return;
                }
                // The payload is ignored. Which platform is shown depends only on the configured
                // order and the round robin index.
                JsCallbacks.register("showFullScreenVideo", bridgeHandler);
                NativeBridge sdkManager = NativeBridge.getInstance();
                JSONObject channelConfig = null;
                // The NativeBridge and AdChannelRegistry patch guards are both inlined. If either
                // is patched, nothing below runs and no reply is sent.
                if (!PatchProxy.proxy(new Object[0], sdkManager, NativeBridge.changeQuickRedirect, false, 537, new Class[0], void.class).isSupported
                        && !PatchProxy.proxy(new Object[0], (Object) null, AdChannelRegistry.changeQuickRedirect, true, 757,
                        new Class[0], void.class).isSupported) {
                    // Take the next platform id from the configured order, round robin
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], (Object) null, AdChannelRegistry.changeQuickRedirect,
                            true, 758, new Class[0], String.class);
                    String orderEntry;
                    if (proxy.isSupported) {
                        orderEntry = (String) proxy.result;
                    } else {
                        String[] order = AdJsonConfig.fullScreenVideoOrder;
                        if (order != null) {
                            int length = order.length;
                            if (length > 0) {
                                // Round robin over the configured order. The index is reduced
                                // modulo the length before use and stored back plus one, so it
                                // stays at most the length and cannot grow without bound. Example:
                                // with three entries and channelCount 4, i becomes 1, order[1] is
                                // returned and channelCount is left at 2.
                                int i = AdChannelRegistry.channelCount % length;
                                AdChannelRegistry.channelCount = i;
                                AdChannelRegistry.channelCount = i + 1;
                                orderEntry = order[i];
                            } else {
                                orderEntry = "";
                            }
                        } else {
                            orderEntry = "";
                        }
                    }
                    if (TextUtils.isEmpty(orderEntry)) {
                        // An empty or absent order reports code 0 with a message and false as the
                        // last flag, unlike the true used by share failures.
                        JsCallbacks.invokeCallback("showFullScreenVideo", 0, "没有配置此平台广告序列", false);
                    } else {
                        // Each order entry must be a decimal platform id. A non-numeric entry
                        // throws NumberFormatException here, and this handler has no catch around
                        // it.
                        int platformId = Integer.parseInt(orderEntry);
                        PatchProxyResult proxy2 = PatchProxy.proxy(new Object[]{new Integer(platformId)}, (Object) null,
                                AdChannelRegistry.changeQuickRedirect, true, 756, new Class[]{int.class},
                                AdChannel.class);
                        AdChannel channel;
                        if (proxy2.isSupported) {
                            channel = (AdChannel) proxy2.result;
                        } else {
                            // Channels are built once per platform id and cached in the registry
                            // map, so later calls reuse the same instance and skip init. Only ids
                            // 1 and 20 are constructed here; any other id is never built or
                            // cached.
                            channel = AdChannelRegistry.channels.get(platformId);
                            if (channel == null) {
                                if (platformId != 1) {
                                    if (platformId == 20) {
                                        channel = new KsFullScreenAd(20);
                                    }
                                } else {
                                    channel = new TtFullScreenAd(1);
                                }
                                if (channel != null) {
                                    if (!PatchProxy.proxy(new Object[]{channel}, (Object) null, AdController.changeQuickRedirect,
                                            true, 599, new Class[]{AdChannel.class}, void.class).isSupported) {
                                        // The init config is chosen by the channel's platform.
                                        // Platform 1 gets the tt config and 2 gets the gdt config.
                                        // Platforms 5 and 10 are initialised with null because
                                        // channelConfig is still null at this point. Any other
                                        // platform is cached without init.
                                        int platform = channel.channelId;
                                        if (platform != 1) {
                                            if (platform != 2) {
                                                if (platform == 5 || platform == 10) {
                                                    channel.parseFromJson(channelConfig);
                                                } else if (platform == 20) {
                                                    channel.parseFromJson(AdJsonConfig.getConfig(20));
                                                }
                                            } else {
                                                channelConfig = AdController.gdtConfig;
                                                channel.parseFromJson(channelConfig);
                                            }
                                        } else {
                                            channelConfig = AdController.ttConfig;
                                            channel.parseFromJson(channelConfig);
                                        }
                                    }
                                    AdChannelRegistry.channels.put(platformId, channel);
                                }
                            }
                        }
                        // A platform that could not be built gets the same not-configured message
                        // as an empty order.
                        if (channel == null) {
                            JsCallbacks.invokeCallback("showFullScreenVideo", 0, "没有配置此平台广告序列", false);
                            return;
                        }
                        // Only the first configured ad id of the channel is ever shown.
                        channel.showAd(channel.adIds.get(0));
                    }
                }
            }
        });
    }

	/**
	 * Registers showInteraction. It picks the next platform in the interaction order, builds and
	 * caches its channel on first use, and shows its first ad.
	 */
	public static void showInteraction() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect2, true, 211, new Class[0], void.class).isSupported) {
            return;
        }
        mWebView.registerHandler("showInteraction", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void handle(String data, BridgeHandler bridgeHandler) {
                if (PatchProxy.proxy(new Object[]{data, bridgeHandler}, this, changeQuickRedirect, false, 343,
                        new Class[]{String.class, BridgeHandler.class}, void.class).isSupported) {
                    return;
                }
                JsCallbacks.register("showInteraction", bridgeHandler);
                try {
                    // The payload is parsed only to log malformed JSON. The result is discarded,
                    // and the ad is shown even when parsing fails.
                    new JSONObject(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                NativeBridge sdkManager = NativeBridge.getInstance();
                JSONObject channelConfig = null;
                // The NativeBridge and InteractionAdChannelRegistry guards are both inlined. A
                // patch on either stops the handler without a reply.
                if (!PatchProxy.proxy(new Object[0], sdkManager, NativeBridge.changeQuickRedirect, false, 536, new Class[0], void.class).isSupported
                        && !PatchProxy.proxy(new Object[0], (Object) null, InteractionAdChannelRegistry.changeQuickRedirect, true, 776,
                        new Class[0], void.class).isSupported) {
                    PlatformManager.getInstance();
                    // Take the next platform id from the configured order, round robin
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], (Object) null, InteractionAdChannelRegistry.changeQuickRedirect,
                            true, 777, new Class[0], String.class);
                    String orderEntry;
                    if (proxy.isSupported) {
                        orderEntry = (String) proxy.result;
                    } else {
                        String[] order = AdJsonConfig.interactionOrder;
                        if (order != null) {
                            int length = order.length;
                            if (length > 0) {
                                // Same round robin as the full screen video handler, with its own
                                // counter. Example: with two entries and channelCount 2, i becomes 0,
                                // order[0] is returned and channelCount becomes 1.
                                int i = InteractionAdChannelRegistry.channelCount % length;
                                InteractionAdChannelRegistry.channelCount = i;
                                InteractionAdChannelRegistry.channelCount = i + 1;
                                orderEntry = order[i];
                            } else {
                                orderEntry = "";
                            }
                        } else {
                            orderEntry = "";
                        }
                    }
                    if (TextUtils.isEmpty(orderEntry)) {
                        // No configured interaction order reports code 0 with a message and no ad
                        // is shown.
                        JsCallbacks.invokeCallback("showInteraction", 0, "没有配置此平台广告序列", false);
                    } else {
                        // Each order entry must be a decimal platform id. A non-numeric entry
                        // throws NumberFormatException, which is not caught here.
                        int platformId = Integer.parseInt(orderEntry);
                        PatchProxyResult proxy2 = PatchProxy.proxy(new Object[]{new Integer(platformId)}, (Object) null,
                                InteractionAdChannelRegistry.changeQuickRedirect, true, 775, new Class[]{int.class},
                                InteractionAdChannel.class);
                        InteractionAdChannel channel;
                        if (proxy2.isSupported) {
                            channel = (InteractionAdChannel) proxy2.result;
                        } else {
                            // Channels are cached per platform id after first construction and
                            // init. Only ids 1 and 2 are constructed here.
                            channel = InteractionAdChannelRegistry.channels.get(platformId);
                            if (channel == null) {
                                if (platformId != 1) {
                                    if (platformId == 2) {
                                        channel = new GdtInteractionAd(2);
                                    }
                                } else {
                                    channel = new TtInteractionAd(1);
                                }
                                if (channel != null) {
                                    if (!PatchProxy.proxy(new Object[]{channel}, (Object) null, AdController.changeQuickRedirect,
                                            true, 597, new Class[]{InteractionAdChannel.class}, void.class).isSupported) {
                                        // Platform 1 is initialised with the tt config and
                                        // platform 2 with the gdt config. Platforms 5 and 10 are
                                        // initialised with null, and other platforms are cached
                                        // without init.
                                        int platform = channel.channelId;
                                        if (platform != 1) {
                                            if (platform != 2) {
                                                if (platform == 5 || platform == 10) {
                                                    channel.parseFromJson(channelConfig);
                                                }
                                            } else {
                                                channelConfig = AdController.gdtConfig;
                                                channel.parseFromJson(channelConfig);
                                            }
                                        } else {
                                            channelConfig = AdController.ttConfig;
                                            channel.parseFromJson(channelConfig);
                                        }
                                    }
                                    InteractionAdChannelRegistry.channels.put(platformId, channel);
                                }
                            }
                        }
                        if (channel == null) {
                            JsCallbacks.invokeCallback("showInteraction", 0, "没有配置此平台广告序列", false);
                            return;
                        }
                        // Only the first ad id of the channel is shown.
                        channel.showAd(channel.adIds.get(0));
                    }
                }
            }
        });
    }

    public static void showLoadingUI() {
         // The same PatchProxy guard opens every method in this class. If a patch handles the
         // call, the handler is never registered.
         if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 287, new Class[0], Void.TYPE).isSupported) {
             return;
         }
         mWebView.registerHandler("showLoadingUI", new ResponseCallback() {
             public static ChangeQuickRedirect changeQuickRedirect;

             @Override
             public void handle(String data, BridgeHandler bridgeHandler) {
                 if (PatchProxy.proxy(new Object[]{data, bridgeHandler}, this, changeQuickRedirect, false, 309, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                     return;
                 }
                 // The payload is ignored and no handler is registered; showing LoadingOverlay is
                 // the only effect.
                 LoadingOverlay.show();
             }
         });
    }

    /**
     * Registers showPtRewardVideoObj, which plays a reward video for a positive ptid and otherwise
     * reports through NativeBridge.
     */
    public static void showPtRewardVideoObj() {
         if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 204, new Class[0], Void.TYPE).isSupported) {
             return;
         }
         mWebView.registerHandler("showPtRewardVideoObj", new ResponseCallback() {
             public static ChangeQuickRedirect changeQuickRedirect;

             @Override
             public void handle(String data, BridgeHandler bridgeHandler) {
                 int ptId;
                 if (PatchProxy.proxy(new Object[]{data, bridgeHandler}, this, changeQuickRedirect, false, 336, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                     return;
                 }
                 // Registered before parsing, so the page keeps a callback even when the payload
                 // is bad.
                 JsCallbacks.register("showPtRewardVideoObj", bridgeHandler);
                 int reportId = 0;
                 // Both ids default to 0. If parsing fails after reportid was read, reportId keeps
                 // that value while ptid falls back to 0.
                 try {
                     JSONObject json = new JSONObject(data);
                     reportId = json.has("reportid") ? json.getInt("reportid") : 0;
                     ptId = json.has("ptid") ? json.getInt("ptid") : 0;
                 } catch (JSONException e) {
                     e.printStackTrace();
                     ptId = 0;
                 }
                 // Only a positive ptid plays a video. For example, {"ptid":3,"reportid":7} calls
                 // playVideo(3, 7), while {"reportid":7} or bad JSON goes to
                 // reportPtRewardVideo(0, 1, 0).
                 if (ptId > 0) {
                     NativeBridge instance = NativeBridge.getInstance();
                     if (instance == null) {
                         // throw null raises a NullPointerException, so the handler fails if
                         // NativeBridge has no instance.
                         throw null;
                     } else if (!PatchProxy.proxy(new Object[]{new Integer(ptId), new Integer(reportId)}, instance, NativeBridge.changeQuickRedirect, false, 529, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                         AdVideoManager.playVideo(ptId, reportId);
                     }
                 } else {
                     // Here ptId is 0 or negative. It is passed on together with 1 and 0.
                     NativeBridge.getInstance().reportPtRewardVideo(ptId, 1, 0);
                 }
             }
         });
    }

    /**
     * Registers showRewardVideoObj, which asks AdVideoManager to select a platform for a reward
     * video with the given report id.
     */
    public static void showRewardVideoObj() {
         if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 205, new Class[0], Void.TYPE).isSupported) {
             return;
         }
         mWebView.registerHandler("showRewardVideoObj", new ResponseCallback() {
             public static ChangeQuickRedirect changeQuickRedirect;

             @Override
             public void handle(String data, BridgeHandler bridgeHandler) {
                 int reportId;
                 if (PatchProxy.proxy(new Object[]{data, bridgeHandler}, this, changeQuickRedirect, false, 337, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                     return;
                 }
                 JsCallbacks.register("showRewardVideoObj", bridgeHandler);
                 // A missing reportid or unreadable JSON gives reportid 0. The video is still
                 // requested.
                 try {
                     JSONObject json = new JSONObject(data);
                     reportId = json.has("reportid") ? json.getInt("reportid") : 0;
                 } catch (JSONException e) {
                     e.printStackTrace();
                     reportId = 0;
                 }
                 NativeBridge instance = NativeBridge.getInstance();
                 if (instance == null) {
                     throw null;
                 } else if (!PatchProxy.proxy(new Object[]{new Integer(reportId)}, instance, NativeBridge.changeQuickRedirect, false, 528, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                     LoginManager.instance();
                     // selectPlatform receives the report id and true.
                     AdVideoManager.selectPlatform(reportId, true);
                 }
             }
         });
    }

    /**
     * Registers showWebBackBtn, which shows the logo view through ShowLogoRunnable. It never
     * replies.
     */
    public static void showWebBackBtn() {
         if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 238, new Class[0], Void.TYPE).isSupported) {
             return;
         }
         mWebView.registerHandler("showWebBackBtn", new ResponseCallback() {
             public static ChangeQuickRedirect changeQuickRedirect;

             @Override
             public void handle(String data, BridgeHandler bridgeHandler) {
                 if (PatchProxy.proxy(new Object[]{data, bridgeHandler}, this, changeQuickRedirect, false, 378, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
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

    /**
     * Registers startApkDownLoad, which starts the pending APK download.
     */
    public static void startApkDownLoad() {
         if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 247, new Class[0], Void.TYPE).isSupported) {
             return;
         }
         mWebView.registerHandler("startApkDownLoad", new ResponseCallback() {
             public static ChangeQuickRedirect changeQuickRedirect;

             @Override
             public void handle(String data, BridgeHandler bridgeHandler) {
                 if (PatchProxy.proxy(new Object[]{data, bridgeHandler}, this, changeQuickRedirect, false, 389, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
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

    /**
     * Registers startApkUpdate, which installs the prepared APK. It does not register by name.
     */
    public static void startApkUpdate() {
         if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 248, new Class[0], Void.TYPE).isSupported) {
             return;
         }
         mWebView.registerHandler("startApkUpdate", new ResponseCallback() {
             public static ChangeQuickRedirect changeQuickRedirect;

             @Override
             public void handle(String data, BridgeHandler bridgeHandler) {
                 if (PatchProxy.proxy(new Object[]{data, bridgeHandler}, this, changeQuickRedirect, false, 390, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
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

    /**
     * Registers toast, which shows param as a centered toast. It never replies.
     */
    public static void toast() {
         if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 297, new Class[0], Void.TYPE).isSupported) {
             return;
         }
         mWebView.registerHandler("toast", new ResponseCallback() {
             public static ChangeQuickRedirect changeQuickRedirect;

             @Override
             public void handle(String data, BridgeHandler bridgeHandler) {
                 if (PatchProxy.proxy(new Object[]{data, bridgeHandler}, this, changeQuickRedirect, false, 320, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                     return;
                 }
                 try {
                     JSONObject json = new JSONObject(data);
                     String text = "";
                     // isNull is also true when "param" is missing, so a missing or null param
                     // leaves the text empty and no toast is shown.
                     if (!json.isNull("param")) {
                         text = json.getString("param");
                     }
                     if (!TextUtils.isEmpty(text)) {
                         Logger.showToastCentered(text);
                     }
                 } catch (JSONException e) {
                     e.printStackTrace();
                 }
             }
         });
    }

    /**
     * Registers umCalSend, which forwards param to NativeBridge.reportEvent without registering or
     * replying.
     */
    public static void umCalSend() {
         if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 233, new Class[0], Void.TYPE).isSupported) {
             return;
         }
         mWebView.registerHandler("umCalSend", new ResponseCallback() {
             public static ChangeQuickRedirect changeQuickRedirect;

             @Override
             public void handle(String data, BridgeHandler bridgeHandler) {
                 if (PatchProxy.proxy(new Object[]{data, bridgeHandler}, this, changeQuickRedirect, false, 372, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                     return;
                 }
                 try {
                     // "param" is required. Without it the JSONException is only logged, no event
                     // is sent and the page gets no reply.
                     NativeBridge.getInstance().reportEvent(new JSONObject(data).getString("param"));
                 } catch (JSONException e) {
                     e.printStackTrace();
                 }
             }
         });
    }

    /**
     * Registers upLoadComputeAct, which forwards one numeric event pair from the page to
     * EventBridge.
     */
    public static void upLoadComputeAct() {
         if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 295, new Class[0], Void.TYPE).isSupported) {
             return;
         }
         mWebView.registerHandler("upLoadComputeAct", new ResponseCallback() {
             public static ChangeQuickRedirect changeQuickRedirect;

             @Override
             public void handle(String data, BridgeHandler bridgeHandler) {
                 if (PatchProxy.proxy(new Object[]{data, bridgeHandler}, this, changeQuickRedirect, false, 318, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                     return;
                 }
                 JsCallbacks.register("upLoadComputeAct", bridgeHandler);
                 try {
                     Logger.logDebug("upLoadComputeAct", data);
                     // "param" is itself a JSON string holding one entry with a numeric key and an
                     // int value. For example, {"param":"{\"12\":3}"} calls forwardIntPair(12, 3).
                     JSONObject param = new JSONObject(new JSONObject(data).getString("param"));
                     // Only the first key the iterator returns is used. The object must have at
                     // least one key, and that key must parse as a decimal int.
                     String key = (String) param.keys().next();
                     // A key that is not a decimal int makes parseInt throw NumberFormatException,
                     // which the JSONException catch does not answer.
                     EventBridge.forwardIntPair(Integer.parseInt(key), param.getInt(key));
                 } catch (JSONException e) {
                     e.printStackTrace();
                     // A parse failure answers the page with code -1 and the exception message.
                     JsCallbacks.sendResponse(bridgeHandler, -1, e.getMessage(), true);
                 }
             }
         });
    }

    /**
     * Registers uploadAct, which forwards one event with a string value to EventBridge.
     */
    public static void uploadAct() {
         if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 294, new Class[0], Void.TYPE).isSupported) {
             return;
         }
         mWebView.registerHandler("uploadAct", new ResponseCallback() {
             public static ChangeQuickRedirect changeQuickRedirect;

             @Override
             public void handle(String data, BridgeHandler bridgeHandler) {
                 if (PatchProxy.proxy(new Object[]{data, bridgeHandler}, this, changeQuickRedirect, false, 317, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                     return;
                 }
                 JsCallbacks.register("uploadAct", bridgeHandler);
                 try {
                     Logger.logDebug("uploadAct", data);
                     // Same layout as upLoadComputeAct, but the value is read as a string. For
                     // example, {"param":"{\"5\":\"abc\"}"} calls forwardStringEvent(5, "abc").
                     JSONObject param = new JSONObject(new JSONObject(data).getString("param"));
                     String key = (String) param.keys().next();
                     EventBridge.forwardStringEvent(Integer.parseInt(key), param.getString(key));
                 } catch (JSONException e) {
                     e.printStackTrace();
                     // On a parse failure the handler gets -1 and the message, as in
                     // upLoadComputeAct.
                     JsCallbacks.sendResponse(bridgeHandler, -1, e.getMessage(), true);
                 }
             }
         });
    }

    /**
     * Registers useInputText, which opens the input dialog configured by the payload.
     */
    public static void useInputText() {
         if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 276, new Class[0], Void.TYPE).isSupported) {
             return;
         }
         mWebView.registerHandler("useInputText", new ResponseCallback() {
             public static ChangeQuickRedirect changeQuickRedirect;

             @Override
             public void handle(String data, BridgeHandler bridgeHandler) {
                 if (PatchProxy.proxy(new Object[]{data, bridgeHandler}, this, changeQuickRedirect, false, 424, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                     return;
                 }
                 JsCallbacks.register("useInputText", bridgeHandler);
                 // InputDialog.callbackName is shared, so it holds the name of whichever of
                 // useInputText and useInputText2 ran last.
                 InputDialog.callbackName = "useInputText";
                 try {
                     // The whole payload goes to InputConfig. A parse failure is reported under
                     // this handler's name with code -1.
                     InputDialog.showWithConfig(new InputDialog.InputConfig(new JSONObject(data)));
                 } catch (JSONException e) {
                     StringUtil2.reportException(e, "useInputText", -1, true);
                 }
             }
         });
    }

    /**
     * Registers useInputText2, which differs from useInputText only in the name it registers and
     * stores.
     */
    public static void useInputText2() {
         if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 277, new Class[0], Void.TYPE).isSupported) {
             return;
         }
         mWebView.registerHandler("useInputText2", new ResponseCallback() {
             public static ChangeQuickRedirect changeQuickRedirect;

             @Override
             public void handle(String data, BridgeHandler bridgeHandler) {
                 if (PatchProxy.proxy(new Object[]{data, bridgeHandler}, this, changeQuickRedirect, false, 425, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                     return;
                 }
                 JsCallbacks.register("useInputText2", bridgeHandler);
                 InputDialog.callbackName = "useInputText2";
                 try {
                     // Same as useInputText, but errors are reported under "useInputText2".
                     InputDialog.showWithConfig(new InputDialog.InputConfig(new JSONObject(data)));
                 } catch (JSONException e) {
                     StringUtil2.reportException(e, "useInputText2", -1, true);
                 }
             }
         });
    }

    /**
     * Registers vibrateCancel, which cancels any vibration and answers success by name.
     */
    public static void vibrateCancel() {
         if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 193, new Class[0], Void.TYPE).isSupported) {
             return;
         }
         mWebView.registerHandler("vibrateCancel", new ResponseCallback() {
             public static ChangeQuickRedirect changeQuickRedirect;

             @Override
             public void handle(String data, BridgeHandler bridgeHandler) {
                 if (PatchProxy.proxy(new Object[]{data, bridgeHandler}, this, changeQuickRedirect, false, 304, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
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
                     JsCallbacks.invokeCallback("vibrateCancel", 1, "cancle success", true);
                 }
             }
         });
    }

    /**
     * Registers vibrateLong, a long vibration through DeviceUtils.vibrate.
     */
    public static void vibrateLong() {
         if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 191, new Class[0], Void.TYPE).isSupported) {
             return;
         }
         mWebView.registerHandler("vibrateLong", new ResponseCallback() {
             public static ChangeQuickRedirect changeQuickRedirect;

             @Override
             public void handle(String data, BridgeHandler bridgeHandler) {
                 if (PatchProxy.proxy(new Object[]{data, bridgeHandler}, this, changeQuickRedirect, false, 408, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                     return;
                 }
                 JsCallbacks.register("vibrateLong", bridgeHandler);
                 NativeBridge instance = NativeBridge.getInstance();
                 if (instance == null) {
                     throw null;
                 } else if (!PatchProxy.proxy(new Object[0], instance, NativeBridge.changeQuickRedirect, false, 510, new Class[0], Void.TYPE).isSupported) {
                     // 400 passed to vibrate here, against 50 in vibrateShort. On success the page
                     // gets 1 with an empty message. Otherwise it gets 0 with "hasVibrator".
                     int code = DeviceUtils.vibrate(400, -1, instance.context) ? 1 : 0;
                     String message = code != 0 ? "" : "hasVibrator";
                     JsCallbacks.invokeCallback("vibrateLong", code, message, true);
                 }
             }
         });
    }

    /**
     * Registers vibrateObj, which vibrates for the given time through NativeBridge.vibrateTime. A
     * success is not answered here.
     */
    public static void vibrateObj() {
         if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 192, new Class[0], Void.TYPE).isSupported) {
             return;
         }
         mWebView.registerHandler("vibrateObj", new ResponseCallback() {
             public static ChangeQuickRedirect changeQuickRedirect;

             @Override
             public void handle(String data, BridgeHandler bridgeHandler) {
                 if (PatchProxy.proxy(new Object[]{data, bridgeHandler}, this, changeQuickRedirect, false, 419, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                     return;
                 }
                 JsCallbacks.register("vibrateObj", bridgeHandler);
                 try {
                     // "time" is required. A missing or non-numeric value answers -1 with the
                     // exception text.
                     NativeBridge.getInstance().vibrateTime(new JSONObject(data).getInt("time"));
                 } catch (JSONException e) {
                     JsCallbacks.invokeCallback("vibrateObj", -1, e.toString(), true);
                 }
             }
         });
    }

    /**
     * Registers vibrateShort, a short vibration through DeviceUtils.vibrate.
     */
    public static void vibrateShort() {
         if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 190, new Class[0], Void.TYPE).isSupported) {
             return;
         }
         mWebView.registerHandler("vibrateShort", new ResponseCallback() {
             public static ChangeQuickRedirect changeQuickRedirect;

             @Override
             public void handle(String data, BridgeHandler bridgeHandler) {
                 if (PatchProxy.proxy(new Object[]{data, bridgeHandler}, this, changeQuickRedirect, false, 395, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                     return;
                 }
                 JsCallbacks.register("vibrateShort", bridgeHandler);
                 NativeBridge instance = NativeBridge.getInstance();
                 if (instance == null) {
                     throw null;
                 } else if (!PatchProxy.proxy(new Object[0], instance, NativeBridge.changeQuickRedirect, false, 509, new Class[0], Void.TYPE).isSupported) {
                     // Same as vibrateLong but with 50 instead of 400. On success the page gets 1
                     // with an empty message. Otherwise it gets 0 with "hasVibrator".
                     int code = DeviceUtils.vibrate(50, -1, instance.context) ? 1 : 0;
                     String message = code != 0 ? "" : "hasVibrator";
                     JsCallbacks.invokeCallback("vibrateShort", code, message, true);
                 }
             }
         });
    }

    /**
     * Registers webReload, which reloads the web view through GameWebHelper.
     */
    public static void webReload() {
         if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 296, new Class[0], Void.TYPE).isSupported) {
             return;
         }
         mWebView.registerHandler("webReload", new ResponseCallback() {
             public static ChangeQuickRedirect changeQuickRedirect;

             @Override
             public void handle(String data, BridgeHandler bridgeHandler) {
                 if (PatchProxy.proxy(new Object[]{data, bridgeHandler}, this, changeQuickRedirect, false, 319, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                     return;
                 }
                 JsCallbacks.register("webReload", bridgeHandler);
                 Logger.logDebug("webReload", data);
                 GameWebHelper.reloadWebView();
                 // The page is answered with 1 and true right after the reload is started.
                 JsCallbacks.sendResponse(bridgeHandler, 1, Boolean.TRUE, true);
             }
         });
    }

    /**
     * Registers wxLoginObj, which sets the reload flag and calls NativeBridge.loginWx with isBind.
     */
    public static void wxLoginObj() {
         if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 200, new Class[0], Void.TYPE).isSupported) {
             return;
         }
         mWebView.registerHandler("wxLoginObj", new ResponseCallback() {
             public static ChangeQuickRedirect changeQuickRedirect;

             @Override
             public void handle(String data, BridgeHandler bridgeHandler) {
                 if (PatchProxy.proxy(new Object[]{data, bridgeHandler}, this, changeQuickRedirect, false, 331, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                     return;
                 }
                 JsCallbacks.register("wxLoginObj", bridgeHandler);
                 Logger.logDebug("wxLoginObj", data);
                 boolean isBind;
                 boolean reload;
                 try {
                     JSONObject json = new JSONObject(data);
                     // "reload" is required. If it is missing, the catch below runs, so any isBind
                     // value is ignored as well.
                     int reloadValue = json.getInt("reload");
                     isBind = json.has("isBind") ? json.getBoolean("isBind") : false;
                     // Only 1 means reload. Values such as 0 or 2 leave loggingEnabled false.
                     reload = reloadValue == 1;
                 } catch (JSONException e) {
                     // unreadable parameters: not bound, and the page is reloaded
                     isBind = false;
                     reload = true;
                 }
                 // Both GameConfig fields are set before loginWx is called.
                 GameConfig.loggingEnabled = reload;
                 GameConfig.lastErrorCode = 0;
                 // lastErrorCode is 0 here, while phoneLoginObj sets it to 1.
                 NativeBridge.getInstance().loginWx(isBind);
             }
         });
    }

    /**
     * Registers wxOnceSubscribe, which passes a subscribe request with target, scene, title,
     * content and color to NativeBridge.
     */
    public static void wxOnceSubscribe() {
         if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 278, new Class[0], Void.TYPE).isSupported) {
             return;
         }
         mWebView.registerHandler("wxOnceSubscribe", new ResponseCallback() {
             public static ChangeQuickRedirect changeQuickRedirect;

             @Override
             public void handle(String data, BridgeHandler bridgeHandler) {
                 String url;
                 String mpAppId;
                 String color;
                 if (PatchProxy.proxy(new Object[]{data, bridgeHandler}, this, changeQuickRedirect, false, 426, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                     return;
                 }
                 JsCallbacks.register("wxOnceSubscribe", bridgeHandler);
                 try {
                     JSONObject json = new JSONObject(data);
                     // mpPagePath must stay empty until wx_url and wx_mp_appid have taken it as
                     // their default. Only after that is it reused for wx_mp_pagepath.
                     String mpPagePath = "";
                     if (json.has("wx_url")) {
                         url = json.getString("wx_url");
                     } else {
                         url = mpPagePath;
                     }
                     if (json.has("wx_mp_appid")) {
                         mpAppId = json.getString("wx_mp_appid");
                     } else {
                         mpAppId = mpPagePath;
                     }
                     if (json.has("wx_mp_pagepath")) {
                         mpPagePath = json.getString("wx_mp_pagepath");
                     }
                     // The three targets are joined, so the call is refused only when all are
                     // empty or missing. For example, only wx_mp_appid "x" gives "x" and passes.
                     if (TextUtils.isEmpty(url + mpAppId + mpPagePath)) {
                         JsCallbacks.invokeCallback("wxOnceSubscribe", -1, "wx_url, wx_mp_appid, wx_mp_pagepath 不可全为空", true);
                         return;
                     }
                     // These three fields are checked after the empty-target test, so that error
                     // is returned first. A missing wx_scene, wx_title or wx_data_value then goes
                     // to reportException.
                     int scene = json.getInt("wx_scene");
                     String title = json.getString("wx_title");
                     String content = json.getString("wx_data_value");
                     if (json.has("wx_data_color")) {
                         color = json.getString("wx_data_color");
                     } else {
                         // When wx_data_color is not given, "#000000" is used.
                         color = "#000000";
                     }
                     // The seven values go to the static NativeBridge.subscribeWxMessage in this
                     // order. A success is not answered from here.
                     NativeBridge.subscribeWxMessage(url, mpAppId, mpPagePath, scene, title, content, color);
                 } catch (JSONException e) {
                     StringUtil2.reportException(e, "wxOnceSubscribe", -1, true);
                 }
             }
         });
    }
}
