/*
 * Feeds a grid of one album's photos, one CheckableItemView per photo, and loads real thumbnails
 * only while the grid is at rest. AlbumScrollListener writes scrollState, and getView reads it: at
 * 0 it starts a ThumbnailLoadTask thread for the cell, and otherwise it shows a fixed drawable.
 * Each task later posts back to the UI thread, stores the saved file in thumbnailFiles under its
 * position and sets the cell's image only if the cell's tag still matches. clearBitmaps empties
 * that map and Picasso's cache for its files.
 */
package app.album.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import app.album.ui.CheckableItemView;
import app.photo.model.PhotoAlbum;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.dortetix.h5game.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.util.HashMap;

/**
 * 相册网格视图适配器
 */
public class AlbumGridAdapter extends BaseAdapter {
    /**
     * When PatchProxy.proxy reports isSupported, each guarded method returns the proxy's result
     * instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    //上下文
    public Context context;
    //相册列表
    public PhotoAlbum albumList;
    //文件集合
    public HashMap<Integer, File> thumbnailFiles;
    /**
     * 0 is AbsListView's idle state; any other value makes getView skip loading and show the
     * placeholder.
     */
    public int scrollState = 0;

    public AlbumGridAdapter(Context context, PhotoAlbum photoAlbum, HashMap<Integer, File> hashMap) {
        this.context = context;
        this.albumList = photoAlbum;
        this.thumbnailFiles = hashMap;
    }

    /**
     * Count and items come straight from albumList.photos, so every position is an index into that
     * list.
     */
    public int getCount() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1932, new Class[0], Integer.TYPE);
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : this.albumList.photos.size();
    }

    public Object getItem(int i) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 1933, new Class[]{Integer.TYPE}, Object.class);
        return proxy.isSupported ? proxy.result : this.albumList.photos.get(i);
    }

    /**
     * Drops the thumbnail files kept for the cells and Picasso's cached copies of them.
     */
    public void clearBitmaps() {
        // Only the files in the map at this moment are invalidated; a task still running can post
        // a new entry back afterwards.
        for (File file : this.thumbnailFiles.values()) {
            Picasso.with(this.context).invalidate(file);
        }
        this.thumbnailFiles.clear();
    }

    public long getItemId(int i) {
        return (long) i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        CheckableItemView checkableItemView;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(i), view, viewGroup}, this, changeQuickRedirect, false, 1934, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        if (view == null) {
            checkableItemView = new CheckableItemView(this.context);
            checkableItemView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
        } else {
            checkableItemView = (CheckableItemView) view;
        }
        // The cell remembers the position it now shows, so that a load started for its earlier
        // position no longer sets its thumbnail.
        checkableItemView.setTag(i);
        if (this.scrollState == 0) {
            //针对滚动速度的判断，不是停止状态的情况下，暂不加载相册的缩略图
            if (!PatchProxy.proxy(new Object[]{checkableItemView, new Integer(i)}, this, changeQuickRedirect, false, 1935, new Class[]{CheckableItemView.class, Integer.TYPE}, Void.TYPE).isSupported) {
                // Each call starts its own thread, and getView runs again for visible cells after
                // every notifyDataSetChanged, so one photo can be decoded more than once.
                new Thread(new ThumbnailLoadTask(this, i, checkableItemView)).start();
            }
        } else if (!PatchProxy.proxy(new Object[0], checkableItemView, CheckableItemView.changeQuickRedirect, false, 1931, new Class[0], Void.TYPE).isSupported && checkableItemView.thumbnailView != null) {
            Picasso loader = Picasso.with(checkableItemView.context);
            if (loader == null) {
                throw null;
            }
            // While scrolling, the cell gets this drawable, scaled with fit and centerCrop like
            // the real thumbnails, in place of its earlier image.
            RequestCreator request = loader.load(R.drawable.dial_horizontal_tablet);
            request.fit();
            request.centerCrop();
            request.into(checkableItemView.thumbnailView, null);
        }
        // The check mark is set on every bind because a recycled cell still carries the previous
        // position's state.
        checkableItemView.setChecked(this.albumList.photos.get(i).selected);
        return checkableItemView;
    }
}
