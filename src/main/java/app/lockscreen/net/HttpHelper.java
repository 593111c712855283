package app.lockscreen.net;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.android.volley.toolbox.StringRequest;

import lib.news.feed.callback.ResultCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * The lock-screen news and ad requests: a form POST through one shared Volley queue. The reply
 * text reaches the callback's onResponse on the main thread; a failure reaches onError with the
 * HTTP status (or "-1" without one) and the error's message. The queue also loads the feed's pictures.
 */
public final class HttpHelper {
    private static HttpHelper instance;
    public final RequestQueue queue;

    private HttpHelper(Context context) {
        // Volley.newRequestQueue would also reach for the Apache HTTP client, which API 28+ lacks.
        queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
        queue.start();
    }

    public static synchronized HttpHelper get(Context context) {
        if (instance == null) {
            instance = new HttpHelper(context);
        }
        return instance;
    }

    /** Posts params to url; tag marks the request (e.g. the asking screen) in the queue. */
    public void post(int tag, String url, final HashMap<String, String> params, final ResultCallback callback) {
        StringRequest request = new StringRequest(StringRequest.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                callback.onResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse response = error.networkResponse;
                callback.onError(response == null ? "-1" : String.valueOf(response.statusCode), error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley refuses a null value (NewsPresenter sends appver null for an empty version): it goes as "".
                Map<String, String> form = new HashMap<>();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    form.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                }
                return form;
            }
        };
        request.setTag(tag);
        request.setShouldCache(false);
        queue.add(request);
    }
}
