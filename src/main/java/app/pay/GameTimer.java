package app.pay;

import android.os.SystemClock;

import com.eldafen.nog_sdk.callback.NOGCallbackListener;

/**
 * The play-time clock of statisticsGameTime: counts the time the game is played while tracking is
 * on (track(true) .. track(false)); the game's activity pausing and resuming stops and restarts it
 * (GameTimeLifecycleCallback). callback is the listener of the last statisticsGameTime call.
 */
public class GameTimer {
    public static volatile GameTimer instance;
    public NOGCallbackListener callback;
    public boolean tracking;
    public boolean paused;
    public long startedAt;
    public long playedMillis;

    public synchronized void track(boolean isOpen) {
        if (isOpen == tracking) {
            return;
        }
        if (isOpen) {
            startedAt = SystemClock.elapsedRealtime();
            paused = false;
        } else if (!paused) {
            playedMillis += SystemClock.elapsedRealtime() - startedAt;
        }
        tracking = isOpen;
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
}
