/*
 * Handler callback that chooses between a forced update and finishing startup when its message
 * arrives. If forceUpdateLevel is at least 1, a LoginManager instance exists and authStateCode is
 * 1, it shows an update progress dialog, cancels the current APK download, drops the
 * ApkUpdateHelper instance and refreshes the login manager. Otherwise it calls
 * MainActivity.callCompleteStartup. The message content is not read.
 */
package app.core;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.dialog.DownloadDialog;
import app.game.sdk.LoginManager;
import app.support.Logger;
import app.update.ApkUpdateHelper;

import com.dortetix.h5game.MainActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class UpdateMessageHandler implements Handler.Callback {

    public final MainActivity mainActivity;
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean handleMessage(@NonNull Message message) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 83, new Class[]{Message.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        Logger.logDebug("", GameConfig.forceUpdateLevel >= 1 ? "需要强更" : "不需要强更");
        if (!(GameConfig.forceUpdateLevel < 1 || LoginManager.instance() == null || app.bridge2.GameConfig.authStateCode != 1)) {

            // 展示升级进度条
            DownloadDialog.showProgress("更新", TextUtils.isEmpty(GameConfig.updateMessage) ? "发现新版本，努力下载中~" : GameConfig.updateMessage, true, 0, null);

            ApkUpdateHelper.getInstance().cancelDownload();
            ApkUpdateHelper.instance = null;
            LoginManager.instance().refresh();
            // Returning false in both branches lets the Handler's own handleMessage run as well.
            return false;
        }
        MainActivity.callCompleteStartup(this.mainActivity);
        return false;
    }

    public UpdateMessageHandler(final MainActivity activity) {
        mainActivity = activity;
    }

}
