package com.soltazo;

import android.content.SharedPreferences;
import android.location.Location;
import android.util.Log;

/***
 * Handler that accepts the updated location and stores the details in shared
 * preferences. The location is then passed on to Urban Airship.
 */
class LocationApplyListener implements com.urbanairship.location.LocationListener {
    final LocationUpdate update;

    LocationApplyListener(LocationUpdate update) {
        this.update = update;
    }

    @Override
    public void onLocationChanged(Location location) {
        Log.i("Location", "New user location " + location);
        // A null location is only logged; the stored coordinates and the last location stay as
        // they were.
        if (location != null) {
            Global.currentLocation = location;

            update.latitude = Double.toString(location.getLatitude());
            update.longitude = Double.toString(location.getLongitude());

            SharedPreferences.Editor editor = update.prefs.edit();

            // Coordinates are stored as decimal strings. apply() writes to disk asynchronously,
            // unlike commit() in LocationCommitListener.
            editor.putString("user_geo_latitude", update.latitude);
            editor.putString("user_geo_longitude", update.longitude);
            editor.apply();

            com.urbanairship.UAirship.shared().getAnalytics().recordLocation(location);
        }
    }
}
