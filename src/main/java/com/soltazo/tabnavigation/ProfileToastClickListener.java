/*
 * Shows a short toast with the clear icons message, using the profile fragment's context, whenever
 * the attached view is clicked.
 */
package com.soltazo.tabnavigation;

import android.view.View;
import android.widget.Toast;

import com.soltazo.R;

class ProfileToastClickListener implements View.OnClickListener {

    final TabProfile profile;

    ProfileToastClickListener(final TabProfile profile) {
        this.profile = profile;
    }

    @Override
    public void onClick(View v) {
        // show a short informational message
        Toast.makeText(profile.getContext(), R.string.toast_clear_icons, Toast.LENGTH_SHORT).show();
    }
}
