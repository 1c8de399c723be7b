/*
 * Timer job for the nearby adapter: each run sends a message carrying the adapter's pollCount to
 * every pending handler.
 */
package com.soltazo.tabviewadapters;

import android.os.Handler;
import android.os.Message;

import java.util.TimerTask;

class NearbyRefreshTask extends TimerTask {

    //reference to adapter
    final NearbyViewAdapter adapter;

    //constructor
    NearbyRefreshTask(NearbyViewAdapter nearbyViewAdapter) {
        adapter = nearbyViewAdapter;
    }

    @Override
    public void run() {
        for (Handler handler : adapter.pendingHandlers) {
            Message msg = handler.obtainMessage();
            msg.arg1 = adapter.pollCount;
            msg.sendToTarget();
        }
        // The count advances by 30000 after the loop, so each run reports the value from before
        // it.
        adapter.pollCount += 30000;
    }

}
