package com.dravavio.application;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dravavio.application.engine.AppParams;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import server.AppServer;

/** Runs the app under Robolectric against the server stand-in, with AppParams' URLs pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class WithServer {

    protected AppServer server;

    @Before
    public void startServer() throws Exception {
        server = new AppServer();
        AppParams.configUrl = AppParams.configUrl.replaceFirst("^\\w+://[^/]+", server.url());
        AppParams.saveFCMTokenUrl = AppParams.saveFCMTokenUrl.replaceFirst("^\\w+://[^/]+", server.url());
    }

    @After
    public void stopServer() {
        server.http.stop(0);
    }

    protected static AppLaunchActivity launch() {
        return Robolectric.buildActivity(AppLaunchActivity.class).setup().get();
    }

    /** Runs the main looper, where Volley answers, until done holds, for at most ten seconds. */
    protected static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
