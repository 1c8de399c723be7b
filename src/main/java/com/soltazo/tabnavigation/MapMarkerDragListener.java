package com.soltazo.tabnavigation;

import com.soltazo.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * After a drag, c recomputes the marker text from its new position. The prompt check is the same
 * as in MapClickListener.
 */
class MapMarkerDragListener implements GoogleMap.OnMarkerDragListener {

    final SubFragmentMapView fragment;

    MapMarkerDragListener(SubFragmentMapView fragment) {
        this.fragment = fragment;
    }


    @Override
    public void a(Marker marker) {
        marker.g();
    }

    @Override
    public void b(Marker marker) {
    }

    @Override
    public void c(Marker marker) {
        marker.a(fragment.reverseGeocode(marker.getPosition()));
        // When the first text starts with the reposition prompt, the second text is blanked.
        if (marker.d().startsWith(fragment.getResources().getString(R.string.press_and_hold_to_reposition))) {
            marker.b("");
        }
        marker.f();
    }
}
