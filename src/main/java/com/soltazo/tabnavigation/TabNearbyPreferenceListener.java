/*
 * Reacts to shared-preference changes for the nearby tab, choosing between radius handling and
 * alert-tag registration.
 */
package com.soltazo.tabnavigation;

import android.content.SharedPreferences;

import com.soltazo.AlertTagsController;

class TabNearbyPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    final TabNearby nearby;

    TabNearbyPreferenceListener(TabNearby nearby) {
        this.nearby = nearby;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // The branch depends on whether the radius preference exists at all, not on which key
        // changed. Once user_geo_radius is set, every change takes this path and alert tags are
        // not re-registered.
        if (sharedPreferences.contains("user_geo_radius")) {
            String newRadius = sharedPreferences.getString("user_geo_radius", "100");
            // The feed reloads only when the stored radius differs from userRadius, for example
            // 100 to 50. The adapter's radius is updated either way.
            if (!nearby.userRadius.equals(newRadius)) {
                nearby.userRadius = newRadius;
                // Refresh feed since the user radius has changed
                nearby.onFeedRefresh();
            }
            nearby.adapter.updateGeoRadius();
            nearby.adapter.notifyDataSetChanged();
        }
        else {
            nearby.adapter.notifyDataSetChanged();
            if (nearby.getActivity() != null) {
                new AlertTagsController().registerTags(nearby.getActivity());
            }
        }
    }
}
