// Stand-in for Urban Airship Android SDK 8.x: com.urbanairship.location.UALocationManager, which
// answers location requests from the device's location providers.
package com.urbanairship.location;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.urbanairship.Cancelable;
import com.urbanairship.analytics.Analytics;

/**
 * Settings live in the SDK's SharedPreferences. A single request is answered on the main thread
 * with the newest last known location of the enabled providers, or with the next fix when there
 * is none; the answer is also recorded by analytics.
 */
public class UALocationManager {
    static final String LOCATION_UPDATES_ENABLED_KEY = "com.urbanairship.location.LOCATION_UPDATES_ENABLED";
    static final String LOCATION_OPTIONS_PRIORITY_KEY = "com.urbanairship.location.LOCATION_OPTIONS_PRIORITY";

    private final Context context;
    private final SharedPreferences prefs;
    private final Analytics analytics;
    private final java.util.List<LocationListener> listeners = new java.util.ArrayList<>();
    private final ContinuousUpdates updates = new ContinuousUpdates();

    public UALocationManager(Context context, SharedPreferences prefs, Analytics analytics) {
        this.context = context;
        this.prefs = prefs;
        this.analytics = analytics;
    }

    public boolean isLocationUpdatesEnabled() {
        return prefs.getBoolean(LOCATION_UPDATES_ENABLED_KEY, false);
    }

    /**
     * Continuous updates go to the added listeners while enabled and a location permission is held.
     */
    public void setLocationUpdatesEnabled(boolean enabled) {
        prefs.edit().putBoolean(LOCATION_UPDATES_ENABLED_KEY, enabled).apply();
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        locationManager.removeUpdates(updates);
        if (enabled && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            for (String provider : locationManager.getProviders(true)) {
                locationManager.requestLocationUpdates(provider, 0, 0, updates, Looper.getMainLooper());
            }
        }
    }

    public void addLocationListener(LocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeLocationListener(LocationListener listener) {
        listeners.remove(listener);
    }

    /**
     * Options for continuous updates.
     */
    public void setLocationRequestOptions(LocationRequestOptions options) {
        // Only the priority is stored here, and nothing in this stub reads it back. Continuous
        // updates always come from every enabled provider with zero interval and distance. In the
        // SDK, the options set here shape the continuous location updates it requests.
        prefs.edit().putInt(LOCATION_OPTIONS_PRIORITY_KEY, options.getPriority()).apply();
    }

    /**
     * Without a location permission the request is not made and the callback is never called.
     */
    public Cancelable requestSingleLocation(LocationCallback callback, LocationRequestOptions options) {
        SingleLocationRequest request = new SingleLocationRequest(callback);
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            request.finished = true;
            return request;
        }

        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : locationManager.getProviders(true)) {
            Location last = locationManager.getLastKnownLocation(provider);
            if (last != null && (best == null || last.getTime() > best.getTime())) {
                best = last;
            }
        }

        if (best != null) {
            final Location location = best;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    request.onLocationChanged(location);
                }
            });
        } else {
            String provider = options.getPriority() == LocationRequestOptions.PRIORITY_HIGH_ACCURACY
                    && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
            request.locationManager = locationManager;
            locationManager.requestSingleUpdate(provider, request, Looper.getMainLooper());
        }
        return request;
    }

    /**
     * One pending request: answers once, unless it was canceled first.
     */
    private class SingleLocationRequest implements Cancelable, android.location.LocationListener {
        final LocationCallback callback;
        LocationManager locationManager;
        boolean finished;

        SingleLocationRequest(LocationCallback callback) {
            this.callback = callback;
        }

        @Override
        public void cancel() {
            finished = true;
            if (locationManager != null) {
                locationManager.removeUpdates(this);
            }
        }

        @Override
        public void onLocationChanged(Location location) {
            if (finished) {
                return;
            }
            finished = true;
            if (callback != null) {
                callback.onResult(location);
            }
            analytics.recordLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }

    private class ContinuousUpdates implements android.location.LocationListener {
        @Override
        public void onLocationChanged(Location location) {
            for (LocationListener listener : new java.util.ArrayList<>(listeners)) {
                listener.onLocationChanged(location);
            }
            analytics.recordLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }
}
