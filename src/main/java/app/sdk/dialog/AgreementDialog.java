package app.sdk.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.eldafen.nog_sdk.R;

/**
 * A text page of the SDK (user agreement, privacy policy, help): title in the toolbar, content
 * below; the toolbar's buttons and back close it.
 */
public class AgreementDialog extends BaseDialog {
    public String title;
    public String content;

    @Override
    public int getLayoutId() {
        return R.layout.nog_sdk_agreement_dialog_layout;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        toolbarTitle(title);
        ((TextView) view.findViewById(R.id.ls_sdk_agreement_content)).setText(content);
    }

    @Override
    public void toolbarLeftClick(View view) {
        dismissAllowingStateLoss();
    }

    @Override
    public void toolbarRightClick(View view) {
        dismissAllowingStateLoss();
    }

    @Override
    public void listenerBackKey() {
        dismissAllowingStateLoss();
    }
}
