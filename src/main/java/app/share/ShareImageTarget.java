/*
 * First stage of the share card, run when Glide has loaded the card's background image. It scales
 * every design size from the image width up to the screen width. It sets the size, margins and
 * text of the map box, title, logo and text views, then lays the detached card out at that size by
 * hand. Finally it starts a circle-cropped load into the logo view with a BitmapTarget. The map
 * box's right edge, top and height are passed along so the next stage can place the corner icon.
 */
package app.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.bridge2.GameConfig;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dortetix.h5game.MainActivity;
import com.dortetix.h5game.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ShareImageTarget extends SimpleTarget<Bitmap> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final ImageView imageView;
    public final View contentView;
    /**
     * title, subtitle and description fill the card's text views; type is read by BitmapTarget to
     * pick the corner image.
     */
    public final ShareItem data;
    /**
     * Passed on to BitmapTarget, which shows the final bitmap in this fragment's view and stores
     * it there.
     */
    public final DetailFragment fragment;

    public ShareImageTarget(DetailFragment detailFragment, ImageView titile1, View inflate, ShareItem share) {
        fragment = detailFragment;
        imageView = titile1;
        contentView = inflate;
        data = share;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        if (PatchProxy.proxy(new Object[]{resource, transition}, this, changeQuickRedirect, false, 1386, new Class[]{Bitmap.class, Transition.class}, Void.TYPE).isSupported) {
            return;
        }

        imageView.setImageBitmap(resource);

        final int srcWidth = resource.getWidth();
        final int srcHeight = resource.getHeight();

        // 计算缩放比例
        Context host = MainActivity.appContext;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) host).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int SRC_CANVAS_WIDTH = displayMetrics.widthPixels;
        // Example: a 1080 px wide screen and a 720 px wide image give SCALE_RATE 1.5. Every design
        // size below (30, 48, 120 and so on) is multiplied by it.
        final float SCALE_RATE = SRC_CANVAS_WIDTH / (float)srcWidth;

        // 缩放后的新宽高
        final int screenWidth = (int) (srcWidth * SCALE_RATE);
        // The width becomes the screen width, up to float rounding. The height keeps the image's
        // aspect ratio: a 1280 px tall image becomes 1920.
        final int screenHeight = (int) (srcHeight * SCALE_RATE);

        View map = contentView.findViewById(R.id.share_card_pic);


        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) map.getLayoutParams();
        int width = screenWidth;
        // The map box is 90% of the card width and centred. With width 1080, mapWidth is 972 and
        // mapRight is (108*0.5)+972 = 1026.
        int mapWidth = (int) (width * 0.9);
        int mapRight = (int) ((screenWidth - mapWidth) * 0.5 + mapWidth);
        int marginBottom = (int) (30 * SCALE_RATE);
        params.width = mapWidth;
        // The box height is 0.42 of its width: 972 gives 408.
        params.height = (int) (0.42 * mapWidth);
        params.bottomMargin = marginBottom;
        map.setLayoutParams(params);

        int mapHeight = params.height;
        // The box top is computed as if the box sits on the card's bottom edge above marginBottom.
        // At scale 1.5 with height 1920, this gives 1920-45-408 = 1467.
        int mapTop = screenHeight - marginBottom - mapHeight;

        TextView descriptionView = this.contentView.findViewById(R.id.share_description);
        // Text sizes are set in raw pixels so they scale with the card, not with the user's font
        // setting.
        descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * SCALE_RATE);
        //因为是相对布局所以使用RelativeLayout.LayoutParams
        RelativeLayout.LayoutParams description=(RelativeLayout.LayoutParams)descriptionView.getLayoutParams();
        description.topMargin=(int)(48*SCALE_RATE);
        description.leftMargin=(int)(48*SCALE_RATE);
        descriptionView.setLayoutParams(description);

        TextView tvTitle=this.contentView.findViewById(R.id.share_title);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * SCALE_RATE);
        //因为是相对布局所以使用RelativeLayout.LayoutParams
        RelativeLayout.LayoutParams titile=(RelativeLayout.LayoutParams)tvTitle.getLayoutParams();
        titile.topMargin=(int)(48*SCALE_RATE);
        titile.leftMargin=0;
        tvTitle.setLayoutParams(titile);
        tvTitle.setText(this.data.title);

        ImageView iconImageView=this.contentView.findViewById(R.id.share_logo);
        RelativeLayout.LayoutParams logo=(RelativeLayout.LayoutParams)iconImageView.getLayoutParams();
        logo.width=(int)(120*SCALE_RATE);
        logo.height=(int)(120*SCALE_RATE);
        logo.topMargin=(int)(120*SCALE_RATE);
        logo.leftMargin=(int)(36*SCALE_RATE);
        iconImageView.setLayoutParams(logo);

        // 设置昵称
        TextView nickNameTV = this.contentView.findViewById(R.id.share_nickname);
        nickNameTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * SCALE_RATE);
        //因为是相对布局所以使用RelativeLayout.LayoutParams
        RelativeLayout.LayoutParams nickname=(RelativeLayout.LayoutParams)nickNameTV.getLayoutParams();
        nickname.topMargin=(int)(110*SCALE_RATE);
        nickname.leftMargin=(int)(24*SCALE_RATE);
        nickNameTV.setLayoutParams(nickname);
        nickNameTV.setText(this.data.subtitle);

        TextView deviceIdTV = this.contentView.findViewById(R.id.share_des);
        deviceIdTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26 * SCALE_RATE);
        //因为是相对布局所以使用RelativeLayout.LayoutParams
        RelativeLayout.LayoutParams deviceId=(RelativeLayout.LayoutParams)deviceIdTV.getLayoutParams();
        deviceId.width=(int)(290*SCALE_RATE);
        deviceId.topMargin=(int)(170*SCALE_RATE);
        deviceId.leftMargin=(int)(24*SCALE_RATE);
        deviceIdTV.setLayoutParams(deviceId);

        // The description line gets a fixed scaled width of 290*scale, so longer text wraps inside
        // it.
        deviceIdTV.setText(this.data.description);

        this.contentView.layout(0, 0, screenWidth, screenHeight);
        // The card has no parent to measure it. The width is exact, and the height is at most the
        // scaled image height, so shorter content yields a shorter card.
        int measuredWidth = View.MeasureSpec.makeMeasureSpec(
                screenWidth, View.MeasureSpec.EXACTLY);
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(
                screenHeight, View.MeasureSpec.AT_MOST);
        this.contentView.measure(measuredWidth, measuredHeight);
        //如果调用不加上下面代码，截图保存的view布局始终是在默认（0,0,0,0）位置，并不是你在activity布局设置的位置并且图片显示不全会缺边
        this.contentView.layout(0, 0, this.contentView.getMeasuredWidth(),
                this.contentView.getMeasuredHeight());

        RequestOptions photoOption = new RequestOptions();
        photoOption.fitCenter();
        RequestOptions ro = RequestOptions.bitmapTransform(new CircleCrop());

        // The logo source is GameConfig.pendingOrderId, circle-cropped. BitmapTarget receives
        // mapRight as margin, mapTop as offsetY and mapHeight as height.
        Glide.with(MainActivity.appContext).asBitmap().load(GameConfig.pendingOrderId).apply(ro).into(new BitmapTarget(this, iconImageView, SCALE_RATE, mapRight, mapTop, mapHeight,iconImageView));
    }
}
