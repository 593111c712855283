/*
 * Produces a device identifier by trying several sources in order. These are a preset value, then
 * the telephony device id when READ_PHONE_STATE is granted and the id passes a sanity check, then
 * a uuid saved earlier in shared preferences. Failing all of those, it builds a new uuid from the
 * Android id and build fields and saves it for later calls. A do-while(false) block lets each step
 * break out to the single return.
 */
package app.device;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import lockscreen.model.AdItem;
import lockscreen.util.AppUtils;

import java.util.Random;
import java.util.UUID;

/**
 * 获取设备信息 deviceId
 */
public class DeviceInfo {

    public static final class ProviderHolder {
        /**
         * Created when ProviderHolder is first loaded and shared by all callers through this
         * field.
         */
        public static DeviceInfo instance = new DeviceInfo();
    }

    /**
     * resolveDeviceId returns it as is when non-empty and never writes it, so each call without it
     * repeats the lookup.
     */
    public String cachedId;
    public String fallbackId;

    public AdItem info;
    public String appKey;

    /**
     * 有预设id时直接返回;否则获取设备的IMEI号,如无效,则使用已保存的uuid,
     * 或由android id与设备信息生成uuid并保存, android id无效时使用随机数
     *
     * @param context 上下文
     */
    public String resolveDeviceId(Context context) {
        String deviceId = "";

        if (!AppUtils.isEmptyText(cachedId)) {
            deviceId = cachedId;
        } else {
            do {
                // A null context yields the empty string.
                if (AppUtils.isNull(context)) {
                    break;
                }

                if (AppUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                    final TelephonyManager tm = (TelephonyManager) context
                            .getSystemService(Context.TELEPHONY_SERVICE);
                    if (!AppUtils.isNull(tm)) {
                        deviceId = tm.getDeviceId();
                    }
                }

                // the IMEI needs at least 3 characters and must not be one repeated character
                boolean valid = !TextUtils.isEmpty(deviceId) && deviceId.length() >= 3;
                if (valid) {
                    int same = 0;
                    // Counts adjacent equal characters: "000000000000000" (15 chars) gives 14,
                    // equal to length - 1, so it is rejected; "112233" gives 3 of a possible 5 and
                    // passes.
                    for (int i = 0; i < deviceId.length() - 1; i++) {
                        if (deviceId.charAt(i) == deviceId.charAt(i + 1)) {
                            same++;
                        }
                    }
                    valid = same != deviceId.length() - 1;
                }

                if (valid) {
                    break;
                }

                SharedPreferences preferences = context.getSharedPreferences(
                        "device_uuid", Context.MODE_PRIVATE);
                // A uuid saved by an earlier call is returned before any new one is generated, so
                // the generated id stays stable across calls.
                deviceId = preferences.getString("uuid", null);
                if (!TextUtils.isEmpty(deviceId)) {
                    break;
                }

                String androidId = AppUtils.getAndroidId(context);
                // known invalid value: replace it with random hex
                if ("9774d56d682e549c".equals(androidId)) {
                    Random random = new Random();
                    androidId = Integer.toHexString(random.nextInt())
                            + Integer.toHexString(random.nextInt())
                            + Integer.toHexString(random.nextInt());
                }

                // uuid built from the android id and build fields, then stored
                final UUID id = new UUID(androidId.hashCode(),
                        new StringBuffer().append(Build.BRAND).append("/")
                                .append(Build.PRODUCT).append("/")
                                .append(Build.DEVICE).append("/")
                                .append(Build.ID).append("/")
                                .append(Build.VERSION.INCREMENTAL)
                                .toString().hashCode());
                deviceId = id.toString();
                // apply writes asynchronously, and the id is returned at once.
                context.getSharedPreferences("device_uuid", Context.MODE_PRIVATE).edit()
                        .putString("uuid", deviceId).apply();
            } while (false);
        }
        return deviceId;
    }

}
