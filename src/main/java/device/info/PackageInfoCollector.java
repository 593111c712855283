/*
 * Adds this app's package name, version code, display name and a register time to a report JSON.
 * It also saves the display name and register time in ChannelHelper for later calls.
 */
package device.info;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.GameConfig;
import app.raldetor.ChannelHelper;

public class PackageInfoCollector {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns false only when the package manager cannot find this package. A JSONException is
     * swallowed and still returns true, which can leave the later keys unset.
     */
    public boolean putPackageInfo(Context context, JSONObject reportData) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, reportData}, this, changeQuickRedirect, false, 965, new Class[]{Context.class, JSONObject.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        String packageName = context.getPackageName();
        try {
            PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            try {
                reportData.put("package", packageName);
                reportData.put("version_code", pkgInfo.versionCode);
                // GameConfig.retryCount gets the version code only while it is still 0, so this
                // code never overwrites a non-zero value.
                if (GameConfig.retryCount == 0) {
                    GameConfig.retryCount = pkgInfo.versionCode;
                }
                // labelRes is 0 when the label is not a string resource, so the display name is
                // added only for resource labels.
                if (pkgInfo.applicationInfo != null && pkgInfo.applicationInfo.labelRes > 0) {
                    reportData.put("display_name", context.getString(pkgInfo.applicationInfo.labelRes));
                    ChannelHelper.getInstance().putString("display_name", context.getString(pkgInfo.applicationInfo.labelRes));
                }
                // A register_time of 0 from ChannelHelper means none is stored. The first call
                // stores the current time, and later calls report that same first value.
                long registerTime = ChannelHelper.getInstance().getLong("register_time");
                if (registerTime == 0) {
                    registerTime = System.currentTimeMillis();
                    ChannelHelper.getInstance().putLong("register_time", registerTime);
                }
                reportData.put("register_time", registerTime);
            } catch (JSONException e) {
            }
            return true;
        } catch (PackageManager.NameNotFoundException e2) {
            return false;
        }
    }
}
