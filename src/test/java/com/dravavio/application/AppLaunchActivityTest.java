/*
 * Tests AppLaunchActivity under Robolectric against the local HTTP server that WithServer starts
 * before each test. Online, a launch fetches the package config, stores app_url, ad_frequency and
 * interstitial_unit, and then starts LauncherActivity. Offline, or when the request fails, it
 * starts NetworkError instead. Most tests launch the activity, drive the main looper until it
 * finishes, and then inspect the intent it started and the values read back through
 * AppDataManager.
 */
package com.dravavio.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;

import com.dravavio.application.engine.AppDataManager;
import com.dravavio.application.engine.AppParams;
import com.google.androidbrowserhelper.trusted.LauncherActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import server.AppServer;

public class AppLaunchActivityTest extends WithServer {

    /**
     * Uses the same application context as the activity, so values the launch stores can be read
     * back here.
     */
    private final AppDataManager data = new AppDataManager(RuntimeEnvironment.getApplication());

    /**
     * Runs the looper until the activity finishes, then returns the intent it queued. The call
     * fails through idleUntil's assertion if the activity has not finished after ten seconds.
     */
    private Intent launchUntilFinished() throws InterruptedException {
        AppLaunchActivity activity = launch();
        idleUntil(activity::isFinishing);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * These are the values stored when the config reply lacks a field or the request fails.
     */
    private void assertDefaultsStored() {
        assertEquals(AppParams.AppURL, data.getData("app_url"));
        assertEquals("200", data.getData("ad_frequency"));
        assertEquals("ca-app-pub-0000000000000000/0000000000", data.getData("interstitial_unit"));
    }

    @Test
    public void offlineLaunchShowsNetworkErrorAndSendsNothing() throws Exception {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With no active network info, getActiveNetworkInfo returns null, so the device counts as
        // offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        AppLaunchActivity activity = launch();

        // The activity finishes during setup itself, with no looper idling, so the offline branch
        // decides synchronously.
        assertTrue(activity.isFinishing());
        assertEquals(NetworkError.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ShadowLog.getLogsForTag("FCM").isEmpty());
        // The sleep gives any stray request time to reach the server before the empty request list
        // is checked.
        Thread.sleep(300);
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void refreshStartsTheLaunchAgain() {
        NetworkError activity = Robolectric.setupActivity(NetworkError.class);

        activity.findViewById(R.id.button_refresh).performClick();

        assertEquals(AppLaunchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void onlineLaunchStoresTheConfigAndOpensTheWebApp() throws Exception {
        AppLaunchActivity activity = launch();
        // A view is already in place while the config reply is still pending.
        assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());

        idleUntil(activity::isFinishing);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), intent.getComponent().getClassName());
        // The intent carries TWAAppURL, not the app_url stored from the reply.
        assertEquals(AppParams.TWAAppURL, intent.getDataString());
        // These values come from the server's configs.json entry for this package.
        assertEquals("https://app.textinbox.example/app/home", data.getData("app_url"));
        assertEquals("120", data.getData("ad_frequency"));
        assertEquals("ca-app-pub-0000000000000000/1111111111", data.getData("interstitial_unit"));
    }

    @Test
    public void configReplyRules() throws Exception {
        // Any status but "success" stores the default app URL; the ad settings still come from the reply.
        reply("{\"status\":\"failed\",\"app_url\":\"https://other.example/\",\"ad_frequency\":\"90\",\"interstitial_unit\":\"unit\"}");
        launchUntilFinished();
        assertEquals(AppParams.AppURL, data.getData("app_url"));
        assertEquals("90", data.getData("ad_frequency"));
        assertEquals("unit", data.getData("interstitial_unit"));

        // A reply without the ad settings stores the defaults, and still opens the web app.
        reply("{\"status\":\"success\",\"app_url\":\"https://other.example/\"}");
        assertEquals(LauncherActivity.class.getName(), launchUntilFinished().getComponent().getClassName());
        assertDefaultsStored();
    }

    /**
     * Swaps the config handler for one that returns the given JSON. The old context must be
     * removed first, because HttpServer rejects a second context on the same path.
     */
    private void reply(String json) {
        server.http.removeContext(AppServer.CONFIGS);
        server.handle(AppServer.CONFIGS, exchange -> new JSONObject(json));
    }

    @Test
    public void configErrorStoresDefaultsAndShowsNetworkError() throws Exception {
        // With the server stopped, the config request fails rather than getting a reply.
        server.http.stop(0);

        Intent intent = launchUntilFinished();

        assertEquals(NetworkError.class.getName(), intent.getComponent().getClassName());
        assertDefaultsStored();
    }

    @Test
    public void webAppOpensInABrowser() throws Exception {
        Intent intent = launchUntilFinished();

        // Started without FLAG_ACTIVITY_NEW_TASK, LauncherActivity starts itself again with it, then the browser.
        Intent again = shadowOf(Robolectric.buildActivity(LauncherActivity.class, intent).create().get()).getNextStartedActivity();
        Intent browser = shadowOf(Robolectric.buildActivity(LauncherActivity.class, again).create().get()).getNextStartedActivity();

        // After two LauncherActivity hops, the final intent is a plain VIEW of the web app URL.
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(AppParams.TWAAppURL, browser.getDataString());
    }
}
