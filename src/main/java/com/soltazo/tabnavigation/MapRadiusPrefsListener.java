/*
 * Reloads the map feed when the saved radius changes. Once the fragment has a latitude, longitude
 * and radius, a new user_geo_radius value rebuilds itemUri as a near-query in miles and triggers
 * reloadFeed.
 */
package com.soltazo.tabnavigation;

import android.content.SharedPreferences;

class MapRadiusPrefsListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    final SubFragmentMapView fragment;

    MapRadiusPrefsListener(SubFragmentMapView fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if (fragment.userLatitude != null && fragment.userLongitude != null && fragment.userRadius != null) {
            String latest = prefs.getString("user_geo_radius", "100");
            // Every preference key lands here, but an unchanged radius makes the change a no-op.
            // An absent radius key reads as "100".
            if (!fragment.userRadius.equals(latest)) {
                fragment.userRadius = latest;
                fragment.itemUri = com.soltazo.util.DomainHelper.getDomain(prefs, fragment.getContext()) + "/api/v1/item/?near="+ fragment.userLatitude +","+ fragment.userLongitude +"&unit=mi&radius="+fragment.userRadius;
                if (fragment.itemUri != null) {
                    fragment.reloadFeed();
                }
            }
        }
    }
}
