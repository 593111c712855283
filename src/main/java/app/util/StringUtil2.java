package app.util;

import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import org.json.JSONException;

import app.bridge.JsCallbacks;
import common.tools.ToolUtils;

/**
 * String building for messages, paths and JSON replies, the signed JSON body of the SDK's POST_RAW
 * requests, and the error reply of a bridge handler whose JSON argument did not parse.
 * Builders append the way "+" does, so a null part shows as "null".
 */
public class StringUtil2 {

    // --- a StringBuilder that starts with the given text ---

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder().append(start);
    }

    public static StringBuilder builder(String start) {
        return newBuilder(start);
    }

    public static StringBuilder builderOf(String start) {
        return newBuilder(start);
    }

    public static StringBuilder startText(String start) {
        return newBuilder(start);
    }

    public static StringBuilder start(String start) {
        return newBuilder(start);
    }

    public static StringBuilder completePrefix(String start) {
        return newBuilder(start);
    }

    // --- a StringBuilder holding a + b ---

    public static StringBuilder concatToBuilder(String a, String b) {
        return new StringBuilder().append(a).append(b);
    }

    public static StringBuilder concatParams(String a, String b) {
        return concatToBuilder(a, b);
    }

    // --- a StringBuilder holding a + n + b, e.g. {"currentLocation":123,"fileSize": ---

    public static StringBuilder newBuilderWithLong(String a, long n, String b) {
        return new StringBuilder().append(a).append(n).append(b);
    }

    public static StringBuilder builderWithLong(String a, long n, String b) {
        return newBuilderWithLong(a, n, b);
    }

    public static StringBuilder progressPrefix(String a, long n, String b) {
        return newBuilderWithLong(a, n, b);
    }

    // --- plain concatenation to a String ---

    public static String concat(String a, String b) {
        return a + b;
    }

    public static String ensureQuery(String url, String separator) {
        return url + separator;
    }

    public static String joinPath(String dir, String name) {
        return dir + name;
    }

    public static String concat(String a, String b, String c) {
        return a + b + c;
    }

    public static String concat3(String a, String b, String c) {
        return a + b + c;
    }

    public static String concat(String a, int n, String b) {
        return a + n + b;
    }

    // --- the given builder plus the parts, as a String ---

    public static String concat(StringBuilder sb, String a, String b) {
        return sb.append(a).append(b).toString();
    }

    public static String joinPath(StringBuilder sb, String a, String b) {
        return concat(sb, a, b);
    }

    public static String buildString(StringBuilder sb, String a, String b) {
        return concat(sb, a, b);
    }

    public static String buildPath(StringBuilder sb, String a, String b) {
        return concat(sb, a, b);
    }

    public static String wrapParams(StringBuilder sb, String a, String b) {
        return concat(sb, a, b);
    }

    public static String joinToString(StringBuilder sb, String a, String b, String c) {
        return sb.append(a).append(b).append(c).toString();
    }

    public static String appendFields(StringBuilder sb, String a, String b, String c) {
        return joinToString(sb, a, b, c);
    }

    public static String appendIntToString(StringBuilder sb, int n, String a) {
        return sb.append(n).append(a).toString();
    }

    public static String finish(StringBuilder sb, int n, String a) {
        return appendIntToString(sb, n, a);
    }

    // --- reply to the page when a handler's JSON argument does not parse ---

    /**
     * Answers the callback registered under name with the code and the exception's message.
     */
    public static void reportError(JSONException e, String name, int code, boolean finished) {
        JsCallbacks.invokeCallback(name, code, String.valueOf(e.getMessage()), finished);
    }

    public static void reportException(JSONException e, String name, int code, boolean finished) {
        reportError(e, name, code, finished);
    }

    public static void handleJsonError(JSONException e, String name, int code, boolean finished) {
        reportError(e, name, code, finished);
    }

    // --- SDK requests ---

    /**
     * Adds a random nonce and the time in milliseconds to body, the signature of signed
     * (ToolUtils.sign) to out, and returns out as JSON. Callers pass one map for all three, so the
     * sign covers the nonce and ts but not itself.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static String buildSignedBody(Map body, String nonceKey, String tsKey, Map signed, String signKey, Map out) {
        body.put(nonceKey, UUID.randomUUID().toString());
        body.put(tsKey, System.currentTimeMillis());
        out.put(signKey, ToolUtils.sign(signed));
        return ToolUtils.toJson(out);
    }

    @SuppressWarnings("rawtypes")
    public static String buildSignedJson(Map body, String nonceKey, String tsKey, Map signed, String signKey, Map out) {
        return buildSignedBody(body, nonceKey, tsKey, signed, signKey, out);
    }

    @SuppressWarnings("rawtypes")
    public static String signParams(Map body, String nonceKey, String tsKey, Map signed, String signKey, Map out) {
        return buildSignedBody(body, nonceKey, tsKey, signed, signKey, out);
    }

    /**
     * Puts params into the request's params map and returns headers as the request's header map
     * (values as text).
     */
    public static WeakHashMap<String, String> buildHeaders(Map<String, Object> requestParams, Map<String, ?> params, Map<String, ?> headers) {
        requestParams.putAll(params);
        WeakHashMap<String, String> result = new WeakHashMap<>();
        for (Map.Entry<String, ?> entry : headers.entrySet()) {
            result.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return result;
    }

    public static WeakHashMap<String, String> buildParams(Map<String, Object> requestParams, Map<String, ?> params, Map<String, ?> headers) {
        return buildHeaders(requestParams, params, headers);
    }

    public static WeakHashMap<String, String> prepareParams(Map<String, Object> requestParams, Map<String, ?> params, Map<String, ?> headers) {
        return buildHeaders(requestParams, params, headers);
    }

    public static WeakHashMap<String, String> mergeParams(Map<String, Object> requestParams, Map<String, ?> params, Map<String, ?> headers) {
        return buildHeaders(requestParams, params, headers);
    }
}
