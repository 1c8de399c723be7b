package com.soltazo.tabnavigation;

import android.widget.CompoundButton;

class BrowserOptionToggleListener implements CompoundButton.OnCheckedChangeListener {

    final TabProfile profile;

    BrowserOptionToggleListener(final TabProfile profile) {
        this.profile = profile;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Saved as the string "true" or "false" under browser_option. BrowserOptionCheckListener
        // writes the same key from the same checkbox.
        if (profile.openLinksCheckBox.isChecked()) {
            // save open links in browser mode to shared prefs
            profile.defaultPrefs.edit().putString("browser_option","true").apply();
        } else {
            // save open links in browser mode to shared prefs
            profile.defaultPrefs.edit().putString("browser_option", "false").apply();
        }
    }
}
