package com.soltazo;

import android.preference.PreferenceManager;

import com.soltazo.stub.StandInServer;

import java.io.File;
import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowLooper;

/**
 * Robolectric's test application (it takes it by the name Test + the manifest's application):
 * each test gets a fresh stand-in server, and region_domain points the app at it before the app
 * starts.
 */
public class TestBreakingNews extends BreakingNews {
    public static StandInServer server;

    @Override
    public void onCreate() {
        if (server != null)
            server.stop();
        server = new StandInServer(new File("stubs/server/data"));
        try {
            server.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString("region_domain", server.getHost()).commit();
        super.onCreate();
    }

    /**
     * Runs the main looper until the condition holds, for at most ten seconds.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
