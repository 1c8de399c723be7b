/*
 * Saves the autoload images setting whenever its toggle changes, writing the text "true" or
 * "false" to the profile's default shared preferences.
 */
package com.soltazo.tabnavigation;

import android.widget.CompoundButton;

class AutoloadImagesToggleListener implements CompoundButton.OnCheckedChangeListener {

    final TabProfile profile;

    AutoloadImagesToggleListener(final TabProfile profile) {
        this.profile = profile;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Reads autoDownloadCheckBox rather than the isChecked argument, so the stored value
        // follows that box whichever button fired.
        if (profile.autoDownloadCheckBox.isChecked()) {
            // save autoload images preference to shared prefs
            profile.defaultPrefs.edit().putString("autoload_images","true").apply();
        } else {
            // save autoload images preference to shared prefs
            profile.defaultPrefs.edit().putString("autoload_images", "false").apply();
        }
    }
}
