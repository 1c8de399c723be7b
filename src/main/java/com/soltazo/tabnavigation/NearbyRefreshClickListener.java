/*
 * Reloads the nearby feed on click, only while topicsLoaded is false; otherwise nothing happens.
 */
package com.soltazo.tabnavigation;

import android.view.View;

import com.soltazo.R;

class NearbyRefreshClickListener implements View.OnClickListener {

    final TabNearby nearby;

    NearbyRefreshClickListener(final TabNearby nearby) {
        this.nearby = nearby;
    }

    @Override
    public void onClick(View v) {

        if (!nearby.topicsLoaded) {
            // trigger feed refresh
            nearby.loadFeedPage(2);

            // The footer gets its load more label back and loses its padding, and the adapter then
            // redraws the list.
            nearby.footerItem.setButtonText(nearby.getString(R.string.load_more));
            nearby.footerItem.setPadding(View.GONE);

            nearby.adapter.notifyDataSetChanged();
        }

    }
}
