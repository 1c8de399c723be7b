package com.soltazo.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by HomeWidgetService for CONFIGURATION_CHANGED: marks the service as needing a
 * refresh, so the next label tick fetches again.
 */
class ConfigChangeReceiver extends BroadcastReceiver {
    final HomeWidgetService service;

    ConfigChangeReceiver(final HomeWidgetService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        service.needsRefresh = true;
    }
}
