/*
 * Finds the device's Wi-Fi MAC address, adds it to a report JSON under "mc" and caches it in
 * ChannelHelper under "mac_addr". On API 23 and up it first reads the hardware address of the
 * wlan0 interface. If that gives nothing it asks WifiManager, and if both give nothing it reports
 * the cached value instead.
 */
package device.info;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;

import org.json.JSONException;
import org.json.JSONObject;

import app.raldetor.ChannelHelper;

public class MacAddressHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns true unless a patch says otherwise. Socket, security and JSON exceptions are
     * swallowed, so the report may just lack "mc".
     */
    public boolean putMacAddress(Context context, JSONObject reportData) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, reportData}, this, changeQuickRedirect, false, 960, new Class[]{Context.class, JSONObject.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        String macAddr = null;
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                Enumeration<NetworkInterface> nilist = NetworkInterface.getNetworkInterfaces();
                Collection<NetworkInterface> dressList = nilist != null ? Collections.list(nilist) : null;
                if (dressList != null) {
                    for (NetworkInterface ni : dressList) {
                        if ("wlan0".equals(ni.getName())) {
                            byte[] macBytes = ni.getHardwareAddress();
                            if (macBytes != null && macBytes.length > 0) {
                                StringBuilder res1 = new StringBuilder();
                                int length = macBytes.length;
                                for (int i = 0; i < length; i++) {
                                    byte b = macBytes[i];
                                    // Each byte becomes two uppercase hex digits and a colon. The
                                    // trailing colon is removed below, giving a form such as
                                    // 0A:1B:2C:3D:4E:5F.
                                    res1.append(String.format("%02X:", Byte.valueOf(b)));
                                }
                                if (res1.length() > 0) {
                                    res1.deleteCharAt(res1.length() - 1);
                                }
                                macAddr = res1.toString();
                                // Stops at the first wlan0 interface that has a non-empty address.
                                break;
                            }
                        }
                    }
                }
            } catch (SocketException e) {
            }
        }
        if (TextUtils.isEmpty(macAddr)) {
            try {
                WifiManager wifiManager = (WifiManager) context.getSystemService("wifi");
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    macAddr = wifiInfo.getMacAddress();
                }
            } catch (SecurityException e2) {
            }
        }
        try {
            String macAddrCache = ChannelHelper.getInstance().getString("mac_addr");
            if (!TextUtils.isEmpty(macAddr)) {
                // The cache is written only when the fresh address differs from the stored one.
                if (!TextUtils.equals(macAddrCache, macAddr)) {
                    ChannelHelper.getInstance().putString("mac_addr", macAddr);
                }
                reportData.put("mc", macAddr);
            } else if (!TextUtils.isEmpty(macAddrCache)) {
                reportData.put("mc", macAddrCache);
            }
        } catch (JSONException e3) {
        }
        return true;
    }
}
