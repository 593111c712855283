/*
 * Shows a full-screen text-entry overlay and reports typing, the editor action and cancel back
 * through JsCallbacks under callbackName. showWithParams or showWithConfig posts an InputShowTask
 * to the UI thread. That task creates or reuses the single static instance, then calls show to
 * attach and configure it and focusInput to raise the keyboard. While the overlay is up, a text
 * watcher masks and filters every edit. A global-layout listener tracks the window's visible
 * height, so the keyboard closing calls dismiss, which detaches the views and clears instance so
 * the next show builds a fresh overlay.
 */
package app.anim;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.bridge.JsCallbacks;
import app.bridge2.NativeBridge;
import app.ads.banner.BannerManager;
import app.game.sdk.LoginManager;

import com.dortetix.DortetixApplication;
import com.dortetix.h5game.MainActivity;
import com.dortetix.h5game.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

public class InputDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The one live overlay; InputShowTask writes it and dismiss clears it on the UI thread.
     */
    public static volatile InputDialog instance;
    /** The JS call the overlay answers: useInputText or useInputText2 (set by its handler). */
    public static String callbackName = "useInputText";
    /**
     * Set true by dismiss just before instance is cleared.
     */
    public boolean dismissed;
    public ViewGroup container;
    public EditText editText;
    /**
     * True once the visible height has dropped by more than a quarter of the root height; a later
     * rise while this is still true is taken as the keyboard closing.
     */
    public boolean keyboardShown = false;
    /**
     * When true, afterTextChanged runs the text through NativeBridge.filterBlockWords with "**"
     * before the type filter.
     */
    public boolean maskEnabled;
    /**
     * Visible height at the previous layout pass; the layout listener acts only when the current
     * height differs from it.
     */
    public int lastHeight;
    /**
     * 0 free text, 1 letters and digits, 2 only characters in the 一 to 龥 range, 3 digits only;
     * values outside 0 to 3 filter like 0 and leave the raw input type untouched in show.
     */
    public int inputType = 0;
    public View rootView;
    /**
     * Kept in a field so dismiss can remove the exact listener added in the constructor.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public InputDialog() {
        // Without an active LoginManager the constructor returns here, leaving rootView, container
        // and editText null.
        if (!LoginManager.instance().isActive()) {
            return;
        }
        this.rootView = LayoutInflater.from((Activity) MainActivity.appContext).inflate(R.layout.input_text_view, null);
        this.container = this.rootView.findViewById(R.id.dialog_container);
        this.editText = this.rootView.findViewById(R.id.input_text);
        int visibleHeight = getVisibleHeight();
        // Seeds the baseline so the layout listener compares later passes against the height at
        // construction.
        this.lastHeight = visibleHeight;
        this.editText.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String filtered;
                // When PatchProxy.proxy reports isSupported, its result replaces the method body;
                // every method in these files opens with the same check.
                if (PatchProxy.proxy(new Object[]{editable}, this, changeQuickRedirect, false, 1456, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                    return;
                }
                String text = editable.toString();
                if (InputDialog.this.maskEnabled) {
                    // The same check is made against NativeBridge's redirect before falling back
                    // to filterBlockWords with "**" as its second argument.
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{text}, null, NativeBridge.changeQuickRedirect, true, 565, new Class[]{String.class}, String.class);
                    if (result.isSupported) {
                        filtered = (String) result.result;
                    } else {
                        filtered = NativeBridge.filterBlockWords(text, "**");
                    }
                } else {
                    filtered = text;
                }
                int type = InputDialog.this.inputType;
                String pattern = "";
                // Type 0 or an unknown type leaves pattern empty, and replaceAll("", "") returns
                // the string unchanged. Example: type 3 turns "a1b2" into "12".
                if (type != 1) {
                    if (type == 2) {
                        pattern = "[^一-龥]";
                    } else if (type == 3) {
                        pattern = "[^0-9]";
                    }
                    filtered = filtered.replaceAll(pattern, "");
                } else {
                    filtered = filtered.replaceAll("[^0-9a-zA-Z]", "");
                }
                // Only a changed result is written back; setText re-enters this watcher with the
                // filtered text, which then passes unchanged, so the loop ends after one round. In
                // that case JS receives the change message twice, once from the inner call and
                // once from this one.
                if (!filtered.equals(text)) {
                    InputDialog.this.editText.setText(filtered);
                    InputDialog.this.editText.setSelection(filtered.length());
                }
                // JSONObject.quote escapes the text into a JSON string literal, so quotes or
                // newlines typed by the user keep the message valid JSON.
                JsCallbacks.invokeCallback(callbackName, 1, "{\"msg\":\"change\",\"content\":" + JSONObject.quote(filtered) + "}", false);
            }
        });
        this.editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{textView, new Integer(actionId), keyEvent}, this, changeQuickRedirect, false, 1457, new Class[]{TextView.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
                if (result.isSupported) {
                    return ((Boolean) result.result).booleanValue();
                }
                // show sets imeOptions to imeAction + 2, so 2 to 6 (go, search, send, next and
                // done in EditorInfo) are the actions it can configure, and each reports enter
                // with the current text. Returning false leaves the editor's default handling in
                // place.
                if (actionId >= 2 && actionId <= 6) {
                    JsCallbacks.invokeCallback(callbackName, 1, "{\"msg\":\"enter\",\"content\":" + JSONObject.quote(InputDialog.this.editText.getText().toString()) + "}", true);
                }
                return false;
            }
        });
        this.layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onGlobalLayout() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1458, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (!LoginManager.instance().isActive()) {
                    return;
                }
                int visibleHeight = InputDialog.this.getVisibleHeight();
                if (visibleHeight != InputDialog.this.lastHeight) {
                    // The keyboard counts as shown when it hides more than a quarter of the root
                    // view. Example: root 2000 px and visible 1200 px give 800 > 500, so
                    // keyboardShown becomes true; back at 1950 px, 50 is not above 500, and
                    // because keyboardShown was true the overlay is dismissed.
                    int height = InputDialog.this.rootView.getRootView().getHeight();
                    if (height - visibleHeight > height / 4) {
                        InputDialog.this.keyboardShown = true;
                    } else {
                        if (InputDialog.this.keyboardShown) {
                            InputDialog.dismiss();
                        }
                        InputDialog.this.keyboardShown = false;
                    }
                    InputDialog.this.rootView.requestLayout();
                    InputDialog.this.lastHeight = visibleHeight;
                }
            }
        };
        // Registered on container's observer; dismiss removes it from that same observer.
        this.container.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
        // Taps on rootView that no child consumes count as cancel: the keyboard is hidden, JS gets
        // cancel with the current text, then the overlay is dismissed. Hiding the keyboard can
        // also reach dismiss through the layout listener; the second posted run finds instance
        // null and does nothing.
        this.rootView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1459, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                InputDialog.this.hideKeyboard();
                JsCallbacks.invokeCallback(callbackName, 1, "{\"msg\":\"cancel\",\"content\":" + JSONObject.quote(InputDialog.this.editText.getText().toString()) + "}", true);
                InputDialog.dismiss();
            }
        });
    }

    /**
     * Attaches and configures the overlay on the calling thread, which has to be the UI thread
     * because it adds and changes views; InputShowTask calls it there.
     */
    public static void show(final InputDialog inputDialog, boolean maskEnabled, final int imeAction, final String text, double bottomRate, final int inputType, final String hint) {
        if (PatchProxy.proxy(new Object[]{new Byte(maskEnabled ? (byte) 1 : 0), new Integer(imeAction), text, new Double(bottomRate), new Integer(inputType), hint}, inputDialog, changeQuickRedirect, false, 1451, new Class[]{Boolean.TYPE, Integer.TYPE, String.class, Double.TYPE, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A view can have only one parent, so any earlier attachment is removed before
        // addContentView.
        if (inputDialog.rootView.getParent() != null) {
            ((ViewGroup) inputDialog.rootView.getParent()).removeView(inputDialog.rootView);
        }
        DisplayMetrics displayMetrics = DortetixApplication.appContext.getResources().getDisplayMetrics();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        inputDialog.rootView.setAlpha(0.0f);
        // The bottom margin lifts the overlay by bottomRate of the screen height. Example: 0.3,
        // the InputConfig default, on a 2400 px screen gives 720 px.
        layoutParams.setMargins(0, 0, 0, (int) (bottomRate * ((double) displayMetrics.heightPixels)));
        ((Activity) MainActivity.appContext).addContentView(inputDialog.rootView, layoutParams);
        // maskEnabled and inputType are stored before setText because setText runs the text
        // watcher, which filters the starting text with these settings and reports it to JS as a
        // change.
        inputDialog.maskEnabled = maskEnabled;
        // EditorInfo action codes start at 2 for go, so imeAction 0 to 4 maps to go, search, send,
        // next and done. Example: the default buttonState 2 gives 4, send.
        inputDialog.editText.setImeOptions(imeAction + 2);
        inputDialog.editText.setHint(hint);
        inputDialog.inputType = inputType;
        inputDialog.editText.setText(text);
        // The cursor starts at the end of the text as it stands after filtering.
        inputDialog.editText.setSelection(inputDialog.editText.getText().length());
        // Raw types are android.text.InputType values: 1 is the text class, 2 the number class,
        // and 144 the value of the visible-password text variation. Types 0 and 2 share the plain
        // text keyboard and rely on the watcher for their filtering.
        if (inputType == 0) {
            inputDialog.editText.setRawInputType(1);
        } else if (inputType == 1) {
            inputDialog.editText.setRawInputType(144);
        } else if (inputType == 2) {
            inputDialog.editText.setRawInputType(1);
        } else if (inputType == 3) {
            inputDialog.editText.setRawInputType(2);
        }
        if (BannerManager.loading) {
            NativeBridge.getInstance().closeFloatingAd();
        }
    }

    /**
     * Forwards the parsed config; showWithParams does the hop to the UI thread.
     */
    public static void showWithConfig(InputConfig inputConfig) {
        if (!PatchProxy.proxy(new Object[]{inputConfig}, null, changeQuickRedirect, true, 1446, new Class[]{InputConfig.class}, Void.TYPE).isSupported) {
            showWithParams(inputConfig.buttonState, inputConfig.content, inputConfig.blockWord, inputConfig.bottomRate, inputConfig.inputType, inputConfig.hint);
        }
    }

    /**
     * Height of the window area left after system decorations and the soft keyboard, so it shrinks
     * while the keyboard is open.
     */
    public final int getVisibleHeight() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1450, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        Rect rect = new Rect();
        this.rootView.getWindowVisibleDisplayFrame(rect);
        return rect.bottom - rect.top;
    }

    public void hideKeyboard() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1453, new Class[0], Void.TYPE).isSupported && LoginManager.instance().isActive()) {
            InputMethodManager inputMethodManager = (InputMethodManager) MainActivity.appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null && this.editText != null) {
                inputMethodManager.hideSoftInputFromWindow(this.editText.getWindowToken(), 0);
            }
        }
    }

    /**
     * Turns editor focusability on, focuses it and asks for the keyboard with flag 2
     * (SHOW_FORCED). The layout change that follows is what sets keyboardShown.
     */
    public static void focusInput(InputDialog inputDialog) {
        if (!PatchProxy.proxy(new Object[0], inputDialog, changeQuickRedirect, false, 1452, new Class[0], Void.TYPE).isSupported && LoginManager.instance().isActive()) {
            inputDialog.editText.setFocusable(true);
            inputDialog.editText.setFocusableInTouchMode(true);
            inputDialog.editText.requestFocus();
            ((InputMethodManager) MainActivity.appContext.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(inputDialog.editText, 2);
        }
    }

    /**
     * Callable from any thread: the teardown is posted to the UI thread and rechecks instance
     * there, because an earlier posted dismiss may already have cleared it.
     */
    public static void dismiss() {
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1449, new Class[0], Void.TYPE).isSupported && LoginManager.instance().isActive() && instance != null) {
            ((Activity) MainActivity.appContext).runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1455, new Class[0], Void.TYPE).isSupported && InputDialog.instance != null) {
                        InputDialog.instance.dismissed = true;
                        NativeBridge.getInstance().showToast("");
                        InputDialog.instance.editText.setFocusable(false);
                        InputDialog.instance.editText.setFocusableInTouchMode(false);
                        InputDialog.instance.editText.clearFocus();
                        // Removing the listener stops keyboard height changes from reaching this
                        // overlay once it is gone.
                        InputDialog.instance.container.getViewTreeObserver().removeOnGlobalLayoutListener(InputDialog.instance.layoutListener);
                        ViewGroup viewGroup = (ViewGroup) InputDialog.instance.rootView.getParent();
                        if (viewGroup != null) {
                            viewGroup.removeView(InputDialog.instance.rootView);
                        }
                        // Clearing instance makes the next InputShowTask build a new overlay
                        // instead of reusing this one.
                        InputDialog.instance = null;
                    }
                }
            });
        }
    }

    /**
     * Argument order differs from InputShowTask's constructor: blockWord becomes maskEnabled,
     * buttonState becomes imeAction and content becomes the starting text. The work is posted to
     * the UI thread, so callers may be on any thread.
     */
    public static void showWithParams(int buttonState, String content, boolean blockWord, double bottomRate, int inputType, String hint) {
        if (!PatchProxy.proxy(new Object[]{new Integer(buttonState), content, new Byte(blockWord ? (byte) 1 : 0), new Double(bottomRate), new Integer(inputType), hint}, null, changeQuickRedirect, true, 1447, new Class[]{Integer.TYPE, String.class, Boolean.TYPE, Double.TYPE, Integer.TYPE, String.class}, Void.TYPE).isSupported && LoginManager.instance().isActive()) {
            ((Activity) MainActivity.appContext).runOnUiThread(new InputShowTask(blockWord, buttonState, content, bottomRate, inputType, hint));
        }
    }

    /**
     * Overlay options read from a JSON object; each absent key keeps its default, and a present
     * key of the wrong type makes its getter throw JSONException. Example:
     * {"btnState":4,"inputType":3} gives imeOptions 6 (done) and a digits-only filter.
     */
    public static class InputConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        public double bottomRate = 0.3d;
        public String content = "";
        public String hint = "";
        public int buttonState = 2;
        public int inputType = 0;
        public boolean blockWord = false;

        public InputConfig(JSONObject jsonObject) throws JSONException {
            if (jsonObject.has("btnState")) {
                this.buttonState = jsonObject.getInt("btnState");
            }
            if (jsonObject.has("needBlockWord")) {
                this.blockWord = jsonObject.getBoolean("needBlockWord");
            }
            if (jsonObject.has("bottomRate")) {
                this.bottomRate = jsonObject.getDouble("bottomRate");
            }
            if (jsonObject.has("inputType")) {
                this.inputType = jsonObject.getInt("inputType");
            }
            if (jsonObject.has("hint")) {
                this.hint = jsonObject.getString("hint");
            }
            if (jsonObject.has("content")) {
                this.content = jsonObject.getString("content");
            }
        }
    }
}
