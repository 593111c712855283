/*
 * Turns connectivity broadcasts into a network type code and passes it to MainActivity's static
 * networkListener. onReceive ignores other actions and computes the code from the active
 * NetworkInfo unless a patch on HttpUtil supplies it. It does nothing further when no listener is
 * set.
 */
package com.dortetix.manager.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.net.HttpUtil;

import com.dortetix.h5game.MainActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class NetBroadcastReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;

    // 由 MainActivity 实现，用于接收网络状态变化
    static public interface NetworkChangeListener {
        void onNetworkChanged(int networktype);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        int i;
        if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 1218, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, HttpUtil.changeQuickRedirect, true, 1219, new Class[]{Context.class}, Integer.TYPE);
            if (result.isSupported) {
                i = ((Integer) result.result).intValue();
            } else {
                // 1 表示 WiFi，0 表示移动网络，其余情况为 -1
                NetworkInfo activeNetworkInfo = ((ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                // Example: a connected Wi-Fi network gives 1 and connected mobile data gives 0. No
                // network, a network that is not connected, or any other type gives -1.
                if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                    i = -1;
                } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    i = 1;
                } else if (activeNetworkInfo.getType() != ConnectivityManager.TYPE_MOBILE) {
                    i = -1;
                } else {
                    i = 0;
                }
            }
            // Reading the listener once into a local means a reset of the static field between the
            // null check and the call cannot affect this delivery.
            NetworkChangeListener networkChangeListener = MainActivity.networkListener;
            if (networkChangeListener != null) {
                ((MainActivity) networkChangeListener).onNetworkChanged(i);
            }
        }
    }
}
