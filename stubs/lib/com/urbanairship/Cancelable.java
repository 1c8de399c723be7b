// Stand-in for Urban Airship Android SDK 8.x: com.urbanairship.Cancelable.
package com.urbanairship;

/**
 * A request that can be called off.
 */
public interface Cancelable {
    void cancel();
}
