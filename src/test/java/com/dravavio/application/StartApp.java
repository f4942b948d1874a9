package com.dravavio.application;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.androidbrowserhelper.trusted.LauncherActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app under Robolectric, its host here, against the server stand-in, and prints what it does:
 * mvn -B -ntp test -Dtest=StartApp (surefire's plain run does not pick this name up).
 */
public class StartApp extends WithServer {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        AppLaunchActivity launch = launch();
        idleUntil(() -> launch.isFinishing() && server.requests.size() >= 2);

        Activity activity = launch;
        Intent intent;
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            System.out.println("started: " + (intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName())
                    + " data " + intent.getDataString());
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(LauncherActivity.class.getName())) {
                activity = Robolectric.buildActivity(LauncherActivity.class, intent).create().get();
            }
        }
        System.out.println("LocalStorage: " + launch.getSharedPreferences("LocalStorage", Context.MODE_PRIVATE).getAll());
    }
}
