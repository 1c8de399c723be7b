package com.soltazo.tabnavigation;

import com.soltazo.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * After a drag, onMarkerDragEnd recomputes the marker text from its new position. The prompt check is the same
 * as in MapClickListener.
 */
class MapMarkerDragListener implements GoogleMap.OnMarkerDragListener {

    final SubFragmentMapView fragment;

    MapMarkerDragListener(SubFragmentMapView fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onMarkerDragStart(Marker marker) {
        marker.hideInfoWindow();
    }

    @Override
    public void onMarkerDrag(Marker marker) {
    }

    @Override
    public void onMarkerDragEnd(Marker marker) {
        marker.setTitle(fragment.reverseGeocode(marker.getPosition()));
        // When the first text starts with the reposition prompt, the second text is blanked.
        if (marker.getTitle().startsWith(fragment.getResources().getString(R.string.press_and_hold_to_reposition))) {
            marker.setSnippet("");
        }
        marker.showInfoWindow();
    }
}
