/*
 * Ties the play-time clock to one activity. Registered as application lifecycle callbacks, it
 * hears about every activity but acts only for the one it was built with. Resume and pause are the
 * only events it uses; the other callbacks are empty.
 */
package app.sdk.impl;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.pay.GameTimer;

/**
 * Stops the play-time clock while the game's activity is paused and restarts it when it resumes.
 */
public class GameTimeLifecycleCallback implements Application.ActivityLifecycleCallbacks {
    private final AppCompatActivity activity;
    private final GameTimer timer;

    public GameTimeLifecycleCallback(AppCompatActivity activity, GameTimer timer) {
        this.activity = activity;
        this.timer = timer;
    }

    @Override
    public void onActivityResumed(Activity resumed) {
        // This is an identity comparison, so other activities of the app resuming or pausing leave
        // the timer untouched.
        if (resumed == activity) {
            timer.resume();
        }
    }

    @Override
    public void onActivityPaused(Activity paused) {
        if (paused == activity) {
            timer.pause();
        }
    }

    @Override
    public void onActivityCreated(Activity a, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity a) {
    }

    @Override
    public void onActivityStopped(Activity a) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity a, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity a) {
    }
}
