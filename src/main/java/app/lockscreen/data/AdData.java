package app.lockscreen.data;

import java.util.List;

import lib.news.feed.model.ImageItem;
import lib.news.feed.model.VideoItem;

/**
 * One ad of the lock-screen feed, as parsed from the ad server and shown among the news.
 */
public class AdData {
    /** News page and list position the ad was inserted at. */
    public int pageNum;
    public int position;

    public String adId;
    /** "001" big image, "002" single image, other values three images. */
    public String style;
    /** What a click does: "0" opens url, "1" downloads downloadUrl, "2" opens clickUrl (JSON mType). */
    public String actionType;
    public String title;
    public String subTitle;
    public String source;
    public String comments;
    public String rating;
    public String iconUrl;
    /** Landing page (JSON landingLink). */
    public String url;
    /** Deep link (JSON deepLink). */
    public String clickUrl;
    /** APK link (JSON downLink). */
    public String downloadUrl;
    /** Image material (JSON imageMaterial). */
    public List<ImageItem> images;
    public List<VideoItem> videoMaterial;

    /** Tracking URLs: shown, in view, clicked, download started (JSON startDownReport), download finished, installed. */
    public List<String> showReport;
    public List<String> inViewReport;
    public List<String> clickReport;
    public List<String> downloadReport;
    public List<String> endDownReport;
    public List<String> finishReport;
    public String trackUrl;
    public String trackParams;
}
