package com.soltazo;

import android.content.Context;
import android.os.Build;

/**
 * General analytics tracking management class
 */
public class AnalyticsHelper {

    /**
     * Call to track any given event.  No action if argument is null or SDK is incompatible.
     * @param error event name to log
     * @param context Android application context
     */
    public static void trackEvent(String error, Context context) {
        // A null event name or a null context is ignored silently. Below API 15 nothing is logged.
        if (error != null && context != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                com.facebook.appevents.AppEventsLogger logger = com.facebook.appevents.AppEventsLogger.newLogger(context);
                logger.logEvent(error);
            }
        }
    }
}
