/*
 * Forwards any click on the attached view to the nearby tab's openPingDetail.
 */
package com.soltazo.tabnavigation;

import android.view.View;

class NearbyClickListener implements View.OnClickListener {

    final TabNearby nearby;

    NearbyClickListener(final TabNearby nearby) {
        this.nearby = nearby;
    }

    @Override
    public void onClick(View v) {
        nearby.openPingDetail();
    }
}
