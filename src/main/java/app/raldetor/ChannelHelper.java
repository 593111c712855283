/*
 * Keeps one process-wide ChannelHelper that works out the app's channel string from the installed
 * APK and splits it into main channel, sub channel and channel name. It also offers
 * SharedPreferences get/put wrappers, MD5 hex hashing, a phone-number check, a reflective
 * navigation-bar query and image-to-base64 delivery. The channel is read lazily: each getter calls
 * initChannel only while its own field is empty. initChannel reads the APK signing block first,
 * then the zip comment, and caches the raw text in ApkChannelReader.channelCache. The context and
 * prefs fields are never assigned in this class, so they must be set before the first channel
 * lookup or preference call. Most methods first give PatchProxy.proxy a chance to supply the
 * result, and skip their own body when it reports isSupported.
 */
package app.raldetor;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.qq.e.comm.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.core.GameConfig;
import app.lifecycle.AppLifecycleCallbacks;
import app.bridge.JsCallbacks;
import app.photo.album.ImageCompressor;
import app.sdk.channel.apk.reader.util.ApkChannelReader;
import app.signing.block.reader.error.ApkSignatureMissingException;

/**
 * 渠道帮助类
 *
 */
public class ChannelHelper {
    /**
     * Passed to the PatchProxy.proxy calls of this class, static methods included; the inner
     * Runnable declares its own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * initChannel reads this through getInstance(), not through this, so only the singleton's
     * context is ever used for the APK lookup.
     */
    public volatile Context context;
    public static volatile ChannelHelper instance;
    public static volatile boolean inited;
    /**
     * Static, unlike the other channel parts, so every instance and setMainChannel share one
     * value; it is filled from the first underscore-separated part of channel.
     */
    public static String mainChannel; // 一级渠道号
    public String subChannel; // 二级渠道号，子渠道
    public String channelName; // 渠道名称

    /**
     * Null until initChannel runs. Once it is set, initChannel skips the lookup and the split and
     * only logs, so the three parts are never recomputed on this instance.
     */
    public String channel;// 原始渠道号，未拆分

    /** True while one of the app's activities is started (app.lifecycle.AppLifecycleCallbacks). */
    public static boolean isAppForeground() {
        return AppLifecycleCallbacks.startedCount > 0;
    }

    /**
     * Resolves the raw channel once and splits it on underscores. For example, "12_3_store" gives
     * mainChannel "12", subChannel "3" and channelName "store", while "12" alone gives "12", "0"
     * and "". It returns the raw channel and logs the three parts on every call.
     */
    public String initChannel() {
        // When the hook reports isSupported, its result replaces the whole lookup and none of the
        // channel fields is set.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1706, new Class[]{}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }

        if (channel == null) {

            // The APK is read only when the shared cache is null, so a channel found once is
            // reused by every instance.
            Context context = ChannelHelper.getInstance().context;
            // 读取apk中写入的渠道号，结果缓存在ApkChannelReader中
            if (ApkChannelReader.channelCache == null) {
                String commentChannel = null;
                String sourceDir;
                try {
                    ApplicationInfo applicationInfo = context.getApplicationInfo();
                    if (applicationInfo != null) {
                        sourceDir = applicationInfo.sourceDir;
                    } else {
                        sourceDir = null;
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                    sourceDir = null;
                }
                // sourceDir is the installed APK path; the exists and isFile checks below skip the
                // signing-block read when the path is not a readable file.
                File apkFile = new File(sourceDir);
                System.out.println("try to read channel info from apk : " + apkFile.getAbsolutePath());
                String apkChannel = null;
                if (apkFile.exists() && apkFile.isFile()) {
                    Map<Integer, ByteBuffer> idValueMap;
                    try {
                        // findSigningBlock locates the APK signing block, and readIdValues maps
                        // each ID stored in it to its value buffer. An APK without that block
                        // raises ApkSignatureMissingException and is handled like an I/O error,
                        // leaving the map null.
                        idValueMap = ApkChannelReader.readIdValues(ApkChannelReader.findSigningBlock(apkFile));
                    } catch (IOException e) {
                        e.printStackTrace();
                        idValueMap = null;
                    } catch (ApkSignatureMissingException e) {
                        System.out.println("APK : " + apkFile.getAbsolutePath() + " not have apk signature block");
                        idValueMap = null;
                    }
                    System.out.println("getByteBufferValueById , destApk " + apkFile.getAbsolutePath() + " IdValueMap = " + idValueMap);
                    ByteBuffer buffer;
                    if (idValueMap != null) {
                        // The channel is stored under this fixed ID inside the signing block; an
                        // absent ID gives a null buffer.
                        buffer = idValueMap.get(-2012129793);
                    } else {
                        buffer = null;
                    }
                    System.out.println("getByteValueById , id = -2012129793 , value = " + buffer);
                    byte[] channelBytes;
                    if (buffer != null) {
                        // Copies only the buffer's remaining window, from position to limit,
                        // shifted by arrayOffset because the buffer may be a view into a larger
                        // backing array. For example, arrayOffset 100, position 8 and limit 20
                        // copy array indices 108 through 119.
                        channelBytes = Arrays.copyOfRange(buffer.array(), buffer.position() + buffer.arrayOffset(), buffer.limit() + buffer.arrayOffset());
                    } else {
                        channelBytes = null;
                    }
                    try {
                        // An empty value counts as absent, so it falls through to the zip-comment
                        // read just as a missing one does.
                        if (channelBytes != null && channelBytes.length > 0) {
                            apkChannel = new String(channelBytes, "UTF-8");
                        } else {
                            apkChannel = null;
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        apkChannel = null;
                    }
                }
                Log.i("ChannelReaderUtil", "getChannelByV2 , channel = " + apkChannel);
                if (apkChannel == null) {
                    // 签名块中没有渠道号时，从zip注释中读取
                    String fallbackSourceDir;
                    try {
                        ApplicationInfo applicationInfo = context.getApplicationInfo();
                        if (applicationInfo != null) {
                            fallbackSourceDir = applicationInfo.sourceDir;
                        } else {
                            fallbackSourceDir = null;
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                        fallbackSourceDir = null;
                    }
                    File fallbackApkFile = new File(fallbackSourceDir);
                    try {
                        // Any failure of the zip-comment read, including a missing comment, is
                        // only printed, and commentChannel stays null.
                        commentChannel = ApkChannelReader.readZipCommentChannel(fallbackApkFile);
                    } catch (Exception e) {
                        System.out.println("APK : " + fallbackApkFile.getAbsolutePath() + " not have channel info from Zip Comment");
                    }
                    Log.i("ChannelReaderUtil", "getChannelByV1 , channel = " + commentChannel);
                    apkChannel = commentChannel;
                }
                // The cache is written even when both reads found nothing, so a null here leaves
                // the cache null.
                ApkChannelReader.channelCache = apkChannel;
            }
            channel = ApkChannelReader.channelCache;
            // A missing channel falls back to "0_0", which gives main and sub channel "0" and an
            // empty name.
            if (channel == null || channel == "") {
                channel = "0_0";
            }
            String[] channelSplited = channel.split("_");
            mainChannel = channelSplited[0];
            // Missing parts get defaults instead of throwing ArrayIndexOutOfBounds, and any parts
            // beyond the third are ignored.
            subChannel = channelSplited.length > 1 ? channelSplited[1] : "0";
            channelName = channelSplited.length > 2 ? channelSplited[2] : "";
        }
        Log.d("channel", "mainChannel = " + mainChannel + ";subChannel = " + subChannel + ";channelName = " + channelName);
        return channel;
    }

    /**
     * Decodes the image file through ImageCompressor.decodeSampled and encodes it once at quality
     * 100, as PNG when the compressor's format is 0 and as JPEG otherwise. While the result is
     * still over 1024 KB, it re-encodes as JPEG at falling quality. It returns null when decoding
     * gives no bitmap.
     */
    public static byte[] loadImageBytes(ChannelHelper helper, String image) {

        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{image}, helper, changeQuickRedirect, false, 1742, new Class[]{String.class}, byte[].class);
        if (proxy.isSupported) {
            return (byte[]) proxy.result;
        }

        ImageCompressor imageCompressor = ImageCompressor.getInstance();
        Bitmap bmp = imageCompressor.decodeSampled(image);
        // A second hook, registered on ImageCompressor, can replace the compression with its own
        // bytes; it runs before the null check on the bitmap.
        PatchProxyResult compressProxy = PatchProxy.proxy(new Object[]{bmp, 1024}, imageCompressor, ImageCompressor.changeQuickRedirect, false, 1953, new Class[]{Bitmap.class, int.class}, byte[].class);
        if (compressProxy.isSupported) {
            return (byte[]) compressProxy.result;
        }
        if (bmp == null) {
            return null;
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        Bitmap.CompressFormat format = imageCompressor.format == 0 ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        int quality = 100;
        bmp.compress(format, 100, stream);
        // 大于1024KB时按JPEG逐步降低质量重新压缩
        while (stream.toByteArray().length / 1024 > 1024) {
            // reset drops the previous attempt so that only the newest encoding is measured.
            // Because of integer division, the loop continues only from 1,049,600 bytes (1025 KB)
            // upward; 1,049,599 bytes divides to 1024 and stops it.
            stream.reset();
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, stream);
            // Quality drops after each attempt. The first retry therefore still uses JPEG at 100,
            // which matters when the first pass was PNG; the next uses 90, then 80.
            quality -= 10;
        }
        return stream.toByteArray();
    }

    /**
     * Fetches the URL with GET and a 5-second connect timeout, and buffers the whole body in
     * memory in 1 KB reads. Any failure, checked or not, is rethrown unchanged, so callers see the
     * original exception type although none is declared.
     */
    public static byte[] downloadBytes(ChannelHelper helper, String url) {
        try {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, helper, changeQuickRedirect, false, 1743, new Class[]{String.class}, byte[].class);
            if (proxy.isSupported) {
                return (byte[]) proxy.result;
            }

            ByteArrayOutputStream swapStream = new ByteArrayOutputStream();
            URL imageurl = new URL(url);
            byte[] buffer = new byte[1024];
            HttpURLConnection conn;
            conn = (HttpURLConnection) imageurl.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(5000);
            InputStream inStream = conn.getInputStream();//通过输入流获取图片数据
            int len = 0;
            while ((len = inStream.read(buffer)) != -1) {
                swapStream.write(buffer, 0, len);
            }
            inStream.close();
            return swapStream.toByteArray();
        } catch (Throwable t) {
            // rethrow never returns normally; the throw keyword here only satisfies the compiler's
            // return check.
            throw rethrow(t);
        }
    }

    /**
     * Hashes the string's bytes in the platform default charset and returns 32 hex digits, upper
     * case when safe is true and lower case otherwise. Any exception, including one from a null
     * string, gives an empty string.
     */
    public static String md5(String string, boolean safe) {
        // The boolean is passed to the hook boxed as a Byte with value 1 or 0.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{string, new Byte(safe ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 1723, new Class[]{String.class, boolean.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }

        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes());
            string = bytesToHex(hash, safe);
        } catch (Exception e) {
            e.printStackTrace();
            string = "";
        }
        return string;
    }

    /**
     * Writes two hex digits per byte, so a 16-byte digest becomes 32 characters. For example, byte
     * -1 becomes 255 after the sign correction and prints "ff", and byte 10 prints "0a".
     */
    public static String bytesToHex(byte[] bytes, boolean safe) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bytes, new Byte(safe ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 1724, new Class[]{byte[].class, boolean.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }

        StringBuffer md5str = new StringBuffer();
        int digital;
        for (int i = 0; i < bytes.length; i++) {
            digital = bytes[i];
            // 因为byte是有符号位 当为负数的时候 需要补正
            if (digital < 0) {
                digital += 256;
            }
            // toHexString gives a single digit for values below 16, so the leading zero keeps
            // every byte at two characters.
            if (digital < 16) {
                md5str.append("0");
            }
            md5str.append(Integer.toHexString(digital));
        }
        String res = md5str.toString();
        if (safe) {
            return res.toUpperCase();
        }
        return res.toLowerCase();
    }

    /**
     * Creates the single instance lazily with double-checked locking; the volatile field makes a
     * fully built instance visible to other threads.
     */
    public static ChannelHelper getInstance() {

        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 1700, new Class[]{}, ChannelHelper.class);
        if (proxy.isSupported) {
            return (ChannelHelper) proxy.result;
        }

        if (instance == null) {
            synchronized (ChannelHelper.class) {
                if (instance == null) {
                    instance = new ChannelHelper();
                }
            }
        }
        return instance;
    }

    /** The time (ms) as local date text in pattern, e.g. "yyyyMMdd" gives "20240131". */
    public static String getDateString(long time, String pattern) {
        return new java.text.SimpleDateFormat(pattern, java.util.Locale.US).format(new java.util.Date(time));
    }

    /**
     * Accepts exactly 11 characters: a 1, then a digit from 3 to 9, then nine more digits. A
     * second digit of 2 fails, and a null input throws at the length check.
     */
    public static boolean isPhoneNumber(String mobileNums) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{mobileNums}, null, changeQuickRedirect, true, 1747, new Class[]{String.class}, boolean.class);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }

        if (mobileNums.length() != 11) {//判断是否位11位
            return false;
        }
        String regex = "^1[3456789]\\d{9}$";//正则表达式
        Pattern p = Pattern.compile(regex);//将正则表达式封装成一个pattern对象
        Matcher m = p.matcher(mobileNums);
        return m.matches();
    }


    /**
     * Ignored while GameConfig.channelFixed or channelPreset is set. Writes the shared static
     * field.
     */
    public void setMainChannel(String channel) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{channel}, this, changeQuickRedirect, false, 1711, new Class[]{String.class}, void.class);
        if (proxy.isSupported) {
            return;
        }

        if (!GameConfig.channelFixed && !GameConfig.channelPreset) {
            this.mainChannel = channel;
        }
    }

    /**
     * Follows the same rule as setMainChannel but writes this instance's field. A non-empty value
     * set here also keeps getSubChannel from calling initChannel.
     */
    public void setSubChannel(String subChannel) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{subChannel}, this, changeQuickRedirect, false, 1712, new Class[]{String.class}, void.class);
        if (proxy.isSupported) {
            return;
        }

        if (!GameConfig.channelFixed && !GameConfig.channelPreset) {
            this.subChannel = subChannel;
        }
    }

    /**
     * Returns GameConfig.mainChannelOverride when it is non-empty and not "0"; otherwise it
     * returns the static field and runs initChannel only when that field is empty. For example, an
     * override of "0" falls through to the APK channel.
     */
    public String getMainChannel() {

        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1707, new Class[]{}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }

        if (!TextUtils.isEmpty(GameConfig.mainChannelOverride) && !"0".equals(GameConfig.mainChannelOverride))
            return GameConfig.mainChannelOverride;
        if (!TextUtils.isEmpty(mainChannel)) {
            return mainChannel;
        }

        initChannel();
        return mainChannel;
    }

    /**
     * Has no override. If subChannel is empty after channel is already set, initChannel changes
     * nothing and an empty string is returned.
     */
    public String getSubChannel() {

        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1708, new Class[]{}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }

        if (!TextUtils.isEmpty(subChannel)) {
            return subChannel;
        }

        initChannel();
        return subChannel;
    }

    /**
     * channelName is empty whenever the channel has fewer than three parts, so every call runs
     * initChannel again; after the first run, that call only logs.
     */
    public String getChannelName() {

        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1709, new Class[]{}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }

        if (!TextUtils.isEmpty(channelName)) {
            return channelName;
        }
        initChannel();
        return channelName;
    }

    /**
     * 是否有虚拟按键
     *
     * @return true 虚拟按键使用中
     */
    public boolean hasNavigationBar() {

        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1734, new Class[]{}, boolean.class);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }

        boolean hasNav = false;
        try {
            // Reaches the hidden window manager service by reflection. A missing class or method,
            // or a failed invoke, is printed and the method returns false.
            Class windowManagerGlobalClass = Class.forName("android.view.WindowManagerGlobal");
            Method getWindowManagerServiceMethod = windowManagerGlobalClass.getDeclaredMethod("getWindowManagerService");
            getWindowManagerServiceMethod.setAccessible(true);

            Object windowManagerServiceObject = getWindowManagerServiceMethod.invoke(null);
            Class windowManagerServiceClass = windowManagerServiceObject.getClass();
            Method hasNavMethod = windowManagerServiceClass.getDeclaredMethod("hasNavigationBar");
            hasNavMethod.setAccessible(true);
            hasNav = (boolean) hasNavMethod.invoke(windowManagerServiceObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasNav;
    }

    /**
     * These getters read prefs directly, so prefs must be assigned first; missing keys give false,
     * 0 or 0L.
     */
    public boolean getBoolean(String key) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 1718, new Class[]{String.class}, boolean.class);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }

        return prefs.getBoolean(key, false);
    }

    public int getInt(String key) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 1720, new Class[]{String.class}, int.class);
        if (proxy.isSupported) {
            return (int) proxy.result;
        }

        return prefs.getInt(key, 0);
    }

    public long getLong(String key) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 1722, new Class[]{String.class}, long.class);
        if (proxy.isSupported) {
            return (long) proxy.result;
        }

        return prefs.getLong(key, 0);
    }

    /**
     * Unlike the other getters, this one swallows any exception and returns an empty string, for
     * example when the key holds a value of another type.
     */
    public String getString(String key) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 1719, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }

        String result = "";
        try {
            result = prefs.getString(key, "");
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Backing store for every get and put wrapper in this class.
     */
    public SharedPreferences prefs;

    /**
     * Delegates with a null callbackId, so the result always goes to callback rather than to a JS
     * callback.
     */
    public void loadImageBase64(String path, Handler.Callback callback) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{path, callback}, this, changeQuickRedirect, false, 1737, new Class[]{String.class, Handler.Callback.class}, void.class);
        if (proxy.isSupported) {
            return;
        }
        sendImageBase64(null, path, callback);
    }

    /**
     * 解析图片到base64
     *
     * @param callbackId 为空时结果通过callback返回
     * @param callback   回调
     */
    public void sendImageBase64(final String callbackId, final String source, final Handler.Callback callback) {

        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{callbackId, source, callback}, this, changeQuickRedirect, false, 1739, new Class[]{String.class, String.class, Handler.Callback.class}, void.class);
        if (proxy.isSupported) {
            return;
        }

        // The work runs on a new thread, so callback.handleMessage is called on that worker
        // thread, not on the caller's thread or through a Handler.
        new Thread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {

                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1748, new Class[]{}, void.class);
                if (proxy.isSupported) {
                    return;
                }

                // An empty source ends the thread without any callback.
                if (StringUtil.isEmpty(source)) {
                    return;
                }
                // A hook may decide whether the source is PNG; otherwise any ".png" anywhere in
                // the source picks the PNG data-URI prefix, and anything else gets the JPEG one.
                PatchProxyResult pngProxy = PatchProxy.proxy(new Object[]{source, ".png"}, ChannelHelper.this, ChannelHelper.changeQuickRedirect, false, 1746, new Class[]{String.class, String.class}, boolean.class);
                boolean isPng = pngProxy.isSupported ? ((Boolean) pngProxy.result).booleanValue() : source.contains(".png");
                byte[] bytes = null;
                String base64Path;
                try {
                    // Any source containing "http" anywhere is downloaded; every other source is
                    // read as a local file.
                    if (!source.contains("http")) {
                        // 本地
                        bytes = loadImageBytes(ChannelHelper.this, source);
                        base64Path = isPng ? "data:image/png;base64," : "data:image/jpeg;base64,";
                    } else {
                        // 网络
                        bytes = downloadBytes(ChannelHelper.this, source);

                        base64Path = isPng ? "data:image/png;base64," : "data:image/jpeg;base64,";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // On failure, a JS callback receives status -1 with the exception message, and
                    // a plain callback receives an empty string.
                    if (!StringUtil.isEmpty(callbackId)) {
                        JsCallbacks.invokeCallback(callbackId, -1, e.getMessage(), true);
                    } else {
                        Message msg = new Message();
                        msg.obj = "";
                        callback.handleMessage(msg);
                    }
                    return;
                }
                String result = base64Path + new String(Base64.encode(bytes, Base64.DEFAULT));
                // Strips the line breaks that Base64.DEFAULT inserts, plus any other whitespace,
                // so the data URI is a single line.
                result = result.replaceAll("[\\s*\t\n\r]", "");
                if (StringUtil.isEmpty(callbackId)) {
                    Message msg = new Message();
                    msg.obj = result;
                    callback.handleMessage(msg);
                } else {
                    // The prefix always makes result non-empty, so the status passed here is
                    // always 1.
                    boolean ok = !StringUtil.isEmpty(result);
                    result = "{\"img\":\"" + result + "\"}";
                    JsCallbacks.invokeCallback(callbackId, ok ? 1 : 0, result, true);
                }
            }
        }).start();
    }

    public void putBoolean(String key, boolean value) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, new Byte(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1713, new Class[]{String.class, boolean.class}, void.class);
        if (proxy.isSupported) {
            return;
        }

        // Each put uses apply, which updates the in-memory values at once and writes to disk in
        // the background.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public void putInt(String key, int value) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 1715, new Class[]{String.class, int.class}, void.class);
        if (proxy.isSupported) {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public void putLong(String key, long value) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 1717, new Class[]{String.class, long.class}, void.class);
        if (proxy.isSupported) {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public void putString(String key, String value) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 1714, new Class[]{String.class, String.class}, void.class);
        if (proxy.isSupported) {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    // 不声明受检异常而抛出原异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the unchecked cast lets any
        // Throwable pass without a throws clause. The return type only lets callers write throw
        // rethrow(t).
        throw (T) thrown;
    }
}
