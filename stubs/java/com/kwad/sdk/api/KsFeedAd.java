// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api, served by no registry): ads are not rebuilt.
// Loads answer at once on the main thread, and a shown ad plays as if the user watched it to its end and closed it.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

/** The feed view is a plain view, made once; it counts as shown when the listener is set, and a tap on it is a click. */
public class KsFeedAd {
    public interface AdInteractionListener {
        void onAdClicked();
        void onAdShow();
        void onDislikeClicked();
    }

    private View feedView;
    private AdInteractionListener listener;

    public View getFeedView(Context context) {
        if (feedView == null) {
            feedView = new View(context);
            feedView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked();
                }
            });
        }
        return feedView;
    }

    public void setAdInteractionListener(final AdInteractionListener listener) {
        this.listener = listener;
        KsLoadManager.main.post(listener::onAdShow);
    }
}
