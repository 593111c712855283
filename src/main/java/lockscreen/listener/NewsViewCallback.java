/*
 * Holds the news view for the item adapter's Marker role; it has no behaviour of its own.
 */
package lockscreen.listener;

import com.lockscreen.news.ui.LockScreenNewsView;
import app.adapter.ItemAdapter;

public final class NewsViewCallback implements ItemAdapter.Marker {
    public final LockScreenNewsView view;

    public NewsViewCallback(LockScreenNewsView lockScreenNewsView) {
        this.view = lockScreenNewsView;
    }
}
