/*
 * Reacts to the app becoming active by asking the singleton controller to refresh both the top ads
 * and the tablet ads; becoming inactive does nothing.
 */
package com.soltazo.ads;

import com.soltazo.ActiveListenerInterface;

class AdControllerActiveListener implements ActiveListenerInterface {

    final AdController controller;
    AdControllerActiveListener(AdController controller) {
        this.controller = controller;
    }

    @Override
    public void onActive() {
        AdController.getInstance().refreshTopAds();
        AdController.getInstance().refreshTabletAds();
    }

    @Override
    public void onInactive() {
    }
}
