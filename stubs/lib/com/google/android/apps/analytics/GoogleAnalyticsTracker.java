// Stand-in for the legacy Google Analytics tracker: its service can't be reached here, so the hits
// it is given wait in its queue, and dispatch empties the queue into the list of dispatched hits.
package com.google.android.apps.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalyticsTracker {
    private static GoogleAnalyticsTracker instance;
    private final List<String> queued = new ArrayList<>();
    private final List<String> dispatched = new ArrayList<>();
    private String accountId;

    public static synchronized GoogleAnalyticsTracker getInstance() {
        if (instance == null)
            instance = new GoogleAnalyticsTracker();
        return instance;
    }

    public void start(String accountId, int dispatchPeriod, Context context) {
        this.accountId = accountId;
    }

    public void trackPageView(String page) {
        if (accountId != null)
            queued.add("page " + page);
    }

    public void trackEvent(String category, String action, String label, int value) {
        if (accountId != null)
            queued.add("event " + category + " / " + action + " / " + label + " / " + value);
    }

    public boolean dispatch() {
        dispatched.addAll(queued);
        queued.clear();
        return true;
    }

    public void stop() {
        accountId = null;
    }

    /** The hits sent so far. */
    public List<String> getDispatchedHits() {
        return new ArrayList<>(dispatched);
    }
}
