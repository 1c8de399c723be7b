package com.soltazo.tabnavigation;

import com.soltazo.Network;

/**
 * Polls for new live videos every 125 s, or every 250 s in battery saver mode.
 */
class TabHeadlinesPeriodicUpdate implements Runnable {

    final TabHeadlines headlines;

    TabHeadlinesPeriodicUpdate(TabHeadlines headlines) {
        this.headlines = headlines;
    }

    @Override
    public void run() {
        // See if there are a new live videos
        if (Network.hasAnyConnection(headlines.getActivity())) {
            headlines.loadLiveVideo();
            // Repeat this the same runnable code block again after interval
            long interval;
            if (headlines.isBatterySaverMode()) {
                interval = 250000;
            } else {
                interval = 125000;
            }
            // Scheduled only while connected, so an offline run ends the polling chain.
            headlines.handler.postDelayed(this, interval);
        }
    }
}
