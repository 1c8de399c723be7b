package com.soltazo.tabnavigation;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.soltazo.util.PermissionsHelper;

/**
 * Updates the location on click, first asking for coarse location permission when it isn't
 * granted.
 */
class TabNearbyLocationClickListener implements View.OnClickListener {

    final TabNearby nearby;

    TabNearbyLocationClickListener(TabNearby nearby) {
        this.nearby = nearby;
    }

    @Override
    public void onClick(View v) {
        // Check for location permissions
        if (ActivityCompat.checkSelfPermission(nearby.getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // Show dialog explaining why location permission is needed.
            // Only show if user hasn't denied and accessed "Don't ask again" option.
            if (ActivityCompat.shouldShowRequestPermissionRationale(nearby.getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
                // The rationale dialog and the direct request both use request code 2.
                PermissionsHelper.showLocationPermissionDialog(nearby.getActivity(), 2);
            }
            else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(nearby.getActivity(),
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                        2);
            }
        }
        else {
            // Reached only when coarse location permission is already granted.
            nearby.updateLocation();
        }
    }
}
