package com.soltazo;

/**
 * Implemented to receive notification of changes in a {@link ActiveUseTrackingActivity}'s state:
 * whether the user is actively using the app.
 *
 */
public interface ActiveListenerInterface {

    /**
     * Called when a tracking activity has detected that the device's user is actively engaged.
     *
     */
    public void onActive ();

    /**
     * Called when a tracking activity has detected that the device's user is NOT actively engaged.
     *
     */
    public void onInactive ();

}
