// Stands in for Google Play services (play-services-wearable): a service of the app that Play
// services calls, on a background thread, with data changes and messages.
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class WearableListenerService extends Service {
    /** Play services here live in this process, so nothing binds to the service. */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onDataChanged(DataEventBuffer dataEvents) {
    }

    public void onMessageReceived(MessageEvent messageEvent) {
    }

    /** Gives a service that the data layer made the application as its context. */
    void attach(Context base) {
        attachBaseContext(base);
    }
}
