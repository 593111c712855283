/*
 * A grid cell that inflates its own layout, shows a thumbnail and a round check mark, and
 * implements Checkable. Thumbnails come from a File through Picasso with fit and centerCrop, or
 * are cleared. setChecked changes the flag and the mark's red or gray background together, and
 * toggle goes through it as well.
 */
package app.album.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.dortetix.h5game.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

/**
 * 带有检查标志的列表项视图
 */
public class CheckableItemView extends RelativeLayout implements Checkable {
    public static ChangeQuickRedirect changeQuickRedirect;
    //缩略图视图对象
    public ImageView thumbnailView;
    //选中标记视图对象
    public ImageView checkMark;
    //检查标志  选中状态
    public boolean checked;
    //上下文
    public Context context;

    public CheckableItemView(Context context) {
        super(context, null, 0);
        this.context = context;
        // Inflated with this as root, so the layout's views become children of this RelativeLayout
        // and can be found by id right after.
        LayoutInflater.from(context).inflate(R.layout.find_password_dialog, this);
        this.thumbnailView = findViewById(R.id.top_back_NDS);
        this.checkMark = findViewById(R.id.top_back_img);
    }

    /**
     * A null file clears the image; without a thumbnailView the call does nothing.
     */
    public void setBitmap(File file) {
        if (PatchProxy.proxy(new Object[]{file}, this, changeQuickRedirect, false, 1930, new Class[]{File.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.thumbnailView != null) {
            if (file != null) {
                RequestCreator creator = Picasso.with(this.context).load(file);
                creator.fit();
                creator.centerCrop();
                creator.into(this.thumbnailView, null);
                return;
            }
            this.thumbnailView.setImageBitmap(null);
        }
    }

    //是否检查
    public boolean isChecked() {
        return this.checked;
    }

    //设置是否检查
    public void setChecked(boolean isChecked) {
        if (PatchProxy.proxy(new Object[]{new Byte(isChecked ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 1927, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.checked = isChecked;
        this.checkMark.setBackground(isChecked ? getResources().getDrawable(R.drawable.red_round_bg) : getResources().getDrawable(R.drawable.gray_round_bg));
    }

    //设置缩略图的资源id
    public void setImgResID(int i) {
        if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 1929, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // This sets the background, not the image, so a thumbnail set by setBitmap draws on top of
        // it.
        ImageView imageView = this.thumbnailView;
        if (imageView != null) {
            imageView.setBackgroundResource(i);
        }
    }

    //切换检查标志状态
    public void toggle() {
        if (PatchProxy.proxy(new Object[0],this, changeQuickRedirect, false, 1928, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Goes through setChecked so the mark's drawable follows the new flag.
        setChecked(!this.checked);
    }
}
