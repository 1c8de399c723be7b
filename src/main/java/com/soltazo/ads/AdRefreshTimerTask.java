/*
 * Timer task that, each time the timer fires it, asks the given controller to refresh its top ads.
 */
package com.soltazo.ads;

import java.util.TimerTask;

class AdRefreshTimerTask extends TimerTask {

    final AdController controller;

    AdRefreshTimerTask(AdController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.refreshTopAds();
    }
}
