package com.eldafen.nog_sdk.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.pay.SdkSession;
import common.tools.ToolUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;

/**
 * The SDK's crash catcher, set up when the SDK starts (SdkInitializer): an uncaught exception is
 * handed to CrashService, which runs in its own process and so outlives this one, with the session
 * the report is sent under; then the handler that was there before ends the app.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public final Context context;
    public final Thread.UncaughtExceptionHandler previous;

    public CrashHandler(Context context, Thread.UncaughtExceptionHandler previous) {
        this.context = context;
        this.previous = previous;
    }

    /** Becomes the default handler; a second start replaces the first one's, keeping what was before it. */
    public static void install(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current instanceof CrashHandler) {
            current = ((CrashHandler) current).previous;
        }
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(context.getApplicationContext(), current));
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            StringWriter trace = new StringWriter();
            throwable.printStackTrace(new PrintWriter(trace));
            HashMap<String, String> info = new HashMap<>();
            info.put("content", trace.toString());
            info.put("model", Build.MODEL);
            info.put("androidVersion", Build.VERSION.RELEASE);
            SdkSession session = SdkSession.getInstance();
            Intent intent = new Intent(context, CrashService.class);
            intent.putExtra("crash_info", ToolUtils.toJson(info));
            intent.putExtra("base_url", session.getBaseUrl());
            intent.putExtra("game_id", Integer.parseInt(session.getKeGameId()));
            intent.putExtra("accessToken", session.getAccessToken());
            intent.putExtra("uid", session.getUid());
            intent.putExtra("channelId", session.initParameter.channelId);
            intent.putExtra("uniqueCode", session.getUniqueCode());
            context.startService(intent);
        } catch (Exception e) {
            // a report that cannot be made is dropped; the app still ends as before
        } finally {
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        }
    }
}
