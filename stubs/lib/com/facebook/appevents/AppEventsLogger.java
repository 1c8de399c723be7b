// Stand-in for the Facebook SDK's app events logger. The real SDK sends events to Facebook's
// servers, which can't be reached here; this one writes them to the log.
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public static void activateApp(Context context) {
        Log.d(TAG, "activateApp");
    }

    public static void deactivateApp(Context context) {
        Log.d(TAG, "deactivateApp");
    }

    public void logEvent(String eventName) {
        Log.d(TAG, "event " + eventName);
    }
}
