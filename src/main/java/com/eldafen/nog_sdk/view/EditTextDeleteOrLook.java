/*
 * EditText that shows a right-side icon while it has focus and text, and acts on taps on that
 * icon: type 0 clears the text, and type 1 toggles between two input types and swaps the icon
 * image. Each constructor registers the same TextWatcher and focus listener, and text and focus
 * changes go through updateDrawable to show or hide the icon. An optional lowerCase flag rewrites
 * input to lower case, and a public InputListener receives text, focus and clear events.
 */
package com.eldafen.nog_sdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import common.tools.ToolUtils;

import com.eldafen.nog_sdk.R;

/**
 * 自定义带删除功能的EditText[也可以带显示/隐藏密码]，xml中使用类名的全路径即可
 *
 */

public class EditTextDeleteOrLook extends AppCompatEditText implements View.OnFocusChangeListener {

    public Drawable deleteIcon;
    public boolean hasFocus = false;

    public Context context;

    /**
     * attrs -> ETWithDelete edit_text_type：0 删除内容，1 显示/隐藏内容
     */
    public int type = 0;

    /**
     * 是否强制输入小写
     */
    public boolean lowerCase;

    public EditTextDeleteOrLook(Context context) {
        super(context);
        init();
    }

    public EditTextDeleteOrLook(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public EditTextDeleteOrLook(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    /**
     * Used by the one-argument constructor: no attributes are read, so type stays 0 and the
     * bundled delete icon is used.
     */
    public final void init() {
        if (context == null) {
            context = getContext();
        }
        if (deleteIcon == null) {
            deleteIcon = ContextCompat.getDrawable(context, R.mipmap.nog_sdk_icon_et_delete);
        }
        this.setOnFocusChangeListener(this);
        this.addTextChangedListener(watcher);
    }

    public final void init(Context context, AttributeSet attrs) {
        this.context = context;
        // The delSrc attribute can replace the icon; when it is absent, getDrawable returns null
        // and the bundled delete icon is loaded instead.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ETWithDelete);
        deleteIcon = attributes.getDrawable(R.styleable.ETWithDelete_delSrc);
        type = attributes.getInt(R.styleable.ETWithDelete_edit_text_type, 0);
        attributes.recycle();
        if (deleteIcon == null) {
            deleteIcon = ContextCompat.getDrawable(this.context, R.mipmap.nog_sdk_icon_et_delete);
        }
        this.setOnFocusChangeListener(this);
        this.addTextChangedListener(watcher);
    }

    public final void updateDrawable() {
        // The icon is drawn at a fixed 16 by 14 dp only with focus and at least one character;
        // otherwise every compound drawable is cleared, including any on the other sides.
        if (this.length() > 0 && hasFocus) {
            deleteIcon.setBounds(0, 0, ToolUtils.dp2px(getContext(), 16.0F), ToolUtils.dp2px(getContext(), 14.0F));
            setCompoundDrawables(null, null, deleteIcon, null);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    public TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The watcher removes itself before setText so that the lower-cased text does not
            // re-enter this branch, and re-adds itself afterwards; the caret is moved to the end
            // because setText resets it.
            if (lowerCase) {
                removeTextChangedListener(this);
                String lowered = s.toString().toLowerCase();
                setText(lowered);
                setSelection(lowered.length());
                addTextChangedListener(this);
            }
            if (listener != null) {
                listener.onTextChanged(s, start, before, count);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateDrawable();
        }
    };

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        updateDrawable();
    }

    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Updating here as well keeps hasFocus correct even if a caller replaces the focus
        // listener set in init, and this is where InputListener.onFocus is fired.
        this.hasFocus = focused;
        updateDrawable();
        if (listener != null) {
            listener.onFocus(hasFocus);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (deleteIcon != null && event.getAction() == MotionEvent.ACTION_UP) {
            int eventX = (int) event.getX();
            // The hit area runs from the start of the right drawable region to the inner padding
            // edge, and covers an icon-high band centred vertically; e.g. a 48 px tall view with a
            // 14 px icon accepts y between 17 and 31.
            boolean isInnerWidth = (eventX > (getWidth() - getTotalPaddingRight())) &&
                    (eventX < (getWidth() - getPaddingRight()));

            int height = deleteIcon.getBounds().height();
            int eventY = (int) event.getY();
            int disLineOFY = (this.getHeight() - height) / 2;
            boolean isInnerHeight = (eventY > disLineOFY) && (eventY < (disLineOFY + height));

            if (isInnerWidth && isInnerHeight) {
                if (type == 0) {//删除输入内容
                    // Clearing runs the watcher, whose afterTextChanged hides the icon, before
                    // onClear is reported.
                    this.setText("");
                    if (listener != null) {
                        listener.onClear();
                    }
                } else if (type == 1) {//显示/隐藏输入内容
                    int inputType = this.getInputType();
                    // Only the values 129 and 144 toggle; any other input type leaves both the
                    // icon and the input type unchanged, though the caret still moves to the end.
                    if (inputType == 129) {
                        this.deleteIcon = ContextCompat.getDrawable(context, R.mipmap.nog_sdk_icon_et_yes_look);
                        this.setInputType(144);
                    } else if (inputType == 144) {
                        this.deleteIcon = ContextCompat.getDrawable(context, R.mipmap.nog_sdk_icon_et_no_look);
                        this.setInputType(129);
                    }
                    this.setSelection(getText().length());
                }
            }
        }

        // The event always reaches the superclass, so an icon tap is still handled as an ordinary
        // touch.
        return super.onTouchEvent(event);
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    public InputListener listener;


    /**
     * Receives text changes, focus changes and clear-icon taps; it is set directly through the
     * public listener field. Implementers override only the events they need.
     */
    public interface InputListener {
        default void onTextChanged(CharSequence s, int start, int before, int count) {}

        default void onFocus(boolean hasFocus) {}

        default void onClear() {}
    }
}
