package com.talmetec;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.omniture.AppMeasurement;

/**
 * Wraps a Google Analytics tracker and an AppMeasurement tracker so every event and page view goes
 * to both. The tracker fields are static, so a later start replaces them for every instance.
 */
public class SharedAnalytics {
    public static GoogleAnalyticsTracker gatracker;
    public static AppMeasurement omtracker;
    private boolean gaStarted = false;
    private boolean omStarted = false;
    private String gaID;
    private String omAccount;
    private String omServer;
    /**
     * Guards onStopActivity so usage time is reported and GA stopped only once until
     * onResumeActivity runs.
     */
    private boolean stoppedApp = false;
    private String appName = "";
    private long startTime = 0;
    private long endTime = 0;
    private Activity activity;
    /**
     * Kept without the "dev:" prefix so that a restart can rebuild appName from scratch.
     */
    private String initAppName;

    public SharedAnalytics(String ga_ID, String om_account, String om_server) {
        this.gaID = ga_ID;
        this.omAccount = om_account;
        this.omServer = om_server;
    }

    public void startAnalytics(Activity a, String appname) {
        this.initAppName = appname;
        String networkSpecs;
        this.activity = a;
        Log.v("Analytics", "started");
        startTime = System.currentTimeMillis();
        // get network connectivity info
        ConnectivityManager connManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connManager.getActiveNetworkInfo();
        // Determine network type (WIFI) or not
        if (info == null) {
            networkSpecs = "No Internet Connection";
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            networkSpecs = "wifi";
        } else {
            networkSpecs = "non-wifi";
        }

        String devPrefix = "";
        try {
            // Debuggable builds, and builds whose own package lookup fails, are reported under a
            // "dev:" prefix. For example, "breaking news" becomes "dev:breaking news".
            ApplicationInfo appInfo = a.getPackageManager().getApplicationInfo(a.getPackageName(), PackageManager.GET_META_DATA);
            if ((0 != (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE))) {
                devPrefix = "dev:";
            }
        } catch (PackageManager.NameNotFoundException e) {
            devPrefix = "dev:";
        }
        this.appName = devPrefix + appname;

        startGA(a);
        startOM(a);
        // track connection
        trackEvent("general", networkSpecs,  0, "o");
    }

    private void startGA(Activity a) {
        //Initialize gaTracker
        Log.v("Analytics", "startGA");
        gatracker = GoogleAnalyticsTracker.getInstance();
        // The second argument is the dispatch interval in seconds, so queued GA hits go out every
        // 15 seconds.
        gatracker.start(gaID, 15, a);
        gaStarted = true;
    }

    private void startOM(Activity a) {
        omtracker = new AppMeasurement(a.getApplication());

        // configure Measurement
        omtracker.account = omAccount;
        // An empty page name and URL are only placeholders; trackPage sets pageName before each
        // page view.
        omtracker.pageName = "";//TODO: page name!
        omtracker.pageURL = "";//TODO: page url!
        omtracker.currencyCode = "USD";
        omtracker.charSet = "ISO-8859-1";
        omtracker.debugTracking = true;
        omtracker.trackingServer = omServer;
        omStarted = true;
    }

    /**
     * A category of "general" is replaced by the device description. category must not be null.
     * value is sent to GA only, and OM_eventType is passed to trackLink as the link type.
     */
    public void trackEvent(String category, String action, int value, String OM_eventType) {
        if (gaStarted||omStarted) {
            if (category.equalsIgnoreCase("general")) {
                // This manufacturer and device pair is what an emulator reports, so it is grouped
                // as "test device".
                if (Build.MANUFACTURER.equalsIgnoreCase("unknown") && Build.DEVICE.equalsIgnoreCase("generic")) {
                    category = "test device";
                } else {
                    category = Build.MANUFACTURER + " " + Build.DEVICE;
                }
            }
            if(gaStarted){
                gatracker.trackEvent(category, "android os " + Build.VERSION.RELEASE, action, value);
            }
            if(omStarted){
                String thisSection = this.appName;
                thisSection = thisSection.concat(":"+category);
                // trackLink sends only the props listed here. prop2 and prop3 are cleared so
                // values left by trackPage do not ride along.
                omtracker.linkTrackVars = "prop1,prop2,prop3"; // define variables to send
                omtracker.channel = thisSection;
                omtracker.prop1 = this.appName + ":" + "android_os_" + Build.VERSION.RELEASE + ":" + action;
                omtracker.prop2 = null;
                omtracker.prop3 = null;
                omtracker.trackLink(null, OM_eventType, "android_os_" + Build.VERSION.RELEASE);

            }
        }
    }

    public void trackPage(String currPage) {
        if (gaStarted || omStarted) {
            // GA page paths get a leading slash, so "breaking detail" becomes "/breaking detail".
            if (gaStarted)
                gatracker.trackPageView("/" + currPage);
            if (omStarted) {
                //track page
                omtracker.pageName = this.appName + ":" + "android_os_" + Build.VERSION.RELEASE + ":" + currPage;
                // Clears channel and prop1 that trackEvent may have set, so they are not reported
                // with this page view.
                omtracker.channel = null;
                omtracker.prop1 = null;
                omtracker.prop2 = this.appName;
                omtracker.prop3 = "android_os_" + Build.VERSION.RELEASE;
                omtracker.track();
            }
        }
    }

    public void dispatchGA() {
        if (gaStarted)
            gatracker.dispatch();
    }

    public void onStopActivity() {
        if (!stoppedApp) {
            stoppedApp = true;
            endTime = System.currentTimeMillis();
            // The cast applies before the division, so the result is whole seconds. For example,
            // 95,500 ms becomes 95.
            int timeElapsed = (int) (endTime - startTime) / 1000;
            trackEvent("general", "usage time",  timeElapsed, "o");
            gatracker.stop();
            Log.v("Analytics", "stopped");
        }
    }

    /**
     * Does nothing unless onStopActivity ran first. A restart reuses the activity from the last
     * start, not the caller's.
     */
    public void onResumeActivity() {
        if (stoppedApp) {
            stoppedApp = false;
            startTime = System.currentTimeMillis();
            startAnalytics(activity, initAppName); //we have to start over in this case
        }
    }
}
