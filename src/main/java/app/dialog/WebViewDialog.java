/*
 * Shows a web page in a dimmed dialog built on BaseDialog, held as one lazily created instance. A
 * caller takes getInstance(), sets url and calls show(), which loads url into the web view that
 * initViews() built. Tapping the close text dismisses, which destroys the web view and clears
 * instance, so the next getInstance() builds a new dialog. Unlike the full-screen dialog it has no
 * loading animation and no script bridge.
 */
package app.dialog;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortetix.h5game.MainActivity;
import com.dortetix.h5game.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class WebViewDialog extends BaseDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile for the double-checked locking in getInstance(); dismiss() resets it to null.
     */
    public static volatile WebViewDialog instance;
    public String url;
    public WebView webView;

    public static WebViewDialog getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1589, new Class[0], WebViewDialog.class);
        if (proxy.isSupported) {
            return (WebViewDialog) proxy.result;
        }
        if (instance == null) {
            synchronized (WebViewDialog.class) {
                if (instance == null) {
                    instance = new WebViewDialog();
                }
            }
        }
        return instance;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_webview;
    }

    @Override
    public float getDimAmount() {
        // A dim amount of half darkens the screen behind the dialog.
        return 0.5f;
    }

    @Override
    public void initViews() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1591, new Class[0], Void.TYPE).isSupported) {
            setCanceledOnTouchOutside(false);
            RelativeLayout container = findViewById(R.id.webview_container);
            // Built in code and added to the container, so dismiss() can remove and destroy
            // exactly this object.
            this.webView = new WebView(MainActivity.appContext);
            container.addView(this.webView);
            this.webView.setWebViewClient(new WebViewClient() {
            });
            WebSettings settings = this.webView.getSettings();
            // Scripts run, while zoom, file URLs and windows opened by script are off.
            settings.setJavaScriptEnabled(true);
            settings.setSupportZoom(false);
            settings.setAllowFileAccess(false);
            settings.setJavaScriptCanOpenWindowsAutomatically(false);
            this.webView.setOnLongClickListener(new View.OnLongClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public boolean onLongClick(View view) {
                    // Consumes long presses, so no selection or context menu opens.
                    return true;
                }
            });
            this.webView.setWebViewClient(new WebViewClient() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                    // Returning false keeps every navigation inside this web view.
                    return false;
                }
            });
            ((TextView) findViewById(R.id.close_text)).setOnClickListener(this);
        }
    }

    @Override
    public void show() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1592, new Class[0], Void.TYPE).isSupported) {
            super.show();
            // url is read here, so it must be assigned before show(). There is no web view when
            // show() was refused (login inactive).
            if (this.webView != null) {
                this.webView.loadUrl(this.url);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1593, new Class[]{View.class}, Void.TYPE).isSupported && view.getId() == R.id.close_text) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1594, new Class[0], Void.TYPE).isSupported) {
            // Teardown runs right here rather than being posted as in the full-screen dialog; the
            // view leaves its container before destroy(), and the field is nulled so a repeated
            // dismiss() skips this block.
            if (this.webView != null) {
                RelativeLayout container = findViewById(R.id.webview_container);
                if (container != null) {
                    container.removeView(this.webView);
                }
                this.webView.clearHistory();
                this.webView.clearFormData();
                this.webView.loadUrl("about:blank");
                this.webView.freeMemory();
                this.webView.destroy();
                this.webView = null;
            }
            // Cleared before super.dismiss(), so a getInstance() after closing returns a new
            // dialog.
            instance = null;
            super.dismiss();
        }
    }
}
