package stubs.server;

import static stubs.server.GameServer.fail;
import static stubs.server.GameServer.handle;
import static stubs.server.GameServer.hash;
import static stubs.server.GameServer.ok;
import static stubs.server.StartEndpoints.sdkSigned;
import static stubs.server.StartEndpoints.signError;
import static stubs.server.StartEndpoints.toInt;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

import stubs.server.GameServer.Reply;
import stubs.server.GameServer.Request;
import stubs.server.StartEndpoints.User;

/**
 * STAND-IN endpoints of payment: the SDK server's pay config, WeChat / Alipay / QR
 * orders, order status and the order pages, and the own server's WeChat / Alipay unified orders.
 * Billing is not rebuilt: an order stays unpaid (status 0) until a test's own call to
 * {@link #markPaid}. A QR code's order is placed only when the code is paid: until then, and
 * while the code is valid ({@link #expiryMillis}), its status query answers "not paid yet"
 * (code 1), which keeps the QR dialog polling; after that it answers status 0, which the dialog
 * shows as an expired code. Orders live in {@link #orders} in memory.
 */
public final class PayEndpoints {

    /** The pay config of every game (GET /api/config/getPayConfigByGameId/{gid}); tests change it. */
    public static final Map<String, Object> payConfig = new ConcurrentHashMap<>();
    /** Orders by oid, each as Order.parse reads it (own-server orders with their form fields). */
    public static final Map<String, Map<String, Object>> orders = new ConcurrentHashMap<>();
    public static long expiryMillis = 5 * 60 * 1000;
    private static final Set<String> qrCodes = ConcurrentHashMap.newKeySet();

    private static final AtomicLong nextOid = new AtomicLong(System.currentTimeMillis());

    static {
        payConfig.put("aliWithdrawal", 1);
        payConfig.put("wxWithdrawal", 1);
        payConfig.put("aliScanWithdrawal", 1);
        payConfig.put("wxScanWithdrawal", 1);
        payConfig.put("unAuth", 0);
    }

    private PayEndpoints() {
    }

    static void register() {
        handle("/api/config/getPayConfigByGameId/*", r -> sdkSigned(r) ? ok(payConfig) : signError());
        handle("/api/recharge/wx", r -> sdkSigned(r) ? sdkOrder(r, "微信支付") : signError());
        handle("/api/recharge/ali", r -> sdkSigned(r) ? sdkOrder(r, "支付宝支付") : signError());
        handle("/api/pay/getQrImage", r -> sdkSigned(r) ? sdkOrder(r, "QR") : signError());
        handle("/api/order/page", r -> sdkSigned(r) ? orderPage(r) : signError());
        handle("/api/order/*", r -> sdkSigned(r) ? order(r) : signError());
        handle("/api/v1/weixin/payUnifiedOrder", r -> ownOrder(r, true));
        handle("/api/v1/alipay/payUnifiedOrder", r -> ownOrder(r, false));
    }

    /** A test's own call: the order is paid now (a billing answer the stand-in never gives by itself). */
    public static void markPaid(String oid) {
        Map<String, Object> order = orders.get(oid);
        order.put("status", 1);
        order.put("payTime", System.currentTimeMillis());
    }

    /** An unpaid QR code that is still valid: no order yet. */
    static boolean waitingQr(Map<String, Object> order) {
        return qrCodes.contains(order.get("oid")) && order.get("status").equals(0)
                && System.currentTimeMillis() - (Long) order.get("createTime") <= expiryMillis;
    }

    private static Map<String, Object> newOrder(int uid, int fee, String payType) {
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("oid", String.valueOf(nextOid.incrementAndGet()));
        order.put("uid", uid);
        order.put("orderFee", fee);
        order.put("realFee", fee);
        order.put("createTime", System.currentTimeMillis());
        order.put("payTime", 0L);
        order.put("status", 0);
        order.put("delTag", 0);
        order.put("payType", payType);
        return order;
    }

    /**
     * POST /api/recharge/wx|ali, /api/pay/getQrImage (JSON: content, extra, gameId, orderFee,
     * productId, roleId, serverId, subject, currencyType, payType) for the user of the headers:
     * a new unpaid order and what its pay method needs (WeChat's PayReq fields, Alipay's order
     * string, a QR code PNG).
     */
    static Reply sdkOrder(Request r, String payType) throws Exception {
        User user = SdkEndpoints.headerUser(r);
        if (user == null) return fail(401, "token invalid");
        int fee = toInt(r.param("orderFee"));
        if (fee <= 0) return fail(1, "充值金额不能小于等于0");
        if (r.param("subject").isEmpty()) return fail(1, "subject 不能为空");
        if (payType.equals("QR")) {
            payType = Integer.valueOf(1).equals(payConfig.get("wxScanWithdrawal")) ? "微信扫码" : "阿里扫码";
        }
        Map<String, Object> order = newOrder(user.uid, fee, payType);
        order.put("billId", "B" + order.get("oid"));
        order.put("channelId", toInt(r.header("channelId")));
        order.put("gameId", toInt(r.param("gameId")));
        order.put("serverId", toInt(r.param("serverId")));
        order.put("roleId", toInt(r.param("roleId")));
        for (String key : new String[] {"productId", "subject", "content", "extra"}) order.put(key, r.param(key));
        String oid = (String) order.get("oid");
        orders.put(oid, order);
        if (payType.endsWith("扫码")) qrCodes.add(oid);

        Map<String, Object> data = new LinkedHashMap<>();
        if (payType.equals("微信支付")) {
            data.put("order", order);
            data.put("content", wechatPayReq(oid));
        } else if (payType.equals("支付宝支付")) {
            data.put("order", order);
            data.put("content", alipayOrderString(oid, fee, r.param("subject")));
        } else {
            data.put("imge", qrPng(r.base + "/pay/qr/" + oid));
            data.put("oid", oid);
        }
        return ok(data);
    }

    /** The PayReq fields WeChat needs, signed as WeChat's own MD5 sign (key: a stand-in secret). */
    static Map<String, Object> wechatPayReq(String oid) {
        Map<String, Object> req = new LinkedHashMap<>();
        req.put("appId", "wx0standin00pay0");
        req.put("partnerId", "1900000109");
        req.put("prepayId", "wx" + oid);
        req.put("nonceStr", UUID.randomUUID().toString().replace("-", ""));
        req.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        req.put("packageValue", "Sign=WXPay");
        req.put("sign", hash("MD5", "appid=" + req.get("appId") + "&noncestr=" + req.get("nonceStr") + "&package=Sign=WXPay&partnerid="
                + req.get("partnerId") + "&prepayid=" + req.get("prepayId") + "&timestamp=" + req.get("timeStamp") + "&key=standin").toUpperCase());
        return req;
    }

    /** An order string in Alipay's app-pay form (URL-encoded fields, sign last). */
    static String alipayOrderString(String oid, int fen, String subject) throws Exception {
        String biz = "{\"out_trade_no\":\"" + oid + "\",\"total_amount\":\"" + BigDecimal.valueOf(fen, 2).toPlainString()
                + "\",\"subject\":" + GameServer.toJson(subject) + ",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
        String fields = "app_id=2021000000000000&biz_content=" + URLEncoder.encode(biz, "UTF-8")
                + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp="
                + System.currentTimeMillis() / 1000 + "&version=1.0";
        return fields + "&sign=" + hash("SHA-256", fields);
    }

    /** A QR code of text as a PNG (Base64). */
    static String qrPng(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 160, 160);
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_BYTE_BINARY);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) image.setRGB(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return Base64.getEncoder().encodeToString(png.toByteArray());
    }

    /** GET /api/order/{oid}: the user's order. */
    static Reply order(Request r) {
        User user = SdkEndpoints.headerUser(r);
        if (user == null) return fail(401, "token invalid");
        Map<String, Object> order = orders.get(r.path.substring("/api/order/".length()));
        if (order == null || !order.get("uid").equals(user.uid)) return fail(1, "订单不存在");
        if (waitingQr(order)) return fail(1, "等待扫码支付");
        return ok(order);
    }

    /** GET /api/order/page (pageNum from 1, pageSize): the user's SDK orders, newest first (QR codes once paid or expired). */
    static Reply orderPage(Request r) {
        User user = SdkEndpoints.headerUser(r);
        if (user == null) return fail(401, "token invalid");
        int pageNum = Math.max(1, toInt(r.param("pageNum")));
        int pageSize = Math.max(1, toInt(r.param("pageSize")));
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> order : orders.values()) {
            if (order.get("uid").equals(user.uid) && order.containsKey("billId") && !waitingQr(order)) mine.add(order);
        }
        mine.sort((a, b) -> Long.compare((Long) b.get("createTime"), (Long) a.get("createTime")));
        int total = mine.size();
        int pages = (total + pageSize - 1) / pageSize;
        List<Map<String, Object>> list = pageNum > pages ? new ArrayList<>()
                : mine.subList((pageNum - 1) * pageSize, Math.min(total, pageNum * pageSize));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("size", list.size());
        data.put("pageNum", pageNum);
        data.put("pages", pages);
        data.put("pageSize", pageSize);
        data.put("prePage", pageNum - 1);
        data.put("nextPage", pageNum < pages ? pageNum + 1 : 0);
        data.put("total", total);
        data.put("list", list);
        return ok(data);
    }

    /**
     * POST weixin|alipay/payUnifiedOrder (game_id, token, goods_id, goods_name, buy_num, pay_money,
     * role_id, server_type, pass_through): a new unpaid order of the token's user; WeChat's PayReq
     * fields (lowercase keys, as the own server sends them) or Alipay's order string.
     */
    static Reply ownOrder(Request r, boolean wechat) throws Exception {
        User user = StartEndpoints.usersByToken.get(r.param("token"));
        if (user == null) return fail(1, "token invalid");
        int fee = toInt(r.param("pay_money"));
        if (fee <= 0) return fail(1, "金额错误");
        Map<String, Object> order = newOrder(user.uid, fee, wechat ? "微信支付" : "支付宝支付");
        for (String key : new String[] {"game_id", "goods_id", "goods_name", "buy_num", "role_id", "server_type", "pass_through"}) {
            order.put(key, r.param(key));
        }
        String oid = (String) order.get("oid");
        orders.put(oid, order);
        Map<String, Object> data = new LinkedHashMap<>();
        if (wechat) {
            Map<String, Object> req = wechatPayReq(oid);
            data.put("appid", req.get("appId"));
            data.put("partnerid", req.get("partnerId"));
            data.put("prepayid", req.get("prepayId"));
            data.put("package", req.get("packageValue"));
            data.put("noncestr", req.get("nonceStr"));
            data.put("timestamp", req.get("timeStamp"));
            data.put("sign", req.get("sign"));
        } else {
            String name = r.param("goods_name").isEmpty() ? "goods " + r.param("goods_id") : r.param("goods_name");
            data.put("orderInfo", alipayOrderString(oid, fee, name));
        }
        return ok(data);
    }
}
