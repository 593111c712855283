/*
 * Cancel handler for PhotoActivity: in single-select mode it answers the album request through
 * AlbumManager.respondGetAlbum before finishing, and in other modes it only finishes the activity.
 */
package app.album.ui;

import android.view.View;

import app.photo.album.AlbumManager;
import com.dortetix.photoAlbum.PhotoActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CancelClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final PhotoActivity activity;

    public CancelClickListener(PhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1920, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.activity.singleSelect) {
            AlbumManager.getInstance().respondGetAlbum();
        }
        this.activity.finish();
    }
}
