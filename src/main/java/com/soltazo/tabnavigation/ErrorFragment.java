/*
 * Shows a location-permission prompt in place of a feed tab. When the fragment is created, it
 * requests coarse location if the device has a network location provider and the permission is not
 * yet granted. It uses the helper's explanation dialog or the system prompt, and both paths use
 * request code 1. The view binds custom fonts, an allow button and an offline-reading link. The
 * link is disabled, with error text, when offline reading is unavailable. openItemView starts the
 * offline reader activity.
 */
package com.soltazo.tabnavigation;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.soltazo.Global;
import com.soltazo.R;
import com.soltazo.SubActivityView;
import com.soltazo.tabviewadapters.TabsAdapter;
import com.soltazo.util.CustomFonts;
import com.soltazo.util.PermissionsHelper;

import java.util.List;

public class ErrorFragment extends BaseTabFeed {

    private TabsAdapter tabsAdapter;

    public void setTabsAdapter(TabsAdapter tabsAdapter) {
        this.tabsAdapter = tabsAdapter;
    }

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);

        // A retained instance is not recreated on configuration changes, so this onCreate,
        // including the permission request below, does not run again on rotation.
        setRetainInstance(true);

        //request location permissions
        LocationManager locManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // getAllProviders lists providers whether or not they are enabled, so the check below only
        // asks whether the device has a network provider at all.
        List< String > providerList = locManager.getAllProviders();

        //request location permission
        if (providerList.contains(LocationManager.NETWORK_PROVIDER) &&
                ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // This returns true after the user has denied the permission once without choosing
            // never to ask again; then an explanation dialog is shown instead of the bare system
            // prompt.
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.ACCESS_COARSE_LOCATION)) {
                //an explanation is needed
                PermissionsHelper.showLocationPermissionDialog(getActivity(), 1);
            } else {
                //request coarse location access
                ActivityCompat.requestPermissions(
                        getActivity(),
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                        1);
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater vi, ViewGroup paramViewGroup, Bundle paramBundle) {
        super.onCreateView(vi, paramViewGroup, paramBundle);

        // The inherited rootView, where the feed's ad slots are looked up.
        rootView = vi.inflate(R.layout.location_permissions_request, paramViewGroup, false);

        //set up permissions fragment
        Button allowLocate = (Button) rootView.findViewById(R.id.button_allow_location);
        TextView locationTitle = (TextView) rootView.findViewById(R.id.contingency_title);
        TextView locationMessage = (TextView) rootView.findViewById(R.id.contingency_message);
        TextView offlineLink = (TextView) rootView.findViewById(R.id.read_offline_link);

        //set fonts
        Typeface boldType = CustomFonts.boldTypeface;
        Typeface regularType = CustomFonts.regularTypeface;

        locationTitle.setTypeface(boldType);
        locationMessage.setTypeface(regularType);
        offlineLink.setTypeface(regularType);
        allowLocate.setTypeface(regularType);

        //set listeners
        allowLocate.setOnClickListener(new LocationPermissionClickListener(this));

        offlineLink.setOnClickListener(new ItemDetailClickListener(this));


        //if offline reading isn't available, show error text instead of the link
        if (!Global.offlineReadingAvailable) {
            offlineLink.setText(getActivity().getResources().getString(R.string.there_was_an_issue));
            // setOnClickListener above makes the view clickable, so this call must come after it
            // to actually disable taps on the error text.
            offlineLink.setClickable(false);
        //otherwise underline link
        } else {
            // OR-ing keeps the view's existing paint flags, such as anti-aliasing, while adding
            // the underline.
            offlineLink.setPaintFlags(offlineLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle paramBundle) {
        super.onActivityCreated(paramBundle);
    }

    @Override
    public void onFeedRefresh() {}

    final boolean hasCoarseLocation () {
        // Reads the grant state at call time, so the result reflects any change made since
        // onCreate.
        return ActivityCompat.checkSelfPermission((Context) getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Handle the result of the location permission request
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1 is the request code passed by both permission paths in onCreate; on it the activity's
        // options menu is invalidated so it is rebuilt for the new state.
        if (requestCode == 1) {
            getActivity().supportInvalidateOptionsMenu();
        }
    }

    @Override
    public void openItemView() {
        //open reader with initial setup
        if (getActivity() != null) {
            Intent newIntent = new Intent(getActivity(), SubActivityView.class);

            // The reader gets item id 0 with the offline title and offline feed type from string
            // resources.
            newIntent.putExtra("ITEM_ID", 0);
            newIntent.putExtra("ITEM_NAME", getString(R.string.offline_title));
            newIntent.putExtra("ITEM_TYPE", getResources().getString(R.string.read_offline_feed_type));

            startActivity(newIntent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem paramMenuItem) {
        return super.onOptionsItemSelected(paramMenuItem);
    }
}
