package com.dortetix.h5game.web;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import lib.base.util.text.StringUtil2;
import lib.game.bridge.BridgeConfig;
import app.bridge.JsCallbacks;
import app.bridge.WebGameController;
import lib.game.bridge.handler.BridgeHandler;
import lib.game.bridge.handler.ResponseCallback;
import lib.game.sdk.GameConfig;
import lib.game.sdk.SdkManager;
import app.game.sdk.ConfigStore;
import app.game.sdk.GameSdkHelper;
import device.info.DeviceUtils;
import app.support.Logger;
import app.login2.AdPlatformProviderLegacy;
import app.raldetor.ChannelHelper;
import lib.game.sdk.util.LocationHelper;
import app.raldetor.RaldeTorData;

import com.dortetix.DortetixApplication;
import com.dortetix.h5game.MainActivity;
import com.dortetix.h5game.jsbridge.BridgeWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.qq.e.comm.util.StringUtil;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers named handlers on a single static web view. mWebView must be set before any register
 * method is called, and calling one again registers the same name again.
 */
public class JSBridge {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static BridgeWebView mWebView;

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
            public void handle(String str, BridgeHandler bridgeHandler) {
                if (PatchProxy.proxy(new Object[]{str, bridgeHandler}, this, changeQuickRedirect, false, 383, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Registration must come before any invokeCallback("getDeviceInfo", ...) below,
                // since those look the handler up by this name.
                JsCallbacks.register("getDeviceInfo", bridgeHandler);
                Log.w("getDeviceInfo", str);
                SdkManager sdkManager = SdkManager.getInstance();
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{str}, sdkManager, SdkManager.changeQuickRedirect, false, 508, new Class[]{String.class}, JSONObject.class);
                if (proxyResult.isSupported) {
                    JSONObject patchedInfo = (JSONObject) proxyResult.result;
                } else {
                    DisplayMetrics displayMetrics = DortetixApplication.appContext.getResources().getDisplayMetrics();
                    try {
                        // "param" is required. Without it getString throws and the request fails
                        // as a whole.
                        String string = new JSONObject(str).getString("param");
                        JSONObject jSONObject2 = new JSONObject();
                        // "param" is a comma-separated list of key names, such as
                        // "screen_width,device_id". The names are not trimmed, so " device_id"
                        // with a leading space matches nothing. Unknown names hit the -1 default
                        // and are simply left out of the reply. A name listed twice writes the
                        // same key twice, with the last value kept.
                        String[] split = string.split(",");
                        for (int i = 0; i < split.length; i++) {
                            String str2 = split[i];
                            // Map each requested key to the index of the value it asks for
                            int c2;
                            switch (str2) {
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
                                    String str3 = "000";
                                    if (!TextUtils.isEmpty(BridgeConfig.sessionId) && BridgeConfig.sessionId.length() > 3) {
                                        str3 = BridgeConfig.sessionId.substring(BridgeConfig.sessionId.length() - 3);
                                    }
                                    // app_version_name is the version code, a dot, then the last
                                    // three characters of BridgeConfig.sessionId. For example,
                                    // code 120 with session "ab7f91c2" gives "120.1c2". A null,
                                    // empty or exactly three-character session id falls back to
                                    // "000".
                                    jSONObject2.put("app_version_name", DeviceUtils.getAppVersionCode(sdkManager.context) + "." + str3);
                                    break;
                                case 1:
                                    jSONObject2.put("is_harmony_os", ChannelHelper.getInstance().getBoolean("is_harmony_os"));
                                    break;
                                case 2:
                                    jSONObject2.put("game_id", GameConfig.gameState);
                                    break;
                                case 3:
                                    jSONObject2.put("channel_name", ChannelHelper.getInstance().getChannelName());
                                    break;
                                case 4:
                                    jSONObject2.put("channel", ChannelHelper.getInstance().getMainChannel() + "_" + ChannelHelper.getInstance().getSubChannel());
                                    break;
                                case 5:
                                    jSONObject2.put("device_id", DeviceUtils.getDeviceId(sdkManager.context));
                                    break;
                                case 6:
                                    jSONObject2.put("device_brand", ChannelHelper.getInstance().getString("device_manufacturer"));
                                    break;
                                case 7:
                                    jSONObject2.put("device_model", ChannelHelper.getInstance().getString("device_model"));
                                    break;
                                case 8:
                                    jSONObject2.put("device_network", DeviceUtils.getNetworkType(sdkManager.context));
                                    break;
                                case 9:
                                    jSONObject2.put("device_os_ver", ChannelHelper.getInstance().getString("os_version"));
                                    break;
                                case 10:
                                    jSONObject2.put("device_operator", DeviceUtils.getCarrierType(sdkManager.context));
                                    break;
                                case 11:
                                    jSONObject2.put("device_resolution", ChannelHelper.getInstance().getString("resolution"));
                                    break;
                                case 12:
                                    jSONObject2.put("app_version", DeviceUtils.getAppVersionCode(sdkManager.context));
                                    break;
                                case 13:
                                    jSONObject2.put("notchHeight", ChannelHelper.getInstance().getInt("notchHeight"));
                                    break;
                                case 14:
                                    // os_type is always 1 in this handler.
                                    jSONObject2.put("os_type", 1);
                                    break;
                                case 15:
                                    // The ad slot size is given in dp and converted to pixels via
                                    // density, so the result is a float. At density 3.0, 312 dp
                                    // becomes 936.0 and 300 dp becomes 900.0.
                                    jSONObject2.put("express_height", displayMetrics.density * 312.0f);
                                    break;
                                case 16:
                                    jSONObject2.put("express_width", displayMetrics.density * 300.0f);
                                    break;
                                case 17:
                                    jSONObject2.put("screen_height", displayMetrics.heightPixels);
                                    break;
                                case 18:
                                    jSONObject2.put("screen_width", displayMetrics.widthPixels);
                                    break;
                                case 19:
                                    jSONObject2.put("deviceHasNavigationBar", ChannelHelper.getInstance().hasNavigationBar());
                                    break;
                                case 20:
                                    // MainActivity.instance must be a live Activity here. A null
                                    // or non-Activity value throws, and the outer catch turns that
                                    // into the whole request failing.
                                    Display defaultDisplay = ((Activity) MainActivity.instance).getWindowManager().getDefaultDisplay();
                                    Point point = new Point();
                                    defaultDisplay.getSize(point);
                                    // Display.getSize reports the area left after system
                                    // decorations, so this can be smaller than screen_height,
                                    // which comes from the resource DisplayMetrics.
                                    jSONObject2.put("current_screen_height", point.y);
                                    break;
                                case 21:
                                    jSONObject2.put("platform_id", GameConfig.platformId);
                                    break;
                                case 22:
                                    String reportId;
                                    // report_id depends only on whether the splash logo is ready.
                                    // It is one of two fixed values and is sent as a string.
                                    if (BridgeConfig.splashLogoReady) {
                                        int i2 = GameConfig.lobbyGameId;
                                        reportId = "50";
                                    } else {
                                        int i3 = GameConfig.reportPageId;
                                        reportId = "202";
                                    }
                                    jSONObject2.put("report_id", reportId);
                                    break;
                                default:
                                    break;
                            }
                        }
                        // The reply is sent by name rather than through bridgeHandler, which is
                        // why the handler was registered under "getDeviceInfo" first.
                        JsCallbacks.invokeCallback("getDeviceInfo", 1, jSONObject2, true);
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
        mWebView.registerHandler("getExtParams", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handle(String str, BridgeHandler bridgeHandler) {
                if (PatchProxy.proxy(new Object[]{str, bridgeHandler}, this, changeQuickRedirect, false, 423, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                    return;
                }
                try {
                    JSONObject jSONObject = new JSONObject(str);
                    ArrayList<String> arrayList = new ArrayList<>();
                    if (jSONObject.has("params")) {
                        JSONArray jSONArray = jSONObject.getJSONArray("params");
                        for (int i = 0; i < jSONArray.length(); i++) {
                            // Array entries are converted with toString, so non-string entries
                            // become their text form and match only if that text equals a key.
                            arrayList.add(jSONArray.get(i).toString());
                        }
                    }
                    // A missing or empty "params" array means all three keys are requested. The
                    // order of this list doesn't matter because each value goes under its own key.
                    if (arrayList.size() == 0) {
                        arrayList.add("wx_extInfo");
                        arrayList.add("clipboard_data");
                        arrayList.add("enter_params");
                    }
                    JSONObject jSONObject2 = new JSONObject();
                    for (int i2 = 0; i2 < arrayList.size(); i2++) {
                        String str2 = arrayList.get(i2);
                        if (str2.equals("wx_extInfo")) {
                            jSONObject2.put("wx_extInfo", GameConfig.extraInfo);
                            // Each value here is handed out once. Reading wx_extInfo clears
                            // GameConfig.extraInfo, so a second request gets an empty string.
                            GameConfig.extraInfo = "";
                        } else if (str2.equals("clipboard_data")) {
                            jSONObject2.put("clipboard_data", SdkManager.getInstance().getClipboardText());
                            // The clipboard is emptied by writing an empty string, so
                            // clipboard_data can only be read once per copy.
                            SdkManager.getInstance().copyToClipboard("");
                        } else if (str2.equals("enter_params")) {
                            jSONObject2.put("enter_params", RaldeTorData.info);
                            // RaldeTorData.info is cleared in the same way, so enter_params is
                            // delivered once.
                            RaldeTorData.info = "";
                        }
                    }
                    JsCallbacks.sendResponse(bridgeHandler, 1, jSONObject2, true);
                } catch (JSONException e2) {
                    e2.printStackTrace();
                    // Only a malformed request reaches here, and it replies with -1 and the
                    // parser's message.
                    JsCallbacks.sendResponse(bridgeHandler, -1, e2.getMessage(), true);
                }
            }
        });
    }

    public static void getFCMtoXM() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 255, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mWebView.registerHandler("getFCMtoXM", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handle(String str, BridgeHandler bridgeHandler) {
                if (PatchProxy.proxy(new Object[]{str, bridgeHandler}, this, changeQuickRedirect, false, 398, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                    return;
                }
                JsCallbacks.register("getFCMtoXM", bridgeHandler);
                Logger.logDebug("getFCMtoXM", str);
                try {
                    JSONObject jSONObject = new JSONObject(str);
                    String str3 = jSONObject.has("name") ? jSONObject.getString("name") : "";
                    String str2 = jSONObject.has("identityCardNum") ? jSONObject.getString("identityCardNum") : "";
                    // A missing key is treated like an empty value. Both cases reply with code 0
                    // and the message "参数值为空".
                    if (str3.isEmpty() || str2.isEmpty()) {
                        JsCallbacks.sendResponse(bridgeHandler, 0, "参数值为空", true);
                        return;
                    }
                } catch (JSONException e2) {
                    StringUtil2.reportError(e2, "getFCMtoXM", -1, true);
                }
            }
        });
    }

    public static void getFunctionOpen() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 252, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mWebView.registerHandler("getFunctionOpen", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handle(String str, BridgeHandler bridgeHandler) {
                if (PatchProxy.proxy(new Object[]{str, bridgeHandler}, this, changeQuickRedirect, false, 394, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                    return;
                }
                try {
                    int i = new JSONObject(str).getInt("id");
                    // authStateCode 1 selects ConfigStore and any other value selects
                    // AdPlatformProviderLegacy, both keyed by the same integer id.
                    JSONObject configObject = GameConfig.authStateCode == 1 ? ConfigStore.getConfigObject(i) : AdPlatformProviderLegacy.getConfigObject(i);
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

    public static void getGameConfig() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 293, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mWebView.registerHandler("getGameConfig", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handle(String str, BridgeHandler bridgeHandler) {
                if (PatchProxy.proxy(new Object[]{str, bridgeHandler}, this, changeQuickRedirect, false, 316, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                    return;
                }
                Logger.logDebug("getGameConfig", str);
                // Registered by name before the fetch starts.
                JsCallbacks.register("getGameConfig", bridgeHandler);
                try {
                    String string = new JSONObject(str).getString("param");
                    // An empty "param" returns without any response. The only reply sent from this
                    // method is the -1 on a parse error.
                    if (TextUtils.isEmpty(string)) {
                        return;
                    }
                    GameSdkHelper.fetchGameConfig(null, Integer.parseInt(string), null);
                } catch (JSONException e2) {
                    e2.printStackTrace();
                    JsCallbacks.sendResponse(bridgeHandler, -1, e2.getMessage(), true);
                }
            }
        });
    }

    public static void getGameReqUrl() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 279, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mWebView.registerHandler("getGameReqUrl", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handle(String str, BridgeHandler bridgeHandler) {
                if (PatchProxy.proxy(new Object[]{str, bridgeHandler}, this, changeQuickRedirect, false, 427, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                    return;
                }
                String str2 = GameConfig.apiBaseUrl;
                JsCallbacks.sendResponse(bridgeHandler, 1, "{\"url\":\"https://gameapi.example/api/v1/\"}", true);
            }
        });
    }

    public static void getLobbyInfo() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 242, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mWebView.registerHandler("getLobbyInfo", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handle(String str, BridgeHandler bridgeHandler) {
                if (PatchProxy.proxy(new Object[]{str, bridgeHandler}, this, changeQuickRedirect, false, 382, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                    return;
                }
                try {
                    String token = ChannelHelper.getInstance().getString("device_register_token");
                    JSONObject jSONObject = new JSONObject();
                    int i = GameConfig.lobbyGameId;
                    jSONObject.put("lobby_game_id", 49);
                    jSONObject.put("lobby_token", token);
                    jSONObject.put("isOffline", GameConfig.debugMode);
                    jSONObject.put("cur_game_id", WebGameController.pageId);
                    // The secret is derived from the same pageId sent as cur_game_id, so the two
                    // always refer to the same game.
                    jSONObject.put("cur_game_secret", BridgeConfig.decodeGameSecret(WebGameController.pageId));
                    String str2 = GameConfig.apiBaseUrl;
                    jSONObject.put("gameReqUrl", "https://gameapi.example/api/v1/");
                    // The object is sent as its JSON text, not as a JSONObject, unlike
                    // getDeviceInfo.
                    JsCallbacks.sendResponse(bridgeHandler, 1, jSONObject.toString(), true);
                } catch (JSONException e2) {
                    // Failures are reported with code 0 and the exception message prefixed with
                    // "error: ".
                    JsCallbacks.sendResponse(bridgeHandler, 0, StringUtil2.builderOf("error: ").append(e2.getMessage()).toString(), true);
                }
            }
        });
    }

    public static void getLoc() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 301, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mWebView.registerHandler("getLoc", new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handle(String str, BridgeHandler bridgeHandler) {
                String str2;
                if (PatchProxy.proxy(new Object[]{str, bridgeHandler}, this, changeQuickRedirect, false, 324, new Class[]{String.class, BridgeHandler.class}, Void.TYPE).isSupported) {
                    return;
                }
                JsCallbacks.register("getLoc", bridgeHandler);
                Logger.logDebug("getLoc", str);
                // If a hot patch supplies the whole location JSON, the provider check and
                // geocoding below are skipped and that string is sent as is.
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, LocationHelper.changeQuickRedirect, true, 1694, new Class[0], String.class);
                if (proxyResult.isSupported) {
                    str2 = (String) proxyResult.result;
                } else {
                    Context context = MainActivity.instance;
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
                        str2 = "{\"address\":\"未知\",\"locality\":\"未知\",\"adminArea\":\"未知\"}";
                    } else {
                        String locationString = DeviceUtils.getLocationString(MainActivity.instance);
                        String[] split;
                        if (!StringUtil.isEmpty(locationString) && (split = locationString.split("_")) != null && split.length > 0) {
                            // Locale.CHINA makes the geocoder return place names in Chinese.
                            Geocoder geocoder = new Geocoder(MainActivity.instance, Locale.CHINA);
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
                                    str2 = "{\"address\":\"" + addressLine + "\",\"locality\":\"" + LocationHelper.formatPlaceName(locality) + "\",\"adminArea\":\"" + LocationHelper.formatPlaceName(adminArea) + "\"}";
                                } else {
                                    str2 = "{\"address\":\"未知\",\"locality\":\"未知\",\"adminArea\":\"未知\"}";
                                }
                            } catch (IOException e2) {
                                e2.printStackTrace();
                                str2 = "{\"address\":\"未知\",\"locality\":\"未知\",\"adminArea\":\"未知\"}";
                            }
                        } else {
                            Logger.logDebug("获取当前经纬度失败 = ", locationString);
                            str2 = "{\"address\":\"未知\",\"locality\":\"未知\",\"adminArea\":\"未知\"}";
                        }
                    }
                }
                // Every branch reports code 1, including the fallback where all fields are "未知".
                // The page has to inspect the fields, not the code, to tell a real address from
                // none.
                JsCallbacks.sendResponse(bridgeHandler, 1, str2, true);
            }
        });
    }
}
