package app.pay;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import app.net.request.HttpRequest;
import app.net2.HttpMethod;
import app.net2.callback.ApiCallback;
import app.util.StringUtil2;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;

import java.util.HashMap;
import java.util.WeakHashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The play-time clock of statisticsGameTime: counts the time the game is played while tracking is
 * on (track(true) .. track(false)); the game's activity pausing and resuming stops and restarts it
 * (GameTimeLifecycleCallback). callback is the listener of the last statisticsGameTime call.
 * Each track call, and every minute while tracking, reports the time played since the last report
 * to the SDK server (anti-addiction), whose answer ({gameTime, isTimeOut, verifyStatus}) goes to
 * callback.
 */
public class GameTimer {
    public static final long REPORT_INTERVAL = 60000;
    public static volatile GameTimer instance;
    public NOGCallbackListener callback;
    public boolean tracking;
    public boolean paused;
    public long startedAt;
    public long playedMillis;
    /** Play time already reported. */
    public long reportedMillis;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable tick = new Runnable() {
        @Override
        public void run() {
            report();
            handler.postDelayed(this, REPORT_INTERVAL);
        }
    };

    public synchronized void track(boolean isOpen) {
        if (isOpen != tracking) {
            if (isOpen) {
                startedAt = SystemClock.elapsedRealtime();
                paused = false;
            } else if (!paused) {
                playedMillis += SystemClock.elapsedRealtime() - startedAt;
            }
            tracking = isOpen;
        }
        handler.removeCallbacks(tick);
        report();
        if (tracking) {
            handler.postDelayed(tick, REPORT_INTERVAL);
        }
    }

    public synchronized void pause() {
        if (tracking && !paused) {
            playedMillis += SystemClock.elapsedRealtime() - startedAt;
            paused = true;
        }
    }

    public synchronized void resume() {
        if (tracking && paused) {
            startedAt = SystemClock.elapsedRealtime();
            paused = false;
        }
    }

    /** The time played so far, in milliseconds. */
    public synchronized long getPlayedMillis() {
        return playedMillis + (tracking && !paused ? SystemClock.elapsedRealtime() - startedAt : 0);
    }

    /** Sends the whole seconds played since the last report (signed, as the SDK's requests are). */
    public synchronized void report() {
        long seconds = (getPlayedMillis() - reportedMillis) / 1000;
        reportedMillis += seconds * 1000;
        HashMap<String, Object> body = new HashMap<>();
        body.put("gameId", SdkSession.getInstance().getKeGameId());
        body.put("uid", SdkSession.getInstance().getUid());
        body.put("duration", seconds);
        String s = StringUtil2.buildSignedBody(body, "nonce", "ts", body, "sign", body);
        HttpRequest request = new HttpRequest();
        request.configure(new WeakHashMap<String, Object>(), new WeakHashMap<String, Object>(),
                RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), s), null, null, 0, 0, false);
        request.send(HttpMethod.POST_RAW, "/api/fcm/gameTime", new ApiCallback<String>() {
            @Override
            public void onSuccess(String data, int code, String message) {
                if (callback != null) {
                    callback.callback(NOGEnumerate.NOG_SDK_API_REQUEST_SUCCESS, "游戏时长上报成功: " + message, data);
                }
            }

            @Override
            public void onFailure(int code, String message, String data) {
                if (callback != null) {
                    callback.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, "游戏时长上报失败: " + message, data);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (callback != null) {
                    callback.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, "游戏时长上报失败: " + e.toString(), null);
                }
            }
        });
    }
}
