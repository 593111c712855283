package stubs.server;

import static stubs.server.GameServer.handle;
import static stubs.server.StartEndpoints.page;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import stubs.server.GameServer.Reply;
import stubs.server.GameServer.Request;

/**
 * STAND-IN endpoints of the lock-screen news: the lock-screen config, the news feed
 * (NewsPresenter, read by NewsResponseCallback), the ad server (AdPool, read by AdResponseCallback),
 * the ads' tracking URLs, and the pages, pictures and APKs the items link to.
 *
 * The feed is an endless list of articles numbered from FRESH_TOP, newest first: a full load
 * (pgnum 0, no keys) gives the first PAGE_SIZE; a next page (pgnum > 0) the PAGE_SIZE after its
 * startkey; a refresh (pgnum < 0) the PAGE_SIZE newer than its newkey. Keys are article numbers.
 * Ads are numbered in the order served; passBack carries the next number.
 */
public final class NewsEndpoints {
    public static final int PAGE_SIZE = 10;
    public static final int FRESH_TOP = 100000;

    /** Lock-screen time windows (epoch seconds as text); null: one window from an hour ago to an hour ahead. */
    public static volatile List<String> showTimes;

    /** Tracking calls received, as "event ad", e.g. "click 3". */
    public static final List<String> reports = Collections.synchronizedList(new ArrayList<String>());

    private NewsEndpoints() {
    }

    static void register() {
        handle("/NewsCenter/lockconfig", NewsEndpoints::lockConfig);
        handle("/NewsCenter/locksc", NewsEndpoints::news);
        handle("/export/VSqqAf.api", NewsEndpoints::ads);
        handle("/ads/report/*", r -> {
            reports.add(r.path.substring("/ads/report/".length()) + " " + r.param("ad"));
            return Reply.text("ok");
        });
        handle("/news/detail/*", r -> Reply.html(page("新闻", "<h3>" + r.path.replaceAll("\\D", "") + "</h3>")));
        handle("/news/more.html", r -> Reply.html(page("更多新闻", "<p>stand-in news home</p>")));
        handle("/ads/landing/*", r -> Reply.html(page("广告", "<p>stand-in ad page</p>")));
        handle("/ads/apk/*", r -> new Reply(200, "application/vnd.android.package-archive", r.path.getBytes("UTF-8")));
        handle("/news/img/*", NewsEndpoints::picture);
    }

    static Reply lockConfig(Request r) {
        List<String> times = showTimes;
        if (times == null) {
            long now = System.currentTimeMillis() / 1000;
            times = Arrays.asList(String.valueOf(now - 3600), String.valueOf(now + 3600));
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("showTimes", times);
        reply.put("detailUrl", r.base + "/news/more.html");
        return Reply.json(reply);
    }

    /** POST NewsCenter/locksc: {endkey, newkey, data}; endkey is the page's oldest article, newkey its newest. */
    public static Reply news(Request r) {
        int page = Integer.parseInt(r.param("pgnum"));
        int first;
        if (page > 0) {
            first = Integer.parseInt(r.param("startkey")) + 1;
        } else if (page < 0) {
            first = Integer.parseInt(r.param("newkey")) - PAGE_SIZE;
        } else {
            first = FRESH_TOP;
        }
        List<Object> data = new ArrayList<>();
        for (int id = first; id < first + PAGE_SIZE; id++) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("topic", "新闻 " + id + "（第" + page + "页）");
            item.put("source", "stand-in");
            item.put("comment_count", String.valueOf(id % 97));
            item.put("url", r.base + "/news/detail/" + id + ".html");
            item.put("urlfrom", "standin");
            item.put("hotnews", String.valueOf(id % 2));
            item.put("batchid", String.valueOf(page));
            item.put("recommendtype", "0");
            item.put("suptop", "0");
            // every 4th a big picture, then one small picture, then three
            int shape = id % 4;
            item.put("bigpic", shape == 0 ? "1" : "0");
            item.put(shape == 0 ? "lbimg" : "miniimg", pictures(r.base, "n" + id, shape == 1 || shape == 0 ? 1 : 3, "imgwidth", "imgheight"));
            data.add(item);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("endkey", String.valueOf(first + PAGE_SIZE - 1));
        reply.put("newkey", String.valueOf(first));
        reply.put("data", data);
        return Reply.json(reply);
    }

    /** POST export/VSqqAf.api: mCount ads from the number in passBack on; style and action go round 001/0, 002/1, 003/2. */
    static Reply ads(Request r) {
        int next = r.param("passBack").isEmpty() ? 1 : Integer.parseInt(r.param("passBack"));
        int count = Integer.parseInt(r.param("mCount"));
        List<Object> data = new ArrayList<>();
        for (int n = next; n < next + count; n++) {
            String report = r.base + "/ads/report/";
            Map<String, Object> ad = new LinkedHashMap<>();
            ad.put("title", "广告 " + n);
            ad.put("source", "stand-in ads");
            ad.put("mStyle", "00" + (n % 3 + 1));
            ad.put("mType", String.valueOf(n % 3));
            ad.put("landingLink", r.base + "/ads/landing/" + n + ".html");
            ad.put("downLink", r.base + "/ads/apk/" + n + ".apk");
            ad.put("deepLink", "zwwad://ad/" + n);
            ad.put("imageMaterial", pictures(r.base, "a" + n, n % 3 == 2 ? 3 : 1, "width", "height"));
            for (String event : new String[]{"show", "inView", "click", "startDown", "endDown"}) {
                ad.put(event + "Report", Collections.singletonList(report + event + "?ad=" + n));
            }
            data.add(ad);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("passBack", String.valueOf(next + count));
        reply.put("data", data);
        return Reply.json(reply);
    }

    static List<Object> pictures(String base, String name, int count, String widthKey, String heightKey) {
        List<Object> list = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            Map<String, Object> picture = new LinkedHashMap<>();
            picture.put("src", base + "/news/img/" + name + "_" + i + ".png");
            picture.put(widthKey, 160);
            picture.put(heightKey, 100);
            list.add(picture);
        }
        return list;
    }

    /** A 160x100 PNG of one colour taken from its name. */
    static Reply picture(Request r) throws Exception {
        BufferedImage image = new BufferedImage(160, 100, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics graphics = image.getGraphics();
        graphics.setColor(Color.getHSBColor((r.path.hashCode() & 0xff) / 255f, 0.5f, 0.85f));
        graphics.fillRect(0, 0, 160, 100);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new Reply(200, "image/png", out.toByteArray());
    }
}
