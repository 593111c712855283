/*
 * Blocking HTTP helpers over HttpURLConnection; they do their network work on the calling thread.
 * openGetStream returns the raw stream of a GET. post adds a form-encoded content type and
 * delegates to postWithContentType, which resolves the URL, writes the body and decodes a 200
 * response through readStream. Failures come back as null for GET and as an empty string for POST
 * instead of being thrown, with stack traces printed. Each method first asks PatchProxy and
 * returns its result when the call is reported as supported.
 */
package app.net;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Reads the whole stream, decoded with charsetName. Returns "" for a null stream or a
     * read error; an unknown charset name throws UnsupportedEncodingException, an IOException, so
     * it also yields "".
     */
    public static String readStream(InputStream inputStream, String charsetName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inputStream, charsetName}, null, changeQuickRedirect, true, 1224, new Class[]{InputStream.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        String text = "";
        if (inputStream != null) {
            try {
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    buffer.toString();
                    byteArrayOutputStream.write(buffer, 0, read);
                }
                // Bytes are collected first and decoded once at the end, so a multi-byte character
                // split across two 1024-byte reads still decodes correctly.
                text = new String(byteArrayOutputStream.toByteArray(), charsetName);
                byteArrayOutputStream.flush();
                return text;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return text;
    }

    /**
     * Returns the stream only for HTTP 200. Any other status, a malformed URL or an I/O failure
     * gives null, so callers must check. The caller owns the returned stream and closes it. Only a
     * 10-second connect timeout is set.
     */
    public static InputStream openGetStream(String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 1221, new Class[]{String.class}, InputStream.class);
        if (result.isSupported) {
            return (InputStream) result.result;
        }
        try {
            HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setConnectTimeout(10000);
            if (httpURLConnection.getResponseCode() == 200) {
                return httpURLConnection.getInputStream();
            }
            return null;
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e2) {
            e2.printStackTrace();
            return null;
        }
    }

    /**
     * params is the request body and content is the charset name used to decode the response, not
     * a body. For example, LogoutTask passes appBet/logout, its body and utf-8.
     */
    public static String post(String url, String params, String content) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url, params, content}, null, changeQuickRedirect, true, 1222, new Class[]{String.class, String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return postWithContentType(url, params, content, "application/x-www-form-urlencoded");
    }

    public static String postWithContentType(String url, String params, String content, String contentType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url, params, content, contentType}, null, changeQuickRedirect, true, 1223, new Class[]{String.class, String.class, String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        StringBuffer append = new StringBuffer().append(params);
        try {
            // short or relative paths are resolved against the API base
            URL url2 = new URL(url.length() < 5 ? app.config.ServerSettings.url("api", "https://api.game.example") + "/api/v1/" + url : url.substring(0, 4).equals("http") ? url : app.config.ServerSettings.url("api", "https://api.game.example") + "/api/v1/" + url);
            // The body is encoded with the platform default charset, and Content-Length is the
            // byte count, not the character count.
            byte[] bytes = append.toString().getBytes();
            HttpURLConnection httpURLConnection = (HttpURLConnection) url2.openConnection();
            httpURLConnection.setConnectTimeout(10000);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setRequestProperty("Content-Type", contentType);
            httpURLConnection.setRequestProperty("Content-Length", String.valueOf(bytes.length));
            OutputStream outputStream = httpURLConnection.getOutputStream();
            outputStream.write(bytes, 0, bytes.length);
            outputStream.close();
            int responseCode = httpURLConnection.getResponseCode();
            // A non-200 status, a bad URL, an I/O error and a failed read inside readStream all
            // produce an empty string, so callers cannot tell these apart from an empty body.
            // LogoutTask's JSON parse then throws JSONException.
            if (responseCode == 200) {
                InputStream inputStream = httpURLConnection.getInputStream();
                String body = readStream(inputStream, content);
                inputStream.close();
                httpURLConnection.disconnect();
                return body;
            }
            Log.e("NetPostError", "url: " + url + "(" + responseCode + ")");
            return "";
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return "";
        } catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
            return "";
        } catch (IOException e3) {
            e3.printStackTrace();
            return "";
        }
    }
}
