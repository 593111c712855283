/*
 * Receives WeChat's replies and WeChat-launched requests through the WeChat OpenSDK, routes them
 * into the game's web page and then closes itself. onCreate and onNewIntent both pass the current
 * intent to api.handleIntent, which calls back onReq or onResp on this object. onReq takes a
 * message opened from WeChat: it passes the message extension to WxHelper and reloads or shows the
 * game page, or stores the extension in WxHelper.sessionState when MainActivity.appReady is false.
 * onResp handles login, share and one-time subscribe results, using WxHelper's static fields
 * (lastAction, shareInfo, sceneFlag) as state shared with the code that started each request.
 */
package com.dortetix.zww.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import app.util.StringUtil2;
import app.bridge.GameWebHelper;
import app.bridge.JsCallbacks;
import app.bridge.WebGameController;
import app.bridge2.GameConfig;
import app.support.Logger;
import app.login2.PaymentHelper;
import app.raldetor.WxHelper;

import com.dortetix.h5game.MainActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.NumberOneGameSDK;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	/**
	 * Created in onCreate; onNewIntent uses it, so it relies on onCreate having run first.
	 */
	public IWXAPI api;
	
	public static ChangeQuickRedirect changeQuickRedirect;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1987, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
			return;
		}
		Log.w("WXEntryActivity", "WXEntryActivity onCreate...");
		super.onCreate(savedInstanceState);

		new MessageHandler(this);

		String wxAppId = GameConfig.wxAppId;
		api = WXAPIFactory.createWXAPI(this, wxAppId, false);

		Intent intent = getIntent();

		Log.w("WXEntryActivity", intent != null ? "intent ok" : "intent fail");
		api.handleIntent(intent, this);
	}
	
	@Override
	public void onNewIntent(Intent intent) {
		if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 1988, new Class[]{Intent.class}, Void.TYPE).isSupported) {
			return;
		}
		Log.i("idiom_app","WXEntryActivity onNewIntent...");
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return the newest intent instead of the one that
		// created the activity.
		setIntent(intent);
		Log.i("idiom_app",intent != null ? "intent ok" : "intent fail");

		api.handleIntent(intent, this);
	}
	
	@Override
	public void onReq(BaseReq baseReq) {
		if (PatchProxy.proxy(new Object[]{baseReq}, this, changeQuickRedirect, false, 1986, new Class[]{BaseReq.class}, Void.TYPE).isSupported) {
			return;
		}
		Log.w("WXEntryActivity","onReq: " + baseReq);
		// Other request types are only logged, and the activity stays open for them.
		if (baseReq.getType() == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX && baseReq instanceof ShowMessageFromWX.Req) {
			String fromWX = ((ShowMessageFromWX.Req) baseReq).message.messageExt;
			Log.w("WXEntryActivity","fromWX: " + fromWX);
			// parseParams runs before the page comparison below, so the comparison sees whatever
			// it has set.
			if (MainActivity.appReady) {
				WxHelper.parseParams(fromWX);
				// If the current page differs from the saved one, the saved page's URL is loaded,
				// but only when a WebView exists; if the pages are the same, the web view is just
				// shown.
				if (WebGameController.pageId != WebGameController.savedPageId) {
					String gameUrl = app.core.GameConfig.getGameUrl(WebGameController.savedPageId);
					if (GameWebHelper.getWebView() != null) {
						GameWebHelper.startLoad(gameUrl);
					}
				}
				else {
					WebGameController.showWebView();
				}
			}
			else {
				// When the app is not ready, the raw extension string is kept in
				// WxHelper.sessionState rather than parsed.
				WxHelper.sessionState = fromWX;
			}
			if (MainActivity.appContext == null) {
				//Activity被干掉了，要重新初始化
				Intent mainActivity = new Intent(this, MainActivity.class);
				startActivity(mainActivity);
			}
			finish();
			Log.w("WXEntryActivity","finish");
		}
	}

	@Override
	public void onResp(BaseResp baseResp) {
		if (PatchProxy.proxy(new Object[]{baseResp}, this, changeQuickRedirect, false, 1989, new Class[]{BaseResp.class}, Void.TYPE).isSupported) {
			return;
		}
		Log.i("idiom_app", "wx onResp:");
		int type = baseResp.getType();
		if (type == ConstantsAPI.COMMAND_SENDAUTH) {
			// When authStateCode is 1, the login code first goes through the NOG SDK to get an
			// openid; any other value hands the response straight to WxHelper with null data.
			if (GameConfig.authStateCode == 1) {
				SendAuth.Resp authResp = (SendAuth.Resp) baseResp;
				String authCode = authResp.code;
				String state = authResp.state;
				Logger.logDebug("authResp", StringUtil2.newBuilder("state = ").append(state).toString());
				NumberOneGameSDK.defaultSDK().getWeChatOpenid(authCode, new NOGCallbackListener() {
					public static ChangeQuickRedirect changeQuickRedirect;

					@Override
					public void callback(NOGEnumerate nogEnumerate, String msg, Object result) {
						// The result is cast to String before the patch check, so this callback
						// expects a String or null.
						String data = (String) result;
						if (PatchProxy.proxy(new Object[]{nogEnumerate, msg, data}, this, changeQuickRedirect, false, 1990, new Class[]{NOGEnumerate.class, String.class, String.class}, Void.TYPE).isSupported) {
							return;
						}
						// Success needs the SDK success value and data that is neither empty nor
						// the text "null"; otherwise JS wxLoginObj gets status 0 with a body whose
						// code is -1.
						if (NOGEnumerate.NOG_SDK_API_REQUEST_SUCCESS == nogEnumerate && !TextUtils.isEmpty(data) && !data.equals("null")) {
							SendAuth.Resp authResp = (SendAuth.Resp) baseResp;
							Logger.logDebug("微信绑定返回", "data = " + data + ",msg = " + msg);
							WxHelper.handleAuthResponse(authResp, data, WXEntryActivity.this);
						} else {
							JsCallbacks.invokeCallback("wxLoginObj", 0, "{\"code\":-1,\"msg\":\"微信绑定失败\"}", true);
						}
					}
				});
			} else {
				WxHelper.handleAuthResponse((SendAuth.Resp) baseResp, null, this);
			}

		} else if (type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
			// A share result reports success to the JS callback named in lastAction without
			// checking errCode; lastAction is then emptied, so a later result cannot fire the same
			// callback again.
			if (!TextUtils.isEmpty(WxHelper.lastAction)) {
				JsCallbacks.invokeCallback(WxHelper.lastAction, 1, "success", true);
			}
			WxHelper.lastAction = "";

		} else if (type == ConstantsAPI.COMMAND_SUBSCRIBE_MESSAGE) {
			SubscribeMessage.Resp subscribe = (SubscribeMessage.Resp) baseResp;
			// reserved must equal WxHelper.sign(scene); on a mismatch, neither the send nor the
			// cancel callback runs, but the state below is still cleared.
			if(WxHelper.sign(subscribe.scene).equals(subscribe.reserved)) {
				// An action ending in "confirm" with stored share info sends the subscribe task
				// using that info plus the response's template, scene and openId; a confirm
				// without share info, or any other action, reports cancel to wxOnceSubscribe.
				if (subscribe.action.endsWith("confirm")) {
					if(WxHelper.shareInfo != null) {
						WxHelper.ShareInfo info = WxHelper.shareInfo;
						PaymentHelper.sendSubscribeTask(subscribe.templateID, info.title, info.description,
								info.url, subscribe.scene, info.imagePath, info.thumbPath, info.extra, subscribe.openId);
					}else{
						JsCallbacks.invokeCallback("wxOnceSubscribe", 0, "{\"msg\":\"cancel\"}", true);
					}
				} else {
					JsCallbacks.invokeCallback("wxOnceSubscribe", 0, "{\"msg\":\"cancel\"}", true);
				}
			}
			// Cleared after every subscribe result, matched or not, so the next request starts
			// with no leftover share info.
			WxHelper.shareInfo = null;
			WxHelper.sceneFlag = 0;
		}

		// Every response type closes the entry screen, including types not handled above.
		finish();
	}
	
	/**
	 * Keeps the activity only through a WeakReference, and handleMessage does nothing beyond
	 * logging.
	 */
	public static class MessageHandler extends Handler {
		
		public static ChangeQuickRedirect changeQuickRedirect;
		
		WeakReference<WXEntryActivity> mActivity;
		
		public MessageHandler(WXEntryActivity activity) {
			mActivity = new WeakReference<WXEntryActivity>(activity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 1991, new Class[]{Message.class}, Void.TYPE).isSupported) {
				return;
			}
			Log.i("idiom_app", "wx handleMessage:");
			
		}
	}
}
