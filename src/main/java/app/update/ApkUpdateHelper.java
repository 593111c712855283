/*
 * Drives the app's own APK update through a shared instance. checkVersion starts UpdateCheckTask
 * on a new thread, and that task calls prepareApk. prepareApk reuses a cached APK whose MD5 equals
 * GameConfig.logPath; otherwise it downloads at once when GameConfig.forceUpdateLevel is 1 or
 * more, or flags pendingDownload and notifies the page. ApkDownloadCallback reports progress,
 * checks the MD5 when the download is done and calls prepareApk again on a mismatch or failure.
 * onDownloadFinished then offers the install by page callback or dialog, and installApk hands the
 * file name to DownloadHelper.
 */
package app.update;

import android.text.TextUtils;
import android.util.Log;

import app.util.StringUtil2;
import app.core.GameConfig;
import app.core.HashUtil;
import app.bridge.JsCallbacks;
import app.update.patch.PatchUpdater;
import device.info.DeviceUtils;
import app.dialog.DownloadDialog;

import com.dortetix.h5game.MainActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class ApkUpdateHelper {
    /**
     * When a PatchProxy call reports isSupported, a loaded patch has run instead and the method
     * body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static ApkUpdateHelper instance;
    public ApkDownloader downloader;
    public DownloadCallback callback;
    public String downloadUrl;
    public String fileName;
    public boolean installReady = false;
    /**
     * Lets the forced-path install dialog appear once; it is only ever set true here, so later
     * finishes in this instance show no dialog.
     */
    public boolean dialogShown = false;//弹出安装弹窗

    /**
     * Set when a non-forced update leaves the download to the page.
     */
    public boolean pendingDownload = false;
    public String version;

    /**
     * needUpdate true deletes any cached APK; false lets a cached file with a matching MD5 skip
     * the download.
     */
    public static void prepareApk(ApkUpdateHelper helper, boolean needUpdate) {
        if (!PatchProxy.proxy(new Object[]{needUpdate ? (byte) 1 : (byte) 0}, helper, changeQuickRedirect, false, 148, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            // Plain concatenation, so GameConfig.userToken must end with a separator;
            // startDownload writes to this same path.
            File dest = new File(GameConfig.userToken + helper.fileName);
            if (dest.exists()) {
                if (needUpdate) {
                    dest.delete();
                } else {
                    try {
                        InputStream in = new FileInputStream(dest);
                        String recMd5 = HashUtil.computeMd5(in);
                        in.close();
                        // The file is reused only when GameConfig.logPath is non-empty and equals
                        // the file's MD5; read errors are printed and also fall through to a new
                        // download.
                        boolean equalMd5 = !TextUtils.isEmpty(GameConfig.logPath) && recMd5.equals(GameConfig.logPath);
                        if (equalMd5) {
                            helper.onDownloadFinished();
                            return;
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }
            // Level 1 or more downloads straight away; lower levels notify the page with
            // onApkDownload instead.
            if (GameConfig.forceUpdateLevel >= 1) {
                helper.startDownload();
            } else {
                helper.pendingDownload = true;
                JsCallbacks.invokeCallback("onApkDownload", 1, true, false);
            }
        }
    }

    /**
     * Reached from prepareApk's cache hit and from a verified download; it reports "2" with the
     * installed version code, then branches on GameConfig.forceUpdateLevel.
     */
    public final void onDownloadFinished() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 150, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PatchUpdater.reportShellUpdate("2", DeviceUtils.getAppVersionCode(MainActivity.appContext) + "", GameConfig.accessToken, GameConfig.sessionId, GameConfig.sessionId);
        Log.d("APKUpdateHelper", "apk下载完成，准备安装。。。");
        if (GameConfig.forceUpdateLevel < 1) {
            installReady = true;
            boolean showCustomDialog = true;
            // On a platformType other than 1 the page decides when to install via onApkReady;
            // platform 1 shows a native prompt, using GameConfig.updateMessage when it is set.
            if (GameConfig.platformType != 1) {
                JsCallbacks.invokeCallback("onApkReady", 1, true, true);
            } else {
                String message = TextUtils.isEmpty(GameConfig.updateMessage) ? "新版本已经准备完毕，是否安装？" : GameConfig.updateMessage;
                DownloadDialog.ActionCallback callback = new DownloadDialog.ActionCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onAction(DownloadDialog dialog) {
                        if (!PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 154, new Class[]{DownloadDialog.class}, Void.TYPE).isSupported) {
                            installApk();
                        }
                    }
                };
                // DownloadDialog's patch hook may handle the prompt; showInternal runs only when
                // it does not.
                if (!PatchProxy.proxy(new Object[]{"更新", message, (byte) 1, callback}, null, DownloadDialog.changeQuickRedirect, true, 1531, new Class[]{String.class, String.class, Boolean.TYPE, DownloadDialog.ActionCallback.class}, Void.TYPE).isSupported) {
                    DownloadDialog.showInternal("更新", message, false, 0, showCustomDialog, callback);
                }
            }
        } else {
            if (dialogShown) {
                return;
            }
            dialogShown = true;
            DownloadDialog.show("更新", "新版本已经准备完毕，点击开始安装。", new DownloadDialog.ActionCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAction(DownloadDialog dialog) {
                    if (!PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 155, new Class[]{DownloadDialog.class}, Void.TYPE).isSupported) {
                        installApk();
                    }
                }
            });
        }
    }

    /**
     * fileName is the text after the last slash of GameConfig.storagePath, e.g. a/b/game.apk gives
     * game.apk; with no slash the whole string is used. The single callback object keeps its
     * retryCount across every attempt.
     */
    public ApkUpdateHelper() {
        this.pendingDownload = false;
        downloadUrl = GameConfig.storagePath;//apk下载地址
        int i = downloadUrl.lastIndexOf("/");
        this.fileName = downloadUrl.substring(i + 1);
        this.downloader = new ApkDownloader();
        this.callback = new ApkDownloadCallback();
    }

    public static ApkUpdateHelper getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 146, new Class[0], ApkUpdateHelper.class);
        if (proxy.isSupported) {
            return (ApkUpdateHelper) proxy.result;
        }
        if (instance == null) {
            synchronized (ApkUpdateHelper.class) {
                if (instance == null) {
                    instance = new ApkUpdateHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Runs the update check (UpdateCheckTask) on a thread of its own when the version check at the
     * start offered an APK (GameConfig.storagePath) whose version (GameConfig.accessToken) is above
     * this app's version code; with needPermission the storage permission is asked first (2031).
     */
    public void checkVersion(boolean needPermission) {
        int current = DeviceUtils.getAppVersionCode(MainActivity.appContext);
        int offered;
        // A non-integer offer parses as 0 and never updates; e.g. installed 12 with an offer of "
        // 13 " starts the task, while an offer of 12 returns.
        try {
            offered = Integer.parseInt(GameConfig.accessToken.trim());
        } catch (NumberFormatException e) {
            offered = 0;
        }
        if (TextUtils.isEmpty(GameConfig.storagePath) || offered <= current) {
            return;
        }
        // Runs off the caller's thread, since the task reads and writes apkVer.ini and may hash a
        // cached APK.
        new Thread(new UpdateCheckTask(this, String.valueOf(current), needPermission)).start();
    }

    public void startDownload() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 149, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.downloader.download(downloadUrl, GameConfig.userToken + fileName, this.callback);
    }

    public void installApk() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 151, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        DownloadHelper.installByName(fileName);
    }

    public void cancelDownload() {
        // Only raises the downloader's cancelled flag; nothing here waits for the download to
        // stop.
        this.downloader.cancelled = true;
    }

    public class ApkDownloadCallback implements DownloadCallback {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Shared by failures and MD5 mismatches and never reset here: counts 1 and 2 retry, 3
         * stops, so at most two retry calls to prepareApk happen over this callback's life.
         */
        public int retryCount;

        public ApkDownloadCallback() {
            this.retryCount = 0;
        }

        /**
         * Connect, start, pause, wait, resume, cancel and retry events are ignored.
         */
        @Override
        public void onConnect(HttpURLConnection conn) {
        }

        @Override
        public void onStart(long downloaded) {
        }

        @Override
        public void onPause(long downloaded) {
        }

        @Override
        public void onWait(long downloaded) {
        }

        @Override
        public void onResume(long downloaded) {
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onRetry(long downloaded, int responseCode) {
        }

        @Override
        public void onProgress(long downloaded, long total) {
            if (PatchProxy.proxy(new Object[]{Long.valueOf(downloaded), Long.valueOf(total)}, this, changeQuickRedirect, false, 157, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // The native progress dialog appears only for forced updates when
            // app.bridge2.GameConfig.authStateCode is 1; the page gets every progress callback.
            if (GameConfig.forceUpdateLevel >= 1 && app.bridge2.GameConfig.authStateCode == 1) {
                // Percent uses double division, e.g. 512 of 2048 bytes gives 25; a zero total
                // yields Infinity or NaN, which the cast turns into Integer.MAX_VALUE or 0.
                DownloadDialog.showProgress("更新", TextUtils.isEmpty(GameConfig.updateMessage) ? "发现新版本，努力下载中~" : GameConfig.updateMessage, true,
                        (int) ((double) downloaded / total * 100.0), null);
            }
            JsCallbacks.invokeCallback("startApkDownLoad", 1,
                    StringUtil2.newBuilderWithLong("{\"currentLocation\":", downloaded, ",\"fileSize\":").append(total)
                    .append(",\"msg\":\"progress\"}").toString(), false);
        }

        @Override
        public void onDownloaded(File file) {
            if (PatchProxy.proxy(new Object[]{file}, this, changeQuickRedirect, false, 158, new Class[]{File.class}, Void.TYPE).isSupported) {
                return;
            }
            try {
                InputStream in = new FileInputStream(file);
                String recMd5 = HashUtil.computeMd5(in);
                in.close();
                // Only an MD5 equal to GameConfig.logPath counts as complete; the page then gets a
                // finish message fixed at 100 of 100 before onDownloadFinished runs.
                if (recMd5.equals(GameConfig.logPath)) {
                    JsCallbacks.invokeCallback("startApkDownLoad", 1, "{\"currentLocation\":100,\"fileSize\":100,\"msg\":\"finish\"}", true);
                    onDownloadFinished();
                } else {
                    Log.e("APKUpdateHelper", "\u4e0b\u8f7d\u5b8c\u6210MD5\u4e0d\u5339\u914d\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01");
                    this.retryCount++;
                    if (this.retryCount < 3) {
                        // With needUpdate true the bad file is deleted first; on a non-forced
                        // update this only notifies the page rather than downloading again.
                        ApkUpdateHelper.prepareApk(ApkUpdateHelper.this, true);
                    }
                }
            } catch (IOException ex) {
                // A hashing I/O error is logged but neither counts toward retryCount nor retries.
                ex.printStackTrace();
                Log.e("APKUpdateHelper", "下载后安装失败 onComplete!!!!!!");
            }
        }

        @Override
        public void onFailed() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 156, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            this.retryCount++;
            Log.e("APKUpdateHelper", "下载失败 onFail!!!!!!");
            if (this.retryCount < 3) {
                ApkUpdateHelper.prepareApk(ApkUpdateHelper.this, true);
            }
        }
    }
}
