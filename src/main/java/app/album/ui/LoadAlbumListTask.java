/*
 * Rebuilds PhotoActivity's album from a cached list on a background thread, then refreshes the
 * grid on the UI thread. The cache file under resCache/AlbumList holds photo paths separated by
 * semicolons, and an empty read leaves the album and the loading view as they were. Once
 * activity.album is filled, it posts refreshAdapter, hides the loading view and resets
 * AlbumManager.
 */
package app.album.ui;

import android.text.TextUtils;
import android.view.View;

import app.photo.album.AlbumManager;
import app.photo.model.PhotoAlbum;
import app.photo.model.PhotoItem;
import app.raldetor.FileUtils;
import com.dortetix.h5game.MainActivity;
import com.dortetix.photoAlbum.PhotoActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

/**
 * 加载相册列表
 */
public class LoadAlbumListTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    //活动（相册访问）
    public final PhotoActivity activity;

    public LoadAlbumListTask(PhotoActivity activity) {
        this.activity = activity;
    }

    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1923, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String readCache = FileUtils.readCache(MainActivity.appContext.getFilesDir() + File.separator + "resCache" + File.separator + "AlbumList");
        if (!TextUtils.isEmpty(readCache)) {
            // A fresh PhotoAlbum replaces the old one, so earlier photos and their selections are
            // dropped.
            activity.album = new PhotoAlbum();
            String[] split = readCache.split(";");
            activity.album.photos.clear();
            // Walks the entries backwards, so the last path in the file comes first, and each item
            // is built with its index in the file: a;b;c gives c(2), b(1), a(0).
            for (int length = split.length - 1; length >= 0; length--) {
                activity.album.photos.add(new PhotoItem(length, split[length]));
            }
            PhotoActivity photoActivity = activity;
            if (!PatchProxy.proxy(new Object[0], photoActivity, PhotoActivity.changeQuickRedirect, false, 1915, new Class[0], Void.TYPE).isSupported) {
                int i = 0;
                while (i < photoActivity.album.photos.size() && i < 150) {
                    i++;
                }
            }
            // The adapter and the loading view are touched only after the album is complete, and
            // from the UI thread.
            activity.runOnUiThread(new Runnable() {

                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1924, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    PhotoActivity.refreshAdapter(LoadAlbumListTask.this.activity);
                    LoadAlbumListTask.this.activity.loadingView.setVisibility(View.GONE);
                    AlbumManager.getInstance().reset();
                }
            });
        }
    }
}
