/*
 * Runs the background part of an update check. It compares the version stored in apkVer.ini under
 * GameConfig.userToken with GameConfig.accessToken. On a change it saves the new value, reports
 * "1" with the source version and asks prepareApk to discard any cached APK. prepareApk then runs
 * directly or, when needPermission is set, from the callback of a storage permission request.
 */
package app.update;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.util.StringUtil2;
import app.core.GameConfig;
import app.update.patch.PatchUpdater;
import app.raldetor.FileHelper;
import app.calendar.PermissionHelper;

import com.dortetix.h5game.MainActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.util.Properties;

public class UpdateCheckTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final ApkUpdateHelper helper;

    /**
     * The installed version code as text, passed on in the report.
     */
    public final String source;
    public final boolean needPermission;

    public UpdateCheckTask(ApkUpdateHelper helper, String source, boolean needPermission) {
        this.helper = helper;
        this.source = source;
        this.needPermission = needPermission;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 152, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        boolean needUpdate = false;
        String version_path = StringUtil2.buildPath(new StringBuilder(), GameConfig.userToken, "apkVer.ini");
        File versionFile = new File(version_path);
        Properties properties = FileHelper.loadProperties(versionFile);
        // Worked example: a stored ver of 12 and an offer of 13 mark an update and rewrite the
        // file to 13; the next run finds 13 equal, so a cached APK with a matching MD5 can be
        // reused.
        helper.version = properties.getProperty("ver");
        // a stored version that differs from the current one marks a new update
        if (TextUtils.isEmpty(helper.version) || !helper.version.equals(GameConfig.accessToken)) {
            needUpdate = true;
            helper.version = GameConfig.accessToken;
            properties.setProperty("ver", helper.version);
            FileHelper.saveProperties(versionFile, properties);
            PatchUpdater.reportShellUpdate("1", source, GameConfig.accessToken, GameConfig.sessionId, GameConfig.sessionId);
        }

        // Copied to an effectively final local so the anonymous callback can capture it.
        boolean finalUpdate = needUpdate;
        if (needPermission) {
            PermissionHelper.getInstance().requestPermissions((MainActivity) MainActivity.appContext, "READ_EXTERNAL_STORAGE,WRITE_EXTERNAL_STORAGE", 2031, new Handler.Callback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean handleMessage(@NonNull Message msg) {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 153, new Class[]{Message.class}, Boolean.TYPE);
                    if (proxy.isSupported) {
                        return ((Boolean) proxy.result).booleanValue();
                    }
                    // msg is not inspected, so the APK is prepared whatever the permission
                    // outcome.
                    ApkUpdateHelper.prepareApk(helper, finalUpdate);
                    return false;
                }
            });
        } else {
            ApkUpdateHelper.prepareApk(helper, finalUpdate);
        }
    }
}
