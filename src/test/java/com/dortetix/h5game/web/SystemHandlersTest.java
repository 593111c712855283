/*
 * Drives the page's system calls through the inherited call helper under Robolectric and checks
 * two things: the Android side effect and the JSON text answered to the page. The side effects are
 * the clipboard, toasts, the vibrator pattern, started intents, dialogs and permission requests.
 * Answers are read either as raw strings from answers or as parsed JSON through last().
 * Robolectric only records started activities and shows no permission prompt. So tests that use
 * the activity from useMainActivity feed results back by hand, through onActivityResult or
 * onRequestPermissionsResult. The push tests register a page call first and then trigger events on
 * a resumed MainActivity, and each event lands as a further answer on that call.
 */
package com.dortetix.h5game.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;

import app.core.PopupHolder;
import app.core.SplashScreen;
import app.dialog.FullScreenWebDialog;
import app.dialog.WebViewDialog;

import com.dortetix.h5game.MainActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import qrscan.CaptureActivity;
import stubs.device.JsAnswers;

/**
 * The page's calls on the system: clipboard, toast, vibration, links and web pages, permissions,
 * the QR scan, leaving the game, and the app's pushes (back key, network, show/hide, background).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SystemHandlersTest extends HandlerTestBase {

    @Test
    public void clipboardTakesThePagesText() throws Exception {
        // The param text must reach the clipboard's first item unchanged, and a call with no param
        // answers code 0.
        JsAnswers page = call("setClipboardData", "{\"param\":\"房间号 5521\"}");
        ClipboardManager clipboard = (ClipboardManager) application.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("房间号 5521", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("{\"code\":1,\"msg\":\"success\"}", page.answers.get(0));
        assertEquals(0, call("setClipboardData", "{}").last().getInt("code"));
    }

    @Test
    public void toastShowsThePagesText() throws Exception {
        call("toast", "{\"param\":\"领取成功\"}");
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        // A null param shows no toast, so the count stays at the single toast from the call
        // before.
        call("toast", "{\"param\":null}");
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void vibrationRunsForEachCallsTimeAndIsCancelled() throws Exception {
        Vibrator vibrator = (Vibrator) application.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals("{\"code\":1,\"msg\":\"\"}", call("vibrateShort", "{}").answers.get(0));
        // In an Android vibration pattern, index 0 is the start delay and index 1 is the on time.
        // Each call replaces the pattern: 50 ms for vibrateShort, 400 ms for vibrateLong, and the
        // page's time (120) for vibrateObj.
        assertEquals(50, shadowOf(vibrator).getPattern()[1]);
        call("vibrateLong", "{}");
        assertEquals(400, shadowOf(vibrator).getPattern()[1]);
        assertEquals(1, call("vibrateObj", "{\"time\":120}").last().getInt("code"));
        assertEquals(120, shadowOf(vibrator).getPattern()[1]);
        // A time that is not a number answers code -1.
        assertEquals(-1, call("vibrateObj", "{\"time\":\"long\"}").last().getInt("code"));

        assertEquals("{\"code\":1,\"msg\":\"cancle success\"}", call("vibrateCancel", "{}").answers.get(0));
        assertTrue(shadowOf(vibrator).isCancelled());

        // Once the shadow reports no vibrator, vibrateShort answers code 0 with msg "hasVibrator".
        shadowOf(vibrator).setHasVibrator(false);
        assertEquals("{\"code\":0,\"msg\":\"hasVibrator\"}", call("vibrateShort", "{}").answers.get(0));
    }

    @Test
    public void linksOpenInTheBrowserAndPagesInTheWebDialogs() throws Exception {
        call("openUrl", "{\"param\":\"https://game.example/notice\"}");
        // openUrl sends an ACTION_VIEW intent carrying the URL as data; the shadow records it
        // instead of starting a browser.
        Intent browser = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://game.example/notice", browser.getDataString());

        call("openWeb", "{\"param\":\"http://127.0.0.1:9/help.html\"}");
        assertTrue(WebViewDialog.instance.isShowing());
        // The dialog's webView wraps an android WebView reached through getView, whose shadow
        // records the last URL loaded.
        assertEquals("http://127.0.0.1:9/help.html", shadowOf((android.webkit.WebView) WebViewDialog.instance.webView.getView()).getLastLoadedUrl());
        call("openFullWeb", "{\"param\":\"http://127.0.0.1:9/event.html\"}");
        assertTrue(FullScreenWebDialog.instance.isShowing());
        assertEquals("http://127.0.0.1:9/event.html", shadowOf((android.webkit.WebView) FullScreenWebDialog.instance.webView.getView()).getLastLoadedUrl());
    }

    @Test
    public void fullWebPageClosingTwiceClosesItOnce() throws Exception {
        // Clearing the instance makes sure the dialog read next is the one this call opened.
        FullScreenWebDialog.instance = null;
        call("openFullWeb", "{\"param\":\"http://127.0.0.1:9/event.html\"}");
        FullScreenWebDialog dialog = FullScreenWebDialog.instance;
        // This is the object the dialog registered under the name WebJSBridge, so calling it does
        // what the page would do.
        FullScreenWebDialog.JsBridge page = (FullScreenWebDialog.JsBridge)
                shadowOf((android.webkit.WebView) dialog.webView.getView()).getJavascriptInterface("WebJSBridge");
        // the page's finishH5 comes on the web view's JS thread
        Thread js = new Thread(() -> { page.finishH5(); page.finishH5(); });
        // Both finishH5 calls finish off the main thread before the looper runs. Idling afterwards
        // runs whatever they posted, after which the dialog must be dismissed and its webView set
        // to null.
        js.start();
        js.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(dialog.webView);
    }

    @Test
    public void permissionAlertAnswersGrantedOrAfterTheSettings() throws Exception {
        // Permission results and activity results are delivered to this activity.
        MainActivity main = useMainActivity();
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA);
        // A permission that is already granted answers code 1 straight away.
        assertEquals("{\"code\":1,\"msg\":\"权限授予\"}", call("permissionAlertObj", "{\"param\":\"CAMERA\"}").answers.get(0));

        JsAnswers calendar = call("permissionAlertObj", "{\"param\":\"calendar\"}");
        // A permission that is not granted answers nothing yet and shows an alert. Its positive
        // button starts an activity for result with request code 2025, and only the result coming
        // back (cancelled here) answers code 0.
        assertTrue(calendar.answers.isEmpty());
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2025, shadowOf(main).getNextStartedActivityForResult().requestCode);
        main.onActivityResult(2025, Activity.RESULT_CANCELED, null);
        assertEquals("{\"code\":0,\"msg\":\"权限未授予\"}", calendar.answers.get(0));
    }

    private String qrImage(String text) throws Exception {
        // Encodes the text as a 200×200 QR matrix and paints each set module black and the rest
        // white, pixel by pixel. The PNG is then written to the cache, and its path is what the
        // scanner is given.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? 0xff000000 : 0xffffffff);
            }
        }
        File file = new File(application.getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** Starts the scanner the app asked for and hands it the image; the result as the app gets it. */
    private void scan(MainActivity main, String image) {
        // The app must have started the scanner with request code 2027. The intent it used is what
        // builds the CaptureActivity here.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(2027, started.requestCode);
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, started.intent).setup().get();
        // A null image means the user backs out: finishing with no result gives the "no code
        // scanned" case.
        if (image == null) {
            scanner.finish();
        } else {
            // The path goes into the scanner's edit field, and the view after it in the same
            // parent is clicked to decode the file.
            EditText path = scanner.findViewById(android.R.id.edit);
            path.setText(image);
            ((ViewGroup) path.getParent()).getChildAt(1).performClick();
        }
        // Whatever result code and intent the scanner set are handed back to the app, as the
        // system would do.
        main.onActivityResult(2027, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    @Test
    public void scanAsksForTheCameraThenAnswersTheCodesText() throws Exception {
        MainActivity main = useMainActivity();
        JsAnswers page = call("scanObj", "{}");
        // scanObj first asks for the camera with request code 1026. Granting it and replying
        // through onRequestPermissionsResult lets the scanner start.
        assertEquals(1026, shadowOf(main).getLastRequestedPermission().requestCode);
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA);
        main.onRequestPermissionsResult(1026, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        scan(main, qrImage("https://game.example/invite?code=8848"));
        // The answer shows slashes escaped as \/, which is how Android's org.json writes strings.
        assertEquals("{\"code\":1,\"msg\":\"https:\\/\\/game.example\\/invite?code=8848\"}", page.answers.get(0));

        JsAnswers none = call("scanObj", "{}");
        // The camera is already granted, so this second scanObj goes straight to the scanner.
        scan(main, null);
        assertEquals("{\"code\":0,\"msg\":\"没有扫描到二维码\"}", none.answers.get(0));
    }

    @Test
    public void aRefusedCameraAnswersThePage() throws Exception {
        MainActivity main = useMainActivity();
        JsAnswers page = call("scanObj", "{}");
        // A denied camera answers code -1 straight away.
        main.onRequestPermissionsResult(1026, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("{\"code\":-1,\"msg\":\"相机权限申请被拒绝\"}", page.answers.get(0));
    }

    @Test
    public void exitGameAsksOnTheHomePageAndWantsTwoBacksInAGame() throws Exception {
        MainActivity main = useMainActivity();
        // With authStateCode 0 and pageIndex 0, exitGame asks with a dialog, and its negative
        // button only closes it without finishing the activity.
        app.bridge2.GameConfig.authStateCode = 0;
        app.core.GameConfig.pageIndex = 0;
        call("exitGame", "{}");
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ask.isShowing());
        assertFalse(main.isFinishing());

        // On page 3, the first exitGame only shows the "press again" toast and the second finishes
        // the activity.
        app.core.GameConfig.pageIndex = 3;
        call("exitGame", "{}");
        assertEquals("再按一次退出应用。", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        call("exitGame", "{}");
        assertTrue(main.isFinishing());
    }

    @Test
    public void backgroundIsTheSplashOrAPopupOverTheGame() throws Exception {
        // onBackgroundChange should report background while the splash view is visible or a popup
        // is held in PopupHolder.current, and not otherwise. The static is reset at the end so
        // later tests start without a popup.
        FrameLayout splash = new FrameLayout(host);
        SplashScreen.splashView = splash;
        PopupHolder.current = null;
        assertEquals("{\"code\":1,\"msg\":\"{\\\"isBackground\\\":true}\"}", call("onBackgroundChange", "{}").answers.get(0));
        splash.setVisibility(View.GONE);
        assertEquals(new org.json.JSONObject("{\"isBackground\":false}").toString(), call("onBackgroundChange", "{}").last().getString("msg"));
        PopupHolder.current = new Object();
        assertEquals("{\"isBackground\":true}", call("onBackgroundChange", "{}").last().getString("msg"));
        PopupHolder.current = null;
    }

    @Test
    public void backKeyNetworkAndShowHideReachThePage() throws Exception {
        // A MainActivity driven to resumed, so that pause and resume later deliver the hide and
        // show pushes to calls registered before them.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create().start().resume();
        MainActivity main = controller.get();
        JsAnswers back = call("onKeyBack", "{}");
        JsAnswers net = call("onNetObj", "{}");
        JsAnswers shown = call("onShow", "{}");
        JsAnswers hidden = call("onHide", "{}");

        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Two back presses give two answers on the same onKeyBack call.
        assertEquals(2, back.answers.size());
        assertEquals("{\"code\":1,\"msg\":\"\"}", back.answers.get(1));

        // With appReady and networkDialogShown set, a change to -1 is expected as code 0 with type
        // 0, and a change to 1 as code 1 with type 1.
        MainActivity.appReady = true;
        main.networkDialogShown = true;
        main.onNetworkChanged(-1);
        main.onNetworkChanged(1);
        assertEquals("{\"code\":0,\"msg\":\"{\\\"type\\\":0}\"}", net.answers.get(0));
        assertEquals("{\"code\":1,\"msg\":\"{\\\"type\\\":1}\"}", net.answers.get(1));

        controller.pause();
        controller.resume();
        assertEquals("{\"code\":1,\"msg\":\"\"}", hidden.answers.get(0));
        assertEquals("{\"code\":1,\"msg\":\"\"}", shown.answers.get(0));
        // appReady is static, so it is put back for later tests.
        MainActivity.appReady = false;
    }
}
