/*
 * Closes the news activity it was built with on any click on its view, using no state beyond that
 * activity reference.
 */
package lockscreen.listener;

import android.view.View;

import com.lockscreen.news.ui.LockScreenNewsActivity;

public final class ActivityFinishClickListener implements View.OnClickListener {
    public final LockScreenNewsActivity activity;

    public ActivityFinishClickListener(LockScreenNewsActivity lockScreenNewsActivity) {
        this.activity = lockScreenNewsActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
