// Stand-in for Urban Airship Android SDK 8.x: com.urbanairship.UAirship, the SDK's entry point.
package com.urbanairship;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.urbanairship.analytics.Analytics;
import com.urbanairship.location.UALocationManager;
import com.urbanairship.push.PushManager;

/**
 * One instance per running application. The SDK takes off by itself when the process starts (the
 * app never calls takeOff), so shared() makes the instance for the running Application the first
 * time it is asked. Its state lives in SharedPreferences of its own, so it survives restarts.
 */
public class UAirship {
    static final String PREFERENCES_NAME = "com.urbanairship.preferences";

    private static UAirship sharedAirship;

    private final Application application;
    private final PushManager pushManager;
    private final Analytics analytics;
    private final UALocationManager locationManager;

    UAirship(Application application) {
        this.application = application;
        SharedPreferences prefs = application.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        this.analytics = new Analytics(prefs);
        this.pushManager = new PushManager(application, prefs);
        this.locationManager = new UALocationManager(application, prefs, analytics);
    }

    public static synchronized UAirship shared() {
        Application current = ActivityThread.currentApplication();
        if (sharedAirship == null || sharedAirship.application != current) {
            sharedAirship = new UAirship(current);
        }
        return sharedAirship;
    }

    public static Context getApplicationContext() {
        return shared().application;
    }

    public PushManager getPushManager() {
        return pushManager;
    }

    public Analytics getAnalytics() {
        return analytics;
    }

    public UALocationManager getLocationManager() {
        return locationManager;
    }
}
