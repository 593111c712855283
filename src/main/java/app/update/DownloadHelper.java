/*
 * Runs general downloads into the GameConfig.userToken directory and offers static helpers for
 * installing an APK and for checking whether a package is installed. A download is set up in the
 * call order create, setUrl, start. start registers the helper in the static activeDownloads map
 * under its URL, and onCancel, onFailed and onDownloaded remove it again. Progress and completion
 * are passed on to the optional listener. installByName builds the file path and installApkFile
 * launches the system installer.
 */
package app.update;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import app.util.StringUtil2;
import app.core.GameConfig;

import com.dortetix.h5game.MainActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

public class DownloadHelper implements DownloadCallback {
    /**
     * Static registry of running downloads keyed by URL; a second start with the same URL replaces
     * the earlier entry.
     */
    public static Map<String, DownloadHelper> activeDownloads = new HashMap<>();
    public static ChangeQuickRedirect changeQuickRedirect;
    public ApkDownloader downloader;
    public String fileName;
    public DownloadListener2 listener;
    public String saveDir;
    public String url;

    public DownloadHelper() {
        this.downloader = new ApkDownloader();
        // Read at construction, so a later change to GameConfig.userToken does not move a download
        // already created; it is concatenated with fileName, so it must end with a separator.
        this.saveDir = GameConfig.userToken;
    }

    public static DownloadHelper create() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 159, new Class[0], DownloadHelper.class);
        return proxy.isSupported ? (DownloadHelper) proxy.result : new DownloadHelper();
    }

    public static DownloadHelper get(String url) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 162, new Class[]{String.class}, DownloadHelper.class);
        // Returns null when no download for that URL is registered.
        return proxy.isSupported ? (DownloadHelper) proxy.result : activeDownloads.get(url);
    }

    /**
     * Only sets each downloader's cancelled flag; entries leave the map when onCancel is
     * delivered.
     */
    public static void cancelAll() {
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 163, new Class[0], Void.TYPE).isSupported) {
            for (String url : activeDownloads.keySet()) {
                activeDownloads.get(url).downloader.cancelled = true;
            }
        }
    }

    public DownloadHelper setUrl(String url) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 160, new Class[]{String.class}, DownloadHelper.class);
        if (proxy.isSupported) {
            return (DownloadHelper) proxy.result;
        }
        this.url = url;
        // fileName is derived only while still empty, e.g. setUrl(a/x.apk) then setUrl(a/y.apk)
        // keeps x.apk as the name.
        if (TextUtils.isEmpty(this.fileName)) {
            int i = this.url.lastIndexOf("/");
            this.fileName = this.url.substring(i + 1);
        }
        return this;
    }

    public DownloadHelper start() {//触发下载
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 161, new Class[0], DownloadHelper.class);
        if (proxy.isSupported) {
            return (DownloadHelper) proxy.result;
        }
        // setUrl must come first; otherwise url and fileName are null and the target path ends in
        // the text null.
        activeDownloads.put(url, this);
        downloader.download(url, saveDir + this.fileName, this);
        return this;
    }

    public static void installApkFile(File file) {
        if (!PatchProxy.proxy(new Object[]{file}, null, changeQuickRedirect, true, 166, new Class[]{File.class}, Void.TYPE).isSupported) {
            Uri uri;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // From API 24 a file URI cannot be handed to another app, so a FileProvider content
            // URI with a read grant is used; older versions pass the file URI directly.
            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.getUriForFile(MainActivity.appContext, MainActivity.appContext.getPackageName() + ".APKUpdateFileProvider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // From API 26 the app needs permission to install unknown apps. Without it, the
                // settings screen for this package opens with request code 2029 and no install
                // starts, so the install has to be requested again afterwards;
                // MainActivity.appContext must be an Activity for that cast.
                if (Build.VERSION.SDK_INT >= 26 && !MainActivity.appContext.getPackageManager().canRequestPackageInstalls()) {
                    // ask the user to allow installing unknown apps first
                    if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 165, new Class[0], Void.TYPE).isSupported) {
                        ((Activity) MainActivity.appContext).startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse(StringUtil2.newBuilder("package:").append(MainActivity.appContext.getPackageName()).toString())), 2029);
                    }
                    return;
                }
            } else {
                uri = Uri.fromFile(file);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            MainActivity.appContext.startActivity(intent);
            int state = app.bridge2.GameConfig.authStateCode;
        }
    }

    /**
     * Resolves fileName in GameConfig.userToken via StringUtil2.joinPath, behind two patch hooks,
     * and passes the file to installApkFile.
     */
    public static void installByName(String fileName) {
        if (!PatchProxy.proxy(new Object[]{fileName}, null, changeQuickRedirect, true, 168, new Class[]{String.class}, Void.TYPE).isSupported) {
            String path = GameConfig.userToken;
            if (!PatchProxy.proxy(new Object[]{fileName, path}, null, changeQuickRedirect, true, 167, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                File file = new File(StringUtil2.joinPath(path, fileName));
                installApkFile(file);
            }
        }
    }

    /**
     * Start, pause, connect, resume, retry and wait events are ignored.
     */
    @Override
    public void onStart(long downloadedBytes) {
    }

    @Override
    public void onPause(long downloadedBytes) {
    }

    @Override
    public void onConnect(HttpURLConnection conn) {
    }

    @Override
    public void onResume(long downloadedBytes) {
    }

    @Override
    public void onRetry(long retryTime, int retryCount) {
    }

    @Override
    public void onWait(long waitTime) {
    }

    /**
     * Cancelled and failed downloads are dropped from the registry without telling the listener.
     */
    @Override
    public void onCancel() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 170, new Class[0], Void.TYPE).isSupported) {
            activeDownloads.remove(url);
        }
    }

    @Override
    public void onFailed() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 171, new Class[0], Void.TYPE).isSupported) {
            activeDownloads.remove(url);
        }
    }

    @Override
    public void onProgress(long downloadedBytes, long totalBytes) {
        if (!PatchProxy.proxy(new Object[]{Long.valueOf(downloadedBytes), Long.valueOf(totalBytes)}, this, changeQuickRedirect, false, 172, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            long percent = downloadedBytes / totalBytes;
            // The listener is optional; progress is dropped when none is set.
            if (this.listener != null) {
                this.listener.onProgress(downloadedBytes, totalBytes);
            }
        }
    }

    @Override
    public void onDownloaded(File file) {
        if (!PatchProxy.proxy(new Object[]{file}, this, changeQuickRedirect, false, 173, new Class[]{File.class}, Void.TYPE).isSupported) {
            // The listener sees the file before the entry leaves the registry, so get(url) still
            // finds this helper during that call.
            if (this.listener != null) {
                this.listener.onDownloaded(file);
            }
            activeDownloads.remove(url);
        }
    }

    public static boolean isAppInstalled(String PackageName) {
        boolean installed = false;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{PackageName}, null, changeQuickRedirect, true, 164, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Null or empty names report false without asking the PackageManager; an uninstalled
        // package makes getPackageInfo throw NameNotFoundException, which is logged and also gives
        // false.
        if (PackageName != null && !PackageName.isEmpty()) {
            PackageInfo packageInfo = null;
            try {
                packageInfo = MainActivity.appContext.getPackageManager().getPackageInfo(PackageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                Log.w("DownloadHelper", "isFileInstall: 没有安装");
            }
            installed = packageInfo != null;
        }
        return installed;
    }
}
