/*
 * Handles a click on the error fragment's location prompt: without coarse location permission it
 * asks for it, otherwise it opens the system location settings.
 */
package com.soltazo.tabnavigation;

import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.view.View;

class LocationPermissionClickListener implements View.OnClickListener {
    final ErrorFragment errorFragment;

    LocationPermissionClickListener(final ErrorFragment fragment) {
        errorFragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        if (!errorFragment.hasCoarseLocation()) {
            // Request code 4 identifies this request in the activity's permission result callback.
            ActivityCompat.requestPermissions(errorFragment.getActivity(),
                    new String[] { "android.permission.ACCESS_COARSE_LOCATION" },
                    4);
        } else {
            errorFragment.startActivityForResult(new Intent(
                    "android.settings.LOCATION_SOURCE_SETTINGS"), 1);
        }
    }
}
