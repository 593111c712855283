/*
 * Holds the settings for one API call (params, headers, an optional raw body or upload file, a
 * base URL override, timeouts and a loading flag) and sends it through a Retrofit ApiService
 * chosen by HttpMethod. Callers fill the fields, usually through configure, then call send, which
 * builds a new service through createService. GET, POST and DELETE params get a nonce, a timestamp
 * and a signature. The response text is read as a JSON envelope of code, message and data: code 0
 * converts data by callback.dataType and calls onSuccess, other codes call onFailure, and parse or
 * transport errors call onError, after which the loading indicator is hidden when showLoading is
 * set.
 */
package app.net.request;

import android.text.TextUtils;
import android.util.Log;

import common.tools.ToolUtils;

import app.net.intercept.HeaderInterceptor;
import app.net2.ApiService;
import app.net2.HttpMethod;
import app.net2.callback.ApiCallback;
import app.model.Order;
import app.model.OrderPage;
import app.model.PayConfig;
import app.model.UserInfo2;
import app.pay.SdkSession;
import app.loading.LoadingManager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.eldafen.nog_sdk.bean.gameuse.AppUpdataBean;

import retrofit2.Call;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import java.io.File;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求构造器
 */
public class HttpRequest {
    /**
     * Sent as query or form fields for GET, POST and DELETE; send also writes nonce, ts and sign
     * into this map.
     */
    public final WeakHashMap<String, Object> params = new WeakHashMap<>();
    /**
     * Handed by reference to HeaderInterceptor and read on every request the built client makes.
     */
    public final WeakHashMap<String, String> headers = new WeakHashMap<>();
    /**
     * Used only by POST_RAW and PUT_RAW.
     */
    public RequestBody body = null;
    /**
     * Used only by UPLOAD.
     */
    public File file;
    public String baseUrl;
    /**
     * Seconds; zero or less keeps the 10-second default set in createService.
     */
    public int connectTimeout;
    public int readTimeout;
    public boolean showLoading;

    public HttpRequest() {
    }

    /**
     * Builds a new Retrofit instance and OkHttp client on every call, so timeouts, base URL and
     * headers come from this object's current fields.
     */
    public final ApiService createService() {
        String baseUrl = SdkSession.getInstance().getBaseUrl();
        final Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(baseUrl);

        // The scalars converter turns response bodies into plain Strings, which matches the
        // Call<String> return types of ApiService.
        ScalarsConverterFactory converterFactory = ScalarsConverterFactory.create();
        builder.addConverterFactory(converterFactory);

        OkHttpClient.Builder okBuilder = new OkHttpClient.Builder();
        okBuilder.connectTimeout(10, TimeUnit.SECONDS);
        okBuilder.readTimeout(10, TimeUnit.SECONDS);
        // This replaces the base URL set above: the instance's own non-empty baseUrl wins over the
        // session's.
        if (!TextUtils.isEmpty(this.baseUrl))
            builder.baseUrl(this.baseUrl);
        else
            builder.baseUrl(SdkSession.getInstance().getBaseUrl());
        if (connectTimeout > 0)
            okBuilder.connectTimeout(connectTimeout, TimeUnit.SECONDS);
        if (readTimeout > 0)
            okBuilder.readTimeout(readTimeout, TimeUnit.SECONDS);
        HeaderInterceptor headerInterceptor = new HeaderInterceptor(headers);
        okBuilder.addInterceptor(headerInterceptor);
        builder.client(okBuilder.build());
        return builder.build().create(ApiService.class);
    }


    /**
     * params and headers must be non-null. Header values are turned into text with String.valueOf,
     * so a number 5 becomes "5" and a null value becomes "null".
     */
    public void configure(Map<String, Object> params, Map<String, ?> headers, RequestBody body, File file, String baseUrl, int connectTimeout, int readTimeout, boolean showLoading) {
        this.params.putAll(params);
        for (Map.Entry<String, ?> header : headers.entrySet()) this.headers.put(header.getKey(), String.valueOf(header.getValue()));
        this.body = body;
        this.file = file;
        this.baseUrl = baseUrl;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.showLoading = showLoading;
    }

    public void send(HttpMethod method, String url, final ApiCallback callback) {

        final ApiService api = createService();
        Call<String> call = null;

        // Only the map-based methods are signed; raw-body and upload requests send no nonce, ts or
        // sign.
        if (method == HttpMethod.GET || method == HttpMethod.POST || method == HttpMethod.DELETE) {
            params.put("nonce", UUID.randomUUID().toString());
            params.put("ts", System.currentTimeMillis());
            // The signature is computed before sign is put into the map, so it covers the caller's
            // params, nonce and ts but not itself.
            String sign = ToolUtils.sign(params);
            params.put("sign", sign);

            // Retrofit rejects null values in query and field maps, so nulls become empty strings
            // here, after the signature has already been computed.
            for (String key : params.keySet()) {
                if (params.get(key) == null) {
                    params.put(key, "");
                }
            }

            Log.e("number_one_game","请求参数:   "+ ToolUtils.mapToString(params));
        }
        switch (method) {
            case GET:
                call = api.get(url, params);
                break;
            case POST:
                call = api.postForm(url, params);
                break;
            case DELETE:
                call = api.delete(url, params);
                break;
            case POST_RAW:
                call = api.postBody(url, body);
                break;
            case PUT_RAW:
                call = api.putBody(url, body);
                break;
            case UPLOAD:
                // file must be set; it goes out as a multipart part named "file" carrying the
                // file's own name.
                RequestBody requestBody = RequestBody.create(MediaType.parse(MultipartBody.FORM.toString()), file);
                MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
                call = api.uploadFile(url, part);
                break;
            default:
                break;
        }

        // enqueue sends the call asynchronously, and the outcome arrives in one of the two methods
        // below.
        call.enqueue(new retrofit2.Callback<String>() {


            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                String json;

                // A response with an empty body and no error body falls through to the last
                // branch.
                if (response != null && !TextUtils.isEmpty(response.body())) {
                    json = response.body();
                    ToolUtils.log("接口信息：  "+response.toString());

                    try {
                        JSONObject jsonObject = new JSONObject(json);

                        // optInt returns 0 when "code" is absent, so an envelope without a code is
                        // treated as success.
                        int code = jsonObject.optInt("code");
                        String message = jsonObject.optString("message");
                        // optString yields "" when data is absent and the text form when data is
                        // an object or array, which is what the parse methods below receive.
                        String data = jsonObject.optString("data");
                        Object result = data;
                        if (code == 0) {

                            // Known model types use their own parse methods. For example, dataType
                            // PayConfig.class goes through PayConfig.parse(data), and any other
                            // type is read by Gson with dataType used as the target Type.
                            if (callback.dataType == String.class) {
                                result = data;
                            } else if (callback.dataType == UserInfo2.class) {
                                result = UserInfo2.parse(data);
                            } else if (callback.dataType == Order.class) {
                                result = Order.parse(data);
                            } else if (callback.dataType == OrderPage.class) {
                                result = OrderPage.parse(data);
                            } else if (callback.dataType == AppUpdataBean.class) {
                                result = AppUpdataBean.transformAppUpdataBean(data);
                            } else if (callback.dataType == PayConfig.class) {
                                result = PayConfig.parse(data);
                            } else {
                                result = new Gson().fromJson(data, (Type) callback.dataType);
                            }

                            callback.onSuccess(result, code, message);
                        } else {

                            // A non-zero code hands the raw data string to onFailure unconverted.
                            callback.onFailure(code, message, data);
                        }
                    } catch (Exception e) {
                        // This also catches exceptions thrown inside onSuccess or onFailure, so
                        // onError can follow an onSuccess call.
                        callback.onError(e);
                        ToolUtils.log("try异常:  " + e.toString());
                    }
                } else if (response != null && response.errorBody() != null) {

                    //获取错误信息
                    try {
                        // errorBody holds the body of a non-2xx response. If it is not JSON, the
                        // caller gets a fixed message and the real exception is only logged.
                        String errorBody = response.errorBody().string();
                        JSONObject object = new JSONObject(errorBody);

                        int code = object.optInt("code");
                        String message = object.optString("message");
                        String data = object.optString("data");
                        callback.onFailure(code, message, data);
                    } catch (Exception e) {
                        callback.onError(new Throwable("this is errorBody"));
                        ToolUtils.log("try异常:  " + e.toString());
                    }
                } else {
                    callback.onError(new Throwable("response is null or response.body() is null "));
                }


                // This runs after every branch, because exceptions thrown inside the callbacks are
                // caught above.
                if (showLoading) {
                    LoadingManager.getInstance().hide();
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable err) {
                // A null error is replaced so onError always receives an object.
                if (err == null) {
                    err = new Throwable();
                }

                // 按异常类型分类，目前各类型均不做额外处理
                if (err instanceof HttpException || err instanceof JsonParseException ||
                        err instanceof JSONException || err instanceof ParseException || err instanceof UnknownHostException
                        || err instanceof SocketTimeoutException) {

                } else if (err instanceof InterruptedException) {

                } else if ((err instanceof ConnectException) || (err instanceof SSLHandshakeException)) {

                } else if (err instanceof IllegalArgumentException) {

                } else {

                }

                // Every error type reaches onError unchanged; the classification above changes
                // nothing.
                callback.onError(err);

                if (showLoading) {
                    LoadingManager.getInstance().hide();
                }
            }

        });

    }
}
