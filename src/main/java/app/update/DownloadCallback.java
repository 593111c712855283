package app.update;

import java.io.File;
import java.net.HttpURLConnection;

/**
 * What an {@link ApkDownloader} tells of one download (not app.net.request.DownloadCallback, the
 * SDK's Retrofit callback). Byte counts are those already in the file; a total of -1 is unknown.
 * ApkDownloader neither pauses, queues nor retries on its own, so it does not call onPause, onWait
 * or onRetry: the callers' own retries start a new download.
 */
public interface DownloadCallback {
    /** The connection, before it is made (request headers may still be set). */
    void onConnect(HttpURLConnection conn);

    /** A download from the first byte. */
    void onStart(long downloaded);

    void onPause(long downloaded);

    void onWait(long downloaded);

    /** A download that goes on from the bytes an unfinished one left in the file. */
    void onResume(long downloaded);

    /** Stopped by {@link ApkDownloader#cancelled}; the file keeps what arrived. */
    void onCancel();

    void onRetry(long downloaded, int responseCode);

    void onProgress(long downloaded, long total);

    void onDownloaded(File file);

    /** No answer, an answer other than 200/206, or a read/write error. */
    void onFailed();
}
