// Stand-in for an unnamed analytics SDK (its foreground and background calls, made in onResume
// and onPause); its service can't be reached here, so it only counts the app as in front or not.
package com.a.a;

public class j {
    private static boolean foreground;

    public static void a() {
        foreground = true;
    }

    public static void b() {
        foreground = false;
    }
}
