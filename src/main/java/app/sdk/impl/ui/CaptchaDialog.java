package app.sdk.impl.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.eldafen.nog_sdk.callback.NOGValueCallbackListener;

/**
 * Base of the SDK's login views (LoginView, PhoneView, RegisterView, NOGTabLayoutView): inflates
 * getLayoutId() into itself on creation and hands the result to initView. The view reports to
 * listener, which the dialog holding it sets.
 */
public abstract class CaptchaDialog extends FrameLayout {
    public Context context;
    public NOGValueCallbackListener listener;

    public CaptchaDialog(Context context) {
        this(context, null);
    }

    public CaptchaDialog(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CaptchaDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(getLayoutId(), this);
        initView(view, attrs);
    }

    /** The layout of the view. */
    public abstract int getLayoutId();

    /** Binds the inflated layout; attrs are the view's XML attributes (null when built in code). */
    public abstract void initView(View view, AttributeSet attrs);
}
