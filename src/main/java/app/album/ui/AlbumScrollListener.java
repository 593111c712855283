/*
 * Gates thumbnail loading in PhotoActivity's grid by scroll state: it copies each new state into
 * the adapter's scrollState and asks the grid to rebind only when scrolling stops.
 */
package app.album.ui;

import android.widget.AbsListView;

import com.dortetix.photoAlbum.PhotoActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 相册滑动监听事件
 * 监听相册的滚动动作
 * @see PhotoActivity
 */
public class AlbumScrollListener implements AbsListView.OnScrollListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    //活动（相册访问）
    public final PhotoActivity activity;

    public AlbumScrollListener(PhotoActivity activity) {
        this.activity = activity;
    }
    
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (PatchProxy.proxy(new Object[]{view, new Integer(scrollState)}, this, changeQuickRedirect, false, 1922, new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        //处理滚动状态改变时的事件
        switch (scrollState) {
            // Idle: the state is set before notifyDataSetChanged, so the rebinding getView calls
            // see 0 and start loading for the visible cells.
            case 0:
                activity.adapter.scrollState = 0;
                activity.adapter.notifyDataSetChanged();
                return;
            // 1 is touch scrolling and 2 is flinging; neither rebinds, so cells bound meanwhile
            // get the placeholder.
            case 1:
                activity.adapter.scrollState = 1;
                return;
            case 2:
                activity.adapter.scrollState = 2;
                return;
            default:
        }
    }
}
