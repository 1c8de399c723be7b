package com.soltazo.tabnavigation;

import android.widget.CompoundButton;

class BrowserOptionCheckListener implements CompoundButton.OnCheckedChangeListener {

    final TabProfile profile;

    BrowserOptionCheckListener(final TabProfile profile) {
        this.profile = profile;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Same key and values as BrowserOptionToggleListener. Both read openLinksCheckBox, so
        // either listener stores the same result.
        if (profile.openLinksCheckBox.isChecked()) {
            // save open links in browser mode to shared prefs
            profile.defaultPrefs.edit().putString("browser_option","true").apply();
        } else {
            // save open links in browser mode to shared prefs
            profile.defaultPrefs.edit().putString("browser_option", "false").apply();
        }
    }
}
