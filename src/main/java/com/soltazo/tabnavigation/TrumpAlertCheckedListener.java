/*
 * Stores the switch state as the "mute_trump_alert" boolean preference, then re-registers alert
 * tags. apply() updates the in-memory preferences right away, so the registration that follows
 * reads the new value.
 */
package com.soltazo.tabnavigation;

import android.widget.CompoundButton;

import com.soltazo.AlertTagsController;

class TrumpAlertCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final TabProfile profile;

    TrumpAlertCheckedListener(TabProfile parm) {
        this.profile = parm;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (isChecked) {
            profile.defaultPrefs.edit().putBoolean("mute_trump_alert", true).apply();
        } else {
            profile.defaultPrefs.edit().putBoolean("mute_trump_alert", false).apply();
        }

        new AlertTagsController().registerTags(this.profile.getActivity());
    }
}
