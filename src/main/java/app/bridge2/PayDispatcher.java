package app.bridge2;

import androidx.appcompat.app.AppCompatActivity;

import app.bridge.JsCallbacks;
import app.login2.PaymentHelper;

import com.dortetix.h5game.MainActivity;
import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.NumberOneGameSDK;
import com.eldafen.nog_sdk.bean.gameuse.ProductInfo;
import com.eldafen.nog_sdk.bean.gameuse.RechargeInfo;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The page's pending payment (JS "pay"). In SDK mode setPayParams holds the order and
 * submitPayment opens the SDK's recharge center; in own-server mode the handler sets the fields
 * below and launchPayment orders through PaymentHelper. The result goes to the JS "pay" callback.
 */
public class PayDispatcher {
    /** Pay methods the function list (10203) allows, in its order: 1 WeChat, 2 Alipay. */
    public static int[] actionCodes;
    /** goods_id; positive while a payment waits (FcmCancelListener, LaunchHelper reset it to -1). */
    public static int payType;
    /** buy_num. */
    public static int channelType;
    /** pay_money, in fen. */
    public static int amountFen;
    /** server_type. */
    public static int quantity;
    /** role_id. */
    public static String productName;
    /** pass_through: page id, user id and role id. */
    public static String orderNo;
    /** goods_name. */
    public static String callbackUrl;
    /** goods_dec, or goods_name without one. */
    public static String extraParams;

    /** The SDK-mode order. */
    public static RechargeInfo rechargeInfo;

    public static void setPayParams(String content, String extra, String gameOrderId, int fee, int roleId, int serverId,
            String subject) {
        RechargeInfo info = new RechargeInfo();
        info.content = content;
        info.extra = extra;
        info.productId = gameOrderId;
        info.orderFee = fee;
        info.roleId = roleId;
        info.serverId = serverId;
        info.subject = subject;
        info.currencyType = "CNY";
        rechargeInfo = info;
    }

    /** SDK mode: the recharge center; a paid order answers 1 with oid and fees, a refusal -1 with its message. */
    public static void submitPayment() {
        NumberOneGameSDK.defaultSDK().recharge((AppCompatActivity) MainActivity.appContext, rechargeInfo,
                new NOGCallbackListener<ProductInfo>() {
                    @Override
                    public void callback(NOGEnumerate result, String msg, ProductInfo product) {
                        if (result == NOGEnumerate.NOG_SDK_RECHARGE_BACK_INFO && product != null) {
                            JSONObject json = new JSONObject();
                            try {
                                json.put("oid", product.oid);
                                json.put("realFee", product.realFee);
                                json.put("orderFee", product.orderFee);
                            } catch (JSONException ignored) {
                            }
                            JsCallbacks.invokeCallback("pay", 1, json.toString(), true);
                        } else {
                            JsCallbacks.invokeCallback("pay", -1, msg, true);
                        }
                    }
                });
    }

    /** Own-server mode: the first pay method of actionCodes that is WeChat (1) or Alipay (2). */
    public static void launchPayment() {
        if (actionCodes != null) {
            for (int code : actionCodes) {
                if (code == 1) {
                    PaymentHelper.startWechatPay(payType, channelType, amountFen, productName, quantity, orderNo,
                            callbackUrl);
                    return;
                }
                if (code == 2) {
                    PaymentHelper.startAlipayPay(payType, channelType, amountFen, productName, quantity, orderNo,
                            callbackUrl);
                    return;
                }
            }
        }
        JsCallbacks.invokeCallback("pay", -1, "no pay method", true);
    }
}
