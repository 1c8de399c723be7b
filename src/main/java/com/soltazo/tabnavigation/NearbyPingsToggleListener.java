package com.soltazo.tabnavigation;

import android.widget.CompoundButton;

class NearbyPingsToggleListener implements CompoundButton.OnCheckedChangeListener {

    final TabProfile profile;

    NearbyPingsToggleListener(final TabProfile profile) {
        this.profile = profile;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Value comes from userTipsCheckBox, not the isChecked argument. It is saved as the string
        // "true" or "false" under show_nearby_pings.
        if (profile.userTipsCheckBox.isChecked()) {
            // save show nearby pings preference to shared prefs
            profile.defaultPrefs.edit().putString("show_nearby_pings","true").apply();
        } else {
            // save show nearby pings preference to shared prefs
            profile.defaultPrefs.edit().putString("show_nearby_pings", "false").apply();
        }
    }
}
