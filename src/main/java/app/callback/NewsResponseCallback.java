/*
 * Turns a raw JSON news response into a list of NewsItem objects for the wrapped callback. It
 * first hands the response's endkey and newkey values to the KeyRecorder singleton, with the
 * update and overwrite flags given at construction. Each entry of the data array becomes one item
 * with its image lists, a layout type of 0, 1 or 2 for the list adapter, the constructor's channel
 * string and its position in the array. An empty body is sent to onError; parse failures are
 * logged, and whatever was built so far is still delivered.
 */
package app.callback;

import android.content.Context;

import lib.news.feed.callback.ResultCallback;
import lib.news.feed.model.ImageItem;
import app.lockscreen.data.KeyRecorder;
import lib.news.feed.model.NewsItem;
import lockscreen.util.AppUtils;

import com.sh.sdk.raldetor.business.log.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class NewsResponseCallback implements ResultCallback {

    public final ResultCallback delegate;
    public final Context context;
    /**
     * Passed, together with keyOverwrite, to KeyRecorder.updateKeys; nothing else here reads them.
     */
    public final boolean keyUpdate;
    public final boolean keyOverwrite;
    /**
     * Copied into each parsed item's pageNum field.
     */
    public final String channel;

    public NewsResponseCallback(ResultCallback delegate, Context context, boolean keyUpdate, boolean keyOverwrite, String channel) {
        this.delegate = delegate;
        this.context = context;
        this.keyUpdate = keyUpdate;
        this.keyOverwrite = keyOverwrite;
        this.channel = channel;
    }

    @Override
    public void onResponse(Object data) {

        String json = (String) data;
        if (AppUtils.isEmptyText(json)) {
            // An empty body reaches the delegate as an error with null code and message, and
            // neither a key update nor a list follows.
            delegate.onError(null,null);
            return;
        }

        Context c = context;
        boolean update = keyUpdate;
        boolean overwrite = keyOverwrite;

        /**
         * 更新 key
         * */
        if (!AppUtils.isNull(c) && !AppUtils.isEmptyText(json)) {
            try {
                JSONObject object = new JSONObject(json);
                // Missing keys give empty strings, which are still passed to updateKeys.
                String endkey = object.optString("endkey");
                String newKey = object.optString("newkey");
                KeyRecorder.Holder.instance.updateKeys(c, endkey, newKey, update, overwrite);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String channel = this.channel;

        NewsItem newsItem;
        List<NewsItem> Info = new ArrayList<>();
        //获取资讯数据
        if (!AppUtils.isEmptyText(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // A missing or empty data array leaves the list empty, and the delegate then
                // receives an empty list.
                final JSONArray array = jsonObject.optJSONArray("data");
                if ((array != null && array.length() != 0)) {
                    for (int j = 0; j < array.length(); j++) {
                        // Unlike optJSONObject, getJSONObject throws for a non-object entry. The
                        // throw lands in the outer catch, which ends the loop and keeps the items
                        // already added.
                        JSONObject myJSONObject = array.getJSONObject(j);
                        newsItem = new NewsItem();
                        newsItem.batchId = myJSONObject.optString("batchid");
                        newsItem.appUrl = myJSONObject.optString("appurl");
                        newsItem.bigPic = myJSONObject.optString("bigpic");
                        // The comment count stays a string and is passed as is into the row's
                        // source-line format.
                        newsItem.commentCount = myJSONObject.optString("comment_count");
                        newsItem.date = myJSONObject.optString("date");
                        newsItem.desc = myJSONObject.optString("desc");
                        newsItem.dfhHeadPic = myJSONObject.optString("dfh_headpic");
                        newsItem.dfhNickname = myJSONObject.optString("dfh_nickname");
                        newsItem.dfhUid = myJSONObject.optString("dfh_uid");
                        newsItem.fileSize = myJSONObject.optString("filesize");
                        newsItem.hiddenDate = myJSONObject.optString("hiddendate");
                        newsItem.hotNews = myJSONObject.optString("hotnews");
                        newsItem.isJian = myJSONObject.optString("isJian");

                        newsItem.isActivity = myJSONObject.optString("isactivity");
                        newsItem.isLiveShow = myJSONObject.optString("isliveshow");
                        newsItem.isPol = myJSONObject.optString("ispol");
                        newsItem.isOriginal = myJSONObject.optString("isoriginal");
                        newsItem.isSpTopic = myJSONObject.optString("issptopic");
                        newsItem.isTuji = myJSONObject.optString("istuji");
                        newsItem.isVideo = myJSONObject.optString("isvideo");
                        /**
                         * 媒体文件uri列表[lbimg]
                         * */
                        JSONArray lbimgArray = myJSONObject.optJSONArray("lbimg");
                        // lbImages stays unset when the array is missing or empty; BigImageHolder
                        // reads only its first entry.
                        if ((lbimgArray != null && lbimgArray.length() > 0)) {
                            ArrayList<ImageItem> lbimg = new ArrayList<>();
                            for (int i = 0; i < lbimgArray.length(); i++) {

                                JSONObject lbimgJSONObject = lbimgArray.getJSONObject(i);
                                /**
                                 * 基本内容：宽度，高度，图片链接
                                 * */
                                ImageItem BaseM = new ImageItem();
                                // News images use the keys imgwidth and imgheight, and missing
                                // values become 0.
                                BaseM.width = lbimgJSONObject.optInt("imgwidth");
                                BaseM.height = lbimgJSONObject.optInt("imgheight");
                                BaseM.src = lbimgJSONObject.optString("src");

                                lbimg.add(BaseM);
                            }
                            newsItem.lbImages = lbimg;
                        }
                        /**
                         * 媒体文件uri列表[miniimg]
                         * */
                        JSONArray miniImgsArray = myJSONObject.optJSONArray("miniimg");
                        // miniImages feeds the single-image and three-image rows and decides
                        // between types 0 and 2 below.
                        if ((miniImgsArray != null && miniImgsArray.length() > 0)) {
                            ArrayList<ImageItem> miniImgs = new ArrayList<>();
                            for (int i = 0; i < miniImgsArray.length(); i++) {

                                JSONObject miniimgJSONObject = miniImgsArray.getJSONObject(i);
                                /**
                                 * 基本内容：宽度，高度，图片链接
                                 * */
                                ImageItem BaseM = new ImageItem();
                                BaseM.width = miniimgJSONObject.optInt("imgwidth");
                                BaseM.height = miniimgJSONObject.optInt("imgheight");
                                BaseM.src = miniimgJSONObject.optString("src");

                                miniImgs.add(BaseM);
                            }
                            newsItem.miniImages = miniImgs;
                        }

                        newsItem.miniImgSize = myJSONObject.optString("miniimg_size");
                        newsItem.picNums = myJSONObject.optString("picnums");
                        newsItem.praiseCount = myJSONObject.optString("praisecnt");
                        newsItem.trampleCount = myJSONObject.optString("tramplecnt");
                        newsItem.preload = myJSONObject.optString("preload");
                        newsItem.quality = myJSONObject.optString("quality");
                        newsItem.recommendType = myJSONObject.optString("recommendtype");
                        newsItem.recommendUrl = myJSONObject.optString("recommendurl");
                        newsItem.source = myJSONObject.optString("source");
                        // The JSON type key is stored in newsType; the layout type field is set
                        // separately below.
                        newsItem.newsType = myJSONObject.optString("type");
                        newsItem.subType = myJSONObject.optString("subtype");
                        newsItem.supTop = myJSONObject.optString("suptop");
                        newsItem.titleDisplay = myJSONObject.optString("titledisplay");
                        newsItem.topic = myJSONObject.optString("topic");
                        newsItem.url = myJSONObject.optString("url");
                        newsItem.urlFrom = myJSONObject.optString("urlfrom");
                        newsItem.urlPv = myJSONObject.optString("urlpv");
                        newsItem.videoLink = myJSONObject.optString("video_link");
                        newsItem.videoAllTime = myJSONObject.optString("videoalltime");
                        newsItem.videoNews = myJSONObject.optString("videonews");
                        newsItem.shareUrl = myJSONObject.optString("shareurl");
                        newsItem.cprUrl = myJSONObject.optString("cprurl");

                        /**
                         * 大图 type=1，单图 type=0，三图 type=2
                         */
                        if (("1".equals(newsItem.bigPic)) || ("1".equals(newsItem.isVideo)) || (!AppUtils.isEmptyText(newsItem.videoLink))) {
                            newsItem.type = 1;
                        } else if (((!AppUtils.isEmptyList(newsItem.miniImages)) && newsItem.miniImages.size() == 1)) {
                            newsItem.type = 0;
                        } else {
                            newsItem.type = 2;
                        }

                        // Every item is stamped with the page (pgnum) it was requested for.
                        newsItem.pageNum = channel;
                        // The position in this response as a string, "0" for the first entry,
                        // restarting at "0" for each response.
                        newsItem.index = j + "";
                        Info.add(newsItem);
                    }

                }
            } catch (Exception e) {
                // Only the message is logged; the loop stops at the failing entry.
                Logger.log(e.getMessage());
            }
        }

        // Sent for every non-empty body, with the items parsed before any failure.
        delegate.onResponse(Info);
    }

    @Override
    public void onError(String code,String message) {
        // Errors are forwarded unchanged.
        delegate.onError(code,message);
    }
}
