/*
 * Shows a Kuaishou feed ad for the express-ad manager, with the object itself acting as the SDK's
 * load and interaction listener. show uses the held static feedAd when there is one; otherwise it
 * requests a load and sets pendingLoad so that onFeedAdLoad replays the stored show.
 * attachFeedView places the view, scaled to 0.9, in the content layout through the manager and
 * reports the show. Load errors are reported and clear all ads, and destroy detaches the view from
 * its parent and drops the ad.
 */
package app.ad.express.feed;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import app.ad.express.BaseExpressAd;
import app.ad.express.ExpressAdManager;
import app.ads.AdController;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.dortetix.h5game.MainActivity;
import com.dortetix.h5game.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class KsExpressAd extends BaseExpressAd implements KsLoadManager.FeedAdListener, KsFeedAd.AdInteractionListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A width in dp, multiplied by density both for the ad request and for the view's layout
     * width.
     */
    public int feedWidth = 390;
    /**
     * Static, so a loaded ad is shared by every instance until destroy sets it to null.
     */
    public static KsFeedAd feedAd;
    /**
     * Kept so that onFeedAdLoad can replay show with the same position id.
     */
    public String posId;

    public KsExpressAd(int channel) {
        super(channel);
    }

    /**
     * The position id must parse as a long, or NumberFormatException is thrown. With density 3 the
     * request asks for 390·3 = 1170 × 300 pixels and for one ad.
     */
    public static void loadFeedAd(String posId, int expectedWidth, KsLoadManager.FeedAdListener listener) {
        if (PatchProxy.isSupport(new Object[]{posId, new Integer(expectedWidth), listener}, null, changeQuickRedirect, true, 690, new Class[]{String.class, Integer.TYPE, KsLoadManager.FeedAdListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{posId, new Integer(expectedWidth), listener}, null, changeQuickRedirect, true, 690, new Class[]{String.class, Integer.TYPE, KsLoadManager.FeedAdListener.class}, Void.TYPE);
            return;
        }
        KsScene scene = new KsScene.Builder(Long.parseLong(posId))
                .adNum(1)
                .width((int) (expectedWidth * AdController.density))
                .height((int) (100 * AdController.density))
                .build();
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, listener);
    }

    public void destroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 693, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 693, new Class[0], Void.TYPE);
            return;
        }
        if (feedAd != null) {
            // The view is removed from whatever parent holds it, so it does not stay on screen
            // after destroy.
            View view = feedAd.getFeedView(MainActivity.appContext);
            if (view != null && view.getParent() != null) {
                ViewGroup g = (ViewGroup) view.getParent();
                g.removeView(view);
            }
            feedAd = null;
        }
    }

    public void load(String posId, int type) {
        if (PatchProxy.isSupport(new Object[]{posId, new Integer(type)}, this, changeQuickRedirect, false, 691, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{posId, new Integer(type)}, this, changeQuickRedirect, false, 691, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        this.posId = posId;
        loadFeedAd(posId, feedWidth, this);
    }

    @Override
    public void show(String posId, float positionRatio, String alignment, boolean isBottom, int offset) {
        if (PatchProxy.isSupport(new Object[]{posId, new Float(positionRatio), alignment, new Byte(isBottom ? (byte) 1 : (byte) 0), new Integer(offset)}, this, changeQuickRedirect, false, 692, new Class[]{String.class, Float.TYPE, String.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{posId, new Float(positionRatio), alignment, new Byte(isBottom ? (byte) 1 : (byte) 0), new Integer(offset)}, this, changeQuickRedirect, false, 692, new Class[]{String.class, Float.TYPE, String.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        this.positionRatio = positionRatio;
        this.alignment = alignment;
        this.isBottom = isBottom;
        this.offset = offset;
        this.posId = posId;

        // Delay load & show
        if (feedAd == null) {
            // No ad is held yet, so a load is requested and the show is deferred until
            // onFeedAdLoad.
            requestLoad(posId);

            pendingLoad = true;
            return;
        }
        // Cleared here as well, so a show that succeeds directly does not leave a stale pending
        // replay behind.
        pendingLoad = false;

        // Register Listener
        feedAd.setAdInteractionListener(this);

        // Attach the feed view
        View view = feedAd.getFeedView(MainActivity.appContext);
        attachFeedView(view);
    }

    private void attachFeedView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 694, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{view}, this, changeQuickRedirect, false, 694, new Class[]{View.class}, Void.TYPE);
            return;
        }

        // A view that arrives after clearAds has run is not attached, and the ads are cleared
        // again.
        if (!ExpressAdManager.isShowing) {
            ExpressAdManager.clearAds();
            return;
        }

        view.setBackground(MainActivity.appContext.getDrawable(R.mipmap.image_express_bg));
        int w = AdController.contentLayout.getWidth();
        int h = AdController.contentLayout.getHeight();
        // The subtracted width is the scaled width, 0.9·feedWidth·density. With w=1080 and density
        // 3 that is 1053, giving x = 13.5.
        view.setX((w - (feedWidth * AdController.density * 0.9f)) * 0.5f);
        if (alignment.equals("bottom")) {
            // Measuring with an exact width and an unspecified height yields the view's height
            // before layout, which the bottom-aligned y needs.
            view.measure(View.MeasureSpec.makeMeasureSpec((int) (feedWidth * AdController.density), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.setY((1 - positionRatio) * h - view.getMeasuredHeight() - (0));
        } else {
            view.setY((positionRatio * h) + (0));
        }
        // The width is fixed to the requested ad width in pixels, and the height wraps the
        // content.
        view.setLayoutParams(new ViewGroup.LayoutParams((int) (feedWidth * AdController.density), ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setScaleX(0.9f);
        view.setScaleY(0.9f);

        ExpressAdManager.addAdView(view);
        reportShow();
    }

    /**
     * The error is sent before clearAds, which cancels the showExpress callback.
     */
    public void onError(int i, String s) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), s}, this, changeQuickRedirect, false, 695, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(i), s}, this, changeQuickRedirect, false, 695, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        reportError(s);
        ExpressAdManager.clearAds();
    }

    public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 696, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{list}, this, changeQuickRedirect, false, 696, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // An empty or null result returns without reporting anything, and pendingLoad keeps its
        // value.
        if (list == null || list.size() == 0) {
            return;
        }
        // Only the first ad is used, and it replaces any ad held before.
        feedAd = list.get(0);
        if (pendingLoad) {
            pendingLoad = false;
            show(posId, positionRatio, alignment, isBottom, offset);
        }
    }

    public void onAdClicked() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 697, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 697, new Class[0], Void.TYPE);
        } else {
            reportClick();
        }
    }

    /**
     * Left empty; the show report is sent from attachFeedView instead.
     */
    public void onAdShow() {
    }

    public void onDislikeClicked() {
    }
}
