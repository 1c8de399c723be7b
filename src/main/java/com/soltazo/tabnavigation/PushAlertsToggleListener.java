/*
 * Switches push notifications on or off to match the push enabled checkbox, reading the box rather
 * than the isChecked argument.
 */
package com.soltazo.tabnavigation;

import android.widget.CompoundButton;

import com.soltazo.AlertTagsController;

class PushAlertsToggleListener implements CompoundButton.OnCheckedChangeListener {

    final TabProfile profile;

    PushAlertsToggleListener(final TabProfile profile) {
        this.profile = profile;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Tags are re-registered only when enabling; turning push off leaves them untouched.
        if (profile.pushEnabledCheckBox.isChecked()) {
            // turn on push notifications for user
            com.urbanairship.UAirship.shared().getPushManager().setPushEnabled(true);
            // re-register alert push tags
            new AlertTagsController().registerTags(profile.getActivity());
        } else {
            // turn off push notifications for user
            com.urbanairship.UAirship.shared().getPushManager().setPushEnabled(false);
        }
    }
}
