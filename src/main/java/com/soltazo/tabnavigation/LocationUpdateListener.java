package com.soltazo.tabnavigation;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Network location updates for TabNearby: each fix is stored as user_geo_latitude/longitude, as
 * TabNearby does with the last known fix.
 */
class LocationUpdateListener implements LocationListener {

    final TabNearby nearby;

    LocationUpdateListener(TabNearby nearby) {
        this.nearby = nearby;
    }

    @Override
    public void onLocationChanged(Location location) {
        nearby.prefs.edit().putString("user_geo_latitude", Double.toString(location.getLatitude()))
                .putString("user_geo_longitude", Double.toString(location.getLongitude()))
                .apply();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
