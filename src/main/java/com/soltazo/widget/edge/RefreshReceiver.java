package com.soltazo.widget.edge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by EdgeListAdapterFactory for TIME_TICK and WIDGET_ACTION_REFRESH_DATA: marks the
 * factory's data stale, so its next onDataSetChanged may fetch.
 */
class RefreshReceiver extends BroadcastReceiver {
    final EdgeListAdapterFactory factory;

    RefreshReceiver(EdgeListAdapterFactory factory) {
        this.factory = factory;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        factory.requestRefresh();
    }
}
