/*
 * Ties a LockScreenNewsView listener to the news activity; it only holds the activity reference.
 */
package lockscreen.listener;

import com.lockscreen.news.ui.LockScreenNewsActivity;
import com.lockscreen.news.ui.LockScreenNewsView;

public final class NewsViewActivityListener implements LockScreenNewsView.Listener {
    public final LockScreenNewsActivity activity;

    public NewsViewActivityListener(LockScreenNewsActivity lockScreenNewsActivity) {
        this.activity = lockScreenNewsActivity;
    }
}
