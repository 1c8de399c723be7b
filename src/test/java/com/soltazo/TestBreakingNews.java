package com.soltazo;

import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.soltazo.ads.AdController;
import com.soltazo.stub.StandInServer;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.robolectric.TestLifecycleApplication;
import org.robolectric.shadows.ShadowLooper;

/**
 * Robolectric's test application (it takes it by the name Test + the manifest's application):
 * each test gets a fresh stand-in server, and region_domain points the app at it before the app
 * starts.
 */
public class TestBreakingNews extends BreakingNews implements TestLifecycleApplication {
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
        waitFor(condition, 0);
    }

    /** The same, moving the main looper's clock by stepMillis each round. */
    public static void waitFor(Callable<Boolean> condition, long stepMillis) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            ShadowLooper.idleMainLooper(stepMillis, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /** The time as the server's items give their dates (UTC). */
    public static String utc(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(time));
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    /**
     * Waits until the app's requests are over, and drops the support library's broadcast manager,
     * a process-wide singleton that would keep this test's receivers for the next one, the app's
     * own process-wide location state (the last fix, the location updates listener), and the ads'
     * refresh timer, which would refresh them between tests.
     */
    @Override
    public void afterTest(Method method) {
        long end = System.currentTimeMillis() + 5000;
        int count = -1;
        while (server.getRequestCount() != count && System.currentTimeMillis() < end) {
            count = server.getRequestCount();
            for (int i = 0; i < 10; i++) {
                ShadowLooper.idleMainLooper();
                try {
                    Thread.sleep(30);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
        Global.currentLocation = null;
        try {
            // The Play services stand-in's data items, which outlive the app as on a device.
            Field layer = com.google.android.gms.wearable.Wearable.class.getDeclaredField("LAYER");
            layer.setAccessible(true);
            Field items = layer.getType().getDeclaredField("items");
            items.setAccessible(true);
            ((java.util.Map<?, ?>) items.get(layer.get(null))).clear();
            Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
            Field locationListener = LocationUpdate.class.getDeclaredField("updatesListener");
            locationListener.setAccessible(true);
            locationListener.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        AdController.getInstance().refreshTimer.cancel();
    }
}
