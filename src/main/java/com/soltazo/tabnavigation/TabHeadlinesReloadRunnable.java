/*
 * Runnable wrapper that lets restoreSubheadAfterDelay on the headlines tab run as a task.
 */
package com.soltazo.tabnavigation;

class TabHeadlinesReloadRunnable implements Runnable {

    final TabHeadlines headlines;

    TabHeadlinesReloadRunnable(TabHeadlines headlines) {
        this.headlines = headlines;
    }

    @Override
    public void run() {
        headlines.restoreSubheadAfterDelay();
    }
}
