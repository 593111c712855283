/*
 * Shows an exit-game confirmation dialog with a title, two buttons and a logo. initView binds the
 * views and sets fixed captions. It wires each button to dismiss the dialog first and then report
 * the choice through callbackListener with an empty string. The back key only dismisses and
 * reports nothing. logoRes has to be set before initView runs, because it is applied once there.
 */
package app.sdk.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.R;

/**
 *
 * 退出游戏弹窗
 */
public class ExitGameDialog extends BaseDialog {

	/**
	 * 标题
	 */
	public TextView titleText;

	/**
	 * 再玩会
	 */
	public TextView cancelButton;

	/**
	 * logo 图标
	 */
	public int logoRes;

	/**
	 * 确定
	 */
	public TextView sureButton;

	/**
	 * Logo 图片
	 */
	public AppCompatImageView logoImage;


	/**
	 * 获取布局id
	 */
	@Override
	public int getLayoutId () {
		return R.layout.nog_sdk_exit_game_dialog_layout;
	}

	/**
	 * 初始化视图
	 * @param root 父视图
	 * @param savedInstanceState 保存的状态
	 */
	@Override
	public void initView (View root, Bundle savedInstanceState) {
		cancelButton = root.findViewById(R.id.ls_sdk_exit_game_cancle);
		sureButton = root.findViewById(R.id.ls_sdk_exit_game_sure);
		titleText = root.findViewById(R.id.ls_sdk_exit_game_title);
		logoImage = root.findViewById(R.id.ls_sdk_exit_game_logo);
		// TextUtils.isEmpty(null) returns true, so each of these three labels always gets its
		// literal caption and never the null branch.
		cancelButton.setText(TextUtils.isEmpty(null) ? "再玩一会" : null);
		sureButton.setText(TextUtils.isEmpty(null) ? "结束游戏" : null);
		titleText.setText(TextUtils.isEmpty(null) ? "退出游戏" : null);
		sureButton.setOnClickListener(new View.OnClickListener() {
			/**
			 * 确定
			 *
			 * @param view 点击的视图
			 */
			@Override
			public void onClick (View view) {
				// The dialog is dismissed before the listener runs, so a listener that opens
				// another dialog or ends the game finds this one already closing.
				dismissAllowingStateLoss();
				if (callbackListener != null) {
					callbackListener.callback(NOGEnumerate.NOG_SDK_EXIT_GAME_SURE, "");
				}
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			/**
			 * 再玩一会
			 * @param view 点击的视图
			 */
			@Override
			public void onClick (View view) {
				dismissAllowingStateLoss();
				if (callbackListener != null) {
					callbackListener.callback(NOGEnumerate.NOG_SDK_EXIT_GAME_CANCLE, "");
				}
			}
		});
		// logoRes is read only here, so a value assigned after the view is built does not change
		// the logo.
		logoImage.setImageResource(logoRes);

	}

	/**
	 * 返回键监听
	 */
	@Override
	public void listenerBackKey () {
		dismissAllowingStateLoss();
	}
}
