/*
 * On any broadcast it receives, sets the static ActiveUseTrackingActivity.active flag and then
 * calls onActive on each listener in the shared ActiveUseTrackingActivity.listeners collection.
 */
package com.soltazo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ActiveUseReceiver extends BroadcastReceiver {
    final ActiveUseTrackingActivity activity;

    ActiveUseReceiver(ActiveUseTrackingActivity a) {
        activity = a;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Mark the app as active and notify all listeners.
        ActiveUseTrackingActivity.active = true;
        for (ActiveListenerInterface listener : ActiveUseTrackingActivity.listeners) {
            listener.onActive();
        }
    }
}
