/*
 * Started service that uploads a crash report and then ends its own process. onStartCommand reads
 * the report JSON and the request context from intent extras, adds a nonce, a timestamp and a
 * signature, and posts the result asynchronously to /api/log on the given base URL, sending the
 * context as headers. Each outcome it handles ends in killProcess: a parsed reply, an empty reply,
 * a network failure, or an exception while building the request.
 */
package com.eldafen.nog_sdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import app.util.StringUtil2;
import common.tools.ToolUtils;

import app.net2.ApiService;

import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class CrashService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, which the system passes when it restarts a sticky service, carries no
        // report, so nothing is uploaded.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        try {
            // Missing or empty string extras become empty strings and missing int extras become 0,
            // so the headers below never get a null value.
            final String crashInfo = TextUtils.isEmpty(intent.getStringExtra("crash_info")) ? "" : intent.getStringExtra("crash_info");
            final String baseUrl = TextUtils.isEmpty(intent.getStringExtra("base_url")) ? "" : intent.getStringExtra("base_url");
            final int gameId = intent.getIntExtra("game_id", 0);
            final String accessToken = TextUtils.isEmpty(intent.getStringExtra("accessToken")) ? "" : intent.getStringExtra("accessToken");
            final int uid = intent.getIntExtra("uid", 0);
            final int channelId = intent.getIntExtra("channelId", 0);
            final String uniqueCode = TextUtils.isEmpty(intent.getStringExtra("uniqueCode")) ? "" : intent.getStringExtra("uniqueCode");
            // crash_info must be a JSON object. If it is empty, Gson returns null, map.put throws,
            // and the outer catch logs the error and kills the process.
            HashMap<String, Object> map = new Gson().fromJson(crashInfo, HashMap.class);
            // nonce and ts are added before signing, so the map handed to ToolUtils.sign already
            // contains them; the sign entry itself is added afterwards.
            map.put("nonce", UUID.randomUUID().toString());
            map.put("ts", System.currentTimeMillis());
            map.put("sign", ToolUtils.sign(map));
            String json = ToolUtils.toJson(map);
            RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
            Log.e("wsf", "上传内容: " + json);
            // 构建请求：基础地址、字符串转换器，以及带公共请求头的 OkHttp 客户端
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            // Retrofit rejects an empty or malformed base URL, or one whose path does not end in a
            // slash, and that exception reaches the outer catch, which kills the process.
            retrofitBuilder.baseUrl(baseUrl);
            ScalarsConverterFactory converterFactory = ScalarsConverterFactory.create();
            retrofitBuilder.addConverterFactory(converterFactory);
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            // Connect and read are each capped at 10 seconds, which bounds how long the process
            // waits before onFailure kills it.
            clientBuilder.connectTimeout(10L, TimeUnit.SECONDS);
            clientBuilder.readTimeout(10L, TimeUnit.SECONDS);
            // Every request from this client gets the five context headers, with int values sent
            // as decimal strings, e.g. uid "0" when the extra was absent.
            clientBuilder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Interceptor.Chain chain) throws IOException {
                    Request.Builder requestBuilder = chain.request().newBuilder();
                    requestBuilder.addHeader("accessToken", accessToken);
                    requestBuilder.addHeader("uid", String.valueOf(uid));
                    requestBuilder.addHeader("gid", String.valueOf(gameId));
                    requestBuilder.addHeader("channelId", String.valueOf(channelId));
                    requestBuilder.addHeader("uniqueCode", uniqueCode);
                    return chain.proceed(requestBuilder.build());
                }
            });
            retrofitBuilder.client(clientBuilder.build());
            ApiService apiService = retrofitBuilder.build().create(ApiService.class);
            // The call is queued rather than executed, so onStartCommand returns at once while the
            // upload runs in the background.
            apiService.postBody("/api/log", body).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                    // Retrofit gives a null body for non-2xx responses, so those and empty
                    // successful replies both take the body is null branch.
                    if (response != null && !TextUtils.isEmpty(response.body())) {
                        String body = response.body();
                        try {
                            // The reply is only logged: code, message and data are read with opt
                            // methods, which give 0 or an empty string for absent keys.
                            JSONObject jsonObject = new JSONObject(body);
                            int code = jsonObject.optInt("code");
                            String message = jsonObject.optString("message");
                            Log.e("wsf", "上传日志结果:  " + jsonObject.optString("data") + "   message: " + message + "     code: " + code);
                        } catch (Exception e) {
                            Log.e("wsf", StringUtil2.builder("try 上传日志失败:  ").append(e.toString()).toString());
                        }
                    } else {
                        Log.e("wsf", "上传日志失败:  body is null");
                    }
                    // 关闭当前进程
                    android.os.Process.killProcess(android.os.Process.myPid());
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    Log.e("wsf", StringUtil2.builder("上传日志失败:  ").append(t.toString()).toString());
                    // 关闭当前进程
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            });
        } catch (Exception e) {
            Log.e("wsf", StringUtil2.builder("上传日志失败:  ").append(e.toString()).toString());
            // 关闭当前进程
            android.os.Process.killProcess(android.os.Process.myPid());
        }

        // This service never calls stopSelf; it ends only when an upload callback or a setup
        // failure kills the process.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service works through start commands.
        return null;
    }
}
