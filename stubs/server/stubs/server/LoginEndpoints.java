package stubs.server;

import static stubs.server.GameServer.fail;
import static stubs.server.GameServer.handle;
import static stubs.server.GameServer.hash;
import static stubs.server.GameServer.ok;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import stubs.server.GameServer.Reply;
import stubs.server.GameServer.Request;
import stubs.server.StartEndpoints.User;

/**
 * STAND-IN endpoints of the own server's login: the device-login rules (which device
 * logins need the phone panel), image captcha, SMS code, phone login, WeChat login, logout, and
 * the anti-addiction play time and real-name registration.
 * All requests are form posts signed as app.login2.RequestParams signs them. Captchas, SMS codes,
 * bound phones / WeChat accounts and logged-out devices live in the static fields below; the SMS
 * "sent" to a phone is readable in {@link #smsCodes}.
 *
 * Answer codes: 0 ok; 10501 a login is required (config app_need_login "1") and the device's
 * user has none; 10502 the device logged out; 10503 the device's user is bound to a phone or
 * WeChat and the request holds no token of it; 10504 the device's user is bound to another
 * WeChat; 10505 the device's user is bound to another phone; 10506 wrong SMS code; 10507 bad
 * phone number; 10508 wrong image captcha; 10509 SMS asked again within the cool-down; 10510 no
 * WeChat code; 10601 bad real name; 10602 bad ID card number. Play time and real name (fcm/...)
 * answer what app.login2.PlayTimeReporter sends.
 */
public final class LoginEndpoints {

    /** Seconds before the same phone can be sent another SMS code (the reply's cd_time). */
    public static int smsCooldown = 60;

    /** Image captcha ticket to its code. */
    public static final Map<String, String> captchas = new ConcurrentHashMap<>();
    /** Phone number to the last SMS code sent to it. */
    public static final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    static final Map<String, Long> smsSentAt = new ConcurrentHashMap<>();
    public static final Map<String, User> usersByPhone = new ConcurrentHashMap<>();
    public static final Map<String, User> usersByWx = new ConcurrentHashMap<>();
    /** Device (device_id) to the user last logged in on it by phone or WeChat. */
    public static final Map<String, User> sessions = new ConcurrentHashMap<>();
    /** Devices (device_id) logged out by appBet/logout and not logged in again since. */
    public static final Set<String> loggedOut = ConcurrentHashMap.newKeySet();

    /** User id to the ID card number it was verified with (fcm/realName). */
    public static final Map<Integer, String> realNames = new ConcurrentHashMap<>();
    /** User id to the minutes played today (none: 0). */
    public static final Map<Integer, Integer> playedMinutes = new ConcurrentHashMap<>();
    /** Minutes a day an unverified user or a minor may play. */
    public static int dailyLimit = 90;

    private static final SecureRandom random = new SecureRandom();

    private LoginEndpoints() {
    }

    static void register() {
        handle("/api/v1/dortetixBet/imageCaptcha", LoginEndpoints::imageCaptcha);
        handle("/api/v1/dortetixBet/smsCaptcha", LoginEndpoints::smsCaptcha);
        handle("/api/v1/dortetixBet/phoneLogin", LoginEndpoints::phoneLogin);
        handle("/api/v1/dortetixBet/wxLogin", LoginEndpoints::wxLogin);
        handle("/api/v1/appBet/logout", LoginEndpoints::logout);
        handle("/api/v1/fcm/gameTime", LoginEndpoints::gameTime);
        handle("/api/v1/fcm/realName", LoginEndpoints::realName);
    }

    /**
     * The user a device login (StartEndpoints.deviceLogin) gets, or the Reply refusing it: the
     * device's current user; one bound to a phone or WeChat only with its token (sent under the
     * field "", as LoginRequests.deviceLogin sends it).
     */
    static Object deviceSession(Request r) {
        String deviceId = r.param("device_id");
        if (deviceId.isEmpty()) return fail(1, "device_id missing");
        if (loggedOut.contains(deviceId)) return fail(10502, "已退出登录，请重新登录");
        User user = current(deviceId);
        boolean bound = !user.phone.isEmpty() || !user.wxOpenId.isEmpty();
        if (bound && !values(r, "").contains(user.token)) return fail(10503, "登录已失效，请重新登录");
        if (!bound && "1".equals(StartEndpoints.config.get("app_need_login"))) return fail(10501, "请先登录");
        return user;
    }

    static User current(String deviceId) {
        User user = sessions.get(deviceId);
        return user != null ? user : StartEndpoints.user(deviceId);
    }

    /** POST dortetixBet/imageCaptcha (ticket): a new 4-digit code for the ticket, drawn as a PNG. */
    static Reply imageCaptcha(Request r) throws IOException {
        if (!StartEndpoints.ownSigned(r)) return StartEndpoints.signError();
        String ticket = r.param("ticket").isEmpty() ? UUID.randomUUID().toString() : r.param("ticket");
        String code = digits(4);
        captchas.put(ticket, code);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("ticket", ticket);
        data.put("base64_data", Base64.getEncoder().encodeToString(png(code)));
        return ok(data);
    }

    /**
     * POST dortetixBet/smsCaptcha (phone_num, image_captcha, image_ticket): checks the image
     * captcha (unless config app_sms_ignore_image_captcha is "1") and the cool-down, then "sends"
     * a 4-digit code to the phone.
     */
    static Reply smsCaptcha(Request r) {
        if (!StartEndpoints.ownSigned(r)) return StartEndpoints.signError();
        String phone = r.param("phone_num");
        if (!isPhone(phone)) return fail(10507, "手机号格式不正确");
        if (!"1".equals(StartEndpoints.config.get("app_sms_ignore_image_captcha"))) {
            String expected = captchas.get(r.param("image_ticket"));
            if (expected == null || !expected.equalsIgnoreCase(r.param("image_captcha"))) return fail(10508, "图片验证码错误");
            captchas.remove(r.param("image_ticket"));
        }
        Long sentAt = smsSentAt.get(phone);
        if (sentAt != null && System.currentTimeMillis() - sentAt < smsCooldown * 1000L) return fail(10509, "发送过于频繁");
        smsSentAt.put(phone, System.currentTimeMillis());
        smsCodes.put(phone, digits(4));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("cd_time", smsCooldown);
        return ok(data);
    }

    /**
     * POST dortetixBet/phoneLogin (device_id, phone_num, sms_captcha): the phone's user; a phone
     * new to the server is bound to the device's current user. A device whose user has a phone
     * logs in with that phone only (10505).
     */
    static Reply phoneLogin(Request r) {
        if (!StartEndpoints.ownSigned(r)) return StartEndpoints.signError();
        String phone = r.param("phone_num");
        if (!isPhone(phone)) return fail(10507, "手机号格式不正确");
        String code = smsCodes.get(phone);
        if (code == null || !code.equals(r.param("sms_captcha"))) return fail(10506, "短信验证码错误");
        String deviceId = r.param("device_id");
        User deviceUser = current(deviceId);
        if (!deviceUser.phone.isEmpty() && !deviceUser.phone.equals(phone)) {
            return fail(10505, "此手机号非本游戏绑定手机号");
        }
        smsCodes.remove(phone);
        User user = usersByPhone.get(phone);
        if (user == null) {
            user = deviceUser;
            user.phone = phone;
            usersByPhone.put(phone, user);
        }
        return login(user, deviceId);
    }

    /**
     * POST dortetixBet/wxLogin (device_id, code): the code stands for the WeChat account it was
     * issued for (its open id is derived from it); an account new to the server is bound to the
     * device's user, unless that user has another one (10504).
     */
    static Reply wxLogin(Request r) {
        if (!StartEndpoints.ownSigned(r)) return StartEndpoints.signError();
        if (r.param("code").isEmpty()) return fail(10510, "code missing");
        String openId = wxOpenId(r.param("code"));
        String deviceId = r.param("device_id");
        User deviceUser = current(deviceId);
        if (!deviceUser.wxOpenId.isEmpty() && !deviceUser.wxOpenId.equals(openId)) {
            return fail(10504, "此微信非本游戏绑定微信");
        }
        User user = usersByWx.get(openId);
        if (user == null) {
            user = deviceUser;
            user.wxOpenId = openId;
            usersByWx.put(openId, user);
        }
        return login(user, deviceId);
    }

    /** POST appBet/logout (device_id): the device is logged out until its next phone or WeChat login. */
    static Reply logout(Request r) {
        if (!StartEndpoints.ownSigned(r)) return StartEndpoints.signError();
        if (r.param("device_id").isEmpty()) return fail(1, "device_id missing");
        loggedOut.add(r.param("device_id"));
        return ok("");
    }

    /**
     * POST fcm/gameTime (token): the user's play-time state as TimeOutHandler reads it: gameTime
     * (the daily limit in minutes, 0 for an adult), isTimeOut, verifyStatus (1 once real-named).
     * A minor is timed out from 22:00 to 08:00 (server time) and past the limit; an unverified user
     * past the limit.
     */
    static Reply gameTime(Request r) {
        if (!StartEndpoints.ownSigned(r)) return StartEndpoints.signError();
        User user = StartEndpoints.usersByToken.get(r.param("token"));
        if (user == null) return fail(1, "token invalid");
        return ok(playTime(user));
    }

    /**
     * POST fcm/realName (token, real_name, id_card): a name of 2-10 Chinese characters and an
     * 18-character ID card number with a valid check digit verify the user; the reply is the new
     * play-time state.
     */
    static Reply realName(Request r) {
        if (!StartEndpoints.ownSigned(r)) return StartEndpoints.signError();
        User user = StartEndpoints.usersByToken.get(r.param("token"));
        if (user == null) return fail(1, "token invalid");
        if (!r.param("real_name").matches("[\\u4e00-\\u9fa5]{2,10}")) return fail(10601, "姓名不正确");
        if (!validIdCard(r.param("id_card"))) return fail(10602, "身份证号码不正确");
        realNames.put(user.uid, r.param("id_card").toUpperCase());
        return ok(playTime(user));
    }

    static Map<String, Object> playTime(User user) {
        String idCard = realNames.get(user.uid);
        boolean adult = idCard != null && age(idCard) >= 18;
        int played = playedMinutes.containsKey(user.uid) ? playedMinutes.get(user.uid) : 0;
        int hour = LocalTime.now().getHour();
        boolean timeOut = !adult && (played >= dailyLimit || idCard != null && (hour >= 22 || hour < 8));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("gameTime", adult ? 0 : dailyLimit);
        data.put("isTimeOut", timeOut);
        data.put("verifyStatus", idCard != null ? 1 : 0);
        return data;
    }

    /** GB 11643: 17 digits, then the check digit (0-9 or X) of their weighted sum. */
    static boolean validIdCard(String id) {
        if (!id.matches("[0-9]{17}[0-9Xx]")) return false;
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * weights[i];
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    static int age(String idCard) {
        try {
            LocalDate birth = LocalDate.parse(idCard.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            return Period.between(birth, LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The user's session as the login tasks read it (the token under "", as in deviceLogin). */
    static Reply login(User user, String deviceId) {
        sessions.put(deviceId, user);
        loggedOut.remove(deviceId);
        return ok(StartEndpoints.sessionData(user));
    }

    /** The openid WeChat gives for a login code (the same for the own server and the SDK's WeChat login). */
    static String wxOpenId(String code) {
        return "wx_" + hash("MD5", code).substring(0, 16);
    }

    static boolean isPhone(String phone) {
        return phone.matches("1[3-9][0-9]{9}");
    }

    /** Every value of the form field name, in the order sent (the form map keeps only the last). */
    static List<String> values(Request r, String name) {
        List<String> values = new ArrayList<>();
        for (String pair : r.body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq >= 0 && GameServer.decode(pair.substring(0, eq)).equals(name)) {
                values.add(GameServer.decode(pair.substring(eq + 1)));
            }
        }
        return values;
    }

    static String digits(int count) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < count; i++) code.append(random.nextInt(10));
        return code.toString();
    }

    /** 3x5 pixel glyphs of 0-9, one row of 3 bits per entry. */
    private static final int[][] GLYPHS = {
            {7, 5, 5, 5, 7}, {2, 6, 2, 2, 7}, {7, 1, 7, 4, 7}, {7, 1, 7, 1, 7}, {5, 5, 7, 1, 1},
            {7, 4, 7, 1, 7}, {7, 4, 7, 5, 7}, {7, 1, 2, 2, 2}, {7, 5, 7, 5, 7}, {7, 5, 7, 1, 7}};

    /** The code's digits, dark on light, 6 px a glyph pixel, as a PNG. */
    static byte[] png(String code) throws IOException {
        int scale = 6;
        BufferedImage image = new BufferedImage((code.length() * 4 + 1) * scale, 7 * scale, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) image.setRGB(x, y, 0xEEEEEE);
        }
        for (int i = 0; i < code.length(); i++) {
            int[] glyph = GLYPHS[code.charAt(i) - '0'];
            for (int row = 0; row < 5; row++) {
                for (int col = 0; col < 3; col++) {
                    if ((glyph[row] >> (2 - col) & 1) == 0) continue;
                    for (int dx = 0; dx < scale; dx++) {
                        for (int dy = 0; dy < scale; dy++) {
                            image.setRGB((1 + i * 4 + col) * scale + dx, (1 + row) * scale + dy, 0x1E3A5F);
                        }
                    }
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
