/*
 * Connection callback that copies wearable availability into the main activity's wearSyncEnabled
 * flag: true when connected, false when not.
 */
package com.soltazo;

class WearFlagCallback implements WearConnectionCallback {
    final TabMainActivity activity;

    WearFlagCallback(TabMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConnected() {
        activity.wearSyncEnabled = true;
    }

    @Override
    public void onDisconnected() {
        activity.wearSyncEnabled = false;
    }
}
