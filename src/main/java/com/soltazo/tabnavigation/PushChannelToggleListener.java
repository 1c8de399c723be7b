/*
 * Sets push vibration to match the vibrate checkbox whenever the attached toggle changes, reading
 * that box rather than the isChecked argument.
 */
package com.soltazo.tabnavigation;

import android.widget.CompoundButton;

class PushChannelToggleListener implements CompoundButton.OnCheckedChangeListener {

    final TabProfile profile;

    PushChannelToggleListener(final TabProfile profile) {
        this.profile = profile;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // turn on/off push notification vibrate mode based on checkbox
        com.urbanairship.UAirship.shared().getPushManager().setVibrateEnabled(profile.vibrateCheckBox.isChecked());
    }
}
