/*
 * Shows a recharge panel with game name, price and chosen pay method, and routes its three
 * clickable areas through onClick. The pay button acts on payType: WeChat pay if wechatInstalled
 * is true, Alipay, or a QR dialog. Feedback opens a help dialog, and the switch area asks the
 * owning dialog to show another view. Dialogs and prompts come from the listener, which onClick
 * casts to RechargeViewListener. The caller must set activity, rechargeInfo and wechatInstalled
 * before the pay button is used.
 */
package com.eldafen.nog_sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.pay.PaymentManager;
import app.sdk.dialog.AgreementDialog;
import app.sdk.dialog.QrPayCallback;
import app.sdk.dialog.RechargeQrDialog;
import app.sdk.dialog.RechargeViewListener;

import com.eldafen.nog_sdk.R;
import com.eldafen.nog_sdk.bean.gameuse.RechargeInfo;

public class RechargeView extends FrameLayout implements View.OnClickListener {
    public TextView gameNameText;
    public TextView priceText;
    public TextView payTypeText;
    /**
     * Alipay is the default until setPayType is called.
     */
    public PayType payType = PayType.ALIPAY;

    /**
     * Set by the caller; false blocks WeChat pay and only shows a prompt.
     */
    public boolean wechatInstalled;
    public RechargeInfo rechargeInfo;
    public FragmentActivity activity;

    /**
     * Must be a RechargeViewListener for the feedback, QR and switch paths; any other Listener
     * fails the cast in onClick.
     */
    public Listener listener;

    public RechargeView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public RechargeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RechargeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        View inflate = inflate(context, R.layout.nog_sdk_recharge_view_layout, this);
        gameNameText = inflate.findViewById(R.id.ls_sdk_tv_recharge_game_name);
        priceText = inflate.findViewById(R.id.ls_sdk_tv_recharge_price);
        payTypeText = inflate.findViewById(R.id.ls_sdk_recharge_pay_type_name);
        inflate.findViewById(R.id.ls_sdk_gtv_recharge_button).setOnClickListener(this);
        inflate.findViewById(R.id.ls_sdk_recharge_feedback).setOnClickListener(this);
        inflate.findViewById(R.id.ls_sdk_recharge_updata_pay).setOnClickListener(this);
    }

    /**
     * Updates the field and its label; an unmatched value leaves the previous label in place.
     */
    public void setPayType(PayType payType) {
        this.payType = payType;

        if (payType == PayType.WE_CHAT) {
            payTypeText.setText("微信");
        } else if (payType == PayType.ALIPAY) {
            payTypeText.setText("支付宝");
        } else if (payType == PayType.QR_CODE) {
            payTypeText.setText("二维码");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ls_sdk_recharge_feedback) {
            if(listener == null) return;
            // The help dialog is shown on the fragment manager of the listener's dialog, with an
            // empty tag.
            RechargeViewListener clistener = (RechargeViewListener) listener;
            AgreementDialog dialog = new AgreementDialog();
            dialog.title = "帮助中心";
            dialog.showAllowingStateLoss(clistener.dialog.getFragmentManager(), "");
        } else if (v.getId() == R.id.ls_sdk_gtv_recharge_button) {
            if (payType == PayType.WE_CHAT) {
                if(wechatInstalled) {
                    // Payment results come back as text through promptWeChat.
                    PaymentManager.payWithWechat(activity, rechargeInfo, this::promptWeChat);
                } else {
                    if(listener != null) {
                        PromptView promptView = ((RechargeViewListener)listener).dialog.promptView;
                        if(promptView != null) {
                            promptView.show("请先安装微信");
                        }
                    }
                }
            } else if (payType == PayType.ALIPAY) {
                PaymentManager.payWithAlipay(activity, rechargeInfo, this::promptAlipay);
            } else if (payType == PayType.QR_CODE) {
                if(listener == null) return;
                RechargeViewListener clistener = (RechargeViewListener) listener;
                RechargeQrDialog dialog = new RechargeQrDialog();
                // The QR dialog takes rechargeInfo from the listener's dialog, not from this
                // view's rechargeInfo field.
                dialog.rechargeInfo = clistener.dialog.rechargeInfo;
                dialog.addLsCallbackListener(new QrPayCallback(clistener));
                dialog.showAllowingStateLoss(clistener.dialog.getFragmentManager(), "");
            }
        } else if (v.getId() == R.id.ls_sdk_recharge_updata_pay) {
            // Without a listener the click does nothing; otherwise the owning dialog is asked for
            // its view at index 2.
            if(listener == null) return;
            ((RechargeViewListener)listener).dialog.showView(2);
        }
    }

    /**
     * Callback for WeChat results; shows the text in the owning dialog's prompt when both listener
     * and prompt exist.
     */
    private void promptWeChat(String text) {
        if(listener == null) return;
        PromptView promptView = ((RechargeViewListener)listener).dialog.promptView;
        if(promptView != null) {
            promptView.show(text);
        }
    }

    /**
     * Same as promptWeChat, used as the Alipay result callback.
     */
    private void promptAlipay(String text) {
        if(listener == null) return;
        PromptView promptView = ((RechargeViewListener)listener).dialog.promptView;
        if(promptView != null) {
            promptView.show(text);
        }
    }

    /**
     * Empty marker type; onClick relies on the concrete RechargeViewListener.
     */
    public interface Listener {
    }

    public enum PayType {
        WE_CHAT, QR_CODE, ALIPAY
    }
}
