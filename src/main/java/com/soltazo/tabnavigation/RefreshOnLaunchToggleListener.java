package com.soltazo.tabnavigation;

import android.widget.CompoundButton;

class RefreshOnLaunchToggleListener implements CompoundButton.OnCheckedChangeListener {

    final TabProfile profile;

    RefreshOnLaunchToggleListener(final TabProfile profile) {
        this.profile = profile;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both keys are written in one edit and saved together. fresh_start is "reset" when
        // refresh on launch is on and "set" when it is off.
        if (profile.refreshOnLaunchCheckBox.isChecked()) {
            // enable refresh on launch and reset the fresh start marker
            profile.defaultPrefs.edit().putString("refresh_on_launch", "true").putString("fresh_start","reset").apply();
        } else {
            // disable refresh on launch and set the fresh start marker
            profile.defaultPrefs.edit().putString("refresh_on_launch", "false").putString("fresh_start", "set").apply();
        }

    }
}
