/*
 * Timer job that posts the owning adapter's pollCount to each of its pending handlers on every
 * run.
 */
package com.soltazo.tabviewadapters;

import android.os.Handler;
import android.os.Message;

import java.util.TimerTask;

class HeadlinesRefreshTask extends TimerTask {

    //reference to adapter
    final HeadlinesViewAdapter adapter;

    //constructor
    HeadlinesRefreshTask(HeadlinesViewAdapter headlinesViewAdapter) {
        adapter = headlinesViewAdapter;
    }

    @Override
    public void run() {
        for (Handler handler : adapter.pendingHandlers) {
            Message msg = handler.obtainMessage();
            msg.arg1 = adapter.pollCount;
            msg.sendToTarget();
        }
        // This runs after the messages are sent, so each message carries the count from before the
        // run. Starting from 0, runs send 0, then 30000, then 60000.
        adapter.pollCount += 30000;
    }

}
