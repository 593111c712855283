/*
 * Starts a pull-to-refresh on the news view: it shows the refresh spinner and asks the listener to
 * load data.
 */
package lockscreen.listener;

import com.lockscreen.news.ui.LockScreenNewsView;
import app.lockscreen.view.adapter.LoadingState;

public final class NewsRefreshRunnable implements Runnable {
    public final LockScreenNewsView view;

    public NewsRefreshRunnable(LockScreenNewsView lockScreenNewsView) {
        this.view = lockScreenNewsView;
    }

    @Override
    public final void run() {
        LoadingState loadingState = this.view.loadingState;
        // Nothing happens until a listener is set. The listener is cast to LockScreenNewsView, so
        // it must be one.
        if (loadingState.listener != null) {
            loadingState.refreshLayout.setRefreshing(true);
            ((LockScreenNewsView) loadingState.listener).loadData();
        }
    }
}
