/*
 * Shows a KS feed ad as a full-screen express ad, keeping the ad in the shared static
 * KsExpressAd.feedAd so a loaded ad is reused. update lets the base class take the coin and wallet
 * values, then shows the cached ad or loads one at width 390. After a load and before showing, a
 * breadth-first reflective walk looks through the ad's fields for a String that parses as JSON
 * with an "adInfo" key; it stops at the first match or after 51 objects, and its outcome does not
 * change what happens next. Unlike the render-based ads, showAd takes the feed view directly, adds
 * it to the container and calls show at once. removeView2 detaches the view and clears the cache.
 */
package app.ads.fullexpress;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import app.ad.express.feed.KsExpressAd;
import app.ad.fullscreen.FullExpressAd;
import app.ad.fullscreen.FullExpressManager;
import app.raldetor.AdInfoExtractor;

import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.dortetix.h5game.MainActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class KsFullExpressAd extends FullExpressAd {
    public static ChangeQuickRedirect changeQuickRedirect;

    public KsFullExpressAd() {
        super(20);
    }

    @Override
    public void removeView2() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 736, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.removeView2();
        // The feed view is asked for again only to detach it from its current parent; the ad is
        // dropped without a destroy call.
        if (KsExpressAd.feedAd != null) {
            View feedView = KsExpressAd.feedAd.getFeedView(MainActivity.appContext);
            if (feedView != null && feedView.getParent() != null) {
                ((ViewGroup) feedView.getParent()).removeView(feedView);
            }
            // Clearing the cache makes the next update load a new ad.
            KsExpressAd.feedAd = null;
        }
    }

    @Override
    public void update(String coinName, String coinUnit, String coinValue, String walletAmount, String walletName, String walletUnit, int walletIconType, String walletIconUrl) {
        if (PatchProxy.proxy(new Object[]{coinName, coinUnit, coinValue, walletAmount, walletName, walletUnit, new Integer(walletIconType), walletIconUrl}, this, changeQuickRedirect, false, 734, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        super.update(coinName, coinUnit, coinValue, walletAmount, walletName, walletUnit, walletIconType, walletIconUrl);
        if (KsExpressAd.feedAd != null) {
            showAd();
        } else {
            // Only a width is passed to the loader; both callbacks cancel the timeout before
            // anything else.
            KsExpressAd.loadFeedAd(flow, 390, new KsLoadManager.FeedAdListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // com.kwad.sdk.api.KsLoadManager.FeedAdListener
                public void onError(int code, String msg) {
                    if (PatchProxy.proxy(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 737, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    KsFullExpressAd.this.cancelTimeout();
                    Log.w("ad", "KS Full Express: " + msg + " | " + code);
                    KsFullExpressAd.this.reportError(msg);
                }

                @Override // com.kwad.sdk.api.KsLoadManager.FeedAdListener
                public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
                    if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 738, new Class[]{List.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    KsFullExpressAd.this.cancelTimeout();
                    // A null or empty list is treated as a load failure; otherwise only the first
                    // ad is used.
                    if (list != null && list.size() > 0) {
                        KsFeedAd ad = list.get(0);
                        // The ad is stored before the walk so showAd can read it from the shared
                        // field afterwards.
                        KsExpressAd.feedAd = ad;
                        // Walks the ad's object graph by reflection until a JSON string holding "adInfo" is found
                        if (!PatchProxy.proxy(new Object[]{ad}, null, AdInfoExtractor.changeQuickRedirect, true, 1637, new Class[]{Object.class}, Object.class).isSupported && ad != null) {
                            long startTime = System.currentTimeMillis();
                            // pending is used as a FIFO queue through remove(0), so objects are
                            // expanded level by level; visited stops the same object from being
                            // queued twice.
                            ArrayList<Object> pending = new ArrayList<>();
                            pending.add(ad);
                            ArrayList<Object> visited = new ArrayList<>();
                            visited.add(ad);
                            int visitedCount = 0;
                            search:
                            while (pending.size() > 0) {
                                // visitedCount grows once per processed object, so the check trips
                                // after 51 objects: after objects 0 to 50 the count is 51, which
                                // is greater than 50.
                                if (visitedCount > 50) {
                                    Log.w("ad", "CJS Express get Express info more then 50!!! return null");
                                    break;
                                }
                                Object current = pending.remove(0);
                                // getDeclaredFields returns only fields declared by the object's
                                // own class, so fields inherited from superclasses are never
                                // inspected.
                                Field[] declaredFields = current.getClass().getDeclaredFields();
                                try {
                                    for (Field field : declaredFields) {
                                        // Needed so private fields of the ad's classes can be read
                                        // with field.get.
                                        field.setAccessible(true);
                                        String typeName = field.getGenericType().toString();
                                        // A String field's generic type prints exactly as "class
                                        // java.lang.String". Other types are queued for expansion,
                                        // except those AdInfoExtractor.isSimpleType accepts.
                                        if (!"class java.lang.String".equals(typeName)) {
                                            if (!AdInfoExtractor.isSimpleType(typeName)) {
                                                Object value = field.get(current);
                                                // indexOf compares with equals, so a value equal to
                                                // one already seen is skipped as well as the same
                                                // instance.
                                                if (value != null && visited.indexOf(value) < 0) {
                                                    pending.add(value);
                                                    visited.add(value);
                                                }
                                            }
                                        } else {
                                            Object value = field.get(current);
                                            if (value != null) {
                                                try {
                                                    // Strings that are not JSON objects throw
                                                    // JSONException, which is printed and the walk goes
                                                    // on with the next field.
                                                    if (new JSONObject(value.toString()).has("adInfo")) {
                                                        Log.w("ad", "KS video getInfoTime: " + (System.currentTimeMillis() - startTime));
                                                        // Leaves both loops at the first match; only the
                                                        // elapsed time is logged and the matching string is
                                                        // not kept.
                                                        break search;
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }
                                } catch (IllegalAccessException e) {
                                    e.printStackTrace();
                                }
                                visitedCount++;
                            }
                        }
                        // Runs whether the walk found a match or not.
                        KsFullExpressAd.this.showAd();
                    } else {
                        Log.w("ad", "KS Full Express: onLoadSuccess, but list size is 0!!!");
                        KsFullExpressAd.this.reportError("list size is 0");
                    }
                }
            });
        }
    }

    public final void showAd() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 735, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Requires KsExpressAd.feedAd to be non-null, which both callers ensure.
        KsExpressAd.feedAd.setAdInteractionListener(new KsAdInteractionListener());
        View feedView = KsExpressAd.feedAd.getFeedView(MainActivity.appContext);
        // When the ad gives no view, nothing is added but show is still called below.
        if (feedView != null) {
            // The view is pinned to the container's top-left corner, then scaled to 90% after it
            // is added.
            feedView.setX(0.0f);
            feedView.setY(0.0f);
            container.addView(feedView);
            feedView.setScaleX(0.9f);
            feedView.setScaleY(0.9f);
        }
        show();
    }

    /**
     * A dislike closes the full-screen view, a click is reported to the base class, and the show
     * event is ignored.
     */
    public class KsAdInteractionListener implements KsFeedAd.AdInteractionListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override // com.kwad.sdk.api.KsFeedAd.AdInteractionListener
        public void onAdShow() {
        }

        @Override // com.kwad.sdk.api.KsFeedAd.AdInteractionListener
        public void onDislikeClicked() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 740, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            FullExpressManager.close();
        }

        @Override // com.kwad.sdk.api.KsFeedAd.AdInteractionListener
        public void onAdClicked() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 739, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            KsFullExpressAd.this.reportClick();
        }
    }
}
