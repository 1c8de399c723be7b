/*
 * Runnable that polls for headline items newer than the tab's tertiary key and reposts itself on
 * the tab's handler.
 */
package com.soltazo.tabnavigation;

import com.soltazo.Network;

class TabHeadlinesPeriodicRefresh implements Runnable {

    final TabHeadlines headlines;

    TabHeadlinesPeriodicRefresh(TabHeadlines headlines) {
        this.headlines = headlines;
    }

    @Override
    public void run() {
        // See if any items are new
        if (Network.hasAnyConnection(headlines.getActivity())) {
            String lastItemDate = headlines.getTertiaryKey();
            // The query asks for items dated after lastItemDate, ordered by date. With no date or
            // no domain, the fetch is skipped but the next run is still scheduled.
            if (lastItemDate != null && headlines.domainUrl != null) {
                String newItemURL = String.format(headlines.domainUrl + "/api/v1/item/?date__gt=%s&order_by=date", lastItemDate);
                headlines.loadFeedFromDate(newItemURL);
            }
            // Repeat this the same runnable code block again after interval
            long interval;
            if (headlines.isBatterySaverMode()) {
                interval = 240000; // 240 seconds
            } else {
                interval = 120000; // 120 seconds
            }
            // Without a connection, the runnable is not reposted and polling stops.
            headlines.handler.postDelayed(this, interval);
        }
    }
}
