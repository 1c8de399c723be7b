/*
 * Marks the app as no longer in active use when a broadcast arrives, clearing the shared static
 * flag on ActiveUseTrackingActivity and then notifying every registered listener.
 */
package com.soltazo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ActiveUseEndReceiver extends BroadcastReceiver {
    final ActiveUseTrackingActivity activity;

    ActiveUseEndReceiver(ActiveUseTrackingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The flag is cleared before listeners run, so a listener reading it sees the inactive
        // state.
        ActiveUseTrackingActivity.active = false;
        for (ActiveListenerInterface listener : ActiveUseTrackingActivity.listeners) {
            listener.onInactive();
        }
    }
}
