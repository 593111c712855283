package lockscreen.model;

import java.io.Serializable;
import java.util.List;

/**
 * Lock-screen configuration, passed to the news screen as the "lockscreen_config" extra.
 */
public class AdItem implements Serializable {
    /** Epoch seconds as text; the news screen may open while the time lies between two neighbours. */
    public List<String> showTimes;
    /** Page opened by the share button. */
    public String detailUrl;
}
