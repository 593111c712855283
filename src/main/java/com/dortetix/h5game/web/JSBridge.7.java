package com.dortetix.h5game.web;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import app.base.common.helper.StringUtil2;
import app.game.core.GameConfig;
import app.game.core.bridge.BridgeHandler;
import app.game.core.bridge.ResponseCallback;
import app.bridge.JsCallbacks;
import app.game.sdk.SdkConfig;
import app.game.sdk.SdkManager;
import app.ads.AdController;
import app.ads.AdJsonConfig;
import app.ad.fullscreen.FullExpressManager;
import app.ad.fullscreen2.AdChannel;
import app.ad.fullscreen2.AdChannelRegistry;
import app.ad.fullscreen.channel.KsFullScreenAd;
import app.ad.fullscreen.channel.TtFullScreenAd;
import app.ad.interaction.InteractionAdChannel;
import app.ad.interaction.InteractionAdChannelRegistry;
import app.ads.interaction.GdtInteractionAd;
import app.ads.interaction.TtInteractionAd;
import app.raldetor.ChannelHelper;
import app.support.Logger;
import app.game.sdk.platform.PlatformManager;
import app.share.ScreenRecordManager;
import com.dortetix.h5game.MainActivity;
import com.dortetix.h5game.jsbridge.BridgeWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers the named handlers that page JavaScript calls through the bridge web view. Each
 * handler stores its BridgeHandler in JsCallbacks under its own name, so replies are routed by
 * that name. Every method and handler first offers the call to the Robust patch proxy and skips
 * its own body when the proxy reports the call as supported.
 */
public class JSBridge {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Must be set before any of the register methods run, because each one calls registerHandler
     * on it directly.
     */
    public static BridgeWebView mWebView;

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

            public void handle(final String str, final BridgeHandler bridgeHandler) {
                if (PatchProxy.proxy(new Object[]{str, bridgeHandler}, this, changeQuickRedirect, false, 403,
                        new Class[]{String.class, BridgeHandler.class}, void.class).isSupported) {
                    return;
                }
                JsCallbacks.register("shareImage", bridgeHandler);
                Logger.logDebug("shareImage", str);
                try {
                    String str2 = "";
                    String string = new JSONObject(str).has("base64Data") ? new JSONObject(str).getString("base64Data") : str2;
                    String string2 = new JSONObject(str).has("path") ? new JSONObject(str).getString("path") : str2;
                    // With neither an image path nor base64 data, the call fails at once with code
                    // -1 and nothing is shared.
                    if (TextUtils.isEmpty(string2)) {
                        if (TextUtils.isEmpty(string)) {
                            JsCallbacks.invokeCallback("shareImage", -1, "-1", true);
                            return;
                        }
                    }
                    int i = 0;
                    if (new JSONObject(str).has("targetScene")) {
                        i = new JSONObject(str).getInt("targetScene");
                    }
                    // A path alone means the image must first be loaded as base64. The share then
                    // happens asynchronously in the load callback, not before this handler
                    // returns.
                    if (TextUtils.isEmpty(string) && !TextUtils.isEmpty(string2)) {
                        // Copied into a final local so the anonymous callback can capture it.
                        final int scene = i;
                        ChannelHelper.getInstance().loadImageBase64(string2, new Handler.Callback() {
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
                                    SdkManager.getInstance().shareWxImage(sb.toString(), scene);
                                }
                                return false;
                            }
                        });
                    } else {
                        SdkManager.getInstance().shareWxImage(string, i);
                    }
                } catch (JSONException e) {
                    // Malformed JSON or a targetScene that is not an int ends here and is reported
                    // with code -1.
                    StringUtil2.handleJsonError(e, "shareImage", -1, true);
                }
            }
        });
    }

    public static void shareImageObj() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect2, true, 203, new Class[0], void.class).isSupported) {
            return;
        }
        // Payload needs a param array. When it is missing, only a toast is shown and no callback
        // is invoked.
        mWebView.registerHandler("shareImageObj", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void handle(String str, BridgeHandler bridgeHandler) {
                JSONArray jSONArray;
                if (PatchProxy.proxy(new Object[]{str, bridgeHandler}, this, changeQuickRedirect, false, 335,
                        new Class[]{String.class, BridgeHandler.class}, void.class).isSupported) {
                    return;
                }
                JsCallbacks.register("shareImageObj", bridgeHandler);
                try {
                    JSONObject jSONObject = new JSONObject(str);
                    if (jSONObject.has("param")) {
                        jSONArray = jSONObject.getJSONArray("param");
                    } else {
                        jSONArray = null;
                    }
                    if (jSONArray == null) {
                        Logger.showToast("分享信息参数错误，请检查param字段");
                        return;
                    }
                    String str2;
                    // Without stitle, the fixed prompt text below is used as the share title.
                    if (jSONObject.has("stitle")) {
                        str2 = jSONObject.getString("stitle");
                    } else {
                        String shareText = SdkConfig.shareText;
                        str2 = "点击微信图标，分享给好友";
                    }
                    SdkManager.getInstance().shareImageList(jSONArray, str2);
                } catch (JSONException unused) {
                }
            }
        });
    }

    public static void shareText() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect2, true, 257, new Class[0], void.class).isSupported) {
            return;
        }
        mWebView.registerHandler("shareText", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void handle(String str, BridgeHandler bridgeHandler) {
                if (PatchProxy.proxy(new Object[]{str, bridgeHandler}, this, changeQuickRedirect, false, 400,
                        new Class[]{String.class, BridgeHandler.class}, void.class).isSupported) {
                    return;
                }
                JsCallbacks.register("shareText", bridgeHandler);
                try {
                    JSONObject jSONObject = new JSONObject(str);
                    // content is required. If it is missing, getString throws and the error is
                    // reported with code -1.
                    String string = jSONObject.getString("content");
                    // targetScene defaults to 0 when absent.
                    int i = jSONObject.has("targetScene") ? jSONObject.getInt("targetScene") : 0;
                    SdkManager.getInstance().shareWxText(string, i);
                } catch (JSONException e) {
                    StringUtil2.handleJsonError(e, "shareText", -1, true);
                }
            }
        });
    }

    public static void shareVideo() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect2, true, 272, new Class[0], void.class).isSupported) {
            return;
        }
        mWebView.registerHandler("shareVideo", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void handle(final String str, BridgeHandler bridgeHandler) {
                if (PatchProxy.proxy(new Object[]{str, bridgeHandler}, this, changeQuickRedirect, false, 418,
                        new Class[]{String.class, BridgeHandler.class}, void.class).isSupported) {
                    return;
                }
                JsCallbacks.register("shareVideo", bridgeHandler);
                try {
                    // videoName is required. The file looked up is the user id, then the name,
                    // then ".mp4", resolved as a relative path.
                    String string = new JSONObject(str).getString("videoName");
                    if (new File(GameConfig.userId + string + ".mp4").exists()) {
                        if (!PatchProxy.proxy(new Object[]{string}, (Object) null, ScreenRecordManager.changeQuickRedirect, true, 1373,
                                new Class[]{String.class}, void.class).isSupported) {
                            Activity activity = (Activity) MainActivity.appContext;
                            throw null;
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

    public static void shareWebpageUrl() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect2, true, 258, new Class[0], void.class).isSupported) {
            return;
        }
        mWebView.registerHandler("shareWebpageUrl", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void handle(String str, BridgeHandler bridgeHandler) {
                int i;
                if (PatchProxy.proxy(new Object[]{str, bridgeHandler}, this, changeQuickRedirect, false, 401,
                        new Class[]{String.class, BridgeHandler.class}, void.class).isSupported) {
                    return;
                }
                JsCallbacks.register("shareWebpageUrl", bridgeHandler);
                try {
                    JSONObject jSONObject = new JSONObject(str);
                    // url, title and description are required. Any missing one throws and is
                    // reported through handleJsonError with -1.
                    String string = jSONObject.getString("url");
                    String string2 = jSONObject.getString("title");
                    String string3 = jSONObject.getString("description");
                    String str2 = "";
                    String string4 = jSONObject.has("base64Data") ? jSONObject.getString("base64Data") : str2;
                    String string5 = jSONObject.has("path") ? jSONObject.getString("path") : str2;
                    if (jSONObject.has("targetScene")) {
                        i = jSONObject.getInt("targetScene");
                    } else {
                        i = 0;
                    }
                    // Image selection follows shareImage: base64Data wins, and a path alone is
                    // loaded asynchronously before sharing. Unlike shareImage, having neither is
                    // not an error, and the share goes ahead with an empty image.
                    if (TextUtils.isEmpty(string4) && !TextUtils.isEmpty(string5)) {
                        // Final copies for capture by the anonymous load callback.
                        final String str3 = string;
                        final String str4 = string2;
                        final String str5 = string3;
                        final int i2 = i;
                        ChannelHelper.getInstance().loadImageBase64(string5, new Handler.Callback() {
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
                                    SdkManager.getInstance().shareWxWebpage(str3, str4, str5, sb.toString(), i2);
                                }
                                return false;
                            }
                        });
                    } else {
                        SdkManager.getInstance().shareWxWebpage(string, string2, string3, string4, i);
                    }
                } catch (JSONException e) {
                    StringUtil2.handleJsonError(e, "shareWebpageUrl", -1, true);
                }
            }
        });
    }

	public static void showBanner() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect2, true, 209, new Class[0], void.class).isSupported) {
            return;
        }
        mWebView.registerHandler("showBanner", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void handle(String str, BridgeHandler bridgeHandler) {
                String str2;
                if (PatchProxy.proxy(new Object[]{str, bridgeHandler}, this, changeQuickRedirect, false, 341,
                        new Class[]{String.class, BridgeHandler.class}, void.class).isSupported) {
                    return;
                }
                // Any earlier registration under this name is cancelled before the new handler is
                // registered below.
                JsCallbacks.cancel("showBanner");
                try {
                    if (new JSONObject(str).has("style")) {
                        str2 = new JSONObject(str).getString("style");
                    } else {
                        str2 = "bottom";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    str2 = "bottom";
                }
                JsCallbacks.register("showBanner", bridgeHandler);
                SdkManager.getInstance().showToast(str2);
            }
        });
    }

    public static void showExpress() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect2, true, 206, new Class[0], void.class).isSupported) {
            return;
        }
        mWebView.registerHandler("showExpress", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void handle(String str, BridgeHandler bridgeHandler) {
                int i;
                float f;
                String str2;
                int i2;
                if (PatchProxy.proxy(new Object[]{str, bridgeHandler}, this, changeQuickRedirect, false, 338,
                        new Class[]{String.class, BridgeHandler.class}, void.class).isSupported) {
                    return;
                }
                JsCallbacks.register("showExpress", bridgeHandler);
                try {
                    JSONObject jSONObject = new JSONObject(str);
                    // y and stageH are required ints. If either is missing, the JSON error is only
                    // printed and JavaScript gets no reply.
                    int i3 = jSONObject.getInt("y");
                    // Defaults when absent: style is "top", type is 1 and funid is 0.
                    if (jSONObject.has("style")) {
                        str2 = jSONObject.getString("style");
                    } else {
                        str2 = "top";
                    }
                    float f2 = (float) i3;
                    int i4 = jSONObject.getInt("stageH");
                    if (jSONObject.has("type")) {
                        i2 = jSONObject.getInt("type");
                    } else {
                        i2 = 1;
                    }
                    if (jSONObject.has("funid")) {
                        i = jSONObject.getInt("funid");
                    } else {
                        i = 0;
                    }
                    f = f2;
                    // y and stageH are passed as floats. Example: y 120 with stageH 1334 becomes
                    // 120.0f and 1334.0f.
                    SdkManager.getInstance().showOverlay(f, (float) i4, str2, i2, i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void showFullExpress() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect2, true, 208, new Class[0], void.class).isSupported) {
            return;
        }
        mWebView.registerHandler("showFullExpress", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void handle(String str, BridgeHandler bridgeHandler) {
                String str2;
                String str3;
                String str4;
                String str5;
                int i;
                if (PatchProxy.proxy(new Object[]{str, bridgeHandler}, this, changeQuickRedirect, false, 340,
                        new Class[]{String.class, BridgeHandler.class}, void.class).isSupported) {
                    return;
                }
                // The previous callback under this name is cancelled before the new one is
                // registered, so only the latest caller is tracked.
                JsCallbacks.cancel("showFullExpress");
                JsCallbacks.register("showFullExpress", bridgeHandler);
                try {
                    JSONObject jSONObject = new JSONObject(str);
                    // resName, cashName and totalRes are required. The other string fields default
                    // to empty and bgType defaults to 0.
                    String string = jSONObject.getString("resName");
                    String string2 = jSONObject.getString("cashName");
                    String str6 = "";
                    if (jSONObject.has("getResNum")) {
                        str2 = jSONObject.getString("getResNum");
                    } else {
                        str2 = str6;
                    }
                    String string3 = jSONObject.getString("totalRes");
                    if (jSONObject.has("totalResCash")) {
                        str3 = jSONObject.getString("totalResCash");
                    } else {
                        str3 = str6;
                    }
                    if (jSONObject.has("getCashNum")) {
                        str4 = jSONObject.getString("getCashNum");
                    } else {
                        str4 = str6;
                    }
                    if (jSONObject.has("totalCash")) {
                        str5 = jSONObject.getString("totalCash");
                    } else {
                        str5 = str6;
                    }
                    if (jSONObject.has("bgType")) {
                        i = jSONObject.getInt("bgType");
                    } else {
                        i = 0;
                    }
                    // Argument order differs from parse order: getCashNum comes before totalRes,
                    // and totalResCash is passed last after bgType. Keep it in step with the show
                    // signature.
                    FullExpressManager.show(string, string2, str2, str4, string3, str5, i, str3);
                } catch (JSONException e) {
                    // A parse failure is only printed, and the caller receives no reply.
                    e.printStackTrace();
                }
            }
        });
    }

    public static void showFullScreenVideo() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect2, true, 212, new Class[0], void.class).isSupported) {
            return;
        }
        mWebView.registerHandler("showFullScreenVideo", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void handle(String str, BridgeHandler bridgeHandler) {
                if (PatchProxy.proxy(new Object[]{str, bridgeHandler}, this, changeQuickRedirect, false, 344,
                        new Class[]{String.class, BridgeHandler.class}, void.class).isSupported) {
                    return;
                }
                // The payload is ignored. Which platform is shown depends only on the configured
                // order and the round robin index.
                JsCallbacks.register("showFullScreenVideo", bridgeHandler);
                SdkManager sdkManager = SdkManager.getInstance();
                JSONObject jSONObject = null;
                if (!PatchProxy.proxy(new Object[0], sdkManager, SdkManager.changeQuickRedirect, false, 537, new Class[0], void.class).isSupported
                        && !PatchProxy.proxy(new Object[0], (Object) null, AdChannelRegistry.changeQuickRedirect, true, 757,
                        new Class[0], void.class).isSupported) {
                    // Take the next platform id from the configured order, round robin
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], (Object) null, AdChannelRegistry.changeQuickRedirect,
                            true, 758, new Class[0], String.class);
                    String str2;
                    if (proxy.isSupported) {
                        str2 = (String) proxy.result;
                    } else {
                        String[] order = AdJsonConfig.fullScreenVideoOrder;
                        if (order != null) {
                            int length = order.length;
                            if (length > 0) {
                                // Round robin over the configured order. The index is reduced
                                // modulo the length before use and stored back plus one, so it
                                // stays at most the length and cannot grow without bound. Example:
                                // with three entries and nextIndex 4, i becomes 1, order[1] is
                                // returned and nextIndex is left at 2.
                                int i = AdChannelRegistry.nextIndex % length;
                                AdChannelRegistry.nextIndex = i;
                                AdChannelRegistry.nextIndex = i + 1;
                                str2 = order[i];
                            } else {
                                str2 = "";
                            }
                        } else {
                            str2 = "";
                        }
                    }
                    if (TextUtils.isEmpty(str2)) {
                        // An empty or absent order reports code 0 with a message and false as the
                        // last flag, unlike the true used by share failures.
                        JsCallbacks.invokeCallback("showFullScreenVideo", 0, "没有配置此平台广告序列", false);
                    } else {
                        // Each order entry must be a decimal platform id. A non-numeric entry
                        // throws NumberFormatException here, and this handler has no catch around
                        // it.
                        int parseInt = Integer.parseInt(str2);
                        PatchProxyResult proxy2 = PatchProxy.proxy(new Object[]{new Integer(parseInt)}, (Object) null,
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
                            channel = AdChannelRegistry.channels.get(parseInt);
                            if (channel == null) {
                                if (parseInt != 1) {
                                    if (parseInt == 20) {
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
                                        // jSONObject is still null at this point. Any other
                                        // platform is cached without init.
                                        int platform = channel.platform;
                                        if (platform != 1) {
                                            if (platform != 2) {
                                                if (platform == 5 || platform == 10) {
                                                    channel.init(jSONObject);
                                                }
                                            } else {
                                                jSONObject = AdController.gdtConfig;
                                                channel.init(jSONObject);
                                            }
                                        } else {
                                            jSONObject = AdController.ttConfig;
                                            channel.init(jSONObject);
                                        }
                                    }
                                    AdChannelRegistry.channels.put(parseInt, channel);
                                }
                            }
                        }
                        // Only the first configured ad id of the channel is ever shown.
                        channel.show(channel.adIds.get(0));
                    }
                }
            }
        });
    }

	public static void showInteraction() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect2, true, 211, new Class[0], void.class).isSupported) {
            return;
        }
        mWebView.registerHandler("showInteraction", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void handle(String str, BridgeHandler bridgeHandler) {
                if (PatchProxy.proxy(new Object[]{str, bridgeHandler}, this, changeQuickRedirect, false, 343,
                        new Class[]{String.class, BridgeHandler.class}, void.class).isSupported) {
                    return;
                }
                JsCallbacks.register("showInteraction", bridgeHandler);
                try {
                    // The payload is parsed only to log malformed JSON. The result is discarded,
                    // and the ad is shown even when parsing fails.
                    new JSONObject(str);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SdkManager sdkManager = SdkManager.getInstance();
                JSONObject jSONObject = null;
                if (!PatchProxy.proxy(new Object[0], sdkManager, SdkManager.changeQuickRedirect, false, 536, new Class[0], void.class).isSupported
                        && !PatchProxy.proxy(new Object[0], (Object) null, InteractionAdChannelRegistry.changeQuickRedirect, true, 776,
                        new Class[0], void.class).isSupported) {
                    PlatformManager.getInstance();
                    // Take the next platform id from the configured order, round robin
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], (Object) null, InteractionAdChannelRegistry.changeQuickRedirect,
                            true, 777, new Class[0], String.class);
                    String str2;
                    if (proxy.isSupported) {
                        str2 = (String) proxy.result;
                    } else {
                        String[] order = AdJsonConfig.interactionOrder;
                        if (order != null) {
                            int length = order.length;
                            if (length > 0) {
                                // Same round robin as the full screen video handler, with its own
                                // counter. Example: with two entries and nextIndex 2, i becomes 0,
                                // order[0] is returned and nextIndex becomes 1.
                                int i = InteractionAdChannelRegistry.nextIndex % length;
                                InteractionAdChannelRegistry.nextIndex = i;
                                InteractionAdChannelRegistry.nextIndex = i + 1;
                                str2 = order[i];
                            } else {
                                str2 = "";
                            }
                        } else {
                            str2 = "";
                        }
                    }
                    if (TextUtils.isEmpty(str2)) {
                        // No configured interaction order reports code 0 with a message and no ad
                        // is shown.
                        JsCallbacks.invokeCallback("showInteraction", 0, "没有配置此平台广告序列", false);
                    } else {
                        // Each order entry must be a decimal platform id. A non-numeric entry
                        // throws NumberFormatException, which is not caught here.
                        int parseInt = Integer.parseInt(str2);
                        PatchProxyResult proxy2 = PatchProxy.proxy(new Object[]{new Integer(parseInt)}, (Object) null,
                                InteractionAdChannelRegistry.changeQuickRedirect, true, 775, new Class[]{int.class},
                                InteractionAdChannel.class);
                        InteractionAdChannel channel;
                        if (proxy2.isSupported) {
                            channel = (InteractionAdChannel) proxy2.result;
                        } else {
                            // Channels are cached per platform id after first construction and
                            // init. Only ids 1 and 2 are constructed here.
                            channel = InteractionAdChannelRegistry.channels.get(parseInt);
                            if (channel == null) {
                                if (parseInt != 1) {
                                    if (parseInt == 2) {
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
                                        int platform = channel.platform;
                                        if (platform != 1) {
                                            if (platform != 2) {
                                                if (platform == 5 || platform == 10) {
                                                    channel.init(jSONObject);
                                                }
                                            } else {
                                                jSONObject = AdController.gdtConfig;
                                                channel.init(jSONObject);
                                            }
                                        } else {
                                            jSONObject = AdController.ttConfig;
                                            channel.init(jSONObject);
                                        }
                                    }
                                    InteractionAdChannelRegistry.channels.put(parseInt, channel);
                                }
                            }
                        }
                        // Only the first ad id of the channel is shown.
                        channel.show(channel.adIds.get(0));
                    }
                }
            }
        });
    }
}
