/*
 * Stores the region the user picks from the region spinner in the profile's preferences and shows
 * its name in the region label.
 */
package com.soltazo.tabnavigation;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import com.soltazo.items.RegionSiteItem;

class RegionItemSelectedListener implements AdapterView.OnItemSelectedListener {

    final TabProfile profile;

    RegionItemSelectedListener(final TabProfile profile) {
        this.profile = profile;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item != null) {
            // Null items and items of any other type are ignored.
            if (item instanceof RegionSiteItem) {
                // One editor batches the four writes into a single apply.
                SharedPreferences.Editor prefsEditor = profile.defaultPrefs.edit();
                // now set region value based on user selected choice
                prefsEditor.putString("region_domain", ((RegionSiteItem)item).host);
                prefsEditor.putString("region_symbol", ((RegionSiteItem)item).domain);
                prefsEditor.putString("region_name", ((RegionSiteItem)item).name);
                // refresh_now_stream is set true on every pick, even a repeat one.
                prefsEditor.putBoolean("refresh_now_stream", true);
                prefsEditor.apply();

                // The label may be null and is then skipped.
                if (profile.regionText != null)
                    profile.regionText.setText(((RegionSiteItem)item).name);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
