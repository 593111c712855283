/*
 * Confirm handler for PhotoActivity. When at least one photo is selected and no confirm is in
 * progress, it marks one in progress and rebuilds pathList from the album's selected photos that
 * have a non-empty path. It then sets RESULT_OK with an empty Intent and calls returnPicAndFinish.
 */
package app.album.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.photo.model.PhotoItem;
import app.support.Logger;
import com.dortetix.photoAlbum.PhotoActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 选完照片点击确定监听事件
 */
public class ConfirmClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    //活动（相册访问）
    public final PhotoActivity activity;

    public ConfirmClickListener(PhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1921, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }

        // pendingRefresh is set here and never cleared in this listener, so later taps do nothing.
        if (activity.selectedCount > 0 && !activity.pendingRefresh) {
            activity.pendingRefresh = true;
            activity.pathList.clear();
            //添加选中照片
            List<PhotoItem> photoItems = activity.album.photos;

            // Paths are added in album order; selected items with an empty path are dropped.
            for(PhotoItem photoItem:photoItems){
                if(photoItem.selected && !TextUtils.isEmpty(photoItem.path)){
                    activity.pathList.add(photoItem.path);
                }
            }

            activity.setResult(Activity.RESULT_OK, new Intent());

            activity.returnPicAndFinish();

        } else if (activity.selectedCount <= 0) {
            Logger.logOutput("未选中图片");
        }
    }
}
