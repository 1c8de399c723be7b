package com.soltazo;

import java.util.concurrent.TimeUnit;

/**
 * Checks whether any wearable node is reachable and reports the answer through the callback.
 */
class WearNodeCheckRunnable implements Runnable {
    final TabMainActivity activity;
    final WearConnectionCallback callback;

    WearNodeCheckRunnable(TabMainActivity activity, WearConnectionCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        activity.apiClient.a(100L, TimeUnit.MILLISECONDS);
        com.google.android.gms.wearable.s result = (com.google.android.gms.wearable.s)
                com.google.android.gms.wearable.v.d.a(activity.apiClient).a();
        // One or more entries in the result count as connected. An empty result counts as
        // disconnected.
        if (result.b().size() > 0)
            callback.onConnected();
        else
            callback.onDisconnected();
    }
}
