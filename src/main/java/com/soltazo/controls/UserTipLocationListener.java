/*
 * Receives a location result for a user tip. When a location arrives, it stores the location
 * globally, writes the latitude and longitude as strings into BNAuth fields and preferences,
 * reports the location to Urban Airship analytics, and then sends the initial ping with the values
 * given at construction. A null location does nothing, so no ping is sent.
 */
package com.soltazo.controls;

import android.content.SharedPreferences;
import android.location.Location;

import com.soltazo.Global;
import com.urbanairship.UAirship;

class UserTipLocationListener implements com.urbanairship.location.LocationCallback {

    final BNAuth auth;
    final Integer integerValue;
    final String stringValue;

    UserTipLocationListener(BNAuth auth, Integer integerValue, String stringValue) {
        this.auth = auth;
        this.integerValue = integerValue;
        this.stringValue = stringValue;
    }

    @Override
    public void onResult(Location location) {
        if (location != null) {
            Global.userLocation = location;
            // Latitude goes into tipPingUri and longitude into tipPingResponse; both fields are
            // set before sendInitialPing runs.
            auth.tipPingUri = Double.toString(location.getLatitude());
            auth.tipPingResponse = Double.toString(location.getLongitude());
            String tip_latitude = auth.tipPingUri;
            String tip_longitude = auth.tipPingResponse;
            SharedPreferences.Editor editor = auth.preferences.edit();
            editor.putString("user_tip_geo_latitude", tip_latitude);
            editor.putString("user_tip_geo_longitude", tip_longitude);
            editor.apply();
            UAirship.shared().getAnalytics()
                    .recordLocation(location);
            auth.sendInitialPing(integerValue, stringValue);

        }
    }


}
