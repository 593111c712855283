/*
 * Reports screen geometry for layout code: screen sizes, the status bar height, dp-to-pixel
 * conversion, and whether the display has a cutout. hasNotch runs a chain of checks: the platform
 * DisplayCutout first, then four device-specific probes. Each probe runs only while ret is still
 * false, so the first positive check wins. Every method that calls PatchProxy first offers its
 * call there with its own numeric index. When a patch answers (isSupported), its value replaces
 * the code below.
 */
package app.raldetor;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NotchUtil {
    /**
     * Shared Robust patch hook read by every PatchProxy.proxy call in this class. When no patch
     * claims a call, isSupported is false and the plain code runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /** The screen's width and height in pixels. */
    public static int[] getScreenSize(Context context) {
        // Resource metrics describe the area given to the app, which can leave out system
        // decorations. getPhoneHeight uses getRealMetrics when the full panel is needed.
        android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /** The whole screen's height in pixels, system bars included (FullScreenWebDialog's web view). */
    public static int getPhoneHeight(Context context) {
        android.util.DisplayMetrics metrics = new android.util.DisplayMetrics();
        ((android.view.WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }

    public static boolean hasNotch(Activity activity) {
        // Whole-method patch point 1781. A patched result is returned without running any check.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 1781, new Class[]{Activity.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        boolean ret = false;
        // Patch point 1782 replaces only the platform cutout check. If it answers false, the
        // device-specific checks below still run.
        PatchProxyResult cutoutResult = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 1782, new Class[]{Activity.class}, Boolean.TYPE);
        if (cutoutResult.isSupported) {
            ret = ((Boolean) cutoutResult.result).booleanValue();
        } else if (Build.VERSION.SDK_INT >= 28) {
            try {
                // Root insets are null until the decor view is attached to a window. Calling this
                // before the activity's window is shown yields no cutout, and the device-specific
                // checks decide instead.
                DisplayCutout cutout = activity.getWindow().getDecorView().getRootWindowInsets() != null ? activity.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout() : null;
                if (cutout != null) {
                    ret = true;
                } else {
                    ret = false;
                }
            } catch (Exception e) {
                // Any failure leaves ret false, so the later probes still run.
                e.printStackTrace();
            }
        }
        // Xiaomi
        if (!ret) {
            // Patch 1783 receives the property name and returns its integer value. A value of 1
            // means a cutout, and any other value forces ret to false.
            PatchProxyResult miuiResult = PatchProxy.proxy(new Object[]{"ro.miui.notch", activity}, null, changeQuickRedirect, true, 1783, new Class[]{String.class, Activity.class}, Integer.TYPE);
            if (miuiResult.isSupported) {
                if (((Integer) miuiResult.result).intValue() == 1) {
                    ret = true;
                } else {
                    ret = false;
                }
            } else {
                boolean isMiui = false;
                // Patch 1787 may answer whether this device type applies. Otherwise the presence
                // of the miui.os.Build class decides it.
                PatchProxyResult isMiuiResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1787, new Class[0], Boolean.TYPE);
                if (isMiuiResult.isSupported) {
                    isMiui = ((Boolean) isMiuiResult.result).booleanValue();
                } else {
                    try {
                        // Success only proves the class exists. Any exception leaves isMiui false
                        // and skips the property read.
                        Class.forName("miui.os.Build");
                        isMiui = true;
                    } catch (Exception e2) {
                    }
                }
                if (isMiui) {
                    Class<?> tmpClass = null;
                    try {
                        // android.os.SystemProperties is a hidden platform class, so it is reached
                        // by reflection. getInt(key, 0) returns the default 0 when the property is
                        // unset.
                        tmpClass = activity.getClassLoader().loadClass("android.os.SystemProperties");
                        Method method = tmpClass.getMethod("getInt", new Class[]{String.class, Integer.TYPE});
                        // getInt is static, so the receiver argument is ignored. A property value
                        // of 1 sets ret true, and any other value, including the default 0, sets
                        // it false.
                        if (1 == ((Integer) method.invoke(tmpClass, new Object[]{new String("ro.miui.notch"), new Integer(0)})).intValue()) {
                            ret = true;
                        } else {
                            ret = false;
                        }
                    } catch (ClassNotFoundException e3) {
                        e3.printStackTrace();
                    } catch (NoSuchMethodException e4) {
                        e4.printStackTrace();
                    } catch (IllegalAccessException e5) {
                        e5.printStackTrace();
                    } catch (IllegalArgumentException e6) {
                        e6.printStackTrace();
                    } catch (InvocationTargetException e7) {
                        e7.printStackTrace();
                    }
                }
            }
        }
        // Huawei
        if (!ret) {
            PatchProxyResult huaweiResult = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 1784, new Class[]{Context.class}, Boolean.TYPE);
            if (huaweiResult.isSupported) {
                ret = ((Boolean) huaweiResult.result).booleanValue();
            } else {
                try {
                    // The class is looked up through the activity's class loader. Throwable is
                    // caught, so a missing class or method on other devices just leaves ret false.
                    Class<?> HwNotchSizeUtil = activity.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
                    // hasNotchInScreen is invoked statically with no arguments, and its Boolean
                    // result becomes ret.
                    ret = ((Boolean) HwNotchSizeUtil.getMethod("hasNotchInScreen", new Class[0]).invoke(HwNotchSizeUtil, new Object[0])).booleanValue();
                } catch (Throwable th) {
                }
            }
        }
        // OPPO
        if (!ret) {
            PatchProxyResult oppoResult = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 1786, new Class[]{Context.class}, Boolean.TYPE);
            if (oppoResult.isSupported) {
                ret = ((Boolean) oppoResult.result).booleanValue();
            } else {
                // Patch 1788 may supply the final feature string. Otherwise the replace below
                // rewrites the "kllk" token in this name before the lookup.
                String oppoFeature = "com.kllk.feature.screen.heteromorphism";
                PatchProxyResult featureResult = PatchProxy.proxy(new Object[]{oppoFeature}, null, changeQuickRedirect, true, 1788, new Class[]{String.class}, String.class);
                if (!featureResult.isSupported) {
                    // builds the OPPO feature name from the masked one
                    oppoFeature = TextUtils.isEmpty(oppoFeature) ? "" : oppoFeature.replace("kllk", "oppo");
                } else {
                    oppoFeature = (String) featureResult.result;
                }
                // hasSystemFeature reports whether the package manager advertises this feature
                // name and returns false for names it does not know.
                ret = activity.getPackageManager().hasSystemFeature(oppoFeature);
            }
        }
        // vivo
        if (!ret) {
            PatchProxyResult vivoResult = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 1785, new Class[]{Context.class}, Boolean.TYPE);
            if (vivoResult.isSupported) {
                ret = ((Boolean) vivoResult.result).booleanValue();
            } else {
                try {
                    // Same reflective pattern as above: a static isFeatureSupport(int) on a class
                    // present only on some devices. Any Throwable leaves ret false.
                    Class<?> HwFtFeatureUtil = activity.getClassLoader().loadClass("android.util.FtFeature");
                    ret = ((Boolean) HwFtFeatureUtil.getMethod("isFeatureSupport", new Class[]{Integer.TYPE}).invoke(HwFtFeatureUtil, new Object[]{32})).booleanValue();
                } catch (Throwable th2) {
                }
            }
        }
        // Example: on API 28 or later with a cutout present, ret is true after the first check,
        // and all four device-specific blocks are skipped.
        return ret;
    }

    public static float getStatusBarHeight(Activity activity) {
        // Patch point 1778 can supply the height directly.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 1778, new Class[]{Activity.class}, Float.TYPE);
        if (result.isSupported) {
            return ((Float) result.result).floatValue();
        }
        int statusBarHeight;
        Resources resources = activity.getResources();
        // Looks up the platform's status_bar_height dimension by name. getIdentifier returns 0
        // when no such resource exists, hence the > 0 test.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = resources.getDimensionPixelSize(resourceId);
        } else {
            // Fallback estimate of 24dp on API 23 and up and 25dp below, scaled by density and
            // rounded up. For example, at density 3.5 below API 23, 25 × 3.5 = 87.5, which ceil
            // turns into 88 px.
            statusBarHeight = (int) Math.ceil((double) (resources.getDisplayMetrics().density * ((float) (Build.VERSION.SDK_INT >= 23 ? 24 : 25))));
        }
        // Returned as a float, although it is always a whole number of pixels.
        return (float) statusBarHeight;
    }

    /**
     * The screen width in pixels.
     */
    public static int getWidth(Context context) {
        // Same source as getScreenSize()[0], so it excludes whatever the resource metrics leave
        // out.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * dp to pixels, rounded: 40dp at density 3 gives 120.
     */
    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds halves up only for positive values. For -1dp at
        // density 3, -3 + 0.5 = -2.5 truncates to -2.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
