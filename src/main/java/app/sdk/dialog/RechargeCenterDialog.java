/*
 * Runs the recharge flow in one dialog that switches between five panels by a numeric view type: 1
 * is the recharge form, 2 the pay-type chooser, 3 the success summary, and 4 and 5 two variants of
 * the unfinished-payment panel. initView binds every view, restores saved state, starts
 * RechargeViewUpdater on a background thread, wires RechargeViewListener and registers a receiver
 * for two broadcasts. The receiver either shows panel 4 or resets retryCount and schedules
 * OrderStatusPoller through queryOrderDelayed. showOrder fills panel 3 from an Order, and
 * onDismiss reports that order when panel 3 is showing.
 */
package app.sdk.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.loading.LoadingManager;
import app.model.Order;
import app.pay.PaymentManager;
import app.pay.SdkSession;

import app.util.StringUtil2;
import common.tools.ToolUtils;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.R;
import com.eldafen.nog_sdk.bean.gameuse.ProductInfo;
import com.eldafen.nog_sdk.bean.gameuse.RechargeInfo;
import com.eldafen.nog_sdk.view.GradientLinearlayout;
import com.eldafen.nog_sdk.view.GradientTextView;
import com.eldafen.nog_sdk.view.PromptView;
import com.eldafen.nog_sdk.view.RechargeView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RechargeCenterDialog extends BaseDialog implements View.OnClickListener {
   public ImageView alipayIcon;
   public GradientTextView backPayView;
   public TextView cancelPayText;
   public RelativeLayout undoneLayout;
   /**
    * Set by showOrder; onDismiss and the back key act on the success panel only when this is
    * non-null.
    */
   public Order order;
   public RechargeView rechargeView;
   public LinearLayout successLayout;
   public LinearLayout payTypeLayout;
   /**
    * Together with the session's real-name flag, decides whether panel 4 offers the WeChat retry.
    */
   public boolean pendingPay;
   /**
    * Reset to 0 before each order query started by a success broadcast.
    */
   public int retryCount;
   public GradientLinearlayout alipayCancelLayout;
   public GradientLinearlayout wechatCancelLayout;
   /**
    * Last panel passed to showView. It starts at 1 so a fresh dialog opens on the recharge form,
    * and it is saved and restored across recreation.
    */
   public int viewType = 1;
   public LinearLayout alipayClickLayout;
   public RechargeResultReceiver resultReceiver;
   public TextView priceText;
   public LinearLayout qrCodeClickLayout;
   public ImageView qrCodeIcon;
   public ImageView wechatIcon;
   public LinearLayout wechatClickLayout;
   public PromptView promptView;
   /**
    * Supplied by the constructor or restored from the saved bundle, and passed to both retry
    * payment calls.
    */
   public RechargeInfo rechargeInfo;

   public RechargeCenterDialog(RechargeInfo rechargeInfo) {
        this.rechargeInfo = rechargeInfo;
    }

   /** Used when the system recreates the dialog; initView then restores "recharge_info". */
   public RechargeCenterDialog() {
    }

   /**
    * Registered in initView and unregistered in onDestroy.
    */
   public class RechargeResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("UNDONE_RECHARGE_VIEW".equals(action)) {
                RechargeCenterDialog.this.showView(4);
            } else if ("RECHARGE_SUCCESS_VIEW".equals(action)) {
                // The order id from the broadcast goes to the poller; a missing extra yields null.
                String orderId = intent.getStringExtra("order_status_oid");
                RechargeCenterDialog owner = RechargeCenterDialog.this;
                owner.retryCount = 0;
                RechargeCenterDialog.queryOrderDelayed(owner, orderId, 500L);
            }

        }
    }

   /**
    * Starts the LoadingManager only when it has no active dialogs, by pointing it at this activity
    * and sending message 1 to its handler. It then posts an OrderStatusPoller on promptView's
    * queue after delay milliseconds, so promptView must already be bound.
    */
   public static void queryOrderDelayed(RechargeCenterDialog dialog, String orderId, long delay) {
        if (LoadingManager.getInstance().activeDialogs.size() == 0) {
            LoadingManager loadingManager = LoadingManager.getInstance();
            loadingManager.context = dialog.getActivity();
            loadingManager.handler.sendEmptyMessageDelayed(1, 0L);
        }

        dialog.promptView.postDelayed(new OrderStatusPoller(dialog, orderId), delay);
    }

    /**
     * Stores the order, switches to panel 3 and shows realFee as formatted by
     * ToolUtils.formatMoney. The session pay method is set to 2 for WeChat, 1 for Alipay and 3 for
     * either scan-code type; any other payType leaves the session value unchanged.
     */
    public static void showOrder(RechargeCenterDialog dialog, Order order) {
        dialog.order = order;
        dialog.showView(3);
        dialog.priceText.setText(StringUtil2.newBuilder("本次充值金额为").append(ToolUtils.formatMoney(order.realFee)).toString());
        if ("微信支付".equals(order.payType)) {
            SdkSession.getInstance().setPayMethod(2);
        } else if ("支付宝支付".equals(order.payType)) {
            SdkSession.getInstance().setPayMethod(1);
        } else if ("阿里扫码".equals(order.payType) || "微信扫码".equals(order.payType)) {
            SdkSession.getInstance().setPayMethod(3);
        }

    }

    /**
     * Does nothing until initView has bound the four panels, so earlier calls are dropped.
     * Otherwise it records the type, hides every panel and the toolbar back button, then shows
     * only the panel for that type. A type outside 1 to 5 leaves everything hidden.
     */
    public final void showView(int type) {
        if (this.successLayout != null && this.rechargeView != null && this.undoneLayout != null && this.payTypeLayout != null) {
            this.viewType = type;
            this.successLayout.setVisibility(View.GONE);
            this.rechargeView.setVisibility(View.GONE);
            this.payTypeLayout.setVisibility(View.GONE);
            this.undoneLayout.setVisibility(View.GONE);
            this.toolbarLeftShow(View.GONE);
            if (type == 1) {
                this.rechargeView.setVisibility(View.VISIBLE);
            } else {
                LinearLayout layout;
                if (type == 2) {
                    this.toolbarLeftShow(View.VISIBLE);
                    layout = this.payTypeLayout;
                    layout.setVisibility(View.VISIBLE);
                } else if (type == 3) {
                    layout = this.successLayout;
                    layout.setVisibility(View.VISIBLE);
                } else if (type == 4) {
                    this.undoneLayout.setVisibility(View.VISIBLE);
                    this.backPayView.setVisibility(View.GONE);
                    int visibility;
                    // The WeChat retry shows only for a pending payment when the session requires
                    // real-name checks. The Alipay retry shows only when the session marks the
                    // player as a minor. Each is decided independently, so both, one or neither
                    // may appear.
                    if (this.pendingPay && SdkSession.getInstance().isRealNameRequired()) {
                        visibility = View.VISIBLE;
                    } else {
                        visibility = View.GONE;
                    }

                    this.wechatCancelLayout.setVisibility(visibility);
                    if (SdkSession.getInstance().isMinor()) {
                        visibility = View.VISIBLE;
                    } else {
                        visibility = View.GONE;
                    }

                    this.alipayCancelLayout.setVisibility(visibility);
                } else if (type == 5) {
                    // Panel 5 hides both retry options and instead offers the back-to-pay button,
                    // with a note to watch for the credited amount.
                    this.undoneLayout.setVisibility(View.VISIBLE);
                    this.wechatCancelLayout.setVisibility(View.GONE);
                    this.alipayCancelLayout.setVisibility(View.GONE);
                    this.backPayView.setVisibility(View.VISIBLE);
                    this.cancelPayText.setText("若已完成支付，请稍后留意到帐情况。\n      若未完成支付，请返回充值。");
                }
            }

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.nog_sdk_recharge_center_layout;
    }

    @Override
    public void initView(View view, Bundle bundle) {

        // Restoring here, before any view is bound, lets the showView call at the end reopen the
        // panel that was visible when the dialog was saved.
        if (bundle != null) {
            this.rechargeInfo = (RechargeInfo)bundle.getSerializable("recharge_info");
            this.viewType = bundle.getInt("show_view_type");
        }

        this.toolbarTitle("充值中心");
        this.toolbarRightShow(View.VISIBLE);
        this.rechargeView = view.findViewById(R.id.ls_sdk_recharge_view);
        this.payTypeLayout = view.findViewById(R.id.ls_sdk_recharge_center_pay_type);
        this.alipayIcon = view.findViewById(R.id.ls_sdk_recharge_center_alipay);
        this.wechatIcon = view.findViewById(R.id.ls_sdk_recharge_center_wechat);
        this.qrCodeIcon = view.findViewById(R.id.ls_sdk_recharge_center_qr_code);
        this.wechatClickLayout = view.findViewById(R.id.ls_sdk_recharge_center_wechat_click);
        this.wechatClickLayout.setOnClickListener(this);
        this.alipayClickLayout = view.findViewById(R.id.ls_sdk_recharge_center_alipay_click);
        this.alipayClickLayout.setOnClickListener(this);
        this.qrCodeClickLayout = view.findViewById(R.id.ls_sdk_recharge_center_qr_code_click);
        this.qrCodeClickLayout.setOnClickListener(this);
        this.successLayout = view.findViewById(R.id.ls_sdk_recharge_success);
        this.priceText = view.findViewById(R.id.ls_sdk_recharge_price);
        view.findViewById(R.id.ls_sdk_gtv_back_game).setOnClickListener(this);
        this.undoneLayout = view.findViewById(R.id.ls_sdk_recharge_center_undone);
        this.wechatCancelLayout = view.findViewById(R.id.ls_sdk_recharge_center_cancle_pay_wechat);
        this.alipayCancelLayout = view.findViewById(R.id.ls_sdk_recharge_center_cancle_pay_ail);
        this.backPayView = view.findViewById(R.id.nog_back_pay_view);
        this.cancelPayText = view.findViewById(R.id.ls_sdk_recharge_center_cancle_pay_text);
        this.alipayCancelLayout.setOnClickListener(this);
        this.wechatCancelLayout.setOnClickListener(this);
        this.backPayView.setOnClickListener(this);
        this.promptView = view.findViewById(R.id.ls_sdk_recharge_center_promptview);

        // The single-thread executor runs RechargeViewUpdater off the main thread. shutdown only
        // refuses new tasks, so the submitted one still completes before the thread ends.
        ExecutorService updaterExecutor = Executors.newSingleThreadExecutor();
        updaterExecutor.execute(new RechargeViewUpdater(this));
        updaterExecutor.shutdown();
        this.rechargeView.listener = new RechargeViewListener(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("RECHARGE_SUCCESS_VIEW");
        filter.addAction("UNDONE_RECHARGE_VIEW");
        this.resultReceiver = new RechargeResultReceiver();
        // RECEIVER_NOT_EXPORTED keeps other apps from delivering these actions; the matching
        // unregister call is in onDestroy.
        ContextCompat.registerReceiver(this.getActivity(), this.resultReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        // Runs last because showView ignores calls made before all its panels are bound.
        this.showView(this.viewType);

    }

    @Override
    public void listenerBackKey() {
        // On the success panel with an order and a listener, back closes the dialog and lets
        // onDismiss report the order. On the pay-type chooser with its back button shown, back
        // returns to the recharge form. Every other case asks for confirmation through
        // ExitRechargeDialog, whose result goes to DialogCallbackAdapter.
        if (this.successLayout.getVisibility() == View.VISIBLE && this.order != null && this.callbackListener != null) {
            this.dismissAllowingStateLoss();
        } else if (this.payTypeLayout.getVisibility() == View.VISIBLE && this.toolbarLeftIsShow()) {
            this.showView(1);
        } else {
            ExitRechargeDialog exitDialog = new ExitRechargeDialog();
            exitDialog.listener = new DialogCallbackAdapter(this);
            exitDialog.showAllowingStateLoss(this.getFragmentManager(), "");
        }

    }

    @Override
    public void onClick(View v) {
        RechargeView view;
        RechargeView.PayType payType;
        // Each pay-type row marks its own icon as selected and the other two as unselected, passes
        // the type to the recharge form and returns to panel 1.
        if (v.getId() == R.id.ls_sdk_recharge_center_alipay_click) {
            this.alipayIcon.setImageResource(R.mipmap.nog_sdk_icon_select);
            this.wechatIcon.setImageResource(R.mipmap.nog_sdk_icon_no_select);
            this.qrCodeIcon.setImageResource(R.mipmap.nog_sdk_icon_no_select);
            view = this.rechargeView;
            payType = RechargeView.PayType.ALIPAY;
            view.setPayType(payType);
            this.showView(1);
        } else if (v.getId() == R.id.ls_sdk_recharge_center_wechat_click) {
            this.alipayIcon.setImageResource(R.mipmap.nog_sdk_icon_no_select);
            this.wechatIcon.setImageResource(R.mipmap.nog_sdk_icon_select);
            this.qrCodeIcon.setImageResource(R.mipmap.nog_sdk_icon_no_select);
            view = this.rechargeView;
            payType = RechargeView.PayType.WE_CHAT;
            view.setPayType(payType);
            this.showView(1);
        } else if (v.getId() == R.id.ls_sdk_recharge_center_qr_code_click) {
            this.alipayIcon.setImageResource(R.mipmap.nog_sdk_icon_no_select);
            this.wechatIcon.setImageResource(R.mipmap.nog_sdk_icon_no_select);
            this.qrCodeIcon.setImageResource(R.mipmap.nog_sdk_icon_select);
            view = this.rechargeView;
            payType = RechargeView.PayType.QR_CODE;
            view.setPayType(payType);
            this.showView(1);
        } else if (v.getId() == R.id.ls_sdk_gtv_back_game) {
            this.dismissAllowingStateLoss();
        } else if (v.getId() == R.id.ls_sdk_recharge_center_cancle_pay_ail) {
            // Both retry rows start a new payment with the same rechargeInfo. The Alipay path
            // reports errors through PayErrorCallback and the WeChat path through
            // PromptErrorCallback.
            PaymentManager.payWithAlipay(this.getActivity(), this.rechargeInfo, new PayErrorCallback(this));
        } else if (v.getId() == R.id.ls_sdk_recharge_center_cancle_pay_wechat) {
            PaymentManager.payWithWechat(this.getActivity(), this.rechargeInfo, new PromptErrorCallback(this));
        } else if (v.getId() == R.id.nog_back_pay_view && this.undoneLayout.getVisibility() == View.VISIBLE) {
            this.showView(1);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.resultReceiver != null) {
            this.getActivity().unregisterReceiver(this.resultReceiver);
        }

    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialogInterface) {
        // Reports the paid order before the base class finishes dismissing, and only when panel 3
        // is visible and an order was stored. ProductInfo receives orderId, realFee and orderFee
        // in that order.
        if(successLayout.getVisibility() == View.VISIBLE) {
            if(order != null && callbackListener != null) {
                ProductInfo productInfo = new ProductInfo(order.orderId, order.realFee, order.orderFee);
                this.callbackListener.callback(NOGEnumerate.NOG_SDK_RECHARGE_BACK_INFO, productInfo);
            }
        }
        super.onDismiss(dialogInterface);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the two values that initView reads back when the dialog is recreated.
        if (outState != null) {
            outState.putSerializable("recharge_info", this.rechargeInfo);
            outState.putInt("show_view_type", this.viewType);
        }

    }

    @Override
    public void toolbarLeftClick(View view) {
        this.showView(1);
    }

    @Override
    public void toolbarRightClick(View view) {
        // Unlike the back key, this closes the success panel without checking order or listener;
        // on any other panel it opens the same exit confirmation.
        if (this.successLayout.getVisibility() == View.VISIBLE) {
            this.dismissAllowingStateLoss();
        } else {
            ExitRechargeDialog exitDialog = new ExitRechargeDialog();
            exitDialog.listener = new DialogCallbackAdapter(this);
            exitDialog.showAllowingStateLoss(this.getFragmentManager(), "");
        }

    }
}
