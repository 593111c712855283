/*
 * Builds the single-image news row: createView inflates the layout and stores its views, and bind
 * fills them from a NewsItem. bind writes the title and the first entry of miniImages, plus a
 * source line that shows a fixed ad label for ads or the source and comment count otherwise.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.sh.sdk.raldetor.R;

import lib.news.feed.model.ImageItem;
import lib.news.feed.model.NewsItem;
import lockscreen.util.AppUtils;

import java.util.List;

/**
 * 单图
 */
public final class SingleImageHolder implements ItemAdapter.ViewHolder {

    public TextView titleView;
    public NetworkImageView picture;
    public TextView sourceView;
    public Context context;

    @Override
    public View createView(Context context, ViewGroup parent) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.item_news_single_img, parent, false);
        titleView = view.findViewById(R.id.tv_title);
        picture = view.findViewById(R.id.iv_pic);
        sourceView = view.findViewById(R.id.tv_source);
        return view;
    }

    @Override
    public void bind(Object o) {

        NewsItem info = (NewsItem) o;

        titleView.setText(info.topic);

        List<ImageItem> list = info.miniImages;
        if (!AppUtils.isEmptyList(list)) {
            ImageItem photo = list.get(0);
            AppUtils.loadImage(context,photo.src, picture, R.drawable.si_ic_default_pic_bg);
        } else {
            // Clears any picture left over from a recycled row when this item has no small images.
            picture.setImageUrl(null, null);
        }

        if (!AppUtils.isNull(info.ad)) {
            sourceView.setText(context.getString(R.string.news_ads_detail));
        } else {
            // The format resource takes two arguments, the source and then the comment count, both
            // read from the item as strings.
            sourceView.setText(
                    String.format(context.getString(R.string.news_source_comment), info.source, info.commentCount));
        }

    }

}
