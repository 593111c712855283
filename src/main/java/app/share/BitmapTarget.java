/*
 * Final stage of the share card, run once the round logo load finishes. On success or failure, it
 * creates a bitmap of the card view through DetailFragment.createBitmap. It then draws the corner
 * image for the item's type beside the map box, shows the result in the fragment's image view and
 * stores it on the fragment. On failure, it first puts a fallback drawable in the logo view.
 */
package app.share;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dortetix.h5game.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BitmapTarget extends BitmapImageViewTarget {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final int offsetY;
    /**
     * margin is the right edge of the map box, offsetY its top and height its height, all in
     * scaled pixels from ShareImageTarget.
     */
    public final int margin;
    public final float scale;
    public final ImageView imageView;
    public final int height;
    public final ShareImageTarget owner;

    /**
     * iconImageView becomes Glide's target view; iconImageView1 is stored as imageView.
     * ShareImageTarget passes the same logo view for both.
     */
    public BitmapTarget(ShareImageTarget shareImageTarget, ImageView iconImageView, float scale, int margin, int offsetY, int height, ImageView iconImageView1) {
        super(iconImageView);
        this.owner = shareImageTarget;
        this.scale = scale;
        this.margin = margin;
        this.offsetY = offsetY;
        this.height = height;
        this.imageView = iconImageView1;
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        if (PatchProxy.proxy(new Object[]{errorDrawable}, this, changeQuickRedirect, false, 1388, new Class[]{Drawable.class}, Void.TYPE).isSupported) {
            return;
        }

        super.onLoadFailed(errorDrawable);
        // The fallback drawable is set before the card bitmap is created from contentView.
        imageView.setImageResource(R.drawable.share_img_card_e);
        Bitmap templateBitmap = DetailFragment.createBitmap(owner.fragment, owner.contentView);

        // The corner icon's edge scales with the card; at scale 1.5 it is 240 px.
        final int ICON_SIZE = (int) (160 * scale);
        Bitmap cornerBitmap = DetailFragment.loadBitmap(owner.fragment, owner.data.type, ICON_SIZE,ICON_SIZE);

        Canvas comCanvas = new Canvas(templateBitmap);
        // The x value puts the icon's right edge 20*scale left of the map box's right edge, and y
        // centres the icon on the box. With scale 1.5, margin 1026, offsetY 1467 and height 408: x
        // = 1026-240-30 = 756 and y = (408-240)/2 + 1467 = 1551.
        comCanvas.drawBitmap(cornerBitmap, (int) (margin - ICON_SIZE - 20 * scale),

                (int) ((height - ICON_SIZE) * 0.5 + offsetY), null);


        owner.fragment.showImage(templateBitmap, owner.fragment.imageView);

        owner.fragment.bitmap = templateBitmap;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        if (PatchProxy.proxy(new Object[]{resource, transition}, this, changeQuickRedirect, false, 1387, new Class[]{Bitmap.class, Transition.class}, Void.TYPE).isSupported) {
            return;
        }

        // super puts the loaded logo into the logo view before the card bitmap is created, unlike
        // the failure path.
        super.onResourceReady(resource, transition);
        Bitmap templateBitmap = DetailFragment.createBitmap(owner.fragment, owner.contentView);

        final int ICON_SIZE = (int) (160 * scale);
        Bitmap cornerBitmap = DetailFragment.loadBitmap(owner.fragment, owner.data.type, ICON_SIZE, ICON_SIZE);

        Canvas comCanvas = new Canvas(templateBitmap);
        comCanvas.drawBitmap(cornerBitmap, (int) (margin - ICON_SIZE - 20 * scale),

                (int) ((height - ICON_SIZE) * 0.5 + offsetY), null);


        owner.fragment.showImage(templateBitmap, owner.fragment.imageView);

        owner.fragment.bitmap = templateBitmap;
    }
}
