package app.dialog;

import android.view.View;

import com.dortetix.h5game.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Shows a singleton BaseDialog with the single-button layout and a half-dimmed background; its
 * only button dismisses it. getInstance creates it lazily with double-checked locking. dismiss
 * clears instance, so the next getInstance builds a new dialog. Touching outside does not close
 * it.
 */
public class SingleButtonDialog extends BaseDialog {

    public static volatile SingleButtonDialog instance;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Volatile instance and class lock keep concurrent callers to one dialog; a patched result is
     * returned unchanged.
     */
    public static SingleButtonDialog getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1621, new Class[0],
                SingleButtonDialog.class);
        if (result.isSupported) {
            return (SingleButtonDialog) result.result;
        }
        if (instance == null) {
            synchronized (SingleButtonDialog.class) {
                if (instance == null) {
                    instance = new SingleButtonDialog();
                }
            }
        }
        return instance;
    }

    @Override
    public float getDimAmount() {
        return 0.5f;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_single_button;
    }

    @Override
    public void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1623, new Class[0], void.class).isSupported) {
            return;
        }
        setCanceledOnTouchOutside(false);
        findViewById(R.id.btn_single).setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1626, new Class[0], void.class).isSupported) {
            return;
        }
        // Cleared before super.dismiss, so the instance is not reused after it closes.
        instance = null;
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1625, new Class[]{View.class},
                void.class).isSupported) {
            return;
        } else if (v.getId() == R.id.btn_single) {
            dismiss();
        }
    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1624, new Class[0], void.class).isSupported) {
            return;
        }
        super.show();
    }
}
