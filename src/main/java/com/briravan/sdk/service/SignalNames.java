package com.briravan.sdk.service;

/**
 * Maps each SignalType to its storage key and to its signal name, and parses names back.
 */
public class SignalNames {

    static String toSignalKey(SignalType type){
        // UNKNOWN, and any type not listed, gives an empty key.
        String value = "";
        if (type == SignalType.LOCATION)
            value = "location_signal";
        else if (type == SignalType.ACTIVITY)
            value = "activity_signal";
        else if (type == SignalType.INSTALLED_APPS)
            value = "installed_apps_signal";
        else if (type == SignalType.DEVICE_INFO)
            value = "device_signal";
        else if (type == SignalType.APP_OPEN)
            value = "app_open_signal";
        return value;
    }

    /**
     * APP_OPEN's name is "train". parseSignalType maps the same strings back, so change both
     * together.
     */
    static String toSignalName(SignalType type){
        String value = "";
        if (type == SignalType.LOCATION)
            value = "location";
        else if (type == SignalType.ACTIVITY)
            value = "activity";
        else if (type == SignalType.INSTALLED_APPS)
            value = "installedApps";
        else if (type == SignalType.DEVICE_INFO)
            value = "deviceInfo";
        else if (type == SignalType.APP_OPEN)
            value = "train";
        return value;
    }

    /**
     * Matching ignores case. Unmatched names give UNKNOWN, and a null name throws
     * NullPointerException.
     */
    static SignalType parseSignalType(String name){
        SignalType type = SignalType.UNKNOWN;
        if (name.equalsIgnoreCase("location")){
            type = SignalType.LOCATION;
        } else if (name.equalsIgnoreCase("activity")){
            type = SignalType.ACTIVITY;
        } else if (name.equalsIgnoreCase("installedApps")){
            type = SignalType.INSTALLED_APPS;
        } else if (name.equalsIgnoreCase("deviceInfo")){
            type = SignalType.DEVICE_INFO;
        } else if (name.equalsIgnoreCase("train")){
            type = SignalType.APP_OPEN;
        }
        return type;
    }

}
