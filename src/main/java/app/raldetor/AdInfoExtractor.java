/*
 * Pulls ad material out of ad SDK objects by reading their fields with reflection. findAdInfo and
 * searchJson walk an object graph breadth-first: getAllFields collects each object's fields up the
 * class chain, and isSimpleType decides which field values are not worth walking into. The walk
 * stops at the first JSONObject that has the wanted key. buildAdInfo instead reads named fields of
 * a single ad object and assembles package name, ad id and video url into a new JSONObject. The
 * first four methods offer each call to PatchProxy first and return its result when isSupported is
 * set.
 */
package app.raldetor;

import android.text.TextUtils;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdInfoExtractor {
    /**
     * Passed to every PatchProxy.proxy call in this class; when a call reports isSupported, the
     * proxy's result replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    // Declared fields of the object's class followed by those of all its superclasses
    public static Field[] getAllFields(Object object) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{object}, null, changeQuickRedirect, true, 1628, new Class[]{Object.class}, Field[].class);
        if (proxy.isSupported) {
            return (Field[]) proxy.result;
        }
        // object must not be null, because getClass on null throws NullPointerException.
        Class<?> clazz = object.getClass();
        Field[] fs = null;
        while(clazz != null){
            Field[] declaredFields = clazz.getDeclaredFields();
            // The subclass's fields stay first in the merged array. For example, 2 own fields
            // followed by 3 superclass fields give a 5-slot array whose slots 0-1 come from the
            // subclass.
            if (fs != null) {
                Field[] temp = new Field[fs.length+declaredFields.length];
                int l = fs.length;
                for (int i = 0; i < temp.length; i++) {
                    if (i < l) temp[i] = fs[i];
                    else temp[i] = declaredFields[i-l];
                }
                fs = temp;
            } else fs = clazz.getDeclaredFields();
            clazz = clazz.getSuperclass();
        }
        return fs;
    }

    /**
     * Matches the string Type.toString gives for a field's generic type: bare names for primitives
     * ("int"), "class " plus the full name for classes. True means the search must not walk into
     * the field's value.
     */
    public static boolean isSimpleType(String simplyName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{simplyName}, null, changeQuickRedirect, true, 1627, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Of the boxed types only Boolean is listed, and String is the only other class listed, so
        // Integer, Long and similar fields fall through and are walked.
        if (("int".equals(simplyName) || "short".equals(simplyName) || "long".equals(simplyName) || "boolean".equals(simplyName)) || "class java.lang.Boolean".equals(simplyName) || ("float".equals(simplyName) || "double".equals(simplyName) || "class java.lang.String".equals(simplyName))) {
            return true;
        }
        // Any type name containing "Listener" anywhere counts as simple, so listener objects are
        // never walked.
        if (simplyName.lastIndexOf("Listener") >= 0) {
            return true;
        }
        // A field declared as Class<?> prints in this form; a raw Class field prints "class
        // java.lang.Class" and does not match.
        if ("java.lang.Class<?>".equals(simplyName)) {
            return true;
        }
        if ("class android.content.Context".equals(simplyName)) {
            return true;
        }
        return false;
    }

    // Breadth-first search through the object graph for a JSONObject field holding "creative"
    public static Object findAdInfo(Object root) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{root}, null, changeQuickRedirect, true, 1636, new Class[]{Object.class}, Object.class);
        if (proxy.isSupported) {
            return proxy.result;
        } else if (root == null) {
            return null;
        } else {
            // The start time is only used to log how long a successful search took.
            long checkStartTime = System.currentTimeMillis();
            // checkQueue is the FIFO of objects still to visit. tempList keeps every object ever
            // queued so each is visited once; indexOf compares with equals, so objects that are
            // equal by equals count as already seen.
            List<Object> checkQueue = new ArrayList();
            checkQueue.add(root);
            List<Object> tempList = new ArrayList();
            tempList.add(root);
            // depth counts dequeued objects, not graph levels. Objects 0 to 50 are examined, and
            // on the 52nd turn the method logs and returns null even if the queue is not empty.
            for (int depth = 0; checkQueue.size() > 0; depth++) {
                if (depth > 50) {
                    Log.w("ad", "CJS Express get Express info more then 50!!! return null");
                    return null;
                }
                Object item = checkQueue.remove(0);
                Field[] fs = getAllFields(item);
                // The catch wraps the whole field loop, so one IllegalAccessException abandons the
                // rest of this object's fields and moves on to the next queued object.
                try {
                    for (Field f : fs) {
                        f.setAccessible(true);
                        String simplyName = f.getGenericType().toString();
                        if (!isSimpleType(simplyName)) {
                            Object value = f.get(item);
                            if (value != null) {
                                // Only fields declared as JSONObject are checked for the key. A
                                // JSONObject held in an Object-typed field is queued but never
                                // tested.
                                if (simplyName.equals("class org.json.JSONObject")) {
                                    JSONObject json = (JSONObject) f.get(item);
                                    if (json.has("creative")) {
                                        long checkEndTime = System.currentTimeMillis();
                                        Log.w("ad", "GDT Express getInfoTime: " + (checkEndTime - checkStartTime));
                                        return json;
                                    }
                                }
                                // A JSONObject without "creative" is still queued, so its own
                                // internal fields are walked too.
                                if (tempList.indexOf(value) < 0) {
                                    checkQueue.add(value);
                                    tempList.add(value);
                                }
                            }
                        }
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }

    public static JSONObject buildAdInfo(Object root, Field f, String packageNameStr, String adIdStr, String appInfoStr) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{root, f, packageNameStr, adIdStr, appInfoStr}, null, changeQuickRedirect, true, 1629, new Class[]{Object.class, Field.class, String.class, String.class, String.class}, JSONObject.class);
        if (proxy.isSupported) {
            return (JSONObject) proxy.result;
        }
        JSONObject o = new JSONObject();
        Object ad = null;
        try {
            // 开始构建所需数据
            int paramCount = 0;
            // f must be a field of root's class. A null value makes getClass throw
            // NullPointerException.
            ad = f.get(root);
            // Only the ad class's own declared fields are read, not inherited ones.
            Field[] adFields = ad.getClass().getDeclaredFields();
            for (Field adField : adFields) {
                adField.setAccessible(true);
                String adFieldName = adField.getName();
                try {
                    // The package name seeds both package_name and app_name only when they are
                    // absent. The appInfo branch puts unconditionally, so its non-empty values win
                    // whichever field comes first.
                    if (packageNameStr.equals(adFieldName)) {
                        Object packageName = adField.get(ad);
                        if (!o.has("package_name")) {
                            o.put("package_name", packageName);
                        }
                        if (!o.has("app_name")) {
                            o.put("app_name", packageName);
                        }
                        paramCount++;
                    } else {
                        if (adIdStr.equals(adFieldName)) {
                            Object adId = adField.get(ad);
                            o.put("ad_id", adId);
                            paramCount++;
                        } else if ("y".equals(adFieldName)) {
                            Object videoRoot = adField.get(ad);
                            if (videoRoot == null) return null;
                            Field[] videoFields = videoRoot.getClass().getDeclaredFields();
                            for (Field videoField : videoFields) {
                                videoField.setAccessible(true);
                                String videoFieldName = videoField.getName();
                                if ("g".equals(videoFieldName)) {
                                    Object videoUrl = videoField.get(videoRoot);
                                    if (videoUrl == null) return null;
                                    o.put("video_url", videoUrl.toString());
                                }
                            }
                            // Counted even when the holder has no "g" field, so the result can
                            // reach 3 without a video_url.
                            paramCount++;
                        } else if (appInfoStr.equals(adFieldName)) {
                            Object applicationInfo = adField.get(ad);
                            JSONObject appInfoObj = new JSONObject(applicationInfo.toString());
                            if (appInfoObj.has("app_name")) {
                                String appName = appInfoObj.getString("app_name");
                                if (!TextUtils.isEmpty(appName)) o.put("app_name", appName);
                            }
                            if (appInfoObj.has("package_name")) {
                                String packageName = appInfoObj.getString("package_name");
                                if (!TextUtils.isEmpty(packageName)) o.put("package_name", packageName);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Only complete when package name, ad id and video were all found
            if (paramCount == 3) {
                return o;
            }
        } catch (IllegalAccessException e) {
            // Rethrown unchanged rather than wrapped. Writing throw lets the compiler treat this
            // path as ending.
            throw sneakyThrow(e);
        }
        return null;
    }

    /** The CSJ (TT) ad's material: the JSON object in its graph holding "open_ad_sdk_download_extra", or null. */
    public static JSONObject getCsjAdInfo(Object ad) {
        // Unlike findAdInfo, searchJson also parses String fields holding JSON text.
        return searchJson(ad, "open_ad_sdk_download_extra");
    }

    /** The GDT reward video's material (findAdInfo: the JSON object holding "creative"), or null. */
    public static Object extractGdtVideoAdJson(Object ad) {
        return findAdInfo(ad);
    }

    /** The KS ad's data: the JSON object, or JSON text, in its graph holding "adInfo"; null when none. */
    public static JSONObject getKsAdInfo(Object ad) {
        return searchJson(ad, "adInfo");
    }

    /**
     * Breadth-first through the fields of root's graph (at most 51 objects, as findAdInfo) for a
     * JSONObject, or a String of JSON object text, that has key.
     */
    private static JSONObject searchJson(Object root, String key) {
        if (root == null) {
            return null;
        }
        List<Object> checkQueue = new ArrayList<>();
        checkQueue.add(root);
        List<Object> tempList = new ArrayList<>();
        tempList.add(root);
        // The 51-object cap matches findAdInfo, but reaching it ends the loop quietly and falls
        // through to return null.
        for (int depth = 0; checkQueue.size() > 0 && depth <= 50; depth++) {
            Object item = checkQueue.remove(0);
            for (Field f : getAllFields(item)) {
                try {
                    f.setAccessible(true);
                    String simplyName = f.getGenericType().toString();
                    // The value is read before any type test, so a JSONObject is found here
                    // whatever type its field is declared with.
                    Object value = f.get(item);
                    if (value == null) {
                        continue;
                    }
                    if (value instanceof JSONObject && ((JSONObject) value).has(key)) {
                        return (JSONObject) value;
                    }
                    // Only String fields starting with "{" are parsed. Other Strings reach the
                    // else branch, where isSimpleType keeps them from being queued.
                    if ("class java.lang.String".equals(simplyName) && ((String) value).startsWith("{")) {
                        JSONObject json = new JSONObject((String) value);
                        if (json.has(key)) {
                            return json;
                        }
                    } else if (!isSimpleType(simplyName) && tempList.indexOf(value) < 0) {
                        checkQueue.add(value);
                        tempList.add(value);
                    }
                } catch (IllegalAccessException | JSONException | RuntimeException e) {
                    // a field that cannot be read or parsed is passed over
                }
            }
        }
        return null;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so any Throwable, checked or not, is thrown as is.
        throw (T) thrown;
    }
}
