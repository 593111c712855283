/*
 * Shows a full-screen input overlay with a name field, a code field, a tip line and two buttons,
 * added straight onto the activity's content view rather than as a window dialog. At most one
 * overlay is held in the static instance: showDialog() creates it on the UI thread or shows it
 * again, and updateLayout() places the buttons for the chosen alignment. showTip() changes the tip
 * line of whatever instance exists, and dismiss() animates the overlay out and clears instance.
 * showDialog(), showTip() and the constructor do nothing unless LoginManager reports active.
 */
package app.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.anim.ScaleAnimations;
import app.game.sdk.LoginManager;

import com.dortetix.h5game.MainActivity;
import com.dortetix.h5game.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class InputDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The single live overlay; volatile for the double-checked creation in showDialog(), null
     * after dismiss().
     */
    public static volatile InputDialog instance;
    public View backdrop;
    public ViewGroup bottomBar;
    public EditText codeInput;
    /**
     * Whether KeyboardVisibilityListener last recorded the keyboard as open; it uses this flag to
     * run its close branch once per close.
     */
    public boolean keyboardShown = false;
    public KeyboardVisibilityListener keyboardListener;
    public EditText nameInput;
    /**
     * The last alignment passed to updateLayout(): true shows the side button with a bottom-right
     * submit bar, false shows a centered submit bar alone.
     */
    public boolean rightAligned = true;
    public View rootView;
    public ViewGroup sideButton;
    public TextView tipView;

    public InputDialog() {
        // When LoginManager is inactive the constructor builds nothing and rootView stays null.
        if (LoginManager.instance().isActive()) {
            Activity activity = (Activity) MainActivity.appContext;
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            this.rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_input, (ViewGroup) null);
            // A click listener makes the full-screen root clickable, so taps outside the card are
            // consumed instead of reaching the views underneath; each tap also closes the keyboard
            // and hides the tip.
            this.rootView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onClick(View view) {
                    if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1508, new Class[]{View.class}, Void.TYPE).isSupported && LoginManager.instance().isActive()) {
                        InputMethodManager inputMethodManager = (InputMethodManager) MainActivity.appContext.getSystemService("input_method");
                        if (inputMethodManager != null) {
                            inputMethodManager.hideSoftInputFromWindow(InputDialog.this.rootView.getWindowToken(), 2);
                        }
                        InputDialog.showTip("");
                    }
                }
            });
            // MATCH_PARENT in both directions spreads the root over the whole content area, above
            // the views already there.
            activity.addContentView(this.rootView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            this.backdrop = this.rootView.findViewById(R.id.input_dialog);
            // Taps on the card get the same handling; the card's own listener consumes them, so
            // the root's listener does not fire as well.
            this.backdrop.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onClick(View view) {
                    if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1509, new Class[]{View.class}, Void.TYPE).isSupported && LoginManager.instance().isActive()) {
                        InputMethodManager inputMethodManager = (InputMethodManager) MainActivity.appContext.getSystemService("input_method");
                        if (inputMethodManager != null) {
                            inputMethodManager.hideSoftInputFromWindow(InputDialog.this.rootView.getWindowToken(), 2);
                        }
                        InputDialog.showTip("");
                    }
                }
            });
            int backdropHeight = this.backdrop.getLayoutParams().height;
            // initViews() needs rootView inflated and attached first, because it finds every child
            // through it.
            initViews();
        }
    }

    /**
     * Static, but acts on the instance it is given; it must run after initViews(), because it uses
     * sideButton and bottomBar.
     */
    public static void updateLayout(InputDialog inputDialog, boolean rightAligned) {
        if (!PatchProxy.proxy(new Object[]{new Byte(rightAligned ? (byte) 1 : 0)}, inputDialog, changeQuickRedirect, false, 1502, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            inputDialog.rightAligned = rightAligned;
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((Activity) MainActivity.appContext).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            if (inputDialog.rightAligned) {
                // Right-aligned mode shows the side button and pins the submit bar bottom-right.
                // At density 3.0 the margins come to 93 px right and 30 px
                // bottom.
                inputDialog.sideButton.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                layoutParams.rightMargin = (int) (displayMetrics.density * 31.0f);
                layoutParams.bottomMargin = (int) (displayMetrics.density * 10.0f);
                inputDialog.bottomBar.setLayoutParams(layoutParams);
                return;
            }
            // Centered mode sets the side button to GONE so it takes no space, and centers the
            // submit bar horizontally at the bottom.
            inputDialog.sideButton.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            // Margins are dp times density, truncated by the int cast: at density 2.625 the 10 dp
            // bottom margin becomes 26 px.
            layoutParams2.bottomMargin = (int) (displayMetrics.density * 10.0f);
            inputDialog.bottomBar.setLayoutParams(layoutParams2);
        }
    }

    /**
     * Does nothing when no overlay exists, so repeated calls have no effect.
     */
    public static void dismiss() {
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1499, new Class[0], Void.TYPE).isSupported && instance != null) {
            // The keyboard listener is detached first, so it stops reading rootView of an overlay
            // that is going away.
            instance.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(instance.keyboardListener);
            ScaleAnimations.scaleOutAndRemove(instance.rootView.findViewById(R.id.input_dialog), instance.rootView);
            // Cleared at once, so a following showDialog() builds a new overlay instead of showing
            // this one again.
            instance = null;
        }
    }

    public void initViews() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1501, new Class[0], Void.TYPE).isSupported) {
            this.tipView = this.rootView.findViewById(R.id.tip_view);
            this.nameInput = this.rootView.findViewById(R.id.name_input);
            this.codeInput = this.rootView.findViewById(R.id.code_input);
            this.sideButton = this.rootView.findViewById(R.id.cancel_container);
            this.bottomBar = this.rootView.findViewById(R.id.submit_container);
            // Both fields clear the tip on press; only the name field gets the character filter.
            this.nameInput.setOnTouchListener(new FirstFieldTouchListener(this));
            this.codeInput.setOnTouchListener(new SecondFieldTouchListener(this));
            this.nameInput.addTextChangedListener(new ChineseTextFilter(this));
            ScaleAnimations.attachPressAnimation(this.sideButton);
            this.sideButton.setOnClickListener(new FcmCancelListener(this));
            ScaleAnimations.attachPressAnimation(this.bottomBar);
            this.bottomBar.setOnClickListener(new RealNameSubmitListener(this));
            // Kept in a field because dismiss() must pass this same object to
            // removeOnGlobalLayoutListener().
            this.keyboardListener = new KeyboardVisibilityListener(this);
            this.rootView.getViewTreeObserver().addOnGlobalLayoutListener(this.keyboardListener);
            // The tip starts INVISIBLE, which keeps its space, so the layout does not move when a
            // tip appears.
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1503, new Class[0], Void.TYPE).isSupported) {
                this.tipView.setVisibility(View.INVISIBLE);
            }
            ScaleAnimations.scaleInBounce(this.rootView.findViewById(R.id.input_dialog));
        }
    }

    public static void showTip(final String tip) {
        // Checked here and again inside the runnable, because dismiss() may clear instance between
        // posting and running.
        if (!PatchProxy.proxy(new Object[]{tip}, null, changeQuickRedirect, true, 1500, new Class[]{String.class}, Void.TYPE).isSupported && LoginManager.instance().isActive() && instance != null) {
            ((Activity) MainActivity.appContext).runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1507, new Class[0], Void.TYPE).isSupported && LoginManager.instance().isActive()) {
                        InputDialog dialog = InputDialog.instance;
                        if (dialog == null) {
                            return;
                        }
                        // Null or empty text hides the tip; showTip("") is how taps and field
                        // touches clear it.
                        if (TextUtils.isEmpty(tip)) {
                            dialog.tipView.setVisibility(View.INVISIBLE);
                            return;
                        }
                        dialog.tipView.setVisibility(View.VISIBLE);
                        dialog.tipView.setText(tip);
                    }
                }
            });
        }
    }

    /**
     * Posts to the UI thread, so any thread may call it; the first call builds the overlay and
     * later calls reuse it.
     */
    public static void showDialog(final boolean rightAligned) {
        if (!PatchProxy.proxy(new Object[]{new Byte(rightAligned ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 1497, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported && LoginManager.instance().isActive()) {
            ((Activity) MainActivity.appContext).runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1505, new Class[0], Void.TYPE).isSupported && LoginManager.instance().isActive()) {
                        // patch hook of the helper; its result is ignored
                        PatchProxy.proxy(new Object[0], null, InputDialogHelper.changeQuickRedirect, true, 1517, new Class[0], Void.TYPE);
                        // A new overlay is built, which inflates it and plays the scale-in
                        // animation, and is then laid out for the requested alignment.
                        if (InputDialog.instance == null) {
                            synchronized (InputDialog.class) {
                                if (InputDialog.instance == null) {
                                    InputDialog.instance = new InputDialog();
                                    InputDialog.updateLayout(InputDialog.instance, rightAligned);
                                }
                            }
                            return;
                        }
                        // An existing overlay is made visible again and laid out for the new
                        // alignment, without rebuilding its views.
                        InputDialog.instance.rootView.setVisibility(View.VISIBLE);
                        InputDialog.updateLayout(InputDialog.instance, rightAligned);
                    }
                }
            });
        }
    }
}
