/*
 * Opens the news detail activity for the AdItem it was given, using the presenter's context. The
 * item's detailUrl is passed as the "url" extra.
 */
package lockscreen.listener;

import android.content.Intent;
import android.view.View;

import com.lockscreen.news.ui.LockScreenNewsDetailActivity;
import com.lockscreen.news.ui.LockScreenNewsView;
import lockscreen.model.AdItem;
import app.lockscreen.news.NewsPresenter;
import lockscreen.util.AppUtils;

public final class NewsItemShareListener implements View.OnClickListener {
    public final AdItem item;
    public final LockScreenNewsView view;

    public NewsItemShareListener(LockScreenNewsView lockScreenNewsView, AdItem lcsItem) {
        this.view = lockScreenNewsView;
        this.item = lcsItem;
    }

    @Override
    public final void onClick(View view2) {
        NewsPresenter newsPresenter = this.view.presenter;
        String url = this.item.detailUrl;
        // With an empty detailUrl the click does nothing.
        if (!AppUtils.isEmptyText(url)) {
            Intent intent = new Intent(newsPresenter.context, LockScreenNewsDetailActivity.class);
            // The flag is set because the context may not be an activity, and starting an activity
            // from a non-activity context needs a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("url", url);
            newsPresenter.context.startActivity(intent);
        }
    }
}
