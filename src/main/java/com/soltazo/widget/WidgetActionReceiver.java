/*
 * Turns the configuration-change broadcasts and the scheduled refresh broadcasts into
 * setRefreshPending calls on the factory. A partial wake lock is held while the broadcast is
 * handled.
 */
package com.soltazo.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

/**
 * Broadcast receiver that flags the factory for a refresh on configuration changes
 * and on the scheduled refresh broadcasts.
 */
class WidgetActionReceiver extends BroadcastReceiver {
    WidgetActionReceiver(final NewsRemoteViewsFactory factory) {
        this.factory = factory;
    }

    final NewsRemoteViewsFactory factory;

    @Override
    public void onReceive(Context context, Intent intent) {
        final PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        final PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ListWidgetService");
        wl.acquire();

        // Configuration changes and data ticks always force a refresh. A labels tick requests one
        // only after a failed fetch or when no rows are loaded.
        if(intent.getAction().equals(Intent.ACTION_CONFIGURATION_CHANGED)) {
            factory.setRefreshPending(true);
        }
        else {
            if(intent.getAction().equals("com.soltazo.HomeWidget.WIDGET_ACTION_REFRESH_LABELS")) {
                factory.setRefreshPending(false);
            }
            else if(intent.getAction().equals("com.soltazo.HomeWidget.WIDGET_ACTION_REFRESH_DATA")) {
                factory.setRefreshPending(true);
            }
        }

        // Released on the same path that acquired it; any other action just takes and drops the
        // lock.
        wl.release();
    }
}
