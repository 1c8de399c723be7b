package com.soltazo.tabnavigation;

import android.widget.CompoundButton;

class SingleAlertToggleListener implements CompoundButton.OnCheckedChangeListener {

    final TabProfile profile;

    SingleAlertToggleListener(final TabProfile profile) {
        this.profile = profile;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Value comes from singleAlertCheckBox, not the isChecked argument. It is saved as the
        // string "true" or "false" under show_single_alert.
        if (profile.singleAlertCheckBox.isChecked()) {
            // save single alert preference to shared prefs
            profile.defaultPrefs.edit().putString("show_single_alert","true").apply();
        } else {
            // save single alert preference to shared prefs
            profile.defaultPrefs.edit().putString("show_single_alert", "false").apply();
        }
    }
}
