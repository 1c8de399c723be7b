/*
 * Fills map marker info windows with the placemark_info layout, showing the marker's title and
 * snippet. Returning null from getInfoWindow makes the map keep drawing its default frame around
 * that content.
 */
package com.soltazo.tabnavigation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.soltazo.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

class MapInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    final SubFragmentMapView fragment;

    MapInfoWindowAdapter(SubFragmentMapView fragment) {
        this.fragment = fragment;
    }

    // Use default InfoWindow frame and only override contents.
    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // A fresh view is inflated on every call, with no parent. getActivity() is dereferenced
        // directly, so the fragment must be attached whenever an info window is drawn.
        LayoutInflater inflater = (LayoutInflater)fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.placemark_info, null);
        TextView name = (TextView) view.findViewById(R.id.info_name);
        name.setText(marker.getTitle());
        TextView address = (TextView) view.findViewById(R.id.info_address);
        address.setText(marker.getSnippet());
        return view;
    }
}
