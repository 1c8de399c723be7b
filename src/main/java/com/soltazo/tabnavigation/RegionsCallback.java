package com.soltazo.tabnavigation;

import android.view.View;
import android.widget.Toast;

import com.soltazo.Global;
import com.soltazo.R;
import com.soltazo.items.RegionSiteItem;
import com.soltazo.retrofitPOJO.RegionModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fills the region spinner from the regions API with active, non-test sites, sorted, and selects
 * the saved region.
 */
class RegionsCallback implements Callback<RegionModel> {

    final TabProfile profile;

    RegionsCallback(TabProfile profile) {
        this.profile = profile;
    }

    @Override
    public void onResponse(Call<RegionModel> call, Response<RegionModel> response) {
        // check for successful response with regions while the fragment is attached
        if (response.isSuccessful() && response.body().getRegions().size() > 0 && profile.isAdded()) {

            // The body is read only after isSuccessful. An empty region list or a detached
            // fragment falls through to the error log.
            ArrayList<RegionSiteItem> items = new ArrayList<RegionSiteItem>();
            List<RegionModel.Regions> regions = response.body().getRegions();
            int s = regions.size();
            for (int i = 0; i < s; i++) {
                // create new regional site item and add to list
                RegionSiteItem site = new RegionSiteItem(regions.get(i));
                // check to make sure it's active and not a test site
                if (!site.isTestSite() && site.active) {
                    items.add(site);
                }
            }
            // sort the regions list
            Collections.<RegionSiteItem>sort(items, new RegionSiteComparator(profile));
            // default to the first entry
            int position = 0;
            boolean found = false;
            // check the list of sites to find the saved regional site
            String domain = profile.getString(R.string.region_domain);
            // With nothing stored, the string resource default stands in for the saved domain.
            String storedDomain = profile.defaultPrefs.getString("region_domain", domain);
            for (int i = 0; i < items.size(); i++) {
                RegionSiteItem site = items.get(i);
                // Match on host, case-insensitive. While the stored value still equals the
                // default, the fixed fallback host also matches.
                if (site.host.equalsIgnoreCase(storedDomain) || (storedDomain.equalsIgnoreCase(domain) && site.host.equalsIgnoreCase("www.acmewire.example"))) {
                    position = i;
                    found = true;
                    break;
                }
            }

            // With no match, position stays 0, so the first sorted entry is selected. The toast
            // names region_name, or the stored domain if no name was saved.
            if (!found) {
                // inform user that their previous setting is no longer supported
                String toast = String.format(profile.getString(R.string.toast_region_no_longer_supported), profile.defaultPrefs.getString("region_name", storedDomain));
                Toast.makeText(profile.getContext(), toast, Toast.LENGTH_SHORT).show();
            }
            // reveal region site dropdown and set the selected entry
            profile.regionText.setVisibility(View.GONE);
            profile.regionSpinner.setVisibility(View.VISIBLE);
            if (profile.regionSpinner != null) {
                // The adapter is set before setSelection, so position indexes the filtered, sorted
                // list.
                PaddedArrayAdapter adapter = new PaddedArrayAdapter(profile, profile.getContext(), android.R.layout.simple_spinner_item, items);
                profile.regionSpinner.setAdapter(adapter);
                // set selected item taken from our user preference setting; the listener comes after,
                // so only the user's choice stores a region
                profile.regionSpinner.setSelection(position, false);
                profile.regionSpinner.setOnItemSelectedListener(new RegionItemSelectedListener(profile));
            }
        } else {
            // Covers non-success, an empty region list and a detached fragment; the region views
            // are left unchanged.
            Global.logError("Failed to read regions api");
        }
    }

    /**
     * Network failure is not logged and leaves the region views untouched.
     */
    @Override
    public void onFailure(Call<RegionModel> call, Throwable t) {
    }
}
