/*
 * Records the screen to an MP4 file on its own thread. run builds a MediaRecorder, routes a
 * MediaProjection virtual display into its input surface and starts recording, and stopRecording
 * tears that chain down. Size, bitrate, density, projection and output path come from the
 * constructor. startTime also marks that recording really began: stopRecording reads it to choose
 * between returning the saved path and deleting the file. Failures in run reach JS through the
 * recordVideoStart callback with code -1.
 */
package app.game.sdk.record.screen;

import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.util.Log;

import app.bridge.JsCallbacks;
import app.share.ScreenRecordManager;
import app.support.Logger;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class ScreenRecorder extends Thread {
    public static ChangeQuickRedirect changeQuickRedirect;

    public int width;
    public int height;
    public int bitRate;
    public int dpi;
    public MediaProjection projection;
    public String outputPath;
    public long startTime;
    /**
     * Auto-stop timer; stopRecording cancels it.
     */
    public Timer stopTimer;

    public MediaRecorder recorder;
    public VirtualDisplay virtualDisplay;

    public ScreenRecorder(int width, int height, int bitrate, int dpi, MediaProjection projection, String outputPath) {
        this.width = width;
        this.height = height;
        this.bitRate = bitrate;
        this.dpi = dpi;
        this.projection = projection;
        this.outputPath = outputPath;
    }

    /**
     * MediaRecorder needs this order: source before output format, format before size, rate,
     * bitrate and encoder, and prepare last. The input surface that run reads exists only after
     * prepare; the bitrate is in bits per second.
     */
    public void prepareRecorder() throws IOException {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1424, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.recorder = new MediaRecorder();
        this.recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        this.recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        this.recorder.setOutputFile(this.outputPath);
        this.recorder.setVideoSize(this.width, this.height);
        this.recorder.setVideoFrameRate(24);
        this.recorder.setVideoEncodingBitRate(this.bitRate);
        this.recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        this.recorder.prepare();
        Log.i("MediaRecordService", "media recorder" + this.bitRate + "kps");
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1423, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            prepareRecorder();
            // The virtual display mirrors the projection at the given size and dpi into the
            // recorder's surface, so recorder.start captures what it shows.
            this.virtualDisplay = this.projection.createVirtualDisplay("MediaRecordService-display", this.width, this.height, this.dpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC, this.recorder.getSurface(), null, null);
            Log.i("MediaRecordService", "created virtual display: " + this.virtualDisplay);
            this.recorder.start();
            // startTime is set only after start succeeds, so any earlier failure leaves it 0 and
            // stopRecording treats the run as empty.
            this.startTime = System.currentTimeMillis();
            Log.i("MediaRecordService", "mediarecorder start");
            Logger.showToast("开始录屏。");
            if (this.stopTimer != null) {
                this.stopTimer.cancel();
            }
            // stop the recording after one hour
            this.stopTimer = new Timer();
            this.stopTimer.schedule(new TimerTask() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // java.util.TimerTask, java.lang.Runnable
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1427, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    ScreenRecordManager.stopRecording();
                }
            }, 3600000);
        } catch (Exception e) {
            // A failure at any step from prepare to the timer lands here; the recorder and display
            // stay allocated until stopRecording releases them.
            e.printStackTrace();
            Logger.showToast("录制屏幕失败。");
            JsCallbacks.invokeCallback("recordVideoStart", -1, e.getMessage(), true);
        }
    }

    /**
     * Stops the recording and releases the recorder, the virtual display and the projection.
     * Returns the video name as a JSON string, the videoName that JS recordVideoStop answers, or
     * "-1" when nothing was recorded (the recorder had not started, or it stopped before its first
     * frame, when MediaRecorder.stop throws); the file is deleted then.
     */
    public synchronized String stopRecording() {
        if (this.stopTimer != null) {
            this.stopTimer.cancel();
            this.stopTimer = null;
        }
        boolean recorded = this.startTime > 0;
        if (this.recorder != null) {
            try {
                if (recorded) {
                    this.recorder.stop();
                }
            } catch (RuntimeException e) {
                recorded = false;
            }
            // Release runs whether or not stop succeeded, and the field is nulled so a second call
            // skips it.
            this.recorder.release();
            this.recorder = null;
        }
        if (this.virtualDisplay != null) {
            this.virtualDisplay.release();
            this.virtualDisplay = null;
        }
        if (this.projection != null) {
            this.projection.stop();
        }
        if (!recorded) {
            new File(this.outputPath).delete();
            return "-1";
        }
        // The returned path is ScreenRecordManager.savePath, not this object's outputPath;
        // JSONObject.quote turns it into a JSON string literal.
        return JSONObject.quote(ScreenRecordManager.savePath);
    }
}
