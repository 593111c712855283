/*
 * Hides the news view's tip view when run; it is meant to be posted to hide a tip after it was
 * shown.
 */
package lockscreen.listener;

import android.view.View;

import com.lockscreen.news.ui.LockScreenNewsView;

public final class NewsHideRunnable implements Runnable {
    public final LockScreenNewsView view;

    public NewsHideRunnable(LockScreenNewsView lockScreenNewsView) {
        this.view = lockScreenNewsView;
    }

    @Override
    public final void run() {
        this.view.tipView.setVisibility(View.GONE);
    }
}
