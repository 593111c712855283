package stubs.server;

import static stubs.server.GameServer.fail;
import static stubs.server.GameServer.handle;
import static stubs.server.GameServer.ok;
import static stubs.server.StartEndpoints.sdkSigned;
import static stubs.server.StartEndpoints.signError;
import static stubs.server.StartEndpoints.signed;
import static stubs.server.StartEndpoints.userInfo;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import stubs.server.GameServer.Reply;
import stubs.server.GameServer.Request;
import stubs.server.StartEndpoints.User;

/**
 * STAND-IN endpoints of the login SDK's server beyond the start's: the picture code and
 * the SMS code, phone login and its registration check, account login and register, bind phone,
 * real name and the sub-game login. Every request is checked against the SDK signature
 * (StartEndpoints.sdkSigned). Phones, id cards and names arrive encrypted as the SDK sends them
 * (AES of phoneKey, Base64) and users keep their phone that way, as the SDK reads it back.
 * Codes and accounts live in the static maps below; tests read the codes from there.
 */
public final class SdkEndpoints {

    /** The AES key of the SDK's encrypted fields (common.tools.ToolUtils / SdkSession). */
    public static String phoneKey = "YOUR_SECRET_KEY_";
    /** When true, an SMS code is sent only with a valid picture code (else code 102). */
    public static boolean smsNeedsImageCode = true;
    /** Picture codes by uuid, SMS codes by plain phone. */
    public static final Map<String, String> imageCodes = new ConcurrentHashMap<>();
    public static final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** Account users by name, with their password hash as the SDK sends it. */
    public static final Map<String, User> accounts = new ConcurrentHashMap<>();
    public static final Map<String, String> passwords = new ConcurrentHashMap<>();

    private SdkEndpoints() {
    }

    static void register() {
        StartEndpoints.sdkConfig.put("userAgreement", "用户协议 (stand-in)");
        StartEndpoints.sdkConfig.put("privacyAgreement", "隐私政策 (stand-in)");
        handle("/api/imgCaptcha", r -> signed(r, SdkEndpoints::imageCaptcha));
        handle("/api/sendCaptcha", r -> signed(r, SdkEndpoints::sendCaptcha));
        handle("/api/phoneLogin", r -> signed(r, SdkEndpoints::phoneLogin));
        handle("/api/getUserRegisterInfo/*", r -> signed(r, SdkEndpoints::registerInfo));
        handle("/api/deviceLogin", r -> signed(r, SdkEndpoints::accountLogin));
        handle("/api/deviceRegister", r -> signed(r, SdkEndpoints::accountRegister));
        handle("/api/bindPhone", r -> signed(r, SdkEndpoints::bindPhone));
        handle("/api/verifyIdCard", r -> signed(r, SdkEndpoints::verifyIdCard));
        handle("/api/gameLogin", r -> signed(r, SdkEndpoints::gameLogin));
    }

    /** GET /api/imgCaptcha: {uuid, img}: a PNG of 4 new digits (Base64), kept under the uuid. */
    static Reply imageCaptcha(Request r) throws Exception {
        String code = LoginEndpoints.digits(4);
        String uuid = java.util.UUID.randomUUID().toString();
        imageCodes.put(uuid, code);
        BufferedImage image = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 40);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 24));
        g.drawString(code, 18, 28);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("uuid", uuid);
        data.put("img", Base64.getEncoder().encodeToString(png.toByteArray()));
        return ok(data);
    }

    /** POST /api/sendCaptcha (phone, type, uuid, code): a new 4-digit SMS code for the phone. */
    static Reply sendCaptcha(Request r) {
        String phone = decrypt(r.param("phone"));
        if (!LoginEndpoints.isPhone(phone)) return fail(1, "手机号格式不正确");
        if (smsNeedsImageCode) {
            String expected = imageCodes.remove(r.param("uuid"));
            if (expected == null || !expected.equalsIgnoreCase(r.param("code"))) return fail(102, "请输入图形验证码");
        }
        smsCodes.put(phone, LoginEndpoints.digits(4));
        return ok("");
    }

    /** POST /api/phoneLogin (phone, code): the phone's user (made on its first login). */
    static Reply phoneLogin(Request r) {
        String phone = decrypt(r.param("phone"));
        if (!useSmsCode(phone, r.param("code"))) return fail(1, "验证码错误");
        User user = StartEndpoints.user("phone:" + phone);
        user.phone = r.param("phone");
        user.loginTime = System.currentTimeMillis();
        return ok(userInfo(user, r));
    }

    /** GET /api/getUserRegisterInfo/{phone}: "1" when the phone has a user, else "0". */
    static Reply registerInfo(Request r) {
        return ok(StartEndpoints.usersByDevice.containsKey("phone:" + r.param("phone")) ? "1" : "0");
    }

    /** POST /api/deviceLogin (username, password hash). */
    static Reply accountLogin(Request r) {
        User user = accounts.get(r.param("username"));
        if (user == null || !r.param("password").equals(passwords.get(user.username))) return fail(1, "账号或密码错误");
        user.loginTime = System.currentTimeMillis();
        return ok(userInfo(user, r));
    }

    /** POST /api/deviceRegister (username, password, confirmPassword hashes): a new account user. */
    static Reply accountRegister(Request r) {
        String name = r.param("username");
        if (!name.matches("[a-zA-Z][a-zA-Z0-9]{5,19}")) return fail(1, "账号格式不正确");
        if (!r.param("password").equals(r.param("confirmPassword"))) return fail(1, "两次密码需一致");
        if (accounts.containsKey(name)) return fail(1, "账号已存在");
        User user = StartEndpoints.user("account:" + name);
        user.username = name;
        accounts.put(name, user);
        passwords.put(name, r.param("password"));
        return ok(userInfo(user, r));
    }

    /** POST /api/bindPhone (captcha, phone) for the user of the headers accessToken/uid. */
    static Reply bindPhone(Request r) {
        User user = headerUser(r);
        if (user == null) return fail(401, "token invalid");
        String phone = decrypt(r.param("phone"));
        if (!useSmsCode(phone, r.param("captcha"))) return fail(1, "验证码错误");
        user.phone = r.param("phone");
        return ok(userInfo(user, r));
    }

    /**
     * POST /api/verifyIdCard (idCard, realName, uid): the id card's birth date gives the status,
     * 1 under 18 years, else 2.
     */
    static Reply verifyIdCard(Request r) {
        User user = headerUser(r);
        if (user == null) return fail(401, "token invalid");
        String idCard = decrypt(r.param("idCard"));
        if (!idCard.matches("\\d{17}[0-9Xx]") || decrypt(r.param("realName")).isEmpty()) return fail(1, "身份信息不正确");
        LocalDate birth;
        try {
            birth = LocalDate.parse(idCard.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
        } catch (Exception e) {
            return fail(1, "身份信息不正确");
        }
        user.verifyStatus = Period.between(birth, LocalDate.now()).getYears() < 18 ? 1 : 2;
        return ok(userInfo(user, r));
    }

    /** POST /api/gameLogin (token, uid, gameId): the user, as the sub game's player. */
    static Reply gameLogin(Request r) {
        User user = StartEndpoints.usersByToken.get(r.param("token"));
        if (user == null || !String.valueOf(user.uid).equals(r.param("uid"))) return fail(401, "token invalid");
        return ok(userInfo(user, r));
    }

    static User headerUser(Request r) {
        User user = StartEndpoints.usersByToken.get(r.header("accessToken"));
        return user != null && String.valueOf(user.uid).equals(r.header("uid")) ? user : null;
    }

    private static boolean useSmsCode(String phone, String code) {
        String expected = smsCodes.get(phone);
        if (expected == null || !expected.equals(code)) return false;
        smsCodes.remove(phone);
        return true;
    }

    /** The plain text of an encrypted field; "" when it does not decrypt. */
    static String decrypt(String value) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(phoneKey.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(value)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
