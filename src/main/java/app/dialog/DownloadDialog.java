/*
 * Shows a full-screen download overlay on top of the activity and reuses a single shared instance.
 * show and showProgress both go through showInternal, which posts to the UI thread. On first use
 * it builds the overlay by inflating the layout, attaching it to the content view and wiring the
 * listeners; otherwise it makes the existing one visible. Either way it then calls update and
 * stores the callback. hide animates the overlay out and clears instance, so the next show builds
 * a new overlay. Every method first lets a Robust patch take over the call.
 */
package app.dialog;

import android.app.Activity;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.anim.ScaleAnimations;
import app.game.sdk.LoginManager;

import com.dortetix.h5game.MainActivity;
import com.dortetix.h5game.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DownloadDialog {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile because it is read outside the lock in the double-checked creation in showInternal;
     * null means no overlay is attached.
     */
    public static volatile DownloadDialog instance;
    /**
     * Read by CallbackClickListener when the normal panel is clicked; replaced on every
     * showInternal run.
     */
    public ActionCallback callback;
    public ImageView closeButton;
    public TextView messageView;
    public TextView percentView;
    public ProgressBar progressBar;
    public RelativeLayout progressPanel;
    public ViewGroup normalPanel;
    public TextView statusView;
    public TextView titleView;

    /**
     * Root of the inflated layout, added to the activity's content view; hide removes it through
     * ScaleAnimations.
     */
    public View rootView;

    /**
     * Shows a plain message: waiting is false and progress is 0, so update picks the normal panel,
     * and the close icon is hidden.
     */
    public static void show(String title, String message, ActionCallback callback2) {
        if (PatchProxy.proxy(new Object[]{title, message, callback2}, null, changeQuickRedirect, true, 1532,
                new Class[]{String.class, String.class, ActionCallback.class}, void.class).isSupported) {
            return;
        }
        showInternal(title, message, false, 0, false, callback2);
    }

    /**
     * With waiting true and progress from 0 to 100, update shows the progress panel and bar; the
     * close icon stays hidden.
     */
    public static void showProgress(String title, String message, boolean waiting, int progress, ActionCallback callback2) {
        if (PatchProxy.proxy(new Object[]{title, message, new Byte(waiting ? (byte) 1 : (byte) 0), new Integer(progress), null}, null,
                changeQuickRedirect, true, 1533,
                new Class[]{String.class, String.class, boolean.class, int.class, ActionCallback.class}, void.class).isSupported) {
            return;
        }
        showInternal(title, message, waiting, progress, false, null);
    }

    /**
     * Does nothing when no overlay exists, so repeated calls are harmless.
     */
    public static void hide() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1536, new Class[0], void.class).isSupported) {
            return;
        }
        if (instance == null) {
        } else {
            ScaleAnimations.scaleOutAndRemove(instance.rootView.findViewById(R.id.dialog_background), instance.rootView);
            // Cleared right after the exit animation starts, so a show call made during the
            // animation creates a fresh overlay instead of reusing this one.
            instance = null;
        }
    }

    /**
     * Must run on the UI thread, which it does when called from showInternal's runnable; it casts
     * the app context to Activity.
     */
    public DownloadDialog() {
        Activity activity = (Activity) MainActivity.appContext;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.rootView = LayoutInflater.from(activity).inflate(R.layout.layout_download_overlay, null);
        // The overlay covers the whole content area.
        activity.addContentView(this.rootView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // Views are looked up and wired only after rootView is attached.
        initViews();
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1538, new Class[0], void.class).isSupported) {
            return;
        }
        this.titleView = rootView.findViewById(R.id.dialog_title);
        this.messageView = rootView.findViewById(R.id.dialog_message);
        this.normalPanel = rootView.findViewById(R.id.normal_panel);
        this.progressBar = rootView.findViewById(R.id.progress_bar);
        this.progressPanel = rootView.findViewById(R.id.progress_panel);
        this.statusView = rootView.findViewById(R.id.status_text);
        this.percentView = rootView.findViewById(R.id.percent_text);
        this.closeButton = rootView.findViewById(R.id.close_icon);
        // Lets a long message scroll inside its TextView.
        this.messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
        ScaleAnimations.attachPressAnimation(this.normalPanel);
        // A click on the normal panel runs the current callback; the close icon only hides the
        // overlay.
        this.normalPanel.setOnClickListener(new CallbackClickListener(this));
        this.closeButton.setOnClickListener(new HideClickListener(this));
        // Plays the entry animation on the background view.
        ScaleAnimations.scaleInBounce(rootView.findViewById(R.id.dialog_background));
    }

    public interface ActionCallback {
        void onAction(DownloadDialog downloadDialog);
    }

    /**
     * Returns without showing anything while LoginManager reports inactive. Otherwise all view
     * work is posted to the UI thread.
     */
    public static void showInternal(final String title, final String message, final boolean waiting, final int progress, final boolean closeable, final ActionCallback callback2) {
        if (PatchProxy.proxy(new Object[]{title, message, new Byte(waiting ? (byte) 1 : (byte) 0), new Integer(progress),
                new Byte(closeable ? (byte) 1 : (byte) 0), callback2}, null, changeQuickRedirect, true, 1534,
                new Class[]{String.class, String.class, boolean.class, int.class, boolean.class, ActionCallback.class}, void.class).isSupported) {
            return;
        } else if (!LoginManager.instance().isActive()) {
            return;
        } else {
            ((Activity) MainActivity.appContext).runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1539, new Class[0], void.class).isSupported) {
                        return;
                    }
                    // Double-checked creation: a second runnable that races past the first check
                    // finds the instance under the lock and skips building it.
                    if (DownloadDialog.instance == null) {
                        synchronized (InputDialog.class) {
                            if (DownloadDialog.instance == null) {
                                DownloadDialog.instance = new DownloadDialog();
                                DownloadDialog.instance.update(title, message, waiting, progress, closeable);
                                DownloadDialog.instance.callback = callback2;
                            }
                        }
                        // The first creation already applied the content and callback, so it
                        // returns here.
                        return;
                    }
                    // Restores visibility and then refreshes the content and callback of the
                    // existing overlay.
                    DownloadDialog.instance.rootView.setVisibility(View.VISIBLE);
                    DownloadDialog.instance.update(title, message, waiting, progress, closeable);
                    DownloadDialog.instance.callback = callback2;
                }
            });
        }
    }

    /**
     * Writes the title, message, percent text and the waiting or install status label, then picks
     * the panel to show. For example, progress 42 gives "42%".
     */
    public void update(String title, String message, boolean waiting, int progress, boolean closeable) {
        if (PatchProxy.proxy(new Object[]{title, message, new Byte(waiting ? (byte) 1 : (byte) 0), new Integer(progress),
                new Byte(closeable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1537,
                new Class[]{String.class, String.class, boolean.class, int.class, boolean.class}, void.class).isSupported) {
            return;
        }
        this.titleView.setText(title);
        this.messageView.setText(message);
        this.percentView.setText(Integer.toString(progress) + "%");
        this.statusView.setText(waiting ? "等待中" : "安装");
        // GONE instead of INVISIBLE, so the hidden close icon takes no space.
        this.closeButton.setVisibility(closeable ? View.VISIBLE : View.GONE);
        // For example, waiting false shows the normal panel. Waiting true with progress 101 also
        // shows the normal panel. Waiting true with progress 42 shows the progress panel with the
        // bar at 42.
        if (!waiting || progress > 100) {
            this.progressPanel.setVisibility(View.GONE);
            this.normalPanel.setVisibility(View.VISIBLE);
            return;
        }
        this.progressPanel.setVisibility(View.VISIBLE);
        this.normalPanel.setVisibility(View.GONE);
        this.progressBar.setProgress(progress);
    }
}
