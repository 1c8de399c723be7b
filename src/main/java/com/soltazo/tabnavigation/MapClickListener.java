package com.soltazo.tabnavigation;

import com.soltazo.R;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * On a map click, replaces the single chosen-location marker with one at the clicked point.
 */
class MapClickListener implements com.google.android.gms.maps.k {

    final SubFragmentMapView fragment;

    MapClickListener(SubFragmentMapView fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(LatLng latLng) {
        // Runs before the field is overwritten, while the old marker is still reachable.
        if (fragment.marker != null) {
            fragment.marker.a();
        }
        fragment.marker = fragment.googleMap.addMarker(new MarkerOptions().
                position(latLng).
                a(fragment.reverseGeocode(latLng)).
                b(fragment.getResources().getString(R.string.long_press_to_choose)).
                a(true));

        // When the first text starts with the reposition prompt, the second text is blanked.
        if (fragment.marker.d().startsWith(fragment.getResources().getString(R.string.press_and_hold_to_reposition))) {
            fragment.marker.b("");
        }
        fragment.marker.f();
    }
}
