/*
 * Runs after real-name verification succeeds. It hides host.owner's success layout and reports
 * NOG_SDK_VERIFY_STATUS_SUCCESS with a VerifieBean built from the result's code, guestTag and
 * verifyStatus. It then dismisses the owner dialog.
 */
package app.sdk.dialog;

import android.view.View;

import app.model.UserInfo2;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.bean.gameuse.VerifieBean;
import com.eldafen.nog_sdk.callback.NOGValueCallbackListener;

/**
 * 实名认证成功的runnable
 */
public class VerifySuccessRunnable implements Runnable {

	/**
	 * 实名认证回调
	 */
	public final RealNameCallback host;

	/**
	 * 认证信息
	 */
	public final UserInfo2 result;

	@Override
	public void run () {

		host.owner.successLayout.setVisibility(View.GONE);
		NOGValueCallbackListener callbackListener = host.owner.callbackListener;
		if (callbackListener != null) {

			// The listener is called before dismissal, while the owner dialog is still attached.
			callbackListener.callback(NOGEnumerate.NOG_SDK_VERIFY_STATUS_SUCCESS, new VerifieBean(result.code, result.guestTag, result.verifyStatus));

		}
		// Dismissal happens whether or not a listener is set.
		host.owner.dismissAllowingStateLoss();
	}

	/**
	 * 实名认证
	 * @param info 认证信息
	 */
	public VerifySuccessRunnable( RealNameCallback callback, UserInfo2 info) {
		this.host = callback;
		this.result = info;
	}
}
