/*
 * Click handler that opens the tip-icon info popup, built from the feed adapter's context; it
 * changes no state.
 */
package com.soltazo.tabviewadapters;

import android.view.View;

import com.soltazo.customviews.CustomPopups;

class LocationClickListener implements View.OnClickListener {

    //reference to adapter
    final FragmentViewAdapter adapter;

    //constructor
    LocationClickListener(FragmentViewAdapter feedAdapter) {
        adapter = feedAdapter;
    }

    @Override
    public void onClick(View view) {
        CustomPopups popups = new CustomPopups(adapter.context);
        popups.showTipIconInfo();
    }

}
