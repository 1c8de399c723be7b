// Stands in for Google Play services (play-services-location): an activity the device detected.
package com.google.android.gms.location;

/**
 * Stores a confidence but, unlike the library, gives no getter for it.
 */
public class DetectedActivity {
    public static final int IN_VEHICLE = 0;
    public static final int ON_BICYCLE = 1;
    public static final int ON_FOOT = 2;
    public static final int STILL = 3;
    public static final int UNKNOWN = 4;
    public static final int TILTING = 5;
    public static final int WALKING = 7;
    public static final int RUNNING = 8;

    private final int activityType;
    private final int confidence;

    public DetectedActivity(int activityType, int confidence) {
        this.activityType = activityType;
        this.confidence = confidence;
    }

    public int getType() {
        return activityType;
    }
}
