// Stand-in for Urban Airship Android SDK 8.x: com.urbanairship.location.LocationCallback.
package com.urbanairship.location;

import android.location.Location;

/**
 * Receives the answer to a single location request.
 */
public interface LocationCallback {
    void onResult(Location location);
}
