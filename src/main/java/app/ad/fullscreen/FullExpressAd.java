/*
 * Backs the full-screen template ads: the constructor inflates the overlay, update stores the
 * reward text and starts a 10-second timeout, and show attaches the overlay and reveals the close
 * button after 3 seconds. The instance owns rootView until removeView2 detaches and drops it, and
 * owns timeoutTimer until it fires or cancelTimeout stops it. Every event goes to the page through
 * JsCallbacks under the name showFullExpress, with the channel number in the payload.
 */
package app.ad.fullscreen;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.bridge.JsCallbacks;
import com.dortetix.h5game.MainActivity;
import com.dortetix.h5game.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

// 全屏模板样式的广告窗体：整屏视图叠加在当前页面上，展示、点击、关闭和错误通过 showFullExpress 回调
abstract public class FullExpressAd {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Platform number written into every callback payload.
     */
    public int channel;

    public String coinName;
    public String coinUnit;
    public String coinAmount;
    public String walletAmount;
    public String subtitle;
    public String walletUnit;
    public String rate;

    public LinearLayout rootView;
    public ViewGroup container;
    public ImageView closeButton;

    public String flow;

    /**
     * Armed by the first update; while it is non-null, later updates do not start another timer.
     */
    public Timer timeoutTimer;
    /**
     * Set to true by the timeout task, on the timer's own thread.
     */
    public boolean timedOut;

    public FullExpressAd(int channel) {
        this.channel = channel;
        // Inflated without a parent so show can attach it with its own layout parameters; the cast
        // requires appContext to be an Activity.
        rootView = (LinearLayout) LayoutInflater.from((Activity) MainActivity.appContext).inflate(R.layout.layout_ad_full_express, null);
        container = rootView.findViewById(R.id.video_container);
        closeButton = rootView.findViewById(R.id.close_button);
    }

    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 716, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Match-parent in both directions, so the overlay covers the whole content area above the
        // page.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        ((Activity) MainActivity.appContext).addContentView(rootView, lp);
        initCloseButton();

        JsCallbacks.invokeCallback("showFullExpress", 1, "{\"msg\":\"show\",\"channel\":" + this.channel + "}", false);
    }

    public void update(String coinName2, String coinUnit2, String coinAmount2, String walletAmount2, String subtitle2, String walletUnit2, int mode, String rate2) {
        if (PatchProxy.proxy(new Object[]{coinName2, coinUnit2, coinAmount2, walletAmount2, subtitle2, walletUnit2, Integer.valueOf(mode), rate2}, this, changeQuickRedirect, false, 708, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }

        // If cancelTimeout is not called within 10,000 ms, the task marks the ad timed out and
        // reports "get timeout..." as an error.
        if (timeoutTimer == null) {
            timeoutTimer = new Timer();
            timeoutTimer.schedule(new TimerTask() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 718, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    timedOut = true;
                    // Clearing the field lets a later update start a fresh timeout.
                    timeoutTimer = null;
                    reportError("get timeout...");
                }
            }, 10000);
        }
        this.coinName = coinName2;
        this.coinUnit = coinUnit2;
        this.coinAmount = coinAmount2;
        this.walletAmount = walletAmount2;
        this.subtitle = subtitle2;
        this.walletUnit = walletUnit2;
        this.rate = rate2;

        // The text fill has its own patch guard, so a patch can replace it while the fields above
        // are still stored.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 710, new Class[0], Void.TYPE).isSupported) {
            TextView txtValue = rootView.findViewById(R.id.txt_value);
            TextView txtUnit = rootView.findViewById(R.id.txt_unit);
            TextView txt1Value = rootView.findViewById(R.id.txt_value1);
            TextView txt1 = rootView.findViewById(R.id.txt_text1);
            TextView txt2 = rootView.findViewById(R.id.txt_text2);
            TextView txt3 = rootView.findViewById(R.id.txt_text3);
            ImageView imgIcon = rootView.findViewById(R.id.img_icon);
            // The coin amount takes priority when it parses above zero; otherwise a positive
            // wallet amount is shown; if neither is positive, the texts are left as they are. For
            // example, coinAmount "0" with walletAmount "1.5" shows the purse icon and 1.5. A
            // non-empty value that is not a number makes Float.valueOf throw
            // NumberFormatException.
            if (!TextUtils.isEmpty(this.coinAmount) && Float.valueOf(this.coinAmount).floatValue() > 0.0f) {
                imgIcon.setImageResource(R.drawable.my_coin);
                txtValue.setText("" + this.coinAmount);
                txtUnit.setText("" + this.coinName);
                txt1.setText("我的" + this.coinName + "：");
                txt2.setText(this.subtitle);
                txt3.setText("≈" + this.rate + this.coinUnit);
            } else if (!TextUtils.isEmpty(this.walletAmount) && Float.valueOf(this.walletAmount).floatValue() > 0.0f) {
                imgIcon.setImageResource(R.drawable.my_purse);
                txtValue.setText("" + this.walletAmount);
                txtUnit.setText("" + this.coinUnit);
                txt1.setText("我的钱包：");
                txt2.setText("");
                txt3.setText(this.walletUnit + this.coinUnit);
            }
        }
    }

    /**
     * Detaches the overlay from its parent and drops the reference, so a second call does nothing.
     */
    public void removeView2() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 712, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.rootView != null) {
            ViewGroup viewParent = (ViewGroup) this.rootView.getParent();
            if (viewParent != null) {
                viewParent.removeView(this.rootView);
            }
            this.rootView = null;
        }
    }

    /**
     * The button stays invisible but keeps its space; ShowTimerTask makes it visible after 3,000
     * ms on a new Timer created for this call.
     */
    private void initCloseButton() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 711, new Class[0], Void.TYPE).isSupported) {
            this.closeButton = rootView.findViewById(R.id.close_button);
            this.closeButton.setOnClickListener(new CloseClickListener(this));
            this.closeButton.setVisibility(android.view.View.INVISIBLE);

            new Timer().schedule(new ShowTimerTask(this), 3000);
        }
    }

    /**
     * msg is quoted as a JSON string. The error status is 0.
     */
    public void reportError(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 715, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        // JSONObject.quote escapes quotes and control characters, so any message keeps the payload
        // valid JSON.
        JsCallbacks.invokeCallback("showFullExpress", 0, "{\"errMsg\":" + JSONObject.quote(msg) + ",\"channel\":" + this.channel + "}", true);
    }

    public void reportClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 714, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        JsCallbacks.invokeCallback("showFullExpress", 1, "{\"msg\":\"clicked\",\"channel\":" + this.channel + "}", false);
    }

    public void reportClose() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 717, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        JsCallbacks.invokeCallback("showFullExpress", 1, "{\"msg\":\"close\",\"channel\":" + this.channel + "}", true);
    }

    /**
     * Stops the pending timeout so no timeout error is reported; with no timer armed it does
     * nothing.
     */
    public void cancelTimeout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 709, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Read once into a local because the timeout task clears the field from its own thread; a
        // second read of the field could return null.
        Timer timer = this.timeoutTimer;
        if (timer != null) {
            timer.cancel();
            this.timeoutTimer = null;
        }
    }

    public void parseFlow(JSONObject json) {
        if (PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 713, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // The key is always "flow_1"; if it is missing, flow keeps its previous value and only
            // a stack trace is printed.
            this.flow = json.getString("flow_" + 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
