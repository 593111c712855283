/*
 * Renders NewsItem rows in three layouts chosen by each item's type field (0, 1 or 2) and reuses a
 * row's holder through the view tag. It reports an ad impression the first time each ad object is
 * bound. getView first runs the base class's page-preload check, then binds the row, then reports.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import lib.common.channel.apk.data.reader.ChannelApkReader;
import app.lockscreen.data.AdData;
import lib.news.feed.model.NewsItem;
import lockscreen.util.AppUtils;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

public final class NewsListAdapter extends ItemAdapter<NewsItem, ListView> {

    /**
     * Identity-based, so the same AdData object is reported once per adapter, while two equal but
     * distinct objects are each reported.
     */
    private final Set<AdData> reportedAds = Collections.newSetFromMap(new IdentityHashMap<AdData, Boolean>());

    public NewsListAdapter(Context context, List<NewsItem> list) {
        super(context, list);
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // A null item falls back to type 2; the returned value must stay below getViewTypeCount,
        // so only 0, 1 and 2 are valid.
        int type = 2;
        if (!AppUtils.isEmptyList(items) && !AppUtils.isNull(items.get(position))) {
            type = ((NewsItem) items.get(position)).type;
        }
        return type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        // Called only for its preload check; the view it returns is ignored.
        super.getView(position, convertView, parent);

        NewsItem info = items.get(position);

        ItemAdapter.ViewHolder viewHolder = null;

        if (convertView == null) {

            if (info.type == 1) {
                viewHolder = new BigImageHolder();
            } else if (info.type == 0) {
                viewHolder = new SingleImageHolder();
            } else if (info.type == 2) {
                viewHolder = new ThreeImageHolder();
            }

            if (viewHolder != null) {
                convertView = viewHolder.createView(context, parent);
                convertView.setTag(viewHolder);
            }

        } else {
            // ListView hands back only a recycled row of the same view type, so the tag holds a
            // holder of the matching class.
            viewHolder = (ItemAdapter.ViewHolder) convertView.getTag();
        }

        if (viewHolder != null)
            viewHolder.bind(info);

        if (!AppUtils.isNull(info) && !AppUtils.isNull(info.ad)) {
            Context c = context.getApplicationContext();
            AdData ad = info.ad;
            /**
             * 展示上报
             * */
            if (!AppUtils.isNull(c) && !AppUtils.isNull(ad) && reportedAds.add(ad)) {
                // The impression report is sent only the first time each ad is bound.
                ChannelApkReader.report(c, ad.inViewReport, ad.trackUrl, ad.trackParams);
            }
        }
        
        return convertView;
    }

}
