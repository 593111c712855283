package app.lockscreen.view.adapter;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Loading state of the lock-screen news list: the pull-to-refresh layout, the load-more footer
 * and whether a page is being loaded.
 */
public class LoadingState {
    /** The news view that reloads (a LockScreenNewsView). */
    public Object listener;
    public SwipeRefreshLayout refreshLayout;
    public boolean loading;
    /** The load-more footer (a LoadFooterAdapter.FooterViews). */
    public Object footer;
}
