/*
 * Connects the game to the WeChat open SDK through the static api handle. It turns authorization
 * replies into bind or login requests, sends payment and image-share requests, and parses a query
 * string into GameConfig.extraInfo. State lives in static fields shared by all callers. api must
 * be set before sendPay or shareImage runs, and shareImage records lastAction after sending. Image
 * sharing decodes the file, scales a thumbnail, and re-encodes the full image into the external
 * cache via saveBitmapToCache. Each method first offers its call to PatchProxy and uses a patch's
 * result when one answers.
 */
package app.raldetor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.bridge.JsCallbacks;
import app.bridge.WebGameController;
import app.bridge2.GameConfig;
import app.core.HashUtil;
import app.game.sdk.UserInfoHandler;
import app.login2.LoginRequests;
import app.util.StringUtil2;

import com.dortetix.h5game.MainActivity;
import com.dortetix.zww.wxapi.WXEntryActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.qq.e.comm.util.StringUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class WxHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static volatile WxHelper instance;
    /**
     * Records the last request sent. Here it is set only by shareImage, to "shareImageObj".
     */
    public static String lastAction = "";
    public static SessionData cachedData;
    public static String sessionState = "";
    public static IWXAPI api;
    public static ShareInfo shareInfo;
    /**
     * Mixed into the string hashed by sign, so changing it changes every signature.
     */
    public static int sceneFlag;

    public static void handleAuthResponse(SendAuth.Resp reps, String userInfo, WXEntryActivity resignActivity) {
        if (!PatchProxy.proxy(new Object[]{reps, userInfo, resignActivity}, null, changeQuickRedirect, true, 1801, new Class[]{SendAuth.Resp.class, String.class, WXEntryActivity.class}, Void.TYPE).isSupported) {
            // A null code means no authorization code came back. The wxLoginObj JS callback then
            // receives error code -9.
            if (reps.code != null) {
                boolean bindFlag = false;
                String state = reps.state;
                // state is read as JSON carrying an isBind flag. A missing key or unparsable text
                // is only logged, and bindFlag stays false.
                if (!TextUtils.isEmpty(state)) {
                    try {
                        bindFlag = new JSONObject(state).getBoolean("isBind");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                String wxData;
                int result = GameConfig.authStateCode;
                wxData = reps.code;
                // authStateCode 1 sends the code to the bind flow along with userInfo. Any other
                // value starts a login with it.
                if (result == 1) {
                    UserInfoHandler.handleWxBindResult(reps.code, userInfo, bindFlag);
                } else {
                    LoginRequests.wxLogin(wxData, bindFlag);
                }
            } else {
                JsCallbacks.invokeCallback("wxLoginObj", 0, "{\"code\":-9,\"msg\":\"用户没登入返回\"}", true);
            }

            // On every path, this hides the soft keyboard of the focused view.
            // MainActivity.appContext must be an Activity for the cast below to succeed.
            InputMethodManager imm = (InputMethodManager) MainActivity.appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                View view = ((Activity) MainActivity.appContext).getCurrentFocus();
                if (view != null) {
                    IBinder windowToken = view.getWindowToken();
                    if (windowToken != null) {
                        imm.hideSoftInputFromWindow(windowToken, 0);
                    }
                }
            }
        }
    }

    public static byte[] compressBitmap(Bitmap bitmap, boolean recycle) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bitmap, new Byte(recycle ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 1806, new Class[]{Bitmap.class, Boolean.TYPE}, byte[].class);
        if (proxyResult.isSupported) {
            return (byte[]) proxyResult.result;
        }
        // x and y are both the shorter side, so the crop is a square from the top-left corner. A
        // 1080x1920 bitmap gives a 1080x1080 crop.
        int x = bitmap.getHeight() > bitmap.getWidth() ? bitmap.getWidth() : bitmap.getHeight();
        int y = bitmap.getHeight() > bitmap.getWidth() ? bitmap.getWidth() : bitmap.getHeight();
        // RGB_565 has no alpha channel, so any transparency in the source is lost.
        Bitmap crop = Bitmap.createBitmap(x, y, Bitmap.Config.RGB_565);
        new Canvas(crop).drawBitmap(bitmap, new Rect(0, 0, x, y), new Rect(0, 0, x, y), null);
        // When recycle is true, the caller must not use the source bitmap afterwards.
        if (recycle) {
            bitmap.recycle();
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Encoded as JPEG at quality 100. The temporary crop is recycled once its bytes are
        // captured.
        crop.compress(Bitmap.CompressFormat.JPEG, 100, output);
        crop.recycle();
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
        }
        return result;
    }

    public static String createTransaction(String type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{type}, null, changeQuickRedirect, true, 1804, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Prefixes the type to the current time in milliseconds, so "img" at time 1234 gives
        // "img1234". Two calls in the same millisecond yield the same id.
        return StringUtil2.newBuilder(type).append(System.currentTimeMillis()).toString();
    }

    public static String sign(int key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(key)}, null, changeQuickRedirect, true, 1812, new Class[]{Integer.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // computeMd5 runs over fixed text, the key, more fixed text and sceneFlag, joined in that
        // order. getBytes uses the platform default charset.
        return HashUtil.computeMd5(new ByteArrayInputStream(("YOUR_SIGN_KEY" + key + "YOUR_SIGN_SALT" + sceneFlag).getBytes()));
    }

    public static void sendPay(String appId, String partnerId, String prepayId, String packageValue, String nonceStr, String timeStamp, String sign) {
        if (PatchProxy.proxy(new Object[]{appId, partnerId, prepayId, packageValue, nonceStr, timeStamp, sign}, null, changeQuickRedirect, true, 1810, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Values are copied unchanged into the SDK PayReq. The signature must come from the
        // caller, because nothing here computes it.
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.packageValue = packageValue;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.sign = sign;
        // api must already be non-null, since nothing in this class creates it.
        api.sendReq(req);
    }

    public static String saveBitmapToCache(Bitmap srcBitmap) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{srcBitmap}, null, changeQuickRedirect, true, 1803, new Class[]{Bitmap.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        FileOutputStream fos;
        // Files go into a tempFile folder under the external cache directory of the ChannelHelper
        // context.
        String path = ChannelHelper.getInstance().context.getExternalCacheDir() + File.separator + "tempFile";
        File file = new File(path);
        // mkdir creates only this last folder, and its result is not checked.
        if (!file.exists()) {
            file.mkdir();
        }
        // The millisecond timestamp keeps file names distinct between shares.
        String fileName = "share_img_" + System.currentTimeMillis() + ".jpg";
        File tempFile = new File(file, fileName);
        try {
            fos = new FileOutputStream(tempFile);
            // Written as JPEG at quality 60. An IOException is only logged, and the path is still
            // returned.
            srcBitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
            fos.flush();
            fos.close();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // Built from the same parts as tempFile, so it names the file just written.
        return StringUtil2.concat(path, "/", fileName);
    }

    public static void shareImage(String path, int scene, String openId) {
        if (!PatchProxy.proxy(new Object[]{path, new Integer(scene), openId}, null, changeQuickRedirect, true, 1802, new Class[]{String.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            WXImageObject imgObj;
            Bitmap thumbBmp;
            try {
                // decodeStream returns null for unreadable data. That case is turned into
                // FileNotFoundException, so an unreadable file and a missing file both take the
                // fallback.
                FileInputStream speakFileStream = new FileInputStream(path);
                Bitmap source = BitmapFactory.decodeStream(speakFileStream);
                try {
                    speakFileStream.close();
                } catch (IOException e) {
                }
                if (source == null) {
                    throw new FileNotFoundException(path);
                }
                // The thumbnail is 200 px high, with its width scaled by aspect ratio. A 1080x1920
                // source gives 0.5625 × 200 = 112.5, truncated to 112x200.
                thumbBmp = Bitmap.createScaledBitmap(source, (int) ((((float) source.getWidth()) / ((float) source.getHeight())) * 200.0f), 200, false);
                imgObj = new WXImageObject();
                // The shared image is the cache copy re-encoded at quality 60, not the original
                // file.
                imgObj.setImagePath(saveBitmapToCache(source));
                source.recycle();
            } catch (FileNotFoundException e) {
                // fallback thumbnail from the app resources
                Bitmap thumb = BitmapFactory.decodeResource(ChannelHelper.getInstance().context.getResources(), 2131492870);
                // Fallback: a fixed 120x120 thumbnail from an app resource, while the original
                // path is shared as-is.
                thumbBmp = Bitmap.createScaledBitmap(thumb, 120, 120, true);
                thumb.recycle();
                imgObj = new WXImageObject();
                imgObj.setImagePath(path);
            }
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;
            msg.setThumbImage(thumbBmp);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = createTransaction("img");
            req.message = msg;
            // Any scene other than 1 is sent as 0.
            if (scene == 1) {
                scene = 1;
            } else {
                scene = 0;
            }
            req.scene = scene;
            // The caller's openId is passed to the SDK unchanged.
            req.userOpenId = openId;
            api.sendReq(req);
            lastAction = "shareImageObj";
        }
    }

    public static void parseParams(String params) {
        if (!PatchProxy.proxy(new Object[]{params}, null, changeQuickRedirect, true, 1813, new Class[]{String.class}, Void.TYPE).isSupported) {
            // Empty input clears extraInfo.
            if (StringUtil.isEmpty(params)) {
                GameConfig.extraInfo = "";
            } else {
                if (params.startsWith("?")) {
                    // A leading '?' is dropped so a raw URL query can be passed in.
                    params = params.substring(1);
                }
                try {
                    JSONObject jsonObject = new JSONObject();
                    String[] pairs = params.split("&");
                    for (String pair : pairs) {
                        // Only pairs that split into exactly two parts are kept. "a=1" is stored,
                        // while "a=" and "a=b=c" are skipped. Values stay as undecoded strings.
                        String[] kv = pair.split("=");
                        if (kv.length == 2) {
                            jsonObject.put(kv[0], kv[1]);
                        }
                    }
                    // extraInfo is set before the lsGameId lookup, so a bad lsGameId still leaves
                    // the parsed JSON in place.
                    GameConfig.extraInfo = jsonObject.toString();
                    if (jsonObject.has("lsGameId")) {
                        // getInt converts the stored string, so a non-numeric lsGameId throws
                        // JSONException, which is only logged.
                        WebGameController.savedPageId = jsonObject.getInt("lsGameId");
                    }
                } catch (JSONException e) {
                    Log.w("WX", e.getMessage());
                }
            }
        }
    }

    public static class SessionData {
        public String key;
        public String value;
        public int count;
        public int index;
    }

    public static class ShareInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String description;
        public String extra;
        public String imagePath;
        public int type;
        public String thumbPath;
        public String title;
        public String url;
    }
}
