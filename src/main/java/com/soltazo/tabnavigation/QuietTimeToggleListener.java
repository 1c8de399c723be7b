package com.soltazo.tabnavigation;

import android.widget.CompoundButton;

class QuietTimeToggleListener implements CompoundButton.OnCheckedChangeListener {

    final TabProfile profile;

    QuietTimeToggleListener(final TabProfile profile) {
        this.profile = profile;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Enabling only records "set" and shows the controls; the push quiet time is not touched.
        // Disabling also turns off push quiet time before clearing the preference.
        if (profile.quietTimeCheckBox.isChecked()) {
            // set quiet time option in shared prefs
            profile.defaultPrefs.edit().putString("quiet_time", "set").apply();
            // display quiet time controls
            profile.updateQuietTimeDisplay(true);
        } else {
            // disable quiet time for push notifications
            com.urbanairship.UAirship.shared().getPushManager().setQuietTimeEnabled(false);
            // set shared prefs to reflect quiet time is turned off
            profile.defaultPrefs.edit().putString("quiet_time", "not_set").apply();
            // quiet time controls
            profile.updateQuietTimeDisplay(false);
        }
    }
}
