/*
 * Receives WeChat Pay results through the OpenSDK, reports them to the web page's "pay" callback
 * and then closes. onCreate and onNewIntent pass the intent to api.handleIntent, which calls back
 * onResp. When GameConfig.authStateCode is 1, success and cancel are also reported to the NOG SDK,
 * together with an order id read from a sticky broadcast.
 */
package com.dortetix.zww.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import app.bridge.JsCallbacks;
import app.bridge2.GameConfig;
import app.raldetor.WxHelper;
import app.dialog.LaunchHelper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.eldafen.nog_sdk.NumberOneGameSDK;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	public IWXAPI api;
	public static ChangeQuickRedirect changeQuickRedirect;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1992, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
			return;
		}
		super.onCreate(savedInstanceState);
		
		String wxAppId = GameConfig.wxAppId;
		api = WXAPIFactory.createWXAPI(this, wxAppId);
		
		api.handleIntent(getIntent(), this);
	}
	
	@Override
	public void onNewIntent(Intent intent) {
		if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 1993, new Class[]{Intent.class}, Void.TYPE).isSupported) {
			return;
		}
		super.onNewIntent(intent);
		setIntent(intent);
		api.handleIntent(intent, this);
	}
	
	@Override
	public void onReq(BaseReq baseReq) {
	
	}
	
	@Override
	public void onResp(BaseResp resp) {
		if (PatchProxy.proxy(new Object[]{resp}, this, changeQuickRedirect, false, 1994, new Class[]{BaseResp.class}, Void.TYPE).isSupported) {
			return;
		}
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			if (GameConfig.authStateCode == 1) {
				// Only success and user cancel reach the SDK; ERR_COMM and any other code do not.
				if (resp.errCode == BaseResp.ErrCode.ERR_OK || resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
					// registerReceiver with a null receiver only returns the current sticky
					// broadcast for that action, so the order id comes from the last such
					// broadcast sent.
					Intent broadcast_oid = registerReceiver(null, new IntentFilter("com.dortetix.leshusdk_new.wecha_pay_oid"));
					String oid_ = broadcast_oid.getStringExtra("wechat_oid");
					//errCode -1-失败、-2-取消、0-成功,oid_
					NumberOneGameSDK.defaultSDK().payNotice(true, resp.errCode, oid_);
				}
			}
			switch (resp.errCode) {
				case BaseResp.ErrCode.ERR_OK:
					// With authStateCode 1, a success goes only to the SDK notice above, and
					// neither JS nor LaunchHelper hears of it here.
					if (GameConfig.authStateCode != 1) {
						JsCallbacks.invokeCallback("pay", 1, "{\"payType\":1}", true);
						LaunchHelper.onPaySuccess();
					}
					WxHelper.SessionData cachedData = WxHelper.cachedData;
					break;
				
				case BaseResp.ErrCode.ERR_USER_CANCEL:
					// Cancel reaches JS with status 0 and inner code 2 in both authStateCode
					// modes.
					JsCallbacks.invokeCallback("pay", 0, "{\"code\":2,\"msg\":\"cancel\"}", false);
					break;
				
				case BaseResp.ErrCode.ERR_COMM:
					// ERR_COMM reports -1 with a text message; any other error code sends nothing
					// to JS.
					JsCallbacks.invokeCallback("pay", -1, "可能的原因：签名错误、未注册APPID、项目设置APPID不正确、注册的APPID与设置的不匹配、其他异常等。" , true);
					break;
			}
			//清空临时的缓存数据
			WxHelper.cachedData = null;
		}
		
		// Non-pay responses skip all of the above but still close the screen.
		finish();
	}
}
