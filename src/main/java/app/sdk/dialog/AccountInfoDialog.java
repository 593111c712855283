/*
 * Shows the signed-in account's uid, phone number and a fixed version string inside the shared
 * dialog frame from BaseDialog. It reads the uid and phone from the SdkSession singleton each time
 * the view is built. When no phone is stored, the phone row becomes a link that opens
 * BindPhoneDialog and closes this dialog; otherwise the number is shown masked. The toolbar's left
 * button and the back-key hook both just dismiss the dialog.
 */
package app.sdk.dialog;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.pay.SdkSession;

import common.tools.ToolUtils;

import com.eldafen.nog_sdk.R;

public class AccountInfoDialog extends BaseDialog {

    @Override
    public int getLayoutId() {
        return R.layout.nog_sdk_account_info_dialog_layout;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        toolbarLeftShow(View.VISIBLE);
        toolbarTitle("账户信息");
        TextView uidView = view.findViewById(R.id.ls_sdk_account_info_uid);
        TextView phoneView = view.findViewById(R.id.ls_sdk_account_info_phone);
        TextView versionView = view.findViewById(R.id.ls_sdk_account_info_sdk_version_number);
        int uid = SdkSession.getInstance().getUid();
        // A uid of zero or less leaves the layout's default text in place.
        if (uid > 0) {
            uidView.setText(String.valueOf(uid));
        }
        if (TextUtils.isEmpty(SdkSession.getInstance().getPhone())) {
            Drawable drawable = getResources().getDrawable(R.mipmap.nog_sdk_icon_more);
            phoneView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            phoneView.setCompoundDrawablePadding(ToolUtils.dp2px(getContext(), 7.0F));
            phoneView.setText("去绑定");
            phoneView.setOnClickListener(v -> onBindClick(v));
        } else {
            // Mask the middle four digits of the phone number
            String phone = SdkSession.getInstance().getPhone().replaceAll("(\\d{3})\\d{4}(\\d{4})",
                    "$1****$2");
            // For example 13812345678 is shown as 138****5678; a string without eleven consecutive
            // digits is shown unchanged.
            phoneView.setText(TextUtils.isEmpty(phone) ? "" : phone);
        }
        String versionName = "1.1.0.45";
        versionView.setText(TextUtils.isEmpty(versionName) ? "" : versionName);
    }

    @Override
    public void toolbarLeftClick(View view) {
        dismissAllowingStateLoss();
    }

    @Override
    public void listenerBackKey() {
        dismissAllowingStateLoss();
    }

    private void onBindClick(View view) {
        BindPhoneDialog bindPhoneDialog = new BindPhoneDialog();
        // The new dialog is added before this one is dismissed, both with commits that tolerate
        // state loss, so the switch also works after the activity has saved its state.
        bindPhoneDialog.showAllowingStateLoss(getFragmentManager(), "");
        dismissAllowingStateLoss();
    }
}
