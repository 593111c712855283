package app.update.patch;

import android.text.TextUtils;

import app.core.GameConfig;
import app.game.sdk.GameSdkHelper;
import app.net.HttpUtil;

import com.dortetix.h5game.MainActivity;
import com.meituan.robust.ChangeQuickRedirect;

import device.info.DeviceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CountDownLatch;

/**
 * The version check of the start (MainActivity.checkStartVersion). SDK mode: the SDK's app update
 * check, answered through BlockingCallbackListener. Own server: VersionCheckTask runs the patch
 * check (PatchUpdater.checkVersionDefault) off the UI thread before the start goes on. downloadPatch
 * fetches the hot-fix patch the check named into the robust directory.
 */
public class UpdateHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    public CountDownLatch countDownLatch;

    /** SDK mode: asks the SDK for an update of this version code and patch version. */
    public static void checkVersion(BlockingCallbackListener listener) {
        GameSdkHelper.sdk.appUpdataCheck(DeviceUtils.getAppVersionCode(MainActivity.appContext), PatchUpdater.patchVersion(), listener);
    }

    /** Downloads GameConfig.patchUrl to robust/patch.jar; a complete download becomes the patch version to take over. */
    public static void downloadPatch() {
        InputStream in = HttpUtil.openGetStream(GameConfig.patchUrl);
        if (in == null) {
            return;
        }
        File patch = new File(GameConfig.robustDir, "patch.jar");
        try (InputStream stream = in; FileOutputStream out = new FileOutputStream(patch)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = stream.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            if (!TextUtils.isEmpty(PatchUpdater.offeredVersion)) {
                GameConfig.refreshToken = PatchUpdater.offeredVersion;
            }
        } catch (IOException e) {
            e.printStackTrace();
            patch.delete();
        }
    }

    /** Own server: the patch check, then lets the waiting start go on. */
    public class VersionCheckTask implements Runnable {
        public final UpdateHelper helper;

        public VersionCheckTask(UpdateHelper helper) {
            this.helper = helper;
        }

        @Override
        public void run() {
            try {
                PatchUpdater.checkVersionDefault();
            } finally {
                helper.countDownLatch.countDown();
            }
        }
    }
}
