/*
 * Builds and fills the big-image news row. createView inflates the layout once and keeps its child
 * views in fields. bind runs on every reuse of the row and writes one NewsItem's title, first
 * large image, source line and video badge into those views. createView must run before bind,
 * since bind uses the stored views and context.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.sh.sdk.raldetor.R;

import lib.news.feed.model.ImageItem;
import lib.news.feed.model.NewsItem;
import lockscreen.util.AppUtils;

import java.util.List;

/**
 * 大图
 */
public final class BigImageHolder implements ItemAdapter.ViewHolder {

    public TextView titleView;
    public NetworkImageView picture;
    public ImageView videoIcon;
    public TextView sourceView;
    public Context context;

    @Override
    public View createView(Context context, ViewGroup parent) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.item_news_big_img, parent, false);
        titleView = view.findViewById(R.id.tv_title);
        picture = view.findViewById(R.id.iv_pic);
        videoIcon = view.findViewById(R.id.iv_video);
        sourceView = view.findViewById(R.id.tv_source);
        return view;
    }

    @Override
    public void bind(Object o) {

        NewsItem info = (NewsItem) o;

        // Hidden first because the row may be recycled from a video item; it is shown again at the
        // end only when this item is a video.
        videoIcon.setVisibility(View.GONE);

        titleView.setText(info.topic);

        List<ImageItem> list = info.lbImages;
        if (!AppUtils.isEmptyList(list)) {
            ImageItem photo = list.get(0);
            AppUtils.loadImage(context,photo.src, picture, R.drawable.si_ic_default_pic_bg);
        } else {
            // Clearing the URL keeps a recycled row from showing the previous item's picture when
            // this item has no large images.
            picture.setImageUrl(null, null);
        }

        if (!AppUtils.isNull(info.ad)) {
            sourceView.setText(context.getString(R.string.news_ads_detail));
        } else {
            sourceView.setText(
                    String.format(context.getString(R.string.news_source_comment), info.source, info.commentCount));
        }

        if ("1".equals(info.isVideo) || !AppUtils.isEmptyText(info.videoLink)) {
            videoIcon.setVisibility(View.VISIBLE);
        }

    }

}
