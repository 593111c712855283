/*
 * Closes the news detail activity it holds on any click on its view; the clicked view itself is
 * ignored.
 */
package lockscreen.listener;

import android.view.View;

import com.lockscreen.news.ui.LockScreenNewsDetailActivity;

public final class DetailFinishClickListener implements View.OnClickListener {
    public final LockScreenNewsDetailActivity activity;

    public DetailFinishClickListener(LockScreenNewsDetailActivity lockScreenNewsDetailActivity) {
        this.activity = lockScreenNewsDetailActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
