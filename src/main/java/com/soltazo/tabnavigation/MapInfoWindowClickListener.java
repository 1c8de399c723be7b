/*
 * Routes info-window clicks by marker title. The reposition prompt does nothing. The
 * see-what's-here prompt saves the chosen point and returns to TabMainActivity. Any other marker
 * opens its item inside the hosting SubActivityView, using per-marker data from three fragment
 * maps keyed by marker ID.
 */
package com.soltazo.tabnavigation;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;

import com.soltazo.Global;
import com.soltazo.R;
import com.soltazo.SubActivityView;
import com.soltazo.TabMainActivity;
import com.google.android.gms.maps.model.Marker;

class MapInfoWindowClickListener implements com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener {

    final SubFragmentMapView fragment;

    MapInfoWindowClickListener(SubFragmentMapView fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        if (marker.getTitle().startsWith(fragment.getResources().getString(R.string.press_and_hold_to_reposition))) {

        }
        else if (marker.getTitle().startsWith(fragment.getResources().getString(R.string.see_whats_here))) {
            //yay! see what's around here!
            SharedPreferences.Editor editor = fragment.prefs.edit();
            editor.putString("user_geo_latitude", fragment.userLatitude);
            editor.putString("user_geo_longitude", fragment.userLongitude);
            // With location permission, the point is flagged not_user_location; without it,
            // fake_location is set. Either flag is written together with the saved coordinates in
            // a single apply.
            if (fragment.hasLocationPermission()) {
                editor.putBoolean("not_user_location", true);
            }
            else {
                editor.putBoolean("fake_location", true);
            }
            editor.apply();

            Intent intent = new Intent(fragment.getActivity(), TabMainActivity.class);
            intent.putExtra("from_mapview", true);
            fragment.startActivity(intent);
        }
        else {
            Global.analytics.trackEvent("MapScreen", "News Item Clicked", "", 1);
            if (fragment.getActivity() != null) {
                // Topic IDs are stored as strings and parsed here. The marker type picks the
                // screen: ping markers open the nearby-pings view, and every other type opens a
                // permalink SubFragmentView.
                int requestId = Integer.parseInt(fragment.markerTopicIds.get(marker.getId()));
                String wireId = fragment.markerUris.get(marker.getId());
                if (fragment.markerTypes.get(marker.getId()).equals("ping")) {
                    showFragment(SubFragmentNearbyPingsView.newInstance(requestId, marker.getTitle(), wireId));
                } else {
                    showFragment(SubFragmentView.newInstance(requestId, marker.getTitle(), wireId, "permalink"));
                }
            }
        }
    }

    private void showFragment(Fragment fragment) {
        ((SubActivityView) this.fragment.getActivity()).setItemType("permalink");
        this.fragment.getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, "mContent").addToBackStack((String) null).commit();
    }
}
