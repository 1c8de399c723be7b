package com.briravan.sdk.service;

/**
 * UNKNOWN is what parseSignalType returns for unrecognised names. It has no key or name.
 */
public enum SignalType {

    LOCATION,
    ACTIVITY,
    INSTALLED_APPS,
    DEVICE_INFO,
    UNKNOWN,
    APP_OPEN

}
