package com.soltazo;

import android.app.Activity;
import android.location.Location;
import android.util.Log;
import android.widget.Toast;

/**
 * App-wide state: the analytics trackers, the user notifier, the log, the last known locations and
 * the device details that BreakingNews fills at start.
 */
public class Global {
    private static final String TAG = "Soltazo";

    public static final Tracker tracker = new Tracker();
    public static final Tracker analytics = tracker;
    public static final Tracker analyticsTracker = tracker;
    public static final Notifier notifier = new Notifier();

    public static Location currentLocation;
    public static Location userLocation;

    public static String apiToken;
    public static String deviceModel;
    public static String appVersion;
    public static String deviceOs;
    public static String deviceName;
    public static String deviceType;
    public static boolean canRefresh = true;
    public static boolean offlineReadingAvailable;

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void logError(String message) {
        Log.e(TAG, message);
    }

    public static void logInfo(String message) {
        Log.i(TAG, message);
    }

    public static void logDebug(String message) {
        Log.d(TAG, message);
    }

    /**
     * Analytics events and screens. No analytics service is reachable, so they go to the log.
     */
    public static class Tracker {
        public void sendEvent(String category, String action, String label, int value) {
            trackEvent(category, action, label, value);
        }

        public void trackEvent(String category, String action, String label, int value) {
            log("Event " + category + " / " + action + " / " + label + " / " + value);
        }

        public void trackScreen(String screen) {
            log("Screen " + screen);
        }

        public void trackScreen(Activity activity, String screen) {
            trackScreen(screen);
        }
    }

    /**
     * Shows a short message to the user.
     */
    public static class Notifier {
        public void showNotification(String title, String text, String url, int duration) {
            Toast.makeText(BreakingNews.getInstance(), text, duration).show();
        }
    }
}
