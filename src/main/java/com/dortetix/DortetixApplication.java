/*
 * Sets up the app process. attachBaseContext stores the base context in the static appContext and
 * starts JLibrary. onCreate then re-registers the close-dialog and connectivity receivers,
 * initialises ChannelHelper, turns off the hidden-API warning, loads the resource config and
 * heartbeat handler, starts analytics and the X5 web settings, and starts the game SDK when
 * GameConfig.authStateCode is 1. Both entry points stop after the super call in any process other
 * than the main one. Every method first asks PatchProxy whether a hot patch replaces it and
 * returns early if so.
 */
package com.dortetix;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;

import app.lifecycle.AppLifecycleCallbacks;
import app.lifecycle.ProcessUtils;
import app.bridge2.GameConfig;
import app.bridge2.NativeBridge;
import app.raldetor.ChannelHelper;
import app.receiver.CloseDialogReceiver;
import app.game.sdk.GameSdkHelper;
import app.game.sdk.LoginManager;
import app.support.HeartbeatHandler;
import app.support.Logger;
import app.bridge.GameWebHelper;

import com.bun.miitmdid.core.JLibrary;
import com.dortetix.manager.network.NetBroadcastReceiver;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

public class DortetixApplication extends Application {
    /**
     * Set in attachBaseContext before the main-process check, so it is non-null in every process
     * once the app is attached; reportEvent and the LoginManager receiver calls use it.
     */
    public static Context appContext;
    /**
     * Robust hot-patch hook; PatchProxy consults it to decide whether a patched body replaces a
     * method of this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void attachBaseContext(Context base) {

        // If a patch handles this call, isSupported is true and the whole original body, including
        // super.attachBaseContext, is skipped.
        if (PatchProxy.proxy(new Object[]{base}, this, changeQuickRedirect, false, 3, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        super.attachBaseContext(base);
        appContext = base;
        if (!ProcessUtils.isMainProcess(this)) {
            return;
        }

        // 初始化JLibrary
        try {
            // Failures are only printed, so startup continues without JLibrary.
            JLibrary.InitEntry(base);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override

    public void onCreate() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onCreate();
        // Non-main processes stop here, so receivers, SDKs and analytics are set up in the main
        // process only.
        if (!ProcessUtils.isMainProcess(this)) {
            return;
        }

        LoginManager loginManager = LoginManager.instance();
        // LoginManager's receiver steps run inline here, and each block runs only if the matching
        // LoginManager patch point does not take it over.
        if (!PatchProxy.proxy(new Object[]{this}, loginManager, LoginManager.changeQuickRedirect, false, 991,
                new Class[]{Application.class}, Void.TYPE).isSupported) {
            // 注销已有的广播接收器
            if (!PatchProxy.proxy(new Object[0], loginManager, LoginManager.changeQuickRedirect, false, 996, new Class[0], Void.TYPE).isSupported) {
                // Unregisters any receivers left from an earlier registration. An unregister error
                // is swallowed and both fields are nulled anyway, so the registration block below
                // sees null and registers fresh ones.
                try {
                    if (LoginManager.netReceiver != null) {
                        appContext.unregisterReceiver(LoginManager.netReceiver);
                    }
                    if (LoginManager.dataStore != null) {
                        appContext.unregisterReceiver(LoginManager.dataStore);
                    }
                } catch (Exception e) {
                    e.fillInStackTrace();
                }
                LoginManager.netReceiver = null;
                LoginManager.dataStore = null;
            }
            // 注册系统弹窗关闭与网络变化广播
            if (!PatchProxy.proxy(new Object[0], loginManager, LoginManager.changeQuickRedirect, false, 995, new Class[0], Void.TYPE).isSupported) {
                // The null checks keep one receiver of each kind. The chained assignment stores
                // the new CloseDialogReceiver in LoginManager.dataStore before it is registered.
                if (LoginManager.dataStore == null) {
                    CloseDialogReceiver closeDialogReceiver = LoginManager.dataStore = new CloseDialogReceiver();
                    appContext.registerReceiver(closeDialogReceiver, new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
                }
                if (LoginManager.netReceiver == null) {
                    // NetBroadcastReceiver turns each connectivity change into a network type code
                    // for MainActivity.
                    LoginManager.netReceiver = new NetBroadcastReceiver();
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                    appContext.registerReceiver(LoginManager.netReceiver, filter);
                }
            }
        }

        Logger.logElapsed("DortetixApplication onCreate");


        ChannelHelper channelHelper = ChannelHelper.getInstance();
        // Locks the singleton so the inited check and the set happen together; a later call finds
        // inited true and keeps the first context and preferences.
        synchronized (channelHelper) {
            if (!PatchProxy.proxy(new Object[]{this}, channelHelper, ChannelHelper.changeQuickRedirect, false, 1701,
                    new Class[]{Context.class}, Void.TYPE).isSupported && !ChannelHelper.inited) {
                channelHelper.context = this;
                channelHelper.prefs = channelHelper.context.getSharedPreferences("applogstates", Context.MODE_PRIVATE);
                ChannelHelper.inited = true;
            }
        }

        // 关闭隐藏 API 警告弹窗
        ChannelHelper compatHelper = ChannelHelper.getInstance();
        // Makes a PackageParser$Package constructor accessible, then sets mHiddenApiWarningShown
        // to true on the current ActivityThread, so the platform treats its hidden-API warning as
        // already shown. Each try fails on its own and only prints the error.
        if (!PatchProxy.proxy(new Object[0], compatHelper, ChannelHelper.changeQuickRedirect, false, 1744, new Class[0], Void.TYPE).isSupported) {
            try {
                Class.forName("android.content.pm.PackageParser$Package").getDeclaredConstructor(String.class)
                        .setAccessible(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
                Method declaredMethod = activityThreadClass.getDeclaredMethod("currentActivityThread");
                declaredMethod.setAccessible(true);
                Object activityThread = declaredMethod.invoke(null);
                Field declaredField = activityThreadClass.getDeclaredField("mHiddenApiWarningShown");
                declaredField.setAccessible(true);
                declaredField.setBoolean(activityThread, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // loadResources hands the app resources to GameConfig.loadResourceConfig before initUmeng
        // and reportEvent read GameConfig.shareUrl and before authStateCode is tested below.
        loadResources();
        initUmeng();


        // Three event ids bracket the H5 and SDK setup, and each is sent only when
        // GameConfig.shareUrl is non-empty.
        reportEvent("100");

        initH5(this.getApplicationContext());
        reportEvent("200");

        // The game SDK starts only when authStateCode is exactly 1; any other value skips it, but
        // the last event is still reported.
        if (GameConfig.authStateCode == 1) {
            Logger.logElapsed("LsUtils, init, initUm, initGDTAct finish");
            GameSdkHelper.init(this);

            Logger.logElapsed("nogSdk init finish");
        }


        reportEvent("300");

    }

    private void loadResources() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        GameConfig.loadResourceConfig(getApplicationContext().getResources());
        // The unlocked ready check skips locking once the handler is set up. The check is repeated
        // under the lock so that two callers cannot both initialise it.
        if (!HeartbeatHandler.ready) {
            HeartbeatHandler heartbeatHandler = HeartbeatHandler.getInstance();
            Context applicationContext = getApplicationContext();
            synchronized (heartbeatHandler) {
                if (!PatchProxy.proxy(new Object[]{applicationContext}, heartbeatHandler, HeartbeatHandler.changeQuickRedirect,
                        false, 1092, new Class[]{Context.class}, Void.TYPE).isSupported && !HeartbeatHandler.ready) {
                    // A null context only logs an error and leaves ready false, so a later call
                    // can try again.
                    if (applicationContext == null) {
                        Logger.logError("log context is null");
                    } else {
                        heartbeatHandler.context = applicationContext;
                        // NativeBridge is initialised with the same context before ready is set.
                        NativeBridge.getInstance().init(heartbeatHandler.context);
                        HeartbeatHandler.ready = true;
                    }
                }
            }
        }
        // Registered on each unpatched call, whether or not the heartbeat handler was already
        // ready.
        registerActivityLifecycleCallbacks(new AppLifecycleCallbacks(this));
    }

    private void initUmeng() {


        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Analytics is configured only when shareUrl is non-empty. reportEvent uses the same test,
        // so configuration and event sending are on or off together while shareUrl stays the same.
        if (!TextUtils.isEmpty(GameConfig.shareUrl)) {
            // The channel name comes from ChannelHelper.initChannel.
            UMConfigure.init(this, "", ChannelHelper.getInstance()
                    .initChannel(), UMConfigure.DEVICE_TYPE_PHONE, "");

            // Pages are collected automatically, and events from processes are enabled.
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
            UMConfigure.setProcessEvent(true);
        }

    }

    public static void reportEvent(String eventId) {


        // This is a static patch point, so PatchProxy gets a null target and the static flag.
        if (PatchProxy.proxy(new Object[]{eventId}, null, changeQuickRedirect, true, 7, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(GameConfig.shareUrl)) {
            MobclickAgent.onEvent(appContext, eventId);
        }

    }

    private void initH5(Context context) {

        // The patch check uses GameWebHelper's hook, so a patch registered for GameWebHelper can
        // replace this whole step.
        if (PatchProxy.proxy(new Object[]{context}, null, GameWebHelper.changeQuickRedirect, true, 453, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // Stores the application context for GameWebHelper before the X5 settings are applied.
        GameWebHelper.appContext = context;

        HashMap<String, Object> map = new HashMap<>();
        // Turns on the X5 engine's speedy class loader and dex loader service options through
        // QbSdk.initTbsSettings.
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);
    }
}
