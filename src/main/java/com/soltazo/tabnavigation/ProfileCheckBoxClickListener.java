/*
 * Enables or disables the profile's sound controls to match the clicked checkbox.
 */
package com.soltazo.tabnavigation;

import android.view.View;
import android.widget.CheckBox;

class ProfileCheckBoxClickListener implements View.OnClickListener {

    final TabProfile profile;

    ProfileCheckBoxClickListener(final TabProfile profile) {
        this.profile = profile;
    }

    /**
     * The clicked view is cast to CheckBox, so the listener must sit on one.
     */
    @Override
    public void onClick(View v) {
        // enable/disable sound options
        profile.setSoundControlsEnabled(((CheckBox)v).isChecked());
    }
}
