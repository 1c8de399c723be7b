/*
 * Shows or hides the quiet time controls to match the clicked checkbox; the view is cast to
 * CheckBox, so it must be one.
 */
package com.soltazo.tabnavigation;

import android.view.View;
import android.widget.CheckBox;

class QuietTimeCheckBoxClickListener implements View.OnClickListener {

    final TabProfile profile;

    QuietTimeCheckBoxClickListener(final TabProfile profile) {
        this.profile = profile;
    }

    @Override
    public void onClick(View v) {
        // show or hide quiet time controls
        profile.updateQuietTimeDisplay(((CheckBox)v).isChecked());
    }
}
