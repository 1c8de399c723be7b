/*
 * Shares the marker field with SubFragmentMapView, so only one chosen-location marker exists at a
 * time. The new marker is draggable, which lets MapMarkerDragListener move it and retitle it
 * later.
 */
package com.soltazo.tabnavigation;

import com.soltazo.R;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * On a long press on the map, replaces the single chosen-location marker with one at the pressed point.
 */
class MapClickListener implements com.google.android.gms.maps.GoogleMap.OnMapLongClickListener {

    final SubFragmentMapView fragment;

    MapClickListener(SubFragmentMapView fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMapLongClick(LatLng latLng) {
        if (fragment.marker != null) {
            fragment.marker.remove();
        }
        fragment.marker = fragment.googleMap.addMarker(new MarkerOptions().
                position(latLng).
                title(fragment.reverseGeocode(latLng)).
                snippet(fragment.getResources().getString(R.string.long_press_to_choose)).
                draggable(true));

        // When reverse geocoding returns the reposition prompt as the title, the long-press hint
        // snippet is dropped. The info window then shows only the prompt.
        if (fragment.marker.getTitle().startsWith(fragment.getResources().getString(R.string.press_and_hold_to_reposition))) {
            fragment.marker.setSnippet("");
        }
        fragment.marker.showInfoWindow();
    }
}
