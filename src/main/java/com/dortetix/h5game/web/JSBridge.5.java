package com.dortetix.h5game.web;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.util.calls.Shortcuts;
import app.core.HashUtil;
import app.bridge.JsCallbacks;
import app.bridge.WebGameController;
import app.lib.core.callback.BridgeHandler;
import app.lib.core.callback.ResponseCallback;
import app.bridge2.GameConfig;
import app.bridge2.PayDispatcher;
import app.lib.game.SdkManager;
import ad.web.AdBackListener;
import ad.web.AdCloseListener;
import ad.web.AdCountdownTask;
import ad.web.AdRedirectTask;
import ad.web.AdWebViewClient;
import ad.web.WebAdManager;
import app.config.GlobalAppConfig;
import device.info.DeviceUtils;
import app.game.sdk.ConfigStore;
import app.game.sdk.GameSdkHelper;
import app.game.sdk.LoginManager;
import app.game.sdk.TimeOutHandler;
import app.login2.AdPlatformProviderLegacy;
import app.login2.LoginRequests;
import app.lib.game.login.RequestParams;
import app.raldetor.ChannelHelper;
import app.support.Logger;
import app.dialog.InputDialog;
import com.dortetix.h5game.MainActivity;
import com.dortetix.h5game.jsbridge.BridgeWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import org.json.JSONException;
import org.json.JSONObject;

public class JSBridge {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static BridgeWebView mWebView;

    public static void openFullWeb() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 221, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], null, changeQuickRedirect, true, 221,
                    new Class[0], Void.TYPE);
        } else {
            mWebView.registerHandler("openFullWeb", new ResponseCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onCall(String data, BridgeHandler callback) {
                    if (!PatchProxy.isSupport(new Object[]{data, callback}, this, changeQuickRedirect, false, 354,
                            new Class[]{String.class, BridgeHandler.class}, Void.TYPE)) {
                        try {
                            SdkManager.getInstance().showFullScreenWeb(new JSONObject(data).getString("param"));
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

    public static void openPrivacyAgreement() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 219, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], null, changeQuickRedirect, true, 219,
                    new Class[0], Void.TYPE);
        } else {
            mWebView.registerHandler("openPrivacyAgreement", new ResponseCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onCall(String value, BridgeHandler callback) {
                    if (!PatchProxy.isSupport(new Object[]{value, callback}, this, changeQuickRedirect, false, 352,
                            new Class[]{String.class, BridgeHandler.class}, Void.TYPE)) {
                        SdkManager.getInstance().showPrivacyPolicy();
                    } else {
                        PatchProxy.accessDispatchVoid(new Object[] { value, callback }, this, changeQuickRedirect,
                            false, 352, new Class[] { String.class, BridgeHandler.class }, Void.TYPE);
                    }
                }
            });
        }
    }

    public static void openUrl() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 222, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], null, changeQuickRedirect, true, 222,
                    new Class[0], Void.TYPE);
        } else {
            mWebView.registerHandler("openUrl", new ResponseCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onCall(String data, BridgeHandler callback) {
                    if (!PatchProxy.isSupport(new Object[]{data, callback}, this, changeQuickRedirect, false, 355,
                            new Class[]{String.class, BridgeHandler.class}, Void.TYPE)) {
                        String url;
                        try {
                            url = new JSONObject(data).getString("param");
                        } catch (JSONException e5) {
                            return;
                        }
                        try {
                            Intent intent = new Intent("android.intent.action.VIEW");
                            intent.setData(Uri.parse(url));
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setComponent(null);
                            intent.setSelector(null);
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

    public static void openUserAgreement() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 218, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], null, changeQuickRedirect, true, 218,
                    new Class[0], Void.TYPE);
        } else {
            mWebView.registerHandler("openUserAgreement", new ResponseCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onCall(String value, BridgeHandler callback) {
                    if (!PatchProxy.isSupport(new Object[]{value, callback}, this, changeQuickRedirect, false, 351,
                            new Class[]{String.class, BridgeHandler.class}, Void.TYPE)) {
                        SdkManager.getInstance().showUserAgreement();
                    } else {
                        PatchProxy.accessDispatchVoid(new Object[] { value, callback }, this, changeQuickRedirect,
                            false, 351, new Class[] { String.class, BridgeHandler.class }, Void.TYPE);
                    }
                }
            });
        }
    }

    public static void openWeb() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 220, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], null, changeQuickRedirect, true, 220,
                    new Class[0], Void.TYPE);
        } else {
            mWebView.registerHandler("openWeb", new ResponseCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onCall(String data, BridgeHandler callback) {
                    if (!PatchProxy.isSupport(new Object[]{data, callback}, this, changeQuickRedirect, false, 353,
                            new Class[]{String.class, BridgeHandler.class}, Void.TYPE)) {
                        try {
                            SdkManager.getInstance().showWebPage(new JSONObject(data).getString("param"));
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

    public static void openWebAd() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 234, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], null, changeQuickRedirect, true, 234,
                    new Class[0], Void.TYPE);
        } else {
            mWebView.registerHandler("openWebAd", new ResponseCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onCall(String data, final BridgeHandler callback) {
                    if (!PatchProxy.isSupport(new Object[]{data, callback}, this, changeQuickRedirect, false, 373,
                            new Class[]{String.class, BridgeHandler.class}, Void.TYPE)) {
                        JsCallbacks.register("openWebAd", callback);
                        int closeDelayTime = 0;
                        try {
                            JSONObject json = new JSONObject(data);
                            if (json.has("closeDelayTime")) {
                                closeDelayTime = json.getInt("closeDelayTime");
                            }
                        } catch (JSONException e5) {
                            e5.printStackTrace();
                        }
                        if (!PatchProxy.proxy(new Object[]{new Integer(closeDelayTime)}, null,
                                WebAdManager.changeQuickRedirect, true, 935, new Class[]{int.class},
                                void.class).isSupported && LoginManager.getInstance().isReady()) {
                            WebAdManager.isOpen = true;
                            WebAdManager.closeDelayTime = closeDelayTime;
                            if (GameConfig.authStateCode == 1 && ConfigStore.isConfigOpen(10108)
                                    || AdPlatformProviderLegacy.isFunctionOpen(10108)) {
                                if (!PatchProxy.proxy(new Object[0], null, WebAdManager.changeQuickRedirect, true, 934,
                                        new Class[0], void.class).isSupported
                                        && LoginManager.getInstance().isReady()) {
                                    // 拼接广告请求参数
                                    ArrayList list = new ArrayList<>();
                                    int gameType = GameConfig.gameType;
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
                                        default:
                                            break;
                                    }
                                    if (LoginManager.getInstance().isReady()) {
                                        String location = DeviceUtils.getLocation(MainActivity.appContext);
                                        if (!TextUtils.isEmpty(location)) {
                                            String[] parts = location.split("_");
                                            if (parts.length > 1 && !parts[0].equals("0.0")
                                                    && !parts[1].equals("0.0")) {
                                                RequestParams.add("coordinate", parts[0] + "," + parts[1], list);
                                            }
                                        }
                                        RequestParams.appendCommon(list);
                                        RequestParams.appendSign(list);
                                        String query = RequestParams.encode(list);
                                        if (GameConfig.authStateCode == 1) {
                                            WebAdManager.adUrl = WebAdManager.defaultUrl;
                                        } else {
                                            CountDownLatch latch = new CountDownLatch(1);
                                            new Thread(new AdRedirectTask(query, latch)).start();
                                            try {
                                                latch.await();
                                            } catch (InterruptedException e5) {
                                                e5.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            } else {
                                WebAdManager.adUrl = WebAdManager.defaultUrl;
                            }
                            if (TextUtils.isEmpty(WebAdManager.adUrl)) {
                                JsCallbacks.invokeCallback("openWebAd", 0, "\u6ca1\u6709\u5e7f\u544a\u3002", true);
                            } else {
                                RelativeLayout container = WebAdManager.container;
                                if (container == null) {
                                    // 首次打开时创建广告视图
                                    if (!PatchProxy.proxy(new Object[0], null, WebAdManager.changeQuickRedirect, true,
                                            937, new Class[0], void.class).isSupported
                                            && LoginManager.getInstance().isReady()) {
                                        int notchHeight = ChannelHelper.getInstance().getInt("notchHeight");
                                        DisplayMetrics displayMetrics = MainActivity.appContext.getResources()
                                                .getDisplayMetrics();
                                        WebAdManager.layoutParams = new RelativeLayout.LayoutParams(-1, -1);
                                        WebAdManager.container = new RelativeLayout(
                                                MainActivity.appContext.getApplicationContext());
                                        WebAdManager.container.setLayoutParams(WebAdManager.layoutParams);
                                        ((MainActivity) MainActivity.appContext).addContentView(WebAdManager.container,
                                                WebAdManager.layoutParams);
                                        WebAdManager.container.setBackgroundColor(-16777216);
                                        WebView webView = WebAdManager.webView = new WebView(MainActivity.appContext);
                                        WebAdManager.container.addView(webView);
                                        WebAdManager.webView.setLayoutParams(new RelativeLayout.LayoutParams(-1,
                                                displayMetrics.heightPixels));
                                        float notchOffset = notchHeight;
                                        WebAdManager.webView.setY(displayMetrics.density * 30.0F + notchOffset);
                                        WebAdManager.webView.getSettings().setJavaScriptEnabled(true);
                                        WebAdManager.webView.setWebViewClient(new AdWebViewClient());
                                        ImageView closeButton = WebAdManager.closeButton =
                                                new ImageView(MainActivity.appContext);
                                        WebAdManager.container.addView(closeButton);
                                        WebAdManager.closeButton.setImageResource(2131165295);
                                        Drawable drawable = WebAdManager.closeButton.getDrawable();
                                        WebAdManager.closeButton.setX(displayMetrics.widthPixels
                                                - drawable.getMinimumWidth() - displayMetrics.density * 10.0F);
                                        WebAdManager.closeButton.setY(displayMetrics.density * 2.0F + notchOffset);
                                        WebAdManager.closeButton.setOnClickListener(new AdCloseListener());
                                        ImageView backButton = WebAdManager.backButton =
                                                new ImageView(MainActivity.appContext);
                                        WebAdManager.container.addView(backButton);
                                        WebAdManager.backButton.setImageResource(2131165282);
                                        WebAdManager.backButton.setX(displayMetrics.density * 10.0F);
                                        WebAdManager.backButton.setY(WebAdManager.closeButton.getY());
                                        WebAdManager.backButton.setScaleX(1.3F);
                                        WebAdManager.backButton.setScaleY(1.3F);
                                        WebAdManager.backButton.setOnClickListener(new AdBackListener());
                                        TextView countdownText = WebAdManager.countdownText =
                                                new TextView(MainActivity.appContext);
                                        WebAdManager.container.addView(countdownText);
                                        int size = (int) (displayMetrics.density * 24.0F);
                                        WebAdManager.countdownText.setLayoutParams(
                                                new RelativeLayout.LayoutParams(size, size));
                                        WebAdManager.countdownText.setText("10");
                                        WebAdManager.countdownText.setTextColor(-2236963);
                                        WebAdManager.countdownText.setTextSize(18.0F);
                                        WebAdManager.countdownText.setGravity(17);
                                        WebAdManager.countdownText.setX(WebAdManager.closeButton.getX());
                                        WebAdManager.countdownText.setY(WebAdManager.closeButton.getY());
                                    }
                                } else {
                                    if (container.getParent() == null) {
                                        ((MainActivity) MainActivity.appContext).addContentView(WebAdManager.container,
                                                WebAdManager.layoutParams);
                                    }
                                    WebAdManager.container.setVisibility(0);
                                }
                                WebAdManager.closeButton.setVisibility(4);
                                if (WebAdManager.closeDelayTime > 0) {
                                    WebAdManager.countdownText.setVisibility(0);
                                } else {
                                    WebAdManager.countdownText.setVisibility(4);
                                }
                                WebAdManager.webView.loadUrl(WebAdManager.adUrl);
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
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 274, new Class[0],
                Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], null, changeQuickRedirect, true, 274,
                    new Class[0], Void.TYPE);
        } else {
            mWebView.registerHandler("pay", new ResponseCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onCall(String data, final BridgeHandler callback) {
                    int payType;
                    if (!PatchProxy.isSupport(new Object[]{data, callback}, this, changeQuickRedirect, false, 422,
                            new Class[]{String.class, BridgeHandler.class}, Void.TYPE)) {
                        JsCallbacks.register("pay", callback);
                        Logger.logDebug("pay", data);
                        String configValue = "";
                        if (GameConfig.authStateCode == 1) {
                            configValue = ConfigStore.getConfigParams(10203);
                            if (!ConfigStore.isConfigOpen(10203) || TextUtils.isEmpty(configValue)) {
                                JsCallbacks.invokeCallback("pay", 0, "{\"code\":1,\"msg\":\"funList close\"}", true);
                                return;
                            }
                        } else {
                            configValue = AdPlatformProviderLegacy.getFunctionParams(10203);
                            if (!AdPlatformProviderLegacy.isFunctionOpen(10203) || TextUtils.isEmpty(configValue)) {
                                JsCallbacks.invokeCallback("pay", 0, "{\"code\":1,\"msg\":\"funList close\"}", true);
                                return;
                            }
                        }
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
                                PayDispatcher.setPayParams(extraString, keyString, configValue, orderAmt, r_id, s_id,
                                        prodName);
                            } else {
                                payType = json.getInt("goods_id");
                                String productName = json.getString("goods_name");
                                int channelType = json.getInt("buy_num");
                                int amountFen = json.getInt("pay_money");
                                gorderId = json.getString("role_id");
                                String userId = json.getString("user_id");
                                int quantity = json.getInt("server_type");
                                String orderNo = WebGameController.pageId + "_" + userId + "_" + gorderId;
                                String productDesc = json.has("goods_dec") ? json.getString("goods_dec")
                                        : productName;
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
                            if ((GameConfig.authStatus == null || GameConfig.authStatus.code != 0)
                                    && TimeOutHandler.timeOutType != 0 || GameConfig.authStateCode == 1) {
                                LoginManager.getInstance().submitRecharge();
                            } else {
                                InputDialog.showDialog(true);
                            }
                        } catch (JSONException jsonException) {
                            Shortcuts.reportError(jsonException, "pay", -1, true);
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
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 273, new Class[0],
                Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], null, changeQuickRedirect, true, 273,
                    new Class[0], Void.TYPE);
        } else {
            mWebView.registerHandler("payTimes", new ResponseCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onCall(String conifg, BridgeHandler callback) {
                    if (!PatchProxy.isSupport(new Object[]{conifg, callback}, this, changeQuickRedirect, false, 420,
                            new Class[]{String.class, BridgeHandler.class}, Void.TYPE)) {
                        GameSdkHelper.readArchive(null, Shortcuts.builder("payTimes_").append(GameConfig.gameState).append("_")
                                .append(GameConfig.userId).toString(), new NOGCallbackListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void callback(NOGEnumerate fun, String key, Object value) {
                                if (!PatchProxy.isSupport(new Object[]{fun, key, value}, this,
                                        changeQuickRedirect, false, 421, new Class[]{NOGEnumerate.class, String.class,
                                                Object.class},
                                        Void.TYPE)) {
                                    JsCallbacks.invokeCallback("payTimes", 1,
                                            Shortcuts.concat("{\"code\":0,\"msg\":\"",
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

    public static void permissionAlertObj() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 197, new Class[0],
                Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], null, changeQuickRedirect, true, 197,
                    new Class[0], Void.TYPE);
        } else {
            mWebView.registerHandler("permissionAlertObj", new ResponseCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onCall(String integer, BridgeHandler callback) {
                    if (!PatchProxy.isSupport(new Object[]{integer, callback}, this, changeQuickRedirect, false, 328,
                            new Class[]{String.class, BridgeHandler.class}, Void.TYPE)) {
                        JsCallbacks.register("permissionAlertObj", callback);
                        try {
                            SdkManager.getInstance().requestPermission(new JSONObject(integer).getString("param"));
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
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 283, new Class[0],
                Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], null, changeQuickRedirect, true, 283,
                    new Class[0], Void.TYPE);
        } else {
            mWebView.registerHandler("phoneImageCaptcha", new ResponseCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onCall(String phone, BridgeHandler callback) {
                    if (!PatchProxy.isSupport(new Object[]{phone, callback}, this, changeQuickRedirect, false, 305,
                            new Class[]{String.class, BridgeHandler.class}, Void.TYPE)) {
                        JsCallbacks.register("phoneImageCaptcha", callback);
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
}
