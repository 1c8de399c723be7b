// Stand-in for Flurry's analytics agent, whose service can't be reached here: it keeps the
// session state that the app sets and sends nothing.
package com.flurry.android;

import android.content.Context;

public class FlurryAgent {
    private static long continueSessionMillis;
    private static int openSessions;

    public static void setContinueSessionMillis(long millis) {
        continueSessionMillis = millis;
    }

    public static void onStartSession(Context context, String apiKey) {
        openSessions++;
    }

    public static void onEndSession(Context context) {
        if (openSessions > 0)
            openSessions--;
    }
}
