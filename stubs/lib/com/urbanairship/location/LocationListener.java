// Stand-in for Urban Airship Android SDK 8.x: com.urbanairship.location.LocationListener.
package com.urbanairship.location;

import android.location.Location;

/**
 * Receives continuous location updates.
 */
public interface LocationListener {
    void onLocationChanged(Location location);
}
