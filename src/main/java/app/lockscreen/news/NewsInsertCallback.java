/*
 * Merges a batch of ads into a news list at precomputed positions, then shows the list. Each ad
 * becomes a NewsItem stamped with its page and position, whose type and image field follow the
 * ad's style. It is inserted at its slot and reported through ChannelApkReader. showNews runs
 * whether or not ads arrived, so a null or empty ad list still shows the plain news.
 */
package app.lockscreen.news;

import android.content.Context;

import app.lockscreen.data.AdData;
import lib.news.feed.model.NewsItem;
import lockscreen.util.AppUtils;
import lib.common.channel.apk.data.reader.ChannelApkReader;

import java.util.ArrayList;

public final class NewsInsertCallback implements AdPool.AdLoadListener {
    public final NewsPresenter presenter;
    public final ArrayList newsList;
    public final boolean cached;
    public final boolean refresh;
    public final int[] insertPositions;
    public final int pageNum;

    @Override
    public final void onAdsLoaded(ArrayList<AdData> ads) {
        if (!AppUtils.isEmptyList(ads)) {
            int i = 0;
            while (true) {
                // The loop stops at the first of: positions used up, ads used up, or a position
                // past the current list end. Example: 5 news items with positions 2 and 6;
                // inserting at 2 makes the size 6, and position 6 equals the size, so the second
                // ad is appended at the end.
                if (i < insertPositions.length) {

                    int position = insertPositions[i];
                    if (position > newsList.size()) {

                        break;
                    }

                    // Ends the loop once i is past the last ad.
                    if (AppUtils.isOutOfBounds(ads, i)) {
                        break;
                    }

                    AdData adData = ads.get(i);
                    int pgnum = pageNum;
                    NewsItem item;
                    // A null ad inserts nothing but still uses up its slot, because i advances, so
                    // the next ad goes to the next position.
                    if (AppUtils.isNull(adData)) {
                        item = null;
                    } else {
                        adData.pageNum = pgnum;
                        adData.position = position;
                        item = new NewsItem();
                        item.ad = adData;
                        String style = adData.style;
                        // Style "001" becomes type 1 with lbImages, "002" type 0, and any other
                        // style type 2. The last two use miniImages.
                        if (AppUtils.isEqual("001", style)) {
                            item.type = 1;
                            item.lbImages = adData.images;
                        } else {
                            if (AppUtils.isEqual("002", style)) {
                                item.type = 0;
                            } else {
                                AppUtils.isEqual("003", style);
                                item.type = 2;
                            }
                            item.miniImages = adData.images;
                        }
                        item.topic = adData.title;
                        item.source = adData.source;
                        item.url = adData.url;
                    }
                    if (!AppUtils.isNull(item)) {
                        // Positions are visited in ascending order, so each insert has already
                        // shifted later items, matching the step-of-four spacing chosen in
                        // NewsFetchCallback.
                        newsList.add(position, item);
                        Context context = presenter.context.getApplicationContext();
                        if (!AppUtils.isNull(context) && !AppUtils.isNull(adData)) {
                            // The display is reported with the application context, and only for
                            // ads actually inserted.
                            ChannelApkReader.report(context, adData.showReport, adData.trackUrl, adData.trackParams);
                        }
                    }

                    ++i;

                } else {
                    break;
                }
            }
        }

        // newsList is changed in place, and that same list object is passed to the view.
        presenter.newsView.showNews(newsList, cached, refresh);
    }

    public NewsInsertCallback(NewsPresenter presenter, ArrayList newsList, boolean cached, boolean refresh, int[] insertPositions, int pageNum) {
        this.presenter = presenter;
        this.newsList = newsList;
        this.cached = cached;
        this.refresh = refresh;
        this.insertPositions = insertPositions;
        this.pageNum = pageNum;
    }
}
