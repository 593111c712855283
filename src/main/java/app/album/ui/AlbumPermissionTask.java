/*
 * Starts album loading for PhotoActivity behind a storage permission request. It installs a new
 * AlbumViewCallback as AlbumManager's callback. Then, unless AlbumLoadTask is already loading, it
 * copies the manager's listener and callback into that task and asks PermissionHelper for read and
 * write storage access, with an AlbumHandler to act on the answer.
 */
package app.album.ui;

import android.app.Activity;

import app.calendar.PermissionHelper;
import app.photo.AlbumView.AlbumViewCallback;
import app.photo.album.AlbumHandler;
import app.photo.album.AlbumLoadTask;
import app.photo.album.AlbumManager;
import com.dortetix.photoAlbum.PhotoActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 申请相册权限线程
 */
public class AlbumPermissionTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    //活动（相册访问）
    public final PhotoActivity activity;

    public AlbumPermissionTask(PhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1918, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AlbumLoadTask.AlbumLoadCallback callback = new AlbumViewCallback(this);
        // This must come before the copy below, or AlbumLoadTask would receive the previously
        // installed callback.
        AlbumManager.getInstance().callback = callback;
        AlbumManager instance = AlbumManager.getInstance();
        PhotoActivity activity = this.activity;
        if (instance == null) {
            throw null;
        }
        if (PatchProxy.proxy(new Object[]{activity}, instance, AlbumManager.changeQuickRedirect, false, 1946, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        // While a load is running, a second run changes only the manager's callback and requests
        // nothing.
        if (!AlbumLoadTask.getInstance().loading) {
            AlbumLoadTask.getInstance().listener = instance.listener;
            AlbumLoadTask.getInstance().callback = instance.callback;
            PermissionHelper.getInstance().requestPermissions(activity, "READ_EXTERNAL_STORAGE,WRITE_EXTERNAL_STORAGE", 2032, new AlbumHandler(instance, activity));
        }
    }
}
