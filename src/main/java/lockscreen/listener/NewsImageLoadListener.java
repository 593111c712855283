package lockscreen.listener;

import b.j.b.w;
import b.j.b.y.k.c_2;
import b.j.b.y.k.d_2;

import com.lockscreen.news.ui.LockScreenNewsView;

public final class NewsImageLoadListener implements d_2 {
    public final LockScreenNewsView view;

    public NewsImageLoadListener(LockScreenNewsView lockScreenNewsView) {
        this.view = lockScreenNewsView;
    }

    @Override
    public final void b(c_2 container, boolean z) {
        this.view.imageView.setVisibility(0);
        this.view.imageView.setImageBitmap(container.a);
    }

    @Override
    public final void a(w error) {
        this.view.imageView.setVisibility(8);
    }
}
