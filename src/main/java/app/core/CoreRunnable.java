package app.core;

import android.os.Build;
import android.util.DisplayMetrics;

import app.raldetor.ChannelHelper;

import com.dortetix.h5game.MainActivity;

import device.info.OaidListener;

import java.util.UUID;

/**
 * Posted on the UI thread at start (MainActivity.completeStartup): stores the device facts that the
 * login request, the game page and the device id read from the prefs (device_manufacturer,
 * device_brand, device_model, os_version, resolution, is_harmony_os, generate_id) and starts the
 * OAID lookup (prefs oaid/aaid).
 */
public class CoreRunnable implements Runnable {

    @Override
    public void run() {
        ChannelHelper prefs = ChannelHelper.getInstance();
        prefs.putString("device_manufacturer", Build.MANUFACTURER);
        prefs.putString("device_brand", Build.BRAND);
        prefs.putString("device_model", Build.MODEL);
        prefs.putString("os_version", Build.VERSION.RELEASE);
        DisplayMetrics metrics = MainActivity.appContext.getResources().getDisplayMetrics();
        prefs.putString("resolution", metrics.widthPixels + "*" + metrics.heightPixels);
        prefs.putBoolean("is_harmony_os", isHarmonyOs());
        if (prefs.getString("generate_id").isEmpty()) {
            prefs.putString("generate_id", UUID.randomUUID().toString().replace("-", ""));
        }
        new OaidListener().initOaid(MainActivity.appContext);
    }

    private static boolean isHarmonyOs() {
        try {
            Class<?> buildEx = Class.forName("com.huawei.system.BuildEx");
            return "harmony".equalsIgnoreCase(String.valueOf(buildEx.getMethod("getOsBrand").invoke(buildEx)));
        } catch (Throwable t) {
            return false;
        }
    }
}
