/*
 * Drives two web views. The hall view in webView loads GameConfig.hallIndexUrl, and the game view
 * from GameWebHelper loads the page for pageId. loadGame picks the starting page id and starts
 * both loads. GameWebViewClient turns a hall URL ending in a page id into a game load, or shows
 * the game view again for the current id. showWebView and BackgroundRunnable switch visibility
 * between the two views and report the switch through onBackgroundChange. Calls that post to the
 * UI thread do nothing until initialize sets activity.
 */
package app.bridge;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.util.StringUtil2;
import app.core.GameConfig;
import app.core.SplashScreen;
import app.core.web.jsbridge.BridgeWebViewClient;
import app.raldetor.ChannelHelper;
import app.support.Logger;
import app.net.HttpUtil;
import app.anim.LoadingOverlay;

import com.dortetix.h5game.MainActivity;
import com.dortetix.h5game.R;
import com.dortetix.h5game.jsbridge.BridgeWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public class WebGameController
{
	public static Activity activity;
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Written into the hall page as window.gameListCode by shouldInterceptRequest.
	 */
	public static String gameListCode;
	/**
	 * A value of 1 keeps showWebView from showing the logo; HideLogoRunnable sets it, and each new
	 * page id resets it to 0.
	 */
	public static int logoHidden = 0;
	/**
	 * Id of the game page in use; it becomes 0 after navigation to an id that has no game URL.
	 */
	public static int pageId = 0;
	/**
	 * When it is above 0 and MainActivity.patchLoaded is false, loadGame resumes this id instead
	 * of the main game.
	 */
	public static int savedPageId = 0;
	public static BridgeWebView webView;
	public static ImageView logoView;

	/**
	 * Called by GameWebHelper once the game view is in R.id.wvRoot: keeps the activity and puts
	 * the logo over the game view, hidden; tapping it brings the hall back.
	 */
	public static void initialize(Activity paramActivity)
	{
		activity = paramActivity;
		logoView = new ImageView(paramActivity);
		logoView.setImageResource(R.drawable.web_logo);
		logoView.setContentDescription(paramActivity.getString(R.string.web_logo_description));
		logoView.setVisibility(View.INVISIBLE);
		logoView.setOnClickListener(new BackgroundClickListener());
		// 48 dp in pixels, for example 144 px at density 3.0.
		int size = (int) (48 * paramActivity.getResources().getDisplayMetrics().density);
		((ViewGroup) paramActivity.findViewById(R.id.wvRoot)).addView(logoView, new ViewGroup.LayoutParams(size, size));
	}

	public static void showWebView()
	{
		if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 438, new Class[0], Void.TYPE).isSupported)
			return;
		Activity localActivity = activity;
		if (localActivity == null)
			return;
		// View changes must run on the UI thread, so the work is posted to the activity.
		localActivity.runOnUiThread(new Runnable()
		{
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void run()
			{
				if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 445, new Class[0], Void.TYPE).isSupported)
					return;
				WebView localWebView = WebGameController.webView;
				if (localWebView != null)
				{
					// Hides the hall view. When more than one game is configured and logoHidden is
					// not 1, it shows the logo as the way back to the hall.
					localWebView.setVisibility(View.INVISIBLE);
					if ((GameConfig.gamesById.size() > 1) && (WebGameController.logoHidden != 1))
						WebGameController.logoView.setVisibility(View.VISIBLE);
					JsCallbacks.invokeCallback("onBackgroundChange", 1, "{\"isBackground\":false}", false);
					WebView localGameView = GameWebHelper.getWebView();
					if (localGameView != null)
						localGameView.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	public static void loadGame()
	{
		if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 433, new Class[0], Void.TYPE).isSupported)
			return;
		Activity localActivity = activity;
		if (localActivity == null)
			return;
		localActivity.runOnUiThread(new Runnable()
		{
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void run()
			{
				if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 442, new Class[0], Void.TYPE).isSupported)
					return;
				// The second null check covers initWebView leaving webView unset, in which case
				// nothing loads.
				if (WebGameController.webView == null)
					GameWebHelper.initWebView();
				if (WebGameController.webView != null)
				{
					// Debug mode loads the main game from the local resource map through
					// loadPage(true). It then points hallIndexUrl at the bundled asset page before
					// the hall load below reads it.
					if (app.bridge2.GameConfig.debugMode)
					{
						WebGameController.pageId = GameConfig.mainGameId;
						WebGameController.loadPage(true);
						GameConfig.hallIndexUrl = "file:///android_asset/loginpage/index.html";
					}
					else
					{
						// Without patchLoaded, a saved page id above 0 is resumed and the game
						// view is shown at once; otherwise the main game id is used. With
						// patchLoaded, pageId is left as it is.
						if (!MainActivity.patchLoaded)
						{
							int i = WebGameController.savedPageId;
							if (i > 0)
							{
								WebGameController.pageId = i;
								WebGameController.showWebView();
							}
							else
							{
								WebGameController.pageId = GameConfig.mainGameId;
							}
						}
						GameWebHelper.loadDelayed(GameConfig.getGameUrl(WebGameController.pageId));
					}
					WebGameController.webView.loadUrl(GameConfig.hallIndexUrl);
				}
			}
		});
	}

	/**
	 * Loads the resource map for the current pageId (pageId 3 reads "webpage/files3.bin") and then
	 * opens the localhost index page. true goes through loadDelayed and false through startLoad.
	 */
	public static void loadPage(boolean paramBoolean)
	{
		if (PatchProxy.proxy(new Object[] { new Byte(paramBoolean ? (byte)1 : (byte)0) }, null, changeQuickRedirect, true, 434, new Class[] { Boolean.TYPE }, Void.TYPE).isSupported)
			return;
		GameWebHelper.loadResourceMap(StringUtil2.newBuilder("webpage/files").append(pageId).append(".bin").toString());
		if (paramBoolean)
		{
			GameWebHelper.loadDelayed("http://localhost/index.html");
			return;
		}
		GameWebHelper.startLoad("http://localhost/index.html");
	}

	/**
	 * Closes the splash screen when a page finishes, rewrites the hall index page, serves
	 * WebJSBridge.js from assets, and turns hall navigation to a page id into a game load.
	 */
	public static class GameWebViewClient extends BridgeWebViewClient
	{
		public static ChangeQuickRedirect changeQuickRedirect;

		public GameWebViewClient(BridgeWebView paramWebView)
		{
			super(paramWebView);
		}

		@Override
		public void onPageFinished(WebView paramWebView, String paramString)
		{
			if (PatchProxy.proxy(new Object[] { paramWebView, paramString }, this, changeQuickRedirect, false, 448, new Class[] { WebView.class, String.class }, Void.TYPE).isSupported)
				return;
			super.onPageFinished(paramWebView, paramString);
			Logger.logDebug("进入游戏，关闭logo页面！~", "");
			SplashScreen.dismissSplashNow();
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView paramWebView, WebResourceRequest paramWebResourceRequest)
		{
			PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] { paramWebView, paramWebResourceRequest }, this, changeQuickRedirect, false, 449, new Class[] { WebView.class, WebResourceRequest.class }, WebResourceResponse.class);
			if (localPatchProxyResult.isSupported)
				return (WebResourceResponse)localPatchProxyResult.result;
			String url = paramWebResourceRequest.getUrl().toString();
			// Any URL that starts with hallIndexUrl, query strings included, is fetched and
			// rewritten here; if it can't be opened, default handling applies.
			if (url.startsWith(GameConfig.hallIndexUrl))
			{
				InputStream localInputStream = HttpUtil.openGetStream(url);
				if (localInputStream == null)
					return super.shouldInterceptRequest(paramWebView, paramWebResourceRequest);
				String html = HttpUtil.readStream(localInputStream, "utf-8");
				try
				{
					localInputStream.close();
				}
				catch (IOException localIOException)
				{
				}
				// inject the game list code, device info and the JS bridge script right after <html>
				int insertAt = html.indexOf('>', html.indexOf("<html")) + 1;
				// insertAt is just past the html tag's ">", so for "<html><head>" insertAt is 6 and the
				// scripts go just before "<head>".
				String head = html.substring(0, insertAt);
				// If the page has no "<html", the '>' search starts at index 0, so the scripts
				// follow the first tag. With no '>' at all, insertAt is 0 and the scripts go at
				// the very start.
				String tail = html.substring(insertAt);
				// window.androidExtInfo carries the notch height from ChannelHelper and the
				// density scale, for example {'notchHeight':80,'density':3.0}. The bridge script
				// is linked by a relative path, so its request is caught by the WebJSBridge.js
				// branch below.
				String page = StringUtil2.concatToBuilder(head, "\r\n<script>window.gameListCode='").append(WebGameController.gameListCode).append("'; ").append("window.androidExtInfo={'notchHeight':").append(ChannelHelper.getInstance().getInt("notchHeight")).append(",'density':").append(app.bridge2.GameConfig.densityScale).append("};</script>\r\n").append("<script type=\"text/javascript\" ").append("src=\"../WebJSBridge.js\"></script>").append(tail).toString();
				ByteArrayInputStream localByteArrayInputStream = new ByteArrayInputStream(page.getBytes());
				return new WebResourceResponse("text/html", "utf-8", localByteArrayInputStream);
			}
			// Any URL containing WebJSBridge.js is served from the app assets; a failed asset read
			// falls back to default handling.
			if (url.indexOf("WebJSBridge.js") >= 0)
			{
				try
				{
					return new WebResourceResponse("application/x-javascript", "utf-8", WebGameController.activity.getAssets().open("WebJSBridge.js"));
				}
				catch (IOException localIOException2)
				{
					localIOException2.printStackTrace();
				}
			}
			return super.shouldInterceptRequest(paramWebView, paramWebResourceRequest);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString)
		{
			PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] { paramWebView, paramString }, this, changeQuickRedirect, false, 450, new Class[] { WebView.class, String.class }, Boolean.TYPE);
			if (localPatchProxyResult.isSupported)
				return ((Boolean)localPatchProxyResult.result).booleanValue();
			String hallIndexUrl = GameConfig.hallIndexUrl;
			int dirEnd = 1 + hallIndexUrl.lastIndexOf("/");
			String hallDir = hallIndexUrl.substring(0, dirEnd);
			// the part after the hall directory is the numeric page id
			String[] arrayOfString = paramString.split(hallDir);
			if (arrayOfString.length > 1)
			{
				try
				{
					int newPageId = Integer.parseInt(arrayOfString[1]);
					// A new id resets logoHidden, while the same id only shows the game view
					// again. Both paths return true, so the web view does not navigate by itself.
					if (WebGameController.pageId != newPageId)
					{
						WebGameController.pageId = newPageId;
						WebGameController.logoHidden = 0;
						final String gameUrl = GameConfig.getGameUrl(WebGameController.pageId);
						if (!TextUtils.isEmpty(gameUrl))
						{
							// Debug mode loads from the local resource map; otherwise a background
							// thread first checks that gameUrl can be opened.
							if (app.bridge2.GameConfig.debugMode)
							{
								WebGameController.loadPage(false);
							}
							else
							{
								new Thread(new Runnable()
								{
									public static ChangeQuickRedirect changeQuickRedirect;

									@Override
									public void run()
									{
										if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 451, new Class[0], Void.TYPE).isSupported)
											return;
										final MainActivity localMainActivity = (MainActivity)WebGameController.activity;
										// The stream is opened only to test that the URL can be
										// reached and is closed at once; on success the loading
										// overlay is shown and the game page loads.
										InputStream localCheckStream = HttpUtil.openGetStream(gameUrl);
										if (localCheckStream != null)
										{
											try
											{
												localCheckStream.close();
											}
											catch (IOException localIOException)
											{
											}
											LoadingOverlay.show();
											GameWebHelper.startLoad(gameUrl);
											return;
										}
										// An unreachable URL leaves pageId already switched, and
										// the activity is asked on the UI thread to report the
										// network error.
										localMainActivity.runOnUiThread(new Runnable()
										{
											public static ChangeQuickRedirect changeQuickRedirect;

											@Override
											public void run()
											{
												if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 452, new Class[0], Void.TYPE).isSupported)
													return;
												MainActivity localActivity = localMainActivity;
												localActivity.promptNetworkError(localActivity);
											}
										});
									}
								}).start();
							}
						}
						else
						{
							// An id with no game URL resets pageId to 0, but the navigation is
							// still consumed.
							WebGameController.pageId = 0;
						}
					}
					else
					{
						WebGameController.showWebView();
					}
					return true;
				}
				catch (Exception localException)
				{
				}
			}
			return super.shouldOverrideUrlLoading(paramWebView, paramString);
		}
	}
}
