/*
 * Hides the activity's location banner and root container when run; the bannerVisible check makes
 * later runs do nothing until the flag is set again.
 */
package com.soltazo;

import android.view.View;

class HideBannerRunnable implements Runnable {
    final TabMainActivity activity;

    HideBannerRunnable(TabMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.bannerVisible) {
            activity.locationBanner.setVisibility(View.GONE);
            activity.bannerVisible = false;
            activity.rootContainer.setVisibility(View.GONE);
        }
    }
}
