package app.update;

import app.raldetor.FileHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Properties;

/**
 * Downloads a URL to a file on a thread of its own and tells a {@link DownloadCallback} how it
 * goes. While a download is unfinished, temp/&lt;name without extension&gt;.properties beside the
 * file keeps its URL and size (JSBridge downOwnerAPk reads its presence as "not finished"); a later
 * download of the same URL to that file goes on from the bytes already there (HTTP Range).
 * Setting {@link #cancelled} stops the running download; the next {@link #download} starts again
 * and also stops one still running.
 */
public class ApkDownloader {
    public volatile boolean cancelled;
    private volatile Thread worker;

    public void download(final String url, final String filePath, final DownloadCallback callback) {
        cancelled = false;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                fetch(url, new File(filePath), callback);
            }
        }, "ApkDownloader");
        worker = thread;
        thread.start();
    }

    /** temp/&lt;name without extension&gt;.properties in the file's directory. */
    public static File stateFile(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return new File(new File(file.getParentFile(), "temp"), (dot > 0 ? name.substring(0, dot) : name) + ".properties");
    }

    private boolean stopped() {
        return cancelled || worker != Thread.currentThread();
    }

    private void fetch(String url, File file, DownloadCallback callback) {
        File stateFile = stateFile(file);
        Properties state = FileHelper.loadProperties(stateFile);
        long done = url.equals(state.getProperty("url")) && file.exists() ? file.length() : 0;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (done > 0) {
                conn.setRequestProperty("Range", "bytes=" + done + "-");
            }
            callback.onConnect(conn);
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                callback.onFailed();
                return;
            }
            if (code == HttpURLConnection.HTTP_OK) {
                done = 0;
            }
            long length = conn.getContentLengthLong();
            long total = length < 0 ? -1 : done + length;
            state.setProperty("url", url);
            state.setProperty("total", String.valueOf(total));
            FileHelper.saveProperties(stateFile, state);
            if (done > 0) {
                callback.onResume(done);
            } else {
                callback.onStart(0);
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file, done > 0);
            try {
                byte[] buffer = new byte[8192];
                long lastPercent = -1;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (stopped()) {
                        callback.onCancel();
                        return;
                    }
                    out.write(buffer, 0, read);
                    done += read;
                    // one progress call per percent (each chunk when the size is unknown)
                    long percent = total > 0 ? done * 100 / total : -1;
                    if (percent != lastPercent || total <= 0) {
                        lastPercent = percent;
                        callback.onProgress(done, total);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            stateFile.delete();
            callback.onDownloaded(file);
        } catch (IOException e) {
            callback.onFailed();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
