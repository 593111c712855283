/*
 * Builds the three-image news row and fills it from a NewsItem with the title, the source line and
 * up to three pictures from miniImages. bind sets every picture's visibility on each call because
 * the row may be recycled, and the number of images decides which slots stay hidden.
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
 * 三图
 */
public final class ThreeImageHolder implements ItemAdapter.ViewHolder {

    public TextView titleView;
    public NetworkImageView picture1, picture2, picture3;
    public TextView sourceView;
    public Context context;

    @Override
    public View createView(Context context, ViewGroup parent) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.item_news_three_img, parent, false);
        titleView = view.findViewById(R.id.tv_title);
        picture1 = view.findViewById(R.id.iv_pic1);
        picture2 = view.findViewById(R.id.iv_pic2);
        picture3 = view.findViewById(R.id.iv_pic3);
        sourceView = view.findViewById(R.id.tv_source);
        return view;
    }

    @Override
    public void bind(Object o) {

        NewsItem info = (NewsItem) o;

        titleView.setText(info.topic);

        // Ads show a fixed label; other items format the source and comment count into the
        // resource string.
        if (!AppUtils.isNull(info.ad)) {
            sourceView.setText(context.getString(R.string.news_ads_detail));
        } else {
            sourceView.setText(
                    String.format(context.getString(R.string.news_source_comment), info.source, info.commentCount));
        }

        List<ImageItem> list = info.miniImages;

        // With no images, all three slots collapse (GONE) and nothing is loaded.
        if (AppUtils.isEmptyList(list)) {
            picture1.setVisibility(View.GONE);
            picture2.setVisibility(View.GONE);
            picture3.setVisibility(View.GONE);
            return;
        }

        picture1.setVisibility(View.VISIBLE);
        ImageItem photo = list.get(0);
        AppUtils.loadImage(context,photo.src, picture1, R.drawable.si_ic_default_pic_bg);

        // Unused slots are INVISIBLE rather than GONE so they keep their space: one image shows
        // only the first slot, two images show the first two.
        if (list.size() == 1) {
            picture2.setVisibility(View.INVISIBLE);
            picture3.setVisibility(View.INVISIBLE);
        } else if (list.size() == 2) {
            picture2.setVisibility(View.VISIBLE);
            picture3.setVisibility(View.INVISIBLE);
            photo = list.get(1);
            AppUtils.loadImage(context,photo.src, picture2, R.drawable.si_ic_default_pic_bg);
        } else {
            picture2.setVisibility(View.VISIBLE);
            photo = list.get(1);
            AppUtils.loadImage(context,photo.src, picture2, R.drawable.si_ic_default_pic_bg);

            picture3.setVisibility(View.VISIBLE);
            photo = list.get(2);
            AppUtils.loadImage(context,photo.src, picture3, R.drawable.si_ic_default_pic_bg);
        }
    }

}
