/*
 * Receives the outcome of a tablet ad refresh. Either way it clears the controller's tablet
 * loading flag, and on success it schedules another refresh only while the app is marked active.
 */
package com.soltazo.ads;

import com.soltazo.ActiveUseTrackingActivity;

class SecondRefreshListener implements RefreshInterface {

    final AdController controller;

    SecondRefreshListener(AdController controller) {
        this.controller = controller;
    }

    @Override
    public void onRefreshError(Exception e) {
        e.printStackTrace();
        controller.tabletAdLoading = false;
    }

    @Override
    public void onRefreshComplete() {
        controller.tabletAdLoading = false;
        if (ActiveUseTrackingActivity.active) {
            controller.scheduleRefresh();
        }
    }
}
