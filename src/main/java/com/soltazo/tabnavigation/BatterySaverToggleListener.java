package com.soltazo.tabnavigation;

import android.util.Log;
import android.widget.CompoundButton;

import com.soltazo.LocationUpdate;

/**
 * Stores battery saver mode and restarts location updates after every change, on or off.
 */
class BatterySaverToggleListener implements CompoundButton.OnCheckedChangeListener {

    final TabProfile profile;

    BatterySaverToggleListener(final TabProfile profile) {
        this.profile = profile;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (profile.batterySaverCheckBox.isChecked()) {
            // save battery saver mode preference to shared prefs
            profile.defaultPrefs.edit().putString("battery_saver_mode","true").apply();
            // The legal dialog appears on every enable, after the preference is saved. Disabling
            // shows nothing.
            profile.showLegalDialog();
        } else {
            // save battery saver mode preference to shared prefs
            profile.defaultPrefs.edit().putString("battery_saver_mode", "false").apply();
        }
        // restart location updates with the changed setting
        new LocationUpdate(profile.getActivity()).restart();
        Log.d("TabProfile", "Battery Saver Mode: " + Boolean.toString(profile.batterySaverCheckBox.isChecked()));
    }
}
