package app.login2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;

import common.tools.ToolUtils;

/**
 * Builds the form body of an own-server request (HttpUtil.post) from a list of "name=value"
 * entries: add each field, then addCommonParams and addSign for a signed request, then build.
 */
public class RequestParams {

    /** Adds the field name=value (the raw value; build encodes it). */
    public static void add(String name, String value, List<String> params) {
        params.add(name + "=" + value);
    }

    /** Adds the common field timestamp (Unix seconds) and sorts the fields by name, ready for addSign. */
    public static void addCommonParams(List<String> params) {
        add("timestamp", String.valueOf(System.currentTimeMillis() / 1000), params);
        Collections.sort(params);
    }

    /** Adds sign: the lowercase hex MD5 of the fields so far joined by "&" (raw values, in list order). */
    public static void addSign(List<String> params) {
        StringBuilder text = new StringBuilder();
        for (String param : params) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(param);
        }
        add("sign", ToolUtils.md5(text.toString()), params);
    }

    /** The fields as an application/x-www-form-urlencoded body: name=value joined by "&", values URL-encoded (UTF-8). */
    public static String build(List<String> params) {
        StringBuilder body = new StringBuilder();
        for (String param : params) {
            if (body.length() > 0) {
                body.append('&');
            }
            int eq = param.indexOf('=');
            body.append(param, 0, eq + 1);
            try {
                body.append(URLEncoder.encode(param.substring(eq + 1), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return body.toString();
    }

}
