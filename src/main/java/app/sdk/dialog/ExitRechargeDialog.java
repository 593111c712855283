/*
 * Shows a two-option dialog when leaving recharge: exit or keep recharging. Both options and the
 * back key close this dialog. The exit option also closes the dialog held by the listener's
 * DialogCallbackAdapter. The recharge option leaves that dialog open.
 */
package app.sdk.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.eldafen.nog_sdk.R;
import com.eldafen.nog_sdk.view.GradientTextView;

/**
 * 退出充值弹窗
 */
public class ExitRechargeDialog extends BaseDialog {

	/**
	 * The click handlers cast this to DialogCallbackAdapter, so any other ExitCallback
	 * implementation throws ClassCastException.
	 */
	public ExitCallback listener;


	/**
	 * 获取布局文件
	 */
	@Override
	public int getLayoutId () {
		return R.layout.nog_sdk_exit_recharge_dialog_fragment_layout;
	}

	/**
	 * 初始化
	 * @param root 父布局
	 * @param data 数据
	 */
	@Override
	public void initView (View root, Bundle data) {
		TextView exitText = (GradientTextView) root.findViewById(R.id.tv_ls_exit_recharge_exit);
		TextView rechargetxt = (GradientTextView) root.findViewById(R.id.tv_ls_recharge);
		exitText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick (View view) {
				// When a listener is set, exit closes the adapter's dialog as well as this one, so
				// the user leaves both screens in one tap.
				if (listener != null) {
					((DialogCallbackAdapter) listener).dialog.dismissAllowingStateLoss();
				}
				dismissAllowingStateLoss();
			}
		});
		rechargetxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick (View view) {
				if (listener != null) {
					DialogCallbackAdapter handler = (DialogCallbackAdapter) listener;
				}
				// Without a listener, both options behave the same and only close this dialog.
				dismissAllowingStateLoss();
			}
		});

	}

	/**
	 * 返回键监听
	 */
	@Override
	public void listenerBackKey () {
		dismissAllowingStateLoss();
	}

	public interface ExitCallback {

	}

}
