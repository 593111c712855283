package com.dortetix.h5game.web;

import android.app.Activity;
import android.app.Application;

import app.bridge.JsCallbacks;
import app.bridge2.NativeBridge;
import app.calendar.PermissionHelper;
import app.raldetor.ChannelHelper;

import com.dortetix.DortetixApplication;
import com.dortetix.h5game.MainActivity;
import com.dortetix.h5game.jsbridge.BridgeWebView;

import device.info.ScanHelper;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.device.JsAnswers;

/**
 * The game page's bridge as the app sets it up after login: JSBridge's handlers on the game's
 * BridgeWebView, the activity the handlers reach through MainActivity.appContext, the prefs and
 * NativeBridge's context. call() reaches a handler as the page's WebJSBridge.callHandler does.
 */
public abstract class HandlerTestBase {
    protected Application application;
    protected Activity host;
    protected BridgeWebView view;

    @Before
    public void setUpBridge() {
        application = RuntimeEnvironment.getApplication();
        DortetixApplication.appContext = application;
        host = Robolectric.buildActivity(Activity.class).setup().get();
        MainActivity.appContext = host;
        MainActivity.appReady = false;
        NativeBridge.getInstance().context = application;
        ChannelHelper helper = ChannelHelper.getInstance();
        helper.context = application;
        helper.prefs = application.getSharedPreferences("applogstates", 0);
        helper.prefs.edit().clear().commit();
        JsCallbacks.callbacks.clear();
        view = new BridgeWebView(application);
        JSBridge.mWebView = view;
    }

    /** The app's MainActivity (not started) as the handlers' activity: for permissions, results and keys. */
    protected MainActivity useMainActivity() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
        MainActivity.appContext = main;
        ScanHelper.context = main;
        PermissionHelper.getInstance().activity = main;
        return main;
    }

    /** Registers the handler (JSBridge's method of that name) and calls it with json; the page's answers. */
    protected JsAnswers call(String handler, String json) throws Exception {
        JSBridge.class.getMethod(handler).invoke(null);
        JsAnswers page = new JsAnswers();
        view.responseCallbacks.get(handler).handle(json, page);
        return page;
    }
}
