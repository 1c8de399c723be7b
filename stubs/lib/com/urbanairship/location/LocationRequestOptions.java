// Stand-in for Urban Airship Android SDK 8.x: com.urbanairship.location.LocationRequestOptions.
package com.urbanairship.location;

/**
 * How a location is asked for; only the priority is used here.
 */
public class LocationRequestOptions {
    public static final int PRIORITY_HIGH_ACCURACY = 1;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 2;

    private final int priority;

    LocationRequestOptions(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    public static class Builder {
        private int priority = PRIORITY_BALANCED_POWER_ACCURACY;

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public LocationRequestOptions create() {
            return new LocationRequestOptions(priority);
        }
    }
}
