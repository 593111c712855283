/*
 * Shows a short message overlay inflated into this FrameLayout. show displays text and hides it
 * after 500 ms, or hides at once for empty text. The shared hideRunnable lets each new call cancel
 * the previous pending hide.
 */
package com.eldafen.nog_sdk.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eldafen.nog_sdk.R;

public class PromptView extends FrameLayout {
    public GradientLinearlayout toastLayout;
    public GradientTextView toastText;
    /**
     * One fixed Runnable instance, so removeCallbacks can find and cancel a hide that is already
     * queued.
     */
    private final Runnable hideRunnable = this::hide;

    public PromptView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public PromptView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PromptView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        View view = View.inflate(context, R.layout.nog_sdk_toast_layout, this);
        toastLayout = view.findViewById(R.id.ls_sdk_toast);
        toastText = view.findViewById(R.id.ls_sdk_toast_text);
    }

    public void show(String text) {
        if(toastLayout == null || toastText == null) return;
        // Cancelling first gives each new message its full 500 ms instead of vanishing on an
        // earlier timer.
        toastLayout.removeCallbacks(hideRunnable);
        if(TextUtils.isEmpty(text)) {
            toastLayout.setVisibility(GONE);
        } else {
            toastLayout.setVisibility(VISIBLE);
            toastText.setText(text);
            toastLayout.postDelayed(hideRunnable, 500);
        }
    }

    private void hide() {
        toastLayout.setVisibility(GONE);
    }
}
