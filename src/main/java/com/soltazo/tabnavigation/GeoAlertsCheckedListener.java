package com.soltazo.tabnavigation;

import android.widget.CompoundButton;

import com.soltazo.AlertTagsController;
import com.soltazo.LocationUpdate;

class GeoAlertsCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final TabProfile profile;

    GeoAlertsCheckedListener(TabProfile param) {
        this.profile = param;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Uses profile.nearbyStoriesCheckBox's state, not the isChecked argument.
        if (profile.nearbyStoriesCheckBox.isChecked()) {
            new LocationUpdate(profile.getActivity()).startLocationUpdates();
            //Also set geo_alerts to true if it is not set yet or set to false
            String region = profile.defaultPrefs.getString("geo_alerts", "not_set");
            // When enabling, an existing "geo_alerts" value other than "not_set" or "false" is
            // left as it is.
            if (region.equals("not_set") || region.equals("false")) {
                profile.defaultPrefs.edit().putString("geo_alerts", "true").apply();
            }
        } else {
            new LocationUpdate(profile.getActivity()).stopLocationUpdates();
            profile.defaultPrefs.edit().putString("geo_alerts", "false").apply();
        }

        // Runs on both branches, after the preference write, so registered tags follow the new
        // state.
        new AlertTagsController().registerTags(profile.getActivity());
    }
}
