/*
 * Keeps screen-recording state in static fields. startRecording does not create a recorder: while
 * screenRecorder is null, it stores the save path and asks the user for capture permission; while
 * a recorder exists, it reports through the JS bridge instead. stopRecording returns the
 * recorder's output path and clears the field, so the next start asks for permission again.
 */
package app.share;

import android.app.Activity;
import android.content.Context;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;

import app.bridge.JsCallbacks;
import app.game.sdk.record.screen.ScreenRecorder;
import app.support.Logger;

import com.dortetix.h5game.MainActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ScreenRecordManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A non-null value means a recording exists; the only reset in this class is in stopRecording.
     */
    public static ScreenRecorder screenRecorder;
    public static String savePath;
    public static MediaProjection mediaProjection;
    public static MediaProjectionManager projectionManager;

    public static void startRecording(String path) {
        if (PatchProxy.proxy(new Object[]{path}, null, changeQuickRedirect, true, 1370, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        if (screenRecorder == null) {
            savePath = path;
            // 1. 获取 mediaProjectionManager
            projectionManager = (MediaProjectionManager) MainActivity.appContext.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            // 2. 获取截屏权限
            Activity activity = (Activity) MainActivity.appContext;
            // The cast above requires MainActivity.appContext to be an Activity. The permission
            // result comes back to that activity's onActivityResult with request code 2028.
            activity.startActivityForResult(projectionManager.createScreenCaptureIntent(), 2028);
        } else {
            Logger.showToast("正在录屏中");
            // This reports "recordVideoStart" with code 1 to the page, because a recorder already
            // exists.
            JsCallbacks.invokeCallback("recordVideoStart", 0, "{\"code\":1}", true);
        }
    }

    public static String stopRecording() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1372, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }

        // Returns null when no recorder exists; otherwise it returns the recorder's path.
        if (null != screenRecorder) {
            String path = screenRecorder.stopRecording();
            screenRecorder = null;
            return path;
        }
        return null;
    }
}
