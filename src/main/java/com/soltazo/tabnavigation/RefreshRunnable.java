/*
 * Refreshes the trending panel's feed and reposts itself while the panel is visible. The delay is
 * 500000 ms (about 8.3 minutes) in battery saver mode and 300000 ms (5 minutes) otherwise. Once
 * the panel is hidden, the chain of posts stops.
 */
package com.soltazo.tabnavigation;

class RefreshRunnable implements Runnable {

    final TrendingTopicsPanel panel;

    RefreshRunnable(TrendingTopicsPanel param) {
        this.panel = param;
    }

    @Override
    public void run() {

        if (panel.isVisible()) {
            panel.onFeedRefresh();

            long waitInterval = panel.isBatterySaverMode() ? 500000L : 300000L;

            panel.handler.postDelayed(this, waitInterval);
        }
    }
}
