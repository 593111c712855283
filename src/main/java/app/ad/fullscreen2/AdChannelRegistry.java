/*
 * Static registry shared by all callers: full-screen ad channels keyed by channel id, plus a
 * channelCount starting at zero.
 */
package app.ad.fullscreen2;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.HashMap;
import java.util.Map;

// 已注册的全屏视频广告渠道, 以渠道id为键
public class AdChannelRegistry {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static Map<Integer, AdChannel> channels = new HashMap<>();
    public static int channelCount = 0;
}
