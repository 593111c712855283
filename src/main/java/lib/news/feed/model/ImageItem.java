package lib.news.feed.model;

/**
 * One picture of a news item or an ad: its URL and size in pixels (0 when the server gives none).
 */
public class ImageItem {
    public int width;
    public int height;
    public String src;
}
