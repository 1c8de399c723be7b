package com.soltazo;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.urbanairship.UAirship;
import com.urbanairship.location.LocationRequestOptions;
import com.urbanairship.location.UALocationManager;

/**
 * The user's location through the push service's location manager: one fix on request, and
 * updates while they are on. Each fix is stored as user_geo_latitude/longitude by the listeners.
 * Battery saver mode asks for less accurate fixes.
 */
public class LocationUpdate {
    /**
     * One listener for the app, so that starting updates again does not add a second one.
     */
    private static LocationApplyListener updatesListener;

    String latitude, longitude;
    final SharedPreferences prefs;

    public LocationUpdate(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void start() {
        sendLocation();
        startLocationUpdates();
    }

    public void restart() {
        stopLocationUpdates();
        startLocationUpdates();
    }

    public void sendLocation() {
        UAirship.shared().getLocationManager().requestSingleLocation(new LocationCommitListener(this), options());
    }

    public void removeLocation() {
        prefs.edit().remove("user_geo_latitude").remove("user_geo_longitude").apply();
    }

    public void startLocationUpdates() {
        UALocationManager manager = UAirship.shared().getLocationManager();
        if (updatesListener == null)
            updatesListener = new LocationApplyListener(this);
        manager.setLocationRequestOptions(options());
        manager.addLocationListener(updatesListener);
        manager.setLocationUpdatesEnabled(true);
    }

    public void stopLocationUpdates() {
        UALocationManager manager = UAirship.shared().getLocationManager();
        manager.setLocationUpdatesEnabled(false);
        manager.removeLocationListener(updatesListener);
    }

    private LocationRequestOptions options() {
        boolean batterySaver = prefs.getString("battery_saver_mode", "false").equalsIgnoreCase("true");
        return new LocationRequestOptions.Builder().setPriority(batterySaver
                ? LocationRequestOptions.PRIORITY_BALANCED_POWER_ACCURACY
                : LocationRequestOptions.PRIORITY_HIGH_ACCURACY).create();
    }
}
