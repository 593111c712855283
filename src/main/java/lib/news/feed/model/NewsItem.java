package lib.news.feed.model;

import java.util.List;

import app.lockscreen.data.AdData;

/**
 * One row of the lock-screen news list: a news article, or an ad when ad is set.
 */
public class NewsItem {
    /** Row layout: 0 single image, 1 big image, 2 three images. */
    public int type;
    public AdData ad;

    public String topic;
    public String source;
    public String url;
    public List<ImageItem> lbImages;
    public List<ImageItem> miniImages;
    /** Page (pgnum) the item was requested with. */
    public String pageNum;
    /** Position in its response, as text. */
    public String index;
    public String urlFrom;
    public String hotNews;
    public String supTop;
    public String batchId;
    public String recommendType;
    public String commentCount;
    public String isVideo;
    public String videoLink;

    public String appUrl;
    public String bigPic;
    public String date;
    public String desc;
    public String dfhHeadPic;
    public String dfhNickname;
    public String dfhUid;
    public String fileSize;
    public String hiddenDate;
    public String isJian;
    public String isActivity;
    public String isLiveShow;
    public String isPol;
    public String isOriginal;
    public String isSpTopic;
    public String isTuji;
    public String miniImgSize;
    public String picNums;
    public String praiseCount;
    public String trampleCount;
    public String preload;
    public String quality;
    public String recommendUrl;
    public String newsType;
    public String subType;
    public String titleDisplay;
    public String urlPv;
    public String videoAllTime;
    public String videoNews;
    public String shareUrl;
    public String cprUrl;
}
