package com.soltazo.tabnavigation;

import android.widget.CompoundButton;

class CustomSoundToggleListener implements CompoundButton.OnCheckedChangeListener {

    final TabProfile profile;

    CustomSoundToggleListener(final TabProfile profile) {
        this.profile = profile;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // store preference value (string)
        if (profile.bnSoundCheckBox.isChecked()) {
            // Stored as the string "true" or "false", not a boolean, so readers must compare
            // strings.
            profile.defaultPrefs.edit().putString("custom_sound_alert", "true").apply();
            // check if a custom ringtone is stored, if so, turn off custom sound checkbox
            if (!profile.defaultPrefs.getString("ringtone", "not_set").equalsIgnoreCase("not_set")) {
                // Any stored ringtone other than not_set (case-insensitive) unchecks the custom
                // sound box. setChecked fires that box's change listener if its state changes.
                profile.customSoundCheckBox.setChecked(false);
            }
        } else {
            profile.defaultPrefs.edit().putString("custom_sound_alert", "false").apply();
        }
    }
}
