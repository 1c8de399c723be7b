// Stand-in for Omniture's AppMeasurement: its tracking server can't be reached here, so each page
// view and link it tracks is kept with the variables set at that moment.
package com.omniture;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public class AppMeasurement {
    public String account, pageName, pageURL, currencyCode, charSet, trackingServer;
    public String linkTrackVars, channel, prop1, prop2, prop3;
    public boolean debugTracking;
    private final List<String> tracked = new ArrayList<>();

    public AppMeasurement(Application application) {
    }

    public void track() {
        tracked.add("page " + pageName);
    }

    public void trackLink(String url, String linkType, String linkName) {
        tracked.add("link " + linkType + " " + channel + " " + prop1);
    }

    /** What was tracked so far. */
    public List<String> getTracked() {
        return new ArrayList<>(tracked);
    }
}
