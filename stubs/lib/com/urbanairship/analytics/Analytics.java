// Stand-in for Urban Airship Android SDK 8.x: com.urbanairship.analytics.Analytics, the SDK's event
// recorder (here: whether it is enabled, and the locations it is given).
package com.urbanairship.analytics;

import android.app.Activity;
import android.content.SharedPreferences;
import android.location.Location;

import java.util.ArrayList;
import java.util.List;

/**
 * The enabled flag lives in the SDK's SharedPreferences. Recorded locations are kept in memory:
 * the SDK holds its events only until it uploads them, and nothing is uploaded from here.
 */
public class Analytics {
    static final String ANALYTICS_ENABLED_KEY = "com.urbanairship.analytics.ANALYTICS_ENABLED";

    private final SharedPreferences prefs;
    private final List<Location> recordedLocations = new ArrayList<>();

    public Analytics(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * Needed only before API 14. From API 14 on the SDK follows activities through lifecycle
     * callbacks and this does nothing, as here.
     */
    public static void activityStarted(Activity activity) {
    }

    /**
     * Needed only before API 14; does nothing from API 14 on, as here.
     */
    public static void activityStopped(Activity activity) {
    }

    /**
     * Disabling drops what was recorded, as the SDK deletes its stored events.
     */
    public void setEnabled(boolean enabled) {
        if (!enabled) {
            recordedLocations.clear();
        }
        prefs.edit().putBoolean(ANALYTICS_ENABLED_KEY, enabled).apply();
    }

    public boolean isEnabled() {
        return prefs.getBoolean(ANALYTICS_ENABLED_KEY, true);
    }

    /**
     * Records a location event, unless analytics is disabled.
     */
    public void recordLocation(Location location) {
        if (isEnabled()) {
            recordedLocations.add(location);
        }
    }

    /**
     * The locations recorded so far, oldest first (what the SDK would upload as location events).
     */
    public List<Location> getRecordedLocations() {
        return new ArrayList<>(recordedLocations);
    }
}
