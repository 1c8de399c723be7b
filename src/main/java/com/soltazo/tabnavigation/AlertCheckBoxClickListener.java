/*
 * Turns a checkbox click into enabling or disabling the profile's push notification controls,
 * following the box's new checked state.
 */
package com.soltazo.tabnavigation;

import android.view.View;
import android.widget.CheckBox;

class AlertCheckBoxClickListener implements View.OnClickListener {

    final TabProfile profile;

    AlertCheckBoxClickListener(final TabProfile profile) {
        this.profile = profile;
    }

    @Override
    public void onClick(View v) {
        // enable/disable all push notification checkboxes and options
        profile.setPushControlsEnabled(((CheckBox)v).isChecked());
    }
}
