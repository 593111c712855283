/*
 * Handles the response of a file download. On a successful response it compares the declared body
 * length with the free space on the data partition, then streams the body into the target file on
 * a fresh single-thread executor, reporting progress, completion or error through the listener.
 * Unsuccessful responses and failed calls go straight to the listener's onError.
 */
package app.net.request;

import android.os.Environment;
import android.os.StatFs;

import app.raldetor.FileHelper;
import common.tools.ToolUtils;

import com.eldafen.nog_sdk.callback.DownloadListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.ResponseBody;

public class DownloadCallback implements Callback<ResponseBody> {

    public final HttpRequest request;
    public final DownloadListener listener;
    public final File file;

    public DownloadCallback(HttpRequest request, DownloadListener listener, File file) {
        this.request = request;
        this.listener = listener;
        this.file = file;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response != null && response.isSuccessful() && response.body() != null) {
            final long contentLength = response.body().contentLength();
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            // Free space is block size times available blocks, so 4096-byte blocks with 1000
            // available allow 4,096,000 bytes and a 5,000,000-byte body is rejected; an unknown
            // length of -1 always passes.
            if (contentLength > blockSize * availableBlocks) {
                listener.onError("手机内部存储空间不足");
                return;
            }
            // Writing runs off the callback thread. Calling shutdown right after execute lets the
            // one queued task finish and then ends the thread.
            ExecutorService executorService = Executors.newSingleThreadExecutor();
            executorService.execute(() -> writeToFile(response,file,listener,contentLength));
            executorService.shutdown();
        } else {
            listener.onError("response is null or response.body() is null or isSuccessful is false ");
        }
    }

    public static void writeToFile(Response<ResponseBody> response, File file, DownloadListener listener, long contentLength) {
        InputStream is = null;
        byte[] buf = new byte[2048];
        int len;
        FileOutputStream fos = null;
        try {
            is = response.body().byteStream();
            fos = new FileOutputStream(file);
            long sum = 0;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                fos.flush();
                sum += len;
                if (listener != null) {
                    // Progress is a percentage of the declared length. For example, 1024 of 4096
                    // bytes gives 25.0.
                    listener.onProgress(sum * 1.0f / contentLength * 1.0f * 100);
                }
            }
            fos.flush();
            fos.close();
            is.close();
            // Completion is reported only after both streams are flushed and closed.
            listener.onCompleted(file.getAbsolutePath());
        } catch (Exception e) {
            FileHelper.closeQuietly(fos);
            FileHelper.closeQuietly(is);
            listener.onError(e.toString());
            ToolUtils.log("try异常:  " + e.toString());
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // A null throwable is replaced so getMessage can be called, and the listener then receives
        // a null message.
        if (t == null) {
            t = new Throwable();
        }
        listener.onError(t.getMessage());
    }
}
