package app.update;

import java.io.File;

/** What a page download (DownloadHelper.listener) hears: progress, then the finished file. */
public interface DownloadListener2 {
    void onProgress(long downloaded, long total);

    void onDownloaded(File file);
}
