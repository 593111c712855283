/*
 * Shows a Volley image result in the news view's image view.
 */
package lockscreen.listener;

import android.view.View;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import com.lockscreen.news.ui.LockScreenNewsView;

public final class NewsImageLoadListener implements ImageLoader.ImageListener {
    public final LockScreenNewsView view;

    public NewsImageLoadListener(LockScreenNewsView lockScreenNewsView) {
        this.view = lockScreenNewsView;
    }

    @Override
    public final void onResponse(ImageLoader.ImageContainer container, boolean isImmediate) {
        // On success the view is made visible before the bitmap is set.
        this.view.imageView.setVisibility(View.VISIBLE);
        this.view.imageView.setImageBitmap(container.getBitmap());
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // On failure the view is hidden instead of leaving an empty slot.
        this.view.imageView.setVisibility(View.GONE);
    }
}
