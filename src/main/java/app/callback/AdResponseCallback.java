/*
 * Turns a raw JSON ad response into a list of AdData objects and passes it to the wrapped
 * callback, after storing the response's passBack value in the AdPool singleton. An empty response
 * goes to the delegate's onError instead. The body is parsed twice, once for passBack and once for
 * the data array. Each data entry is mapped field by field, with its image and video materials,
 * and entries that carry video material are left out. Errors are forwarded unchanged.
 */
package app.callback;

import lib.common.channel.apk.data.reader.ChannelApkReader;
import lib.news.feed.callback.ResultCallback;
import app.lockscreen.data.AdData;
import lib.news.feed.model.ImageItem;
import lib.news.feed.model.VideoItem;
import app.lockscreen.news.AdPool;
import lockscreen.util.AppUtils;

import com.sh.sdk.raldetor.business.log.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdResponseCallback implements ResultCallback {

    /**
     * Receives the parsed list or any error; every path calls it, so it must not be null.
     */
    public final ResultCallback delegate;

    public AdResponseCallback(ResultCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onResponse(Object data) {
        String json = (String) data;
        if (AppUtils.isEmptyText(json)) {
            // An empty body is reported as an error with null code and message, and no list is
            // delivered.
            delegate.onError(null,null);
            return;
        }

        if (!AppUtils.isEmptyText(json)) {
            try {
                JSONObject object = new JSONObject(json);
                // optString yields an empty string when the key is missing, and that empty value
                // still replaces the pool's previous passBack.
                String passBack = object.optString("passBack");
                AdPool.getInstance().passBack = passBack;
            } catch (JSONException e) {
                // A malformed body is only printed here; the second parse below fails too, and the
                // delegate then gets an empty list.
                e.printStackTrace();
            }
        }

        //获取广告数据
        List<AdData> adList = new ArrayList<>();
        if (!AppUtils.isEmptyText(json)) {
            try {
                JSONObject object = new JSONObject(json);
                JSONArray DataJsonArray = object.optJSONArray("data");
                if ((!AppUtils.isNull(DataJsonArray) && DataJsonArray.length() > 0)) {
                    for (int j = 0; j < DataJsonArray.length(); j++) {
                        // optJSONObject returns null for entries that are not objects; these are
                        // skipped without stopping the loop.
                        JSONObject myJSONObject = DataJsonArray.optJSONObject(j);
                        if (!AppUtils.isNull(myJSONObject)) {
                            AdData bidding = new AdData();

                            // Several JSON keys map to differently named fields: deepLink to
                            // clickUrl, downLink to downloadUrl, landingLink to url and
                            // startDownReport to downloadReport.
                            bidding.clickReport = ChannelApkReader.parseList(myJSONObject.optJSONArray("clickReport"));
                            bidding.comments = myJSONObject.optString("comments");
                            bidding.clickUrl = myJSONObject.optString("deepLink");
                            bidding.downloadUrl = myJSONObject.optString("downLink");
                            bidding.endDownReport = ChannelApkReader.parseList(myJSONObject.optJSONArray("endDownReport"));
                            bidding.finishReport = ChannelApkReader.parseList(myJSONObject.optJSONArray("finishReport"));
                            bidding.iconUrl = myJSONObject.optString("iconUrl");

                            /**
                             * 广告素材列表[imageMaterial]
                             * */
                            JSONArray imageMaterialArray = myJSONObject.optJSONArray("imageMaterial");
                            // images stays unset when the array is missing or empty; non-object
                            // entries are skipped, so the assigned list can still be empty.
                            if ((!AppUtils.isNull(imageMaterialArray) && imageMaterialArray.length() > 0)) {
                                ArrayList<ImageItem> image = new ArrayList<>();
                                for (int i = 0; i < imageMaterialArray.length(); i++) {

                                    JSONObject imageMObject = imageMaterialArray.optJSONObject(i);
                                    /**
                                     * 基本内容：高度，宽度，图片链接
                                     * */
                                    if (!AppUtils.isNull(imageMObject)) {
                                        ImageItem item = new ImageItem();
                                        // optInt gives 0 for a missing or non-numeric width or
                                        // height.
                                        item.height = imageMObject.optInt("height");
                                        item.width = imageMObject.optInt("width");
                                        item.src = imageMObject.optString("src");
                                        image.add(item);
                                    }
                                }
                                bidding.images = image;
                            }

                            bidding.inViewReport = ChannelApkReader.parseList(myJSONObject.optJSONArray("inViewReport"));
                            bidding.url = myJSONObject.optString("landingLink");
                            // The JSON keys mStyle and mType fill style and actionType.
                            bidding.style = myJSONObject.optString("mStyle");
                            bidding.actionType = myJSONObject.optString("mType");
                            bidding.rating = myJSONObject.optString("rating");
                            bidding.showReport = ChannelApkReader.parseList(myJSONObject.optJSONArray("showReport"));
                            bidding.source = myJSONObject.optString("source");
                            bidding.downloadReport = ChannelApkReader.parseList(myJSONObject.optJSONArray("startDownReport"));
                            bidding.subTitle = myJSONObject.optString("subTitle");
                            bidding.title = myJSONObject.optString("title");
                            /**
                             * 广告素材列表[videoMaterial]
                             * */
                            JSONArray videoMaterialArray = myJSONObject.optJSONArray("videoMaterial");
                            if ((!AppUtils.isNull(videoMaterialArray) && videoMaterialArray.length() > 0)) {
                                ArrayList<VideoItem> video = new ArrayList<>();
                                for (int i = 0; i < videoMaterialArray.length(); i++) {

                                    JSONObject videoMObject = videoMaterialArray.optJSONObject(i);

                                    if (!AppUtils.isNull(videoMObject)) {
                                        // link and duration are read but not kept
                                        VideoItem item = new VideoItem();
                                        videoMObject.optString("videoLink");
                                        videoMObject.optString("videoTime");
                                        // Each object entry adds one VideoItem, so any object in
                                        // videoMaterial makes the list non-empty and excludes the
                                        // ad below.
                                        video.add(item);
                                    }
                                }
                                bidding.videoMaterial = video;
                            }
                            // only ads without video material are kept
                            if (AppUtils.isEmptyList(bidding.videoMaterial))
                                adList.add(bidding);

                        }
                    }

                }
            } catch (Exception e) {
                // Any failure mid-loop ends parsing, and the ads collected so far are still
                // delivered below.
                Logger.log(e.getMessage());
            }
        }
        // Reached for every non-empty body, so the delegate gets a list that may be empty or
        // partial.
        delegate.onResponse(adList);
    }

    @Override
    public void onError(String code,String message) {
        // Errors pass straight through with no parsing.
        delegate.onError(code,message);
    }
}
