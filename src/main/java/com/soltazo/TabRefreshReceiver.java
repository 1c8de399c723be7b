/*
 * Broadcast receiver that makes the main tab activity run registerApid for any intent it receives,
 * ignoring the intent's contents.
 */
package com.soltazo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TabRefreshReceiver extends BroadcastReceiver {
    final TabMainActivity activity;

    TabRefreshReceiver(TabMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.registerApid();
    }
}
