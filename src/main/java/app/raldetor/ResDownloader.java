/*
 * Downloads game resource files one at a time into local storage, naming each by its version from
 * GameConfig.settingsMap. setUrls fills the lostUrls queue and startDownload hands the first url
 * accepted by pickUrlToDownload to downloadFile. downloadFile fetches it on a new thread and then
 * calls messageCallback, which picks the next url or schedules a delayed retry. The chain runs
 * until the queue is empty, and then the JS "downRes" callback is answered. The queue,
 * downloading, timer and retryInterval are touched from the caller's thread, download threads and
 * Timer threads without locking.
 */
package app.raldetor;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import app.bridge.JsCallbacks;
import app.core.GameConfig;
import app.core.HashUtil;
import app.net.HttpUtil;

import com.dortetix.h5game.MainActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ResDownloader {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created lazily by getInstance, with no synchronization.
     */
    public static ResDownloader instance;
    public String baseUrl = GameConfig.origin + GameConfig.pathPrefix;
    /**
     * Computed once at construction. Urls are sliced at this length to get the settingsMap key;
     * for example, a 12-character base followed by "a.png" gives the key "a.png".
     */
    public int cdnPrefixLength = this.baseUrl.length();
    public boolean enabled = true;
    /**
     * Nesting count maintained by markBusy; enabled is true only while it is zero or below.
     */
    public int busyCount = 0;
    public List<String> lostUrls;
    /**
     * Seconds to wait before a retry. getNewUrl adds 10 on every requeue, and nothing here lowers
     * it again.
     */
    public int retryInterval = 1;
    public Timer timer;
    public boolean downloading = false;
    public Handler.Callback messageCallback = new Handler.Callback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean handleMessage(@NonNull Message msg) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 1657, new Class[]{Message.class}, Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
            // Every message clears downloading, so startDownload can start a new chain afterwards.
            ResDownloader.this.downloading = false;
            // While disabled, the chain stops here without answering the page. Resuming needs
            // another startDownload.
            if (!ResDownloader.this.enabled) {
                return false;
            }
            // arg1 -1 means a stream failed to close and obj is the url; 0 means the file is done.
            // Any other value does nothing.
            switch (msg.arg1) {
                case -1:
                    // Cancelling the previous timer keeps at most one retry pending.
                    if (ResDownloader.this.timer != null) {
                        ResDownloader.this.timer.cancel();
                        ResDownloader.this.timer = null;
                    }
                    ResDownloader.this.timer = new Timer();
                    ResDownloader.this.timer.schedule(new TimerTask() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1658, new Class[0], Void.TYPE).isSupported) {
                                // The delay was fixed when the task was scheduled. getNewUrl then
                                // raises retryInterval for the next failure, so the first retry
                                // waits 1 s and the next waits 11 s.
                                ResDownloader.this.downloadFile(ResDownloader.this.getNewUrl("" + msg.obj));
                            }
                        }
                    }, (long) (ResDownloader.this.retryInterval * 1000));
                    return false;
                case 0:
                    String nextUrl = ResDownloader.this.pickUrlToDownload();
                    if (TextUtils.isEmpty(nextUrl)) {
                        JsCallbacks.invokeCallback("downRes", 1, "{\"code\":0}", true);
                        break;
                    } else {
                        ResDownloader.this.downloadFile(nextUrl);
                        break;
                    }
            }
            return false;
        }
    };

    // Requeues the failed url at the end and takes the next one, backing off the retry delay
    private String getNewUrl(String url) {
        // Returns null when no queue exists. With queue [b, c] and failed url a, the queue becomes
        // [c, a] and b is returned. With an empty queue, a itself comes straight back.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 1652, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        String n = null;
        if (this.lostUrls != null) {
            this.lostUrls.add(url);
            this.retryInterval += 10;
            n = this.lostUrls.remove(0);
        }
        return n;
    }

    // Returns the next queued url whose file is cacheable and missing or outdated locally
    public final String pickUrlToDownload() {
        // ok becomes true only on a pass that returns, so every loop pass starts with it false.
        boolean ok = false;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1651, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        while (true) {
            if (this.lostUrls == null || this.lostUrls.size() <= 0) {
                return null;
            }
            // Each pass removes one url for good, and skipped urls are not requeued.
            String url = this.lostUrls.remove(0);
            if (!TextUtils.isEmpty(url)) {
                PatchProxyResult proxy1 = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 1653, new Class[]{String.class}, Boolean.TYPE);
                if (proxy1.isSupported) {
                    ok = ((Boolean) proxy1.result).booleanValue();
                } else {
                    boolean isCachable;
                    PatchProxyResult proxy2 = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 1654, new Class[]{String.class}, Boolean.TYPE);
                    if (proxy2.isSupported) {
                        isCachable = ((Boolean) proxy2.result).booleanValue();
                    } else {
                        // An extension must sit at the very end of the url: for "x.png" and
                        // ".png", lastIndexOf is 1, which equals 5 - 4.
                        int urlLength = url.length();
                        isCachable = false;
                        int count = GameConfig.resourceExtensions.length;
                        int i = 0;
                        while (true) {
                            if (i < count) {
                                String ext = GameConfig.resourceExtensions[i];
                                if (url.lastIndexOf(ext) == urlLength - ext.length()) {
                                    isCachable = true;
                                    break;
                                }
                                i++;
                            } else {
                                break;
                            }
                        }
                    }
                    if (!isCachable) {
                        Log.d("downRes", "不能缓存该类型文件");
                    } else if (url.length() <= this.cdnPrefixLength) {
                        Log.d("downRes", "该文件不是cdn资源");
                    } else {
                        // The slice is taken at the base's length whether or not the url actually
                        // starts with baseUrl.
                        String version = GameConfig.settingsMap.get(url.substring(this.cdnPrefixLength));
                        if (!TextUtils.isEmpty(version)) {
                            ok = true;
                            try {
                                // The version doubles as the file name and as the expected MD5, so
                                // a local file whose computed MD5 equals it is current.
                                File verFile = new File(GameConfig.appChannel + version);
                                String md5;
                                InputStream verStream;
                                if (verFile.exists()) {
                                    InputStream verInputStream = new FileInputStream(verFile);
                                    md5 = HashUtil.computeMd5(verInputStream);
                                    verInputStream.close();
                                    if (version.equals(md5)) {
                                        ok = false;
                                    }
                                } else {
                                    // With no local file, an asset bundled under webpage/ also
                                    // counts as present. open throws IOException when the asset is
                                    // missing, which leaves ok true.
                                    verStream = MainActivity.appContext.getAssets().open("webpage/" + version);
                                    if (verStream != null) {
                                        verStream.close();
                                        ok = false;
                                    }
                                }
                            } catch (IOException e) {
                                // unreadable or missing locally, so it still needs downloading
                            }
                        } else {
                            Log.d("downRes", "该文件不在bin文件中");
                        }
                    }
                }
                // Urls rejected on this pass are dropped from the queue for good.
                if (ok) {
                    return url;
                }
            }
        }
    }

    public static ResDownloader getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1648, new Class[0], ResDownloader.class);
        if (proxy.isSupported) {
            return (ResDownloader) proxy.result;
        }
        if (instance == null) {
            instance = new ResDownloader();
        }
        return instance;
    }

    public void startDownload() {
        // Does nothing while disabled or while a download is running.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1649, new Class[0], Void.TYPE).isSupported && this.enabled && !this.downloading) {
            String url = pickUrlToDownload();
            if (!TextUtils.isEmpty(url)) {
                downloadFile(url);
            } else {
                // nothing left to fetch: the chain's end, which answers the page
                messageCallback.handleMessage(new Message());
            }
        }
    }

    public void setUrls(List<String> urls) {
        if (!PatchProxy.proxy(new Object[]{urls}, this, changeQuickRedirect, false, 1650, new Class[]{List.class}, Void.TYPE).isSupported) {
            // An empty list leaves the old queue in place but still calls startDownload, which
            // resumes whatever remains. A non-empty list replaces the queue, and any entry without
            // "http" in it is prefixed with baseUrl.
            if (urls.size() > 0) {
                if (this.lostUrls == null) {
                    this.lostUrls = new ArrayList();
                }
                this.lostUrls.clear();
                for (int i = 0; i < urls.size(); i++) {
                    String url = urls.get(i);
                    if (!TextUtils.isEmpty(url)) {
                        if (!url.contains("http")) {
                            url = this.baseUrl + url;
                        }
                        this.lostUrls.add(url);
                    }
                }
            }
            startDownload();
        }
    }

    public final void downloadFile(final String url) {
        if (!PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 1655, new Class[]{String.class}, Void.TYPE).isSupported && !TextUtils.isEmpty(url)) {
            // Set before the thread starts, so a startDownload arriving in between is ignored.
            this.downloading = true;
            new Thread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    InputStream in = null;
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1659, new Class[0], Void.TYPE).isSupported) {
                        // When the url has no version entry, the thread ends without sending any
                        // message, so downloading stays true.
                        String version = GameConfig.settingsMap.get(url.substring(ResDownloader.this.cdnPrefixLength));
                        if (!TextUtils.isEmpty(version)) {
                            FileOutputStream out = null;
                            try {
                                in = HttpUtil.openGetStream(url);
                                File file = FileUtils.getFile(GameConfig.appChannel, version);
                                out = new FileOutputStream(file);
                                // Copies in 8 KB blocks until read returns 0 or less.
                                byte[] buffer = new byte[8192];
                                while (true) {
                                    int bytesRead = in.read(buffer);
                                    if (bytesRead <= 0) {
                                        break;
                                    }
                                    out.write(buffer, 0, bytesRead);
                                }
                                out.flush();
                                in.close();
                            } catch (Exception e) {
                                // A failed fetch is only printed. The finally block still reports
                                // arg1 0 when both closes succeed, so the chain moves on to the
                                // next url instead of retrying.
                                e.printStackTrace();
                            } finally {
                                // A failed close reports the url for a delayed retry
                                Message msg = new Message();
                                try {
                                    if (in != null) {
                                        in.close();
                                    }
                                    if (out != null) {
                                        out.close();
                                    }
                                    msg.arg1 = 0;
                                    // The 0 branch does not read obj.
                                    msg.obj = version;
                                } catch (IOException e) {
                                    msg.arg1 = -1;
                                    msg.obj = url;
                                    e.printStackTrace();
                                }
                                if (messageCallback != null) {
                                    // Called directly on this download thread, not through a
                                    // Handler, so the next downloadFile is started from here.
                                    messageCallback.handleMessage(msg);
                                }
                            }
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Calls must pair up: two true calls followed by one false leave busyCount at 1 and downloads
     * disabled. Becoming enabled again does not restart the chain.
     */
    public void markBusy(boolean isBusy) {
        this.busyCount = isBusy ? this.busyCount + 1 : this.busyCount - 1;
        this.enabled = this.busyCount <= 0;
    }
}
