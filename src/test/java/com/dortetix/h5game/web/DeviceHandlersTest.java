/*
 * Checks the JSBridge handlers a game page uses to ask about the device and the app. Each test
 * sets the app statics, prefs, Robolectric shadows or clipboard that a handler reads, calls the
 * handler through HandlerTestBase.call with the page's JSON argument, and checks what it answered
 * through JsAnswers. An answer carries a numeric code and a msg whose value is itself a JSON
 * string, which msg() parses. Geocoding is served by the GeocoderService shadow registered in
 * @Config, so location tests control both the fix and the address returned.
 */
package com.dortetix.h5game.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.util.DisplayMetrics;

import app.bridge.WebGameController;
import app.bridge2.GameConfig;
import app.config.ServerSettings;
import app.raldetor.ChannelHelper;
import app.raldetor.RaldeTorData;

import device.info.DeviceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import stubs.device.JsAnswers;

/** The page's device and app queries: getDeviceInfo, getLoc, getExtParams, getLobbyInfo/getGameReqUrl, gameCanExit, getFCMtoXM. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = DeviceHandlersTest.GeocoderService.class)
public class DeviceHandlersTest extends HandlerTestBase {

    /** The platform's geocoding service: answers the addresses a test sets, for any point. */
    @Implements(Geocoder.class)
    public static class GeocoderService {
        /**
         * Shared by all tests and kept between them, so a test that relies on it clears it first;
         * the handler gets this very list, so whatever a test adds is what it reads.
         */
        static List<Address> addresses = new ArrayList<>();
        /**
         * The latitude and longitude of the last lookup, so a test can check that the handler
         * passed on its fix; null until the first lookup.
         */
        static double[] asked;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            asked = new double[]{latitude, longitude};
            return addresses;
        }
    }

    private static JSONObject msg(JsAnswers page) throws Exception {
        // Handlers put their payload in msg as a JSON string, so it is parsed a second time; this
        // throws if the last answer has no msg string.
        return new JSONObject(page.last().getString("msg"));
    }

    @Test
    public void deviceInfoAnswersTheRequestedKeys() throws Exception {
        // Each value feeds one requested key: the prefs give device_id and notchHeight, the
        // session id gives the version name's tail, and gameState gives game_id.
        ChannelHelper.getInstance().putString("device_id", "dev-42");
        ChannelHelper.getInstance().putInt("notchHeight", 80);
        app.core.GameConfig.sessionId = "ab7f91c2";
        app.core.GameConfig.splashLogoReady = false;
        GameConfig.gameState = 7;

        // Nine keys are asked, including bogus, which the handler does not know and leaves out.
        JsAnswers page = call("getDeviceInfo", "{\"param\":\"device_id,app_version_name,screen_width,notchHeight,os_type,report_id,game_id,express_width,bogus\"}");

        assertEquals(1, page.last().getInt("code"));
        JSONObject info = msg(page);
        DisplayMetrics metrics = application.getResources().getDisplayMetrics();
        assertEquals("dev-42", info.getString("device_id"));
        // The version name is the version code, a dot and "1c2", the last three characters of the
        // session id set above.
        assertEquals(DeviceUtils.getAppVersionCode(application) + ".1c2", info.getString("app_version_name"));
        assertEquals(metrics.widthPixels, info.getInt("screen_width"));
        assertEquals(80, info.getInt("notchHeight"));
        assertEquals(1, info.getInt("os_type"));
        assertEquals("202", info.getString("report_id"));
        assertEquals(7, info.getInt("game_id"));
        // express_width is 300 scaled by the screen density, so a density of 2.0 would give 600.0.
        assertEquals(metrics.density * 300.0f, info.getDouble("express_width"), 0.001);
        // Eight entries: every requested key except bogus.
        assertEquals(8, info.length());

        JsAnswers bad = call("getDeviceInfo", "{}");
        // Without a param key the handler answers code 0 with its fixed error text, not an empty
        // object.
        assertEquals("{\"code\":0,\"msg\":\"get deviceInfo err\"}", bad.last().toString());
    }

    @Test
    public void locationIsTheGeocodedPlaceOfTheLastFix() throws Exception {
        // The permission, an enabled GPS provider and a last known fix at 30.5, 114.25 are all
        // needed before the handler has a point to geocode.
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) application.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.5);
        fix.setLongitude(114.25);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Address place = new Address(Locale.CHINA);
        place.setAddressLine(0, "湖北省武汉市洪山区珞喻路");
        place.setLocality("武汉市");
        GeocoderService.addresses.clear();
        GeocoderService.addresses.add(place);

        JsAnswers page = call("getLoc", "{}");

        // The geocoder must be asked for exactly the fix's point, so the comparison has zero
        // tolerance.
        assertEquals(30.5, GeocoderService.asked[0], 0);
        assertEquals(114.25, GeocoderService.asked[1], 0);
        JSONObject where = msg(page);
        assertEquals("湖北省武汉市洪山区珞喻路", where.getString("address"));
        assertEquals("武汉市", where.getString("locality"));
        // the geocoder gave no province
        assertEquals("未知", where.getString("adminArea"));

        // With both providers off there is no fix to geocode; the answer is still code 1, with the
        // unknown marker in all three fields.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        JsAnswers off = call("getLoc", "{}");
        assertEquals(1, off.last().getInt("code"));
        assertEquals("{\"address\":\"未知\",\"locality\":\"未知\",\"adminArea\":\"未知\"}", off.last().getString("msg"));
    }

    @Test
    public void extParamsAreHandedOutOnce() throws Exception {
        // Three sources, one per answered key: the extra info in bridge2's GameConfig,
        // RaldeTorData.info and the clipboard's primary clip.
        GameConfig.extraInfo = "{\"room\":12}";
        RaldeTorData.info = "{\"from\":\"ad\"}";
        ClipboardManager clipboard = (ClipboardManager) application.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", "邀请码 8848"));

        // With no params list, all three keys are answered.
        JSONObject first = msg(call("getExtParams", "{}"));
        assertEquals("{\"room\":12}", first.getString("wx_extInfo"));
        assertEquals("邀请码 8848", first.getString("clipboard_data"));
        assertEquals("{\"from\":\"ad\"}", first.getString("enter_params"));

        // A params list narrows the answer to the named keys; the two handed out before now come
        // back empty, and enter_params, which is not named, is absent.
        JSONObject again = msg(call("getExtParams", "{\"params\":[\"clipboard_data\",\"wx_extInfo\"]}"));
        assertEquals("", again.getString("clipboard_data"));
        assertEquals("", again.getString("wx_extInfo"));
        assertFalse(again.has("enter_params"));

        // A params value that is not an array gives code -1.
        assertEquals(-1, call("getExtParams", "{\"params\":7}").last().getInt("code"));
    }

    @Test
    public void lobbyInfoNamesTheLobbyTheUserAndTheCurrentGame() throws Exception {
        ChannelHelper.getInstance().putString("device_register_token", "tok-9");
        GameConfig.debugMode = false;
        app.core.GameConfig.gamesById.clear();
        app.core.GameConfig.gamesById.put(12, new app.core.GameConfig.GameEntry(
                new JSONObject("{\"bet_game_id\":12,\"bet_game_url\":\"http://localhost/g12/\",\"bet_game_type\":2,\"bet_game_secret\":\"k8Zq+1==\"}")));
        WebGameController.pageId = 12;

        JSONObject lobby = msg(call("getLobbyInfo", "{}"));
        // The expected request URL is the gameapi address from ServerSettings plus /api/v1/, and
        // getGameReqUrl must give the same string.
        String api = ServerSettings.url("gameapi", "https://gameapi.example") + "/api/v1/";
        assertEquals(49, lobby.getInt("lobby_game_id"));
        assertEquals("tok-9", lobby.getString("lobby_token"));
        assertFalse(lobby.getBoolean("isOffline"));
        assertEquals(12, lobby.getInt("cur_game_id"));
        // the game's secret goes to the page as the server sent it
        assertEquals("k8Zq+1==", lobby.getString("cur_game_secret"));
        assertEquals(api, lobby.getString("gameReqUrl"));
        assertEquals(api, msg(call("getGameReqUrl", "{}")).getString("url"));
    }

    @Test
    public void lobbyInfoForAGameNoLongerListedCarriesTheMainGamesSecret() throws Exception {
        GameConfig.debugMode = false;
        app.core.GameConfig.gamesById.clear();
        // mainGameId names the game whose entry is used when the page's id is not in gamesById.
        app.core.GameConfig.mainGameId = 1;
        app.core.GameConfig.gamesById.put(1, new app.core.GameConfig.GameEntry(
                new JSONObject("{\"bet_game_id\":1,\"bet_game_type\":1,\"bet_game_secret\":\"m4In==\"}")));
        // a launch link named game 12, which the list no longer holds: the main game loads
        WebGameController.pageId = 12;

        JSONObject lobby = msg(call("getLobbyInfo", "{}"));
        // cur_game_id still reports the page's own id, 12, while the secret is the main game's.
        assertEquals(12, lobby.getInt("cur_game_id"));
        assertEquals("m4In==", lobby.getString("cur_game_secret"));
    }

    @Test
    public void gameCanExitToTheHallOnlyWithMoreThanOneGame() throws Exception {
        app.core.GameConfig.gamesById.clear();
        // With one game the answer is the string false and with two it is true; msg holds a
        // string, not a JSON boolean.
        app.core.GameConfig.gamesById.put(1, new app.core.GameConfig.GameEntry(new JSONObject("{\"bet_game_id\":1}")));
        assertEquals("{\"code\":1,\"msg\":\"false\"}", call("gameCanExit", "{}").last().toString());
        app.core.GameConfig.gamesById.put(2, new app.core.GameConfig.GameEntry(new JSONObject("{\"bet_game_id\":2}")));
        assertEquals("{\"code\":1,\"msg\":\"true\"}", call("gameCanExit", "{}").last().toString());
    }

    @Test
    public void fcmToXmChecksTheNameAndIdNumber() throws Exception {
        // Without identityCardNum the handler answers code 0 with an empty-value message.
        JsAnswers missing = call("getFCMtoXM", "{\"name\":\"张三\"}");
        assertEquals("{\"code\":0,\"msg\":\"参数值为空\"}", missing.last().toString());
        // With both values present the handler sends no answer at once, so the page's answers list
        // stays empty.
        assertTrue(call("getFCMtoXM", "{\"name\":\"张三\",\"identityCardNum\":\"110101199003070011\"}").answers.isEmpty());
        // Malformed JSON gives code -1.
        assertEquals(-1, call("getFCMtoXM", "{\"name\":").last().getInt("code"));
    }
}
