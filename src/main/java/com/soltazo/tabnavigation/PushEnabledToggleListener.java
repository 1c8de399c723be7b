package com.soltazo.tabnavigation;

import android.widget.CompoundButton;

class PushEnabledToggleListener implements CompoundButton.OnCheckedChangeListener {

    final TabProfile profile;

    PushEnabledToggleListener(final TabProfile profile) {
        this.profile = profile;
    }

    /**
     * Sound follows soundCheckBox, not this toggle; the isChecked argument only decides whether
     * the sound controls are enabled.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // turn on/off push notification sounds based on checkbox
        com.urbanairship.UAirship.shared().getPushManager().setSoundEnabled(profile.soundCheckBox.isChecked());
        // enable/disable the sound options
        profile.setSoundControlsEnabled(isChecked);
    }
}
