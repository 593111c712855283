package com.dortetix.h5game.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.Base64;
import android.view.inputmethod.EditorInfo;

import app.anim.InputDialog;
import app.bridge.GameWebHelper;
import app.bridge2.GameConfig;
import app.bridge2.NativeBridge;
import app.config.AppConfigFetcher;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubs.device.JsAnswers;
import stubs.device.StandInServer;
import stubs.device.Wait;
import stubs.server.GameServer;
import stubs.server.StartEndpoints;

/** The page's utility calls: block words, the cache, the resource CDN, images, the signed POST, the own game's APK, statistics, input, saves. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilityHandlersTest extends HandlerTestBase {

    @Test
    public void blockWordsOfTheDownloadedListAreReplaced() throws Exception {
        // The list holds one word per line. By default both listed words come back as "**" here. A
        // given replace string stands for the whole word ("卖外挂" becomes "卖#"), and a call with no
        // content answers -1.
        NativeBridge.loadBlockWords(new ByteArrayInputStream("外挂\n赌博\n".getBytes(StandardCharsets.UTF_8)));
        JSONObject plain = new JSONObject(call("checkBlockWords", "{\"content\":\"这里有外挂和赌博\"}").last().getString("msg"));
        assertEquals("这里有**和**", plain.getString("content"));
        JSONObject own = new JSONObject(call("checkBlockWords", "{\"content\":\"卖外挂\",\"replace\":\"#\"}").last().getString("msg"));
        assertEquals("卖#", own.getString("content"));
        assertEquals(-1, call("checkBlockWords", "{}").last().getInt("code"));
    }

    @Test
    public void cacheSizeCountsTheResourceCacheAndCleaningEmptiesIt() throws Exception {
        File resCache = new File(application.getFilesDir(), "resCache");
        resCache.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(resCache, "game.bin"))) {
            // 1536 bytes is 1.5 × 1024, so the size is answered as "1.50KB". After cleaning
            // removes the resCache directory, the size is "0K".
            out.write(new byte[1536]);
        }
        assertEquals("{\"code\":1,\"msg\":\"1.50KB\"}", call("getCacheSizeObj", "{}").answers.get(0));

        assertEquals("{\"code\":1,\"msg\":\"success\"}", call("cleanCacheObj", "{}").answers.get(0));
        assertFalse(resCache.exists());
        assertEquals("缓存清理成功", ShadowToast.getTextOfLatestToast());
        assertEquals("{\"code\":1,\"msg\":\"0K\"}", call("getCacheSizeObj", "{}").answers.get(0));
    }

    @Test
    public void gameResCdnSetsTheResourceBase() throws Exception {
        // Resetting the path first shows that setGameResCDN wrote it. GameWebHelper's base path
        // length must follow the URL's length.
        app.core.GameConfig.resourcePath = "";
        JsAnswers page = call("setGameResCDN", "{\"url\":\"https://cdn.game.example/res/\"}");
        assertEquals("https://cdn.game.example/res/", app.core.GameConfig.resourcePath);
        assertEquals("https://cdn.game.example/res/".length(), GameWebHelper.basePathLength);
        // The msg holds an inner JSON object with code 0.
        assertEquals("{\"code\":1,\"msg\":\"{\\\"code\\\":0}\"}", page.answers.get(0));
    }

    @Test
    public void base64ImgReadsALocalImage() throws Exception {
        File png = new File(application.getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        JsAnswers page = call("getBase64Img", "{\"param\":\"" + png.getPath() + "\"}");
        Wait.until(() -> !page.answers.isEmpty());
        String img = new JSONObject(page.last().getString("msg")).getString("img");
        assertTrue(img, img.startsWith("data:image/png;base64,"));
        // The data-URL prefix is cut off and the rest is decoded. Bytes 1 to 3 of any PNG are the
        // ASCII "PNG" of its signature.
        byte[] bytes = Base64.decode(img.substring("data:image/png;base64,".length()), Base64.DEFAULT);
        assertEquals("PNG", new String(bytes, 1, 3, StandardCharsets.US_ASCII));
    }

    @Test
    public void mggfPostSendsTheParamsSignedAndAnswersTheReply() throws Exception {
        StandInServer.start();
        // mggfCmd "mggf/echo" is expected under /api/v1/. The route echoes the posted form as
        // JSON, so the answer shows exactly what was sent.
        GameServer.handle("/api/v1/mggf/echo", request -> GameServer.Reply.json(request.form));

        JsAnswers page = call("mggfPost", "{\"mggfCmd\":\"mggf/echo\",\"params\":{\"uid\":\"77\",\"score\":120},\"needTime\":true,\"needSign\":true}");
        Wait.until(() -> !page.answers.isEmpty());

        assertEquals(1, page.last().getInt("code"));
        JSONObject sent = new JSONObject(page.last().getString("msg"));
        assertEquals("77", sent.getString("uid"));
        assertEquals("120", sent.getString("score"));
        // The sign is expected to be MD5 of the params plus timestamp as key=value pairs in key
        // order (score, timestamp, uid) joined with &. The number 120 is sent as the text "120".
        String signed = "score=120&timestamp=" + sent.getString("timestamp") + "&uid=77";
        assertEquals(GameServer.hash("MD5", signed), sent.getString("sign"));

        // Without mggfCmd the call answers code 0.
        assertEquals(0, call("mggfPost", "{\"params\":{}}").last().getInt("code"));
    }

    @Test
    public void downOwnerApkDownloadsTheConfiguredAddress() throws Exception {
        StandInServer.start();
        // The address is in the start config only while AppConfigFetcher runs, so the handler has
        // to use the value fetched then. userToken points at the cache directory, where
        // own_game.apk is expected.
        StartEndpoints.config.put("down_owner_apk", "{base}/app/apk/own_game.apk");
        new AppConfigFetcher(() -> { }).run();
        StartEndpoints.config.remove("down_owner_apk");
        app.core.GameConfig.userToken = application.getCacheDir() + File.separator;

        JsAnswers page = call("downOwnerAPk", "{}");
        // Several answers may arrive; the wait is for the one with onComplete true.
        Wait.until(() -> page.answers.contains("{\"code\":1,\"msg\":\"{\\\"onComplete\\\":true}\"}"));
        assertTrue(new File(application.getCacheDir(), "own_game.apk").exists());
    }

    @Test
    public void umCalSendReportsTheEvent() throws Exception {
        call("umCalSend", "{\"param\":\"click_share_7\"}");
        // the Umeng stand-in logs what the real agent would send
        assertEquals("onEvent click_share_7", ShadowLog.getLogsForTag("MobclickAgent").get(0).msg);
    }

    @Test
    public void useInputText2AnswersUnderItsOwnName() throws Exception {
        // Clearing the instance makes sure the dialog used is the one this call opened. The IME
        // done action counts as enter, and only useInputText2's answer is checked for the typed
        // content as well.
        InputDialog.instance = null;
        JsAnswers first = call("useInputText", "{\"hint\":\"昵称\"}");
        InputDialog.instance.editText.setText("小明");
        InputDialog.instance.editText.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("enter", new JSONObject(first.last().getString("msg")).getString("msg"));
        InputDialog.dismiss();

        InputDialog.instance = null;
        JsAnswers second = call("useInputText2", "{\"hint\":\"留言\"}");
        InputDialog.instance.editText.setText("你好");
        InputDialog.instance.editText.onEditorAction(EditorInfo.IME_ACTION_DONE);
        JSONObject enter = new JSONObject(second.last().getString("msg"));
        assertEquals("enter", enter.getString("msg"));
        assertEquals("你好", enter.getString("content"));
    }

    @Test
    public void saveConfigKeepsEachSaveInTheLocalFile() throws Exception {
        // With authStateCode 0, saves are expected in configSave.ini inside the directory held in
        // appChannel. Each saveName becomes a properties key and saveData its value.
        GameConfig.authStateCode = 0;
        File dir = new File(application.getFilesDir(), "resCache");
        dir.mkdirs();
        app.core.GameConfig.appChannel = dir.getPath() + File.separator;
        assertEquals("{\"code\":1,\"msg\":\"{\\\"data\\\":\\\"success\\\"}\"}", call("saveConfig", "{\"saveName\":\"music\",\"saveData\":\"off\"}").answers.get(0));
        call("saveConfig", "{\"saveName\":\"level\",\"saveData\":\"3\"}");

        Properties saved = new Properties();
        try (FileInputStream in = new FileInputStream(new File(dir, "configSave.ini"))) {
            saved.load(in);
        }
        assertEquals("off", saved.getProperty("music"));
        assertEquals("3", saved.getProperty("level"));
        // A save without saveData answers -1.
        assertEquals(-1, call("saveConfig", "{\"saveName\":\"music\"}").last().getInt("code"));
    }
}
