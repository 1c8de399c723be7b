/*
 * Links the radius seek bar to the map. Dragging updates the label and previews the camera for
 * that radius, and the map is shown only while the thumb is held. Releasing saves the last value
 * to user_geo_radius, which MapRadiusPrefsListener then picks up.
 */
package com.soltazo.tabnavigation;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.SeekBar;

import com.soltazo.R;
import com.google.android.gms.maps.CameraUpdateFactory;

class RadiusSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final SubFragmentMapView fragment;
    String radius;

    RadiusSeekBarListener(SubFragmentMapView fragment) {
        this.fragment = fragment;
        this.radius = null;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is clamped to 1..200, so 0 becomes 1 and 250 becomes 200. The radius is never
        // zero, and the last clamped value is the one saved.
        progress = Math.max(1, Math.min(200, progress));

        fragment.radiusText.setText(String.valueOf(progress));
        radius = String.valueOf(progress);

        if (fragment.googleMap != null && fragment.isWithinRange()) {
            fragment.googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(fragment.offsetCenter(progress), fragment.zoomForRadius(progress)), 70, null);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The circle is hidden and the map shown only when both exist. The camera then jumps,
        // without animation, to the current clamped radius.
        if (fragment.mapContainer != null && fragment.radiusCircle != null) {
            //hide circle while adjusting
            fragment.radiusCircle.setVisible(false);

            //show map during adjustment
            fragment.mapContainer.setVisibility(View.VISIBLE);

            int progress = Math.min(200, Math.max(1, seekBar.getProgress()));
            fragment.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(fragment.offsetCenter(progress), fragment.zoomForRadius(progress)));
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        //save preference when done
        fragment.prefs = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
        // radius stays null until the bar moves, so a touch without movement saves nothing and
        // leaves the unit label unchanged.
        if (radius != null) {
            fragment.prefs.edit().putString("user_geo_radius", String.valueOf(radius)).apply();
            fragment.radiusUnitText.setText(fragment.getResources().getQuantityString(R.plurals.miles, Integer.parseInt(radius)));
        }

        //hide map and restore circle when done
        if (fragment.mapContainer != null) {
            fragment.mapContainer.setVisibility(View.GONE);
        }
        if (fragment.radiusCircle != null) {
            fragment.radiusCircle.setVisible(true);
        }
    }
}
