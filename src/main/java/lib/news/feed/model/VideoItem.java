package lib.news.feed.model;

/**
 * One video material of an ad. Ads that carry any are left out of the list.
 */
public class VideoItem {
}
