/*
 * Scans MediaStore for JPEG and PNG images off the main thread and writes their file paths to a
 * cache file. AlbumHandler starts the shared instance with execute(true), and doInBackground hands
 * that Boolean to getAlbumList. onPostExecute then notifies the optional listener and callback on
 * the main thread before clearing the loading flag.
 */
package app.photo.album;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import app.photo.AlbumView.AlbumViewCallback;

import com.dortetix.h5game.MainActivity;
import com.dortetix.photoAlbum.PhotoActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.photo.model.PhotoAlbum;
import app.raldetor.FileUtils;

public class AlbumLoadTask extends AsyncTask<Object, Object, Object> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static AlbumLoadTask instance;
    public AlbumLoadCallback callback;
    public AlbumListener listener;
    /**
     * True from when AlbumHandler starts a scan until onPostExecute finishes.
     */
    public boolean loading;

    public interface AlbumListener {
        void onAlbumsLoaded(List<PhotoAlbum> list);
    }

    public interface AlbumLoadCallback {
    }

    public AlbumLoadTask() {
        new HashMap<>();
        new ArrayList<>();
        new HashMap<>();
        this.loading = false;
    }

    public static AlbumLoadTask getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1972, new Class[0],
                AlbumLoadTask.class);
        if (result.isSupported) {
            return (AlbumLoadTask) result.result;
        }
        // Lazily creates one shared task; AlbumManager.reset nulls instance so the next call
        // builds a fresh one.
        if (instance == null) {
            instance = new AlbumLoadTask();
        }
        return instance;
    }

    @Override
    public Object doInBackground(Object... params) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 1981,
                new Class[]{Object[].class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        // params[0] must be a Boolean, as execute(true) supplies; a missing or differently typed
        // argument throws here.
        return getAlbumList(((Boolean) params[0]).booleanValue());
    }

    private Object getAlbumList(boolean refresh) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(refresh ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 1979, new Class[]{boolean.class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        // A second, argument-free patch hook runs before the media query and can replace the scan
        // result.
        PatchProxyResult scanResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1976,
                new Class[0], Object.class);
        if (scanResult.isSupported) {
            return scanResult.result;
        }
        // 照片按修改日期排序
        ContentResolver mContentResolver = MainActivity.appContext.getContentResolver();
        // Selects all columns of external images whose MIME type is image/jpeg or image/png; the
        // sort clause gives no direction, so rows come oldest-modified first.
        Cursor cursor = mContentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?", new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED);

        String busInfos = "";
        // Each row's DATA path is appended with a trailing semicolon: images /a.jpg and /b.png
        // give /a.jpg;/b.png; and no images give an empty string.
        while (cursor.moveToNext()){
            final String busInfo = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            busInfos+=busInfo + ";";
        }

        // Target is <filesDir>/resCache/AlbumList; prepareFile is called on it before saveText
        // writes the joined list.
        String listFile = MainActivity.appContext.getFilesDir() + File.separator + "resCache" + File.separator + "AlbumList";
        FileUtils.prepareFile(listFile);
        FileUtils.saveText(listFile,busInfos);

        return null;
    }

    @Override
    public void onPostExecute(Object result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 1982, new Class[]{Object.class},
                void.class).isSupported) {
            return;
        }
        super.onPostExecute( result);
        if (this.listener != null) {
            this.listener.onAlbumsLoaded((List) result);
        }
        if (this.callback != null) {
            // The callback field must hold an AlbumViewCallback or this cast throws; that
            // callback's own patch hook can cancel the PhotoActivity load for its outer activity.
            AlbumViewCallback cb = (AlbumViewCallback) this.callback;
            if (!PatchProxy.proxy(new Object[0], cb, AlbumViewCallback.changeQuickRedirect, false, 1919, new Class[0],
                    void.class).isSupported) {
                PhotoActivity.loadInBackground(cb.outer.activity);
            }
        }
        // Cleared last, so loading stays true while both notifications run.
        this.loading = false;
    }
}
