package com.soltazo;

import com.talmetec.SharedAnalytics;

/**
 * Process-wide state shared between activities. site_zone stays null until the ad manifest is
 * fetched.
 */
public class GlobalVals {
    //this is so I can pass around which analytics system we are using, as well as filthily pass around the mocean ad zone
    public static String[] site_zone;
    public static String userAgent;
    public static SharedAnalytics analytics;
}
