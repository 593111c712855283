package com.eldafen.nog_sdk.callback;

/**
 * Progress of one file download: started, the share done (0 to 1), finished with the file's
 * path, or failed with a message.
 */
public interface DownloadListener {

    void onStart();

    void onProgress(float progress);

    void onCompleted(String filePath);

    void onError(String msg);
}
