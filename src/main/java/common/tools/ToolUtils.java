package common.tools;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;

import app.core.HashUtil;
import app.pay.SdkSession;
import app.raldetor.NotchUtil;

import com.eldafen.nog_sdk.NumberOneGameSDK;
import com.eldafen.nog_sdk.R;
import com.eldafen.nog_sdk.bean.gameuse.InitParameter;
import com.eldafen.nog_sdk.view.GradientTextView;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;


/**
 * The login/pay SDK's helpers: logging, request signing, encryption of the phone, id card and
 * real name, password hashing, device facts, input checks, money text and view sizing.
 */
public class ToolUtils {

    private static final String TAG = "number_one_game";

    /** AES key of the encrypted values; SdkSession.getPhone decrypts the stored phone with it. */
    private static final String AES_KEY = "YOUR_SECRET_KEY_";

    // --- logging ---

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void printLog(String msg) {
        log(msg);
    }

    public static void logError(String msg) {
        Log.e(TAG, msg);
    }

    // --- request signing ---

    /**
     * Signature of the SDK's request parameters: the entries other than "sign" whose value is
     * neither null nor empty, sorted by key, written as key=value joined by "&", then
     * "&key=" and InitParameter.apiSecret; the lowercase hex MD5 of that text (UTF-8).
     * Values are written with String.valueOf, as they appear in the request.
     */
    public static String sign(Map<String, ?> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, ?> entry : new TreeMap<String, Object>(params).entrySet()) {
            Object value = entry.getValue();
            if ("sign".equals(entry.getKey()) || value == null || String.valueOf(value).isEmpty()) {
                continue;
            }
            sb.append(entry.getKey()).append('=').append(value).append('&');
        }
        InitParameter init = SdkSession.getInstance().initParameter;
        sb.append("key=").append(init == null || init.apiSecret == null ? "" : init.apiSecret);
        return md5(sb.toString());
    }

    /** The entries sorted by key as key=value joined by "&", for the log. */
    public static String mapToString(Map<String, ?> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, ?> entry : new TreeMap<String, Object>(map).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }

    public static String toJson(Object object) {
        return new Gson().toJson(object);
    }

    // --- encryption of personal data, password hashing ---

    /** AES (ECB, PKCS5 padding) of the text's UTF-8 bytes, as Base64 without line breaks. */
    public static String encrypt(String text) {
        try {
            byte[] bytes = decrypt(text.getBytes(StandardCharsets.UTF_8), AES_KEY.getBytes(StandardCharsets.UTF_8), Cipher.ENCRYPT_MODE);
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String encode(String text) {
        return encrypt(text);
    }

    public static String encodePhone(String phone) {
        return encrypt(phone);
    }

    /** AES (ECB, PKCS5 padding) of data with key; mode is Cipher.ENCRYPT_MODE (1) or DECRYPT_MODE (2). */
    public static byte[] decrypt(byte[] data, byte[] key, int mode) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(data);
    }

    /** Lowercase hex MD5 of the password's UTF-8 bytes. */
    public static String hashPassword(String password) {
        return md5(password);
    }

    public static String encodePassword(String password) {
        return hashPassword(password);
    }

    public static String encryptPassword(String password) {
        return hashPassword(password);
    }

    /** Lowercase hex MD5 of the text's UTF-8 bytes. */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // --- device ---

    /** The IMEI, or "" where the app may not read it. */
    public static String getImei(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = manager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** Android version name, e.g. "13". */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getAndroidVersion() {
        return getSystemVersion();
    }

    public static String getOsVersion() {
        return getSystemVersion();
    }

    /** API level, e.g. 33. */
    public static int getSystemApiLevel() {
        return Build.VERSION.SDK_INT;
    }

    public static int getBuildVersion() {
        return getSystemApiLevel();
    }

    public static int getApiLevel() {
        return getSystemApiLevel();
    }

    public static int getSdkVersion() {
        return getSystemApiLevel();
    }

    /** Package name of the application the SDK was started with (initSDK). */
    public static String getPackageName() {
        return NumberOneGameSDK.defaultSDK().getApplication().getPackageName();
    }

    public static boolean isWeChatInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // --- input checks ---

    /** 6 to 20 characters. */
    public static boolean isValidLength(String text) {
        return text.length() >= 6 && text.length() <= 20;
    }

    public static boolean startsWithDigit(String text) {
        return text.length() > 0 && Character.isDigit(text.charAt(0));
    }

    /** 11 digits, the first 1 and the second 3 to 9 (HashUtil.isPhoneNumber). */
    public static boolean isValidPhone(String phone) {
        return HashUtil.isPhoneNumber(phone);
    }

    public static boolean isPhoneNumber(String phone) {
        return isValidPhone(phone);
    }

    // --- money ---

    /** An amount in fen as yuan with two decimals, e.g. 600 gives "6.00". */
    public static String formatMoney(int fen) {
        return BigDecimal.valueOf(fen, 2).toPlainString();
    }

    public static String formatAmount(int fen) {
        return formatMoney(fen);
    }

    // --- views ---

    public static int dp2px(Context context, float dp) {
        return NotchUtil.dip2px(context, dp);
    }

    /**
     * Scales the activity's density so that the screen's short side (the height in landscape,
     * the width in portrait) is designWidthDp wide; the font scale is kept.
     */
    public static void adaptScreen(Activity activity, boolean landscape, int designWidthDp) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        DisplayMetrics system = Resources.getSystem().getDisplayMetrics();
        float density = (landscape ? metrics.heightPixels : metrics.widthPixels) / (float) designWidthDp;
        metrics.density = density;
        metrics.scaledDensity = density * (system.scaledDensity / system.density);
        metrics.densityDpi = (int) (DisplayMetrics.DENSITY_DEFAULT * density);
    }

    /** Shows the application's icon as the player's avatar. */
    public static void loadAvatar(ImageView imageView) {
        Context context = imageView.getContext();
        imageView.setImageDrawable(context.getApplicationInfo().loadIcon(context.getPackageManager()));
    }

    /**
     * The background a GradientRound view declares: bgColor, or a bgColorStart-to-bgColorEnd
     * gradient when bgGradientAngle names a GradientDrawable.Orientation (else RIGHT_LEFT); a
     * borderWidth stroke in borderColor; cornerRadius (1 px if unset) or the per-corner radii.
     * The attributes are read as GradientTextView reads them.
     */
    public static Drawable gradientBackground(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.GradientRound);
        int bgColor = array.getColor(R.styleable.GradientRound_bgColor, Color.TRANSPARENT);
        String degree = array.getString(R.styleable.GradientRound_bgGradientAngle);
        int startColor = array.getColor(R.styleable.GradientRound_bgColorStart, bgColor);
        int endColor = array.getColor(R.styleable.GradientRound_bgColorEnd, bgColor);
        int borderColor = array.getColor(R.styleable.GradientRound_borderColor, Color.TRANSPARENT);
        int borderWidth = array.getDimensionPixelOffset(R.styleable.GradientRound_borderWidth, 0);
        int cornerRadius = array.getDimensionPixelOffset(R.styleable.GradientRound_cornerRadius, 1);
        float leftTop = array.getDimensionPixelOffset(R.styleable.GradientRound_leftTopRadius, cornerRadius);
        float rightTop = array.getDimensionPixelOffset(R.styleable.GradientRound_rightTopRadius, cornerRadius);
        float rightBottom = array.getDimensionPixelOffset(R.styleable.GradientRound_rightBottomRadius, cornerRadius);
        float leftBottom = array.getDimensionPixelOffset(R.styleable.GradientRound_leftBottomRadius, cornerRadius);
        array.recycle();

        GradientDrawable.Orientation orientation = GradientTextView.parseOrientation(degree);
        int[] colors = TextUtils.isEmpty(degree) ? new int[]{bgColor, bgColor} : new int[]{startColor, endColor};
        GradientDrawable drawable = new GradientDrawable(orientation, colors);
        drawable.setCornerRadii(new float[]{leftTop, leftTop, rightTop, rightTop, rightBottom, rightBottom, leftBottom, leftBottom});
        drawable.setStroke(borderWidth, borderColor);
        return drawable;
    }
}
