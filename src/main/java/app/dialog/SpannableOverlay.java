/*
 * Full-screen message overlay with a title, a message whose character ranges become underlined,
 * coloured clickable links, and two labelled icons. showWithLinks posts to the UI thread, creates
 * the shared instance once and later only makes it visible again, resets the click state, then
 * fills in the text. Tapping a link reports "click" with that link's index to the callback and
 * leaves the overlay shown; dismiss hides it and reports the current action and index.
 */
package app.dialog;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.game.sdk.LoginManager;
import com.dortetix.h5game.MainActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SpannableOverlay {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created on the first showWithLinks and reused after that; volatile for the double-checked
     * creation.
     */
    public static volatile SpannableOverlay instance;
    public String clickAction = "";
    /**
     * Index of the last tapped link, or -1 when none has been tapped since the overlay was last
     * shown.
     */
    public int clickedIndex = -1;
    public Handler.Callback callback;
    public ImageView leftIcon;
    public TextView leftLabel;
    public TextView messageText;
    public ImageView rightIcon;
    public TextView rightLabel;
    public View rootView;
    /**
     * Flat array of [start, end) character offsets, two entries per link; link k covers entries 2k
     * and 2k+1.
     */
    public int[] spanRanges;
    public TextView titleText;

    /**
     * Clickable range that reports its own link index when tapped.
     */
    public class LinkSpan extends ClickableSpan {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int spanIndex;

        public LinkSpan(int spanIndex) {
            this.spanIndex = spanIndex;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            if (PatchProxy.proxy(new Object[]{ds}, this, changeQuickRedirect, false, 1588, new Class[]{TextPaint.class}, Void.TYPE).isSupported) {
                return;
            } else {
                // super is not called, so this span sets only the underline and the text colour
                // comes from the ForegroundColorSpan on the same range.
                ds.setUnderlineText(true);
            }
        }

        @Override
        public void onClick(View widget) {
            if (PatchProxy.proxy(new Object[]{widget}, this, changeQuickRedirect, false, 1587, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            SpannableOverlay.this.clickAction = "click";
            // State is written on the enclosing overlay but the message reads the static instance;
            // these are the same object, since showWithLinks builds the spans from that instance.
            SpannableOverlay.this.clickedIndex = this.spanIndex;
            Message message = new Message();
            message.obj = SpannableOverlay.instance.clickAction;
            message.arg1 = SpannableOverlay.instance.clickedIndex;
            if (SpannableOverlay.instance.callback != null) {
                // The overlay stays visible; tapping the second link gives the callback obj
                // "click" and arg1 1.
                SpannableOverlay.instance.callback.handleMessage(message);
            }
        }
    }

    /**
     * An inactive session leaves the views unset; otherwise the layout is inflated, its text and
     * icon views are looked up, and it is added over the activity's content.
     */
    public SpannableOverlay() {
        if (!LoginManager.instance().isActive()) {
            return;
        }
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1579, new Class[0], Void.TYPE).isSupported) {
            Activity activity = (Activity) MainActivity.appContext;
            this.rootView = LayoutInflater.from(activity).inflate(2131427390, null);
            this.messageText = this.rootView.findViewById(2131232206);
            this.titleText = this.rootView.findViewById(2131232227);
            this.leftIcon = this.rootView.findViewById(2131231015);
            this.rightIcon = this.rootView.findViewById(2131231019);
            this.leftLabel = this.rootView.findViewById(2131232203);
            this.rightLabel = this.rootView.findViewById(2131232209);
            this.rootView.setOnClickListener(new HideKeyboardClickListener(this));
            activity.addContentView(this.rootView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }
        // If a patch covers the listener setup, the icons are left for it to wire.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1582, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.leftIcon.setOnClickListener(new CancelClickListener(this));
        this.rightIcon.setOnClickListener(new EnterClickListener2(this));
    }

    public static void dismiss() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1577, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (instance == null) {
            return;
        }
        // Hidden rather than removed, so showWithLinks can make it visible again.
        instance.rootView.setVisibility(View.INVISIBLE);
        Message message = new Message();
        message.obj = instance.clickAction;
        // arg1 is -1 unless a link was tapped since the last show, and obj is empty unless a
        // listener set an action.
        message.arg1 = instance.clickedIndex;
        if (instance.callback != null) {
            // Called directly on the current thread rather than through a Handler.
            instance.callback.handleMessage(message);
        }
    }

    /**
     * Shows the overlay with a title, a message, link ranges, button labels and a callback; links
     * may be null or empty for plain text.
     */
    public static void showWithLinks(String title, String message, int[] links, String cancelText, String enterText, Handler.Callback callback) {
        if (PatchProxy.proxy(new Object[]{title, message, links, cancelText, enterText, callback}, null, changeQuickRedirect, true, 1576, new Class[]{String.class, String.class, int[].class, String.class, String.class, Handler.Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!LoginManager.instance().isActive()) {
            return;
        }
        ((Activity) MainActivity.appContext).runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1583, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Tested again inside the task, because the session may end before the UI thread
                // runs it.
                if (!LoginManager.instance().isActive()) {
                    return;
                }
                // Double-checked creation: the constructor attaches an overlay that is already
                // visible, so only an existing instance needs setVisibility.
                if (SpannableOverlay.instance == null) {
                    synchronized (SpannableOverlay.class) {
                        if (SpannableOverlay.instance == null) {
                            SpannableOverlay.instance = new SpannableOverlay();
                        }
                    }
                } else {
                    SpannableOverlay.instance.rootView.setVisibility(View.VISIBLE);
                }
                // The click state is reset before the new callback is installed, so values from an
                // earlier showing are never reported to it.
                SpannableOverlay.instance.callback = null;
                SpannableOverlay.instance.clickedIndex = -1;
                SpannableOverlay.instance.clickAction = "";
                SpannableOverlay.instance.callback = callback;
                SpannableOverlay.instance.spanRanges = links;
                SpannableOverlay overlay = SpannableOverlay.instance;
                // Each [start, end) pair in spanRanges becomes a coloured, clickable link
                if (!PatchProxy.proxy(new Object[]{message}, overlay, SpannableOverlay.changeQuickRedirect, false, 1581, new Class[]{String.class}, Void.TYPE).isSupported && !TextUtils.isEmpty(message)) {
                    if (overlay.spanRanges != null && overlay.spanRanges.length > 0) {
                        SpannableStringBuilder spannableString = new SpannableStringBuilder(message);
                        for (int i = 0; i < overlay.spanRanges.length; i++) {
                            // The loop advances two entries per pass, through the body's i++ and
                            // the header's: with links {0, 4, 10, 15}, i=0 makes [0, 4) link 0 and
                            // i=2 makes [10, 15) link 1. The length must be even and every offset
                            // must lie within the message, or the i + 1 read or setSpan throws.
                            spannableString.setSpan(new ForegroundColorSpan(MainActivity.appContext.getResources().getColor(2131034168)), overlay.spanRanges[i], overlay.spanRanges[i + 1], 33);
                            spannableString.setSpan(overlay.new LinkSpan(i / 2), overlay.spanRanges[i], overlay.spanRanges[i + 1], 33);
                            i++;
                        }
                        // LinkMovementMethod makes the TextView pass taps on to the
                        // ClickableSpans.
                        overlay.messageText.setMovementMethod(LinkMovementMethod.getInstance());
                        overlay.messageText.setText(spannableString);
                    } else {
                        // Without ranges the message is shown as plain text.
                        overlay.messageText.setText(message);
                    }
                }
                SpannableOverlay textOverlay = SpannableOverlay.instance;
                if (!PatchProxy.proxy(new Object[]{title, cancelText, enterText}, textOverlay, SpannableOverlay.changeQuickRedirect, false, 1580, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
                    // The title is always replaced, but each label changes only when its text is
                    // non-empty; otherwise the layout's text or the previous call's text remains.
                    textOverlay.titleText.setText(title);
                    if (!TextUtils.isEmpty(cancelText)) {
                        textOverlay.leftLabel.setText(cancelText);
                    }
                    if (!TextUtils.isEmpty(enterText)) {
                        textOverlay.rightLabel.setText(enterText);
                    }
                }
            }
        });
    }
}
