/*
 * Close-button handler for AppAlbumActivity: it first has AlbumManager answer the pending album
 * request through respondGetAlbum and then finishes the activity, so the response is sent before
 * the activity goes away.
 */
package app.album.ui;

import android.view.View;

import app.photo.album.AlbumManager;
import com.dortetix.photoAlbum.AppAlbumActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 关闭 App选择相册Activity 按钮的触发事件
 */
public class AlbumCloseListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    //App选择相册Activity
    public final AppAlbumActivity activity;

    public AlbumCloseListener(AppAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1906, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        AlbumManager.getInstance().respondGetAlbum();
        activity.finish();
    }
}
