/*
 * Static helpers that read device and app facts for reporting: a carrier code, a device id, the
 * last known location, the app version, the network generation, whether one package is installed,
 * and vibration. The device id is cached in ChannelHelper under "device_id" and falls back to the
 * "oaid" and "generate_id" values stored there; OaidListener writes "oaid". Each method except
 * isReported first gives PatchProxy a chance to run a hot patch and returns the patch's result if
 * one is supported.
 */
package device.info;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.reflect.Method;
import java.util.List;

import app.raldetor.ChannelHelper;

public class DeviceUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /** The enter-game event (6000/70) was reported by this process. */
    public static boolean reported;

    /** Whether the enter-game event was reported already; marks it reported. */
    public static boolean isReported() {
        // Returns the previous value and sets the flag, so the first call in a process gets false
        // and every later call gets true.
        boolean was = reported;
        reported = true;
        return was;
    }

    /**
     * Returns 0 when there is no SIM operator, and 99 when mobile data is off or reads as off.
     * Otherwise it returns 1, 2 or 3 from the operator code, or 99 for any code not listed below.
     */
    public static int getCarrierType(Context context) {
        boolean mobileDataEnabled = false;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 951, new Class[]{Context.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // The SIM check and the mobile-data check each have their own patch id, so a patch can
        // replace that one step while the rest of the method runs unpatched.
        PatchProxyResult simResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 953, new Class[]{Context.class}, Boolean.TYPE);
        boolean hasSim;
        if (simResult.isSupported) {
            hasSim = ((Boolean) simResult.result).booleanValue();
        } else {
            String iccId = ((TelephonyManager) context.getSystemService("phone")).getSimOperator();
            hasSim = !TextUtils.isEmpty(iccId);
        }
        if (!hasSim) {
            return 0;
        }
        PatchProxyResult dataResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 954, new Class[]{Context.class}, Boolean.TYPE);
        if (dataResult.isSupported) {
            mobileDataEnabled = ((Boolean) dataResult.result).booleanValue();
        } else {
            try {
                // Mobile data state is read by reflection on a non-public ConnectivityManager
                // method. Any failure leaves it false, which makes the method return 99.
                Method method = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
                method.setAccessible(true);
                Object tempResult = method.invoke((ConnectivityManager) context.getSystemService("connectivity"));
                mobileDataEnabled = ((Boolean) tempResult).booleanValue();
            } catch (Throwable e) {
                Log.d("isMobileDataEnabled", "Check mobile data encountered exception");
            }
        }
        if (!mobileDataEnabled) {
            return 99;
        }
        // 按SIM运营商代码区分：3 联通，1 移动，2 电信，其他为99
        String operator = ((TelephonyManager) context.getSystemService("phone")).getSimOperator();
        if ("46001".equals(operator) || "46006".equals(operator) || "46009".equals(operator)) {
            return 3;
        }
        if ("46000".equals(operator) || "46002".equals(operator) || "46004".equals(operator) || "46007".equals(operator)) {
            return 1;
        }
        if ("46003".equals(operator) || "46005".equals(operator) || "46011".equals(operator)) {
            return 2;
        }
        return 99;
    }

    @TargetApi(11)
    public static String getDeviceId(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 949, new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // A cached id is reused unless it is empty or contains "null" or "unknown". For example,
        // "unknown123" is discarded and a new id is worked out.
        String deviceIdCache = ChannelHelper.getInstance().getString("device_id");
        if (deviceIdCache != null && !deviceIdCache.isEmpty() && !deviceIdCache.contains("null") && !deviceIdCache.contains("unknown")) {
            return deviceIdCache;
        }
        String deviceId = deviceIdCache;
        try {
            // Below API 23 the telephony id is read directly. From API 23 on it needs
            // READ_PHONE_STATE; without that permission Build.SERIAL is used instead.
            if (Build.VERSION.SDK_INT < 23) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
                if (telephonyManager == null) {
                    deviceId = Build.SERIAL;
                } else {
                    deviceId = telephonyManager.getDeviceId();
                }
            } else if (context.checkSelfPermission("android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
                deviceId = Build.SERIAL;
            } else {
                TelephonyManager telephonyManager2 = (TelephonyManager) context.getSystemService("phone");
                deviceId = telephonyManager2.getDeviceId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Fallback order is the stored oaid, unless it is empty or contains "unknown", then
        // generate_id. The result is written back as the new cache with no further check.
        if (deviceId == null || deviceId.isEmpty() || deviceId.contains("null") || deviceId.contains("unknown")) {
            deviceId = ChannelHelper.getInstance().getString("oaid");
            if (TextUtils.isEmpty(deviceId) || deviceId.contains("unknown")) {
                deviceId = ChannelHelper.getInstance().getString("generate_id");
            }
        }
        ChannelHelper.getInstance().putString("device_id", deviceId);
        return deviceId;
    }

    /**
     * Returns "lat_lon" from the most accurate last known fix over the enabled providers, or
     * "0.0_0.0" when none has a fix. On API 23 and up it returns "" when neither location
     * permission is granted. That check sits inside the loop, so with no enabled providers the
     * result is "0.0_0.0" even without permission.
     */
    public static String getLocationString(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 952, new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        double latitude = 0.0d;
        double longitude = 0.0d;
        LocationManager locationManager = (LocationManager) context.getSystemService("location");
        List<String> providers = locationManager.getProviders(true);
        Location bestLocation = null;
        for (String provider : providers) {
            if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            Location l = locationManager.getLastKnownLocation(provider);
            // A lower getAccuracy value is a smaller error radius in meters, so the smaller value
            // wins; for example, 20 beats 50.
            if (l != null && (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy())) {
                bestLocation = l;
            }
        }
        if (bestLocation != null) {
            double latitude2 = bestLocation.getLatitude();
            longitude = bestLocation.getLongitude();
            latitude = latitude2;
        }
        return latitude + "_" + longitude;
    }

    /**
     * Returns this package's versionCode, or 0 if the package manager cannot find it.
     */
    public static int getAppVersionCode(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 956, new Class[]{Context.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        int version = 0;
        try {
            PackageManager packageManager = context.getApplicationContext().getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            version = packInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Returns "wifi", a mobile generation "2g" to "5g", or a raw subtype name. It returns "" when
     * context is null or no network is connected.
     */
    public static String getNetworkType(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 950, new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String netName = "";
        if (context == null) {
            return "";
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            return "";
        }
        // Any other connected type returns "".
        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            netName = "wifi";
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            String netName2 = networkInfo.getSubtypeName();
            int subtype = networkInfo.getSubtype();
            if (subtype != 20) {
                switch (subtype) {
                    case 1:
                    case 2:
                    case 4:
                    case 7:
                    case 11:
                        netName = "2g";
                        break;
                    case 3:
                    case 5:
                    case 6:
                    case 8:
                    case 9:
                    case 10:
                    case 12:
                    case 14:
                    case 15:
                        netName = "3g";
                        break;
                    case 13:
                        netName = "4g";
                        break;
                    // Subtypes not listed use the subtype name. TD-SCDMA, WCDMA and CDMA2000 (any
                    // case) become "3g", and any other name is returned unchanged.
                    default:
                        if (netName2.equalsIgnoreCase("TD-SCDMA") || netName2.equalsIgnoreCase("WCDMA") || netName2.equalsIgnoreCase("CDMA2000")) {
                            netName2 = "3g";
                        }
                        netName = netName2;
                        break;
                }
            } else {
                netName = "5g";
            }
        }
        return netName;
    }

    /**
     * Scans the installed package list, obtained through ChannelHelper's context, for one fixed
     * package name. It returns true on the first match and false when there is no match or the
     * list is null.
     */
    public static boolean isWeChatInstalled() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 959, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        List<PackageInfo> packageInfos = ChannelHelper.getInstance().context.getPackageManager().getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                if (packName.equals("com.tencent.mm")) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * The pattern {0, ms} starts at once and vibrates for ms. repeat is the pattern index to loop
     * from, and -1 plays it once. Returns false when the device has no vibrator.
     */
    public static boolean vibrate(int ms, int repeat, Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(ms), new Integer(repeat), context}, null, changeQuickRedirect, true, 947, new Class[]{Integer.TYPE, Integer.TYPE, Context.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        Vibrator vibrator = (Vibrator) context.getSystemService("vibrator");
        if (vibrator.hasVibrator()) {
            vibrator.vibrate(new long[]{0, ms}, repeat);
            return true;
        }
        return false;
    }
}
