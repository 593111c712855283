/*
 * Static registry for interstitial ad channels keyed by channel id, with a channelCount field
 * starting at zero.
 */
package app.ad.interaction;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.HashMap;
import java.util.Map;

// 已注册的插屏广告渠道, 以渠道id为键
public class InteractionAdChannelRegistry {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static Map<Integer, InteractionAdChannel> channels = new HashMap<>();
    public static int channelCount = 0;
}
