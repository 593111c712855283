/*
 * Builds a small thumbnail file for one grid position on a background thread and hands it to the
 * grid on the UI thread. It reads the photo's size, picks a power-of-two sample size against a
 * third of the width left after a 40dp margin, then decodes and saves the bitmap under the files
 * directory's cache path. The saved File goes into the adapter's thumbnailFiles through
 * itemView.post, and it reaches the cell only if the cell's tag still equals this position.
 */
package app.album.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import app.album.ui.CheckableItemView;
import app.photo.album.ImageCompressor;
import app.raldetor.CacheUtils;
import app.raldetor.NotchUtil;
import com.dortetix.h5game.MainActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

/**
 * 缩略图加载
 */
public class ThumbnailLoadTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    //相册适配器
    public final AlbumGridAdapter adapter;
    //位置
    public final int position;
    //检查项的视图
    public final CheckableItemView itemView;

    public ThumbnailLoadTask(AlbumGridAdapter albumGridAdapter, int i, CheckableItemView checkableItemView) {
        this.adapter = albumGridAdapter;
        this.position = i;
        this.itemView = checkableItemView;
    }

    /**
     * Runs off the UI thread. It decodes a downsampled bitmap, saves it, then posts the file to
     * the cell, if the cell still shows this position.
     */
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1937, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String path = this.adapter.albumList.photos.get(this.position).path;
        if (!TextUtils.isEmpty(path)) {
            int lastIndexOf = path.lastIndexOf("/");
            int sampleSize = 1;
            //取得文件名称
            String name = Integer.toHexString(path.hashCode()) + "_" + path.substring(lastIndexOf + 1);
            int width = (NotchUtil.getWidth(MainActivity.appContext) - NotchUtil.dip2px(MainActivity.appContext, 40.0f)) / 3;
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, this decode only fills outWidth and outHeight and
            // returns no bitmap.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            ImageCompressor instance = ImageCompressor.getInstance();
            if (instance == null) {
                throw null;
            }
            int height = options.outHeight;
            int imageWidth = options.outWidth;
            if (height > width || imageWidth > width) {
                int halfHeight = height / 2;
                int halfWidth = imageWidth / 2;
                // Doubles while both halves still exceed the target. With a target of 320 and a
                // 4000x3000 photo, the halves are 2000 and 1500; sizes 1, 2 and 4 pass the test,
                // and at 8 the halves are 250 and 187, so it stops and decodes about 500x375.
                while (halfHeight / sampleSize > width && halfWidth / sampleSize > width) {
                    sampleSize *= 2;
                }
            }
            options.inSampleSize = sampleSize;
            options.inJustDecodeBounds = false;
            Bitmap decodeFile = BitmapFactory.decodeFile(path, options);

            try {
                //保存压缩后的文件
                final File saveBitmap = ImageCompressor.getInstance().saveBitmap(decodeFile, MainActivity.appContext.getFilesDir() + CacheUtils.resCachePath, name);
                // post runs the Runnable on the UI thread, so the map write and the view update
                // both happen there.
                this.itemView.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1938, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        //设置位图
                        ThumbnailLoadTask.this.adapter.thumbnailFiles.put(ThumbnailLoadTask.this.position, saveBitmap);
                        // A cell recycled for another position meanwhile keeps that position's image.
                        if (Integer.valueOf(ThumbnailLoadTask.this.position).equals(ThumbnailLoadTask.this.itemView.getTag())) {
                            ThumbnailLoadTask.this.itemView.setBitmap(saveBitmap);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
