/*
 * Saves the LED light setting and, the first time it is switched on, shows an info dialog, using
 * "led_light_alert" as a marker that the dialog was shown.
 */
package com.soltazo.tabnavigation;

import android.widget.CompoundButton;

class LedLightToggleListener implements CompoundButton.OnCheckedChangeListener {

    final TabProfile profile;

    LedLightToggleListener(final TabProfile profile) {
        this.profile = profile;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (profile.ledLightCheckBox.isChecked()) {
            // save led light preference to shared prefs
            profile.defaultPrefs.edit().putString("led_light","true").apply();

            String prefValue = profile.defaultPrefs.getString("led_light_alert","not_set");
            // Unchecking never resets the marker, so once the first check turns it to "true",
            // later checks skip the dialog.
            if (prefValue.equals("not_set") || prefValue.equals("false")) {
                profile.defaultPrefs.edit().putString("led_light_alert", "true").apply();
                // show popup to user
                profile.showInfoDialog();
            }

        } else {
            // save led light preference to shared prefs
            profile.defaultPrefs.edit().putString("led_light", "false").apply();
        }
    }
}
