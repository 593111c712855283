/*
 * Adds session identity headers (access token, uid, game id, channel id and unique code) and then
 * any extra headers to each outgoing OkHttp request, and passes the rebuilt request down the
 * chain. A missing token or a uid of zero or less is only logged, and the request is still sent.
 */
package app.net.intercept;

import android.text.TextUtils;

import common.tools.ToolUtils;

import app.pay.SdkSession;

import java.io.IOException;
import java.util.WeakHashMap;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 自定义请求头拦截器
 */

public class HeaderInterceptor implements Interceptor {

    /**
     * Holds the same map object the caller passed in, and its entries are read on every intercept,
     * so changes made after construction still reach later requests.
     */
    public WeakHashMap<String, String> extraHeaders;

    public HeaderInterceptor(WeakHashMap<String, String> extraHeaders) {
        this.extraHeaders = extraHeaders;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        request.url().newBuilder();
        String accessToken = SdkSession.getInstance().getAccessToken();
        int uid = SdkSession.getInstance().getUid();
        // addHeader appends rather than replaces, so any same-named header already on the request
        // stays alongside this one.
        builder.addHeader("accessToken", accessToken);
        builder.addHeader("uid", String.valueOf(uid));
        builder.addHeader("gid", SdkSession.getInstance().getKeGameId());
        builder.addHeader("channelId", String.valueOf(SdkSession.getInstance().initParameter.channelId));
        builder.addHeader("uniqueCode", SdkSession.getInstance().getUniqueCode());

        if (TextUtils.isEmpty(accessToken)) {
            ToolUtils.log("accessToken is null,请登录");
        }
        if (uid <= 0) {
            ToolUtils.log("uid 错误,请登录");
        }
        // Extra headers are added after the session headers, so reusing one of those names sends
        // both values.
        if (extraHeaders != null && extraHeaders.size() > 0) {
            for (String key : extraHeaders.keySet()) {
                builder.addHeader(key, extraHeaders.get(key)).build();
            }
        }

        return chain.proceed(builder.build());
    }

}
