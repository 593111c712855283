/*
 * Handles taps on the lock-screen news list. A tapped item without an ad opens its detail page
 * through the presenter. An ad item first sends its click report, then acts on its action type: it
 * opens the detail page, starts a deep link, or downloads an APK through DownloadManager. For
 * downloads it registers DownloadCompleteReceiver once and records the download id in
 * AdStore.adsById, so the receiver can find the ad when the download ends.
 */
package lockscreen.listener;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import lib.common.channel.apk.data.reader.ChannelApkReader;
import com.lockscreen.news.ui.LockScreenNewsView;
import com.sh.sdk.raldetor.business.c.q;
import app.lockscreen.data.AdData;
import lib.news.feed.model.NewsItem;
import app.lockscreen.news.AdStore;
import app.lockscreen.news.NewsPresenter;
import lockscreen.receiver.DownloadCompleteReceiver;
import lockscreen.util.AppUtils;

public final class NewsItemClickListener implements AdapterView.OnItemClickListener {
    public final LockScreenNewsView view;

    public NewsItemClickListener(LockScreenNewsView lockScreenNewsView) {
        this.view = lockScreenNewsView;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view2, int position, long id) {
        // Positions outside newsList are ignored, so a tap that arrives after the list has changed
        // does nothing.
        if (!AppUtils.isOutOfBounds(this.view.newsList, position)) {
            NewsItem newsItem = this.view.newsList.get(position);
            NewsPresenter newsPresenter = this.view.presenter;
            // Both checks are needed: the presenter's context is used for every action below.
            if (!AppUtils.isNull(newsPresenter.context) && !AppUtils.isNull(newsItem)) {
                AdData adData = newsItem.ad;
                // Items without ad data skip all ad handling and fall through to openDetail.
                if (!AppUtils.isNull(adData)) {
                    Context applicationContext = newsPresenter.context.getApplicationContext();
                    if (!AppUtils.isNull(applicationContext) && !AppUtils.isNull(adData)) {
                        // The click is reported for every ad tap, before the action type is looked
                        // at.
                        ChannelApkReader.report(applicationContext, adData.clickReport, adData.trackUrl, adData.trackParams);
                    }
                    // "0" opens the news, "2" a deep link, "1" downloads an APK
                    String actionType = adData.actionType;
                    // Type "0" falls through to openDetail. Any other value ends at the return
                    // below, so an unknown type does nothing more after the click report.
                    if (!AppUtils.isEqual(actionType, "0")) {
                        if (AppUtils.isEqual(actionType, "2")) {
                            String deepLink = adData.clickUrl;
                            if (!AppUtils.isNull(newsPresenter.context) && !AppUtils.isEmptyText(deepLink)) {
                                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(deepLink));
                                Context context = newsPresenter.context;
                                boolean canHandle = false;
                                try {
                                    // If no activity can handle the deep link, the method returns
                                    // without doing anything else.
                                    if (context.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
                                        return;
                                    }
                                    canHandle = true;
                                } catch (NullPointerException e) {
                                    q.a(e.getMessage());
                                }
                                if (canHandle) {
                                    try {
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        newsPresenter.context.startActivity(intent);
                                    } catch (Exception e2) {
                                        q.a(e2.getMessage());
                                    }
                                }
                            }
                        } else if (AppUtils.isEqual(actionType, "1")) {
                            AdStore adStore = AdStore.getInstance();
                            Context context = newsPresenter.context;
                            String downloadUrl = adData.downloadUrl;
                            if (!AppUtils.isEmptyText(downloadUrl) && !AppUtils.isNull(adData)) {
                                // The receiver is created and registered only on the first
                                // download and kept in adStore.dbHelper. Later downloads reuse it
                                // instead of registering it again.
                                if (adStore.dbHelper == null) {
                                    IntentFilter filter = new IntentFilter();
                                    filter.addAction("android.intent.action.DOWNLOAD_COMPLETE");
                                    adStore.dbHelper = new DownloadCompleteReceiver();
                                    context.registerReceiver(adStore.dbHelper, filter);
                                }
                                try {
                                    if (!AppUtils.isNull(context) && !AppUtils.isNull(adData)) {
                                        // The download report is sent before the request is
                                        // queued, so it is sent even if enqueue fails below.
                                        ChannelApkReader.report(context, adData.downloadReport, adData.trackUrl, adData.trackParams);
                                    }
                                    Toast.makeText(context, "正在下载", Toast.LENGTH_SHORT).show();
                                    DownloadManager downloadManager = (DownloadManager) context.getSystemService("download");
                                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
                                    request.allowScanningByMediaScanner();
                                    request.setAllowedNetworkTypes(3);
                                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_ONLY_COMPLETION);
                                    request.setVisibleInDownloadsUi(true);
                                    request.setAllowedOverRoaming(false);
                                    // The file is named from the current time in milliseconds plus
                                    // ".apk", so two downloads started in different milliseconds
                                    // get different names in the app's external Downloads folder.
                                    request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS,
                                            System.currentTimeMillis() + ".apk");
                                    long enqueue = downloadManager.enqueue(request);
                                    // The id returned by enqueue is the key
                                    // DownloadCompleteReceiver later reads from the completion
                                    // intent to find this ad.
                                    adStore.adsById.put(enqueue, adData);
                                } catch (Exception e) {
                                    q.a(e.getMessage());
                                }
                            }
                        }
                        return;
                    }
                }
                // This is reached for items without an ad and for ads of type "0".
                newsPresenter.openDetail(newsItem);
            }
        }
    }
}
