/*
 * Configurable confirm dialog: callers create an instance, set the title, content, button texts,
 * button layout and callback through chained setters, and then show it. The stored values are read
 * only in initView when the view is built, so setters called after that do not change what is on
 * screen. A null or empty text leaves the layout's own text in place, and a null type leaves
 * button visibility as the layout defines it.
 */
package com.eldafen.nog_sdk.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.sdk.dialog.BaseDialog;

import com.eldafen.nog_sdk.R;
import com.eldafen.nog_sdk.callback.PromptCallback;

public class PromptDialog extends BaseDialog {

    public String title;
    public String content;
    public String sureText;
    public String cancleText;
    public DialogType type;
    public PromptCallback callback;

    /**
     * Returns a fresh dialog on each call; nothing is shared between instances.
     */
    public static PromptDialog getInstance() {
        return new PromptDialog();
    }

    @Override
    public int getLayoutId() {
        return R.layout.nog_sdk_prompt_dialog_fragment_layout;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        TextView tvTitle = view.findViewById(R.id.tv_ls_title);
        TextView tvContent = view.findViewById(R.id.tv_ls_content);
        TextView tvSure = view.findViewById(R.id.tv_ls_sure);
        TextView tvCancle = view.findViewById(R.id.tv_ls_cancle);
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal is requested before the callback runs, so the dialog closes whatever
                // the callback does; a null callback just closes it.
                dismissAllowingStateLoss();
                if (callback != null) {
                    callback.sure();
                }
            }
        });

        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                if (callback != null) {
                    callback.cancle();
                }
            }
        });
        // SINGLE shows only the sure button and DOUBLE shows both; with no type set, both buttons
        // keep their layout visibility.
        if (type != null) {
            tvSure.setVisibility(View.VISIBLE);
            tvCancle.setVisibility(type == DialogType.DOUBLE ? View.VISIBLE : View.GONE);
        }

        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(this.sureText)) {
            tvSure.setText(this.sureText);
        }
        if (!TextUtils.isEmpty(this.cancleText)) {
            tvCancle.setText(this.cancleText);
        }
        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(content);
        }
    }

    @Override
    public void listenerBackKey() {

    }

    public enum DialogType {

        SINGLE, DOUBLE
    }

    public PromptDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public PromptDialog setContent(String content) {
        this.content = content;
        return this;
    }

    /**
     * Either text may be null or empty, in which case that button keeps its layout text.
     */
    public PromptDialog setBtnText(String sure, String cancle) {
        this.sureText = sure;
        this.cancleText = cancle;
        return this;
    }

    public PromptDialog setDialogType(DialogType type) {
        this.type = type;
        return this;
    }

    public PromptDialog setPromptCallback(PromptCallback callback) {
        this.callback = callback;
        return this;
    }

}
