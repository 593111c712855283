/*
 * Hosts the game as its single screen and drives its start-up chain. onCreate sets up an immersive
 * full-screen window, the splash, the ad layer and the cache folders, then shows the privacy
 * dialog; accepting it runs checkStartVersion, whose version check leads to completeStartup, which
 * applies the patch version, asks for missing permissions and then calls startApp. startApp sets
 * up the X5 web engine, the tracker, WeChat and RaldeTor, then fetches the global config, and once
 * the config loads it starts the login; enterGame later loads the login page. State is shared
 * through static fields here and in the two GameConfig classes, and appContext holds the running
 * activity so static code can reach its UI thread. Network changes, permission answers and
 * activity results arrive through callbacks that restart the start, show the network dialog or
 * answer the page's JS callbacks, chosen by request code.
 */
package com.dortetix.h5game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import app.ads.AdController;
import app.bridge.GameWebHelper;
import app.bridge.JsCallbacks;
import app.bridge.X5InitCallback;
import app.bridge2.GameConfig;
import app.bridge2.NativeBridge;
import app.bridge2.PermissionTimeHandler;
import app.bridge2.PrivacyPrompt;
import app.calendar.CalendarReminder;
import app.calendar.PermissionHelper;
import app.config.AppConfigFetcher;
import app.config.GlobalAppConfig;
import app.config.GlobalConfigCallback;
import app.core.CoreRunnable;
import app.core.SplashScreen;
import app.core.UpdateMessageHandler;
import app.dialog.PermissionPrompt;
import app.dialog.PermissionPromptRunnable;
import app.dialog.PrivacyDialog;
import app.game.sdk.EventBridge;
import app.game.sdk.FilterConfigCallback;
import app.game.sdk.FilterConfigCallback2;
import app.game.sdk.GameSdkHelper;
import app.game.sdk.LoginManager;
import app.game.sdk.LoginMessageHandler;
import app.game.sdk.LoginRetryTask;
import app.game.sdk.SdkReporter;
import app.login2.ActionLogger;
import app.login2.ChatServerLoader;
import app.login2.FunListLoader;
import app.login2.FunListTask;
import app.login2.LoginRequests;
import app.login2.PaymentHelper;
import app.login2.RequestParams;
import app.login2.GameListLoader;
import app.net.HttpUtil;
import app.share.ScreenRecordManager;
import app.game.sdk.record.screen.ScreenRecorder;
import app.raldetor.ChannelHelper;
import app.raldetor.NotchUtil;
import app.raldetor.RaldeTorData;
import app.raldetor.RaldeTorProxy;
import app.raldetor.WakeUpProxy;
import app.raldetor.WxHelper;
import app.raldetor.WxRegisterReceiver;
import app.support.HeartbeatHandler;
import app.support.Logger;
import app.update.ApkUpdateHelper;
import app.update.DownloadHelper;
import app.update.patch.BlockingCallbackListener;
import app.update.patch.UpdateHelper;
import device.info.DeviceUtils;
import device.info.ScanHelper;

import com.dortetix.DortetixApplication;
import com.dortetix.manager.network.NetBroadcastReceiver;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sh.sdk.raldetor.RaldeTor;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏主界面
 */
@SuppressLint("SetJavaScriptEnabled")
public class MainActivity extends AppCompatActivity implements NetBroadcastReceiver.NetworkChangeListener {
    /**
     * Robust patch redirect for this class. Each method first calls PatchProxy.proxy with its own
     * index; when the result reports isSupported, a loaded patch has run in its place, so the body
     * here is skipped and any patched result is returned instead. Nested classes and the helpers
     * whose bodies are written out below follow the same pattern with their own redirect fields.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static boolean isEnabled = true;
    /**
     * Set to this activity in onCreate and never cleared in this class. Static code casts it to
     * Activity or MainActivity to call runOnUiThread or start the game, so it is only usable once
     * onCreate has run.
     */
    public static Context appContext;
    /**
     * Reset to false in onCreate and set to true by reportStartup. It gates the onNetObj push in
     * onNetworkChanged, the analytics calls in onPause and onResume, and the stop of screen
     * recording on pause.
     */
    public static boolean appReady;

    public static boolean patchLoaded;
    /**
     * Points at the live activity as the network listener; onDestroy sets it back to null.
     */
    public static NetBroadcastReceiver.NetworkChangeListener networkListener;
    /**
     * At most one network dialog is kept here. showNetworkDialog returns early while it is
     * non-null, so the No button, the back key, the settings button and a reconnect each set it to
     * null again.
     */
    public AlertDialog networkDialog;
    /**
     * startApp sets this to 1 so that a second call returns early; onNetworkChanged puts it back
     * to 0 on a reconnect so that startApp can run its whole sequence again.
     */
    public int appStartState = 0;// 0 未启动 1 已经启动
    /**
     * Despite its name this marks that the first network callback has been seen. That first call
     * only reports event 1260; from the second call on, the connect and disconnect handling runs.
     */
    public boolean networkDialogShown = false;
    /**
     * Last network type seen by onNetworkChanged. In the forced-update branch the login is
     * refreshed only when the type differs from this value.
     */
    public int currentNetwork = -1; //当前网络状态
    /**
     * Set when the 1024 permission answer lets the game start. While it stays false, the time of
     * the refusal is stored so the prompt waits two days before asking again.
     */
    public boolean permissionsHandled = false; //是否已经处理过权限
    public boolean messagePending = false;
    public static boolean startupChecked;
    public static Button startButton;
    /**
     * Created with no looper, so it is bound to the looper of the thread that builds the activity.
     * onDestroy removes its pending messages and drops it.
     */
    public Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message paramMessage) {
            if (PatchProxy.proxy(new Object[]{paramMessage}, this, changeQuickRedirect, false, 91, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            // Message 1 is the only one handled; it clears messagePending.
            if (paramMessage.what == 1) {
                messagePending = false;
            }
        }
    };

    /**
     * Marks the app as ready and starts the first background requests. With authStateCode 1 it
     * queries the SDK filter config, tagged with the app version code. Otherwise it starts a
     * game-list loader on a new thread with the game id and the stored device token, and, only
     * when showAgreement is set, a chat-server loader whose query also carries the common params
     * and a signature. Last, any WeChat session state left from a launch is parsed.
     */
    public static void reportStartup() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 55, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Set before anything else here, because onNetworkChanged, onPause and onResume read this
        // flag to decide whether the game side can be told about events.
        appReady = true;
        GameConfig.densityScale = MainActivity.appContext.getResources().getDisplayMetrics().density;
        DortetixApplication.reportEvent("2001");
        if (GameConfig.authStateCode == 1) {
            // Each inline PatchProxy check below guards the body of a helper method written out
            // here; the block runs only when no patch has taken over that helper.
            if (!PatchProxy.proxy(new Object[0], null, GameSdkHelper.changeQuickRedirect, true, 1027, new Class[0], Void.TYPE).isSupported) {
                GameSdkHelper.queryFilterConfig("1002", String.valueOf(DeviceUtils.getAppVersionCode(appContext)), "0", new FilterConfigCallback());
            }
        } else {
            if (!PatchProxy.proxy(new Object[0], null, PaymentHelper.changeQuickRedirect, true, 1167, new Class[0], Void.TYPE).isSupported) {
                ArrayList<String> params = new ArrayList<>();
                // RequestParams.build turns the collected name and value pairs into the query
                // string the loader sends; params must be added before build is called.
                RequestParams.add("game_id", String.valueOf(GameConfig.gameId), params);
                RequestParams.add("token", ChannelHelper.getInstance().getString("device_register_token"), params);
                String query = RequestParams.build(params);
                new Thread(new GameListLoader(query)).start();
            }
            if (!PatchProxy.proxy(new Object[0], null, PaymentHelper.changeQuickRedirect, true, 1169, new Class[0], Void.TYPE).isSupported
                    && GameConfig.showAgreement) {
                ArrayList<String> params = new ArrayList<>();
                RequestParams.add("game_id", String.valueOf(GameConfig.gameId), params);
                RequestParams.addCommonParams(params);
                RequestParams.addSign(params);
                String query = RequestParams.build(params);
                new Thread(new ChatServerLoader(query)).start();
            }
        }
        // An empty or null session state means there are no WeChat launch params to apply.
        if (TextUtils.isEmpty(WxHelper.sessionState)) return;
        WxHelper.parseParams(WxHelper.sessionState);
    }

    /**
     * Static entry point for code that holds the activity but has to reach the instance method
     * completeStartup.
     */
    public static void callCompleteStartup(MainActivity activity) {
        activity.completeStartup();
    }

    /** The privacy dialog's accept: the start goes on with the version check. */
    public static void startGameSequence() {
        // appContext must hold a MainActivity here, which onCreate ensures; the cast fails if it
        // was called before that.
        checkStartVersion((MainActivity) appContext);
    }

    /**
     * Second stage of the start, reached after the version check. It applies a stored or newly
     * fetched patch version, saves the notch height, posts the core task and logs the signature
     * prefix. It then decides on permissions: when some listed permission is missing and the last
     * refusal is more than two days old, the permission prompt is shown and permissionCallback
     * later requests the permissions or starts the game; in every other case startApp runs at
     * once.
     */
    public final void completeStartup() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Logger.logElapsed("Robust finish");
        DortetixApplication.reportEvent("1220");
        // The game id is stored as its decimal string, e.g. 1234 becomes "1234".
        GameConfig.cachedName = GameConfig.gameId + "";
        // Applied once at once so a refreshToken already known is saved as the patch version
        // before the game starts.
        initPatch();
        // In patch mode 1 with a URL, the patch is downloaded on its own thread and initPatch runs
        // a second time afterwards, so the version fetched by the download replaces the one saved
        // at the first call.
        if (app.core.GameConfig.patchMode == 1 && !TextUtils.isEmpty(app.core.GameConfig.patchUrl)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 84, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    UpdateHelper.downloadPatch();
                    initPatch();
                }
            }).start();
        }
        // The saved notchHeight is read back in startApp to push the version label below the notch
        // in portrait.
        if (NotchUtil.hasNotch(this)) {
            float notchHeight = NotchUtil.getStatusBarHeight(this);
            ChannelHelper.getInstance().putInt("notchHeight", (int) notchHeight);
        }
        ScanHelper.context = this;
        postCoreTask();
        // Logs only the first ten characters of the signature, or an empty string when it cannot
        // be read.
        Log.w("getSingInfo!!!!", getSingInfo());
        DortetixApplication.reportEvent("1240");
        // Runs after the permission prompt. It recomputes the denied list on the UI thread; on API
        // 23 and up with permissions still missing it requests them with code 1024, whose answer
        // in onRequestPermissionsResult calls startApp, and otherwise it calls startApp directly.
        // It returns false, so the message is reported as not consumed.
        Handler.Callback permissionCallback = new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message message) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 85, new Class[]{Message.class}, Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 86, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        PermissionHelper permissionHelper = PermissionHelper.getInstance();
                        if (PatchProxy.proxy(new Object[0], permissionHelper, PermissionHelper.changeQuickRedirect, false, 1342, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        if (Build.VERSION.SDK_INT >= 23) {
                            ArrayList<String> denied = new ArrayList<>();
                            // REQUEST_PERMISSIONS holds short names separated by commas;
                            // "CAMERA,READ_PHONE_STATE" becomes android.permission.CAMERA and
                            // android.permission.READ_PHONE_STATE, and empty pieces such as the
                            // one between ",," are skipped.
                            if (!TextUtils.isEmpty(GameConfig.REQUEST_PERMISSIONS)) {
                                String[] names = GameConfig.REQUEST_PERMISSIONS.split(",");
                                for (int i = 0; i < names.length; i++) {
                                    if (!TextUtils.isEmpty(names[i])) {
                                        String permission = "android.permission." + names[i];
                                        if (permissionHelper.activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                                            denied.add(permission);
                                        }
                                    }
                                }
                            }
                            if (!denied.isEmpty()) {
                                String[] requests = new String[denied.size()];
                                denied.toArray(requests);
                                // Request code 1024 is matched in onRequestPermissionsResult,
                                // which starts the game whatever the answer.
                                permissionHelper.activity.requestPermissions(requests, 1024);
                                return;
                            }
                        }
                        permissionHelper.activity.startApp();
                    }
                });
                return false;
            }
        };
        // The same denied-list scan as in permissionCallback, here used only to decide whether to
        // prompt. Below API 23 permissions are granted at install, so nothing counts as missing.
        if (!PatchProxy.proxy(new Object[]{this, permissionCallback}, null, PrivacyPrompt.changeQuickRedirect, true, 499, new Class[]{MainActivity.class, Handler.Callback.class}, Void.TYPE).isSupported) {
            PermissionHelper permissionHelper = PermissionHelper.getInstance();
            PatchProxyResult checkResult = PatchProxy.proxy(new Object[0], permissionHelper, PermissionHelper.changeQuickRedirect, false, 1341, new Class[0], Boolean.TYPE);
            boolean missingPermissions;
            if (checkResult.isSupported) {
                missingPermissions = (Boolean) checkResult.result;
            } else if (Build.VERSION.SDK_INT >= 23) {
                ArrayList<String> denied = new ArrayList<>();
                if (!TextUtils.isEmpty(GameConfig.REQUEST_PERMISSIONS)) {
                    String[] names = GameConfig.REQUEST_PERMISSIONS.split(",");
                    for (int i = 0; i < names.length; i++) {
                        if (!TextUtils.isEmpty(names[i])) {
                            String permission = "android.permission." + names[i];
                            if (permissionHelper.activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                                denied.add(permission);
                            }
                        }
                    }
                }
                missingPermissions = !denied.isEmpty();
            } else {
                missingPermissions = false;
            }
            // 距上次拒绝权限超过两天才再次提示
            if (missingPermissions && System.currentTimeMillis() - ChannelHelper.getInstance().getLong("permission_time") > 172800000L) {
                // PermissionTimeHandler wraps permissionCallback. The prompt is only posted while
                // LoginManager is active; when it is not, neither the prompt nor startApp runs
                // from this branch.
                PermissionTimeHandler timeHandler = new PermissionTimeHandler(permissionCallback, this);
                if (!PatchProxy.proxy(new Object[]{timeHandler}, null, PermissionPrompt.changeQuickRedirect, true, 1561, new Class[]{Handler.Callback.class}, Void.TYPE).isSupported
                        && LoginManager.instance().isActive()) {
                    ((Activity) appContext).runOnUiThread(new PermissionPromptRunnable(timeHandler));
                }
            } else {
                startApp();
            }
        }
    }

    /**
     * Posts CoreRunnable to the UI thread of the activity held in appContext, so it may be called
     * from any thread once onCreate has run.
     */
    private static void postCoreTask() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 56, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ((Activity) appContext).runOnUiThread(new CoreRunnable());
    }

    /**
     * Reads the first signing certificate of this package as its hex char string and keeps the
     * first ten characters. Any failure, such as no signatures or a string shorter than ten, is
     * printed and gives an empty string.
     */
    private String getSingInfo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        try {
            String packageName = getPackageName();
            return getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures[0].toCharsString().substring(0, 10);
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    /**
     * 检查权限，未申请则申请 申请后开始游戏
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Entry of the start chain; the existing note speaks of permissions, but this method only
        // prepares the window and folders and then hands off to the privacy dialog, whose accept
        // leads to the version check.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 45, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // Set before super.onCreate, so anything reached during the framework's creation already
        // sees this instance through the static fields.
        appContext = this;
        networkListener = this;
        super.onCreate(savedInstanceState);
        // Clears the exit flag that a previous session may have left set on the shared
        // LoginManager.
        LoginManager.instance().exiting = false;
        // A new instance starts not ready until reportStartup runs again.
        appReady = false;
        Window window = getWindow();
        window.setBackgroundDrawable(null);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.setFormat(PixelFormat.TRANSLUCENT);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Hides the navigation bar in immersive mode from the first frame; onResume sets stronger
        // sticky flags later.
        lp.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
        window.setAttributes(lp);
        setContentView(R.layout.activity_main);
        // The ad layer is added between the reset and the showing of the splash, after
        // setContentView, so it is stacked above the main layout.
        SplashScreen.resetSplash();
        initJsAd();
        SplashScreen.showSplash();
        // permissionCallback and the permission checks reach the activity through this field, so
        // it must be set before completeStartup runs.
        PermissionHelper.getInstance().activity = this;
        if (!PatchProxy.proxy(new Object[0], null, app.core.GameConfig.changeQuickRedirect, true, 16, new Class[0], Void.TYPE).isSupported) {
            // Adds a cache-busting query made of the current millis, giving
            // "<gameUrl>?v=<millis>", so the web view does not reuse a cached page.
            app.core.GameConfig.gameUrl = app.core.GameConfig.gameUrl + "?v=" + System.currentTimeMillis();
            Context context = appContext;
            PatchProxyResult debugResult = PatchProxy.proxy(new Object[]{context}, null, app.core.GameConfig.changeQuickRedirect, true, 17, new Class[]{Context.class}, Boolean.TYPE);
            boolean debuggable;
            if (debugResult.isSupported) {
                debuggable = (Boolean) debugResult.result;
            } else {
                try {
                    // Debuggable builds are found from FLAG_DEBUGGABLE; if the application info
                    // cannot be read the build counts as a release build.
                    debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
                } catch (Exception ex) {
                    debuggable = false;
                }
            }
            // This flag later decides whether the version label is shown in startApp and whether
            // web content debugging is turned on in enterGame.
            app.core.GameConfig.splashLogoReady = debuggable;
            if (!debuggable) {
                // With maxRetryCount 1, startApp leaves out the chat-server suffix on the version
                // label.
                GameConfig.maxRetryCount = 1;
            }
            // resCache, robust and blockWords live under the app's internal files folder, while
            // apkDownload and media live under the external cache folder; each is created only
            // when it is missing.
            app.core.GameConfig.appChannel = appContext.getFilesDir() + File.separator + "resCache" + File.separator;
            File resCache = new File(app.core.GameConfig.appChannel);
            if (!resCache.exists()) {
                resCache.mkdirs();
            }
            app.core.GameConfig.robustDir = appContext.getFilesDir() + File.separator + "robust" + File.separator;
            File robust = new File(app.core.GameConfig.robustDir);
            if (!robust.exists()) {
                robust.mkdirs();
            }
            // The patch version saved by initPatch in an earlier run is read back so the label can
            // show it before any new patch arrives.
            app.core.GameConfig.sessionId = ChannelHelper.getInstance().getString("patchVer");
            app.core.GameConfig.userToken = appContext.getExternalCacheDir() + File.separator + "apkDownload" + File.separator;
            File apkDownload = new File(app.core.GameConfig.userToken);
            if (!apkDownload.exists()) {
                apkDownload.mkdirs();
            }
            app.core.GameConfig.userId = appContext.getExternalCacheDir() + File.separator + "media" + File.separator;
            File media = new File(app.core.GameConfig.userId);
            if (!media.exists()) {
                media.mkdir();
            }
            app.core.GameConfig.blockWordsDir = appContext.getFilesDir() + File.separator + "blockWords" + File.separator;
            File blockWords = new File(app.core.GameConfig.blockWordsDir);
            if (!blockWords.exists()) {
                blockWords.mkdir();
            }
        }
        DortetixApplication.reportEvent("1000");
        Logger.logElapsed("MainActivity onCreate");
        startupChecked = false;
        // Accepting the privacy dialog fires this callback; it hops to the UI thread before
        // calling checkStartVersion and returns false.
        PrivacyPrompt.showPrivacyDialog(this, new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message message) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 74, new Class[]{Message.class}, Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 75, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        MainActivity.checkStartVersion(MainActivity.this);
                    }
                });
                return false;
            }
        });
    }


    /**
     * 启动检查版本信息
     */
    public static void checkStartVersion(MainActivity activity) {
        // Runs the version check and then continues the start. With authStateCode 1 the check goes
        // through UpdateHelper.checkVersion with a BlockingCallbackListener and this method does
        // not call completeStartup itself. For other codes a latch of one is created and
        // VersionCheckTask runs on a new thread; its finally block posts completeStartup to the UI
        // thread, so the start goes on even if the check throws.
        if (PatchProxy.proxy(new Object[0], activity, changeQuickRedirect, false, 46, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        UpdateHelper updateHelp = new UpdateHelper();
        Handler.Callback callback = new UpdateMessageHandler(activity);
        if (!PatchProxy.proxy(new Object[]{callback}, updateHelp, UpdateHelper.changeQuickRedirect, false, 126, new Class[]{Handler.Callback.class}, Void.TYPE).isSupported) {
            if (GameConfig.authStateCode == 1) {
                if (!PatchProxy.proxy(new Object[]{callback}, updateHelp, UpdateHelper.changeQuickRedirect, false, 127, new Class[]{Handler.Callback.class}, Void.TYPE).isSupported) {
                    UpdateHelper.checkVersion(new BlockingCallbackListener(updateHelp, callback));
                }
            } else {
                updateHelp.countDownLatch = new CountDownLatch(1);
                final Runnable versionCheck = updateHelp.new VersionCheckTask(updateHelp);
                // The start goes on, on the UI thread, once the check on this thread has ended.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            versionCheck.run();
                        } finally {
                            activity.runOnUiThread(activity::completeStartup);
                        }
                    }
                }).start();
                return;
            }
        }
        // Reached only when a patch replaced the update helper's body or when authStateCode is 1;
        // in the first case with another code this is where completeStartup is called.
        if (GameConfig.authStateCode != 1) activity.completeStartup();
    }

    /**
     * 当游戏打开后 判断网络信息，如果未连接显示网络状态信息，如果连接上重新登录
     * 如果未连接上网络 ，并且监听器没有连上就显示网络配置
     */
    @Override
    public void onNetworkChanged(int networktype) {
        // Network types below zero mean no connection, and -1 is stored as curnetwork. Calls are
        // ignored while LoginManager is not active. The stored type is read by startApp and by the
        // recheck after the settings screen.
        if (PatchProxy.proxy(new Object[]{new Integer(networktype)}, this, changeQuickRedirect, false, 69, new Class[]{Integer.TYPE}, Void.TYPE).isSupported)return;
        if(!LoginManager.instance().isActive())return;
        ChannelHelper.getInstance().putInt("curnetwork",networktype);
        // In debug mode a disconnect is ignored, any dialog is dismissed, and once the game is
        // ready nothing more happens here; before that, the normal handling below still runs.
        if (GameConfig.debugMode) {
            if (networktype < 0) return;
            if (networkDialog != null) {
                networkDialog.dismiss();
                networkDialog = null;
            }
            if (appReady) {
                return;
            }
        }
        // A rewarded build whose "yxsy" flag is not set shows the privacy dialog instead of
        // reacting to the network.
        if (GameConfig.isRewarded&&!ChannelHelper.getInstance().getBoolean("yxsy")) {
            PrivacyDialog.getInstance().show();
            return;
        }
        if (!networkDialogShown) {
            networkDialogShown = true;
            DortetixApplication.reportEvent("1260");
            return;
        } else {
            // On a connect, debug mode is switched off and the dialog closed. With
            // forceUpdateLevel 1 or more and authStateCode 1, only a change of network type
            // cancels the APK download and refreshes the login; otherwise appStartState is reset
            // so startApp runs its whole sequence again.
            if (networktype > -1) {
                GameConfig.debugMode = false;
                if (networkDialog != null) {
                    networkDialog.dismiss();
                    networkDialog = null;
                }
                if (app.core.GameConfig.forceUpdateLevel >= 1 && GameConfig.authStateCode == 1) {
                    if (currentNetwork != networktype) {
                        currentNetwork = networktype;
                        ApkUpdateHelper.getInstance().cancelDownload();
                        LoginManager.instance().refresh();
                    }
                } else {
                    appStartState = 0;
                    startApp();
                }
            } else {
                // On a disconnect the error dialog appears only when the game had already started;
                // the toast is shown either way.
                currentNetwork = networktype;
                if (appStartState == 1) {
                    promptNetworkError(this);
                }
                Logger.showToast("您的网络已断开，请联网后重试!");
            }
        }
        // Tells the page the current state as {"type":0} when curnetwork is below zero or
        // {"type":1} otherwise, through the onNetObj callback.
        if (appReady) {
            NativeBridge nativeBridge = NativeBridge.getInstance();
            if (!PatchProxy.proxy(new Object[0], nativeBridge, NativeBridge.changeQuickRedirect, false, 544, new Class[0], Void.TYPE).isSupported) {
                int type = ChannelHelper.getInstance().getInt("curnetwork") < 0 ? 0 : 1;
                try {
                    JSONObject object = new JSONObject();
                    object.put("type", type);
                    JsCallbacks.invokeCallback("onNetObj", type, object.toString(), false);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
    /**
     * 加载游戏
     */
    public void startApp() {
        // Starts the game proper. The X5 engine is set up on each call; debug mode goes straight
        // to the login page. Otherwise it stops with the error dialog when curnetwork is -1 and
        // returns when already started. A first run then sets channel flags, the splash timer, the
        // tracker thread, WeChat, RaldeTor and the lock screen starter, and asks for the global
        // config, whose listener loads the block words and starts the login.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 54, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Logger.logElapsed("onRequestPermissionsResult | startApp");
        DortetixApplication.reportEvent("1300");
        if (!PatchProxy.proxy(new Object[0], null, GameWebHelper.changeQuickRedirect, true, 454, new Class[0], Void.TYPE).isSupported) {
            QbSdk.setDownloadWithoutWifi(true);
            QbSdk.initX5Environment(GameWebHelper.appContext, new X5InitCallback());
        }
        if (GameConfig.debugMode) {
            GameWebHelper.loadLoginPage();
            SplashScreen.startDelayThread();
            return;
        }
        // curnetwork is written only by onNetworkChanged; -1 means disconnected, so the error
        // dialog is shown and appStartState stays unchanged, letting a later reconnect start the
        // game.
        int currentNetwork = ChannelHelper.getInstance().getInt("curnetwork");
        if (currentNetwork == -1) { //网络未连接 显示网络错误信息
            promptNetworkError(this);
            return;
        }
        // Guards against a second start, since both the permission answer and a reconnect can call
        // this method.
        if (appStartState == 1) return;
        appStartState = 1;
        // hasSplash is true only for main channel "9999"; enterGame uses it as a fallback for
        // splashLogoReady.
        GameConfig.hasSplash = ChannelHelper.getInstance().getMainChannel().equals("9999");
        try {
            // isNetworkOk is set when the main channel, read as a number, matches any entry of
            // defaultSizes. A channel that is not numeric throws NumberFormatException, which is
            // swallowed and leaves the flag unchanged.
            if (GameConfig.defaultSizes != null && GameConfig.defaultSizes.length > 0) {
                for (int i : GameConfig.defaultSizes) {
                    if (i == Integer.parseInt(ChannelHelper.getInstance().getMainChannel())) {
                        GameConfig.isNetworkOk = true;
                        break;
                    }
                }
            }
        } catch (Exception ex) { }
        SplashScreen.startDismissTimer();
        //统计tracker模块
        HeartbeatHandler heartbeatHandler = HeartbeatHandler.getInstance();
        // The tracker runs on its own HandlerThread named "ls_tracker" and is started only when
        // HeartbeatHandler.ready is set; message 1 starts its work.
        if (!PatchProxy.proxy(new Object[0], heartbeatHandler, HeartbeatHandler.changeQuickRedirect, false, 1093, new Class[0], Void.TYPE).isSupported
                && HeartbeatHandler.ready) {
            HandlerThread thread = new HandlerThread("ls_tracker");
            thread.start();
            (heartbeatHandler.handler = new Handler(thread.getLooper(), heartbeatHandler)).sendEmptyMessage(1);
        }
        String shareWord = GameConfig.shareTitle;
        if (TextUtils.isEmpty(shareWord)) shareWord = "";
        DortetixApplication.reportEvent("1400");
        // Gets the WxHelper singleton, creating it with double-checked locking when no patch
        // supplies it.
        PatchProxyResult wxResult = PatchProxy.proxy(new Object[0], null, WxHelper.changeQuickRedirect, true, 1795, new Class[0], WxHelper.class);
        WxHelper wxHelper;
        if (wxResult.isSupported) {
            wxHelper = (WxHelper) wxResult.result;
        } else {
            if (WxHelper.instance == null) {
                synchronized (WxHelper.class) {
                    if (WxHelper.instance == null) {
                        WxHelper.instance = new WxHelper();
                    }
                }
            }
            wxHelper = WxHelper.instance;
        }
        if (!PatchProxy.proxy(new Object[0], wxHelper, WxHelper.changeQuickRedirect, false, 1796, new Class[0], Void.TYPE).isSupported
                && !PatchProxy.proxy(new Object[0], wxHelper, WxHelper.changeQuickRedirect, false, 1797, new Class[0], Void.TYPE).isSupported) {
            Context context = ChannelHelper.getInstance().context;
            // Creates the WeChat API for wxAppId, registers the app, and listens for WeChat's
            // refresh broadcast through a receiver built on this helper.
            IWXAPI api = WxHelper.api = WXAPIFactory.createWXAPI(context, GameConfig.wxAppId, true);
            api.registerApp(GameConfig.wxAppId);
            ChannelHelper.getInstance().context.registerReceiver(new WxRegisterReceiver(wxHelper),
                    new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        }
        DortetixApplication.reportEvent("1500");
        if (!PatchProxy.proxy(new Object[]{this}, null, RaldeTorData.changeQuickRedirect, true, 1758, new Class[]{Context.class}, Void.TYPE).isSupported) {
            RaldeTor raldeTor = RaldeTor.getInstance();
            raldeTor.init(this);
            raldeTor.getInstallParams(new RaldeTorProxy());
        }
        lockscreen.receiver.LockScreenStarter.start(this);
        DortetixApplication.reportEvent("1600");
        Logger.logElapsed("WX, Raldetor init");
        // Called once the global config is known. It may run on the AppConfigFetcher thread, so
        // the block words load on the calling thread and the login work is posted to the UI
        // thread. The login runs only while LoginManager is active and the device id is not empty:
        // authStateCode 1 logs in through the SDK, and any other code does a device login and then
        // posts LoginRetryTask.
        GlobalAppConfig.ConfigListener configListener = new GlobalAppConfig.ConfigListener() {
            @Override
            public void onConfigLoaded() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 87, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                DortetixApplication.reportEvent("1700");
                Logger.logElapsed("getGlobalAppConfig");
                //加载敏感词库
                updateBlockWords();
                if (!LoginManager.instance().isActive()) { return; }
                Logger.logElapsed("updateBlockWords");
                ((Activity) MainActivity.appContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 88, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        if (!LoginManager.instance().isActive()) { return; }
                        // app_random_device_id must be exactly "1" to enable random device ids;
                        // any other value or a missing key turns it off.
                        GameConfig.randomDeviceId = "1".equals(GlobalAppConfig.getConfig("app_random_device_id"));
                        LoginManager loginManager = LoginManager.instance();
                        if (!PatchProxy.proxy(new Object[0], loginManager, LoginManager.changeQuickRedirect, false, 992, new Class[0], Void.TYPE).isSupported
                                && LoginManager.instance().isActive() && !DeviceUtils.getDeviceId(DortetixApplication.appContext).isEmpty()) {
                            if (GameConfig.authStateCode == 1) {
                                GameSdkHelper.login(new LoginMessageHandler(loginManager));
                            } else {
                                LoginRequests.deviceLogin(MainActivity.appContext);
                                ((Activity) MainActivity.appContext).runOnUiThread(new LoginRetryTask(loginManager));
                            }
                        }
                    }
                });
            }
        };
        // Configs already loaded are used at once, on this thread. Otherwise authStateCode 1
        // fetches the listed keys through the SDK, and any other code starts AppConfigFetcher on a
        // new thread; both call the listener when done.
        if (!PatchProxy.proxy(new Object[]{configListener}, null, GlobalAppConfig.changeQuickRedirect, true, 987, new Class[]{GlobalAppConfig.ConfigListener.class}, Void.TYPE).isSupported) {
            if (GlobalAppConfig.configs != null) {
                configListener.onConfigLoaded();
            } else if (GameConfig.authStateCode == 1) {
                GameSdkHelper.fetchConfig("app_index_url,app_index_url_review,app_sms_ignore_image_captcha,app_need_login,app_random_device_id,app_block_words_url,first_auto_login,down_owner_apk",
                        GameConfig.gameId, new GlobalConfigCallback(configListener));
            } else {
                new Thread(new AppConfigFetcher(configListener)).start();
            }
        }

        // The version label shows only when splashLogoReady was set from a debuggable build. In
        // portrait it is moved down by the saved notch height, and reads e.g. "版本号: 105 | 热更号: 12"
        // for version code 105 and patch version 12.
        if (app.core.GameConfig.splashLogoReady) {
            TextView logoView = findViewById(R.id.txtVersion);
            if (!LoginManager.instance().isActive()) {return; }
            if (MainActivity.appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
                logoView.setTranslationY(logoView.getTranslationY() + ChannelHelper.getInstance().getInt("notchHeight"));
            }
            logoView.setText("版本号: " + DeviceUtils.getAppVersionCode(appContext) + " | 热更号: " + app.core.GameConfig.sessionId);
        }

        // The chat-server count is appended only when showAgreement is set and maxRetryCount is
        // not 1; onCreate forces 1 in release builds.
        if (!GameConfig.showAgreement || GameConfig.maxRetryCount == 1) return;
        TextView txtVersion = findViewById(R.id.txtVersion);
        txtVersion.setText(txtVersion.getText() + " | 聊天服: " + GameConfig.maxRetryCount);
    }

    /**
     * Loads the sensitive-word list named by app_block_words_url. The file name after the last
     * slash must end in ".txt", e.g. ".../words_v3.txt" gives "words_v3.txt". If the first bundled
     * file in assets/blockwords has that name, nothing is done. A cached copy with that name is
     * loaded next; only when there is none, or it cannot be opened, is the file downloaded,
     * checked against the server's length and loaded.
     */
    private static void updateBlockWords() {
        if (PatchProxy.proxy(new Object[0], null, NativeBridge.changeQuickRedirect, true, 563, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String url = GlobalAppConfig.getConfig("app_block_words_url");
        if (TextUtils.isEmpty(url)) return;
        int lastIndexOf = url.lastIndexOf("/");
        if (lastIndexOf < 0) return;
        String fileName = url.substring(lastIndexOf + 1);
        if (!fileName.endsWith(".txt")) return;
        try {
            // assets[0] is the only bundled file compared; a failed asset listing is printed and
            // the cache and download steps still run.
            String[] assets = ChannelHelper.getInstance().context.getAssets().list("blockwords");
            // 与内置词库同名时不更新
            if (assets.length > 0 && assets[0].equals(fileName)) return;
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        File[] files = new File(app.core.GameConfig.blockWordsDir).listFiles();
        for (File cached : files) {
            if (cached.getName().equals(fileName)) {
                try {
                    NativeBridge.loadBlockWords(new FileInputStream(cached));
                    return;
                } catch (FileNotFoundException ex) {
                    ex.printStackTrace();
                }
                break;
            }
        }
        // A null stream means the download could not be opened, so nothing is written or loaded.
        InputStream stream = HttpUtil.openGetStream(url);
        if (stream == null) return;
        File file = new File(app.core.GameConfig.blockWordsDir + fileName);
        try {
            // The try-with-resources closes both streams before the file is reopened for the
            // length check. Reading stops when read returns zero or -1.
            try (InputStream src = stream; FileOutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = src.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
            }
            FileInputStream in = new FileInputStream(app.core.GameConfig.blockWordsDir + fileName);
            // 下载不完整时删除文件
            if (((HttpURLConnection) new URL(url).openConnection()).getContentLength() != in.available()) {
                in.close();
                file.delete();
                return;
            }
            NativeBridge.loadBlockWords(in);
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Moves on to the login page. Debug mode loads it at once; otherwise event 6000/70 is sent the
     * first time, by SDK or action log according to authStateCode, and the rest runs on the UI
     * thread only while LoginManager is active. That part may switch to the debug index URL and
     * web debugging, fetches the filter config or the fun list, then loads the login page.
     */
    public static void enterGame() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 57, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (GameConfig.debugMode) {
            GameWebHelper.loadLoginPage();
            return;
        }
        if (!DeviceUtils.isReported()) {
            if (GameConfig.authStateCode == 1) {
                EventBridge.forwardStringEvent(6000, "70");
            } else {
                ActionLogger.logSimpleAction("6000", "70");
            }
        }
        if (LoginManager.instance().isActive()) {
            ((Activity) appContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 90, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // When the build was not debuggable, channel "9999" builds still get the debug
                    // index URL and web content debugging through hasSplash.
                    if (!app.core.GameConfig.splashLogoReady) {
                        app.core.GameConfig.splashLogoReady = GameConfig.hasSplash;
                    }
                    if (app.core.GameConfig.splashLogoReady) {
                        if (!TextUtils.isEmpty(app.core.GameConfig.debugIndexUrl)) {
                            app.core.GameConfig.indexUrl = app.core.GameConfig.debugIndexUrl;
                        }
                        GameWebHelper webHelper = GameWebHelper.getInstance();
                        if (webHelper != null && !PatchProxy.proxy(new Object[]{new Byte((byte) 1)}, webHelper, GameWebHelper.changeQuickRedirect,
                                false, 462, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                            WebView.setWebContentsDebuggingEnabled(true);
                        }
                    }
                    if (GameConfig.authStateCode == 1) {
                        if (!PatchProxy.proxy(new Object[0], null, SdkReporter.changeQuickRedirect, true, 1077, new Class[0], Void.TYPE).isSupported) {
                            GameSdkHelper.queryFilterConfig("1001", "1", "0", new FilterConfigCallback2());
                        }
                    } else if (!PatchProxy.proxy(new Object[0], null, FunListLoader.changeQuickRedirect, true, 1192, new Class[0], Void.TYPE).isSupported) {
                        String token = ChannelHelper.getInstance().getString("device_register_token");
                        // The fun list needs the device token saved at device registration;
                        // without one the request is skipped with only a warning.
                        if (TextUtils.isEmpty(token)) {
                            Log.w("output", "funlist token err");
                        } else {
                            ArrayList<String> params = new ArrayList<>();
                            RequestParams.add("game_id", String.valueOf(GameConfig.gameId), params);
                            RequestParams.add("token", token, params);
                            RequestParams.add("channel_id", ChannelHelper.getInstance().getMainChannel(), params);
                            RequestParams.add("channel_sub", ChannelHelper.getInstance().getSubChannel(), params);
                            String query = RequestParams.build(params);
                            new Thread(new FunListTask(query)).start();
                        }
                    }
                    GameWebHelper.loadLoginPage();
                    DortetixApplication.reportEvent("2004");
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 58, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Routes results by request code to the page's JS callbacks. 2025 and 2026 report whether
        // WRITE_CALENDAR or CAMERA is now granted, 2027 passes the scanned text, 2028 starts
        // screen recording, and 2029 installs the downloaded APK after a successful return.
        // super.onActivityResult runs last, for every code.
        switch (requestCode) {
            case 2025:
            case 2026: {
                PermissionHelper permissionHelper = PermissionHelper.getInstance();
                if (PatchProxy.proxy(new Object[]{new Integer(requestCode)}, permissionHelper, PermissionHelper.changeQuickRedirect, false, 1348, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    break;
                }
                if (Build.VERSION.SDK_INT < 23) {
                    break;
                }
                String permission = requestCode == 2026 ? "android.permission.CAMERA" : "android.permission.WRITE_CALENDAR";
                if (permissionHelper.activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                    JsCallbacks.invokeCallback("permissionAlertObj", 1, "权限授予", true);
                } else {
                    JsCallbacks.invokeCallback("permissionAlertObj", 0, "权限未授予", true);
                }
                break;
            }
            case 2027:
                if (PatchProxy.proxy(new Object[]{new Integer(resultCode), data}, null, ScanHelper.changeQuickRedirect, true, 978, new Class[]{Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
                    break;
                }
                if (data != null) {
                    // The scanned text comes from the "codedContent" extra and is also kept in
                    // ScanHelper.result. A null intent reports code 0 with the no-QR-code message.
                    JsCallbacks.invokeCallback("scanObj", 1, ScanHelper.result = data.getStringExtra("codedContent"), true);
                    break;
                }
                JsCallbacks.invokeCallback("scanObj", 0, "没有扫描到二维码", true);
                break;
            case 2028:
                // With RESULT_OK and an intent, and no recorder yet, a MediaProjection is taken
                // and a recorder started. When a recorder already exists the case ends with no JS
                // callback.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    if (PatchProxy.proxy(new Object[]{data}, null, ScreenRecordManager.changeQuickRedirect, true, 1371, new Class[]{Intent.class}, Void.TYPE).isSupported
                            || ScreenRecordManager.screenRecorder != null) {
                        break;
                    }
                    ScreenRecordManager.mediaProjection = ScreenRecordManager.projectionManager.getMediaProjection(Activity.RESULT_OK, data);
                    DisplayMetrics displayMetrics = DortetixApplication.appContext.getResources().getDisplayMetrics();
                    if (TextUtils.isEmpty(ScreenRecordManager.savePath)) {
                        // Without a given save path the file is named after the current millis,
                        // e.g. "<media folder>/<millis>.mp4".
                        ScreenRecordManager.savePath = "" + System.currentTimeMillis();
                    }
                    (ScreenRecordManager.screenRecorder = new ScreenRecorder(720, displayMetrics.heightPixels * 720 / displayMetrics.widthPixels, 819200, 1,
                            ScreenRecordManager.mediaProjection, app.core.GameConfig.userId + ScreenRecordManager.savePath + ".mp4")).start();
                    JsCallbacks.invokeCallback("recordVideoStart", 1, "success", true);
                    break;
                }
                // A refusal or missing intent is reported to the page as {"code":2} with status 0.
                Logger.showToast("拒绝录制屏幕。");
                JsCallbacks.invokeCallback("recordVideoStart", 0, "{\"code\":2}", true);
                break;
            case 2029:
                // Only installs when the user came back with RESULT_OK and ApkUpdateHelper has a
                // file name.
                if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(ApkUpdateHelper.getInstance().fileName)) {
                    DownloadHelper.installByName(ApkUpdateHelper.getInstance().fileName);
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 请求权限结束
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResults) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), permission, grantResults}, this, changeQuickRedirect, false, 59, new Class[]{Integer.TYPE, String[].class, int[].class}, Void.TYPE).isSupported) {
            return;
        }
        // First pass: granted counts granted entries, remains holds each denied name at its index
        // in the request, and temp ends as the last denied name, or null when every entry was
        // granted.
        super.onRequestPermissionsResult(requestCode, permission, grantResults);
        String temp = null;
        int granted = 0;
        String[] remains = new String[4];
        if (grantResults != null && grantResults.length > 0) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) { granted++; } else {
                    temp = permission[i];
                    remains[i] = temp;
                }
            }
        }

        switch (requestCode) {
            case 1024:
                // Below API 23, or with no results, the game starts at once.
                if (Build.VERSION.SDK_INT < 23 || null == grantResults) {
                    permissionsHandled = true;
                    startApp();
                    break;
                } else if (grantResults.length > 0) {
                    // A denied permission for which no rationale should be shown counts as
                    // settled, as when the user chose not to be asked again. Example: three
                    // requested, one granted, one denied for good and one denied plainly gives 2
                    // of 3, so the game still starts, but through the branch below that stores the
                    // refusal time.
                    for (int j = 0; j < remains.length; j++){
                        if (null != remains[j] && !ActivityCompat.shouldShowRequestPermissionRationale(this, remains[j])) granted++;
                    }
                    if (granted >= grantResults.length && grantResults.length > 0) {
                        permissionsHandled = true;
                        startApp();
                    }
                }
                // The game starts whatever the answer; the only difference is that the refusal
                // time is stored, which delays the next prompt by two days in completeStartup.
                if (!permissionsHandled) {
                    long startTime = System.currentTimeMillis();
                    ChannelHelper.getInstance().putLong("permission_time", startTime);
                    startApp();
                }
                return;
            case 1025:
                // All calendar permissions granted: the event kept in CalendarReminder's static
                // fields is added now.
                if (null != grantResults && granted >= grantResults.length && grantResults.length > 0) {
                    NativeBridge nativeBridge = NativeBridge.getInstance();
                    if (!PatchProxy.proxy(new Object[0], nativeBridge, NativeBridge.changeQuickRedirect, false, 515, new Class[0], Void.TYPE).isSupported
                            && !PatchProxy.proxy(new Object[0], null, CalendarReminder.changeQuickRedirect, true, 1338, new Class[0], Void.TYPE).isSupported) {
                        CalendarReminder.addCalendarEvent(CalendarReminder.title, CalendarReminder.description, CalendarReminder.hour,
                                CalendarReminder.minute, CalendarReminder.reminderMinutes, CalendarReminder.allowRepeat,
                                CalendarReminder.date, CalendarReminder.context);
                    }
                    return;
                }
                // 判断是否勾选禁止后不再询问
                int sdkVersion = Build.VERSION.SDK_INT;
                // Both branches pick a calendar permission still missing, with WRITE_CALENDAR
                // taking precedence over READ_CALENDAR, then report 1 to PermissionHelper when no
                // rationale should be shown, meaning the user has to use settings, and 2
                // otherwise.
                if (temp != null) {
                    if (sdkVersion >= 23) {
                        temp = checkSelfPermission(android.Manifest.permission.READ_CALENDAR) !=
                                PackageManager.PERMISSION_GRANTED ? android.Manifest.permission.READ_CALENDAR : temp;
                        temp = checkSelfPermission(android.Manifest.permission.WRITE_CALENDAR) !=
                                PackageManager.PERMISSION_GRANTED ? android.Manifest.permission.WRITE_CALENDAR : temp;
                    }
                    boolean showRequestPermission = ActivityCompat.shouldShowRequestPermissionRationale(this, temp);
                    if(!showRequestPermission){
                        PermissionHelper.getInstance().onPermissionDenied(1);
                        return;
                    }
                } else {
                    if (sdkVersion >= 23) {
                        temp = checkSelfPermission(android.Manifest.permission.READ_CALENDAR) !=
                                PackageManager.PERMISSION_GRANTED ? android.Manifest.permission.READ_CALENDAR : temp;
                        temp = checkSelfPermission(android.Manifest.permission.WRITE_CALENDAR) !=
                                PackageManager.PERMISSION_GRANTED ? android.Manifest.permission.WRITE_CALENDAR : temp;
                    }
                    boolean showRequestPermission = ActivityCompat.shouldShowRequestPermissionRationale(this, temp);
                    if(!showRequestPermission){
                        PermissionHelper.getInstance().onPermissionDenied(1);
                        return;
                    }
                }
                PermissionHelper.getInstance().onPermissionDenied(2);
                return;
            case 1026:
                // All granted starts the scan. Otherwise CAMERA is checked when no denied name is
                // known; a permanent refusal sends -1 to scanObj, while a plain refusal sends
                // nothing.
                if (grantResults != null && granted >= grantResults.length && grantResults.length > 0) { NativeBridge.getInstance().startScan();
                } else {
                    temp = temp != null ? temp : android.Manifest.permission.CAMERA;
                    boolean shouldRequest = ActivityCompat.shouldShowRequestPermissionRationale(this, temp);
                    if (!shouldRequest) {
                        PermissionHelper permissionHelper = PermissionHelper.getInstance();
                        if (!PatchProxy.proxy(new Object[0], permissionHelper, PermissionHelper.changeQuickRedirect, false, 1347, new Class[0], Void.TYPE).isSupported) {
                            JsCallbacks.invokeCallback("scanObj", -1, "相机权限申请被拒绝", true);
                        }
                    }
                }
                return;
            case 2031:
                // Storage request: a granted first entry refreshes the login. When every denial is
                // permanent the stored version is synced with false; otherwise the same two
                // permissions are asked again with 2031, so this repeats until they are granted or
                // refused for good.
                if (Build.VERSION.SDK_INT >= 23 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    LoginManager.instance().refresh();
                } else {
                    int deniedCount = 0;
                    for (int i = 0; i < 4; i++) {
                        if (remains[i] != null && !ActivityCompat.shouldShowRequestPermissionRationale(this, remains[i])) {
                            deniedCount++;
                        }
                    }
                    if (deniedCount >= grantResults.length && grantResults.length > 0) { //权限被拒绝使用默认版本号
                        LoginManager.instance().syncVersion(false);
                    } else {
                        PermissionHelper.getInstance().requestPermissions((MainActivity) appContext, "READ_EXTERNAL_STORAGE,WRITE_EXTERNAL_STORAGE", 2031, null);
                    }
                }
                return;
            default:
                return;
        }
    }

    /**
     * 显示网络错误
     *
     * @param context
     */
    public void promptNetworkError(Context context) {
        // Shows the "connection failed" version of the network dialog.
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 70, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        this.showNetworkDialog(context, false);
    }


    /**
     * Builds the network dialog; true gives the "waiting for the network" text used after the
     * settings screen, false the "connection failed" text. It returns while another dialog is
     * held. Yes opens the Wi-Fi settings; No and the back key clear the field and cancel the
     * dialog. It is shown only while LoginManager is active, but stored either way, which blocks
     * later dialogs until the field is cleared.
     */
    public void showNetworkDialog(Context paramContext, boolean paramBoolean) {
        if (PatchProxy.proxy(new Object[]{paramContext, new Byte(paramBoolean ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, 71, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE).isSupported ||networkDialog != null) {
            return;
        }
        final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(paramContext);
        if (paramBoolean) {
            alertBuilder.setTitle("等待网络链接中。。。").setMessage("是否对网络重新设置?");
        } else {
            alertBuilder.setTitle("连接失败，请检查网络").setMessage("是否对网络进行设置?");
        }
        alertBuilder.setPositiveButton("是", new WifiSettingsListener(this, paramContext));
        alertBuilder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt) {
                if (PatchProxy.proxy(new Object[]{paramAnonymousDialogInterface, Integer.valueOf(paramAnonymousInt) }, this, changeQuickRedirect, false, 81, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                networkDialog = null;
                paramAnonymousDialogInterface.cancel();
            }
        });
        AlertDialog alertDialog = alertBuilder.create();
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt, KeyEvent paramAnonymousKeyEvent) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{paramAnonymousDialogInterface, Integer.valueOf(paramAnonymousInt), paramAnonymousKeyEvent }, this, changeQuickRedirect, false, 82, new Class[]{DialogInterface.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                if (paramAnonymousInt == android.view.KeyEvent.KEYCODE_BACK) {
                    networkDialog = null;
                    paramAnonymousDialogInterface.cancel();
                    return true;
                }
                return false;
            }
        });
        // Touches outside do not close it, so only the two buttons and the back key can, each
        // clearing networkDialog.
        alertDialog.setCanceledOnTouchOutside(false);
        if (LoginManager.instance().isActive()) {
            alertDialog.show();
        }
        networkDialog = alertDialog;
    }


    /**
     * 初始化补丁版本号
     */
    private void initPatch() {
        // A non-empty refreshToken becomes the patch version and is saved as "patchVer", which
        // onCreate reads back on the next launch; an empty one leaves the current version as it
        // is.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(app.core.GameConfig.refreshToken)) {
            app.core.GameConfig.sessionId = app.core.GameConfig.refreshToken;
            ChannelHelper.getInstance().putString("patchVer", app.core.GameConfig.sessionId);
        }
        Log.w("initPatch!!!", "patchVer: " + app.core.GameConfig.sessionId + ";updatePatchVer" + app.core.GameConfig.refreshToken);
        launchPatch();
    }

    /**
     * Only logs a reset message, unless a patch replaces it.
     */
    private void launchPatch() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 53, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Log.d("热更：", "resetConfig....................");
    }

    /**
     * Places AdController's shared layout over the whole content area; the variable named
     * statusBarHeight holds MATCH_PARENT for both sides. The layout is static and outlives this
     * activity, so it is taken from any old parent first, since a view with a parent cannot be
     * added again.
     */
    private void initJsAd() {
        int statusBarHeight;
        if (!PatchProxy.proxy(new Object[0], null, AdController.changeQuickRedirect, true, 614, new Class[0], Void.TYPE).isSupported) {
            statusBarHeight = ViewGroup.LayoutParams.MATCH_PARENT;
            RelativeLayout.LayoutParams adLayout = new RelativeLayout.LayoutParams(statusBarHeight, statusBarHeight);
            if (AdController.contentLayout == null) {
                AdController.contentLayout = new RelativeLayout(MainActivity.appContext.getApplicationContext());
            } else if (AdController.contentLayout.getParent() != null) {
                ((ViewGroup) AdController.contentLayout.getParent()).removeView(AdController.contentLayout);
            }
            AdController.contentLayout.setLayoutParams(adLayout);
            ((Activity) MainActivity.appContext).addContentView(AdController.contentLayout, adLayout);
        }
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onAttachedToWindow();
        // Keeps the screen on while the game window is attached.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 49, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onNewIntent(intent);
        // A new launch intent is passed to RaldeTor for its wake-up params, answered through
        // WakeUpProxy.
        if (!PatchProxy.proxy(new Object[]{intent}, null, RaldeTorData.changeQuickRedirect, true, 1759, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            RaldeTor.getInstance().getWakeUpParams(intent, new WakeUpProxy());//获取情景信息接口
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true with no items, so the menu is allowed but empty.
        return true;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 64, new Class[0], Void.TYPE).isSupported) { return; }
        super.onDestroy();
        // Pending messages are dropped and the handler released so nothing runs on this activity
        // after it is destroyed; the static listener is cleared too.
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
        networkListener = null;
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 61, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        // The page is told it is hidden every time; the analytics pause and the stop of recording
        // apply only once the game is ready, and the analytics call also needs a share URL,
        // matching onResume.
        JsCallbacks.invokeCallback("onHide", 1, "", false);
        if (appReady) {
            if (!TextUtils.isEmpty(GameConfig.shareUrl)) {
                MobclickAgent.onPause(appContext);
            }
            ScreenRecordManager.stopRecording();
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 63, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        JsCallbacks.invokeCallback("onShow", 1, "", false);
        if (appReady && !TextUtils.isEmpty(GameConfig.shareUrl)) {
            MobclickAgent.onResume(appContext);
        }
        // Re-applies sticky immersive full-screen on each resume so the game comes back with the
        // bars hidden; a patch can replace this step alone.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 67, new Class[0], Void.TYPE).isSupported) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 60, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStart();
        LoginManager loginManager = LoginManager.instance();
        if (!PatchProxy.proxy(new Object[0], loginManager, LoginManager.changeQuickRedirect, false, 993, new Class[0], Void.TYPE).isSupported) {
            // Counts every start of the activity, including returns from the background: a stored
            // 4 becomes 5.
            long openTimes = ChannelHelper.getInstance().getLong("open_app_times");
            ChannelHelper.getInstance().putLong("open_app_times", openTimes + 1L);
        }
    }

    @Override
    public void onUserLeaveHint() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 62, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onUserLeaveHint();
        // Leaving the app, for example with the home key, stops any screen recording.
        ScreenRecordManager.stopRecording();
    }

    @Override
    public AssetManager getAssets() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 73, new Class[0], AssetManager.class);
        if (result.isSupported) {
            return (AssetManager) result.result;
        }
        // Assets are read through the activity's resources; a patch may supply another
        // AssetManager.
        return this.getResources().getAssets();
    }

    @Override
    public void onMultiWindowModeChanged(boolean inMultiWindowMode) {
        if (PatchProxy.proxy(new Object[]{new Byte(inMultiWindowMode ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, 72, new Class[]{Boolean.TYPE }, Void.TYPE).isSupported) {
            return;
        }
        super.onMultiWindowModeChanged(inMultiWindowMode);
        // Leaving multi-window mode reloads the game's web view.
        if (!inMultiWindowMode) {
            GameWebHelper.getInstance();
            GameWebHelper.reloadWebView();
        }
    }

    @Override
    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(paramInt), paramKeyEvent}, this, changeQuickRedirect, false, 65, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        switch (paramInt) {
            // The back key is handed to the page through onKeyBack and consumed, so the activity
            // does not close on back; other keys go to the default handling.
            case KeyEvent.KEYCODE_BACK:
                JsCallbacks.invokeCallback("onKeyBack", 1, "", false);
                return true;
            default:
                return super.onKeyDown(paramInt, paramKeyEvent);
        }
    }

    /**
     * 网络设置监听
     */
    static class WifiSettingsListener implements DialogInterface.OnClickListener {
        /**
         * Handles the Yes button of the network dialog: it opens the Wi-Fi settings, clears the
         * dialog field and starts a delayed recheck of the network.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        private final Context context;
        private final MainActivity activity;

        WifiSettingsListener(MainActivity activity, Context context){
            this.activity = activity;
            this.context = context;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (PatchProxy.proxy(new Object[]{dialog, Integer.valueOf(which)}, this, changeQuickRedirect, false, 78, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            try {
                Intent intent;
                // Build.VERSION.SDK is the API level as a string; above 10 the standard Wi-Fi
                // settings action is used, below that the settings component is opened directly. A
                // failure to open settings is printed and the recheck still starts.
                if (Integer.valueOf(Build.VERSION.SDK).intValue() > Build.VERSION_CODES.GINGERBREAD_MR1) {
                    intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                } else {
                    intent = new Intent();
                    ComponentName component = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
                    intent.setComponent(component);
                    intent.setAction("android.intent.action.VIEW");
                }
                ((Activity)context).startActivityForResult(intent, 10000);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Cleared so that the recheck can show a new dialog.
            activity.networkDialog = null;
            //检查网络连接状态
            new Thread(new DelayedRecheckTask(this)).start();
        }
    }

    /**
     * Waits one second off the UI thread, then posts NetworkRecheckRunnable if LoginManager is
     * still active. An interrupted sleep is printed and the recheck goes on.
     */
    static class DelayedRecheckTask implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final WifiSettingsListener listener;

        DelayedRecheckTask(WifiSettingsListener listener){
            this.listener = listener;
        }
        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 79, new Class[0], Void.TYPE).isSupported) { return; }
            try {Thread.sleep(1000L);} catch (InterruptedException ex) {ex.printStackTrace();}
            if (!LoginManager.instance().isActive()) { return; }
            ((Activity) MainActivity.appContext).runOnUiThread(new NetworkRecheckRunnable(this));
        }
    }

    /**
     * On the UI thread, shows the "waiting for the network" dialog when curnetwork is still -1,
     * e.g. when the user came back from settings without connecting; a connection by then leaves
     * it to onNetworkChanged.
     */
    static class NetworkRecheckRunnable implements Runnable {
        private final DelayedRecheckTask task;
        public static ChangeQuickRedirect changeQuickRedirect;
        NetworkRecheckRunnable(DelayedRecheckTask task){
            this.task = task;
        }

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 80, new Class[0], Void.TYPE).isSupported) { return; }
            if (!LoginManager.instance().isActive()) { return; }
            if (ChannelHelper.getInstance().getInt("curnetwork") == -1) { task.listener.activity.showNetworkDialog(task.listener.context, true); }//检查网络连接状态
        }
    }

}
