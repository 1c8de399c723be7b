/*
 * Receives the outcome of a top banner refresh. Either way it clears the controller's top loading
 * flag, and on success it schedules another refresh only while the app is marked active.
 */
package com.soltazo.ads;

import com.soltazo.ActiveUseTrackingActivity;

class BannerRefreshListener implements RefreshInterface {

    final AdController controller;

    BannerRefreshListener(AdController controller) {
        this.controller = controller;
    }

    @Override
    public void onRefreshError(Exception e) {
        e.printStackTrace();
        controller.topAdLoading = false;
    }

    @Override
    public void onRefreshComplete() {
        controller.topAdLoading = false;
        if (ActiveUseTrackingActivity.active) {
            controller.scheduleRefresh();
        }
    }
}
