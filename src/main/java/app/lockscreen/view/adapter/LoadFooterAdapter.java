package app.lockscreen.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lockscreen.news.ui.LockScreenNewsView;
import com.sh.sdk.raldetor.R;

/**
 * The load-more footer of the lock-screen news list and the page loads it stands for: a
 * pull-to-refresh load, or the next page, one at a time, while the footer shows it loading.
 */
public class LoadFooterAdapter {

    /** The footer's views; retryListener is set on root when a page failed to load. */
    public static class FooterViews {
        public TextView textView;
        public View progressView;
        public View root;
        public View.OnClickListener retryListener;
    }

    public final LockScreenNewsView view;
    public final FooterViews footer = new FooterViews();

    public LoadFooterAdapter(LockScreenNewsView view, ListView listView) {
        this.view = view;
        footer.root = LayoutInflater.from(view.getContext()).inflate(R.layout.news_load_footer, listView, false);
        footer.textView = footer.root.findViewById(R.id.footer_text);
        footer.progressView = footer.root.findViewById(R.id.footer_progress);
        footer.retryListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load(false);
            }
        };
        listView.addFooterView(footer.root, null, false);
    }

    /** refresh: newer news (or a full load); else the next page, unless one is loading. */
    public void load(boolean refresh) {
        if (!refresh) {
            LoadingState loadingState = view.loadingState;
            if (loadingState.loading) {
                return;
            }
            loadingState.loading = true;
            showLoading();
        }
        view.presenter.loadNews(refresh);
    }

    /** The footer as it stands while a page may load: progress and text, no retry. */
    public void showLoading() {
        footer.textView.setText(R.string.news_loading_more);
        footer.progressView.setVisibility(View.VISIBLE);
        footer.root.setOnClickListener(null);
    }
}
