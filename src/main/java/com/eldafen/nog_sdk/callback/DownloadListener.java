package com.eldafen.nog_sdk.callback;

/** What the SDK's APK download (appDownload, app.net.request.DownloadCallback) tells its caller. */
public interface DownloadListener {
    void onStart();

    /** Percent of the expected length, 0..100. */
    void onProgress(float progress);

    void onCompleted(String filePath);

    void onError(String message);
}
