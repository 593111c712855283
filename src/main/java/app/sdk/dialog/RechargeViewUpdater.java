/*
 * Refreshes RechargeCenterDialog's payment view. run stores whether WeChat is installed in
 * fragment.pendingPay. It then posts bindRechargeView to rechargeView's queue, so binding runs on
 * the UI thread. bindRechargeView copies the activity, rechargeInfo and that flag into the
 * RechargeView and fills in the subject and price. It shows each of the three pay-method rows
 * according to SdkSession flags, then marks exactly one method as selected, or none if no row is
 * visible.
 */
package app.sdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.pay.SdkSession;

import common.tools.ToolUtils;

import com.eldafen.nog_sdk.R;
import com.eldafen.nog_sdk.bean.gameuse.RechargeInfo;
import com.eldafen.nog_sdk.view.RechargeView;

public class RechargeViewUpdater implements Runnable {

	public final RechargeCenterDialog fragment;


	/**
	 * 视图更新
	 */
	@Override
	public void run() {
		// The check is stored on the dialog and read back in bindRechargeView, after the posted
		// task runs.
		fragment.pendingPay = ToolUtils.isWeChatInstalled(fragment.getContext());
		if (fragment.rechargeView != null) {
			// With no rechargeView, pendingPay is still updated but nothing is bound.
			fragment.rechargeView.post(this::bindRechargeView);
		}
	}

	public RechargeViewUpdater(RechargeCenterDialog dialog) {
		this.fragment = dialog;
	}

	/**
	 * 绑定充值视图
	 * bind RechargeView
	 */
	public final void bindRechargeView() {
		RechargeView rechargeView = fragment.rechargeView;
		FragmentActivity activity = fragment.getActivity();
		RechargeCenterDialog recharge = fragment;
		RechargeInfo info = recharge.rechargeInfo;
		boolean pendingPay = recharge.pendingPay;
		rechargeView.activity = activity;
		rechargeView.rechargeInfo = info;
		rechargeView.wechatInstalled = pendingPay;
		if (info != null) {
			TextView subjectText = rechargeView.gameNameText;
			if (subjectText != null) {
				// A null or empty subject shows as blank instead of the text "null".
				subjectText.setText(TextUtils.isEmpty(info.subject) ? "" : info.subject);
			}
			TextView priceText = rechargeView.priceText;
			if (priceText != null) {
				// The price is the orderFee formatted by formatAmount, prefixed with the yuan
				// sign.
				priceText.setText("¥ " + ToolUtils.formatAmount(info.orderFee));
			}
		}

		boolean isMinor;
		boolean isRealNameRequired;
		boolean showIfTrue = false;

		isMinor = SdkSession.getInstance().isMinor();
		isRealNameRequired = SdkSession.getInstance().isRealNameRequired();
		SdkSession session = SdkSession.getInstance();
		// The QR row is shown when the phone is bound or the account is active.
		if (session.isPhoneBound() || session.isAccountActive()) {
			showIfTrue = true;
		}

		// The WeChat row follows isRealNameRequired and the Alipay row follows isMinor.
		int wechatVisibility = isRealNameRequired ? View.VISIBLE : View.GONE;
		int alipayVisibility = isMinor ? View.VISIBLE : View.GONE;
		int qrCodeVisibility = showIfTrue ? View.VISIBLE : View.GONE;

		fragment.wechatClickLayout.setVisibility(wechatVisibility);
		fragment.alipayClickLayout.setVisibility(alipayVisibility);
		fragment.qrCodeClickLayout.setVisibility(qrCodeVisibility);

		// The session's preferred method (1 Alipay, 2 WeChat, 3 QR) is honoured only when its row
		// is visible. Otherwise the fallback order is Alipay, WeChat, then QR. For example, method
		// 3 with no bound phone and an inactive account falls through, and if isMinor is true,
		// Alipay is selected.
		if(SdkSession.getInstance().getPayMethod() == 1 && isMinor){
			fragment.alipayIcon.setImageResource(R.mipmap.nog_sdk_icon_select);
			fragment.wechatIcon.setImageResource(R.mipmap.nog_sdk_icon_no_select);
			fragment.qrCodeIcon.setImageResource(R.mipmap.nog_sdk_icon_no_select);
			fragment.rechargeView.setPayType(RechargeView.PayType.ALIPAY);
			return;
		}
		if(SdkSession.getInstance().getPayMethod() == 2 && isRealNameRequired){

			fragment.alipayIcon.setImageResource(R.mipmap.nog_sdk_icon_no_select);
			fragment.wechatIcon.setImageResource(R.mipmap.nog_sdk_icon_select);
			fragment.qrCodeIcon.setImageResource(R.mipmap.nog_sdk_icon_no_select);
			fragment.rechargeView.setPayType(RechargeView.PayType.WE_CHAT);
			return;
		}
		if(SdkSession.getInstance().getPayMethod() == 3 && showIfTrue){
			fragment.alipayIcon.setImageResource(R.mipmap.nog_sdk_icon_no_select);
			fragment.wechatIcon.setImageResource(R.mipmap.nog_sdk_icon_no_select);
			fragment.qrCodeIcon.setImageResource(R.mipmap.nog_sdk_icon_select);
			fragment.rechargeView.setPayType(RechargeView.PayType.QR_CODE);
			return;
		}

		if(isMinor){
			fragment.alipayIcon.setImageResource(R.mipmap.nog_sdk_icon_select);
			fragment.wechatIcon.setImageResource(R.mipmap.nog_sdk_icon_no_select);
			fragment.qrCodeIcon.setImageResource(R.mipmap.nog_sdk_icon_no_select);
			fragment.rechargeView.setPayType(RechargeView.PayType.ALIPAY);
			return;
		}

		if(isRealNameRequired){
			fragment.alipayIcon.setImageResource(R.mipmap.nog_sdk_icon_no_select);
			fragment.wechatIcon.setImageResource(R.mipmap.nog_sdk_icon_select);
			fragment.qrCodeIcon.setImageResource(R.mipmap.nog_sdk_icon_no_select);
			fragment.rechargeView.setPayType(RechargeView.PayType.WE_CHAT);
			return;
		}
		// When no row is visible, no icon or pay type is set and the view keeps its previous
		// selection.
		if(!showIfTrue){
			return;
		}
		fragment.alipayIcon.setImageResource(R.mipmap.nog_sdk_icon_no_select);
		fragment.wechatIcon.setImageResource(R.mipmap.nog_sdk_icon_no_select);
		fragment.qrCodeIcon.setImageResource(R.mipmap.nog_sdk_icon_select);
		fragment.rechargeView.setPayType(RechargeView.PayType.QR_CODE);

	}
}
