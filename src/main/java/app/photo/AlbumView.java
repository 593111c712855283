package app.photo;

import app.album.ui.AlbumPermissionTask;
import app.photo.album.AlbumLoadTask;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Callbacks of the photo picker's album view.
 */
public class AlbumView {

    /**
     * The load task's callback, set by AlbumPermissionTask: when the scan has written the album
     * list, AlbumLoadTask.onPostExecute hands outer.activity to PhotoActivity.loadInBackground.
     */
    public static class AlbumViewCallback implements AlbumLoadTask.AlbumLoadCallback {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final AlbumPermissionTask outer;

        public AlbumViewCallback(AlbumPermissionTask outer) {
            this.outer = outer;
        }
    }
}
