/*
 * Keeps a process-wide pool of prefetched ads and builds the ad request. requestAds gathers app,
 * device, network and screen details into a parameter map and posts it. The reply flows through
 * AdResponseCallback to an AdFetchCallback, which either fills cachedAds or hands the ads to an
 * AdLoadListener. News callbacks take ads from the front of the cache, and refillCache then tops
 * it back up toward five.
 */
package app.lockscreen.news;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.WindowManager;

import app.device.DeviceInfo;
import app.callback.AdResponseCallback;
import app.lockscreen.data.AdData;
import app.lockscreen.net.HttpHelper;
import lockscreen.util.AppUtils;
import lockscreen.util.Md5Util;

import com.sh.sdk.raldetor.business.common.Logger;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdPool {
    /**
     * Volatile is needed for the double-checked locking in getInstance, so another thread cannot
     * see a reference to a partly built pool.
     */
    public static volatile AdPool instance;
    /**
     * When false, refillCache does nothing, and NewsFetchCallback shows news without inserting
     * ads.
     */
    public boolean enabled = true;
    /**
     * Sent as the "passBack" parameter only when non-empty.
     */
    public String passBack = "";
    /**
     * Shared between callbacks that append ads and consumers that remove from index 0. Each change
     * copies the backing array, so iterating it never throws ConcurrentModificationException.
     */
    public CopyOnWriteArrayList<AdData> cachedAds = new CopyOnWriteArrayList<>();

    /**
     * Creates the pool lazily on first call; later calls return the same object.
     */
    public static AdPool getInstance() {
        if (instance == null) {
            synchronized (AdPool.class) {
                if (instance == null) {
                    instance = new AdPool();
                }
            }
        }
        return instance;
    }

    /**
     * mCount is the number of ads asked for. isPre becomes AdFetchCallback's useCache flag: true
     * sends results into cachedAds, false hands them to listener. Results come back through the
     * callback, never as a return value.
     */
    public final void requestAds(Context context, int mCount, boolean isPre, AdLoadListener listener) {
        AdFetchCallback callback = new AdFetchCallback(this, isPre, listener);
        HashMap<String, String> params = new HashMap<>();
        params.put("clientIp", AppUtils.getClientIp());
        params.put("apid", "bIf3LNIDdKQm");
        params.put("packageName", context.getPackageName());
        params.put("appVer", AppUtils.getAppVersion(context));
        // imei and imei2 are both the MD5 of the same resolved device id, so the two parameters
        // are equal.
        params.put("imei", Md5Util.md5(DeviceInfo.ProviderHolder.instance.resolveDeviceId(context)));
        params.put("imei2", Md5Util.md5(DeviceInfo.ProviderHolder.instance.resolveDeviceId(context)));
        params.put("deviceId", AppUtils.getDeviceId(context));
        String mac = "";
        try {
            // MAC address of the interface that holds the client IP
            String ip = AppUtils.getClientIp();
            if (!TextUtils.isEmpty(ip)) {
                InetAddress inetAddress = InetAddress.getByName(ip);
                if (!AppUtils.isNull(inetAddress)) {
                    NetworkInterface networkInterface = NetworkInterface.getByInetAddress(inetAddress);
                    if (!AppUtils.isNull(networkInterface)) {
                        byte[] macAddressBytes = networkInterface.getHardwareAddress();
                        if (!AppUtils.isNull(macAddressBytes)) {
                            // Each byte becomes two lowercase hex digits with a leading colon. For
                            // example, bytes 0x0A and 0xFF build ":0a:ff", and stripping the first
                            // colon gives "0a:ff".
                            StringBuilder res1 = new StringBuilder();
                            for (byte b : macAddressBytes) {
                                String hex = Integer.toHexString(b & 0xFF);
                                res1.append(hex.length() == 1 ? ":0" : ":").append(hex);
                            }
                            mac = res1.toString();
                            mac = (mac.startsWith(":") ? mac.substring(1) : mac);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure in the address or interface lookup leaves mac empty instead of aborting
            // the request.
            Logger.log(e.getMessage());
            mac = "";
        }
        params.put("mac", mac);
        params.put("os", "android");
        params.put("osVersion", Build.VERSION.RELEASE);
        // "1" = wifi, "2"/"3"/"4" = mobile network generation, "0" = none
        String network;
        if (!AppUtils.isNull(context)) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        network = "1";
                    } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        // The subtype name is kept as a fallback. Unrecognised codes send it as
                        // is, unless it matches TD-SCDMA, WCDMA or CDMA2000 (ignoring case), which
                        // map to "3".
                        network = networkInfo.getSubtypeName();
                        switch (networkInfo.getSubtype()) {
                            case 1:
                            case 2:
                            case 4:
                            case 7:
                            case 11:
                                network = "2";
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
                                network = "3";
                                break;
                            case 13:
                                network = "4";
                                break;
                            default:
                                if (!network.equalsIgnoreCase("TD-SCDMA") && !network.equalsIgnoreCase("WCDMA")
                                        && !network.equalsIgnoreCase("CDMA2000")) {
                                    break;
                                }
                                network = "3";
                                break;
                        }
                    } else {
                        network = "0";
                    }
                } else {
                    network = "0";
                }
            } else {
                network = "0";
            }
        } else {
            network = "0";
        }
        params.put("network", network);
        params.put("vendor", Build.MANUFACTURER);
        params.put("model", Build.MODEL);
        String operater = "";
        if (!AppUtils.isNull(context)) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    // getSimOperator returns the SIM's MCC+MNC digits. Any exception, such as a
                    // missing permission, is logged and leaves operater empty.
                    operater = telephonyManager.getSimOperator();
                }
            } catch (Exception e) {
                Logger.log(e.getMessage());
            }
        }
        params.put("operater", operater);
        // Width and height are the default display's size in pixels, sent as decimal strings.
        params.put("screenWidth", "" + ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth());
        params.put("screenHeight", "" + ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight());
        params.put("platform", "1");
        params.put("mStyle", "003");
        params.put("mCount", "" + mCount);
        // Reads passBack from the singleton, which is this same object whenever the pool came from
        // getInstance.
        String passBack = getInstance().passBack;
        if (!AppUtils.isEmptyText(passBack)) {
            params.put("passBack", passBack);
        }
        // The request is tagged with the context's hash code. The base URL comes from
        // ServerSettings under the "ads" key, with a built-in default.
        HttpHelper.get(context).post(context.hashCode(), app.config.ServerSettings.url("ads", "https://adsbrefrigerator.tt.cn") + "/export/VSqqAf.api", params, new AdResponseCallback(callback));
    }

    /**
     * Callers must accept null (a failed request) as well as an empty list.
     */
    public interface AdLoadListener {
        void onAdsLoaded(ArrayList<AdData> ads);
    }

    /**
     * A null listener is skipped silently, which is what lets refillCache pass null.
     */
    public static void deliverAds(AdLoadListener listener, ArrayList<AdData> ads) {
        if (!AppUtils.isNull(listener)) {
            listener.onAdsLoaded(ads);
        }
    }

    /**
     * Accepts a raw list and casts it unchecked; PoolFillListener uses it because it builds a raw
     * ArrayList.
     */
    public static void deliverAdsUnchecked(AdLoadListener listener, ArrayList ads) {
        deliverAds(listener, (ArrayList<AdData>) ads);
    }


    /**
     * Asks only for the shortfall up to five, as a prefetch with no listener. An empty cache
     * requests 5, a size of 2 requests 3, and 5 or more requests nothing.
     */
    public final void refillCache(Context context) {
        if (!enabled) {
            return;
        }

        if (AppUtils.isEmptyList(cachedAds)) {
            requestAds(context, 5, true, null);
        } else if (cachedAds.size() < 5) {
            requestAds(context, 5 - cachedAds.size(), true, null);
        }
    }
}
