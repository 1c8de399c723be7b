/*
 * Location callback that, for a non-null result, updates the global current location and the
 * LocationUpdate's latitude and longitude strings, saves them in shared preferences and records
 * the location with Urban Airship analytics.
 */
package com.soltazo;

import android.content.SharedPreferences;
import android.location.Location;

/***
 * Listener that stores a received location in shared preferences, committing
 * synchronously, and passes it on to Urban Airship.
 */
class LocationCommitListener implements com.urbanairship.location.LocationCallback {

    final LocationUpdate update;

    LocationCommitListener(LocationUpdate update) {
        this.update = update;
    }

    @Override
    public void onResult(Location location) {
        // A null result is ignored, and the previously stored coordinates remain.
        if (location != null) {
            Global.currentLocation = location;
            update.latitude = Double.toString(location.getLatitude());
            update.longitude = Double.toString(location.getLongitude());

            SharedPreferences.Editor editor = update.prefs.edit();

            editor.putString("user_geo_latitude", update.latitude);
            editor.putString("user_geo_longitude", update.longitude);
            // commit writes synchronously on the calling thread, unlike apply.
            editor.commit();

            com.urbanairship.UAirship.shared().getAnalytics().recordLocation(location);
        }
    }
}
