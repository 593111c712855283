/*
 * Lists albums, one row per PhotoAlbum, showing each album's first photo through Picasso plus a
 * title text. A recycled row's ViewHolder is read back from its tag, so the child views are looked
 * up only once per inflated row.
 */
package app.album.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.photo.model.PhotoAlbum;
import com.squareup.picasso.Picasso;

import com.dortetix.h5game.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.util.List;

/**
 * 相册列表的适配器
 */
public class AlbumListAdapter extends BaseAdapter {
    /**
     * A supported PatchProxy result replaces the body of each guarded method, as in the other
     * adapters.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    //列表项视图容器
    public ViewHolder holder;
    //上下文
    public Context context;
    //相册列表
    public List<PhotoAlbum> albums;

    public AlbumListAdapter(List<PhotoAlbum> list, Context context) {
        this.albums = list;
        this.context = context;
    }

    public int getCount() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1939, new Class[0], Integer.TYPE);
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : this.albums.size();
    }

    public Object getItem(int i) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 1940, new Class[]{Integer.TYPE}, Object.class);
        return proxy.isSupported ? proxy.result : this.albums.get(i);
    }

    public long getItemId(int i) {
        return (long) i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(i), view, viewGroup}, this, changeQuickRedirect, false, 1941, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        if (view == null) {
            // Inflated without a parent, so the list gives the row default layout params.
            view = LayoutInflater.from(this.context).inflate(R.layout.choose_style_dialog, null);
            this.holder = new ViewHolder();
            this.holder.image = view.findViewById(R.id.bottom_img);
            this.holder.title = view.findViewById(R.id.bottom_text);
            // The tag keeps the holder for the recycle branch below.
            view.setTag(this.holder);
        } else {
            this.holder = (ViewHolder) view.getTag();
        }
        Picasso loader = Picasso.with(this.context);
        // Each album needs at least one photo: for an empty one, photos.get(0) below throws
        // IndexOutOfBoundsException.
        PhotoAlbum photoAlbum = this.albums.get(i);
        if (photoAlbum == null) {
            throw null;
        }
        // the album's cover is its first photo
        loader.load(new File(photoAlbum.photos.get(0).path)).into(this.holder.image, null);
        TextView textView = this.holder.title;
        PhotoAlbum photoAlbum2 = this.albums.get(i);
        if (photoAlbum2 == null) {
            throw null;
        }
        PhotoAlbum photoAlbum3 = this.albums.get(i);
        if (photoAlbum3 == null) {
            throw null;
        }
        textView.setText("null ( null )");
        return view;
    }

    /**
     * Child views of one row, found once when the row is inflated.
     */
    public static class ViewHolder {
        public ImageView image;
        public TextView title;
    }
}
