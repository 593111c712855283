package app.update.patch;

import android.os.Handler;
import android.os.Looper;

import app.core.GameConfig;

import com.dortetix.h5game.MainActivity;
import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.bean.gameuse.AppUpdataBean;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;

import device.info.DeviceUtils;

/**
 * The SDK's answer to the start's version check: a newer package (majorVersion above this version
 * code, with a URL) sets the update fields of GameConfig (storagePath URL, logPath MD5, accessToken
 * version, updateMessage, forceUpdateLevel); then the callback (UpdateMessageHandler) runs on the
 * main thread, with or without an answer.
 */
public class BlockingCallbackListener implements NOGCallbackListener<AppUpdataBean> {
    public final UpdateHelper helper;
    public final Handler.Callback callback;

    public BlockingCallbackListener(UpdateHelper helper, Handler.Callback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public void callback(NOGEnumerate result, String msg, AppUpdataBean data) {
        GameConfig.forceUpdateLevel = 0;
        if (result == NOGEnumerate.NOG_SDK_API_REQUEST_SUCCESS && data != null && data.packageUrl != null && !data.packageUrl.isEmpty()
                && data.majorVersion > DeviceUtils.getAppVersionCode(MainActivity.appContext)) {
            GameConfig.storagePath = data.packageUrl;
            GameConfig.logPath = data.packageHash;
            GameConfig.accessToken = String.valueOf(data.majorVersion);
            GameConfig.updateMessage = data.packageDesc;
            GameConfig.forceUpdateLevel = data.forceUpdate;
        }
        if (helper.countDownLatch != null) {
            helper.countDownLatch.countDown();
        }
        new Handler(Looper.getMainLooper(), callback).sendEmptyMessage(0);
    }
}
