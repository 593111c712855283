/*
 * Shows a web page in a full-screen, undimmed dialog built on BaseDialog, held as a single lazily
 * created instance. A caller takes getInstance(), assigns url and calls show(), which loads url
 * into the web view that initViews() builds in code. The page can call back through the
 * WebJSBridge object to close the dialog or ask for the notch-dependent status bar height.
 * Closing, by the close button or the bridge, clears instance and tears the web view down, so the
 * next getInstance() starts with a fresh dialog.
 */
package app.dialog;

import android.app.Activity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.raldetor.ChannelHelper;
import app.raldetor.NotchUtil;

import com.dortetix.h5game.MainActivity;
import com.dortetix.h5game.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import pl.droidsonroids.gif.GifImageView;

public class FullScreenWebDialog extends BaseDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so the double-checked locking in getInstance() hands other threads a fully built
     * dialog; dismiss() sets it back to null.
     */
    public static volatile FullScreenWebDialog instance;
    public GifImageView loadingView;
    public String url;
    public WebView webView;

    public static FullScreenWebDialog getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1595, new Class[0], FullScreenWebDialog.class);
        if (proxy.isSupported) {
            return (FullScreenWebDialog) proxy.result;
        }
        // The unlocked test skips synchronization once a dialog exists; the locked test stops two
        // threads that both saw null from each building one. fullScreen is set inside the lock,
        // before the instance is returned.
        if (instance == null) {
            synchronized (FullScreenWebDialog.class) {
                if (instance == null) {
                    instance = new FullScreenWebDialog();
                    instance.fullScreen = true;
                }
            }
        }
        return instance;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_fullscreen_webview;
    }

    @Override
    public float getDimAmount() {
        // A dim amount of zero leaves the window behind the dialog undarkened.
        return 0.0f;
    }

    @Override
    public void initViews() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1597, new Class[0], Void.TYPE).isSupported) {
            setCanceledOnTouchOutside(false);
            RelativeLayout container = findViewById(R.id.fullscreen_webview_container);
            this.loadingView = findViewById(R.id.loading_view);
            this.loadingView.setVisibility(View.VISIBLE);
            // The web view is created in code with the activity context and added to the
            // container; dismiss() later removes and destroys this same object.
            this.webView = new WebView(MainActivity.appContext);
            container.addView(this.webView);
            // getLayoutParams() is non-null only after addView(), which gave the view the
            // container's default RelativeLayout params; the height is then forced to the full
            // phone height from NotchUtil.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.webView.getLayoutParams();
            layoutParams.height = NotchUtil.getPhoneHeight(MainActivity.appContext);
            this.webView.setLayoutParams(layoutParams);
            this.webView.setWebViewClient(new WebViewClient() {
            });
            WebSettings settings = this.webView.getSettings();
            // Scripts run, while zoom, file URLs and windows opened by script are turned off.
            settings.setJavaScriptEnabled(true);
            settings.setSupportZoom(false);
            settings.setAllowFileAccess(false);
            settings.setJavaScriptCanOpenWindowsAutomatically(false);
            // Exposes finishH5() and getStatusBarHeight() to page script as window.WebJSBridge.
            this.webView.addJavascriptInterface(new JsBridge(), "WebJSBridge");
            this.webView.setOnLongClickListener(new View.OnLongClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                // Returning true consumes long presses, so no text selection or context menu opens
                // over the page.
                public boolean onLongClick(View view) {
                    return true;
                }
            });
            this.webView.setWebViewClient(new WebViewClient() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                    return false;
                }
            });
            this.webView.setWebChromeClient(new WebChromeClient() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onProgressChanged(WebView webView, int newProgress) {
                    if (PatchProxy.proxy(new Object[]{webView, new Integer(newProgress)}, this, changeQuickRedirect, false, 1601, new Class[]{WebView.class, Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Progress runs from 0 to 100; from 99 on, the loading animation is hidden.
                    if (newProgress >= 99) {
                        FullScreenWebDialog.this.loadingView.setVisibility(View.GONE);
                    }
                }
            });
            ((ImageView) findViewById(R.id.btn_close)).setOnClickListener(this);
        }
    }

    @Override
    public void show() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1598, new Class[0], Void.TYPE).isSupported) {
            super.show();
            // url is read here, so it must be assigned before show(). There is no web view when
            // show() was refused (login inactive).
            if (this.webView != null) {
                this.webView.loadUrl(this.url);
            }
        }
    }

    @Override
    public void dismiss() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1600, new Class[0], Void.TYPE).isSupported) {
            // Teardown is posted to the web view's queue, so it runs on the view's thread after
            // this call and super.dismiss() have returned.
            if (this.webView != null) {
                this.webView.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void run() {
                        // webView is checked again because a second dismiss() can post a second
                        // runnable after the first one has already nulled the field.
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1602, new Class[0], Void.TYPE).isSupported && FullScreenWebDialog.this.webView != null) {
                            RelativeLayout container = FullScreenWebDialog.this.findViewById(R.id.fullscreen_webview_container);
                            if (container != null) {
                                container.removeView(FullScreenWebDialog.this.webView);
                            }
                            // After the view leaves its container, history and form data are
                            // cleared and the page is blanked before destroy(); the field is then
                            // nulled.
                            FullScreenWebDialog.this.webView.clearHistory();
                            FullScreenWebDialog.this.webView.clearFormData();
                            FullScreenWebDialog.this.webView.loadUrl("about:blank");
                            FullScreenWebDialog.this.webView.freeMemory();
                            FullScreenWebDialog.this.webView.destroy();
                            FullScreenWebDialog.this.webView = null;
                        }
                    }
                });
            }
            // Cleared at once rather than in the posted runnable, so a getInstance() right after
            // closing builds a new dialog instead of returning this closing one.
            instance = null;
            super.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the close button is handled; clicks from any other view routed here are ignored.
        if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1599, new Class[]{View.class}, Void.TYPE).isSupported && view.getId() == R.id.btn_close) {
            dismiss();
        }
    }

    public class JsBridge {
        public static ChangeQuickRedirect changeQuickRedirect;

        public JsBridge() {
        }

        @JavascriptInterface
        public void finishH5() {
            // Lets the page close the dialog, running the same teardown as the close button.
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1603, new Class[0], Void.TYPE).isSupported) {
                FullScreenWebDialog.this.dismiss();
            }
        }

        @JavascriptInterface
        public float getStatusBarHeight() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1604, new Class[0], Float.TYPE);
            if (proxy.isSupported) {
                return ((Float) proxy.result).floatValue();
            }
            // 0 is returned when the device has no notch. Otherwise the status bar height goes
            // back to the page and is also stored as an int under "notchHeight"; for example 96.5
            // is stored as 96, because the cast truncates.
            float height = 0.0f;
            if (NotchUtil.hasNotch((Activity) MainActivity.appContext)) {
                height = NotchUtil.getStatusBarHeight((Activity) MainActivity.appContext);
                ChannelHelper.getInstance().putInt("notchHeight", (int) height);
            }
            return height;
        }
    }
}
