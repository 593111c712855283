package app.login.ui;

import android.app.Activity;
import android.view.View;

import app.support.Logger;

import com.dortetix.h5game.MainActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UiTaskClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final AgreementDialog host;

    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1283, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!this.host.agreeCheckBox.isChecked()) {
            Logger.showToast("需要同意用户协议及隐私政策才可登录");
        } else {
            // 在主线程上执行登录界面任务
            synchronized (LoginPanel.class) {
                // Takes LoginPanel's class lock and goes through its patch hook. Unpatched,
                // PreloadTask is posted to the UI thread, and MainActivity.appContext must be
                // an Activity or the cast throws.
                if (!PatchProxy.proxy(new Object[0], null, LoginPanel.changeQuickRedirect, true, 1286, new Class[0], Void.TYPE).isSupported) {
                    ((Activity) MainActivity.appContext).runOnUiThread(new PreloadTask());
                }
            }
        }
    }

    public UiTaskClickListener(AgreementDialog host2) {
        this.host = host2;
    }
}
