package app.bridge2;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import androidx.fragment.app.FragmentActivity;

import app.ad.express.ExpressAdManager;
import app.ads.banner.BannerManager;
import app.bridge.JsCallbacks;
import app.calendar.CalendarReminder;
import app.calendar.PermissionHelper;
import app.config.ServerSettings;
import app.dialog.FullScreenWebDialog;
import app.dialog.WebViewDialog;
import app.raldetor.WxHelper;
import app.share.ShareCardPanel;
import app.share.ShareItem;

import com.dortetix.h5game.MainActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoFileObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.umeng.analytics.MobclickAgent;

import device.info.DeviceUtils;
import device.info.ScanHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import qrscan.CaptureActivity;

/**
 * The app's native side of the page's calls: calendar, clipboard, vibration, block words,
 * WeChat login and share, agreements and web pages, permissions, statistics. One instance,
 * initialised with the application context at start.
 */
public class NativeBridge {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static volatile NativeBridge instance;

    /** The block words, and the length of the longest one. */
    private static Set<String> blockWords = new HashSet<>();
    private static int longestBlockWord;

    /** The application context (set by init). */
    public Context context;

    public static NativeBridge getInstance() {
        if (instance == null) {
            synchronized (NativeBridge.class) {
                if (instance == null) {
                    instance = new NativeBridge();
                }
            }
        }
        return instance;
    }

    /** Keeps the context and loads the built-in block-word list (the file in assets/blockwords). */
    public void init(Context context) {
        this.context = context;
        try {
            String[] builtIn = context.getAssets().list("blockwords");
            if (builtIn != null && builtIn.length > 0) {
                loadBlockWords(context.getAssets().open("blockwords/" + builtIn[0]));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // ---- block words ----

    /** Replaces the block-word list with the one in the stream (UTF-8, one word a line) and closes it. */
    public static void loadBlockWords(InputStream in) {
        Set<String> words = new HashSet<>();
        int longest = 0;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String word = line.trim();
                if (!word.isEmpty()) {
                    words.add(word);
                    longest = Math.max(longest, word.length());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        blockWords = words;
        longestBlockWord = longest;
    }

    /** The text with each block word in it (longest match first) replaced by replacement. */
    public static String filterBlockWords(String text, String replacement) {
        Set<String> words = blockWords;
        if (TextUtils.isEmpty(text) || words.isEmpty()) {
            return text;
        }
        StringBuilder out = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            int matched = 0;
            for (int len = Math.min(longestBlockWord, text.length() - i); len > 0; len--) {
                if (words.contains(text.substring(i, i + len))) {
                    matched = len;
                    break;
                }
            }
            if (matched > 0) {
                out.append(replacement);
                i += matched;
            } else {
                out.append(text.charAt(i));
                i++;
            }
        }
        return out.toString();
    }

    // ---- calendar ----

    /** Adds a daily (or, with isOnce, one-time on date) reminder; the result goes to JS calendarObj. */
    public void addCalendarEvent(String title, String description, int hour, int minute, int reminderMinutes, boolean isOnce, String date) {
        CalendarReminder.addCalendarEvent(title, description, hour, minute, reminderMinutes, isOnce, date, context);
    }

    /** Deletes the reminders with this title; answers JS calendarDel with 1 when one was deleted, else 0. */
    public void deleteCalendarEvent(String title) {
        if (CalendarReminder.context == null) {
            CalendarReminder.context = context;
        }
        CalendarReminder.deleteEventsWithTitle(title);
        if (CalendarReminder.eventsDeleted) {
            JsCallbacks.invokeCallback("calendarDel", 1, "success", true);
        } else {
            JsCallbacks.invokeCallback("calendarDel", 0, "fail", true);
        }
    }

    // ---- clipboard, vibration, statistics ----

    /** The text on the clipboard, "" when there is none. */
    public String getClipboardText() {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return "";
        }
        CharSequence text = clip.getItemAt(0).coerceToText(context);
        return text == null ? "" : text.toString();
    }

    public void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /** Vibrates for ms milliseconds; answers JS vibrateObj with 1, or 0 "hasVibrator" without a vibrator. */
    public void vibrateTime(int ms) {
        if (DeviceUtils.vibrate(ms, -1, context)) {
            JsCallbacks.invokeCallback("vibrateObj", 1, "", true);
        } else {
            JsCallbacks.invokeCallback("vibrateObj", 0, "hasVibrator", true);
        }
    }

    /** Sends the statistics event eventId (Umeng). */
    public void reportEvent(String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    /**
     * The game's secret from the game list, for the page. Its encoding is the game server's: the app
     * holds no key for it and passes it on as the server sent it.
     */
    public String decodeSecret(String secret) {
        return secret;
    }

    /**
     * Whether the function list's entry 10202 has func_params 1: the lobby opens the play-time
     * dialog itself (JS onFcmTimeChange; the same test as TimeOutHandler's).
     */
    public static boolean isFeatureEnabled() {
        org.json.JSONObject config = GameConfig.authStateCode == 1 ? app.game.sdk.ConfigStore.getConfigObject(10202)
                : app.login2.AdPlatformProviderLegacy.getConfigObject(10202);
        return config != null && config.optInt("func_params") == 1;
    }

    // ---- permissions ----

    /**
     * For JS permissionAlertObj: permission names the camera ("camera"/"CAMERA") or else the
     * calendar. Granted answers 1 at once; otherwise the go-to-settings dialog opens, and the
     * answer comes when the user returns (MainActivity.onActivityResult) or cancels.
     */
    public void requestPermission(String permission) {
        boolean camera = permission != null && permission.toLowerCase().contains("camera");
        String name = camera ? Manifest.permission.CAMERA : Manifest.permission.WRITE_CALENDAR;
        if (Build.VERSION.SDK_INT < 23 || context.checkSelfPermission(name) == PackageManager.PERMISSION_GRANTED) {
            JsCallbacks.invokeCallback("permissionAlertObj", 1, "权限授予", true);
            return;
        }
        final int requestCode = camera ? 2026 : 2025;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PermissionHelper.getInstance().showPermissionDialog(requestCode, true);
            }
        });
    }

    /**
     * For JS scanObj: without the camera permission asks for it (1026: MainActivity scans once it
     * is granted); with it starts the QR scanner, whose text comes back as result 2027 (extra
     * codedContent).
     */
    public void startScan() {
        Activity activity = (Activity) ScanHelper.context;
        if (Build.VERSION.SDK_INT >= 23 && activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, 1026);
            return;
        }
        activity.startActivityForResult(new Intent(activity, CaptureActivity.class), 2027);
    }

    // ---- agreements and web pages ----

    public void showUserAgreement() {
        showWebPage(ServerSettings.url("app", "http://app.example") + "/protocolUser.html");
    }

    public void showPrivacyPolicy() {
        showWebPage(ServerSettings.url("app", "http://app.example") + "/protocolPrivacy.html");
    }

    /** Opens url in the web dialog (with a close text). */
    public void showWebPage(final String url) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                WebViewDialog dialog = WebViewDialog.getInstance();
                dialog.url = url;
                dialog.show();
            }
        });
    }

    /** Opens url in the full-screen web dialog. */
    public void showFullScreenWeb(final String url) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                FullScreenWebDialog dialog = FullScreenWebDialog.getInstance();
                dialog.url = url;
                dialog.show();
            }
        });
    }

    // ---- WeChat ----

    /**
     * Starts WeChat authorisation; the code returns through WXEntryActivity to
     * WxHelper.handleAuthResponse, which reads isBind from the state. Returns false (and answers
     * JS wxLoginObj with 0) when WeChat is not installed.
     */
    public boolean loginWx(boolean isBind) {
        if (WxHelper.api == null || !WxHelper.api.isWXAppInstalled()) {
            JsCallbacks.invokeCallback("wxLoginObj", 0, "{\"code\":-1,\"msg\":\"未安装微信\"}", true);
            return false;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "{\"isBind\":" + isBind + "}";
        return WxHelper.api.sendReq(req);
    }

    /** Shares text to WeChat scene (0 chat, 1 moments); the result goes to JS shareText. */
    public void shareWxText(String text, int scene) {
        WXTextObject textObject = new WXTextObject();
        textObject.text = text;
        WXMediaMessage msg = new WXMediaMessage(textObject);
        msg.description = text;
        sendToWx(msg, "text", scene, "shareText");
    }

    /** Shares the image in base64 (optionally a data: URL) to WeChat; the result goes to JS shareImage. */
    public void shareWxImage(String base64, int scene) {
        Bitmap bitmap = decodeBase64(base64);
        if (bitmap == null) {
            JsCallbacks.invokeCallback("shareImage", 0, "-1", true);
            return;
        }
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
        msg.setThumbImage(thumbnail(bitmap));
        sendToWx(msg, "img", scene, "shareImage");
    }

    /** Shares a web page link, with the base64 image (if any) as its thumbnail; the result goes to JS shareWebpageUrl. */
    public void shareWxWebpage(String url, String title, String description, String base64, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        Bitmap bitmap = decodeBase64(base64);
        if (bitmap != null) {
            msg.setThumbImage(thumbnail(bitmap));
        }
        sendToWx(msg, "webpage", scene, "shareWebpageUrl");
    }

    /** Shares the video file at path to WeChat scene; the result goes to JS shareVideo. */
    public void shareWxVideo(String path, int scene) {
        sendToWx(new WXMediaMessage(new WXVideoFileObject(path)), "video", scene, "shareVideo");
    }

    /**
     * JS shareImageObj: a share card for each item of param ({"imageUrl","type","subtitle",
     * "description","title"}: the background, the link its QR code holds, the nickname, the text
     * and the title), shown in the share panel with title as its prompt.
     */
    public void shareImageList(JSONArray param, final String title) {
        final List<ShareItem> items = new ArrayList<>();
        for (int i = 0; i < param.length(); i++) {
            JSONObject item = param.optJSONObject(i);
            if (item != null) {
                items.add(new ShareItem(item.optString("imageUrl"), item.optString("type"), item.optString("subtitle"),
                        item.optString("description"), item.optString("title")));
            }
        }
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ShareCardPanel.show((FragmentActivity) MainActivity.appContext, items, title);
            }
        });
    }

    /**
     * JS wxOnceSubscribe: asks WeChat for the user's consent to one message of the build's
     * template (GameConfig.wxTemplateId) for scene. The message (a link url or the mini program
     * mpAppId/mpPagePath, title, content in color) waits in WxHelper.shareInfo; WeChat's answer
     * to WXEntryActivity carries back reserved, the request's signature of scene.
     */
    public static void subscribeWxMessage(String url, String mpAppId, String mpPagePath, int scene, String title, String content, String color) {
        WxHelper.ShareInfo info = new WxHelper.ShareInfo();
        info.url = url;
        info.imagePath = mpAppId;
        info.thumbPath = mpPagePath;
        info.title = title;
        info.description = content;
        info.extra = color;
        WxHelper.shareInfo = info;
        WxHelper.sceneFlag = 1;
        SubscribeMessage.Req req = new SubscribeMessage.Req();
        req.scene = scene;
        req.templateID = GameConfig.wxTemplateId;
        req.reserved = WxHelper.sign(scene);
        WxHelper.api.sendReq(req);
    }

    private static void sendToWx(WXMediaMessage msg, String type, int scene, String callbackName) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = WxHelper.createTransaction(type);
        req.message = msg;
        req.scene = scene;
        // WXEntryActivity answers this callback when WeChat returns.
        WxHelper.lastAction = callbackName;
        WxHelper.api.sendReq(req);
    }

    private static Bitmap decodeBase64(String base64) {
        if (TextUtils.isEmpty(base64)) {
            return null;
        }
        int comma = base64.indexOf(',');
        if (base64.startsWith("data:") && comma > 0) {
            base64 = base64.substring(comma + 1);
        }
        try {
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** At most 150 px on the longer side, as WeChat limits thumbnails to 32 KB. */
    private static Bitmap thumbnail(Bitmap bitmap) {
        float scale = 150f / Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (scale >= 1f) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                Math.max(1, (int) (bitmap.getHeight() * scale)), true);
    }

    // ---- ads ----

    /** The banner (JS showBanner) at style "top" or "bottom". */
    public void showToast(final String style) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                BannerManager.show(style);
            }
        });
    }

    /** Takes the banner away. */
    public void closeFloatingAd() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                BannerManager.dismiss();
            }
        });
    }

    /** The feed ad (JS showExpress) at y of the stage height stageH; type picks its slot. */
    public void showOverlay(final float y, final float stageH, final String style, final int type, final int funid) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ExpressAdManager.showAd(y, stageH, style, type, funid);
            }
        });
    }

    /**
     * Answers JS showRewardVideoObj with code result and msg {"state":state,"channel":plat}: state 1
     * is the start (result 1 playing, 0 no video), 2 the end (result 1 rewarded), 3 a click. The
     * end and a failure are the last answer.
     */
    public void reportRewardVideo(int plat, int state, int result) {
        reportVideo("showRewardVideoObj", plat, state, result);
    }

    /** As reportRewardVideo, for JS showPtRewardVideoObj. */
    public void reportPtRewardVideo(int plat, int state, int result) {
        reportVideo("showPtRewardVideoObj", plat, state, result);
    }

    /** A silent (showPtRewardVideoObj) video's result. */
    public void notifyAdResult(int plat, int state, int result) {
        reportPtRewardVideo(plat, state, result);
    }

    private static void reportVideo(String callbackName, int plat, int state, int result) {
        JsCallbacks.invokeCallback(callbackName, result, "{\"state\":" + state + ",\"channel\":" + plat + "}",
                state == 2 || result == 0);
    }

    private static void runOnMainThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
}
