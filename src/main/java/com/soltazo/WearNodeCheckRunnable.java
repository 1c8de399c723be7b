/*
 * Checks whether any wearable node is reachable and reports the result through the given callback.
 */
package com.soltazo;

import java.util.concurrent.TimeUnit;

class WearNodeCheckRunnable implements Runnable {
    final TabMainActivity activity;
    final WearConnectionCallback callback;

    WearNodeCheckRunnable(TabMainActivity activity, WearConnectionCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Both steps block: the connect waits up to 100 ms and await() waits for the node list, so
        // this must run off the main thread.
        activity.apiClient.blockingConnect(100L, TimeUnit.MILLISECONDS);
        com.google.android.gms.wearable.NodeApi.GetConnectedNodesResult result = (com.google.android.gms.wearable.NodeApi.GetConnectedNodesResult)
                com.google.android.gms.wearable.Wearable.NodeApi.getConnectedNodes(activity.apiClient).await();
        // One or more connected nodes counts as connected; an empty list reports disconnected.
        if (result.getNodes().size() > 0)
            callback.onConnected();
        else
            callback.onDisconnected();
    }
}
